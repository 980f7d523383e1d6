/*
 * Shows a progress dialog that the user cannot dismiss. The view model is scoped to this
 * fragment's viewModelStore. Its factory gets the engine's event logger. When the view is created,
 * a ConfigurationEvent carrying the password from the arguments is sent to the view model.
 * feedbackData is observed for the view's lifetime through ObserverDispatcher.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import com.zallano.viewmodel.DeleteAccountViewModel
import app.observers.ObserverDispatcher
import app.arch.viewmodel.ViewModelFactory
import com.zallano.Twist
import com.zallano.R

class DeleteAccountProgressDialog : AppCompatDialogFragment() {

  override  fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_progress, null, false)
    }

    /**
     * The factory lambda runs only on first access, when requireContext can succeed.
     */
    private val viewModel by ViewModelLazy(
        DeleteAccountViewModel::class,
        { viewModelStore },
        { ViewModelFactory(Twist.getEngine(requireContext()).eventLogger, this) }
    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog while
        // work is running.
        requireDialog().setCancelable(false)

        viewModel.feedbackData.observe(viewLifecycleOwner, ObserverDispatcher(this,6))

        // The event is sent again on every onViewCreated, including after recreation. A missing
        // password argument becomes an empty string.
        viewModel.sendEvent(
            DeleteAccountViewModel.ConfigurationEvent(
                password = requireArguments().getString(EXTRA_ACCOUNT_PASSWORD, "")
            )
        )
    }

    companion object {
        const val EXTRA_ACCOUNT_PASSWORD = ":password"
        val TAG: String = DeleteAccountProgressDialog::class.java.simpleName
    }
}
