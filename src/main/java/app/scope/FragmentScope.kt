package app.scope

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zallano.util.requireAppCompatActivity

/** The activity a fragment's toolbar is set up in; throws when the fragment is not attached to an AppCompatActivity. */
fun Fragment.fragmentScope(): AppCompatActivity = requireAppCompatActivity()
