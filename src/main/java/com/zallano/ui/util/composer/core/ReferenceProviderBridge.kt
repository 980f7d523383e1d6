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
 * the same values. Types without a provider are left out.
 */
fun Map<ReferenceType, ReferenceProvider?>.toLinkProviders(): Map<LinkType, ReferenceProviders> =
    entries.mapNotNull { (type, provider) -> provider?.let { LinkType.valueOf(type.name) to it.asLinkProviders() } }.toMap()

private fun ReferenceProvider.asLinkProviders(): ReferenceProviders = object : ReferenceProviders {
    override fun getTextMapper(): TextReferenceMapper = object : TextReferenceMapper {
        override fun map(ref: Reference): String = textRenderer.render(ref.asComReference())
    }

    override fun getObjectMapper(): ObjectReferenceMapper = object : ObjectReferenceMapper {
        override fun map(ref: Reference): Any = spanRenderer.render(ref.asComReference())
    }
}

private fun Reference.asComReference() = com.zallano.model.Reference(ReferenceType.valueOf(type.name), name, id)
