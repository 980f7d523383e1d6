// Stand-in for androidx.lifecycle:lifecycle-viewmodel-compose (served only from 2.6.1, which needs a newer lifecycle
// than this build's 2.3.1): the owner of the composition's view models and viewModel(), on lifecycle 2.3.1's own
// ViewTreeViewModelStoreOwner and ViewModelProvider. Written from the callers.
package androidx.lifecycle.viewmodel.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner

/** The ViewModelStoreOwner of the composition: the one set on its view tree, else its activity. */
object LocalViewModelStoreOwner {
    val current: ViewModelStoreOwner?
        @Composable
        get() = ViewTreeViewModelStoreOwner.get(LocalView.current) ?: LocalContext.current.findOwner()

    private fun Context.findOwner(): ViewModelStoreOwner? = when (this) {
        is ViewModelStoreOwner -> this
        is ContextWrapper -> baseContext.findOwner()
        else -> null
    }
}

/** The [VM] of [viewModelStoreOwner], created on first use by the owner's factory. */
@Composable
inline fun <reified VM : ViewModel> viewModel(
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
): VM = remember(viewModelStoreOwner) { ViewModelProvider(viewModelStoreOwner).get(VM::class.java) }
