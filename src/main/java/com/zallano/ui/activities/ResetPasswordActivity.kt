/*
 * Reads a password reset code from an incoming app URL and shows ResetPasswordFragment with it in
 * the frame container. Without a usable code it opens HomeActivity and closes itself. Up
 * navigation either returns to the parent activity or rebuilds a task for it.
 */
package com.zallano.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import app.base2.BaseActivity
import app.util2.IntentExtras
import app.util2.TwistUrls
import com.zallano.R
import com.zallano.ui.fragments.ResetPasswordFragment

class ResetPasswordActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_frame)
    // After recreation the fragment manager restores the fragment, so adding it again would put a
    // second copy in the frame.
    if (savedInstanceState != null) return

    var resetCode: String? = null
    val uri = intent.data
    if (uri != null && TwistUrls.isTwistUrl(uri)) {
      // getQueryParameter has already decoded the value (a second decode would turn a '+' into a space).
      resetCode = uri.getQueryParameter("reset_code")
    }

    // This covers both a URL that isn't a Twist URL and a URL with no reset_code parameter.
    if (resetCode == null) {
      val intent = Intent(this, HomeActivity::class.java)
      // The destination is explicitly null, so HomeActivity gets the key with no target.
      IntentExtras.putExtras(intent, "extras.navigation_destination" to null)
      startActivity(intent)
      finish()
      return
    }

    val fm = supportFragmentManager
    val transaction = fm.beginTransaction()
    val arguments = Bundle()
    arguments.putString("extras.reset_code", resetCode)
    val fragment = ResetPasswordFragment()
    fragment.arguments = arguments
    // Show the reset form in the frame container
    transaction.replace(R.id.frame, fragment, null)
    transaction.commit()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
      // This is null when no parent activity is declared, so Up then acts like Back.
      val upIntent = NavUtils.getParentActivityIntent(this)
      if (upIntent == null) {
        onBackPressedDispatcher.onBackPressed()
      } else if (shouldUpRecreateTask(upIntent)) {
        TaskStackBuilder.create(this).addNextIntent(upIntent).startActivities()
      } else {
        navigateUpTo(upIntent)
      }

      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }
}
