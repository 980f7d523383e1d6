/*
 * Holds an API error that Jackson reads from the JSON fields error_code, error_uuid and
 * error_string.
 */
package de;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class ErrorData
{
	public final int errorCode;
	public final String errorUuid;
	public final String errorString;

	@JsonCreator
	public ErrorData(@JsonProperty("error_code") int errorCode,
							 @JsonProperty("error_uuid") String errorUuid,
							 @JsonProperty("error_string") String errorString)
	{
		this.errorCode = errorCode;
		this.errorUuid = errorUuid;
		this.errorString = errorString;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("ErrorData");
		// The toString labels differ from the field names, so logs show mErrorCode, mErrorId and
		// mErrorString.
		sb.append("{mErrorCode=").append(this.errorCode);
		sb.append(", mErrorId='").append(this.errorUuid).append('\'');
		sb.append(", mErrorString='").append(this.errorString).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
