/*
 * Base class of view states with one shared Idle singleton; the marker constructor serves
 * subclasses calling super(null).
 */
package app.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ViewState {

    public static final class Idle extends ViewState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public ViewState() {
    }

    public ViewState(DefaultConstructorMarker marker) {
    }
}
