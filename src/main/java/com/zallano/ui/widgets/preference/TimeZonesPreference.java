/*
 * Dialog preference for picking a time zone from a list loaded through the host activity. When the
 * dialog content is bound, the list is filled from zones kept from an earlier load. Otherwise,
 * when online, it registers a local broadcast receiver and asks engineActivity to run
 * TimeZonesSyncRequest, and the receiver stores the zones, fills the list and unregisters itself.
 * When offline it shows a no-connection message.
 */
package com.zallano.ui.widgets.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.adapters.TimeZonesAdapter;
import com.zallano.ui.fragments.ChannelOrTimeZoneSelectListener;

import java.util.Objects;

import ui.TimeZonesSyncRequest;
import app.util2.IntentExtras;

public class TimeZonesPreference extends EngineDialogPreference {

    @BindView(R.id.recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    public View mProgressView;
    @BindView(R.id.empty)
    public TextView mEmptyView;

    /**
     * Kept across dialog openings, so only the first successful load sends a request; null means
     * not loaded yet.
     */
    public String[][] timeZones;
    public String timeZoneQuery;

    public final TimeZonesAdapter adapter = new TimeZonesAdapter();
    public io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper flipper;

    /**
     * Set to null once a result arrives; bindMessageView recreates it when another request is
     * needed.
     */
    public BroadcastReceiver receiver = new TimeZonesReceiver();

    {
        // Runs after the base constructors, so this layout replaces any layout read from
        // attributes.
        layoutResId = R.layout.dialog_preference_time_zones;
    }

    public TimeZonesPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindMessageView(View contentView) {
        super.bindMessageView(contentView);

        // Fills the @BindView fields from the inflated dialog layout, so it must come before any
        // use of them below.
        ButterKnife.bind(this, contentView);

        adapter.callback = new ChannelOrTimeZoneSelectListener(this, 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        flipper = new io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper(mRecyclerView, mEmptyView, mProgressView);
        flipper.l(true, false);

        // Request time zones unless they were already loaded, otherwise populate the adapter
        if (timeZones == null) {
            boolean networkStatus = Twist.getAppComponent(getContext()).isOnline();
            if (networkStatus) {
                // The receiver's switch matches this same action name.
                final IntentFilter intentFilter = new IntentFilter("/v3.9/misc/get_timezones");
                // Example: a first load that returned no zones left receiver and timeZones both
                // null, so reopening the dialog builds a new receiver here.
                if (receiver == null) {
                    receiver = new TimeZonesReceiver();
                }
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);

                final TimeZonesSyncRequest config = TimeZonesSyncRequest.INSTANCE;
                // engineActivity is set only while attached; requesting without it fails at once.
                if (engineActivity != null) {
                    engineActivity.applyConfig(config);
                } else {
                    throw new IllegalStateException("run sync action without activity");
                }
            } else {
                showError(getContext().getString(R.string.no_connection));
            }
        } else {
            // With cached zones the list is filled at once and nothing is registered.
            populateAdapter();
        }
    }

    @Override
    public void onPrepareBuilder(AlertDialog.Builder builder) {
        // showDialog already added the positive button; clearing its text drops it and leaves only
        // the negative button.
        builder.setPositiveButton(null, null); // remove "ok" button
    }

    public final void showError(String message) {
        flipper.l(false, true);
        mEmptyView.setText(message);
    }

    public final void populateAdapter() {
        adapter.zones = timeZones;
        adapter.selectedZone = timeZoneQuery;
        adapter.notifyDataSetChanged();
        // Scrolls to the position the adapter reports for the selected zone.
        mRecyclerView.scrollToPosition(adapter.getSelectedPosition());
        flipper.l(false, true);
        flipper.j(adapter);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Only a receiver still waiting is unregistered; after a result it is already null.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    public class TimeZonesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            final String action = intent.getAction();
            switch (Objects.requireNonNull(action)) {
                case "/v3.9/misc/get_timezones":
                    if (IntentExtras.hasError(intent)) {
                        showError(getContext().getString(R.string.error_msg_couldnt_load_data));
                    }
                    // The zones arrive as a serialized String[][] under this key.
                    timeZones = (String[][]) intent.getSerializableExtra("extras.time_zones");
                    if (timeZones == null) {
                        showError(getContext().getString(R.string.error_msg_couldnt_load_data));
                    }
                    populateAdapter();
                    // Handles one result per registration: the receiver unregisters itself and is
                    // dropped.
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
                    receiver = null;
                    break;
            }
        }
    }

    public TimeZonesPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dialogPreferenceStyle);
    }

    public TimeZonesPreference(Context context) {
        this(context, null);
    }
}
