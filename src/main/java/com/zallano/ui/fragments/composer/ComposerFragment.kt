package com.zallano.ui.fragments.composer

import android.os.Bundle
import androidx.annotation.CallSuper
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.composer.core.Composer

/**
 * This fragment provides a composer to the user.
 *
 * You have to override the [createComposer] method and you **should** override the [onComposerCreated]
 * method.
 * Call the super methods of [onCreate] and [onComposerCreated] in your implementation.
 */
abstract class ComposerFragment<C: Composer<*>> : EngineFragment() {

	/**
	 * Stays null until onCreate has built the composer, so reads made before then must handle
	 * null.
	 */
	var composer: C? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val createdComposer = createComposer(savedInstanceState)
		// Runs before the assignment below, so the composer property is still null inside
		// onComposerCreated; use its parameter instead.
		onComposerCreated(createdComposer)
		composer = createdComposer
	}

	abstract fun createComposer(savedInstanceState: Bundle?): C

	/**
	 * This method is called with the return value of [createComposer] before it is assigned to
	 * [composer].
	 *
	 * You should use this method to setup listeners for the composer.
	 *
	 * @param composer The composer returned by [createComposer].
	 */
	@CallSuper
	open fun onComposerCreated(composer: C) {
	}

}
