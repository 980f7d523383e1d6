package com.zallano.ui.util.composer.core

import app.model.LinkType
import app.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import text.reference.ObjectReferenceMapper
import text.reference.ReferenceProviders
import text.reference.TextReferenceMapper

/**
 * The screens hand the composers the reference providers of createProviders (ReferenceType keys,
 * com references); the composers' reference code works on LinkType and app references, which hold
 * the same values. A type without a provider (GENERAL, the actions sheet's "/") stays in with none, as in TabFactory.
 */
@Suppress("UNCHECKED_CAST")
fun Map<ReferenceType, ReferenceProvider?>.toLinkProviders(): Map<LinkType, ReferenceProviders> =
    entries.associate { (type, provider) -> LinkType.valueOf(type.name) to provider?.asLinkProviders() } as Map<LinkType, ReferenceProviders>

private fun ReferenceProvider.asLinkProviders(): ReferenceProviders = object : ReferenceProviders {
    override fun getTextMapper(): TextReferenceMapper = object : TextReferenceMapper {
        override fun map(ref: Reference): String = textRenderer.render(ref.asComReference())
    }

    override fun getObjectMapper(): ObjectReferenceMapper = object : ObjectReferenceMapper {
        override fun map(ref: Reference): Any = spanRenderer.render(ref.asComReference())
    }
}

private fun Reference.asComReference() = com.zallano.model.Reference(ReferenceType.valueOf(type.name), name, id)
