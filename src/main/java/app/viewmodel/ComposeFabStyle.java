/*
 * Describes the compose floating button as either hidden or visible. A visible style holds a
 * drawable resource id for the icon and a string resource id for its content description. Two
 * visible styles are given, one for threads and one for messages, and each is a singleton.
 */
package app.viewmodel;

import com.zallano.R;

/**
 * Icon and description of the compose button.
 */
public abstract class ComposeFabStyle {
    public ComposeFabStyle(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    /**
     * None of these classes overrides equals, so styles are told apart by identity against the
     * INSTANCE fields or by instanceof ComposeFabVisible.
     */
    public static final class ComposeFabHidden extends ComposeFabStyle {
        public static final ComposeFabHidden INSTANCE = new ComposeFabHidden();

        public ComposeFabHidden() {
            super(null);
        }
    }

    public abstract static class ComposeFabVisible extends ComposeFabStyle {
        public ComposeFabVisible(int iconRes, int descriptionRes, kotlin.jvm.internal.DefaultConstructorMarker marker) {
            super(null);
            this.iconRes = iconRes;
            this.descriptionRes = descriptionRes;
        }

        public final int iconRes;

        public final int descriptionRes;

        public static final class ThreadComposeFab extends ComposeFabVisible {
            public static final ThreadComposeFab INSTANCE = new ThreadComposeFab();

            public ThreadComposeFab() {
                super(R.drawable.ic_fab_compose_thread, R.string.content_description_compose_thread, null);
            }
        }

        public static final class MessageComposeFab extends ComposeFabVisible {
            public static final MessageComposeFab INSTANCE = new MessageComposeFab();

            public MessageComposeFab() {
                super(R.drawable.ic_fab_compose_message, R.string.content_description_compose_message, null);
            }
        }
    }
}
