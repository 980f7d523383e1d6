/*
 * Feeds a RecyclerView with ErrorItems and picks each row's holder from the item's type. Error
 * rows show a title and, when the ticket carries an error, a formatted code-and-message line.
 * Callers fill items, set the flags and listener, and then notify the adapter themselves, because
 * nothing here refreshes rows when a field changes. Taps on the retry or discard button reach
 * listener through RetryClickListener or DiscardClickListener, with the tapped row's item.
 */
package com.zallano.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;

import format.CounterFormatter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.sync.SyncTicket;
import app.util5.AppUtils;

/**
 * Lists one sync-state row (view type 0) and error rows (types 1 and 2); any other type makes
 * onCreateViewHolder throw. The state row's text comes from online, postponed and live, not from its
 * ErrorItem.
 */
public class ErrorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Position, id and view type are all read from this list, so any change to it needs a matching
     * notify call from the caller.
     */
    public final List<ErrorItem> items = new ArrayList<>();

    /**
     * Resolved once from the theme's colorSuccess attribute and used for the running and connected
     * texts.
     */
    public final ColorStateList successColor;

    /**
     * Resolved once from colorAlert and used for the no-connection, blocked and disconnected
     * texts.
     */
    public final ColorStateList alertColor;

    /**
     * When false, the state row shows the no-connection text whatever postponed holds.
     */
    public boolean online;

    public boolean blocked;

    public boolean live;

    /**
     * While null, taps on both buttons have no effect.
     */
    public ErrorActionListener listener;

    /** Whether the sync of the listed errors is postponed (the loader's "extras.postpone"). */
    public boolean postponed;

    public interface ErrorActionListener {
        /** A tap on a row's retry or discard button, with that row's item. */
        void onErrorClick(ErrorItem item);
    }

    /**
     * The error screen's click callbacks (discard, retry): the view, the row's position and its id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public ErrorsAdapter(Context context) {
        // With stable ids on, the ErrorItem ids in items must be unique. Both colours are read
        // from the context's theme once, here.
        setHasStableIds(true);
        this.successColor = AppUtils.getThemeColorStateList(context.getTheme(), R.attr.colorSuccess);
        this.alertColor = AppUtils.getThemeColorStateList(context.getTheme(), R.attr.colorAlert);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this id with stable ids to match rows across changes, so duplicate ids
        // confuse that matching.
        return this.items.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is also the view type, so a value other than 0, 1 or 2 reaches
        // onCreateViewHolder and throws there.
        return this.items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new StateHolder(inflater, parent);
        } else if (viewType == 1 || viewType == 2) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ErrorHolder holder = new ErrorHolder(inflater, parent);
            // Type 2 rows hide the subtitle once, at creation. Holders are only
            // reused for the same view type, so bind never has to restore it.
            if (viewType != 1) {
                holder.mSubtitle.setVisibility(View.GONE);
            }
            return holder;
        } else {
            throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type: ", viewType));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's view type, which fixed the holder class at creation, so each
        // cast below matches.
        int type = holder.getItemViewType();
        if (type == 0) {
            StateHolder item = (StateHolder) holder;
            // Offline wins over postponed, and postponed wins over running. Retry
            // shows only when online and postponed.
            if (!this.online) {
                item.mGeneral.setText(R.string.synchronization_no_connection);
                item.mGeneral.setTextColor(this.alertColor);
                item.mButtonRetry.setVisibility(View.GONE);
            } else if (this.postponed) {
                item.mGeneral.setText(R.string.synchronization_blocked);
                item.mGeneral.setTextColor(this.alertColor);
                item.mButtonRetry.setVisibility(View.VISIBLE);
            } else {
                item.mGeneral.setText(R.string.synchronization_running);
                item.mGeneral.setTextColor(this.successColor);
                item.mButtonRetry.setVisibility(View.GONE);
            }
            // The second line is independent of the first. For example, online false and live true
            // gives the no-connection text in the alert colour above the connected text in the
            // success colour.
            TextView textView = item.mLive;
            if (this.live) {
                textView.setText(R.string.synchronization_connected);
                textView.setTextColor(this.successColor);
                return;
            }
            textView.setText(R.string.synchronization_disconnected);
            textView.setTextColor(this.alertColor);
        } else if (type == 1 || type == 2) {
            ErrorHolder errorHolder = (ErrorHolder) holder;
            ErrorItem item = this.items.get(position);
            errorHolder.mTitle.setText(item.title);
            // Starts as null so that a reused holder's text is cleared when the ticket has no
            // error.
            CharSequence error = null;
            // item.error itself must not be null; only its inner error may be.
            if (item.error.error != null) {
                CharSequence source = errorHolder.itemView.getResources().getText(R.string.synchronization_error_text);
                // Code and message are added under the names error_code and error_message to the
                // synchronization_error_text resource before build produces the text.
                CounterFormatter formatter = new CounterFormatter(source);
                formatter.addArgument("error_code", item.error.error.code);
                formatter.addArgument("error_message", item.error.error.message);
                error = formatter.build();
            }
            errorHolder.mText.setText(error);
        }
    }

    /**
     * Immutable row model. For type 0 only id and type are read, and title and error are ignored.
     */
    public static class ErrorItem {
        public final long id;

        public final String title;

        public final int type;

        public final SyncTicket error;

        public ErrorItem(long id, int type, String title, SyncTicket error) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.error = error;
        }
    }

    /**
     * Inner class, so it can reach the adapter through its adapter field. It inflates
     * list_item_error and attaches the discard listener once at creation, so rebinding never adds
     * listeners again.
     */
    public class ErrorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_discard)
        public View mButtonDiscard;
        @BindView(R.id.tv_subtitle)
        public TextView mSubtitle;
        @BindView(R.id.tv_text)
        public TextView mText;
        @BindView(R.id.tv_title)
        public TextView mTitle;

        // Enclosing adapter, read by the discard click listener.
        final ErrorsAdapter adapter = ErrorsAdapter.this;

        public ErrorHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_error, parent, false));
            // Must run before setOnClickListener, because mButtonDiscard stays null until the
            // binding fills it.
            ButterKnife.bind(this, this.itemView);
            this.mButtonDiscard.setOnClickListener(new DiscardClickListener(this));
        }
    }

    /**
     * Inflates list_item_error_state and attaches a RetryClickListener once at creation. The
     * listener reads this holder's adapter field on each click.
     */
    public class StateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_retry)
        public View mButtonRetry;
        @BindView(R.id.tv_general)
        public TextView mGeneral;
        @BindView(R.id.tv_live)
        public TextView mLive;

        // Enclosing adapter, read by the retry click listener.
        final ErrorsAdapter adapter = ErrorsAdapter.this;

        public StateHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_error_state, parent, false));
            ButterKnife.bind(this, this.itemView);
            this.mButtonRetry.setOnClickListener(new RetryClickListener(this));
        }
    }
}
