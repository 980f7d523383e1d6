/*
 * Dispatches a click by the kind given at construction, acting on the fragment the handler holds.
 * Kind 2 attaches the contact screen's view model to the hosting activity, and kind 5 opens a
 * start-date picker seeded from the time-off screen's start calendar. Kinds 0, 1, 3, 4, 6 and 7 go
 * to the parent class's handling. Any other kind collects the URIs of the media sheet's selected
 * items, in selection order, and hands them to its onMediaSelected callback if one is set. The
 * held fragment must be the type its kind expects, or the cast throws.
 */
package com.zallano.ui.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zallano.R;
import com.zallano.ui.activities.JoinUrlActivity;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.widgets.sheet.media.MediaBottomSheetFragment;

import app.base.BaseChannel;
import app.ui.common.MembershipState;
import app.dialogs.EditContentDialog;
import com.zallano.ui.widgets.sheet.media.MediaAdapter;
import com.zallano.ui.widgets.sheet.media.Media;
import app.picker.DatePickerDialogFragment;
import selection.SelectionHelper;
import app.viewmodel.ChannelDetailViewModel;
import app.viewmodel.IdStateViewModel;
import app.viewmodel.JoinChannelContinuation;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * The cases of ClickHandler2 whose kinds nothing creates and that stand on other libraries' internals under scrambled
 * names (AndroidX Fragment/LiveData members, the maker's selection helper) or on classes that are nowhere
 * (ContactFragment). Kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public class ClickHandler2LeftOut extends ClickHandler2 {

    public ClickHandler2LeftOut(Fragment fragment, int kind) {
        super(fragment, kind);
    }

    @Override
    public void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            case 2: {
                ContactFragment contactFragment = (ContactFragment) this.fragment;
                int i = ContactFragment.DEFAULT_MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contactFragment, "this$0");
                contactFragment.getViewModel().attachActivity(contactFragment.requireActivity());
                return;
            }

            case 5: {
                TimeOffEditFragment edit = (TimeOffEditFragment) this.fragment;
                int i5 = TimeOffEditFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(edit, "this$0");

                // The picker gets the start calendar's fields 1, 2 and 5 as its initial date,
                // reports to the fragment's start-date listener, and is shown under the tag
                // dialog_date_picker_from.
                DatePickerDialogFragment.newInstance(edit.startDatePickerListener, edit.startCalendar.get(1), edit.startCalendar.get(2), edit.startCalendar.get(5)).v1(edit.g0(), "dialog_date_picker_from");
                return;
            }

            // Kinds this class does not handle itself go to ClickHandler2's onClick unchanged.
            case 0:
            case 1:
            case 3:
            case 4:
            case 6:
            case 7:
                super.onClick(view);
                return;

            default: {
                MediaBottomSheetFragment bsf = (MediaBottomSheetFragment) this.fragment;
                int i2 = MediaBottomSheetFragment.DEFAULT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bsf, "this$0");
                SelectionHelper selectionHelper = bsf.selector;
                long[] selectedIds = selectionHelper.getSelectedIds();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectedIds, "selector.selectedIds");
                // Sized to the selection count, since each selected id yields exactly one URI or
                // the loop throws.
                ArrayList result = new ArrayList(selectedIds.length);
                nextId:
                for (long selectedId : selectedIds) {
                    MediaAdapter adapter = bsf.adapter;
                    for (Media mediaItem : adapter.items) {
                        if (mediaItem.getId() == selectedId) {
                            result.add(mediaItem.getUri());
                            continue nextId;
                        }
                    }
                    // A selected id with no matching adapter item aborts the whole click here, so
                    // the callback receives nothing.
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                kotlin.jvm.functions.Function1 onMediaSelected = bsf.onMediaSelected;
                // With no callback set, the collected URIs are simply dropped.
                if (onMediaSelected != null) {
                    onMediaSelected.invoke(result);
                }
                return;
            }
        }
    }
}
