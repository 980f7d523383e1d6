@file:JvmName("JsonUtils")

package app.json

import app.model.MapConvertible
import com.zallano.Twist

/** The model's map as JSON, null for null (as app.util6.AppUtils.toJsonString). */
fun MapConvertible?.toJsonString(): String? = this?.let { Twist.getJsonMapper().writeValueAsString(it.toMap()) }
