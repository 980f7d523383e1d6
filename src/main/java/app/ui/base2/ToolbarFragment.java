package app.ui.base2;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.base3.BaseButterKnifeSupportFragment;

public abstract class ToolbarFragment extends BaseButterKnifeSupportFragment {
  public final ErrorMenuController helper = new ErrorMenuController(this);

  /** The same controller under the name the Kotlin screens read it by (taskRunner.execute(..)). */
  public ErrorMenuController getTaskRunner() {
    return helper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    helper.attachActivity(context);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The error indicator is only shown once a toolbar is attached.
    if (helper.toolbar != null) {
      inflater.inflate(com.zallano.R.menu.error_indicator, menu);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    helper.unregister();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    helper.activity = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return helper.onOptionsItemSelected(item);
  }

  /**
   * Re-syncs the error menu item every time onPrepareOptionsMenu runs.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    helper.updateErrorMenu();
  }

  /**
   * The receiver is registered on each call. This class unregisters it only in onDestroyView.
   */
  public void setToolbar(Toolbar toolbar) {
    helper.toolbar = toolbar;
    helper.fragment.setHasOptionsMenu(true);
    LocalBroadcastManager.getInstance(helper.fragment.requireContext()).registerReceiver(helper.receiver, helper.filter);
  }
}
