/*
 * Three field-free states of a contact list, Empty, Idle and Loading, each used through its
 * INSTANCE singleton and compared by identity, since none of them overrides equals.
 */
package app.viewmodel;

public abstract class ContactsListState {
    public static final class Empty extends ContactsListState {
        public static final Empty INSTANCE = new Empty();

        public Empty() {
            super(null);
        }
    }

    public static final class Idle extends ContactsListState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public static final class Loading extends ContactsListState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super(null);
        }
    }

    /**
     * The marker argument is ignored; every subclass passes null.
     */
    public ContactsListState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }
}
