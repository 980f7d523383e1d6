package io.rollout.flags;

/**
 * How long a flag keeps the first value it gave: not at all, until the app comes to the
 * foreground again, or until the next launch.
 */
public enum Freeze {
    None,
    UntilForeground,
    UntilLaunch
}
