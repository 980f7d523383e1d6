package reference

import com.zallano.ui.adapters.listeners.OnReferenceClickListener

/** A tap on a reference (a user, channel or thread) in a comment. */
fun interface ReferenceClickListener : OnReferenceClickListener
