/*
 * Builds placeholder users for ids that cannot be found, and small read-only maps from six
 * key-value pairs.
 */
package users;

import app.model.User2;
import app.util2.DeviceTimeZone;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Map;

public class UserFactory {
    public static final UserFactory instance = new UserFactory();

    /**
     * The placeholder keeps the real id, so later lookups and maps still key it correctly, and
     * carries fixed text, an empty time zone, "GUEST" and FALSE.
     */
    public static User2 guestUser(long userId) {
        return new User2(userId, "???", "?", DeviceTimeZone.EMPTY, "GUEST", Boolean.FALSE);
    }

    /**
     * Pairs are put in order, so a repeated key keeps its last value and the map then holds fewer
     * than six entries. The returned view throws on any change.
     */
    @SuppressWarnings("unchecked")
    public static Map buildMap(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3, Object k4, Object v4, Object k5, Object v5, Object k6, Object v6) {
        ArrayMap map = new ArrayMap<>(6);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }
}
