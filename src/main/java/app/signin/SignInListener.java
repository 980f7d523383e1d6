/*
 * Callbacks for sign-in outcomes: a response, sign-out, cancellation and a connection result.
 */
package app.signin;

public interface SignInListener extends n9.a_2.f_2
{
    void onSignInResponse(na.f_2 signInResponse);

    void onSignedOut();

    void onSignInCancelled();

    void onConnectionResult(p9.h_2 result, boolean b);
}
