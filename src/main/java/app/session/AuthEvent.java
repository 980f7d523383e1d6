package app.session;

import android.os.Bundle;

import app.bundle.BundleUtils;
import app.sync.AppendStringHelper;

import lk.f_2;
import lk.j_2;

/**
 * Each event is only a fixed event name plus a parameter bundle; subclasses just choose the two
 * values.
 */
public abstract class AuthEvent {
    public final String eventName;
    public final Bundle params;

    public /* synthetic */ AuthEvent(String str, Bundle bundle, f_2 marker) {
        this.eventName = str;
        this.params = bundle;
    }

    public static final class SignUp extends AuthEvent {

        public static final SignUp INSTANCE = new SignUp();

        /**
         * The parameter bundle is always empty, so every instance is alike and INSTANCE can be
         * shared.
         */
        public SignUp() {
            super("sign_up", BundleUtils.bundleOf(), null);
        }
    }

    public static final class StartSignUp extends AuthEvent {

        public final String provider;

        public StartSignUp(String str) {
            // The bundle is built from str before the field is assigned, because the superclass
            // call has to come first.
            super("start_sign_up", BundleUtils.bundleOf(new yj.f_2<>("provider", str)), null);
            j_2.e(str, "provider");
            this.provider = str;
        }

        /**
         * Equality and hash depend on provider alone, since eventName is fixed and params is
         * derived from provider.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StartSignUp)) {
                return false;
            }
            StartSignUp other = (StartSignUp) obj;
            if (!j_2.a(this.provider, other.provider)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.provider.hashCode();
        }

        public String toString() {
            return AppendStringHelper.appendToString(android.support.v4.media.b_2.a("StartSignUp(provider="), this.provider, ')');
        }
    }
}
