package app.util2;

import app.base.BaseChannel;
import app.base.BasePost;
import app.base.BaseUser;
import app.model.Channel;
import app.model.LinkType;
import app.model.Post;
import app.model.Reference;
import app.model.User2;
import text.reference.ReferenceMapper;
import text.reference.ReferenceProviders;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class LinkUtils {

    /**
     * Returns renamed copies of the references whose current title in the maps differs from their
     * stored name. The result is grouped by link type in order of first appearance, not in input
     * order. References whose id is missing from its map, whose title is null, or whose type falls
     * to the default case are dropped.
     */
    public static final Set<Reference> resolveLinkNames(Set<Reference> set, Map<Long, ? extends User2> userMap, Map<Long, ? extends Channel> channelMap, Map<Long, ? extends Post> postMap) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userMap, "userMap");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channelMap, "channelMap");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(postMap, "postMap");
        // Group the references by their link type
        LinkedHashMap<LinkType, Object> linkedHashMap = new LinkedHashMap<>();
        Iterator<Reference> it = set.iterator();
        while (it.hasNext()) {
            Reference reference = it.next();
            LinkType linkType = reference.type;
            Object group = linkedHashMap.get(linkType);
            if (group == null) {
                group = new ArrayList();
                linkedHashMap.put(linkType, group);
            }
            ((List) group).add(reference);
        }
        // A LinkedHashSet keeps that grouped order and folds duplicates by Reference equality.
        Set<Reference> linkedHashSet = new LinkedHashSet();
        for (Map.Entry entry : linkedHashMap.entrySet()) {
            LinkType linkType2 = (LinkType) entry.getKey();
            Iterable<Reference> iterable = (List) entry.getValue();
            Collection arrayList = new ArrayList();
            for (Reference reference2 : iterable) {
                long id = reference2.id;
                String title = null;
                // Ordinal 1 is looked up among users, 2 among channels and 3 among posts
                switch (linkType2.ordinal()) {
                    case 1:
                        BaseUser baseUser = (BaseUser) userMap.get(id);
                        if (baseUser != null) {
                            String shortName = baseUser.shortName;
                            if (shortName != null) {
                                // Keeps the part before the first dot, so a shortName of "ab.cd"
                                // becomes "ab"; with no dot the whole name is used.
                                title = kotlin.text.StringsKt.substringBefore(shortName, ".", shortName);
                                break;
                            }
                        }
                        title = null;
                        break;
                    case 2:
                        BaseChannel baseChannel = (BaseChannel) channelMap.get(id);
                        if (baseChannel != null) {
                            title = baseChannel.name;
                            break;
                        }
                        title = null;
                        break;
                    case 3:
                        BasePost basePost = (BasePost) postMap.get(id);
                        if (basePost != null) {
                            title = basePost.title;
                            break;
                        }
                        title = null;
                        break;
                    default:
                        // Any other ordinal keeps the stored name, which the check below treats as
                        // unchanged, so such references never appear in the result.
                        title = reference2.name;
                        break;
                }
                // Only references whose current title differs from the stored name are returned
                Reference reference3 = (title == null || kotlin.jvm.internal.Intrinsics.areEqual(title, reference2.name)) ? null : new Reference(reference2.type, title, reference2.id);
                if (reference3 != null) {
                    arrayList.add(reference3);
                }
            }
            kotlin.collections.CollectionsKt.addAll(linkedHashSet, arrayList);
        }
        return linkedHashSet;
    }

    // Returns null unless the text left after removing the scheme consists only of digits
    public static final Reference parseLink(String target, LinkType linkType, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(target, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "type");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        // An empty idPart passes the digit loop, and so do digit runs above Long.MAX_VALUE
        // (9223372036854775807); neither fits a long, so both give null.
        String idPart = kotlin.text.StringsKt.removePrefix(target, kotlin.jvm.internal.Intrinsics.stringPlus(linkType.scheme, "://"));
        int i = 0;
        while (true) {
            if (i >= idPart.length()) {
                target = idPart;
                break;
            } else {
                int nextIndex = i + 1;
                // The first non-digit ends the scan and rejects the whole link; Character.isDigit
                // accepts any Unicode decimal digit, not just 0-9.
                if (!Character.isDigit(idPart.charAt(i))) {
                    target = null;
                    break;
                }
                i = nextIndex;
            }
        }
        Long parsedId = target == null ? null : kotlin.text.StringsKt.toLongOrNull(target);
        if (parsedId != null) {
            // The name is passed through as given, even when empty.
            return new Reference(linkType, name, parsedId);
        }
        return null;
    }

    // Replaces every "[name](scheme://id)" link with the text its provider maps it to
    public static final String replaceLinkReferences(CharSequence charSequence, Map<LinkType, ? extends ReferenceProviders> referenceProviders) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(referenceProviders, "referenceProviders");
        StringBuilder sb = new StringBuilder();
        // Works on a copy, so the input is never changed, and each replacement shifts the
        // positions the scan reads afterwards.
        sb.append(charSequence);
        // Types run one after another over the whole text in the map's iteration order, and each
        // pass sees the replacements made by earlier passes.
        for (Map.Entry<LinkType, ? extends ReferenceProviders> entry : referenceProviders.entrySet()) {
            LinkType key = entry.getKey();
            ReferenceProviders value = entry.getValue();
            for (int i = kotlin.text.StringsKt.indexOf(sb, '[', 0, false); i >= 0; i = kotlin.text.StringsKt.indexOf(sb, '[', i + 1, false)) {
                // indexOf gives -1 when no ']' follows, which the nameEnd > 0 test rejects. The
                // name runs from after '[' to the first ']' after it, so "[a[b](...)" takes "a[b"
                // as the name.
                int nameEnd = kotlin.text.StringsKt.indexOf(sb, ']', i, false);
                // '(' must come right after ']', and the target ends at the first ')' after it.
                if (nameEnd > 0 && sb.length() > nameEnd + 1 && sb.charAt(nameEnd + 1) == '(') {
                    int targetEnd = kotlin.text.StringsKt.indexOf(sb, ')', nameEnd + 2, false);
                    if (targetEnd > 0) {
                        String target = sb.subSequence(nameEnd + 2, targetEnd).toString();
                        if (kotlin.text.StringsKt.startsWith(target, key.scheme, false)) {
                            Reference reference = parseLink(target, key, sb.subSequence(i + 1, nameEnd).toString());
                            if (reference != null) {
                                // A null provider, mapper or mapped text leaves the link as it is.
                                ReferenceMapper textMapper = value == null ? null : value.getTextMapper();
                                String replacement = textMapper == null ? null : (String) textMapper.map(reference);
                                if (replacement != null) {
                                    // Replaces everything from '[' through ')' inclusive. The next
                                    // search starts one past i, so the replacement text is itself
                                    // scanned for further links.
                                    sb.replace(i, targetEnd + 1, replacement);
                                }
                            }
                        }
                    }
                }
            }
        }
        String result = sb.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }

    public static final Set<Reference> extractLinks(String text, Set<? extends LinkType> types) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(types, "types");
        // Only types is null-checked; a null text gives an empty set.
        if (text == null) {
            return (Set) kotlin.collections.SetsKt.emptySet();
        }
        kotlin.collections.builders.SetBuilder<Reference> links = new kotlin.collections.builders.SetBuilder<>();
        for (LinkType linkType : types) {
            // Same scan as replaceLinkReferences, but over unchanged text, so every type sees the
            // same candidates.
            int i = kotlin.text.StringsKt.indexOf(text, '[', 0, false);
            while (i >= 0) {
                int nameEnd = kotlin.text.StringsKt.indexOf(text, ']', i, false);
                if (nameEnd > 0 && text.length() > nameEnd + 1 && text.charAt(nameEnd + 1) == '(') {
                    int targetEnd = kotlin.text.StringsKt.indexOf(text, ')', nameEnd + 2, false);
                    if (targetEnd > 0) {
                        String target = text.subSequence(nameEnd + 2, targetEnd).toString();
                        if (kotlin.text.StringsKt.startsWith(target, linkType.scheme, false)) {
                            Reference reference = parseLink(target, linkType, text.subSequence(i + 1, nameEnd).toString());
                            if (reference != null) {
                                links.add(reference);
                            }
                        }
                    }
                }
                i = kotlin.text.StringsKt.indexOf(text, '[', i + 1, false);
            }
        }
        // build returns a read-only set ordered by type and then by position in the text.
        return links.build();
    }

    public static final String formatLink(Reference reference) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reference, "<this>");
        StringBuilder sb = new StringBuilder().append('[');
        sb.append(reference.name);
        sb.append("](");
        sb.append(reference.type.scheme);
        sb.append("://");
        return sb.append(reference.id).append(')').toString();
    }

    // A link starts at i when the prefix character stands there at the start or after whitespace
    public static final boolean isLinkStartAt(CharSequence charSequence, LinkType linkType, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "type");
        // An index outside the text returns false instead of throwing.
        return i >= 0 && i < charSequence.length() && charSequence.charAt(i) == linkType.prefix && (i == 0 || kotlin.text.CharsKt.isWhitespace(charSequence.charAt(i - 1)));
    }

    /**
     * Matches runs of characters from the listed ranges; normalizeForSearch strips them after NFD
     * decomposition.
     */
    public static final Pattern DIACRITIC_PATTERN = Pattern.compile("[\\u0300-\\u036e\\u1dc0-\\u1dfe\\u20d0-\\u20fe\\ufe20-\\ufe2e\\u3099-\\u309a\\u1161-\\u1175\\u11a8-\\u11c2]+");

    /**
     * Prepares text for matching: NFD splits "É" into "E" plus U+0301, the mark is removed and the
     * rest is lowercased to "e".
     */
    public static final CharSequence normalizeForSearch(CharSequence charSequence) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "<this>");
        String strNormalize = DIACRITIC_PATTERN.matcher(Normalizer.normalize(charSequence, Normalizer.Form.NFD)).replaceAll("");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strNormalize, "PATTERN_MARKS\n    .match\u2026NFD))\n    .replaceAll(\"\")");
        Locale locale = Locale.getDefault();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Lowercases with the device's default locale, so results depend on it; a Turkish locale
        // maps "I" to dotless "ı".
        String strLowerCase = strNormalize.toLowerCase(locale);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strLowerCase, "this as java.lang.String).toLowerCase(locale)");
        return strLowerCase;
    }

    /**
     * Passes mask 1, so the ids go into a fresh LinkedHashSet, which holds each channel id once in
     * first-seen order.
     */
    public static final long[] toChannelIdArray(Set<Reference> set) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "<this>");
        return kotlin.collections.CollectionsKt.toLongArray(collectChannelIds(set, null, 1));
    }

    // Bit 0 of the mask requests a new target set
    public static Set collectChannelIds(Set set, Set to, int i) {
        Set linkedHashSet;
        if ((i & 1) != 0) {
            linkedHashSet = new LinkedHashSet();
        } else {
            linkedHashSet = to;
        }
        // With bit 0 clear, to is used as given and filled in place; a null to then fails this
        // check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkedHashSet, "to");
        for (Object obj : set) {
            Reference reference = (Reference) obj;
            // Non-channel references become null and are skipped.
            if (!(reference.type == LinkType.CHANNEL)) {
                obj = null;
            }
            Reference reference2 = (Reference) obj;
            Long id = reference2 == null ? null : Long.valueOf(reference2.id);
            if (id != null) {
                linkedHashSet.add(id);
            }
        }
        return linkedHashSet;
    }

    // Bit 0 of the mask requests a new target set
    public static long[] toPostIdArray(Set set, Set to, int i) {
        Set linkedHashSet;
        if ((i & 1) != 0) {
            linkedHashSet = new LinkedHashSet();
        } else {
            linkedHashSet = to;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkedHashSet, "to");
        // With bit 0 clear, the caller's set is filled, and its whole content, including ids
        // already in it, goes into the array.
        collectPostIds(set, linkedHashSet);
        return kotlin.collections.CollectionsKt.toLongArray(linkedHashSet);
    }

    /**
     * Adds the ids of POST references to to and returns that same set, so calls can chain.
     */
    public static final Set<Long> collectPostIds(Set<Reference> set, Set<Long> to) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(to, "to");
        for (Object obj : set) {
            Reference reference = (Reference) obj;
            if (!(reference.type == LinkType.POST)) {
                obj = null;
            }
            Reference reference2 = (Reference) obj;
            Long id = reference2 == null ? null : Long.valueOf(reference2.id);
            if (id != null) {
                to.add(id);
            }
        }
        return to;
    }

    // The names the conversation list loader and the selection action mode call these by.
    public static Set<Reference> findReferences(String text, Set<? extends LinkType> types) {
        return extractLinks(text, types);
    }

    public static long[] channelIds(Set<Reference> set) {
        return toChannelIdArray(set);
    }

    public static long[] postIds(Set set, Set to, int i) {
        return toPostIdArray(set, to, i);
    }

    public static Set<Reference> resolveReferences(Set<Reference> set, Map<Long, ? extends User2> userMap, Map<Long, ? extends Channel> channelMap, Map<Long, ? extends Post> postMap) {
        return resolveLinkNames(set, userMap, channelMap, postMap);
    }

    public static String toPlainText(CharSequence charSequence, Map<LinkType, ? extends ReferenceProviders> referenceProviders) {
        return replaceLinkReferences(charSequence, referenceProviders);
    }
}
