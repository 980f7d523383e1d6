/*
 * Property delegate that backs CommentComposer.mode and re-renders the bound holder after each
 * change to a different mode.
 */
package com.zallano.ui.util.composer

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Re-renders the composer's current holder whenever its mode changes.
 */
internal class ModeObserver(initialValue: CommentComposer.Mode?, private val composer: CommentComposer) :
        ObservableProperty<CommentComposer.Mode?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: CommentComposer.Mode?, newValue: CommentComposer.Mode?) {
        // Mode subclasses are data classes, so assigning an equal mode skips rendering; with no
        // holder bound the new value is kept but not shown until bind.
        if (oldValue != newValue) {
            val holder = composer.holder
            if (holder != null) {
                composer.renderState(holder, oldValue, newValue)
            }
        }
    }

}
