/*
 * Shows a dialog for naming a group, either adding one or renaming one, and reports the typed name
 * to the parent fragment. show packs an optional group id and the current name into the arguments.
 * onCreate reads them back into groupId and groupName, and onViewCreated picks the title and
 * prefills the field. onPositive then decides whether to call addGroup, updateGroup or nothing,
 * and a groupId of -1 marks add mode throughout.
 */
package com.zallano.ui.fragments.dialogs;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.base3.BaseButterKnifeFragment;
import app.util4.CommonUtils;

import com.zallano.R;

public class AddEditGroupDialog extends BaseButterKnifeFragment {

    @BindView(R.id.title)
    public TextView mTitleView;

    @BindView(R.id.name)
    public EditText mNameView;

    /**
     * Stays -1 when no id argument was given, and that value selects add mode in both
     * onViewCreated and onPositive.
     */
    public long groupId = -1;

    public String groupName;

    /** The request code the team's group list opens the dialog with. */
    public static final int REQUEST_GROUP_ADD = 0;

    /**
     * Opens the dialog from [fragmentManager]; with editing and a group id it renames that group, otherwise it adds one.
     * The host of that fragment manager gets the GroupEditListener callback.
     */
    public static void show(FragmentManager fragmentManager, int requestCode, String groupName, boolean editing, Long groupId) {
        AddEditGroupDialog dialog = new AddEditGroupDialog();
        Bundle arguments = new Bundle();
        // With editing false or a null id the key is left out, so onCreate falls back to -1; for
        // example show(fm, 0, "Work", true, 7L) gives groupId 7, the edit title and a field
        // prefilled with "Work".
        if (editing && groupId != null) {
            arguments.putLong("extras.group_id", groupId);
        }
        arguments.putString("extras.group_name", groupName);
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, null);
    }

    /**
     * Must be implemented by the parent fragment, because onPositive casts getParentFragment() to
     * it and calls one of these methods for each confirmed change.
     */
    public interface GroupEditListener {
        void addGroup(String groupName);

        void updateGroup(String newGroupName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            groupId = getArguments().getLong("extras.group_id", -1);
            groupName = getArguments().getString("extras.group_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_group, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding has to happen before the views are used below, since mTitleView and mNameView
        // stay null until then.
        unbinder = ButterKnife.bind(this, view);

        if (groupId == -1) {
            mTitleView.setText(getString(R.string.add_group));
        } else {
            mTitleView.setText(getString(R.string.edit_group));

            // Prefills only on first creation, so a recreated dialog keeps the text the EditText
            // restores instead of resetting it to the old name.
            if (savedInstanceState == null) {
                CommonUtils.setTextAndMoveCursor(mNameView, groupName);
            }
        }
    }

    @OnClick
    public void onPositive() {
        String name = mNameView.getText().toString();

        // An empty name only shows the toast and closes the dialog, without calling the listener.
        if (name.length() == 0) {
            Toast.makeText(getActivity(), R.string.empty_group_name_alert, Toast.LENGTH_SHORT).show();

            dismiss();
            return;
        }

        // An unchanged name closes without a callback; in add mode this also applies when the
        // typed text equals the name that was passed to show.
        if (name.equals(groupName)) {
            dismiss();
            return;
        }

        // The cast throws ClassCastException unless getParentFragment() implements GroupEditListener.
        if (groupId == -1) {
            ((GroupEditListener) getParentFragment())
                    .addGroup(name);

        } else {
            ((GroupEditListener) getParentFragment())
                    .updateGroup(name);
        }

        dismiss();
    }

    @OnClick
    public void onNegative() {
        dismiss();
    }
}
