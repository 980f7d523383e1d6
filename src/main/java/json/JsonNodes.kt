package json

import app.json2.JsonMapUtils
import com.fasterxml.jackson.databind.JsonNode

/** JsonMapUtils.putLongField in the receiver form that DataDeserializer calls. */
fun JsonNode.putLongField(map: MutableMap<String, Any>, key: String) = JsonMapUtils.putLongField(this, map, key)
