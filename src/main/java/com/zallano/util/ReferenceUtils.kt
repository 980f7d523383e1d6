package com.zallano.util

import com.zallano.model.Channel
import com.zallano.model.Post
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.User
import com.zallano.ui.util.references.ReferenceProvider
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * normalizeForSearch deletes runs of these characters after NFD decomposition.
 */
private val marksPattern = Pattern.compile("[\\u0300-\\u036e\\u1dc0-\\u1dfe\\u20d0-\\u20fe\\ufe20-\\ufe2e\\u3099-\\u309a\\u1161-\\u1175\\u11a8-\\u11c2]+")

internal fun Set<Reference>.refreshReferenceNames(
    userMap: Map<Long, User>,
    channelMap: Map<Long, Channel>,
    postMap: Map<Long, Post>,
): Set<Reference> {
    // Returns only references whose name changed; unknown ids and unchanged names are dropped, so
    // the result holds just the renamed ones. E.g. a USER reference named ann whose user has
    // shortName ann.lee maps to ann, which is unchanged, so it is dropped.
    return groupBy(
        keySelector = { it.type },
        valueTransform = { it },
    ).mapValues { (type, references) ->
        references.mapNotNull { reference ->
            val name: String? = when (type) {
                ReferenceType.USER -> userMap[reference.id]?.shortName?.substringBefore(".")
                ReferenceType.CHANNEL -> channelMap[reference.id]?.name
                ReferenceType.POST -> postMap[reference.id]?.title
                else -> reference.name
            }
            if (name == null || name == reference.name) null else Reference(reference.type, name, reference.id)
        }
    }.values.flatten().toSet()
}

internal fun String.parseReference(type: ReferenceType, name: String): Reference? {
    val id: Long? = substringAfter("${type.scheme}://").run {
        if (all { it.isDigit() }) toLongOrNull() else null
    }
    return if (id == null) null else Reference(type, name, id)
}

internal fun CharSequence.renderReferences(referenceProviders: Map<ReferenceType, ReferenceProvider?>): String {
    val markdown = StringBuilder()
    markdown.append(this)

    // One full pass over the text per reference type; replacements made for an earlier type are
    // already in the buffer when later types scan.
    for ((type, referenceProvider) in referenceProviders) {
        var index = markdown.indexOf('[')
        while (index >= 0) {
            val end = markdown.indexOf(']', index)
            // end > 0 rejects indexOf's -1 when no ']' follows, and the length check keeps end + 1
            // inside the text before reading it.
            if (end > 0 && markdown.length >= end + 2 && markdown[end + 1] == '(') {
                // We've found the beginning of a markdown link
                val urlEnd = markdown.indexOf(')', end + 2)
                if (urlEnd > 0) {
                    val url = markdown.substring(end + 2, urlEnd)
                    // Only the scheme prefix is checked here; parseReference then requires the ://
                    // and a numeric id, and returns null otherwise.
                    if (url.startsWith(type.scheme)) {
                        // We've found a markdown link with the right scheme
                        val reference = url.parseReference(
                            type,
                            markdown.substring(index + 1, end),
                        )
                        if (reference != null) {
                            val replacement = referenceProvider?.textRenderer?.render(reference)

                            // Replace the markdown link with the provider generated text
                            if (replacement != null) {
                                // Replaces from '[' through ')'; the next search starts at index +
                                // 1, so the scan continues inside the replacement text.
                                markdown.replace(index, urlEnd + 1, replacement)
                            }
                        }
                    }
                }
            }
            index = markdown.indexOf('[', index + 1)
        }
    }
    return markdown.toString()
}

internal fun String?.extractReferences(types: Set<ReferenceType>): Set<Reference> {
    // Same scan as renderReferences, but the text is left unchanged and matches are collected;
    // null input gives an empty set.
    val markdown = this ?: return emptySet()
    val references = mutableSetOf<Reference>()

    for (type in types) {
        var index = markdown.indexOf('[')
        while (index >= 0) {
            val end = markdown.indexOf(']', index)
            if (end > 0 && markdown.length >= end + 2 && markdown[end + 1] == '(') {
                // We've found the beginning of a markdown link
                val urlEnd = markdown.indexOf(')', end + 2)
                if (urlEnd > 0) {
                    val url = markdown.substring(end + 2, urlEnd)
                    if (url.startsWith(type.scheme)) {
                        // We've found a markdown link with the right scheme
                        val reference = url.parseReference(type, markdown.substring(index + 1, end))
                        if (reference != null) {
                            references += reference
                        }
                    }
                }
            }
            index = markdown.indexOf('[', index + 1)
        }
    }
    return references
}

internal fun Reference.toMarkdownLink(): String {
    return "[$name](${type.scheme}://$id)"
}

internal fun CharSequence.isReferenceStart(type: ReferenceType, start: Int): Boolean {
    // True only when the symbol sits at start and start is the text's beginning or follows
    // whitespace, so a symbol mid-word does not count; an out-of-range start returns false.
    return start in indices && this[start] == type.symbol && (start == 0 || this[start - 1].isWhitespace())
}

internal fun CharSequence.normalizeForSearch(): CharSequence {
    // NFD splits accented letters into a base plus marks, the marks are removed, then the text is
    // lowercased in the default locale, e.g. Café becomes cafe.
    return marksPattern.matcher(Normalizer.normalize(this, Normalizer.Form.NFD))
        .replaceAll("")
        .lowercase(Locale.getDefault())
}

private fun Set<Reference>.getChannelIdList(): List<Long> {
    return filter { it.type == ReferenceType.CHANNEL }.map { it.id }
}

fun Set<Reference>.getChannelIds(): LongArray {
    return getChannelIdList().toLongArray()
}

@JvmOverloads
fun Set<Reference>.getPostIds(to: MutableCollection<Long> = mutableSetOf()): LongArray {
    for (reference in this) {
        if (reference.type == ReferenceType.POST) {
            to.add(reference.id)
        }
    }

    return to.toLongArray()
}
