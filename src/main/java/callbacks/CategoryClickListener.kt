package callbacks

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import app.settings.ProfileFragment
import com.zallano.Twist
import com.zallano.model.Email
import com.zallano.ui.fragments.dialogs.EmailSelectDisplayDialog
import com.zallano.viewmodel.LoadWorkspaceProfileViewModel

/**
 * The email row of the workspace profile screen: offers the session's addresses to choose the one shown in
 * this workspace, with the profile's current address checked. The choice comes back to the screen through
 * EmailSelectDisplayDialog.OnDisplayEmailAddressSelectedListener. Without a session nothing opens.
 */
class CategoryClickListener(private val fragment: ProfileFragment) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val session = (fragment.requireContext().applicationContext as Twist).authStore.session ?: return true
        val emails = session.emails.map { Email(it.address, it.primary, it.connectedIds) }
        // The screen's own profile view model (same store), whose profile holds the address shown now.
        val current = ViewModelProvider(fragment)[LoadWorkspaceProfileViewModel::class.java].profile.value?.email
        val dialog = EmailSelectDisplayDialog()
        dialog.arguments = Bundle().apply {
            putParcelable("extras.email", emails.firstOrNull { it.address == current })
            putParcelableArray("extras.emails", emails.toTypedArray())
        }
        dialog.show(fragment.childFragmentManager, null)
        return true
    }
}
