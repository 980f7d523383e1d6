/*
 * Presents a list of workspaces in an AlertDialog and reports the tapped one to a listener before
 * closing. onAttach takes the listener from the parent fragment, or from the host context when
 * there is no parent, and onDetach drops it. onCreateDialog inflates the layout, binds the
 * recycler view, fills a WorkspaceAdapter from the argument list and registers this dialog as the
 * adapter's click callback. onItemClick maps the clicked position back to the adapter's list, and
 * the unbinder created in onCreateDialog is released in onDestroyView.
 */
package com.zallano.ui.fragments.dialogs;

import app.model.Team;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.adapters.holders.OnItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.adapters.WorkspaceAdapter;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

public class SelectWorkspaceDialog extends AppCompatDialogFragment implements OnItemClickListener {

    @BindView(R.id.recycler)
    public RecyclerView mRecyclerView;

    public WorkspaceAdapter workspaceAdapter;
    public Unbinder unbinder;
    public OnWorkspaceSelectedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener of the wrong type fails here, at attach time, with an explicit message,
        // rather than at the first click.
        try {
            Fragment fragment = getParentFragment();
            if (fragment != null) {
                this.listener = (OnWorkspaceSelectedListener) fragment;
            } else {
                this.listener = (OnWorkspaceSelectedListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("SelectWorkspaceDialog parent must implement SelectWorkspaceDialogListener");
        }
    }

    @Override
    public void onItemClick(int adapterPosition, int viewId, long itemId) {
        // listener is null after onDetach, so a click that arrives then only dismisses the dialog.
        if (listener != null) {
            // The adapter position indexes the adapter's own workspaces list, which onCreateDialog
            // filled in argument order.
            listener.onWorkspaceSelected(workspaceAdapter.workspaces.get(adapterPosition));
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required because onCreateDialog reads the workspace list from them.
        if (getArguments() == null) {
            throw new IllegalArgumentException("starting fragment without arguments");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog provides the container through
        // setView.
        View dialogView = inflater.inflate(R.layout.dialog_select_workspace, null);
        unbinder = ButterKnife.bind(this, dialogView);

        ArrayList<Team> workspaces = getArguments().getParcelableArrayList("extras.workspaces");
        workspaceAdapter = new WorkspaceAdapter(requireContext());
        workspaceAdapter.callback = this;
        mRecyclerView.setAdapter(workspaceAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // With no list in the arguments, the adapter keeps whatever contents it had when it was
        // constructed.
        if (workspaces != null) {
            // Clearing before adding replaces any existing entries, and notifyDataSetChanged makes
            // the recycler view redraw them.
            workspaceAdapter.workspaces.clear();
            workspaceAdapter.workspaces.addAll(workspaces);
            workspaceAdapter.notifyDataSetChanged();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView)
                .setTitle(R.string.add_external_select_workspace);
        return builder.create();
    }

    public interface OnWorkspaceSelectedListener {
        void onWorkspaceSelected(Team team);
    }
}
