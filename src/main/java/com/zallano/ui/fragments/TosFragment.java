/*
 * Shows the onboarding terms-of-service screen and picks its toolbar set-up and main text by
 * whether the hosting activity is an ExistingUserHost. The terms text and the footer both go
 * through the same markup processor and theme, and both get link handling so their links respond
 * to taps. The accept button only reports the user's acceptance to a host through AcceptListener
 * and does nothing else itself.
 */
package com.zallano.ui.fragments;

import app.core.data.util.ConversationUtils;
import app.core.markup.MarkupProcessor;
import app.core.ui.fragment.onboarding.OnboardingBaseFragment;
import app.core.ui.screen.account.ExistingUserHost;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zallano.R;
import com.zallano.Twist;

import androidx.appcompat.app.AppCompatActivity;

public class TosFragment extends OnboardingBaseFragment {
    // ------------------------------------------------------------------------------------------
    // Helper interface.
    // ------------------------------------------------------------------------------------------

    public interface AcceptListener {
        /**
         * Called on every button tap. The activity is asked first and the parent fragment second.
         */
        void accept();
    }

    // ------------------------------------------------------------------------------------------
    // Members.
    // ------------------------------------------------------------------------------------------

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.tos_text)
    public TextView mTosTextView;

    @BindView(R.id.button)
    public Button mButton;

    @BindView(R.id.footer)
    public TextView mFooterTextView;

    // ------------------------------------------------------------------------------------------
    // Lifecycle handling.
    // ------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tos, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Layout.
        MarkupProcessor markupProcessor = Twist.getMarkupProcessor();
        // The same processor and theme style the main text and the footer, so the two look alike.
        Resources.Theme theme = requireContext().getTheme();

        if (getActivity() instanceof ExistingUserHost) {
            // Existing users lose the navigation icon and get a differently configured toolbar and
            // their own text. New users keep the default toolbar set-up.
            mToolbar.setNavigationIcon(null);
            ConversationUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, null, false, false, 8);

            String tosText = getString(R.string.tos_text_existing_user);
            mTosTextView.setText(markupProcessor.process(tosText, theme, MarkupProcessor.defaultStyle).build());
        } else {
            ConversationUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, null);

            String text = getString(R.string.tos_text_new_user);
            mTosTextView.setText(markupProcessor.process(text, theme, MarkupProcessor.defaultStyle).build());
        }

        // Footer text.
        String footer = getString(R.string.tos_footer_clicking);
        mFooterTextView.setText(markupProcessor.process(footer, theme, MarkupProcessor.defaultStyle).build());

        // Linkify.
        mTosTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Without LinkMovementMethod, links in the processed text would be shown but would not
        // react to taps.
        mFooterTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Button.
        mButton.setOnClickListener(v -> {
            // If the activity is not an AcceptListener, the parent fragment is cast without a
            // check, so one of the two must implement the interface or the tap throws
            // ClassCastException.
            if (getActivity() instanceof AcceptListener) {
                ((AcceptListener) getActivity()).accept();
            } else {
                ((AcceptListener) getParentFragment()).accept();
            }
        });
    }
}
