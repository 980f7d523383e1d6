/*
 * Acts as one shared callback object for several unrelated listener interfaces, telling its uses
 * apart by the type of the stored receiver and, for apply, by kind. Each callback casts receiver
 * to the type it expects, so a handler must be built with a receiver that matches the interface it
 * is registered for, or the call fails with ClassCastException. The callbacks cover several flows:
 * checking a chosen time-off end date, POSTing gzip JSON to the CCT backend or recording dropped
 * events from a cursor, error list clicks, integration sheet results, copying Sentry options,
 * activating fetched remote config, and setting a snooze start time.
 */
package app.telemetry2;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;

import backend.JsonDecoder;
import backend.ResponseData;
import cct.CctTransport;
import remoteconfig.cache.ConfigCacheClient;
import configcache.ConfigContainer;
import remoteconfig.cache.ConfigStorage;
import datepicking.DateSetListener;
import app.util6.AppUtils;
import app.dialogs.IntegrationsBottomSheet;
import app.encoding.JsonEncoder;
import app.ui.common.FeedbackHelper;
import app.util3.CommonUtils;
import metrics.DropMetrics;
import app.model.AwayMode;
import monitoring.SentryConfig;
import persistence.LocalEventStore;
import remoteconfig.ConfigActivator;
import tasks.PendingTask;
import tasks.TaskContinuation;
import tasks.TaskResults;
import tasks.TaskSuccessContinuation;
import timepicking.TimeSetListener;

import com.google.firebase.abt.AbtException;
import com.google.firebase.encoders.EncodingException;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.adapters.ErrorsAdapter;
import com.zallano.ui.fragments.ErrorTicketCallback;
import com.zallano.ui.fragments.ErrorsFragment;
import com.zallano.ui.fragments.SnoozeDndFragment;
import com.zallano.ui.fragments.TimeOffEditFragment;
import com.zallano.ui.util.composer.core.Composer;
import com.zallano.ui.util.composer.core.ReferenceComposer;

