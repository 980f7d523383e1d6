/*
 * Gates attachment loading behind one runtime permission held by a fragment.
 * requestPermissionIfNeeded stores the bundle that describes the attachment. It then loads at once
 * if the permission is granted, shows a retry snackbar if a rationale is due, or otherwise asks
 * the system. The fragment must forward its permission result to handlePermissionResult, which
 * loads on a grant and otherwise shows the snackbar again. The pending bundle can be restored from
 * saved state, so a load after recreation still finds the attachment.
 */
package app.permissions.ui;

import app.model.Attachment;

import hosts.FragmentHost;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.zallano.R;

import app.ui.common.FeedbackHelper;

import app.viewmodel.AttachmentUrlViewModel;
import app.viewmodel.DownloadRequestBuilder;

import app.util5.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class PermissionRequester {
    public final Fragment fragment;
    public final FragmentHost fragmentHolder;
    public final int intentRequestCode;
    public final String permission;
    public final String[] permissions;
    /**
     * Holds the attachment under "extras.attachment" and must be set before loadAttachment runs,
     * which reads it without a null check.
     */
    public Bundle pendingBundle;
    public final int requestCode;
    public final int messageRes;

    public PermissionRequester(Fragment fragment, Bundle bundle, String permission, int requestCode, int intentRequestCode, int messageRes, FragmentHost fragmentHolder) {
        this.fragment = fragment;
        this.permission = permission;
        this.permissions = new String[]{permission};
        this.requestCode = requestCode;
        this.intentRequestCode = intentRequestCode;
        this.messageRes = messageRes;
        this.fragmentHolder = fragmentHolder;
        // Only a saved bundle that contains this key restores the pending request; otherwise the
        // field stays null until requestPermissionIfNeeded sets it.
        if (bundle != null && bundle.containsKey("extras.pending_bundle")) {
            this.pendingBundle = bundle.getBundle("extras.pending_bundle");
        }
    }

    public void requestPermissionIfNeeded(Bundle bundle) {
        this.pendingBundle = bundle;
        // A check result of 0 is PackageManager.PERMISSION_GRANTED.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.fragment.requireContext(), this.permission) == 0) {
            loadAttachment();
        } else if (this.fragment.requireActivity().shouldShowRequestPermissionRationale(this.permission)) {
            // Passing true makes the retry action ask for the permission directly instead of
            // opening settings.
            showRetrySnackbar(true);
        } else {
            this.fragment.requestPermissions(this.permissions, this.requestCode);
        }
    }

    public final void loadAttachment() {
        // The view model and the observer are bound to the host's fragment, which is a separate
        // field from the fragment that requests the permission.
        Fragment fragment = this.fragmentHolder.fragment;
        Bundle bundle = this.pendingBundle;
        Attachment attachment = (Attachment) bundle.getParcelable("extras.attachment");
        AttachmentUrlViewModel viewModel = new ViewModelProvider(fragment).get(AttachmentUrlViewModel.class);
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        MutableLiveData liveData = new MutableLiveData<>();
        // Runs the download coroutine in the view model's scope and hands it liveData. The
        // observer below follows liveData under the host fragment's lifecycle.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DownloadRequestBuilder(liveData, viewModel, attachment, null));
        liveData.observe(fragment, new q0.StateObserver(fragment, 5));
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to other requesters and are ignored.
        if (requestCode != this.requestCode) {
            return;
        }
        // grantResults is read by the same index as permissions, so each match of this permission
        // acts on its own result. An empty array does nothing.
        for (int index = 0; index < permissions.length; index++) {
            if (this.permission.equals(permissions[index])) {
                if (grantResults[index] == 0) {
                    loadAttachment();
                } else {
                    // If a rationale is still due, asking again can show the dialog, so the retry
                    // asks directly. Without one, the retry opens settings instead.
                    showRetrySnackbar(this.fragment.requireActivity().shouldShowRequestPermissionRationale(this.permission));
                }
            }
        }
    }

    public final void showRetrySnackbar(boolean requestDirectly) {
        Fragment fragment = this.fragment;
        CharSequence message = fragment.getString(this.messageRes);
        int themeColor = AppUtils.getThemeColor(this.fragment.requireContext().getTheme(), R.attr.colorAccent);
        FeedbackHelper.showMessage(fragment.getContext(), message, 0, R.string.snackbar_permission_retry, themeColor, new PermissionClickListener(this, requestDirectly));
    }
}
