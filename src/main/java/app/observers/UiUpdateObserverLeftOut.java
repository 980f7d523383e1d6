/*
 * Handles a changed value by kind: for kind 4 the value is a Boolean that sets
 * ChannelRecipientsFragment's default-recipients controls. The default and everyone radio buttons
 * are checked opposite to each other, and the manage-recipients text is enabled only while the
 * default is chosen. Every other kind goes to UiUpdateObserver.
 */
package app.observers;

import android.widget.RadioButton;
import android.widget.TextView;

import com.zallano.ui.fragments.ChannelRecipientsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * The case of UiUpdateObserver that nothing creates (kind 4: the default-recipients radio state of
 * ChannelRecipientsFragment, which stays out as the twin of NotifyDefaultFragment; that screen observes with its own
 * lambdas): kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public class UiUpdateObserverLeftOut extends UiUpdateObserver {

    public UiUpdateObserverLeftOut(Object target, int kind) {
        super(target, kind);
    }

    @Override
    public void onChanged(Object object) {
        switch (kind) {
            case 4: {
                ChannelRecipientsFragment this$0 = (ChannelRecipientsFragment) target;
                Boolean bool = (Boolean) object;
                int index = ChannelRecipientsFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A null value changes nothing. True checks the default button, unchecks everyone
                // and enables managing recipients; false does the reverse and disables it.
                if (bool != null) {
                    boolean isDefault = bool;
                    RadioButton radioButton2 = this$0.defaultRadioButton;
                    // Each view field is checked before use: if one is still null, the Kotlin
                    // intrinsic throws an UninitializedPropertyAccessException naming the
                    // property, so the throw null after it is never reached.
                    if (radioButton2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("defaultButton");
                        throw null;
                    }
                    radioButton2.setChecked(isDefault);
                    RadioButton radioButton3 = this$0.everyoneRadioButton;
                    if (radioButton3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("everyoneButton");
                        throw null;
                    }
                    radioButton3.setChecked(!isDefault);
                    TextView textView = this$0.manageRecipientsView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("manageRecipientsTextView");
                        throw null;
                    }
                    textView.setEnabled(isDefault);
                }
                break;
            }
            default:
                super.onChanged(object);
        }
    }
}
