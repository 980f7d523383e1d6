/*
 * Stacks its children in one box. Each child is handled with L under the incoming constraints. The
 * layout then takes the largest a_5 among the results as its width and the largest b_4 as its
 * height. It stores that size into scope.a and places every result at the origin through
 * LayoutPlaceLambda. Each intrinsic method passes the size to every child through the matching
 * Intrinsic lambda, reduces the results with ym.o_2.R, and returns 0 when that yields null.
 */
package ui.motion;

import java.util.ArrayList;
import java.util.List;

import ui.motion.e_2;

public final class MaxSizeMeasurePolicy implements l1.s_2 {
    public final e_2 scope;

    @Override
    public l1.t_2 a(l1.u_2 receiver, List<? extends l1.r_2> measurables, long constraints) {
        List arrayList = new ArrayList(zj.r_2.g0(measurables, 10));
        for (l1.r_2 measurable : measurables) {
            // All children get the same constraints, and the results keep the input order, which
            // later fixes the drawing order.
            arrayList.add(measurable.L(constraints));
        }
        // Widest placeable
        Object it = arrayList.isEmpty() ? null : arrayList.get(0);
        if (!arrayList.isEmpty()) {
            int maxWidth = ((l1.e0_2) it).a_5;
            int lastIndex = fa.o1_2.C(arrayList);
            int widestIndex = 1;
            // The strict less-than keeps the earliest of equal widths: widths 30, 50, 50 pick
            // index 1.
            if (widestIndex <= lastIndex) {
                while (true) {
                    l1.e0_2 widget = (l1.e0_2) arrayList.get(widestIndex);
                    int candidateWidth = widget.a_5;
                    if (maxWidth < candidateWidth) {
                        it = widget;
                        maxWidth = candidateWidth;
                    }
                    if (widestIndex == lastIndex) {
                        break;
                    }
                    widestIndex++;
                }
            }
        }
        l1.e0_2 widestPlaceable = (l1.e0_2) it;
        int width = widestPlaceable == null ? 0 : widestPlaceable.a_5;
        // Tallest placeable
        if (!arrayList.isEmpty()) {
            // The widest result is no longer needed once width is read, so it is reused for the
            // height search; with no children it is still null and the height is 0.
            it = arrayList.get(0);
            int maxHeight = ((l1.e0_2) it).b_4;
            int lastIndex2 = fa.o1_2.C(arrayList);
            int tallestIndex = 1;
            if (1 <= lastIndex2) {
                while (true) {
                    l1.e0_2 widget = (l1.e0_2) arrayList.get(tallestIndex);
                    int candidateHeight = widget.b_4;
                    if (maxHeight < candidateHeight) {
                        it = widget;
                        maxHeight = candidateHeight;
                    }
                    if (tallestIndex == lastIndex2) {
                        break;
                    }
                    tallestIndex++;
                }
            }
        }
        l1.e0_2 tallestPlaceable = (l1.e0_2) it;
        int height = tallestPlaceable == null ? 0 : tallestPlaceable.b_4;
        // Children of 30 by 80 and 50 by 20 give a 50 by 80 size, which no single child has; that
        // pair, packed by f.g_2.a, goes into scope.a on every measure pass.
        this.scope.a.setValue(new f2.i_2(f.g_2.a(width, height)));
        // The reported size is the largest found, and LayoutPlaceLambda receives every result, not
        // only the largest.
        return l1.u_2.a_2.b(receiver, width, height, null, new LayoutPlaceLambda(arrayList), 4, null);
    }

    public MaxSizeMeasurePolicy(e_2 scope) {
        this.scope = scope;
    }

    @Override
    public int b(l1.j_2 intrinsicScope, List<? extends l1.i_2> measurables, int i) {
        Integer maxValue;
        maxValue = ym.o_2.R(ym.o_2.P(zj.v_2.o0(measurables), new IntrinsicMinHeightLambda(i)));
        if (maxValue == null) {
            return 0;
        }
        return maxValue.intValue();
    }

    @Override
    public int c(l1.j_2 intrinsicScope, List<? extends l1.i_2> measurables, int i) {
        Integer maxValue;
        maxValue = ym.o_2.R(ym.o_2.P(zj.v_2.o0(measurables), new IntrinsicMinWidthLambda(i)));
        if (maxValue == null) {
            return 0;
        }
        return maxValue.intValue();
    }

    @Override
    public int d(l1.j_2 intrinsicScope, List<? extends l1.i_2> measurables, int i) {
        Integer maxValue;
        maxValue = ym.o_2.R(ym.o_2.P(zj.v_2.o0(measurables), new IntrinsicMaxHeightLambda(i)));
        if (maxValue == null) {
            return 0;
        }
        return maxValue.intValue();
    }

    @Override
    public int e(l1.j_2 intrinsicScope, List<? extends l1.i_2> measurables, int i) {
        Integer maxValue;
        maxValue = ym.o_2.R(ym.o_2.P(zj.v_2.o0(measurables), new IntrinsicMaxWidthLambda(i)));
        if (maxValue == null) {
            return 0;
        }
        return maxValue.intValue();
    }
}
