/*
 * Lists the text size steps, from Default and Small up to ExtraLarge.
 */
package com.melnolor.adaptive_cardist.model.type

enum class FontSize {
    Default,
    Small,
    Medium,
    Large,
    ExtraLarge
}
