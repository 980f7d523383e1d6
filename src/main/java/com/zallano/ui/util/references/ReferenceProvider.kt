/*
 * Supplies both a plain-text renderer and a span renderer for references.
 */
package com.zallano.ui.util.references

interface ReferenceProvider {

    val textRenderer: TextReferenceRenderer

    val spanRenderer: SpanReferenceRenderer
}
