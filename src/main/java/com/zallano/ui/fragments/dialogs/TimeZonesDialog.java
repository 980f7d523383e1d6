/*
 * Shows a list of time zones with the session's zone preselected, using a flipper over the list,
 * empty-text and progress views. The zone table lives in a field. If the table is already set when
 * the view is created, it is shown directly. Otherwise, when the device is online, the dialog
 * registers a local broadcast receiver for the get-timezones action and runs a sync request. The
 * receiver stores the result, fills the adapter and unregisters itself. Offline, the empty view
 * shows a no-connection message instead.
 */
package com.zallano.ui.fragments.dialogs;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialogs.ItemSelectionListener;
import app.list.holders.ClickDispatcher;
import app.ui.base2.HelperFragment;
import app.util2.IntentExtras;
import app.model.Session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.adapters.TimeZonesAdapter;
import ui.TimeZonesSyncRequest;

import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper;

public class TimeZonesDialog extends HelperFragment
{
    @BindView(R.id.recycler)
    public RecyclerView mRecyclerView;

    @BindView(R.id.progress)
    public View         mProgressView;

    @BindView(R.id.empty)
    public TextView     mEmptyView;

    @BindView(R.id.button_negative)
    public Button       mCancelButton;

    public ProgressEmptyRecyclerFlipper flipper;

    /**
     * Read from the session in onCreate and handed to the adapter as the preselected zone; it
     * stays null when there is no session.
     */
    public String        userTimeZone;
    /** The zone picked in the list, stored by the row click (app/dialogs/ItemSelectionListener). */
    public String        selectedTimeZone;
    /**
     * Rows from the sync broadcast. A non-null value at view creation skips the network request.
     */
    public String[][]    timeZones;
    public final TimeZonesAdapter adapter = new TimeZonesAdapter();

    /**
     * Set to null once its single broadcast has been handled.
     */
    public TimeZonesReceiver receiver = new TimeZonesReceiver();


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Context context = requireContext();
        Session session = ((Twist) context.getApplicationContext()).authStore.getSession();
        // Without a session the method returns early, so userTimeZone stays null.
        if (session == null)
            return;

        userTimeZone = session.timeZone;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_time_zones, container, false);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removes the registration made in onViewCreated, so a late broadcast cannot reach views
        // that no longer exist.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        unbinder = ButterKnife.bind(this, view);

        mCancelButton.setOnClickListener(new ClickDispatcher(this, 4));

        adapter.callback = new ItemSelectionListener(this, 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        flipper = new ProgressEmptyRecyclerFlipper(mRecyclerView, mEmptyView, mProgressView);
        flipper.l(true, false);

        // Checked in this order: cached zones, then connectivity, then the error. A recreated view
        // with a loaded table never requests again.
        if (timeZones != null)
        {
            updateTimeZones();
        }
        else if (Twist.getAppComponent(getContext()).networkMonitor.isConnected())
        {
            // This action string must match the case label in TimeZonesReceiver; if only one of
            // them changes, the result is never received.
            IntentFilter filter = new IntentFilter("/v3.9/misc/get_timezones");
            // The receiver is registered before the request runs, so a reply that arrives quickly
            // is not missed.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
            helper.execute(TimeZonesSyncRequest.INSTANCE);
        }
        else
        {
            showError(getContext().getString(R.string.no_connection));
        }
    }


    public final void showError(final String errMsg)
    {
        flipper.l(false, true);
        mEmptyView.setText(errMsg);
    }


    public final void updateTimeZones()
    {
        // The adapter gets both the rows and the zone to highlight before being notified, so one
        // refresh draws the selection.
        adapter.zones = timeZones;
        adapter.selectedZone = userTimeZone;
        adapter.notifyDataSetChanged();
        // Scrolls to the preselected row so the user's current zone is visible when the list
        // opens.
        mRecyclerView.scrollToPosition(adapter.getSelectedPosition());
        flipper.l(false, true);
        flipper.j(adapter);
    }


    public class TimeZonesReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (intent == null || intent.getAction() == null)
                return;

            switch (intent.getAction())
            {
                case "/v3.9/misc/get_timezones":
                {
                    if (IntentExtras.hasError(intent))
                        showError(getContext().getString(R.string.error_msg_couldnt_load_data));

                    // The payload is a two-dimensional string array serialized under
                    // "extras.time_zones".
                    timeZones = (String[][]) intent.getSerializableExtra("extras.time_zones");
                    if (timeZones == null)
                        showError(getContext().getString(R.string.error_msg_couldnt_load_data));

                    updateTimeZones();

                    // Unregisters after the first matching broadcast, so later replies for the
                    // same action are ignored.
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
                    receiver = null;
                }
            }
        }
    }


    public interface OnTimeZoneSelectedListener
    {
        void onTimeZoneSelected(String timeZone);
    }
}
