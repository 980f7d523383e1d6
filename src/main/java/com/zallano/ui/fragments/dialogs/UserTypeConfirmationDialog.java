/*
 * Builds a confirmation dialog for changing a user's role. In onCreate it reads the action, the
 * user name, the source and target role names and a current-user flag from the fragment arguments.
 * onViewCreated binds the views and fills the title, the message and the positive-button text.
 * Each of these is chosen from the action, the roles and whether the change concerns the current
 * user. Combinations that are not handled throw instead of showing a dialog. For the current user
 * only action 1, a downgrade, is accepted, and the positive button then takes the theme's alert
 * color.
 */
package com.zallano.ui.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.dialogs.ConfirmationCheckListener;
import app.list.holders.DispatchClickListener;
import app.ui.base3.BaseButterKnifeFragment;
import app.util5.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.ui.fragments.FragmentClickListener;

import format.CounterFormatter;

public class UserTypeConfirmationDialog extends BaseButterKnifeFragment
{
    /**
     * Equals the action value that the text getters treat as an upgrade.
     */
    public static final int DEFAULT_ACTION = 0;
    @BindView(R.id.title)
    public TextView mTitleView;

    @BindView(R.id.message)
    public TextView mMessageView;

    @BindView(R.id.checkbox)
    public CheckBox mCheckBox;

    @BindView(R.id.button_positive)
    public Button   mPositiveButton;

    @BindView(R.id.button_negative)
    public Button   mNegativeButton;

