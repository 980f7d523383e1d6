/*
 * Forwards checked-change events to a two-argument listener unless the owning button's tag under
 * R.id.safe_compound_button_key is Boolean.TRUE. Setting that tag to TRUE mutes the listener, and
 * no tag or FALSE lets events through.
 */
package app.util2;

import android.widget.CompoundButton;

import com.zallano.R;

public final class SafeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /*
     * compoundButton
     */
    public final CompoundButton compoundButton;
    /*
     * listener
     */
    public final kotlin.jvm.functions.Function2 listener;

    public SafeCheckedChangeListener(CompoundButton compoundButton, kotlin.jvm.functions.Function2 listener) {
        this.compoundButton = compoundButton;
        this.listener = listener;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CompoundButton owner = this.compoundButton;
        kotlin.jvm.functions.Function2 callback = this.listener;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "$this_setSafeOnCheckedChangeListener");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$listener");
        // The tag is read from the stored owner, not from buttonView. Any tag of a non-Boolean
        // type throws ClassCastException at this cast.
        if (!kotlin.jvm.internal.Intrinsics.areEqual((Boolean) owner.getTag(R.id.safe_compound_button_key), Boolean.TRUE)) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(buttonView, "buttonView");
            callback.invoke(buttonView, Boolean.valueOf(isChecked));
        }
    }
}
