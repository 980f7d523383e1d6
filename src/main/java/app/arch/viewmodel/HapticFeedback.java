/*
 * Feedback value carrying one integer constant: two instances are equal exactly when their
 * constants match, and hashCode and toString come from that one field, so it behaves as a value in
 * maps and equality checks.
 */
package app.arch.viewmodel;

import com.melnolor.androist.arch.viewmodel.Feedback;

public final class HapticFeedback implements Feedback {
    public final int feedbackConstant;

    public HapticFeedback(int feedbackConstant) {
        this.feedbackConstant = feedbackConstant;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HapticFeedback)) return false;
        
        HapticFeedback that = (HapticFeedback) other;
        return feedbackConstant == that.feedbackConstant;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(feedbackConstant);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HapticFeedback(");
        builder.append("feedbackConstant=");
        builder.append(feedbackConstant);
        builder.append(')');
        return builder.toString();
    }
}
