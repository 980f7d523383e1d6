/*
 * Merges the element lists of several cache items into one flat list in item order. With reverse
 * set, both the item order and each item's elements are reversed, so the whole result comes out
 * backwards.
 */
package com.zallano.db.loader.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CacheUtils {

    /**
     * Example with reverse true: items [A{1,2}, B{3}] become [B, A], then each copy is reversed,
     * giving [3, 2, 1].
     */
    public static <T> List<T> flattenItems(List<CacheItem<T>> items, boolean reverse) {
        if (reverse) {
            // This reverses the caller's list in place, so the caller sees its order changed after
            // the call.
            Collections.reverse(items);
        }

        final List<T> result = new ArrayList<>();
        for (CacheItem<T> item : items) {
            // Each item's elements are copied first, so reversing never touches the item's own
            // list.
            List<T> itemList = new ArrayList<>(item.elements);

            if (reverse) {
                Collections.reverse(itemList);
            }

            result.addAll(itemList);
        }

        return result;
    }

}
