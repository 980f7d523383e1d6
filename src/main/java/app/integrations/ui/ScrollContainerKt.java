/*
 * Embeds composable content in a scrolling Android view. A factory builds a NestedScrollView
 * holding a q0_2 view whose content is a ContentLambda around content, and g2.b_2.a receives that
 * factory with the modifier. The factory is stored through started.F. It is reused from
 * started.e() unless started.M(content) is true or the stored value is Composer.a_2.b.
 */
package app.integrations.ui;

import android.content.Context;

import androidx.compose.ui.platform.q0_2;
import androidx.core.widget.NestedScrollView;

import ga.b5_2;

import i0.Composer;
import i0.ScopeUpdateScope;

import functions.Function1;
import functions.Function2;

import lk.Intrinsics;
import lk.Lambda;

import u0.Modifier;

import yj.Unit;

public final class ScrollContainerKt {
    public static final void ScrollContainer(Modifier modifier, Function2<? super Composer, ? super Integer, Unit> content, Composer composer, int changed) {
        Intrinsics.e(modifier, "modifier");
        Intrinsics.e(content, "content");
        Composer started = composer.n(1162526774);
        // Starts at 2, so an empty modifier slot ends up holding 2 or 4; a slot that is already
        // set is copied from changed as it is.
        int changed2 = 2;
        if ((changed & 14) == 0) {
            if (started.M(modifier)) {
                changed2 = 4;
            }
            changed2 |= changed;
        } else {
            changed2 = changed;
        }
        if ((changed & 112) == 0) {
            changed2 |= started.M(content) ? 32 : 16;
        }
        // 91 keeps bits 0, 1, 3, 4 and 6, and 18 is 2 in both slots. 2 | 16 = 18 may skip, while a
        // content slot of 32 gives 34 & 91 = 2, so the body runs.
        if ((changed2 & 91 ^ 18) == 0 && started.q()) {
            started.y();
        } else {
            started.d(-3686930);
            boolean contentChanged = started.M(content);
            Object factory = started.e();
            // Breaking out of this block keeps the stored factory; falling through builds a new
            // ViewFactory and stores it.
            createFactory: {
                if (!contentChanged) {
                    int empty = Composer.a;
                    if (factory != Composer.a_2.b) {
                        break createFactory;
                    }
                }
                // changed2 is reassigned above, so it is not effectively final, and a copy is
                // needed for the local class to capture.
                int capturedChanged = changed2;
                // Wraps the Compose content in a NestedScrollView so it scrolls inside the view hierarchy
                final class ViewFactory extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object obj) {
                        Context context = (Context) obj;
                        Intrinsics.e(context, "context");
                        NestedScrollView view = new NestedScrollView(context, null);
                        q0_2 composeView = new q0_2(context, null, 0, 6);
                        // ContentLambda shifts capturedChanged right by 3 and masks it with 14,
                        // moving content's slot into bits 1-3: 32 becomes 4.
                        composeView.setContent((Function2) b5_2.k(-985533886, true, new ContentLambda(content, capturedChanged)));
                        view.addView(composeView);
                        return view;
                    }

                    public ViewFactory() {
                        super(1);
                    }
                }
                factory = new ViewFactory();
                started.F(factory);
            }
            started.J();
            // modifier is the second argument here, so its slot moves from bits 1-3 to bits 4-6: 4
            // gives 32.
            g2.b_2.a((Function1) factory, modifier, null, started, (changed2 << 3) & 112, 4);
        }
        ScopeUpdateScope scope = started.w();
        if (scope != null) {
            final class Recompose extends Lambda implements Function2 {
                @Override
                public Object W(Object o1, Object o2) {
                    Composer restarted = (Composer) o1;
                    ((Number) o2).intValue();
                    ScrollContainerKt.ScrollContainer(modifier, content, restarted, changed | 1);
                    return Unit.a;
                }

                public Recompose() {
                    super(2);
                }
            }
            scope.a(new Recompose());
        }
    }
}
