/*
 * Base fragment that builds its composer in onCreate through the subclass's createComposer and
 * binds it. Only after binding does it store the composer in the composer field.
 */
package app.attachment.picker

import android.os.Bundle
import base.BaseFragment
import com.zallano.ui.util.composer.core.Composer

abstract class ComposerFragment<C : Composer<*>> : BaseFragment() {

	var composer: C? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val composer = createComposer(savedInstanceState)
		bindComposer(composer)
		this.composer = composer
	}

	abstract fun createComposer(bundle: Bundle?): C

	open fun bindComposer(composer: C) {
	}
}
