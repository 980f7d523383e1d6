/*
 * Puts a JSON node's long value into a raw map under the key. Jackson yields 0 for a non-numeric
 * node.
 */
package app.json2;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

public final class JsonMapUtils {
	public static void putLongField(JsonNode node, Map map, String key) {
		map.put(key, node.longValue());
	}
}
