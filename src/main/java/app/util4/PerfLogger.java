/*
 * Keeps one process-wide logger, created lazily, that shares the single CommonUtils instance and
 * writes formatted messages to the Android error log only while enabled is true. enabled starts
 * false, so nothing is logged until it is set.
 */
package app.util4;

import android.util.Log;

import java.util.Locale;
import java.util.Objects;

public class PerfLogger {
    /**
     * volatile lets getInstance read a fully built instance outside the lock in its double-checked
     * path.
     */
    public static volatile PerfLogger instance;

    public final CommonUtils logger;
    public boolean enabled;

    public PerfLogger() {
        super();

        this.enabled = false;
        CommonUtils wrapper;
        // Locking on CommonUtils.class means two PerfLogger constructions racing here still end up
        // sharing one CommonUtils.
        synchronized(CommonUtils.class) {
            if(CommonUtils.instance == null) {
                CommonUtils.instance = new CommonUtils();
            }
            wrapper = CommonUtils.instance;
        }
        this.logger = wrapper;
    }

    /**
     * The first check skips the lock once an instance exists. The second check, inside the lock,
     * stops a thread that waited on the lock from replacing an instance another thread just
     * created.
     */
    public static PerfLogger getInstance() {
        PerfLogger instance;
        if(PerfLogger.instance != null) {
            instance = PerfLogger.instance;
        }
        else {
            synchronized(PerfLogger.class) {
                if(PerfLogger.instance == null) {
                    PerfLogger.instance = new PerfLogger();
                }
                instance = PerfLogger.instance;
            }
        }
        return instance;
    }

    public void logVerbose(String message) {
        if(this.enabled) {
            Objects.requireNonNull(this.logger);
        }
    }

    public void logError(String format, Object... args) {
        if(this.enabled) {
            CommonUtils commonUtils = this.logger;
            // A fixed English locale keeps numbers the same on every device: %.2f of 1.5 gives
            // "1.50", never "1,50".
            Locale local = Locale.ENGLISH;
            String messageString = String.format(local, format, args);
            Objects.requireNonNull(commonUtils);
            Log.e("FirebasePerformance", messageString);
        }
    }

    public void logWarning(String message) {
        if(this.enabled) {
            Objects.requireNonNull(this.logger);
        }
    }
}
