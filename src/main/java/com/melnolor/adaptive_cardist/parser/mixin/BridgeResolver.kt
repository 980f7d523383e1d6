/*
 * Resolves every bridgeActionType id to Bridge.Generic, so all bridge actions share one generic
 * form.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.fasterxml.jackson.databind.DatabindContext
import com.fasterxml.jackson.databind.JavaType
import com.melnolor.adaptive_cardist.parser.SimpleTypeIdResolver as BaseTypeIdResolver

class BridgeResolver : BaseTypeIdResolver() {
    /**
     * The id is never consulted, so a new bridge action type needs no change here.
     */
    override fun typeFromId(context: DatabindContext, id: String): JavaType {
        return context.constructSpecializedType(superType, Bridge.Generic::class.java)
    }
}
