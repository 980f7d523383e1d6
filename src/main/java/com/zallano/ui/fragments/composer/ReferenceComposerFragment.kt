/*
 * Ties a composer fragment to a ReferenceComposer type without adding behaviour.
 */
package com.zallano.ui.fragments.composer

import com.zallano.ui.util.composer.core.ReferenceComposer

abstract class ReferenceComposerFragment<C : ReferenceComposer<*>> : ComposerFragment<C>()
