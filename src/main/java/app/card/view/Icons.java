/*
 * Exposes three shared two-argument lambdas wrapping the PhoneIcon, EmailIcon and SearchIcon
 * singletons. Each is created once, when the class loads, by b5_2.k with its own fixed key and
 * false.
 */
package app.card.view;

import ga.b5_2;

public final class Icons {
    public static final Icons instance = new Icons();
    public static kk.p_2<i0.g_2, Integer, yj.o_2> phoneIcon = (kk.p_2<i0.g_2, Integer, yj.o_2>) (kk.p_2) b5_2.k(-985534676, false, PhoneIcon.INSTANCE);
    public static kk.p_2<i0.g_2, Integer, yj.o_2> emailIcon = (kk.p_2<i0.g_2, Integer, yj.o_2>) (kk.p_2) b5_2.k(-985534847, false, EmailIcon.INSTANCE);
    public static kk.p_2<i0.g_2, Integer, yj.o_2> searchIcon = (kk.p_2<i0.g_2, Integer, yj.o_2>) (kk.p_2) b5_2.k(-985542571, false, SearchIcon.INSTANCE);
}
