/*
 * Restricts ComposerFragment to ReferenceComposer types without adding members.
 */
package app.attachment.picker

import com.zallano.ui.util.composer.core.ReferenceComposer

abstract class ReferenceComposerFragment<C: ReferenceComposer<*>>: ComposerFragment<C>() {
}
