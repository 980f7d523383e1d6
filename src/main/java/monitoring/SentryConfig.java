package monitoring;

import android.content.Context;

/**
 * What Sentry is set up with: whether it runs at all, its debug logging, and the DSN, environment,
 * release and server name that each report carries.
 */
public final class SentryConfig {
    public final Context context;
    public final boolean enabled;
    public final boolean debug;
    public final String dsn;
    public final String environment;
    public final String release;
    public final String serverName;

    public SentryConfig(Context context, boolean enabled, boolean debug, String dsn, String environment,
                        String release, String serverName) {
        this.context = context;
        this.enabled = enabled;
        this.debug = debug;
        this.dsn = dsn;
        this.environment = environment;
        this.release = release;
        this.serverName = serverName;
    }
}
