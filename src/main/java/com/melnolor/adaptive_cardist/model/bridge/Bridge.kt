/*
 * Defines bridge actions by a type string; the generic variant carries arbitrary named properties.
 */
package com.melnolor.adaptive_cardist.model.bridge

class Bridge {
    interface Base {
        val bridgeActionType: String
    }
    data class Generic(
        override val bridgeActionType: String,
        val properties: Map<String, Any>
    ) : Bridge.Base
}
