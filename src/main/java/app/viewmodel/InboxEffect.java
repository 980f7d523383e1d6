/*
 * Two one-off inbox effects, Opened and Dismissed, each with a single shared INSTANCE, so they can
 * be compared by identity; subclasses reach the marker constructor through super(null).
 */
package app.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class InboxEffect {

    public InboxEffect() {
    }

    public InboxEffect(DefaultConstructorMarker marker) {
    }

    public static final class Opened extends InboxEffect {
        public static final Opened INSTANCE = new Opened();

        public Opened() {
            super(null);
        }
    }

    public static final class Dismissed extends InboxEffect {
        public static final Dismissed INSTANCE = new Dismissed();

        public Dismissed() {
            super(null);
        }
    }
}
