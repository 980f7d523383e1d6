/*
 * A MultiSelectDialog for user groups. The groups and the initially selected ids come from the
 * fragment arguments. Each row shows the group's text beside a groups icon tinted with the theme's
 * colorControlNormal.
 */
package app.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import java.util.Arrays;

import app.base.BaseModel;
import app.model.UserGroup;
import com.zallano.util.ThemeUtils;
import app.util.AppUtils;

import com.zallano.R;

public class GroupMultiSelectDialog extends MultiSelectDialog {
    @Override
    public BaseModel[] getItems() {
        Parcelable[] groups = getArguments().getParcelableArray("extras.groups");
        // Copies the Parcelable array into a UserGroup[]. An element of another type makes the
        // copy throw ArrayStoreException, and a missing key gives null.
        return groups == null ? null : Arrays.copyOf(groups, groups.length, UserGroup[].class);
    }

    @Override
    public MultiSelectDialog.ItemPresenter<UserGroup> getPresenter() {
        return new MultiSelectDialog.ItemPresenter<UserGroup>() {
            @Override
            public CharSequence getLabel(UserGroup userGroup) {
                return userGroup.text;
            }

            @Override
            public Drawable getIcon(UserGroup userGroup) {
                // A colour state list is used for the tint, so the icon follows the view's state
                // colours.
                return AppUtils.tintDrawable(GroupMultiSelectDialog.this.requireContext(), R.drawable.ic_user_detail_groups, 0, ThemeUtils.getThemeColorStateList(GroupMultiSelectDialog.this.requireContext().getTheme(), R.attr.colorControlNormal));
            }
        };
    }

    @Override
    public long[] getSelectedIds() {
        return getArguments().getLongArray("extras.selected_groups");
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.user_detail_group_membership);
    }
}
