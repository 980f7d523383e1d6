/*
 * Response handler that runs a search for a fixed query by queueing a SearchTask on the sync
 * service's executor. Only the SyncService argument of handle is used.
 */
package app.viewmodel;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import kotlin.jvm.internal.Intrinsics;
import app.notification.NativeNotificationManager;
import app.sync.SearchTask;
import app.sync.SyncService;

public final class SearchQueryTask implements ResponseHandler {
    public final SearchViewModel parent;
    public final String query;

    public SearchQueryTask(SearchViewModel searchViewModel, String query) {
        this.parent = searchViewModel;
        this.query = query;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        enqueueSearch(syncService);
    }

    /**
     * Reads the parent's last workspace id, current query and pending query at call time. These
     * values go to the SearchTask together with this task's query.
     */
    public final void enqueueSearch(SyncService manager) {
        Intrinsics.checkNotNullExpressionValue(manager, "manager");
        long workspaceId = this.parent.lastWorkspaceId;
        String searchQuery = this.query;
        SearchViewModel searchViewModel = this.parent;
        String currentQuery = searchViewModel.query;
        String pendingQuery = searchViewModel.pendingQuery;
        // Rejects a null query before the task name is built.
        Intrinsics.checkNotNullParameter(searchQuery, "query");
        // The task name is search: followed by the query; for example, the query budget gives
        // search: budget.
        String taskName = Intrinsics.stringPlus("search: ", searchQuery);
        manager.executor.execute(new SearchTask(taskName, manager, 1, workspaceId, searchQuery, currentQuery, pendingQuery));
    }
}
