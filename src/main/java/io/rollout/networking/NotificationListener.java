/*
 * Opens the push stream as soon as it is constructed, on a daemon thread named RO-Push, and reads
 * it line by line. An event: line names the event, and the next blank line fires that name's
 * listeners on the push thread; other lines are ignored. The stream is read only once: when it
 * ends, fails or is closed, closed is set and no reconnect happens here. Listeners added with on
 * after construction can miss events that arrive first.
 */
package io.rollout.networking;

import io.rollout.client.IEnvironment;
import io.rollout.client.Settings;
import io.rollout.logging.Logging;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Follows the environment's push stream (server-sent events) for this app key and calls the
 * listeners of each event name it receives.
 */
public class NotificationListener {

    public interface Listener {
        void onEvent();
    }

    /**
     * CopyOnWriteArrayList lists let the push thread iterate while on adds listeners from another
     * thread.
     */
    private final Map<String, List<Listener>> listeners = new ConcurrentHashMap<>();
    /**
     * One call serves the object's whole life; close cancels it to abort a blocking read.
     */
    private final Call call;
    /**
     * Written by close and by the push thread and read by both, hence volatile.
     */
    private volatile boolean closed;

    public NotificationListener(OkHttpClient client, IEnvironment environment, Settings settings) {
        // Example: push URL P and key K give the request URL P/K.
        Request request = new Request.Builder().url(environment.getPushURL() + "/" + settings.getRoxKey()).build();
        call = client.newCall(request);
        Thread thread = new Thread(this::listen, "RO-Push");
        // A daemon thread does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    public void on(String eventName, Listener listener) {
        List<Listener> list = listeners.get(eventName);
        // The first listener added for a name creates that name's list.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(eventName, list);
        }
        list.add(listener);
    }

    public boolean isConnectionClosed() {
        return closed;
    }

    public void close() {
        // Set before cancel so that the exception the cancel causes in listen is not logged.
        closed = true;
        call.cancel();
    }

    private void listen() {
        try (okhttp3.Response response = call.execute()) {
            ResponseBody body = response.body();
            // A non-success status or a missing body ends listening at once; the finally block
            // still marks the connection closed.
            if (!response.isSuccessful() || body == null) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(body.byteStream(), StandardCharsets.UTF_8));
            String event = null;
            String line;
            // closed is checked before each line, so after close the loop stops at the next line
            // even if the read was not interrupted.
            while (!closed && (line = reader.readLine()) != null) {
                if (line.startsWith("event:")) {
                    // "event:" is six characters, so the line event: x gives the name x.
                    event = line.substring(6).trim();
                } else if (line.isEmpty() && event != null) {
                    List<Listener> list = listeners.get(event);
                    if (list != null) {
                        for (Listener listener : list) {
                            // A listener that throws breaks out of the loop and ends the stream
                            // through the catch below.
                            listener.onEvent();
                        }
                    }
                    // Cleared so that a later blank line does not fire the same event again.
                    event = null;
                }
            }
        } catch (Exception e) {
            // After close, the exception is the expected result of the cancel and is not logged.
            if (!closed) {
                Logging.getLogger().debug("Push connection ended", e);
            }
        } finally {
            closed = true;
        }
    }
}
