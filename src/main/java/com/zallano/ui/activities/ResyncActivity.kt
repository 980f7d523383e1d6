/*
 * Shows a waiting screen while the view model waits for the workspace to be initiated, and passes
 * on any pending URI it received. The result comes back as an Intent through a LiveData that an
 * ObserverDispatcher bound to this activity observes.
 */
package com.zallano.ui.activities

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.appcompat.app.AppCompatActivity
import app.observers.ObserverDispatcher
import com.zallano.viewmodel.ResyncViewModel
import com.zallano.R
import kotlinx.coroutines.launch

class ResyncActivity : AppCompatActivity() {
  private val viewModel: ResyncViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_resync)

    val extras = intent?.extras
    // A fresh LiveData and a new wait are created on each onCreate, including after recreation,
    // while the coroutine runs in viewModelScope.
    val liveData = MutableLiveData<android.content.Intent>()
    // This is null when the intent has no extras or the key is absent.
    val pendingUri = extras?.getParcelable<Uri>("extras.pending_uri")

    // Resync in the background; the outcome is delivered through liveData
    viewModel.viewModelScope.launch { viewModel.waitWorkspaceInitiated(liveData, pendingUri) }

    liveData.observe(this, ObserverDispatcher(this, 1))
  }
}
