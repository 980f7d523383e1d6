/*
 * Two wrappers around t.c_2.b that differ only in their composer key and in the enter and exit
 * values used when the caller leaves those defaulted. Each folds the change state of visible,
 * modifier, enter, exit and content into dirty. It then skips when every slot reads unchanged and
 * the composer allows it, or else forwards all arguments with a repacked flag word. Afterwards, if
 * given a restart scope, each registers a callback that re-invokes it with the same resolved
 * arguments.
 */
package app.integrations.ui;

import i0.q1_2;

public final class SheetLayouts {
    public static final void AnimatedSheet(boolean visible, u0.f_2 modifier, t.d0_2 enter, t.f0 exit,
            kk.q<? super t.d_2, ? super i0.g_2, ? super Integer, yj.o_2> content, i0.g_2 composer, int changed,
            int defaults) {
        // Each parameter owns a group of bits in dirty that records whether it changed since the last composition
        int dirty = changed;
        lk.j_2.e(content, "content");
        i0.g_2 restartComposer = composer.n(1407823197);
        // Slots are three bits wide starting at bit 1: visible 0xe, modifier 0x70, enter 0x380,
        // exit 0x1c00 and content 0xe000. The matching defaults bits are 1, 2, 4, 8 and 0x10. A
        // defaulted visible still uses the passed value.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (restartComposer.c(visible) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        u0.f_2 currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x70) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.M(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enterDefault = defaults & 4;
        t.d0_2 currentEnter;
        if (enterDefault != 0) {
            dirty |= 0x180;
            currentEnter = enter;
        } else if ((changed & 0x380) == 0) {
            currentEnter = enter;
            dirty |= restartComposer.M(enter) ? 256 : 128;
        } else {
            currentEnter = enter;
        }
        int exitDefault = defaults & 8;
        t.f0 currentExit;
        if (exitDefault != 0) {
            dirty |= 0xc00;
            currentExit = exit;
        } else if ((changed & 0x1c00) == 0) {
            currentExit = exit;
            dirty |= restartComposer.M(exit) ? 2048 : 1024;
        } else {
            currentExit = exit;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((0xe000 & changed) == 0) {
            dirty |= restartComposer.M(content) ? 16384 : 8192;
        }
        // Skip the body when nothing changed and the composer allows skipping
        if ((0xb6db & dirty ^ 0x2492) == 0 && restartComposer.q()) {
            restartComposer.y();
        } else {
            // Defaults are filled in only on this path. On the skip path, the passed modifier,
            // enter and exit are what the restart callback captures.
            if (modifierDefault != 0) {
                int companion = u0.f_2.x;
                currentModifier = u0.f_2.a_2.a;
            }
            if (enterDefault != 0) {
                currentEnter = t.p_2.c(null, 0.0F, 3);
            }
            if (exitDefault != 0) {
                currentExit = t.p_2.d(null, 0.0F, 3);
            }
            // The first four slots pass through in place. Shifting left by 3 moves content's slot
            // from bits 13-15 to bits 16-18, the slot of the sixth argument, which leaves the
            // fifth argument (passed as null) with no bits. The trailing 16 sets bit 4, the
            // defaults bit for that fifth argument under the one-bit-per-argument scheme used
            // here.
            t.c_2.b(visible, currentModifier, currentEnter, currentExit, null, content, restartComposer,
                    dirty & 0xe | dirty & 0x70 | dirty & 0x380 | dirty & 0x1c00 | dirty << 3 & 0x70000, 16);
        }
        q1_2 scope = restartComposer.w();
        if (scope != null) {
            u0.f_2 finalModifier = currentModifier;
            t.d0_2 finalEnter = currentEnter;
            t.f0 finalExit = currentExit;
            // Recomposes this function with the same arguments
            final class AnimatedSheetRestart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 nextComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // changed | 1 sets bit 0, which fails the skip test, so each restart runs the
                    // body. defaults is passed unchanged, so defaulted slots are filled in again
                    // rather than taken from the captured values.
                    SheetLayouts.AnimatedSheet(visible, finalModifier, finalEnter, finalExit, content, nextComposer,
                            changed | 1, defaults);
                    return yj.o_2.a;
                }

                public AnimatedSheetRestart() {
                    super(2);
                }
            }
            scope.a(new AnimatedSheetRestart());
        }
    }

    /**
     * Uses the same dirty slots, skip test, flag repacking and restart logic as AnimatedSheet,
     * under its own composer key.
     */
    public static final void SheetWithPadding(boolean visible, u0.f_2 modifier, t.d0_2 enter, t.f0 exit,
            kk.q<? super t.d_2, ? super i0.g_2, ? super Integer, yj.o_2> content, i0.g_2 composer, int changed,
            int defaults) {
        // Each parameter owns a group of bits in dirty that records whether it changed since the last composition
        int dirty = changed;
        lk.j_2.e(content, "content");
        i0.g_2 restartComposer = composer.n(648083147);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (restartComposer.c(visible) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        u0.f_2 currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x70) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.M(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enterDefault = defaults & 4;
        t.d0_2 currentEnter;
        if (enterDefault != 0) {
            dirty |= 0x180;
            currentEnter = enter;
        } else if ((changed & 0x380) == 0) {
            currentEnter = enter;
            dirty |= restartComposer.M(enter) ? 256 : 128;
        } else {
            currentEnter = enter;
        }
        int exitDefault = defaults & 8;
        t.f0 currentExit;
        if (exitDefault != 0) {
            dirty |= 0xc00;
            currentExit = exit;
        } else if ((changed & 0x1c00) == 0) {
            currentExit = exit;
            dirty |= restartComposer.M(exit) ? 2048 : 1024;
        } else {
            currentExit = exit;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((0xe000 & changed) == 0) {
            dirty |= restartComposer.M(content) ? 16384 : 8192;
        }
        // Skip the body when nothing changed and the composer allows skipping
        if ((0xb6db & dirty ^ 0x2492) == 0 && restartComposer.q()) {
            restartComposer.y();
        } else {
            if (modifierDefault != 0) {
                int companion = u0.f_2.x;
                currentModifier = u0.f_2.a_2.a;
            }
            if (enterDefault != 0) {
                // Each default starts from the same value AnimatedSheet uses and then passes a
                // second value to that value's b method. This is the only difference between the
                // two bodies.
                currentEnter = t.p_2.c(null, 0.0F, 3).b(t.p_2.b(null, null, false, null, 15));
            }
            if (exitDefault != 0) {
                currentExit = t.p_2.d(null, 0.0F, 3).b(t.p_2.f(null, null, false, null, 15));
            }
            t.c_2.b(visible, currentModifier, currentEnter, currentExit, null, content, restartComposer,
                    dirty & 0xe | dirty & 0x70 | dirty & 0x380 | dirty & 0x1c00 | dirty << 3 & 0x70000, 16);
        }
        q1_2 scope = restartComposer.w();
        if (scope != null) {
            u0.f_2 finalModifier = currentModifier;
            t.d0_2 finalEnter = currentEnter;
            t.f0 finalExit = currentExit;
            // Recomposes this function with the same arguments
            final class SheetWithPaddingRestart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 nextComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // As in AnimatedSheet, changed | 1 makes the restarted call run its body.
                    SheetLayouts.SheetWithPadding(visible, finalModifier, finalEnter, finalExit, content,
                            nextComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public SheetWithPaddingRestart() {
                    super(2);
                }
            }
            scope.a(new SheetWithPaddingRestart());
        }
    }
}
