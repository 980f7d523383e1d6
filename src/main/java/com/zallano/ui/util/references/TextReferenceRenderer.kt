/*
 * Renderer that produces a plain String for each reference.
 */
package com.zallano.ui.util.references

interface TextReferenceRenderer : ReferenceRenderer<String>
