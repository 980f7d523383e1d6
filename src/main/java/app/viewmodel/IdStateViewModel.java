/*
 * Holds the selected workspace, channel and user ids for screens that share this view model, with
 * -1 meaning nothing is selected yet.
 */
package app.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import app.database.ChatRepository;
import app.livedata.ResultSink;
import com.zallano.Twist;
import kotlin.jvm.internal.Intrinsics;

public final class IdStateViewModel extends AndroidViewModel {
    public final ChatRepository appState = Twist.getFileStore();
    public long selectedWorkspaceId = -1L;
    public long selectedChannelId = -1L;
    public long selectedUserId = -1L;
    /**
     * workspaceIdData is this same sink typed as LiveData, so observers can read workspace ids
     * while posting goes through workspaceIdLive.
     */
    public final ResultSink<Long> workspaceIdLive = new ResultSink<>();
    public final LiveData<Long> workspaceIdData = workspaceIdLive;

    public IdStateViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
