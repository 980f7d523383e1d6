/*
 * Reads the user's default channel id from the database and returns it only in the extras map
 * under extras.default_channel_id, leaving the other three LoaderData parts null.
 */
package com.zallano.db.loader;

import android.content.Context;

import com.zallano.Twist;
import com.zallano.db.DbMapper;

import java.util.HashMap;

public class DefaultChannelLoader extends AbsDataLoader<Object> {

    public final long userId;

    public DefaultChannelLoader(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public LoaderData<Object> loadData() {
        long defaultChannelId = DbMapper.readLongOrZero(Twist.getDatabase().queryDefaultChannel(userId));
        // A zero read is reported as -1.
        if (defaultChannelId == 0) {
            defaultChannelId = -1L;
        }
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("extras.default_channel_id", defaultChannelId);
        return new LoaderData<>(null, null, null, extra);
    }

    /**
     * Overridden as a no-op, which silences the base class logging.
     */
    @Override
    public void log(String message) {
    }
}
