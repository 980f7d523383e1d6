/*
 * Builds analytics-style authentication events, each a fixed event name paired with a Bundle of
 * parameters. SignUp is a shared instance with an empty bundle. StartSignUp carries a provider
 * value, which it stores both as a field and in its bundle under "provider". It compares and
 * hashes by provider only.
 */
package app.session;

import android.os.Bundle;

import androidx.core.os.BundleKt;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public abstract class AuthEvent {
    public final String eventName;
    public final Bundle params;

    /**
     * The marker parameter is unused; it only makes this constructor signature distinct.
     */
    public /* synthetic */ AuthEvent(String str, Bundle bundle, DefaultConstructorMarker marker) {
        this.eventName = str;
        this.params = bundle;
    }

    public static final class SignUp extends AuthEvent {

        /**
         * A single shared instance; every use sees the same empty params bundle.
         */
        public static final SignUp INSTANCE = new SignUp();

        public SignUp() {
            super("sign_up", BundleKt.bundleOf(), null);
        }
    }

    public static final class StartSignUp extends AuthEvent {

        public final String provider;

        public StartSignUp(String str) {
            super("start_sign_up", BundleKt.bundleOf(new Pair<>("provider", str)), null);
            // The null check runs after super() has already built the bundle, so a null provider
            // throws only once the bundle exists.
            Intrinsics.checkNotNullParameter(str, "provider");
            this.provider = str;
        }

        /**
         * Equality ignores the inherited bundle and event name, comparing only provider values.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StartSignUp)) {
                return false;
            }
            StartSignUp other = (StartSignUp) obj;
            if (!Intrinsics.areEqual(this.provider, other.provider)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.provider.hashCode();
        }

        public String toString() {
            return new StringBuilder("StartSignUp(provider=").append(this.provider).append(')').toString();
        }
    }
}
