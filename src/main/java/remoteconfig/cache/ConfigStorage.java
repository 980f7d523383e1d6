/*
 * Pairs an Android Context with the file name that ConfigReadTask and ConfigWriteTask open, and
 * whose monitor both of them lock.
 */
package remoteconfig.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ConfigStorage {
    public final Context context;
    public final String fileName;
    public static final Map<String, ConfigStorage> instances = new HashMap<>();

    public ConfigStorage(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
