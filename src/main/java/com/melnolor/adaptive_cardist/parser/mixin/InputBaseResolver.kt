/*
 * Resolves an input's type id to one of the Input subclasses. Any unknown id maps to
 * Input.NotSupportedInput instead of failing.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.parser.SimpleTypeIdResolver as BaseTypeIdResolver
import com.melnolor.adaptive_cardist.model.input.Input
import com.fasterxml.jackson.databind.DatabindContext
import com.fasterxml.jackson.databind.JavaType

class InputBaseResolver : BaseTypeIdResolver() {
    override fun typeFromId(context: DatabindContext, id: String): JavaType {
        // Ids are matched exactly, with case, so "input.text" falls through to NotSupportedInput.
        val elementClass = when (id) {
            "Input.ChoiceSet" -> Input.ChoiceSet::class.java
            "Input.Date" -> Input.Date::class.java
            "Input.Text" -> Input.Text::class.java
            "Input.Time" -> Input.Time::class.java
            "Input.Toggle" -> Input.Toggle::class.java
            else -> Input.NotSupportedInput::class.java
        }
        // The chosen class is built as a specialization of superType from the base resolver, so
        // "Input.Date" yields a JavaType for Input.Date.
        return context.constructSpecializedType(superType, elementClass)
    }
}
