package app.transport.scheduling;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.dialogs.DeleteAccountPasswordDialog;
import app.settings.AccountSettingsFragment;

import kotlin.jvm.internal.Intrinsics;


/**
 * obj must be an AccountSettingsFragment for onFragmentResult (ResultDialogTaskLeftOut holds the transport
 * callback that read it as a ResultProvider), or the cast throws.
 */
public class ResultDialogTask implements FragmentResultListener {
    public final Object obj;

    public ResultDialogTask(Object obj) {
        this.obj = obj;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        AccountSettingsFragment fragment = (AccountSettingsFragment) obj;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "$noName_0");
        Intrinsics.checkNotNullParameter(result, "$noName_1");

        // Any result, whatever its key or contents, builds a DeleteAccountPasswordDialog from two
        // empty strings.
        DeleteAccountPasswordDialog.Companion.newInstance("", "").show(fragment.getChildFragmentManager(), null);
    }
}
