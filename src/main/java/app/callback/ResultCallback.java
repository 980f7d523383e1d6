package app.callback;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zallano.ui.activities.data_changed.DataChangedObserverActivity;

/**
 * The result callback of ResultActivityBase's launcher (the app's one use, kind 3): a result other
 * than RESULT_CANCELED tells the owner that its data changed, when it listens for that, as the
 * launcher of DataChangedObserverActivity does.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object owner;
    public final int kind;

    public ResultCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null && result.getResultCode() != Activity.RESULT_CANCELED
                && owner instanceof DataChangedObserverActivity.OnDataChangedObserver) {
            ((DataChangedObserverActivity.OnDataChangedObserver) owner).onDataChanged();
        }
    }
}
