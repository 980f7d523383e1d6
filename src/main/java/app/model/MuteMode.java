package app.model;

import com.zallano.model.Mute;

/**
 * The mute presets in minutes (com.zallano.model.Mute's list): the index a user picks is sent as the "mute" extra
 * and sets the local expiry.
 */
public final class MuteMode {
    public static final int[] durations = Mute.INSTANCE.getMuteDurationsMinutes();
    public static final int[] VALUES = durations;

    private MuteMode() {
    }
}
