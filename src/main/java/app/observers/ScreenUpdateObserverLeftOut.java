/*
 * Handles a changed value by kind: for kind 3 the value is a channels state for
 * JoinChannelsFragment, and an error state becomes a formatted error message on that screen while
 * a success state replaces its channel list and shows it. Every other kind goes to
 * ScreenUpdateObserver's own handling.
 */
package app.observers;

import com.squareup.phrase.Phrase;
import com.zallano.R;
import com.zallano.ui.fragments.JoinChannelsFragment;

import app.viewmodel.ChannelsViewModel.ChannelsState;

import kotlin.jvm.internal.Intrinsics;

/**
 * The case of ScreenUpdateObserver that nothing creates (kind 3: JoinChannelsFragment's public-channels state; the screen
 * observes its channels with its own lambda, and app.viewmodel.ChannelsViewModel exists nowhere): kept here unchanged and
 * left out of the build (build/excluded.txt, README).
 */
public class ScreenUpdateObserverLeftOut extends ScreenUpdateObserver {

    public ScreenUpdateObserverLeftOut(Object target, int kind) {
        super(target, kind);
    }

    @Override
    public void onChanged(Object object) {
        switch (kind) {
            case 3: {
                JoinChannelsFragment this$0 = (JoinChannelsFragment) target;
                ChannelsState channelsState = (ChannelsState) object;
                int index = JoinChannelsFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only Error and Success change the screen; any other state, null included, fails
                // both instanceof tests and leaves the screen as it was.
                if (channelsState instanceof ChannelsState.Error) {
                    // The synchronization_error_text resource is used as a Phrase template, whose
                    // error_code and error_message keys are filled from the error before format()
                    // builds the text.
                    Phrase spannableTextBuilder = Phrase.from((this$0.requireActivity().getResources().getText(R.string.synchronization_error_text)));
                    spannableTextBuilder.put("error_code", ((ChannelsState.Error) channelsState).errorCode);
                    spannableTextBuilder.put("error_message", ((ChannelsState.Error) channelsState).message);
                    this$0.showError(spannableTextBuilder.format());
                } else if (channelsState instanceof ChannelsState.Success) {
                    this$0.channels = ((ChannelsState.Success) channelsState).channels;
                    this$0.showChannels();
                }
                break;
            }
            default:
                super.onChanged(object);
        }
    }
}
