package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zallano.Twist;

import app.onboarding.DefaultIdStore;

/**
 * Holds the selected workspace id for observers.
 */
public final class SelectedWorkspaceViewModel extends androidx.lifecycle.b_2 {
   public final DefaultIdStore account;
   public final androidx.lifecycle.b0_2<Long> workspaceId;
   public final LiveData<Long> workspaceIdData;

   public SelectedWorkspaceViewModel(Application application) {
      super(application);
      this.account = Twist.getStorage();
      androidx.lifecycle.b0_2<Long> b0Var = new androidx.lifecycle.b0_2<Long>();
      this.workspaceId = b0Var;
      // Same object as workspaceId, typed as LiveData so holders of this field can only observe
      // it.
      this.workspaceIdData = b0Var;
   }
}
