/*
 * Maps an action's "type" id to a concrete Jackson type. Ids that are not recognised fall back to
 * a placeholder class, so parsing does not fail on them.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.fasterxml.jackson.databind.DatabindContext
import com.fasterxml.jackson.databind.JavaType
import com.melnolor.adaptive_cardist.parser.SimpleTypeIdResolver as BaseTypeIdResolver

class ActionBaseResolver : BaseTypeIdResolver() {
    override fun typeFromId(context: DatabindContext, id: String): JavaType {
        // Ids must match exactly, including case, so "action.submit" or an unlisted id such as
        // "Action.Execute" resolves to NotSupportedAction.
        val result: JavaType = when (id) {
            "Action.Submit" -> context.constructSpecializedType(superType, Action.Submit::class.java)
            "Action.OpenUrl" -> context.constructSpecializedType(superType, Action.OpenUrl::class.java)
            else -> context.constructSpecializedType(superType, Action.NotSupportedAction::class.java)
        }

        return result
    }
}
