/*
 * Callback that receives a selected symbol's file path, position, name, kind and token, with
 * isActive telling a live listener apart. Empty is a shared no-op that reports inactive and
 * ignores selections beyond rejecting a null path or position.
 */
package symbols;

import kotlin.jvm.internal.Intrinsics;

public interface PositionListener {
    boolean isActive();

    void onSymbolSelected(String filePath, Position position, String name, SymbolKind kind, String token);

    public static final class Empty implements PositionListener {
        public static final Empty INSTANCE = new Empty();

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void onSymbolSelected(String filePath, Position position, String name, SymbolKind kind, String token) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            Intrinsics.checkNotNullParameter(position, "position");
        }
    }
}
