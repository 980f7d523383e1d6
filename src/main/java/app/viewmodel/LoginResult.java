/*
 * Models the states of a sign-in flow as nested subclasses. Initial, Loading and Pending carry no
 * data and are reached through their INSTANCE fields; Error carries a message and Completed
 * records whether the user is new. Only Error and Completed define value equality, so the other
 * three compare by identity and a freshly constructed Initial is not equal to Initial.INSTANCE.
 */
package app.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class LoginResult {
    public LoginResult() {
    }

    /**
     * Subclasses chain to this constructor with a null marker, which the body does not use.
     */
    public LoginResult(DefaultConstructorMarker marker) {
    }

    public static final class Initial extends LoginResult {
        public static final LoginResult.Initial INSTANCE = new LoginResult.Initial();

        public Initial() {
            super(null);
        }
    }

    public static final class Error extends LoginResult {
        public final String message;

        public Error(String message) {
            super(null);
            // A null message throws here, so every Error holds a non-null message and hashCode can
            // call message.hashCode() without a null check.
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        @Override
        public String toString() {
            return "Error(message=" + message + ')';
        }

        @Override
        public int hashCode() {
            return message.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoginResult.Error)) {
                return false;
            }
            LoginResult.Error error = (LoginResult.Error) obj;
            if (!Intrinsics.areEqual(message, error.message)) {
                return false;
            }
            return true;
        }
    }

    public static final class Completed extends LoginResult {
        public final boolean isNewUser;

        public Completed(boolean isNewUser) {
            super(null);
            this.isNewUser = isNewUser;
        }

        @Override
        public String toString() {
            return "Completed(isNewUser=" + isNewUser + ')';
        }

        @Override
        public int hashCode() {
            // Gives 1 for true and 0 for false, so equal values hash alike: Completed(true) hashes
            // to 1 and Completed(false) to 0.
            boolean z10 = isNewUser;
            if (z10) {
                return 1;
            }
            return z10 ? 1 : 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoginResult.Completed)) {
                return false;
            }
            return isNewUser == ((LoginResult.Completed) obj).isNewUser;
        }
    }

    /**
     * A sign-in request is on its way to the server.
     */
    public static final class Loading extends LoginResult {
        public static final LoginResult.Loading INSTANCE = new LoginResult.Loading();

        public Loading() {
            super(null);
        }
    }

    public static final class Pending extends LoginResult {
        public static final LoginResult.Pending INSTANCE = new LoginResult.Pending();

        public Pending() {
            super(null);
        }
    }
}
