/*
 * Base for preference screens that hands its menu and lifecycle work to an ErrorMenuController.
 * The controller gets the activity on attach, handles item selection and menu preparation, is
 * unregistered when the view is destroyed and loses its activity reference on detach.
 */
package app.ui.base2;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public abstract class PreferenceHelperFragment extends androidx.preference.PreferenceFragmentCompat {
  public final ErrorMenuController helper = new ErrorMenuController(this);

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
    // The controller's answer decides whether the selection counts as handled.
    return helper.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Brings the error menu item up to date each time the menu is prepared.
    helper.updateErrorMenu();
  }
}
