/*
 * Reads the stored config file and parses it from UTF-8 JSON into a ConfigContainer. It returns
 * null when the file is missing or is not valid JSON.
 */
package remoteconfig.cache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigReadTask implements Callable {
    public final ConfigStorage storage;

    public ConfigReadTask(ConfigStorage configStorage) {
        this.storage = configStorage;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        ConfigStorage configStorage = this.storage;
        // Locks the same storage monitor as ConfigWriteTask, so this read does not overlap a write
        // to the same storage.
        synchronized (configStorage) {
            ConfigContainer configContainer = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = configStorage.context.openFileInput(configStorage.fileName);
                // The buffer is sized from available() and filled with a single read call.
                int available = fileInputStream.available();
                byte[] bytes = new byte[available];
                fileInputStream.read(bytes, 0, available);
                configContainer = ConfigContainer.fromJson(new JSONObject(new String(bytes, "UTF-8")));
            } catch (JSONException | FileNotFoundException unused) {
                // A missing or unparsable file yields no config
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                return configContainer;
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                throw th;
            }
            fileInputStream.close();
            return configContainer;
        }
    }
}
