/*
 * An options type with no fields and one shared INSTANCE. Its equality and hash depend on no
 * object state.
 */
package app.signin;

import java.util.Arrays;

import p9.l_2;

/**
 * Optional parameters for the Sign In API.
 */
public final class SignInOptions implements n9.a_2.d_2
{
    public static final SignInOptions INSTANCE = new SignInOptions();

    @Override
    public final boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof SignInOptions))
        {
            return false;
        }

        // Any other SignInOptions compares only through these five calls with null arguments,
        // since neither object has fields to compare.
        return l_2.a((Object)null, (Object)null) && l_2.a((Object)null, (Object)null) && l_2.a((Object)null, (Object)null) && l_2.a((Object)null, (Object)null) && l_2.a((Object)null, (Object)null);
    }

    @Override
    public final int hashCode()
    {
        // The array holds only constants, so every instance has the same hash, consistent with
        // equals ignoring state.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, (Object)null, Boolean.FALSE, Boolean.FALSE, (Object)null, (Object)null, (Object)null, (Object)null});
    }
}
