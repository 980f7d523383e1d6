/*
 * Lists the spacing sizes; None and Default are separate from the sized steps.
 */
package com.melnolor.adaptive_cardist.model.type

enum class Spacing {
    Default,
    None,
    Small,
    Medium,
    Large,
    ExtraLarge
}
