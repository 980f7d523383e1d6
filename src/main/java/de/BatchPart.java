/*
 * Describes one sub-request of a batch call as a path and a form-encoded body; toMap gives the
 * entry that ApiRequest serializes into the batch's requests field.
 */
package de;

import app.model.MapConvertible;
import java.util.Arrays;
import java.util.Map;
import androidx.collection.ArrayMap;

public final class BatchPart implements MapConvertible
{
	public final String path;
	public final String body;

	public BatchPart(String path, String body)
	{
		this.path = path;
		this.body = body;
	}

	@Override
	public Map<String, Object> toMap()
	{
		ArrayMap<String, Object> map = new ArrayMap<>(3);
		map.put("method", "POST");
		map.put("url", System.getProperty("zallano.server", "https://api.service.example") + "/api" + this.path);
		map.put("body", this.body);
		return map;
	}

	@Override
	public String toString()
	{
		// Splits on & so logs show each form field separately; body must be non-null.
		return this.path + ": " + Arrays.toString(this.body.split("&"));
	}
}
