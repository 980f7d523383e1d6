/*
 * Builds a confirmation dialog whose title, message, checkbox and button labels are chosen from an
 * integer confirmation type. A static factory packs the type and an optional model name, recipient
 * count and recipient name into the fragment arguments. onCreate reads them and fills the text and
 * mode fields, onCreateView picks one of four layouts from those fields, and onViewCreated binds
 * the views and pushes the text into them. The checkbox either records a per-type "never ask
 * again" flag in shared preferences, which shouldShowConfirmation reads back, or gates the
 * positive button. onCreate must fill the fields before onCreateView and onViewCreated read them.
 */
package com.zallano.ui.fragments.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.base3.BaseButterKnifeFragment;
import app.util.AppHelpers;
import app.list.holders.DispatchClickListener;
import com.zallano.R;
import com.zallano.ui.fragments.FragmentClickListener;
import format.CounterFormatter;

/**
 * Shows confirmation dialog
 */
public class ConfirmationDialog extends BaseButterKnifeFragment
		implements CompoundButton.OnCheckedChangeListener {
	public static final int NO_ACTION = 0;

	/**
	 * Bound by ButterKnife in onViewCreated, and null before that and again after unbind, like the
	 * other view fields.
	 */
	@BindView(R.id.title)
	public TextView mTitleView;
	@BindView(R.id.message)
	public TextView mMessageView;
	/**
	 * Optional binding that stays null when the inflated layout has no view with this id, which is
	 * why onViewCreated checks it before use.
	 */
	@Nullable
	@BindView(R.id.checkbox)
	public AppCompatCheckBox mCheckBox;
	@BindView(R.id.button_positive)
	public TextView mPositiveButton;
	@BindView(R.id.button_negative)
	public TextView mNegativeButton;

	/**
	 * Kept from the arguments so that onCheckedChanged can look up the preference key for this
	 * type.
	 */
	public int mConfirmationType;
	/**
	 * A null title or message hides its view in onViewCreated: type 29 leaves the title unset and
	 * type 31 leaves the message unset.
	 */
	public CharSequence mTitleText;
	public CharSequence mMessageText;
	/**
	 * Only assigned for checkbox modes 1 and 2, and otherwise null.
	 */
	public CharSequence mCheckboxLabel;
	public String mPositiveButtonText;
	public String mNegativeButtonText;
	/**
	 * 0: no checkbox, 1: "never ask again" checkbox, 2: the checkbox must be checked to enable the positive button.
	 */
	public int mCheckboxMode;
	/**
	 * Either 0 or 1. Together with mCheckboxMode it picks one of four layouts in onCreateView.
	 */
	public int mUseAltLayout;

	/**
	 * Only these six types have a stored "never ask again" choice. They are exactly the types that
	 * onCreate gives mCheckboxMode 1. onCheckedChanged calls this in mode 1, so a new mode-1 type needs
	 * a key here or toggling its checkbox throws. Renaming a key string drops every user's saved
	 * choice for it.
	 */
	public static String getRepeatPreferenceKey(int confirmationType) {
		// These keys live in the "confirmation_repeat_preferences" file, and both
		// shouldShowConfirmation and onCheckedChanged go through this mapping, so the reader and
		// the writer agree on each key.
		switch (confirmationType) {
			case 11:
				return "notify_everyone_channel";

			case 12:
				return "notify_everyone_thread";

			case 16:
				return "inbox_done_all";

			case 17:
				return "inbox_read_all";

			case 18:
				return "saved_read_all";

			case 19:
				return "conversations_read_all";

			default:
				// Any other type, such as 1, throws here, so shouldShowConfirmation throws for it
				// too.
				throw new IllegalArgumentException("Unsupported contentType!");
		}
	}

	/**
	 * Checks if confirmation dialog should be shown or not.
	 *
	 * @param context Context.
	 * @param type    Confirmation type that has a repeat preference key.
	 * @return {@code true} unless the user chose not to be asked again.
	 * @see ConfirmationDialog#getRepeatPreferenceKey(int)
	 */
	public static boolean shouldShowConfirmation(Context context, int type) {
		// Must be the same file name that onCheckedChanged writes to, or the stored choice would
		// not be seen here.
		final SharedPreferences preferences = context.getSharedPreferences("confirmation_repeat_preferences", Context.MODE_PRIVATE);
		// A missing value reads as false, so a type is shown until its checkbox has been checked
		// once. Unchecking it later writes false and brings the dialog back.
		return !preferences.getBoolean(getRepeatPreferenceKey(type), false);
	}

	/**
	 * The plural form of the template is chosen by membersCount, then the keys counter and
	 * model_name receive the count and the model name, each passed through AppHelpers.boldText.
	 * Types 20, 21 and 22 use this when the count is above 1, for example 3 members.
	 */
	public final CharSequence formatRemoveMembersMessage(int membersCount, String modelName) {
		final CharSequence src = getPluralText(R.plurals.dialog_message_remove_members, membersCount);
		final CounterFormatter formatter = new CounterFormatter(src);
		formatter.putText("counter", AppHelpers.boldText(String.valueOf(membersCount)));
		formatter.putText("model_name", AppHelpers.boldText(modelName));
		return formatter.build();
	}

	/**
	 * Only the type is stored, so onCreate reads a recipient count of 0 and null model and
	 * recipient names. Use this for types whose text needs neither.
	 */
	public static DialogFragment newInstance(int confirmationType) {
		final Bundle args = new Bundle();
		args.putInt("extras.confirmation_type", confirmationType);

		final DialogFragment fragment = new ConfirmationDialog();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Adds the model name that types 5, 6, 7, 26 and 27 insert into their text. The recipient
	 * count still reads as 0 and the recipient name as null.
	 */
	public static DialogFragment newInstanceWithModelName(int confirmationType, String modelName) {
		final Bundle args = new Bundle();
		args.putInt("extras.confirmation_type", confirmationType);
		args.putString("extras.model_name", modelName);

		final DialogFragment fragment = new ConfirmationDialog();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Initializes new instance of {@link ConfirmationDialog} with a model name and recipient details.
	 *
	 * @param confirmationType Confirmation type.
	 * @param channelName      Model name.
	 * @param ownerId          Number of recipients.
	 * @param ownerName        Recipient name.
	 */
	public static DialogFragment newInstanceWithRecipient(int confirmationType,
			String channelName,
			int ownerId,
			String ownerName
	) {
		// The count stored here drives onCreate. Above 1 it selects the plural member-removal wording.
		// In types 11 and 12 it is the tag counter.
		final Bundle args = new Bundle();
		args.putInt("extras.confirmation_type", confirmationType);
		args.putString("extras.model_name", channelName);
		args.putInt("extras.recipient_count", ownerId);
		args.putString("extras.recipient_name", ownerName);

		final DialogFragment fragment = new ConfirmationDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments must come from one of the factories. Without them getArguments returns
		// null and this line throws.
		mConfirmationType = getArguments().getInt("extras.confirmation_type");

		final int type = mConfirmationType;

		final int count = getArguments().getInt("extras.recipient_count", 0);
		// Defaults to 0, which makes formatTagMessage use its form without time zones unless this
		// key is present.
		final int timeZonesCount = getArguments().getInt("extras.time_zones_count", 0);
		final String modelName = getArguments().getString("extras.model_name", null);
		final String recipientName = getArguments().getString("extras.recipient_name", null);

		// Each case sets the title, message, button labels, checkbox mode and layout variant for
		// one type, and every case ends in break. A type with no case fails at the default before
		// any view exists.
		switch (type) {
			case 1:
				// Types 1, 9, 10, 2 and 24 share the delete message and buttons and differ only in
				// their title.
				mTitleText = getString(R.string.dialog_title_post_delete);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_delete_confirmation);
				mPositiveButtonText = getString(R.string.dialog_button_delete);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 9:
				mTitleText = getString(R.string.dialog_title_comment_delete);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_delete_confirmation);
				mPositiveButtonText = getString(R.string.dialog_button_delete);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 10:
				mTitleText = getString(R.string.dialog_title_message_delete);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_delete_confirmation);
				mPositiveButtonText = getString(R.string.dialog_button_delete);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 2:
				mTitleText = getString(R.string.dialog_title_attachment_delete);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_delete_confirmation);
				mPositiveButtonText = getString(R.string.dialog_button_delete);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 15:
				mTitleText = getString(R.string.dialog_title_draft_discard);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_draft_discard_confirmation);
				mPositiveButtonText = getString(R.string.dialog_button_discard);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			// Same as type 15 but with no message, so onViewCreated hides the message view.
			case 31:
				mTitleText = getString(R.string.dialog_title_draft_discard);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mPositiveButtonText = getString(R.string.dialog_button_discard);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 3:
				mTitleText = getString(R.string.dialog_title_channel_leave);
				mUseAltLayout = 1;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_channel_leave);
				mPositiveButtonText = getString(R.string.dialog_button_leave_channel);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 28:
				mTitleText = getString(R.string.dialog_title_conversation_leave);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_conversation_leave);
				mPositiveButtonText = getString(android.R.string.ok);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 4:
				mTitleText = getString(R.string.dialog_title_channel_leave_private);
				mUseAltLayout = 1;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_channel_leave_private);
				mPositiveButtonText = getString(R.string.dialog_button_leave_channel);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 24:
				mTitleText = getString(R.string.dialog_title_group_delete);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_delete_confirmation);
				mPositiveButtonText = getString(R.string.dialog_button_delete);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 23:
				mTitleText = getString(R.string.dialog_title_email_disable);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_email_disable_confirmation);
				mPositiveButtonText = getString(R.string.dialog_button_disable);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 30:
				mTitleText = getString(R.string.dialog_title_onboarding_cancel);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_onboarding_cancel);
				mPositiveButtonText = getString(R.string.dialog_button_discard);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 8:
				mTitleText = getString(R.string.dialog_title_draft_post);
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_draft_post);
				mPositiveButtonText = getString(R.string.dialog_button_save);
				mNegativeButtonText = getString(R.string.dialog_button_draft_post);
				break;

			case 7: {
				// getText keeps any styling in the resource, unlike getString. The channel name
				// goes under channel_name as plain text, without the bolding used by types 26 and
				// 27.
				CharSequence src = requireContext().getResources().getText(R.string.dialog_title_channel_mark_read);
				final CounterFormatter formatter = new CounterFormatter(src);
				formatter.putText("channel_name", modelName);
				mTitleText = formatter.build();
				mUseAltLayout = 1;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_channel_mark_read);
				mPositiveButtonText = getString(R.string.menu_mark_all_read);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;
			}

			case 5: {
				CharSequence src = requireContext().getResources().getText(R.string.dialog_title_channel_archive);
				final CounterFormatter formatter = new CounterFormatter(src);
				formatter.putText("channel_name", modelName);
				mTitleText = formatter.build();
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_channel_archive);
				mPositiveButtonText = getString(R.string.dialog_button_archive);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;
			}

			case 6: {
				CharSequence src = requireContext().getResources().getText(R.string.dialog_title_channel_unarchive);
				final CounterFormatter formatter = new CounterFormatter(src);
				formatter.putText("channel_name", modelName);
				mTitleText = formatter.build();
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_channel_unarchive);
				mPositiveButtonText = getString(R.string.dialog_button_unarchive);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;
			}

			case 11: {
				// The title's plural form is picked by count, for example 1 versus 25, and the
				// same count fills counter.
				CharSequence src = getPluralText(R.plurals.dialog_title_tag, count);
				final CounterFormatter formatter = new CounterFormatter(src);
				formatter.putCount("counter", count);
				mTitleText = formatter.build();
				mUseAltLayout = 1;
				mCheckboxMode = 1;
				// The wording depends on timeZonesCount; see formatTagMessage.
				mMessageText = formatTagMessage(R.plurals.dialog_message_tag_everyone_channel, R.plurals.dialog_message_tag_everyone_channel_simple, count, timeZonesCount);
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_never_ask_again);
				mPositiveButtonText = getString(R.string.dialog_button_post);
				mNegativeButtonText = getString(R.string.dialog_button_edit_recipients);
				break;
			}

			case 12: {
				CharSequence src = getPluralText(R.plurals.dialog_title_tag, count);
				final CounterFormatter formatter = new CounterFormatter(src);
				formatter.putCount("counter", count);
				mTitleText = formatter.build();
				mUseAltLayout = 1;
				mCheckboxMode = 1;
				mMessageText = formatTagMessage(R.plurals.dialog_message_tag_everyone_thread, R.plurals.dialog_message_tag_everyone_thread_simple, count, timeZonesCount);
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_never_ask_again);
				mPositiveButtonText = getString(R.string.dialog_button_post);
				mNegativeButtonText = getString(R.string.dialog_button_edit_recipients);
				break;
			}

			// The tag-nobody variants use no counts or names and show no checkbox, so they need no
			// preference key.
			case 32:
				mTitleText = getString(R.string.dialog_title_tag_nobody);
				mUseAltLayout = 1;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_tag_nobody_comment);
				mPositiveButtonText = getString(R.string.dialog_button_post);
				mNegativeButtonText = getString(R.string.dialog_button_edit_recipients);
				break;

			case 33:
				mTitleText = getString(R.string.dialog_title_tag_nobody);
				mUseAltLayout = 1;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_tag_nobody_thread);
				mPositiveButtonText = getString(R.string.dialog_button_post);
				mNegativeButtonText = getString(R.string.dialog_button_edit_recipients);
				break;

			case 17:
				mTitleText = getString(R.string.dialog_title_inbox_mark_read);
				mUseAltLayout = 1;
				mCheckboxMode = 1;
				mMessageText = getString(R.string.dialog_message_inbox_mark_read);
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_never_ask_again);
				mPositiveButtonText = getString(R.string.dialog_button_mark_all_threads_read);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 18:
				mTitleText = getString(R.string.dialog_title_saved_mark_read);
				mUseAltLayout = 1;
				mCheckboxMode = 1;
				mMessageText = getString(R.string.dialog_message_saved_mark_read);
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_never_ask_again);
				mPositiveButtonText = getString(R.string.dialog_button_mark_all_threads_read);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 16:
				mTitleText = getString(R.string.dialog_title_inbox_mark_done);
				mUseAltLayout = 1;
				mCheckboxMode = 1;
				mMessageText = getString(R.string.dialog_message_inbox_mark_done);
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_never_ask_again);
				mPositiveButtonText = getString(R.string.dialog_button_mark_all_done);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 19:
				mTitleText = getString(R.string.dialog_title_conversations_read_all);
				mUseAltLayout = 1;
				mCheckboxMode = 1;
				mMessageText = getString(R.string.dialog_message_conversations_read_all);
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_never_ask_again);
				mPositiveButtonText = getString(R.string.dialog_button_mark_all_messages_read);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 21:
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				// A count above 1, for example 3, takes the plural title and the message from
				// formatRemoveMembersMessage. A count of 1, or the default 0, takes the
				// single-member text built from recipientName. Types 20 and 22 split the same way.
				if (count > 1) {
					mTitleText = getString(R.string.dialog_title_remove_group_members);
					mMessageText = formatRemoveMembersMessage(count, modelName);
				}
				else {
					mTitleText = getString(R.string.dialog_title_remove_group_member);
					mMessageText = formatRemoveMemberMessage(recipientName, modelName);
				}
				mPositiveButtonText = getString(android.R.string.ok);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 20:
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				if (count > 1) {
					mTitleText = getString(R.string.dialog_title_remove_channel_members);
					mMessageText = formatRemoveMembersMessage(count, modelName);
				}
				else {
					mTitleText = getString(R.string.dialog_title_remove_channel_member);
					mMessageText = formatRemoveMemberMessage(recipientName, modelName);
				}
				mPositiveButtonText = getString(android.R.string.ok);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 22:
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				if (count > 1) {
					mTitleText = getString(R.string.dialog_title_remove_conversation_members);
					mMessageText = formatRemoveMembersMessage(count, modelName);
				}
				else {
					mTitleText = getString(R.string.dialog_title_remove_conversation_member);
					mMessageText = formatRemoveMemberMessage(recipientName, modelName);
				}
				mPositiveButtonText = getString(android.R.string.ok);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			// No title is set, so the title view is hidden.
			case 29:
				mUseAltLayout = 0;
				mCheckboxMode = 0;
				mMessageText = getString(R.string.dialog_message_disable_time_off);
				mPositiveButtonText = getString(R.string.dialog_button_disable);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;

			case 26: {
				// The workspace name is bolded before it is inserted under team_name.
				CharSequence src = requireContext().getResources().getText(R.string.dialog_message_leave_workspace);
				final CounterFormatter formatter = new CounterFormatter(src);
				formatter.putText("team_name", AppHelpers.boldText(modelName));
				mTitleText = getString(R.string.dialog_title_leave_workspace);
				mUseAltLayout = 1;
				// Mode 2: the positive button starts disabled and is enabled only while the
				// checkbox is checked.
				mCheckboxMode = 2;
				mMessageText = formatter.build();
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_leave_workspace);
				mPositiveButtonText = getString(R.string.dialog_button_leave_workspace);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;
			}
			case 27: {
				CharSequence src = requireContext().getResources().getText(R.string.dialog_message_channel_delete);
				final CounterFormatter formatter = new CounterFormatter(src);
				formatter.putText("channel_name", AppHelpers.boldText(modelName));
				mTitleText = getString(R.string.dialog_title_channel_delete);
				mUseAltLayout = 1;
				mCheckboxMode = 2;
				mMessageText = formatter.build();
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_channel_delete);
				mPositiveButtonText = getString(R.string.dialog_button_channel_delete);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;
			}

			case 25: {
				// Needs both the recipient name and the model name, so only
				// newInstanceWithRecipient supplies everything this type reads.
				CharSequence src = requireContext().getResources().getText(R.string.dialog_message_remove_workspace_members);
				final CounterFormatter formatter = new CounterFormatter(src);
				formatter.putText("user_name", AppHelpers.boldText(recipientName));
				formatter.putText("team_name", AppHelpers.boldText(modelName));
				mTitleText = getString(R.string.dialog_title_remove_workspace_member);
				mUseAltLayout = 0;
				mCheckboxMode = 2;
				mMessageText = formatter.build();
				mCheckboxLabel = getString(R.string.dialog_checkbox_label_member_delete);
				mPositiveButtonText = getString(R.string.dialog_button_delete);
				mNegativeButtonText = getString(R.string.dialog_button_cancel);
				break;
			}

			default:
				throw new IllegalArgumentException("Unsupported type of deleting content!");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final int layoutId;
		// Mode 0 takes one of the two non-checkbox layouts, and modes 1 and 2 take one of the
		// checkbox layouts. mUseAltLayout picks the alt variant. For example, type 26 (mode 2, alt
		// 1) gets dialog_confirmation_checkbox_alt, and type 1 (mode 0, alt 0) gets
		// dialog_confirmation.
		if (mCheckboxMode == 0) {
			layoutId = mUseAltLayout == 0
					? R.layout.dialog_confirmation
					: R.layout.dialog_confirmation_alt;
		}
		else {
			layoutId = mUseAltLayout == 0
					? R.layout.dialog_confirmation_checkbox
					: R.layout.dialog_confirmation_checkbox_alt;
		}

		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Binding must come first, because every view field used below is null until then. The
		// returned Unbinder is kept in unbinder.
		unbinder = ButterKnife.bind(this, view);

		if (mTitleText == null) mTitleView.setVisibility(View.GONE);
		else mTitleView.setText(mTitleText);

		if (mMessageText == null) mMessageView.setVisibility(View.GONE);
		else mMessageView.setText(mMessageText);

		// Only present when the layout has the checkbox id. Modes 1 and 2 depend on this listener
		// for their behaviour.
		if (mCheckBox != null) {
			mCheckBox.setText(mCheckboxLabel);
			mCheckBox.setOnCheckedChangeListener(this);
		}

		mPositiveButton.setText(mPositiveButtonText);
		// The positive and negative buttons get listener objects built with this fragment and the
		// ids 5 and 6 respectively.
		mPositiveButton.setOnClickListener(new DispatchClickListener(this, 5));
		// The button starts disabled only in mode 2, and onCheckedChanged enables it once the box
		// is checked.
		mPositiveButton.setEnabled(mCheckboxMode != 2);

		mNegativeButton.setText(mNegativeButtonText);
		mNegativeButton.setOnClickListener(new FragmentClickListener(this, 6));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mode 0 has nothing to do here.
		switch (mCheckboxMode) {
			case 1:
				final int confirmationType = mConfirmationType;
				final SharedPreferences preferences = requireContext().getSharedPreferences("confirmation_repeat_preferences", Context.MODE_PRIVATE);
				// Every toggle is written, so unchecking clears the never-ask-again choice. apply
				// saves in the background, and a mode-1 type without a key throws in
				// getRepeatPreferenceKey.
				preferences.edit().putBoolean(getRepeatPreferenceKey(confirmationType), isChecked).apply();
				break;
			case 2:
				// Keeps the positive button enabled exactly while the box is checked.
				mPositiveButton.setEnabled(isChecked);
				break;
		}
	}

	/**
	 * withTimeZones and withoutTimeZones are plural resource ids passed as a pair per type. For
	 * example, with timeZonesCount 3 and count 40, the in_timezone plural for 3 is filled with
	 * counter 3. The withTimeZones plural for 40 then gets counter 40 and that phrase under
	 * in_timezones. A timeZonesCount of 0 or less uses only the simpler plural, filled with the
	 * count.
	 */
	public final CharSequence formatTagMessage(int withTimeZones, int withoutTimeZones, int count, int timeZonesCount) {
		if (timeZonesCount > 0) {
			CharSequence src = getPluralText(R.plurals.in_timezone, timeZonesCount);
			final CounterFormatter formatter = new CounterFormatter(src);
			formatter.putCount("counter", timeZonesCount);
			final CharSequence inTimeZones = formatter.build();

			// src is reused here for the outer message template.
			src = getResources().getQuantityString(withTimeZones, count);
			final CounterFormatter messageFormatter = new CounterFormatter(src);
			messageFormatter.putCount("counter", count);
			messageFormatter.putText("in_timezones", inTimeZones);
			return messageFormatter.build();
		}
		else {
			final CharSequence src = getResources().getQuantityString(withoutTimeZones, count);
			final CounterFormatter formatter = new CounterFormatter(src);
			formatter.putCount("counter", count);
			return formatter.build();
		}
	}

	public final CharSequence getPluralText(int format, int count) {
		// count only selects the plural form and is not substituted, which is why callers fill
		// counter themselves. getQuantityString returns a String, so any styling in the plural
		// resource is dropped.
		return getResources().getQuantityString(format, count);
	}

	/**
	 * Single-member wording: the bolded user name and model name go under user_name and
	 * model_name. Types 20 to 22 use it when the count is 1 or less.
	 */
	public final CharSequence formatRemoveMemberMessage(String userName, String modelName) {
		final CharSequence src = requireContext().getResources().getText(R.string.dialog_message_remove_member);
		final CounterFormatter formatter = new CounterFormatter(src);
		formatter.putText("user_name", AppHelpers.boldText(userName));
		formatter.putText("model_name", AppHelpers.boldText(modelName));
		return formatter.build();
	}

	/**
	 * Each callback receives the confirmation type, so a single implementer can tell several
	 * dialog types apart.
	 */
	public interface ConfirmationListener {
		void onConfirmed(int confirmationType);

		void onCancelled(int confirmationType);
	}

	/** The listener under the name the Kotlin screens implement it by. */
	public interface ConfirmationDialogListener extends ConfirmationListener {
	}
}
