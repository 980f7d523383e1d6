/*
 * Reads the workspace's default channel id and returns it as the only extra,
 * "extras.default_channel_id", with no items. A read of 0 is reported as -1, so readers test for
 * -1.
 */
package app.loaders;

import android.content.Context;

import app.database.CursorReader;
import com.zallano.Twist;
import java.util.HashMap;

public class DefaultChannelLoader extends BaseListLoader<Object> {

    public final long workspaceId;

    public DefaultChannelLoader(Context context, long workspaceId) {
        super(context);
        this.workspaceId = workspaceId;
    }


    @Override
    public LoaderResult<Object> buildResult() {
        long id = CursorReader.readFirstLongOrZero(Twist.getFileStore().queryWorkspaceDefaultChannel(workspaceId));
        if (id == 0) {
            id = -1;
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("extras.default_channel_id", id);
        return new LoaderResult<>(null, null, null, extras);
    }
}
