/*
 * Displays a titled, read-only message with one positive button in a dialog fragment. newInstance
 * stores the three texts in the argument Bundle, and onCreate reads them into fields.
 * onViewCreated binds the views, sets the texts and attaches to the button a FragmentClickListener
 * built from this fragment. The title and content default to empty strings, and the button keeps
 * its layout label unless a positive text was given.
 */
package com.zallano.ui.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.base3.BaseButterKnifeFragment;

import com.zallano.R;
import com.zallano.ui.fragments.FragmentClickListener;

public class TextDialog extends BaseButterKnifeFragment {

    public static final int DEFAULT_VIEW_TYPE = 0;

    public CharSequence title;
    public CharSequence content;
    public CharSequence positiveButtonText;

    @BindView(R.id.title)
    public TextView mTitleView;
    @BindView(R.id.text)
    public TextView mContentView;
    @BindView(R.id.btn_positive)
    public Button mPositiveButton;

    /**
     * Returns the dialog without showing it, so the caller decides how to show it. Because the
     * values are kept in the arguments, they are still there when the fragment is recreated.
     */
    public static TextDialog newInstance(CharSequence title, CharSequence content, CharSequence positiveButtonText) {
        TextDialog dialog = new TextDialog();
        Bundle arguments = new Bundle();
        arguments.putCharSequence("extras.title", title);
        arguments.putCharSequence("extras.content", content);
        arguments.putCharSequence("extras.positive_button_text", positiveButtonText);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or null title or content becomes an empty string, so the view shows blank
        // text. A null button text stays null, which means the layout label is kept.
        title = getArguments().getCharSequence("extras.title", "");
        content = getArguments().getCharSequence("extras.content", "");
        positiveButtonText = getArguments().getCharSequence("extras.positive_button_text", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        mTitleView.setText(title);
        mContentView.setText(content);
        // Clicks are handled by FragmentClickListener, which is built with this dialog and a fixed
        // integer code.
        mPositiveButton.setOnClickListener(new FragmentClickListener(this, 7));
        if (positiveButtonText != null) {
            mPositiveButton.setText(positiveButtonText);
        }
    }
}
