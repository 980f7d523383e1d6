/*
 * Shows either a HomeFragment or a NoWorkspacesFragment in R.id.frame, depending on the default
 * workspace id in the app state. showFragment makes that choice. It is reached from onCreate on
 * first creation, from onNewIntent when a navigation target arrives, from onResume when
 * drawerLearned is set, and from WorkspaceChangeReceiver on local workspace broadcasts. The
 * receiver is registered only between onResume and onPause, so broadcasts sent while paused are
 * not seen here.
 */
package com.zallano.ui.activities

import android.app.assist.AssistContent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.observers.ViewUpdateObserver
import app.onboarding.SessionStorage
import app.ui.common.NavigationTarget
import app.util2.AvatarSource
import com.zallano.util.withArguments
import com.zallano.util.putArguments as withExtras
import app.viewmodel.SelectedWorkspaceViewModel
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.HomeFragment
import com.zallano.ui.fragments.NoWorkspacesFragment
import com.zallano.ui.activities.session.SessionActivity

class HomeActivity : SessionActivity() {

	// Receiver
	private val workspaceReceiver = WorkspaceChangeReceiver()
	private val homeViewModel by viewModels<SelectedWorkspaceViewModel>()

	// Session Storage
	private lateinit var sessionStorage: SessionStorage
	/**
	 * The default workspace id is read from this object on every showFragment call, not cached, so
	 * each rebuild sees its current value.
	 */
	private val defaultIdStore = Twist.getAppState()

	override fun setupToolbar(toolbar: Toolbar) {
		setSupportActionBar(toolbar)
		updateOptionsMenu()
	}

	fun showFragment(destinationTarget: NavigationTarget? = null) {
		val workspaceId = defaultIdStore.defaultWorkspaceId
		// -1 marks no default workspace and leads to a NoWorkspacesFragment without arguments.
		val fragment = if (workspaceId == -1L) {
			NoWorkspacesFragment()
		} else {
			// sessionStorage is assigned in onCreate, so showFragment must not run before it.
			val currentUserId = sessionStorage.userId
			val homeFragment = HomeFragment()
			homeFragment.withArguments(
				"extras.current_user_id" to currentUserId,
				"extras.workspace_id" to workspaceId,
				"extras.navigation_destination" to destinationTarget,
			)
			homeFragment
		}

		// replace drops whatever fragment the frame held, so every call rebuilds the screen from
		// the current default id.
		supportFragmentManager.commit {
			replace(R.id.frame, fragment)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		sessionStorage = (applicationContext as Twist).authStore
		setContentView(R.layout.activity_frame)
		// This is skipped on recreation so the restored fragment is kept. The intent's navigation
		// target is therefore applied only on first creation.
		if (savedInstanceState == null) {
			showFragment(intent.extras?.getParcelable<NavigationTarget>("extras.navigation_destination"))
		}
		homeViewModel.workspaceIdData.observe(this, ViewUpdateObserver(this, 0))
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// A new intent without a target leaves the current fragment in place.
		intent.extras?.getParcelable<NavigationTarget>("extras.navigation_destination")?.let { targetVar ->
			showFragment(targetVar)
		}
	}

	override fun onPause() {
		super.onPause()
		LocalBroadcastManager.getInstance(this).unregisterReceiver(workspaceReceiver)
	}

	override fun onProvideAssistContent(outContent: AssistContent) {
		super.onProvideAssistContent(outContent)
		// The web URI comes from the first attached fragment that is an AvatarSource. With none,
		// only the base content is provided.
		supportFragmentManager.fragments.filterIsInstance<AvatarSource>()
			.firstOrNull()?.let { source ->
				outContent.webUri = source.uri
			}
	}

	override fun onResume() {
		super.onResume()
		// Both workspace actions are registered here and unregistered in onPause, keeping the
		// receiver active only while resumed.
		LocalBroadcastManager.getInstance(this).apply {
			val filter = IntentFilter().apply {
				addAction("workspace_initiated")
				addAction("workspace_changed")
			}
			registerReceiver(workspaceReceiver, filter)
		}
		// The flag is cleared before the rebuild, so one setting causes a single showFragment on
		// the next resume.
		if (defaultIdStore.drawerLearned) {
			defaultIdStore.drawerLearned = false
			showFragment(null)
		}
	}

	override fun onBackPressed() {
		onBackPressedDispatcher.onBackPressed()
	}

	inner class WorkspaceChangeReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			// A null intent or action is ignored. Both actions rebuild the screen the same way,
			// with no navigation target.
			val action = intent?.action ?: return
			when (action) {
				"workspace_changed", "workspace_initiated" -> {
					showFragment()
				}
			}
		}
	}

	companion object {
		@JvmStatic
		fun createIntent(context: Context, destination: NavigationTarget?): Intent {
			val intent = Intent(context, HomeActivity::class.java)
			intent.withExtras("extras.navigation_destination" to destination)
			return intent
		}
	}
}
