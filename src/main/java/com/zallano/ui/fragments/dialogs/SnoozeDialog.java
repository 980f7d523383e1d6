/*
 * Shows the snooze durations from the snooze_variants string array as a list, with a cancel button
 * that closes the dialog. onViewCreated binds the views and builds a SnoozeAdapter over those
 * strings. It gives the adapter a SnoozeDurationClickListener that holds this dialog, so row taps
 * are handled by that listener.
 */
package com.zallano.ui.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base3.BaseButterKnifeFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallano.R;
import com.zallano.ui.adapters.SnoozeAdapter;

import app.dialogs.SnoozeDurationClickListener;

/**
 * Lists the available snooze variants.
 */
public class SnoozeDialog extends BaseButterKnifeFragment {
    public static final int DEFAULT_SNOOZE_INDEX = 0;

    @BindView(R.id.recycler)
    public RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_snooze, container , false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        // The labels come from a resource array, so the list's length and order follow that
        // array's entries.
        SnoozeAdapter adapter = new SnoozeAdapter(requireContext().getResources().getStringArray(R.array.snooze_variants));
        adapter.callback = new SnoozeDurationClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick
    public void onCancelClick() {
        dismiss();
    }

    /**
     * Contract for whoever receives the snooze duration that was chosen.
     */
    public interface OnSnoozeSelectedListener {
        void onSnoozeSelected(int selectedSnoozeDuration);
    }
}
