/*
 * Keeps a fragment's toolbar error item in step with local broadcasts. receiver handles the
 * error_updated and connection_updated actions in filter by calling updateErrorMenu, which shows
 * the item while the api client reports errors or no session exists. attachActivity must run
 * before any sync action, and toolbar must be set before the item is updated or handled.
 * unregister removes receiver from LocalBroadcastManager and clears toolbar. The short forwarding
 * methods at the end each route to runSyncAction, handleMenuItem or updateErrorMenu.
 */
package app.ui.base2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.api.callbacks.ResponseHandler
import app.base2.BaseActivity
import app.ui.base.ResultActivityBase
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ErrorsActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ErrorMenuController(
  @JvmField val fragment: Fragment
) {

  @JvmField var activity: BaseActivity? = null
  @JvmField var toolbar: Toolbar? = null

  @JvmField val receiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      updateErrorMenu()
    }
  }

  @JvmField val filter = IntentFilter().apply {
    addAction("error_updated")
    addAction("connection_updated")
  }

  fun attachActivity(context: Context) {
    // Any context that is not a BaseActivity is rejected, so activity, once set, always offers
    // config and applyConfig.
    if (context !is BaseActivity) {
      throw IllegalStateException("should use this fragment inside EngineActivity")
    }
    activity = context
  }

  fun unregister() {
    LocalBroadcastManager.getInstance(fragment.requireContext()).unregisterReceiver(receiver)
    // With toolbar cleared, handleMenuItem returns false and updateErrorMenu returns early until a
    // toolbar is set again.
    toolbar = null
  }

  fun handleMenuItem(item: MenuItem): Boolean {
    // Without a toolbar, every item is reported as unhandled, including the error item.
    if (toolbar != null) {
      if (item.itemId == R.id.menu_error) {
        val intent = Intent(fragment.requireContext(), ErrorsActivity::class.java)
        (fragment.activity as ResultActivityBase).launcher.launch(intent)
        return true
      }
    }
    return false
  }

  fun updateErrorMenu() {
    // Each early return leaves the item's visibility unchanged: fragment not added, no activity,
    // no toolbar, or no error item in its menu.
    if (!fragment.isAdded) return
    val zallaNo = activity ?: return
    val toolbar = this.toolbar ?: return
    val menuItem = toolbar.menu.findItem(R.id.menu_error) ?: return
    // Uses the activity's config when set; otherwise it takes the application component and stores
    // it on the activity, so later calls reuse it.
    val engine = zallaNo.config ?: (zallaNo.applicationContext as Twist).appComponent.also { zallaNo.config = it }
    val errors = engine.apiClient.analyticsBridge
    // hasErrors is read while holding the lock on the bridge object itself.
    val hasErrors = synchronized(errors) { errors.hasErrors() }
    // The item is shown while there are sync errors or nobody is signed in.
    menuItem.isVisible = hasErrors
      || engine.accountStore.session == null
  }

  fun runSyncAction(action: ResponseHandler) {
    // Throws when attachActivity has not run; otherwise the action goes to the activity's
    // applyConfig.
    val activity = this.activity ?: throw IllegalStateException("run sync action without activity")
    activity.applyConfig(action)
  }

  // the names the fragments call these by
  fun onOptionsItemSelected(item: MenuItem): Boolean = handleMenuItem(item)
  fun execute(action: ResponseHandler) = runSyncAction(action)
  fun run(action: ResponseHandler) = runSyncAction(action)
  fun dispatch(action: ResponseHandler) = runSyncAction(action)
  fun runWhenReady(action: ResponseHandler) = runSyncAction(action)
  fun post(action: ResponseHandler) = runSyncAction(action)
  fun enqueue(action: ResponseHandler) = runSyncAction(action)
  fun emit(action: ResponseHandler) = runSyncAction(action)
  /**
   * These four take no arguments and only refresh the error item.
   */
  fun runPending() = updateErrorMenu()
  fun prepare() = updateErrorMenu()
  fun prepareMenu() = updateErrorMenu()
  fun onPrepareMenu() = updateErrorMenu()
}
