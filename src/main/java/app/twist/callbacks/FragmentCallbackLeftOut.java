package app.twist.callbacks;

import android.util.Log;
import android.view.MenuItem;

import app.attachment.picker.AttachmentPickerFragment;
import app.crashreports.ReportSender;
import app.crashreports.ReportWithSession;
import app.listeners.CallbackRegistry;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import app.ui.bottomsheet.OnMenuItemSelectedListener;

import java.io.File;
import java.util.Objects;

/**
 * The roles of FragmentCallback that nothing in the program creates it for: the crash-report send continuation
 * (Firebase Crashlytics' internals under scrambled names: app.crashreports, app.listeners, which no file or served
 * package holds) and the menu listener of AttachmentPickerFragment (a twin that stays out). Kept here unchanged and
 * left out of the build (build/excluded.txt, README).
 */
public class FragmentCallbackLeftOut extends FragmentCallback implements Continuation, CallbackRegistry.Callback,
        OnMenuItemSelectedListener {

    public FragmentCallbackLeftOut(Object object) {
        super(object);
    }

    @Override
    public Object then(Task task) {
        Objects.requireNonNull((ReportSender) apply);
        boolean successful;
        if (task.isSuccessful()) {
            ReportWithSession report = (ReportWithSession) task.getResult();
            report.getSessionId();
            Log.isLoggable("FirebaseCrashlytics", 3);
            File file = report.getReportFile();
            // The report file is removed after a successful send. A failed delete does not change
            // the result.
            if (file.delete()) {
                file.getPath();
                Log.isLoggable("FirebaseCrashlytics", 3);
            } else {
                file.getPath();
            }
            successful = true;
        } else {
            task.getException();
            successful = false;
        }
        // The result only reflects whether the task succeeded. A failure is not rethrown.
        return successful;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AttachmentPickerFragment.onMenuItemSelected((AttachmentPickerFragment) apply, item);
        // Clicks are always reported as handled.
        return true;
    }
}
