/*
 * A Jackson map type for a HashMap from String keys to long arrays, built once for reuse.
 */
package app.json2;

import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.HashMap;

public final class JsonTypes {
	public static final MapType LONG_MAP_TYPE = TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, long[].class);
}
