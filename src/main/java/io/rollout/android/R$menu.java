/*
 * Holds one integer ID constant for the flag activity menu.
 */
package io.rollout.android;

public final class R$menu {

    public static final int rox_flag_activity_menu = 2131558441;
}
