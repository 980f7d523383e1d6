/*
 * A holder with final fields that every loader here returns: an item list, user and group maps
 * keyed by id, and a string-keyed map of extra values. Any of the four may be null. empty() leaves
 * all of them null, and the helpers below treat null extras as absent.
 */
package com.zallano.db.loader;

import com.zallano.model.Group;
import com.zallano.model.User;

import java.util.List;
import java.util.Map;

public class LoaderData<T> {
    public final List<T> items;
    public final Map<Long, User> users;
    public final Map<Long, Group> groups;
    public final Map<String, Object> extras;

    public LoaderData(List<T> items, Map<Long, User> users, Map<Long, Group> groups, Map<String, Object> extras) {
        this.items = items;
        this.users = users;
        this.groups = groups;
        this.extras = extras;
    }

    public static <T> LoaderData<T> empty() {
        return new LoaderData<>(null, null, null, null);
    }

    public static <T> LoaderData<T> withExtras(Map<String, Object> extras) {
        return new LoaderData<>(null, null, null, extras);
    }

    /**
     * Returns false when extras is null or the key is missing. A value under the key that is not a
     * Boolean fails the cast with ClassCastException.
     */
    public boolean getExtraBoolean(String key) {
        if (extras == null) return false;
        Boolean value = (Boolean) extras.get(key);
        return value == null ? false : value;
    }

    public boolean hasExtras() {
        return extras != null;
    }

    /**
     * Only a null list counts as having no items, so an empty list returns false.
     */
    public boolean hasNoItems() {
        return items == null;
    }
}
