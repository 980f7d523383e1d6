/*
 * Holds integer ID constants for the flag list, flag row and separator layouts.
 */
package io.rollout.android;

public final class R$layout {

    public static final int flag_list_layout = 2131492948;

    public static final int flag_row_layout = 2131492949;

    public static final int flag_separator_layout = 2131492950;
}
