/*
 * Collects, as an array, the ids of span owners that are users, over every span the
 * referenceTracker tracks.
 */
package com.zallano.ui.util.composer.core

import app.model.LinkType

val ReferenceComposer<*>.userReferenceIds: LongArray
	get() = referenceTracker.spanPositions.keys
		.mapNotNull { span -> span.owner.takeIf { it.type == LinkType.USER } }
		.map { it.id }
		.toLongArray()
