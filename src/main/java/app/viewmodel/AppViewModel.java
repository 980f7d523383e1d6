package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import internal.Intrinsics;

public final class AppViewModel extends AndroidViewModel {
    /**
     * Holds no state beyond the Application handed to the base class.
     */
    public AppViewModel(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        super(application);
    }
}