    /**
     * 0 selects the upgrade texts and 1 the downgrade texts. Any other value makes every text
     * getter throw IllegalArgumentException.
     */
    public int     action;
    public String  userName;
    /**
     * Role names are expected to be "ADMIN", "USER" or "GUEST". getUserTypeLabel throws for any
     * other value, and null fails in its string switch with a NullPointerException.
     */
    public String  toUserType;
    public String  fromUserType;
    public boolean isCurrentUser;


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The arguments must be present. Missing keys read as 0, null and false, so an absent
        // action is treated as an upgrade.
        action = getArguments().getInt("extras.action");
        userName = getArguments().getString("extras.user_name");
        toUserType = getArguments().getString("extras.to_user_type");
        fromUserType = getArguments().getString("extras.from_user_type");
        isCurrentUser = getArguments().getBoolean("extras.is_current_user");
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_confirmation_user_type, container, false);
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        unbinder = ButterKnife.bind(this, view);

        // The text getters run only after binding, so an invalid argument combination surfaces as
        // an exception while the view is being created.
        mTitleView.setText(getTitle());
        mMessageView.setText(getMessage());

        mCheckBox.setOnCheckedChangeListener(new ConfirmationCheckListener(this));

        mPositiveButton.setText(getPositiveButtonText());
        mPositiveButton.setOnClickListener(new FragmentClickListener(this, 7));

        // Marks a change to the user's own role with the theme's alert color.
        if (isCurrentUser)
            mPositiveButton.setTextColor(AppUtils.getThemeColorStateList(requireContext().getTheme(), R.attr.colorAlert));

        mNegativeButton.setOnClickListener(new DispatchClickListener(this, 7));
    }


    /**
     * Get the title of the dialog based on the pass parameters.
     */
    private CharSequence getTitle()
    {
        // For the current user, action 1 is the only one accepted. For example, a downgrade to
        // "USER" fills the current-user downgrade title with the lowercased user label.
        if (isCurrentUser)
        {
            if (action != 1)
            {
                throw new IllegalStateException(Intrinsics.stringPlus("unsupported action for current user: ", action));
            }

            return CounterFormatter.from(getContext(), R.string.user_type_title_downgrade_current_user)
                    .put("user_role", getUserTypeLabel(toUserType))
                    .format();
        }

        switch (action)
        {
            case 0:
            {
                return CounterFormatter.from(getContext(), R.string.user_type_title_upgrade)
                        .put("user_role", getUserTypeLabel(toUserType))
                        .format();
            }

            case 1:
            {
                return CounterFormatter.from(getContext(), R.string.user_type_title_downgrade)
                        .put("user_role", getUserTypeLabel(toUserType))
                        .format();
            }

            default:
            {
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown action: ", action));
            }
        }
    }


    private CharSequence getMessage()
    {
        if (isCurrentUser)
        {
            if (action != 1)
            {
                throw new IllegalStateException(Intrinsics.stringPlus("unsupported action for current user: ", action));
            }

            // The current-user message covers exactly two changes, ADMIN to USER and ADMIN to
            // GUEST. Any other pair throws.
            if ("ADMIN".equals(fromUserType) && "USER".equals(toUserType))
            {
                return getString(R.string.user_type_message_downgrade_from_admin_to_user_current_user);
            }

            if ("ADMIN".equals(fromUserType) && "GUEST".equals(toUserType))
            {
                return getString(R.string.user_type_message_downgrade_from_admin_to_guest_current_user);
            }

            throw new IllegalStateException("invalid state for current user: " + fromUserType + "->" + toUserType);
        }

        switch (action)
        {
            case 0:
            {
                // The upgrade message depends only on the target role, and fromUserType appears
                // only in the error text. An upgrade to GUEST throws.
                if ("ADMIN".equals(toUserType))
                {
                    return CounterFormatter.from(getContext(), R.string.user_type_message_upgrade_to_admin)
                            .put("user_name", userName)
                            .format();
                }

                if ("USER".equals(toUserType))
                {
                    return CounterFormatter.from(getContext(), R.string.user_type_message_upgrade_to_user)
                            .put("user_name", userName)
                            .format();
                }

                throw new IllegalStateException("invalid state: " + fromUserType + "->" + toUserType);
            }

            case 1:
            {
                // Downgrades accept three pairs: ADMIN to USER, ADMIN to GUEST and USER to GUEST.
                // For example, USER to ADMIN with action 1 reaches the throw below.
                if ("ADMIN".equals(fromUserType) && "USER".equals(toUserType))
                {
                    return CounterFormatter.from(getContext(), R.string.user_type_message_downgrade_from_admin_to_user)
                            .put("user_name", userName)
                            .format();
                }

                if ("ADMIN".equals(fromUserType) && "GUEST".equals(toUserType))
                {
                    return CounterFormatter.from(getContext(), R.string.user_type_message_downgrade_from_admin_to_guest)
                            .put("user_name", userName)
                            .format();
                }

                if ("USER".equals(fromUserType) && "GUEST".equals(toUserType))
                {
                    return CounterFormatter.from(getContext(), R.string.user_type_message_downgrade_from_user_to_guest)
                            .put("user_name", userName)
                            .format();
                }

                throw new IllegalStateException("invalid state: " + fromUserType + "->" + toUserType);
            }

            default:
            {
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown action: ", action));
            }
        }
    }


    /**
     * Returns the translated text of the positive button according to <code>action</code>,
     * <code>toUserType</code> and whether the dialog is about the current user.
     */
    private CharSequence getPositiveButtonText()
    {
        if (isCurrentUser)
        {
            if (action != 1)
            {
                throw new IllegalStateException(Intrinsics.stringPlus("unsupported action for current user: ", action));
            }

            // The current-user button text is fixed and inserts no role.
            return getString(R.string.user_type_button_downgrade_current_user);
        }

        switch (action)
        {
            case 0:
            {
                // The target role is inserted as the lowercased label from getUserTypeLabel.
                return CounterFormatter.from(getContext(), R.string.user_type_button_upgrade)
                        .put("user_role", getUserTypeLabel(toUserType))
                        .format();
            }

            case 1:
            {
                return CounterFormatter.from(getContext(), R.string.user_type_button_downgrade)
                        .put("user_role", getUserTypeLabel(toUserType))
                        .format();
            }

            default:
            {
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown action: ", action));
            }
        }
    }


    /**
     * Maps a role name to its invite label in lowercase, for example "GUEST" to the
     * invite_user_guest string lowercased with the default locale. The title and button getters
     * use it to fill the user_role placeholder.
     */
    public final CharSequence getUserTypeLabel(String userType)
    {
        switch (userType)
        {
            case "ADMIN":
            {
                return getString(R.string.invite_user_admin).toLowerCase();
            }

            case "USER":
            {
                return getString(R.string.invite_user_user).toLowerCase();
            }

            case "GUEST":
            {
                return getString(R.string.invite_user_guest).toLowerCase();
            }

            default:
            {
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown user type: ", userType));
            }
        }
    }


    public interface ConfirmListener
    {
        void onConfirm();
    }
}
