/*
 * Lists the font weight choices: Default, Lighter and Bolder.
 */
package com.melnolor.adaptive_cardist.model.type

enum class FontWeight {
    Default,
    Lighter,
    Bolder
}
