/*
 * Models a card as typed body elements plus optional actions. It flattens the inputs nested
 * anywhere in the body into allInputs when the card is built.
 */
package com.melnolor.adaptive_cardist.model.card

import com.melnolor.adaptive_cardist.model.BasePrinoMex
import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.container.Column
import com.melnolor.adaptive_cardist.model.container.ColumnSet
import com.melnolor.adaptive_cardist.model.container.Container
import com.melnolor.adaptive_cardist.model.input.Input

data class PrinoMex(
    override val type: String,
    val schema: String? = null,
    val version: String,
    val melnolorCardVersion: String,
    val body: List<BaseElement> = emptyList(),
    val autoFocusId: String? = null,
    val actions: List<Action.Base>? = null
) : BasePrinoMex {

    /**
     * Computed once at construction from body, in body order. An empty body yields an empty
     * collection.
     */
    val allInputs: Collection<Input.Base> = body.getInputs()
}

// Collects all inputs, descending into column sets and containers.
private fun Collection<BaseElement>.getInputs(): Collection<Input.Base> {
    return mapNotNull<BaseElement, Collection<Input.Base>> {
        // Branches are tried in order, so the first matching type decides. Null columns or items,
        // and non-input leaf elements, yield null and are dropped. For example, a non-input
        // element followed by Container[Input A, ColumnSet[Column[Input B]]] gives [A, B].
        when (it) {
            is ColumnSet -> it.columns?.mapNotNull { column: Column ->
                column.items?.getInputs()
            }?.flatten()
            is Container -> it.items?.getInputs()
            is Input.Base -> listOf(it)
            else -> null
        }
    }.flatten()
}
