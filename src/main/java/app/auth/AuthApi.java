/*
 * Registers two client APIs when the class loads: the static block pairs each name with its client
 * factory and a fresh ClientKey, creating credentialsApi and googleSignInApi, then stores one
 * client object for each as a constant. CredentialsOptions carries the options for the credentials
 * API, an auto-sign-in flag and a session id. It is built through its builder and compared by
 * value, so equal settings hash alike.
 */
package app.auth;

import ba.GoogleSignInFailedEvent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import i9.CredentialsClient;

import j9.GoogleSignInClient;

import java.util.Arrays;
import java.util.Objects;

import k9.GoogleSignInClientImpl;

import n9.Api;

import p9.Equality;

public final class AuthApi {
    public static final Api.ClientKey googleSignInClientKey;
    public static final Api<GoogleSignInOptions> googleSignInApi;
    public static final Api<CredentialsOptions> credentialsApi;
    public static final CredentialsClient credentialsClient;
    public static final GoogleSignInClient googleSignInClient;

    @Deprecated
    public static class CredentialsOptions implements Api.ApiOptions {
        /**
         * Built from an untouched builder, so auto sign-in is off and the session id is null.
         */
        public static final CredentialsOptions DEFAULT_OPTIONS = new CredentialsOptions(new CredentialsOptionsBuilder());
        public final boolean autoSignInEnabled;
        public final String sessionId;

        @Deprecated
        public static class CredentialsOptionsBuilder {
            public String sessionId;
            public Boolean autoSignInEnabled = Boolean.FALSE;

            public CredentialsOptionsBuilder() {
            }

            /**
             * Copies both settings from an existing options object; a null argument throws
             * NullPointerException.
             */
            public CredentialsOptionsBuilder(CredentialsOptions defaultHandler) {
                CredentialsOptions credentialsOptions = CredentialsOptions.DEFAULT_OPTIONS;
                Objects.requireNonNull(defaultHandler);
                this.autoSignInEnabled = Boolean.valueOf(defaultHandler.autoSignInEnabled);
                this.sessionId = defaultHandler.sessionId;
            }
        }

        public CredentialsOptions(CredentialsOptionsBuilder credentialsOptionsBuilder) {
            // Unboxes the builder's Boolean, so a builder whose flag was set to null throws
            // NullPointerException here.
            this.autoSignInEnabled = credentialsOptionsBuilder.autoSignInEnabled;
            this.sessionId = credentialsOptionsBuilder.sessionId;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CredentialsOptions)) {
                return false;
            }
            CredentialsOptions credentialsOptions = (CredentialsOptions) obj;
            Objects.requireNonNull(credentialsOptions);
            // Equal only when both the auto-sign-in flags and the session ids match.
            return Equality.equal(null, null) && this.autoSignInEnabled == credentialsOptions.autoSignInEnabled && Equality.equal(this.sessionId, credentialsOptions.sessionId);
        }

        @Override
        public int hashCode() {
            // Hashes the same flag and session id that equals compares, so equal options give
            // equal hashes.
            return Arrays.hashCode(new Object[]{null, Boolean.valueOf(this.autoSignInEnabled), this.sessionId});
        }
    }

    static {
        // The first key goes only to credentialsApi and the second, also published as
        // googleSignInClientKey, to googleSignInApi, so the two APIs never share a key.
        Api.ClientKey clientKey = new Api.ClientKey<>();
        Api.ClientKey clientKey2 = new Api.ClientKey<>();
        googleSignInClientKey = clientKey2;
        CredentialsClientFactory credentialsClientFactory = new CredentialsClientFactory();
        GoogleSignInClientFactory googleSignInClientFactory = new GoogleSignInClientFactory();
        credentialsApi = new Api<>("Auth.CREDENTIALS_API", credentialsClientFactory, clientKey);
        googleSignInApi = new Api<>("Auth.GOOGLE_SIGN_IN_API", googleSignInClientFactory, clientKey2);
        credentialsClient = new GoogleSignInFailedEvent();
        googleSignInClient = new GoogleSignInClientImpl();
    }
}
