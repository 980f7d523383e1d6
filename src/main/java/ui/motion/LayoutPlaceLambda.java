package ui.motion;

import java.util.List;

public final class LayoutPlaceLambda extends lk.l_2 implements kk.l_2 {
    public final List<l1.e0_2> placeables;

    /**
     * Places every placeable at 0, 0 in list order, with no offset per child. An empty list places
     * nothing.
     */
    @Override
    public Object invoke(Object obj) {
        l1.e0_2.a_2 placementScope = (l1.e0_2.a_2) obj;
        int last = placeables.size() - 1;
        for (int i = 0; i <= last; i++) {
            l1.e0_2.a_2.c(placementScope, placeables.get(i), 0, 0, 0.0f, 4, null);
        }
        return yj.o_2.a;
    }

    @SuppressWarnings("unchecked")
    public LayoutPlaceLambda(List<? extends l1.e0_2> list) {
        super(1);
        placeables = (List<l1.e0_2>) list;
    }
}
