/*
 * Shows a dialog listing reactions in a four-column grid and reports the one the user taps to the
 * target fragment, which is cast to ReactionSelectedListener. The full reaction list and the
 * already-selected ones arrive in the arguments under extras.all_reactions and
 * extras.selected_reactions. onSaveInstanceState writes them back under the same keys, and
 * readArguments reads them in onCreate, so a recreated dialog sees the same data. Tapping a
 * reaction already in the selected list does nothing.
 */
package com.zallano.ui.fragments.dialogs;

import app.common.ui.fragments.dialogs.BaseDialogFragment;
import app.common.util.TextAndColorUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.ui.adapters.ReactionsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddReactionDialog extends BaseDialogFragment {

    public interface ReactionSelectedListener {
        void onReactionSelected(String reaction);
    }

    public RecyclerView mRecyclerView;

    public String[] reactions;
    public List<String> selectedReactions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_reaction, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state takes precedence over the arguments; on first creation the arguments are
        // required and must carry the reaction list.
        if (null != savedInstanceState) {
            readArguments(savedInstanceState);
        } else {
            if (getArguments() == null) {
                throw new IllegalArgumentException("starting fragment without arguments");
            }

            readArguments(getArguments());

            if (reactions == null) {
                throw new IllegalArgumentException("reactions must be");
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArray("extras.all_reactions", reactions);

        if (null != selectedReactions) {
            outState.putStringArray("extras.selected_reactions", selectedReactions.toArray(new String[]{}));
        }
    }

    /**
     * Both fields are replaced from args; selectedReactions becomes a new ArrayList, so later
     * changes to it do not touch the array in the bundle.
     */
    public final void readArguments(Bundle args) {
        reactions = args.getStringArray("extras.all_reactions");
        selectedReactions = new ArrayList<>(Arrays.asList(args.getStringArray("extras.selected_reactions")));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // spanables runs parallel to reactions: index i holds the display text for reactions[i],
        // and the adapter gets both arrays plus the selected list.
        CharSequence[] spanables = new CharSequence[reactions.length];
        for (int i = 0; i < reactions.length; i++) {
            spanables[i] = TextAndColorUtils.toDisplayText(reactions[i]);
        }

        ReactionsAdapter adapter = new ReactionsAdapter(reactions, spanables, selectedReactions);
        adapter.onViewHolderClickListener = (position, view1, id) -> {
            String emojiCodeSelected = reactions[position];

            // The adapter position indexes reactions directly. An unselected reaction goes to the
            // target fragment before the dialog closes, while a selected one leaves the dialog
            // open.
            if (!selectedReactions.contains(emojiCodeSelected)) {
                ((ReactionSelectedListener) getTargetFragment()).onReactionSelected(emojiCodeSelected);
                dismiss();
            }
        };

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.setAdapter(adapter);
    }

}
