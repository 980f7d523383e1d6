/*
 * Binds SnoozeFragment's views by id, connects click listeners that forward to the fragment's
 * handlers, and collects the seven day buttons into the fragment's list. The constructor keeps
 * each clicked view in a field so that unbind() can detach its listener later. unbind() clears the
 * fragment's fields and the listeners, and a second call throws.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.util.Arrays;

public class SnoozeFragment_ViewBinding implements Unbinder {
  public SnoozeFragment target;

  public View startTimeView;
  public View endTimeView;
  public View snoozeAreaView;
  public View mondayView;
  public View tuesdayView;
  public View wednesdayView;
  public View thursdayView;
  public View fridayView;
  public View saturdayView;
  public View sundayView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with a message
   * naming the field or method.
   */
  public SnoozeFragment_ViewBinding(final SnoozeFragment fragment, View source) {
    target = fragment;

    View view;
    fragment.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    fragment.mSnoozeTitleView = Utils.findRequiredViewAsType(source, R.id.snooze_title, "field 'mSnoozeTitleView'", TextView.class);
    fragment.mSnoozeDescriptionView = Utils.findRequiredViewAsType(source, R.id.snooze_description, "field 'mSnoozeDescriptionView'", TextView.class);
    fragment.mEnableSwitchView = Utils.findRequiredViewAsType(source, R.id.dnd_switch, "field 'mEnableSwitchView'", SwitchCompat.class);
    // The start and end time views are both bound into fields and wired to click handlers, so each
    // is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.dnd_time_start, "field 'mStartTimeView' and method 'onStartTimeClick'");
    fragment.mStartTimeView = Utils.castView(view, R.id.dnd_time_start, "field 'mStartTimeView'", TextView.class);
    startTimeView = view;
    // The debouncing listener from ButterKnife drops rapid repeated clicks before forwarding them
    // to the fragment. The fragment's own checks, such as isEnabled, still apply.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onStartTimeClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dnd_time_end, "field 'mEndTimeView' and method 'onEndTimeClick'");
    fragment.mEndTimeView = Utils.castView(view, R.id.dnd_time_end, "field 'mEndTimeView'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onEndTimeClick(clicked);
      }
    });
    // The snooze area has no field in the fragment; it only needs a click handler, so only its
    // lookup is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.snooze_area, "method 'onSnoozeClick'");
    snoozeAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onSnoozeClick();
      }
    });
    // All seven day buttons forward to the same handler, which tells them apart by view id through
    // dayOffForViewId.
    view = Utils.findRequiredView(source, R.id.day_off_monday, "method 'onDayButtonClick'");
    mondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onDayButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_off_tuesday, "method 'onDayButtonClick'");
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onDayButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_off_wednesday, "method 'onDayButtonClick'");
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onDayButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_off_thursday, "method 'onDayButtonClick'");
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onDayButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_off_friday, "method 'onDayButtonClick'");
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onDayButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_off_saturday, "method 'onDayButtonClick'");
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onDayButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_off_sunday, "method 'onDayButtonClick'");
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onDayButtonClick(clicked);
      }
    });
    // Each day button is looked up a second time to fill the fragment's list. Order here is Monday
    // to Sunday, but the fragment finds days by id, not by position.
    Button[] buttons = new Button[] {
        Utils.findRequiredViewAsType(source, R.id.day_off_monday, "field 'mOffDayButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.day_off_tuesday, "field 'mOffDayButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.day_off_wednesday, "field 'mOffDayButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.day_off_thursday, "field 'mOffDayButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.day_off_friday, "field 'mOffDayButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.day_off_saturday, "field 'mOffDayButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.day_off_sunday, "field 'mOffDayButtonList'", Button.class)
    };
    // Compact the array so that missing buttons are left out of the list.
    int count = 0;
    for (Button button : buttons) {
      if (button != null) {
        buttons[count] = button;
        count++;
      }
    }
    // Example: if all seven buttons are found, count is 7 and the original array is used without
    // copying; a shorter count trims the array to its first count entries.
    Button[] found = count != buttons.length ? Arrays.copyOf(buttons, count) : buttons;
    fragment.mOffDayButtonList = new c<>(found);
  }

  @Override
  public void unbind() {
    SnoozeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the fragment must not touch these views after
    // unbind.
    target.mToolbar = null;
    target.mSnoozeTitleView = null;
    target.mSnoozeDescriptionView = null;
    target.mEnableSwitchView = null;
    target.mStartTimeView = null;
    target.mEndTimeView = null;
    target.mOffDayButtonList = null;

    // Listeners are removed before the references are dropped. This relies on the constructor
    // having stored every one of these views.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    snoozeAreaView.setOnClickListener(null);
    snoozeAreaView = null;
    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    sundayView.setOnClickListener(null);
    sundayView = null;
  }
}
