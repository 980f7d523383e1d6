/*
 * Node classes the image renderers claim: only commonmark Image.
 */
package com.zallano.markup

import org.commonmark.node.Image

val imageNodeClasses = setOf(Image::class.java)
