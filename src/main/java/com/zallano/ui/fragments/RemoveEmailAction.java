package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.settings.AccountSettingsFragment;
import app.sync.EmailRemoveSync;
import app.sync.SyncService;

import java.util.Objects;

/**
 * Queues removal of one e-mail address; kind 0 comes from EmailsFragment and any other from
 * AccountSettingsFragment, and both queue the same sync.
 */
public final class RemoveEmailAction implements ResponseHandler {
	public final String address;
	public final int kind;

	public RemoveEmailAction(String address, int kind) {
		this.kind = kind;
		this.address = address;
	}

	@Override
	public void handle(SyncService service, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analytics) {
		switch (kind) {
			case 0:
				runRemoveEmail(service);
				return;
			default:
				runRemoveEmail(service);
				return;
		}
	}

	public final void runRemoveEmail(SyncService service) {
		switch (kind) {
			case 0: {
				String address = this.address;
				int defaultIndex = EmailsFragment.DEFAULT_INDEX;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "$address");
				// A null service throws here, before anything is queued.
				Objects.requireNonNull(service);
				// Removal runs on the service executor, so handle returns before it completes.
				service.executor.execute(new EmailRemoveSync("removeEmail", service, address, 1));
				return;
			}
			default: {
				String address = this.address;
				int defaultCode = AccountSettingsFragment.DEFAULT_CODE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "$address");
				Objects.requireNonNull(service);
				service.executor.execute(new EmailRemoveSync("removeEmail", service, address, 1));
				return;
			}
		}
	}
}
