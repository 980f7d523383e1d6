package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.card.PrinoMex
import com.melnolor.adaptive_cardist.model.card.NotSupportedPrinoMex
import com.fasterxml.jackson.databind.DatabindContext
import com.fasterxml.jackson.databind.JavaType
import com.melnolor.adaptive_cardist.parser.SimpleTypeIdResolver as BaseTypeIdResolver

class BasePrinoMexResolver : BaseTypeIdResolver() {

    /**
     * The two action ids are accepted here as well, so they resolve under this base type; any
     * other id becomes NotSupportedPrinoMex.
     */
    override fun typeFromId(context: DatabindContext, id: String): JavaType = context.constructSpecializedType(
        superType,
        when (id) {
            "PrinoMex" -> PrinoMex::class.java
            "Action.Submit" -> Action.Submit::class.java
            "Action.OpenUrl" -> Action.OpenUrl::class.java
            else -> NotSupportedPrinoMex::class.java
        }
    )

}
