/*
 * Holds integer ID constants named after a flag list, its row text and subtext, a value button, a
 * search view and a text separator.
 */
package io.rollout.android;

public final class R$id {

    public static final int flagList = 2131296637;

    public static final int flagListSubtext = 2131296638;

    public static final int flagListText = 2131296639;

    public static final int flagValueButton = 2131296640;

    public static final int searchView = 2131297017;

    public static final int textSeparator = 2131297121;
}
