/*
 * Exposes a Boolean result through a ResultSink, handed out as read-only LiveData in state, and
 * keeps the application's component as preferences.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zallano.Twist;

import app.engine.Engine;

import kotlin.jvm.internal.Intrinsics;

import app.livedata.ResultSink;

public final class StatusFlagViewModel extends AndroidViewModel {
    public final Engine preferences;
    public final ResultSink<Boolean> mutableState;
    public final LiveData<Boolean> state;

    public StatusFlagViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Twist twist = Twist.instance;
        // Casts the application context to the app's own Application class, so this throws
        // ClassCastException if the context is anything else.
        this.preferences = ((Twist) application.getApplicationContext()).appComponent;
        this.mutableState = new ResultSink<>();
        this.state = this.mutableState;
    }
}
