/*
 * Lets one target object answer four callback interfaces. Each method casts the stored target to
 * the one type its callback needs, so an instance works only for the callback that matches its
 * target, and any other call fails with ClassCastException. The four callbacks register a deferred
 * logger under the proxy's lock, route an action-sheet result into the reference composer, feed a
 * picked end time to the snooze screen, and forward a Boolean to RemoteConfigManager.a.
 */
package app.telemetry2;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.zallano.integrations.model.Integration;
import com.zallano.ui.fragments.SnoozeDndFragment;
import com.zallano.ui.util.composer.core.Composer;
import com.zallano.ui.util.composer.core.ReferenceComposer;

import app.conversation.detail.IntegrationSheetFactory;
import app.conversation.detail.IntegrationsSheetHost;
import app.dialogs.ActionsBottomSheet;
import app.model.LinkType;
import app.model.Reference;
import app.timepicker.TimeSetListener;

import io.melnolor.datetimepicker.time.TimePicker;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import crashreport.DeferredLoggerProxy;

import deferred.DeferredLogger;
import deferred.DeferredLoggerReceiver;
import deferred.PlaceholderReceiver;

import tasks.ResultCallback;

/**
 * Members of CallbackAdapter that nothing in the program creates an adapter for: two that stand on other libraries'
 * internals under scrambled names (Crashlytics' deferred analytics proxy, Firebase Performance's remote config), and
 * the R8 copies of two Kotlin lambdas that stand in their own classes (ReferenceComposer's ActionsResultListener, the
 * snooze screen's endTimeListener). This class stays out of the build (README, "Not in the build yet").
 */
public class CallbackAdapterLeftOut extends CallbackAdapter
        implements DeferredLoggerReceiver, ResultCallback, FragmentResultListener, TimeSetListener {

    /**
     * Nothing is checked here: the target is kept as this.target, and a mismatched type only
     * surfaces when a callback casts it.
     */
    public CallbackAdapterLeftOut(Object target) {
        super(target);
    }

    /**
     * While the proxy still holds a PlaceholderReceiver, the listener is also queued in
     * pendingLoggers; in every case it is then passed to the current receiver.
     */
    @Override
    public void setDeferredLogger(DeferredLogger listener) {
        DeferredLoggerProxy controller = (DeferredLoggerProxy) this.target;

        // Locking the proxy stops the placeholder check, the queueing and the hand-off from
        // interleaving with other code that synchronizes on the same proxy.
        synchronized (controller) {
            if (controller.receiver instanceof PlaceholderReceiver) {
                controller.pendingLoggers.add(listener);
            }
            controller.receiver.setDeferredLogger(listener);
        }
    }

    /**
     * The result's choices are tried in order: an integration wins over a reference type, which
     * wins over onlyDismiss. A missing result, or one with none of these set, changes nothing.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        ReferenceComposer composer = (ReferenceComposer) this.target;
        Intrinsics.checkNotNullParameter(composer, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "$noName_0");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        ActionsBottomSheet.ActionResult result = bundle.getParcelable("action_result:value");
        Integration integration = result == null ? null : result.integration;
        LinkType type = result == null ? null : result.referenceType;
        Composer.TextHolder textHolder = composer.holder;
        // The holder is required before any branch runs, so a null holder throws even when the
        // result is missing or asks for nothing.
        if (textHolder == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        ReferenceComposer.ReferenceHolder holder = (ReferenceComposer.ReferenceHolder) textHolder;
        // An integration drops the reference being typed and opens the integrations sheet under
        // its fixed tag instead of inserting anything.
        if (integration != null) {
            composer.removeCurrentReference();
            IntegrationsSheetHost sheetHost = composer.integrationsSheetHost;
            sheetHost.show("IntegrationsBottomSheetFragment", new IntegrationSheetFactory(integration, sheetHost));
            return;
        }
        if (type != null) {
            composer.selectReference(new Reference(type));

            holder.getInputView().requestFocus();
            composer.restoreFocus(holder);
            return;
        }
        boolean onlyDismiss = result != null && result.onlyDismiss;
        if (onlyDismiss) {
            holder.getInputView().requestFocus();
            composer.restoreFocus(holder);
        }
    }

    /**
     * The end calendar goes to setTimeIfValid along with the start calendar and the end-time view,
     * and that call decides whether hour and minute are accepted; an uninitialized endTimeView
     * throws before that.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        SnoozeDndFragment snoozeDndFragment = (SnoozeDndFragment) this.target;
        int defaultValue = SnoozeDndFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(snoozeDndFragment, "this$0");
        Calendar endCalendar = snoozeDndFragment.endCalendar;
        Intrinsics.checkNotNullExpressionValue(endCalendar, "endCalendar");
        Calendar startCalendar = snoozeDndFragment.startCalendar;
        Intrinsics.checkNotNullExpressionValue(startCalendar, "startCalendar");
        TextView textView = snoozeDndFragment.endTimeView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("endTimeView");
            throw null;
        }
        snoozeDndFragment.setTimeIfValid(endCalendar, startCalendar, textView, hour, minute);
    }

    /**
     * A non-Boolean argument throws ClassCastException before RemoteConfigManager.a is reached.
     */
    @Override
    public void accept(Object o) {
        RemoteConfigManager.a((RemoteConfigManager) this.target, (Boolean) o);
    }
}
