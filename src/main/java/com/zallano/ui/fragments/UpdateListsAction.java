/*
 * Pushes a new set of message list items and users into the adapter, then calls the flipper, as a
 * no-argument function returning Unit. When either the items or the user map is null, the adapter
 * keeps its contents, but the flipper call still runs.
 */
package com.zallano.ui.fragments;

import app.ui.adapters.MessageListAdapter;
import app.model.User2;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class UpdateListsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper flipper;
    public final MessageListAdapter adapter;
    public final List<MessageListAdapter.AdapterItem> items;
    public final Map<Long, User2> itemMap;


    public UpdateListsAction(MessageListAdapter adapter, List<MessageListAdapter.AdapterItem> items,
                             Map<Long, ? extends User2> itemMap, io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper flipper) {
        super(0);
        this.adapter = adapter;
        this.items = items;
        // The unchecked cast changes nothing at runtime; the field refers to the same map that was
        // passed in.
        this.itemMap = (Map<Long, User2>) itemMap;
        this.flipper = flipper;
    }

    @Override
    public Object invoke() {
        return g();
    }

    public Object g() {

        MessageListAdapter adapter = this.adapter; 
        List items = this.items; 
        Map itemMap = this.itemMap; 
        MessageListAdapter messageListAdapter = adapter;

        if (items == null || itemMap == null) {
        } else {
            // Clearing before addAll replaces the contents rather than appending, so passing the
            // same items twice does not duplicate them.
            messageListAdapter.items.clear();
            messageListAdapter.items.addAll(items);

            // Users are replaced the same way, keyed by id, so the adapter drops entries missing
            // from the new map.
            messageListAdapter.usersById.clear();
            messageListAdapter.usersById.putAll(itemMap);

            if (!messageListAdapter.items.isEmpty()) {
                Objects.requireNonNull(zj.v_2.H0(messageListAdapter.items));
            }

            
            messageListAdapter.a.b();
        }

        flipper.l(false, true);
        return kotlin.Unit.INSTANCE;
    }
}
