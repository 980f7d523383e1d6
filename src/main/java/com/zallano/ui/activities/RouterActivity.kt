/*
 * Routes an incoming link or Address. The URI and address are stored on RouterViewModel, and the
 * view model is asked to process them. Its loading and mode LiveData drive the screen through two
 * observers, and the same path runs for the first intent in onCreate and for later ones in
 * onNewIntent. configureIntent adds the current intent's URI as the pending URI extra.
 */
package com.zallano.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import app.activity.InterceptingActivity
import app.model.Address
import app.observers.DispatchingObserver
import app.observers.ScreenUpdateObserver
import app.util2.IntentExtras
import app.util2.ToolbarUtils
import com.zallano.viewmodel.RouterViewModel
import com.zallano.R
import com.zallano.ui.widgets.IllustrationEmptyView

class RouterActivity : InterceptingActivity() {
  /**
   * This is set in onCreate right after setContentView; reading it before then throws.
   */
  lateinit var views: RouterViews

  val viewModel: RouterViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_router)

    views = RouterViews(this)
    ToolbarUtils.setupToolbar(this, views.toolbar, showHomeButton = false)

    // Both observers are registered before processing starts, so any state that the processing
    // posts reaches the screen.
    viewModel.loading.observe(this, ScreenUpdateObserver(this, 1))
    viewModel.mode.observe(this, DispatchingObserver(this, 1))

    val uri = intent.data
    val address = intent.getParcelableExtra<Address>("extras.address")
    viewModel.pendingUri = uri
    viewModel.pendingAddress = address

    // An Address extra wins over the intent's data URI; the URI is processed only when no address
    // was sent, and it may be null.
    if (address != null) {
      viewModel.processAddress(address)
    } else {
      viewModel.processUri(uri)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)

    // setIntent is called here, so getIntent() returns the intent being processed.
    setIntent(intent)
    val uri = intent.data
    val address = intent.getParcelableExtra<Address>("extras.address")

    viewModel.pendingUri = uri
    viewModel.pendingAddress = address

    if (address != null) {
      viewModel.processAddress(address)
    } else {
      viewModel.processUri(uri)
    }
  }

  override fun configureIntent(intent: Intent) {
    // This copies the data of the current intent, including one delivered later through onNewIntent.
    intent.putExtra("extras.pending_uri", getIntent().getData())
  }

  /**
   * Each view is looked up from the activity, so it must be built after setContentView, or a
   * lookup returning null fails on the non-null property.
   */
  class RouterViews(activity: Activity) {
    @JvmField val containerView: View = activity.findViewById(R.id.container)
    val toolbar: Toolbar = activity.findViewById(R.id.toolbar)
    @JvmField val emptyView: IllustrationEmptyView = activity.findViewById(R.id.empty)
    @JvmField val progressView: View = activity.findViewById(R.id.progress)
  }

  companion object {
    const val DEFAULT_SERVICE_ID = 0

    @JvmStatic
    fun createIntent(context: Context, address: Address): Intent {
      val intent = Intent(context, RouterActivity::class.java)
      IntentExtras.putExtras(intent, "extras.address" to address)
      return intent
    }
  }
}
