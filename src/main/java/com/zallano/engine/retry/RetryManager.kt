/*
 * Keeps the engine event listener it is given at construction in a private field.
 */
package com.zallano.engine.retry

import com.zallano.engine.EngineEventListener

class RetryManager(
		private val listener: EngineEventListener
) {
}
