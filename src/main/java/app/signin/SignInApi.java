/*
 * Builds, in its static initializer, the shared "SignIn.API" object from a SignInClientBuilder and
 * a fresh client key, and exposes the builder and that object as constants.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInApi
{
    public static final n9.a_2.a_3<na.a_2, SignInOptions> CLIENT_BUILDER;
    public static final n9.a_2<SignInOptions> API;

    static
    {
        final n9.a_2.g_2 clientKey = new n9.a_2.g_2<>();
        CLIENT_BUILDER = new SignInClientBuilder();
        new Scope("profile");
        new Scope("email");
        API = new n9.a_2<>("SignIn.API", CLIENT_BUILDER, clientKey);
    }
}
