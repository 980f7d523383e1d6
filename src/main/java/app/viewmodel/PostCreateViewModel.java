/*
 * Android view model that holds the chat repository returned by Twist.getFileStore() and a single
 * ResultSink of SnackbarData. The sink is exposed twice: as eventChannel with its own type, and as
 * the LiveData events for observers. The three id fields start at -1 and isLoading starts false.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zallano.Twist;

import app.database.ChatRepository;
import kotlin.jvm.internal.Intrinsics;
import app.livedata.ResultSink;
import app.model.SnackbarData;

public final class PostCreateViewModel extends AndroidViewModel {
    /**
     * The same object as events, kept with its ResultSink type.
     */
    public final ResultSink<SnackbarData> eventChannel;
    public final LiveData<SnackbarData> events;
    public final ChatRepository repository;
    /**
     * -1 is the starting value of all three ids until one is assigned.
     */
    public long currentChannelId = -1;
    public long currentWorkspaceId = -1;
    public long currentPostId = -1;
    public boolean isLoading;

    public PostCreateViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        ChatRepository chatRepository = Twist.getFileStore();
        this.repository = chatRepository;
        ResultSink<SnackbarData> resultSink = new ResultSink<>();
        this.eventChannel = resultSink;
        this.events = resultSink;
    }
}
