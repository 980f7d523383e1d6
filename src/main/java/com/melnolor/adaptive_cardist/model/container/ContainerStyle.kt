/*
 * Lists the named container styles, and declaration order fixes each ordinal.
 */
package com.melnolor.adaptive_cardist.model.container

public enum class ContainerStyle {
    Default, Emphasis,
    Accent, Good, Attention, Warning,
}
