/*
 * Holds the app's shared storage from getStorage and the selected workspace id as LiveData.
 * workspaceId is the writable handle and workspaceIdData is the same object, exposed read-only. It
 * starts with no value until something sets it.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zallano.Twist;

import app.onboarding.DefaultIdStore;

public final class SelectedWorkspaceViewModel extends androidx.lifecycle.AndroidViewModel {
   public final DefaultIdStore account;
   public final androidx.lifecycle.MutableLiveData<Long> workspaceId;
   public final LiveData<Long> workspaceIdData;

   public SelectedWorkspaceViewModel(Application application) {
      super(application);
      this.account = Twist.getStorage();
      androidx.lifecycle.MutableLiveData<Long> b0Var = new androidx.lifecycle.MutableLiveData<Long>();
      this.workspaceId = b0Var;
      this.workspaceIdData = b0Var;
   }
}
