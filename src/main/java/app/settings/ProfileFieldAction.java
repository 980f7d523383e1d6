/*
 * Bundles an owner, a field and a value for a deferred SyncService call chosen by kind. Kind 0
 * updates one named profile field for the owning ProfileFragment's user, and any other kind adds a
 * list of users to a channel for a ManageRecipientsViewModel. handle forwards only the SyncService
 * to runWith, which casts the three Object fields by kind.
 */
package app.settings;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;

import app.api.callbacks.ResponseHandler;

import app.base.BaseModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.model.Channel;

import app.notification.NativeNotificationManager;

import app.sync.SyncService;

import kotlin.collections.CollectionsKt;

import app.viewmodel.ManageRecipientsViewModel;

public final class ProfileFieldAction
    implements ResponseHandler
{
    /**
     * For kind 0 this is a String field name, and otherwise a Channel. value is then either the
     * field value or a List of user ids.
     */
    public final Object field;
    public final Object owner;
    public final int kind;
    public final Object value;

    public ProfileFieldAction(Object owner, Object field, Object value, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.field = field;
        this.value = value;
    }

    @Override
    public final void handle(SyncService manager, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager)
    {
        switch (this.kind) {
        case 0:
            runWith(manager);
            return;
        default:
            runWith(manager);
            return;
        }
    }

    public final void runWith(SyncService manager)
    {
        switch (this.kind) {
        case 0:
            ProfileFragment profileFragment = (ProfileFragment)this.owner;
            String fieldName = (String)this.field;
            Object fieldValue = this.value;
            // The fragment, field name and value must all be non-null. The profile is identified
            // by the fragment's userId as read when the action runs, not when it was built.
            int i = ProfileFragment.DEFAULT_REQUEST_CODE; Intrinsics.checkNotNullParameter(profileFragment, "this$0"); Intrinsics.checkNotNullParameter(fieldName, "$field"); Intrinsics.checkNotNullParameter(fieldValue, "$value"); manager.updateProfileField(profileFragment.userId, fieldName, fieldValue, 1);
            return;
        default:
            ManageRecipientsViewModel manageRecipientsViewModel = (ManageRecipientsViewModel)this.owner;
            BaseModel channel = (Channel)this.field;
            List userIds = (List)this.value;

            // The ids are converted to a long array; the list must hold values CollectionsKt.toLongArray can
            // convert. The channel id comes from the view model, not from the Channel's modelId.
            manager.addChannelUsers(manageRecipientsViewModel.getChannelId(), channel.modelId, CollectionsKt.toLongArray(userIds), 1);
            return;
        }
    }
}
