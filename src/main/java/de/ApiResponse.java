package de;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiResponse
{
	public final int code;
	public final String body;
	/** The body under the name the Java requests read (response.data). */
	public final String data;

	@JsonCreator
	public ApiResponse(@JsonProperty("code") int code, @JsonProperty("body") String body)
	{
		this.code = code;
		this.body = body;
		this.data = body;
	}

	/** The body under the name the Kotlin requests read (response.data). */
	public String getData()
	{
		return body;
	}

	public boolean isSuccessful()
	{
		// Only 2xx counts as success, so ApiClient logs redirects and all other codes as warnings.
		return this.code >= 200 && this.code < 300;
	}

	@Override
	public String toString()
	{
		return "ApiResponse{" +
			"code=" + this.code +
			", data='" + this.body + '\'' +
			'}';
	}
}
