/*
 * Namespaces the action variants; each implements Base and so carries a type tag. Submit and
 * OpenUrl add payload fields and share Style, while NotSupportedAction keeps only the type.
 */
package com.melnolor.adaptive_cardist.model.action

import com.melnolor.adaptive_cardist.model.BasePrinoMex
import java.net.URL

class Action {
    interface Base : BasePrinoMex

    data class NotSupportedAction(
        override val type: String,
    ) : Base

    data class Submit(
        override val type: String,
        val id: String? = null,
        val title: String? = null,
        val style: Style? = null,
        val data: Data? = null,
        val inputs: Map<String, Any?>? = null,
        val associatedInputs: AssociateInputs = AssociateInputs.Auto,
    ) : Base {
        /**
         * Submit uses Auto when this value is not supplied.
         */
        enum class AssociateInputs {
            Auto,
            None
        }
    }

    data class OpenUrl(
        override val type: String,
        val url: URL,
        val style: Style? = null,
        val title: String? = null,
    ) : Base

    enum class Style {
        Default,
        Positive,
        Destructive
    }

    /**
     * Submit data is either a plain string or a map of values.
     */
    sealed class Data {
        data class Text(val value: String) : Data()
        data class Properties(val value: Map<String, Any?>) : Data()
    }
}
