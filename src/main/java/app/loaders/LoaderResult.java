/*
 * Holds a loader's output in final fields: an optional item list, users and mention groups keyed
 * by id, and a string-keyed extras map that callers read by key.
 */
package app.loaders;

import app.model.User2;
import app.model.UserGroup;

import java.util.List;
import java.util.Map;

public class LoaderResult<T> {

    public final List<T> items;

    public final Map<Long, User2> users;

    public final Map<String, Object> extras;

    public final Map<Long, UserGroup> threads;

    public LoaderResult(List<T> items, Map<Long, User2> users, Map<Long, UserGroup> threads, Map<String, Object> extras) {
        this.items = items;
        this.users = users;
        this.threads = threads;
        this.extras = extras;
    }

    /**
     * Every field is null, so isEmpty() returns true and hasExtras() returns false.
     */
    public static <T> LoaderResult<T> empty() {
        return new LoaderResult<>(null, null, null, null);
    }

    public boolean getExtraBoolean(String key) {
        if (extras == null) {
            return false;
        }
        // A missing key or a null value gives false. A value that isn't a Boolean makes the cast
        // throw ClassCastException.
        Boolean value = (Boolean) extras.get(key);
        return value != null ? value : false;
    }

    public boolean hasExtras() {
        return extras != null;
    }

    /**
     * Emptiness depends only on items, so a result that has users or extras but null items still
     * counts as empty.
     */
    public boolean isEmpty() {
        return items == null;
    }

}
