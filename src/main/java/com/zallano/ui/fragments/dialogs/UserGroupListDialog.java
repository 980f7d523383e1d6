/*
 * Feeds the shared multi-select list dialog with the groups and pre-selected group ids passed in
 * its bundle, under the group membership title.
 */
package com.zallano.ui.fragments.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.zallano.R;
import com.zallano.model.Group;
import com.zallano.model.base.BaseModel;
import com.zallano.util.DrawableUtils;
import com.zallano.util.ThemeUtils;

import java.util.Arrays;

public class UserGroupListDialog extends MultiSelectableListDialog {

    @Override
    public BaseModel[] getItems() {
        Parcelable[] groups = B.getParcelableArray("extras.groups");
        // A restored bundle yields a plain Parcelable[], so copy into a Group[].
        return groups == null ? null : Arrays.copyOf(groups, groups.length, Group[].class);
    }

    @Override
    public ItemPresenter<Group> createItemPresenter() {
        // Every group gets the same groups icon, tinted with the theme's colorControlNormal color
        // state list. Only the title varies, and it is taken from the group name.
        return new ItemPresenter<Group>() {
            @Override
            public CharSequence getItemTitle(Group item) {
                return item.name;
            }

            @Override
            public Drawable getItemIcon(Group item) {
                return DrawableUtils.createTintedDrawable(requireContext(),
                        R.drawable.ic_user_detail_groups, 0,
                        ThemeUtils.getThemeColorStateList(requireContext().getTheme(), R.attr.colorControlNormal));
            }
        };
    }

    @Override
    public long[] getSelectedIds() {
        // Null when the key is missing, which makes the base dialog skip selection tracking and
        // offer no save button.
        return B.getLongArray("extras.selected_groups");
    }

    @Override
    public CharSequence getDialogTitle() {
        return y0(R.string.user_detail_group_membership);
    }

}
