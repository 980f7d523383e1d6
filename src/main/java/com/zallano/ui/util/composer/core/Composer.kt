/*
 * Base composer that wires an EditText holder to text, focus and lifecycle callbacks. bindHolder
 * stores the holder and calls bind. bind attaches the shared textWatcher and focusListener and
 * registers the composer as a lifecycle observer. Subclasses override the empty hooks to react.
 * ON_DESTROY unbinds the holder, drops it and removes the observer, so one holder is live between
 * bind and destroy.
 */
package com.zallano.ui.util.composer.core

import android.text.Editable
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zallano.util.TextWatcherUtils

abstract class Composer<H : Composer.TextHolder>(
    val lifecycleProvider: LifecycleProvider
) : LifecycleObserver {

    interface LifecycleProvider {
        fun getLifecycle(): Lifecycle
    }

    interface TextHolder {
        fun getInputText(): EditText
    }

    var holder: H? = null

    abstract fun createHolder(root: View): H

    /** The composer fragments' name: binds a holder that createHolder made (the fragments see the composer star-projected). */
    @Suppress("UNCHECKED_CAST")
    fun bindHolder(holder: Any) {
        // The cast is unchecked, so the argument must be a holder made by this composer's
        // createHolder.
        this.holder = holder as H
        bind(holder)
    }

    open fun bind(holder: H) {
        holder.getInputText().addTextChangedListener(textWatcher)
        holder.getInputText().onFocusChangeListener = focusListener
        // Each bind adds the watcher and the observer. onDestroy undoes both, and unbind removes
        // only the watcher.
        lifecycleProvider.getLifecycle().addObserver(this)
    }

    open fun unbind(holder: H) {
        holder.getInputText().removeTextChangedListener(textWatcher)
    }

    open fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    open fun afterTextChanged(editable: Editable) {
    }

    open fun onFocusChanged(holder: H, focused: Boolean) {
    }

    /** The focus callback under its other name (the conclusion composer overrides both). */
    open fun onFocusChange(holder: TextHolder, hasFocus: Boolean) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // Unbind runs before holder is cleared, because unbind needs the holder instance.
        holder?.let { unbind(it) }
        holder = null
        lifecycleProvider.getLifecycle().removeObserver(this)
    }

    val textWatcher = TextWatcherUtils.createTextWatcher(
        onTextChanged = { s, start, before, count ->
            if (s != null) {
                onTextChanged(s, start, before, count)
            }
        },
        afterTextChanged = { if (it != null) afterTextChanged(it) })

    /**
     * Forwards to onFocusChanged, not onFocusChange. Focus events after onDestroy clear the holder
     * are dropped.
     */
    val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        holder?.let { onFocusChanged(it, hasFocus) }
    }

}
