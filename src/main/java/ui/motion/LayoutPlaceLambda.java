/*
 * Placement block that puts every placeable at position (0, 0) with z-index 0, in list order, so
 * later placeables are drawn over earlier ones.
 */
package ui.motion;

import java.util.List;

public final class LayoutPlaceLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final List<androidx.compose.ui.layout.Placeable> placeables;

    @Override
    public Object invoke(Object obj) {
        androidx.compose.ui.layout.Placeable.PlacementScope placementScope = (androidx.compose.ui.layout.Placeable.PlacementScope) obj;
        // An empty list gives last = -1, so the loop places nothing.
        int last = placeables.size() - 1;
        for (int i = 0; i <= last; i++) {
            placementScope.place(placeables.get(i), 0, 0, 0.0f);
        }
        return kotlin.Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public LayoutPlaceLambda(List<? extends androidx.compose.ui.layout.Placeable> list) {
        super(1);
        placeables = (List<androidx.compose.ui.layout.Placeable>) list;
    }
}
