/*
 * Feedback value carrying a navigation intent whose type is bounded by ActivityIntentInterface;
 * equality, hash and string form all come from that intent.
 */
package app.arch.viewmodel;

import com.melnolor.androist.arch.intent.ActivityIntentInterface;
import com.melnolor.androist.arch.viewmodel.Feedback;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationFeedback<T extends ActivityIntentInterface> implements Feedback {
    public final T navigationIntent;

    public NavigationFeedback(T navigationIntent) {
        this.navigationIntent = navigationIntent;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The type argument is erased at run time, so the instanceof check and equality ignore T:
        // two NavigationFeedback objects holding equal intents are equal whatever type they were
        // declared with.
        if (!(other instanceof NavigationFeedback)) return false;

        NavigationFeedback that = (NavigationFeedback<?>) other;
        if (!Intrinsics.areEqual(navigationIntent, that.navigationIntent)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return navigationIntent.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NavigationFeedback(");
        builder.append("navigationIntent=");
        builder.append(navigationIntent);
        builder.append(')');
        return builder.toString();
    }
}
