/*
 * Holds the state of an actions picker. The picker lists three fixed reference kinds (user,
 * channel and post) and a set of integrations, each marked visible or not. ActionsState is an
 * immutable snapshot whose constructor derives isEmpty, a name-sorted integration list and a
 * single selection from the lists and flags passed in. The view model keeps the current snapshot
 * in a MutableStateFlow. IntegrationItemMapper uses matchesIgnoreCase against a snapshot's query
 * to decide which integrations are visible. Chosen actions pass through one ResultSink, which is
 * also exposed as the ResultView field actions.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.dialogs.ActionsBottomSheet;
import app.livedata.ResultSink;
import app.events.ResultView;
import app.files.AppUtils;
import app.model.LinkType;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.integrations.model.Integration;
import com.zallano.viewmodel.IntegrationsManager;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ActionsViewModel extends AndroidViewModel {
    /**
     * Built once in the constructor from string resources, with every item visible. The initial
     * state holds this same list instance.
     */
    public final List<ActionItem.ReferenceItem> references;
    public Job channelWorkspaceJob;
    /**
     * Read from the application context. That context must be the Twist class, or the cast in the
     * constructor throws ClassCastException.
     */
    public final IntegrationsManager integrationsManager;
    public Flow<ActionsState> uiState;
    /**
     * Starts at -1, the value the intent filters in this package reject as an invalid workspace
     * id.
     */
    public long workspaceId = -1;
    /**
     * Current snapshot. It starts with all three references visible and no integrations, so
     * hasActions is true, hasIntegrations is false, isEmpty is false and singleSelection is null.
     */
    public final MutableStateFlow<ActionsState> state;
    public final ResultSink<ActionsBottomSheet.Action> actionSink;
    /**
     * Same object as actionSink, typed as ResultView.
     */
    public final ResultView<ActionsBottomSheet.Action> actions;

    /**
     * The viewModel argument is not used. Case is ignored, and an empty query is contained in
     * every string, so an empty query matches every name. For example, name "Calendar" with query
     * "CAL" returns true.
     */
    public static final boolean matchesIgnoreCase(ActionsViewModel viewModel, String name, String query) {
        return kotlin.text.StringsKt.contains(name, query, true);
    }

    public ActionsViewModel(Application application) {
        super(application);
        // The trailing 4 sets the visible bit of the mask constructor, so each reference starts
        // with isVisible true whatever the boolean argument says.
        ActionItem.ReferenceItem[] items = new ActionItem.ReferenceItem[3];
        String string = application.getString(R.string.reference_user_title);
        items[0] = new ActionItem.ReferenceItem(string, LinkType.USER, false, 4);
        String string1 = application.getString(R.string.reference_channel_title);
        items[1] = new ActionItem.ReferenceItem(string1, LinkType.CHANNEL, false, 4);
        String string2 = application.getString(R.string.reference_post_title);
        items[2] = new ActionItem.ReferenceItem(string2, LinkType.POST, false, 4);
        this.references = AppUtils.listOf(items);
        this.integrationsManager = ((Twist) application.getApplicationContext()).integrationsManager;
        // 124: integration list and all flags take their defaults
        this.state = StateFlowKt.MutableStateFlow(new ActionsState("", this.references, null, false, false, false, false, 124));
        this.actionSink = new ResultSink<>();
        this.actions = this.actionSink;
    }

    /**
     * Orders IntegrationItems by integration name using Kotlin's compareValues, which places a
     * null name before any non-null one. Both arguments are cast to IntegrationItem, so sorting
     * any other element type throws ClassCastException.
     */
    public static final class IntegrationNameComparator<T> implements Comparator {
        @Override
        public final int compare(Object o, Object o1) {
            return ComparisonsKt.compareValues(((ActionItem.IntegrationItem) o).integration.getName(), ((ActionItem.IntegrationItem) o1).integration.getName());
        }
    }

    /**
     * Marker type for rows in the actions list; ActionsState.singleSelection can hold either kind.
     */
    public interface ActionItem {

        /**
         * A reference row holds a display title, the LinkType it stands for, and whether it is
         * currently shown.
         */
        final class ReferenceItem implements ActionItem {
            public final String title;
            public final LinkType type;
            public final boolean isVisible;

            public ReferenceItem(String title, LinkType type, boolean isVisible) {
                this.title = title;
                this.type = type;
                this.isVisible = isVisible;
            }

            /**
             * Value equality over title, type and visibility, consistent with hashCode. Two rows
             * with the same title and type but different visibility are unequal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ReferenceItem)) {
                    return false;
                }
                ReferenceItem referenceItem = (ReferenceItem) o;
                if (!Intrinsics.areEqual(this.title, referenceItem.title)) {
                    return false;
                }
                if (this.type != referenceItem.type) {
                    return false;
                }
                return this.isVisible == referenceItem.isVisible;
            }

            @Override
            public int hashCode() {
                // Combines the title and type hashes with the usual factor of 31, then adds 1 when
                // visible and 0 when hidden. The title must be non-null here, although equals
                // tolerates null.
                int hashCode = ((this.title.hashCode() * 31) + this.type.hashCode()) * 31;
                boolean z = isVisible;
                if (z) {
                    z = true;
                }
                return hashCode + (z ? 1 : 0);
            }

            @Override
            public String toString() {
                // Produces text such as Reference(title=..., type=USER, isVisible=true).
                StringBuilder append = new StringBuilder("Reference(title=").append(this.title).append(", type=").append(this.type).append(", isVisible=");
                append.append(this.isVisible);
                append.append(')');
                return append.toString();
            }

            // Bit 4 of i makes the item visible by default
            public ReferenceItem(String str, LinkType linkType, boolean z, int i) {
                // Example: mask 4 with z false gives isVisible true; mask 0 passes z through
                // unchanged.
                this(str, linkType, (i & 4) != 0 ? true : z);
            }
        }

        /**
         * An integration row; its visibility comes from IntegrationItemMapper's case-insensitive
         * name match against the query.
         */
        final class IntegrationItem implements ActionItem {
            public final Integration integration;
            public final boolean isVisible;

            public IntegrationItem(Integration integration, boolean isVisible) {
                this.integration = integration;
                this.isVisible = isVisible;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof IntegrationItem)) {
                    return false;
                }
                IntegrationItem integrationItem = (IntegrationItem) o;
                // Compares integrations through Intrinsics.areEqual, which calls
                // Integration.equals and also treats two nulls as equal.
                if (!Intrinsics.areEqual(this.integration, integrationItem.integration)) {
                    return false;
                }
                return this.isVisible == integrationItem.isVisible;
            }

            @Override
            public int hashCode() {
                // Same scheme as ReferenceItem: the integration hash times 31, plus 1 when
                // visible.
                int hashCode = this.integration.hashCode() * 31;
                boolean z = isVisible;
                if (z) {
                    z = true;
                }
                return hashCode + (z ? 1 : 0);
            }

            @Override
            public String toString() {
                StringBuilder append = new StringBuilder("Integration(integration=").append(this.integration).append(", isVisible=");
                append.append(this.isVisible);
                append.append(')');
                return append.toString();
            }
        }
    }

    /**
     * Immutable snapshot of the picker. Only the seven constructor arguments come from outside;
     * isEmpty, sortedIntegrations and singleSelection are computed from them, which is why equals
     * and hashCode can leave those three out.
     */
    public static final class ActionsState {
        public final ActionItem singleSelection;
        public final boolean isLoading;
        public final String query;
        public final boolean hasIntegrationsError;
        public final boolean isEmpty;
        public final List<ActionItem.ReferenceItem> references;
        public final List<ActionItem.IntegrationItem> integrationList;
        public final List<ActionItem.IntegrationItem> sortedIntegrations;
        public final boolean hasActions;
        public final boolean hasIntegrations;

        /**
         * Both lists must be non-null, since the sort and both visibility scans iterate them
         * directly.
         */
        public ActionsState(String query, List<ActionItem.ReferenceItem> references, List<ActionItem.IntegrationItem> integrationList, boolean hasActions, boolean hasIntegrations, boolean isLoading, boolean hasIntegrationsError) {

            this.query = query;
            this.references = references;
            this.integrationList = integrationList;
            this.hasActions = hasActions;
            this.hasIntegrations = hasIntegrations;
            this.isLoading = isLoading;
            this.hasIntegrationsError = hasIntegrationsError;
            // isEmpty is true only when all four flags are false. For example, hasActions false,
            // hasIntegrations false and isLoading true give isEmpty false, so a loading picker is
            // never reported as empty.
            this.isEmpty = (hasIntegrations || hasActions || isLoading || hasIntegrationsError) ? false : true;
            // A separately sorted list. integrationList keeps its given order, and that order is
            // what equals and hashCode see.
            this.sortedIntegrations = CollectionsKt.sortedWith(integrationList, new IntegrationNameComparator<>());
            // Gathers the visible references into a scratch list, used only to count them for
            // singleSelection.
            Iterable<ActionItem.ReferenceItem> iterable = references;
            Collection collection = new ArrayList();
            for (Object obj : iterable) {
                if (((ActionItem.ReferenceItem) obj).isVisible) {
                    collection.add(obj);
                }
            }
            // Example for the selection below: references [User visible, Channel hidden, Post
            // hidden] with no visible integration give the User item. One visible reference plus
            // one visible integration gives null.
            Iterable<ActionItem.IntegrationItem> iterable2 = this.integrationList;
            Collection collection2 = new ArrayList();
            for (Object obj2 : iterable2) {
                if (((ActionItem.IntegrationItem) obj2).isVisible) {
                    collection2.add(obj2);
                }
            }
            // Exactly one visible item overall becomes the single selection
            this.singleSelection = collection.size() == 1 && collection2.isEmpty() ? (ActionItem) CollectionsKt.single((List) collection) : (collection.isEmpty() && collection2.size() == 1) ? (ActionItem) CollectionsKt.single((List) collection2) : null;
        }

        /**
         * Returns true when at least one reference is visible and false for an empty list. Serves
         * as the default for hasActions.
         */
        private static boolean anyReferenceVisible(List<ActionItem.ReferenceItem> list) {
            Iterable<ActionItem.ReferenceItem> iterable = list;
            if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
                return false;
            }
            Iterator<ActionItem.ReferenceItem> it = iterable.iterator();
            while (it.hasNext()) {
                if (it.next().isVisible) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same test for integrations; serves as the default for hasIntegrations.
         */
        private static boolean anyIntegrationVisible(List<ActionItem.IntegrationItem> list) {
            Iterable<ActionItem.IntegrationItem> iterable = list;
            if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
                return false;
            }
            Iterator<ActionItem.IntegrationItem> it = iterable.iterator();
            while (it.hasNext()) {
                if (it.next().isVisible) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Mask 127 sets all seven bits: empty query, empty lists and every flag false. The result
         * has isEmpty true and singleSelection null.
         */
        public ActionsState() {
            this((String) null, (List) null, (List) null, false, false, false, false, 127);
        }

        // Each set bit of i replaces the matching argument by its default value
        public ActionsState(String str, List<ActionItem.ReferenceItem> list, List<ActionItem.IntegrationItem> list2, boolean hasActions, boolean hasIntegrations, boolean isLoading, boolean hasIntegrationsError, int i) {
            // The hasActions and hasIntegrations defaults are computed from the lists after their
            // own defaults apply. With mask 124 and three visible references, hasActions becomes
            // true, while hasIntegrations scans an empty list and becomes false.
            this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? EmptyList.INSTANCE : list, (i & 4) != 0 ? EmptyList.INSTANCE : list2, (i & 8) != 0 ? anyReferenceVisible((i & 2) != 0 ? EmptyList.INSTANCE : list) : hasActions, (i & 16) != 0 ? anyIntegrationVisible((i & 4) != 0 ? EmptyList.INSTANCE : list2) : hasIntegrations, (i & 32) != 0 ? false : isLoading, (i & 64) != 0 ? false : hasIntegrationsError);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ActionsState)) {
                return false;
            }
            ActionsState actionsState = (ActionsState) o;
            // Compares only the stored inputs. The derived fields follow from them, so equal
            // inputs imply equal derived values.
            if (!Intrinsics.areEqual(this.query, actionsState.query)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.references, actionsState.references)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.integrationList, actionsState.integrationList)) {
                return false;
            }
            if (this.hasActions != actionsState.hasActions) {
                return false;
            }
            if (this.hasIntegrations != actionsState.hasIntegrations) {
                return false;
            }
            if (this.isLoading != actionsState.isLoading) {
                return false;
            }
            return this.hasIntegrationsError == actionsState.hasIntegrationsError;
        }

        @Override
        public int hashCode() {
            // Starts from the query, references and integrationList. It then folds in each of the
            // four flags as 1 or 0, multiplying by 31 each time, in the same order equals checks
            // them.
            int hashCode = ((((this.query.hashCode() * 31) + this.references.hashCode()) * 31) + this.integrationList.hashCode()) * 31;
            boolean z = hasActions;
            boolean z2 = false;
            if (z) {
                z = true;
            }
            int i = (hashCode + (z ? 1 : 0)) * 31;
            boolean z3 = hasIntegrations;
            if (z3) {
                z3 = true;
            }
            int i2 = (i + (z3 ? 1 : 0)) * 31;
            boolean z4 = isLoading;
            if (z4) {
                z4 = true;
            }
            int i3 = (i2 + (z4 ? 1 : 0)) * 31;
            boolean z5 = hasIntegrationsError;
            if (z5) {
                z2 = true;
            } else {
                z2 = z5;
            }
            return i3 + (z2 ? 1 : 0);
        }

        @Override
        public String toString() {
            // The derived fields are not printed.
            StringBuilder append = new StringBuilder("ActionsState(query=").append(this.query).append(", references=").append(this.references).append(", integrationList=").append(this.integrationList).append(", hasActions=").append(this.hasActions).append(", hasIntegrations=").append(this.hasIntegrations).append(", isLoading=").append(this.isLoading);
            append.append(", hasIntegrationsError=");
            append.append(this.hasIntegrationsError);
            append.append(')');
            return append.toString();
        }
    }
}