import io.melnolor.datetimepicker.date.DatePicker;
import io.melnolor.datetimepicker.time.TimePicker;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared callback whose behaviour for {@link #apply(Object)} depends on {@link #kind};
 * the other callbacks each work on their own receiver type.
 */
public final class CallbackHandler implements Sentry.OptionsConfiguration, LocalEventStore.StoreFunction, TaskContinuation, TaskSuccessContinuation, DateSetListener, ErrorsAdapter.OnItemClickListener, TimeSetListener, FragmentResultListener {
    /**
     * Read only by apply: 1 selects the HTTP transport path and any other value selects the cursor
     * loop; the other callbacks ignore it.
     */
    public final int kind;
    /**
     * Cast by each callback to the type it needs; the object is held as given and never replaced.
     */
    public final Object receiver;

    public CallbackHandler(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        TimeOffEditFragment fragment = (TimeOffEditFragment) this.receiver;
        Calendar calendar = Calendar.getInstance();
        // set changes only year, month (zero-based, as Calendar expects) and day, so the current
        // time of day remains until clearTimeFields runs.
        calendar.set(year, month, dayOfMonth);
        AppUtils.clearTimeFields(calendar);
        // Both checks are strict, so picking today fails the first and picking the same day as the
        // start fails the second; either failure shows a toast and changes no state.
        if (!calendar.after(fragment.todayCalendar)) {
            FeedbackHelper.showFragmentToastRes(fragment, R.string.time_off_error_until_date_future);
        } else if (!calendar.after(fragment.fromCalendar)) {
            FeedbackHelper.showFragmentToastRes(fragment, R.string.time_off_error_until_date_after);
        } else {
            // untilCalendar and awayMode are both updated before updateDateLabels, so the labels
            // read the new date.
            fragment.untilCalendar.setTime(calendar.getTime());
            AwayMode awayMode = fragment.awayMode;
            Date time = calendar.getTime();
            fragment.awayMode = AwayMode.copyWith(awayMode, null, null, time, 3);
            fragment.updateDateLabels();
        }
    }

    @Override
    public Object apply(Object obj) {
        // The try lets checked exceptions from openConnection, getResponseCode or the decoder
        // leave apply unchecked through sneakyThrow.
        try {
            // Kind 1 sends a request to the CCT backend; any other kind records events dropped as too old.
            switch (this.kind) {
                case 1:
                    CctTransport cctTransport = (CctTransport) this.receiver;
                    CctTransport.Request request = (CctTransport.Request) obj;
                    CommonUtils.logFormatted("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(cctTransport.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here; a 301, 302 or 307 goes back to the caller
                    // with its Location URL.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.3"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // The body is gzipped while it is written, matching the Content-Encoding
                    // header, and closing the streams writes the gzip trailer before the response
                    // code is read.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                        ((JsonEncoder) cctTransport.serializer).encode(request.body, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                    } catch (ConnectException | UnknownHostException connectError) {
                        CommonUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
                        return new CctTransport.Response(500, null, 0L);
                    } catch (EncodingException | IOException encodeError) {
                        CommonUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", encodeError);
                        return new CctTransport.Response(400, null, 0L);
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    CommonUtils.prefixTag("CctTransportBackend");
                    httpURLConnection.getHeaderField("Content-Type");
                    CommonUtils.prefixTag("CctTransportBackend");
                    httpURLConnection.getHeaderField("Content-Encoding");
                    CommonUtils.prefixTag("CctTransportBackend");
                    // Any other non-200 code returns only the code; for example 404 gives
                    // Response(404, null, 0).
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        URL url = new URL(httpURLConnection.getHeaderField("Location"));
                        return new CctTransport.Response(responseCode, url, 0L);
                    } else if (responseCode != 200) {
                        return new CctTransport.Response(responseCode, null, 0L);
                    }
                    // The body is unzipped only when the response Content-Encoding is exactly
                    // "gzip"; otherwise the raw stream is read.
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream)
                                 : inputStream) {
                        // The decoded nextRequestMillis is passed on in the response for the
                        // caller to use.
                        long nextRequestMillis = ((ResponseData) JsonDecoder.decode(new BufferedReader(new InputStreamReader(responseStream)))).nextRequestMillis;
                        return new CctTransport.Response(responseCode, null, nextRequestMillis);
                    }
                default:
                    // Each cursor row becomes its own recordDrop call, taking the count from
                    // column 0 and the string from column 1; an empty cursor records nothing and
                    // the result is always null.
                    LocalEventStore eventStore = (LocalEventStore) this.receiver;
                    Cursor cursor = (Cursor) obj;
                    while (cursor.moveToNext()) {
                        int droppedCount = cursor.getInt(0);
                        eventStore.recordDrop(droppedCount, DropMetrics.DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                    }
                    return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw lets the compiler accept this branch
            // without a return value.
            throw sneakyThrow(thrown);
        }
    }

    public void onItemClick(View view, int position, long id) {
        ErrorsFragment errorsFragment = (ErrorsFragment) this.receiver;
        // An id of -1 clears all errors through the application component; any other id uses
        // position as an index into the adapter's items.
        if (id == -1L) {
            ((Twist) errorsFragment.requireContext().getApplicationContext()).component.errorsManager.clearErrors();
        } else {
            ErrorsAdapter errorsAdapter = errorsFragment.errorsAdapter;
            errorsFragment.errorActions.post(new ErrorTicketCallback(errorsAdapter.items.get(position), 0));
            // -1 is Activity.RESULT_OK, telling the calling activity an error was picked.
            errorsFragment.requireActivity().setResult(-1);
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // A null composer holder throws; a missing bundle entry or null action means the sheet
        // closed without an action, so focus and the keyboard come back.
        ReferenceComposer composer = (ReferenceComposer) this.receiver;
        IntegrationsBottomSheet.BridgeActionResult bridgeActionResult = (IntegrationsBottomSheet.BridgeActionResult) bundle.getParcelable("bridge_action_result");
        Composer.TextHolder textHolder = composer.holder;
        if (textHolder == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        ReferenceComposer.ComposerHolder composerHolder = (ReferenceComposer.ComposerHolder) textHolder;
        IntegrationsBottomSheet.BridgeActionResult.BridgeAction action = bridgeActionResult != null ? bridgeActionResult.action : null;
        if (action == null) {
            composerHolder.getEditText().requestFocus();
            composer.showKeyboard(composerHolder);
            return;
        }
        // ComposerAppend adds its text at the end of the current text; Finished dismisses the
        // sheet only when shouldFinish is true, and any other action does nothing.
        if (action instanceof IntegrationsBottomSheet.BridgeActionResult.BridgeAction.ComposerAppend) {
            composerHolder.getEditText().getText().append(((IntegrationsBottomSheet.BridgeActionResult.BridgeAction.ComposerAppend) bridgeActionResult.action).text);
        } else if ((action instanceof IntegrationsBottomSheet.BridgeActionResult.BridgeAction.Finished) && ((IntegrationsBottomSheet.BridgeActionResult.BridgeAction.Finished) action).shouldFinish) {
            composer.bottomSheets.dismiss("IntegrationsBottomSheetFragment");
            composer.showKeyboard(composerHolder);
        }
    }

    @Override
    public void configure(SentryOptions sentryOptions) {
        // Each field is copied unchanged; an options object that is not SentryAndroidOptions fails
        // the cast.
        SentryConfig sentryConfig = (SentryConfig) this.receiver;
        ((SentryAndroidOptions) sentryOptions).setDebug(sentryConfig.debug);
        ((SentryAndroidOptions) sentryOptions).setDsn(sentryConfig.dsn);
        ((SentryAndroidOptions) sentryOptions).setEnvironment(sentryConfig.environment);
        ((SentryAndroidOptions) sentryOptions).setRelease(sentryConfig.release);
        ((SentryAndroidOptions) sentryOptions).setServerName(sentryConfig.serverName);
    }

    @Override
    public PendingTask onTaskSuccess(Object obj) {
        // Completes with the captured receiver, ignoring the incoming value.
        return TaskResults.completed(this.receiver);
    }

    @Override
    public Object onTaskComplete(PendingTask task) {
        // Returns true whenever the task succeeded, even if the result is null or the experiments
        // fail to parse; false only when it failed.
        ConfigActivator configActivator = (ConfigActivator) this.receiver;
        boolean activated;
        if (task.succeeded()) {
            ConfigCacheClient configCacheClient = configActivator.cacheClient;
            // The cached task is reset and the storage file deleted, each under that object's
            // lock, so later reads do not see the old cached config.
            synchronized (configCacheClient) {
                configCacheClient.cachedTask = TaskResults.completed(null);
            }
            ConfigStorage configStorage = configCacheClient.storage;
            synchronized (configStorage) {
                configStorage.context.deleteFile(configStorage.fileName);
            }
            if (task.result() != null) {
                JSONArray experimentDescriptions = ((ConfigContainer) task.result()).experiments;
                // The ABT integration may be absent; then the experiments are skipped, and parse
                // errors are only logged.
                if (configActivator.abtIntegration != null) {
                    try {
                        configActivator.abtIntegration.setExperiments(ConfigActivator.parseExperiments(experimentDescriptions));
                    } catch (JSONException parseError) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", parseError);
                    } catch (AbtException ignored) {
                        // Failures to update ABT experiments are ignored.
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            activated = true;
        } else {
            activated = false;
        }
        return activated;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Always updates the start calendar and start view; the end calendar is passed alongside
        // it.
        SnoozeDndFragment fragment = (SnoozeDndFragment) this.receiver;
        fragment.updateTime(fragment.startCalendar, fragment.endCalendar, fragment.startTimeView, hourOfDay, minute);
    }

    /** Rethrows any throwable without declaring it, so checked exceptions pass through {@link #apply(Object)}. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as is; the RuntimeException
        // return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
