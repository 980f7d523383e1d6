package app.utils;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

import com.zallano.engine.analytics.AnalyticsManager;

/**
 * Run by UserSatisfactionSurveyPresenter after a positive answer (rate or feedback). The survey is the session's
 * scheduled "android_google_rate" banner (PostDetailFragment offers it only while the session holds it), so, like any
 * banner the user has acted on, it is marked seen.
 */
public final class LayoutInflaterHelper implements ResponseHandler {
    public static final LayoutInflaterHelper INSTANCE = new LayoutInflaterHelper();

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        syncService.markBannerAsSeen("android_google_rate", 2);
    }
}
