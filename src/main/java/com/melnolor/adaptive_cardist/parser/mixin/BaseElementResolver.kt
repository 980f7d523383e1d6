/*
 * Resolves a card element's "type" id to its model class, covering text, image, container and
 * input elements. Ids that are not listed map to NotSupportedElement, so unfamiliar elements
 * become placeholders instead of making deserialization fail.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.NotSupportedElement
import com.melnolor.adaptive_cardist.model.container.ActionSet
import com.melnolor.adaptive_cardist.model.container.Column
import com.melnolor.adaptive_cardist.model.container.ColumnSet
import com.melnolor.adaptive_cardist.model.container.Container
import com.melnolor.adaptive_cardist.model.element.Image
import com.melnolor.adaptive_cardist.model.element.RichTextBlock
import com.melnolor.adaptive_cardist.model.element.TextBlock
import com.melnolor.adaptive_cardist.model.input.Input
import com.fasterxml.jackson.databind.DatabindContext
import com.fasterxml.jackson.databind.JavaType
import com.melnolor.adaptive_cardist.parser.SimpleTypeIdResolver as BaseTypeIdResolver

class BaseElementResolver : BaseTypeIdResolver() {
    override fun typeFromId(context: DatabindContext, id: String): JavaType {

        // Ids are compared exactly, so "textblock" or "Input.Number" both land in
        // NotSupportedElement. A new element type needs an entry here as well as its model class.
        val classType = when (id) {
            "TextBlock" -> TextBlock::class.java
            "RichTextBlock" -> RichTextBlock::class.java
            "Image" -> Image::class.java
            "ColumnSet" -> ColumnSet::class.java
            "ActionSet" -> ActionSet::class.java
            "Container" -> Container::class.java
            "Column" -> Column::class.java
            "Input.Text" -> Input.Text::class.java
            "Input.ChoiceSet" -> Input.ChoiceSet::class.java
            "Input.Date" -> Input.Date::class.java
            "Input.Time" -> Input.Time::class.java
            "Input.Toggle" -> Input.Toggle::class.java
            else -> NotSupportedElement::class.java
        }

        // Jackson's constructSpecializedType rejects a class that is not a subtype of superType,
        // so every class listed above must share that base.
        return context.constructSpecializedType(superType, classType)
    }

}
