/*
 * Renderer typed to return Any, used for span output such as ReferenceSpan.
 */
package com.zallano.ui.util.references

interface SpanReferenceRenderer : ReferenceRenderer<Any>
