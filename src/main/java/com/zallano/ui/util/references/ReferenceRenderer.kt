/*
 * Converts a reference into an output of type R; R is covariant.
 */
package com.zallano.ui.util.references

import com.zallano.model.Reference

interface ReferenceRenderer<out R : Any> {

    fun render(reference: Reference): R
}
