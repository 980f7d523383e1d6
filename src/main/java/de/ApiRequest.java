/*
 * Builds the OkHttp request that ApiClient executes, paired with the retry counter ApiClient
 * raises on it. The Builder gathers settings through public fields and setters. build() then picks
 * one body kind in a fixed order: a batch of BatchPart entries, a multipart file upload, or a
 * plain form-encoded string. Authentication headers are added last. build() throws when the chosen
 * kind lacks its input, or when an authenticated request has no token.
 */
package de;

import app.sync.UrlBuilder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zallano.Twist;
import com.zallano.api.SessionException;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import app.AppLog;
import okio.ByteString;
import yd.MimeTypeUtils;

public final class ApiRequest
{
	/**
	 * Fallback media type for form bodies and for upload files whose MIME type is not found.
	 */
	public static final MediaType TEXT_TYPE = MediaType.parse("text");
	public final Request request;
	/**
	 * Starts at 0, which ApiClient treats as the first attempt, and ApiClient raises it after each
	 * failed attempt.
	 */
	public int retryCount;

	private ApiRequest(Request request, String description)
	{
		this.request = request;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static final class Builder
	{
		/**
		 * Holds the whole OkHttp request under construction, including the URL, method and body,
		 * not only its headers.
		 */
		public final Request.Builder headers;
		public String body;
		public boolean multipart;
		public File file;
		public String fieldName;
		public String fieldValue;
		public String token;
		public String clientId;
		public boolean authenticated;
		/**
		 * When non-null, this takes precedence over multipart and body in build().
		 */
		public List<BatchPart> batchParts;
		/**
		 * Sent to the batch endpoint as parallel=1 when true and 0 otherwise.
		 */
		public boolean parallel;

		private Builder()
		{
			headers = new Request.Builder();
		}

		public Builder setEndpoint(String endpoint)
		{
			// The endpoint is appended directly to the base, so it must begin with "/". The system property
			// zallano.server (scheme, host and port) points the app at another server, such as stubs/server.
			headers.url(System.getProperty("zallano.server", "https://api.service.example") + "/api" + endpoint);
			return this;
		}

		/**
		 * Makes the given builder send body as a POST, with explicit form-urlencoded Content-Type
		 * and Content-Length headers.
		 */
		public final void applyFormBody(Request.Builder request, String body)
		{
			MediaType type = ApiRequest.TEXT_TYPE;
			request.addHeader("Content-Type", "application/x-www-form-urlencoded");
			request.addHeader("Content-Length", String.valueOf(body.getBytes().length));

			// encode with the media type's charset, falling back to UTF-8
			Charset charset = kotlin.text.Charsets.UTF_8;
			if (type != null)
			{
				Charset typeCharset = type.charset(null);
				// A type without a charset is parsed again with charset=utf-8 appended, so the
				// declared type matches the UTF-8 bytes sent.
				if (typeCharset == null)
					type = MediaType.parse(type + "; charset=utf-8");
				else
					charset = typeCharset;
			}

			byte[] bytes = body.getBytes(charset);
			// The range covers the whole array, so this check passes for any body, including an
			// empty one.
			Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
			request.method("POST", RequestBody.create(bytes, type, 0, bytes.length));
		}

		public Builder authenticate(String token, String clientId)
		{
			this.authenticated = true;
			this.token = token;
			this.clientId = clientId;
			return this;
		}

		public ApiRequest build() throws SessionException
		{
			String url;
			if (batchParts != null)
			{
				// Batch requests always go to this one endpoint, which replaces any URL set
				// earlier by setEndpoint.
				setEndpoint("/v3.9/batch");
				url = "batch request with " + batchParts.size() + " parts";
				List<BatchPart> parts = batchParts;
				int parallel = this.parallel ? 1 : 0;
				UrlBuilder urlBuilder;
				try
				{
					String requests;
					if (parts == null)
						requests = null;
					else
					{
						// Each part becomes a method/url/body map, and the array is serialized to
						// one JSON string sent as the requests form field; two parts give
						// requests=[{...},{...}].
						Map[] maps = new Map[parts.size()];
						for (int i = 0; i < parts.size(); ++i)
						{
							maps[i] = parts.get(i).toMap();
						}
						requests = Twist.getJsonMapper().writeValueAsString(maps);
					}
					urlBuilder = UrlBuilder.create();
					urlBuilder.add("parallel", parallel);
					urlBuilder.add("requests", requests);
				} catch (JsonProcessingException e) {
					AppLog.error("ApiRequest.Builder", "createBatchBodyBuilder: " + e.getLocalizedMessage(), e);
					urlBuilder = null;
				}

				// Only a JSON serialization failure leaves urlBuilder null, which is logged and
				// then thrown as an IllegalArgumentException.
				if (urlBuilder == null)
					throw new IllegalArgumentException("create bath request without body");

				applyFormBody(headers, urlBuilder.build());
			}
			else if (multipart)
			{
				if (file == null)
					throw new IllegalArgumentException("create upload request without file");

				url = file.getAbsolutePath();

				Request.Builder builder = headers;
				File file = this.file;
				String name = fieldName;
				String value = fieldValue;

				// The MIME type is looked up from the extension of the file name; when none is
				// found, the text type is used.
				String s = MimeTypeUtils.getExtension(file.getName());
				s = MimeTypeUtils.getMimeType(s);

				MediaType type = s != null ? MediaType.parse(s) : TEXT_TYPE;
				RequestBody fileBody = RequestBody.create(file, type);
				// A random UUID serves as the multipart boundary, so the boundary differs on every
				// build.
				String boundary = UUID.randomUUID().toString();
				ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
				List<MultipartBody.Part> formParts = new ArrayList<>();
				MediaType formType = MultipartBody.FORM;
				// MultipartBody.FORM is multipart/form-data, so this check passes.
				if (!"multipart".equals(formType.type()))
					throw new IllegalArgumentException("multipart != " + formType);

				// the attachment id part comes first, then the file part
				byte[] bytes = value.getBytes(kotlin.text.Charsets.UTF_8);
				Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
				RequestBody valueBody = RequestBody.create(bytes, null, 0, bytes.length);
				StringBuilder disposition = new StringBuilder("form-data; name=");
				MultipartBody.Companion.appendQuotedString$okhttp(disposition, "attachment_id");
				Headers.Builder valueHeadersBuilder = new Headers.Builder();
				valueHeadersBuilder.add("Content-Disposition", disposition.toString());
				Headers valueHeaders = valueHeadersBuilder.build();
				if (valueHeaders.get("Content-Type") != null)
					throw new IllegalArgumentException("Unexpected header: Content-Type");
				if (valueHeaders.get("Content-Length") != null)
					throw new IllegalArgumentException("Unexpected header: Content-Length");
				formParts.add(MultipartBody.Part.create(valueHeaders, valueBody));

				String fileName = file.getName();
				Headers.Builder fileHeadersBuilder = new Headers.Builder();
				StringBuilder fileDisposition = new StringBuilder("form-data; name=");
				// fieldName names the file part and the file's own name goes in filename;
				// appendQuotedString wraps each in quotes and escapes characters that would break
				// the header.
				MultipartBody.Companion.appendQuotedString$okhttp(fileDisposition, name);
				fileDisposition.append("; filename=");
				MultipartBody.Companion.appendQuotedString$okhttp(fileDisposition, fileName);
				fileHeadersBuilder.add("Content-Disposition", fileDisposition.toString());
				Headers fileHeaders = fileHeadersBuilder.build();
				if (fileHeaders.get("Content-Type") != null)
					throw new IllegalArgumentException("Unexpected header: Content-Type");
				if (fileHeaders.get("Content-Length") != null)
					throw new IllegalArgumentException("Unexpected header: Content-Length");
				formParts.add(MultipartBody.Part.create(fileHeaders, fileBody));

				if (formParts.isEmpty())
					throw new IllegalStateException("Multipart body must have at least one part.");

				// builder is the same object as headers, so the POST is set on the request built
				// below.
				builder.post(new MultipartBody(boundaryBytes, formType, Util.toImmutableList(formParts)));
			}
			else
			{
				String body = this.body;
				if (body == null)
					throw new IllegalArgumentException("create regular request without body");

				url = body;
				applyFormBody(headers, body);
			}

			// Runs after every body kind, so batch, upload and form requests all carry the same
			// auth headers.
			if (this.authenticated)
			{
				// authenticate() with a null token succeeds there and fails only here, with
				// SessionException.
				if (token == null)
					throw new SessionException();

				this.headers.addHeader("Authorization", "Bearer " + this.token);
				this.headers.addHeader("Twist-Client-Id", clientId);
			}

			Request request = headers.build();
			return new ApiRequest(request, url);
		}
	}
}
