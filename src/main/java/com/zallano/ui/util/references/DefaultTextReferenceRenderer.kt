/*
 * Renders a reference as plain text: its type symbol followed by its name.
 */
package com.zallano.ui.util.references

import com.zallano.model.Reference

class DefaultTextReferenceRenderer : TextReferenceRenderer {

    override fun render(reference: Reference): String =
        reference.type.symbol + reference.name
}
