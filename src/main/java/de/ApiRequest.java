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
import kn.a0_2;
import kn.b0_2;
import kn.s_2;
import kn.v_2;
import kn.w_2;
import kn.z_2;
import app.Logger2;
import wn.h_2;
import yd.MimeTypeUtils;

public final class ApiRequest
{
	public static final v_2 TEXT_TYPE = v_2.a_2.b("text");
	public final z_2 request;
	/**
	 * Counts attempts already made; ApiClient increments it before each retry and stops at three.
	 */
	public int retryCount;

	private ApiRequest(z_2 request, String description)
	{
		this.request = request;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static final class Builder
	{
		public final z_2.a_2 headers;
		public String body;
		public boolean multipart;
		public File file;
		public String fieldName;
		public String fieldValue;
		public String token;
		public String clientId;
		public boolean authenticated;
		public List<BatchPart> batchParts;
		public boolean parallel;

		private Builder()
		{
			headers = new z_2.a_2();
		}

		public Builder setEndpoint(String endpoint)
		{
			// The endpoint is appended directly to the fixed base, so it must begin with "/".
			headers.f("https://api.service.example/api" + endpoint);
			return this;
		}

		public final void applyFormBody(z_2.a_2 request, String body)
		{
			v_2 type = ApiRequest.TEXT_TYPE;
			request.a("Content-Type", "application/x-www-form-urlencoded");
			request.a("Content-Length", String.valueOf(body.getBytes().length));

			// encode with the media type's charset, falling back to UTF-8
			Charset charset = zm.a_2.b;
			if (type != null)
			{
				Charset typeCharset = type.a(null);
				if (typeCharset == null)
					type = v_2.a_2.b(type + "; charset=utf-8");
				else
					charset = typeCharset;
			}

			byte[] bytes = body.getBytes(charset);
			ln.c_2.c(bytes.length, 0, bytes.length);
			request.d("POST", new b0_2(bytes, type, bytes.length, 0));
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
			// Only one body kind is built, checked in this order: batch parts, then multipart
			// upload, then plain form body.
			if (batchParts != null)
			{
				setEndpoint("/v3.9/batch");
				url = "batch request with " + batchParts.size() + " parts";
				List<BatchPart> parts = batchParts;
				// The server receives the flag as 1 or 0.
				int parallel = this.parallel ? 1 : 0;
				UrlBuilder urlBuilder;
				try
				{
					String requests;
					if (parts == null)
						requests = null;
					else
					{
						Map[] maps = new Map[parts.size()];
						for (int i = 0; i < parts.size(); ++i)
						{
							maps[i] = parts.get(i).toMap();
						}
						// Each part becomes a map of method, url and body, and the array is sent
						// as JSON in the form field "requests".
						requests = Twist.getJsonMapper().writeValueAsString(maps);
					}
					urlBuilder = UrlBuilder.create();
					urlBuilder.add("parallel", parallel);
					urlBuilder.add("requests", requests);
				} catch (JsonProcessingException e) {
					Logger2.error("ApiRequest.Builder", "createBatchBodyBuilder: " + e.getLocalizedMessage(), e);
					urlBuilder = null;
				}

				// A JSON failure surfaces to the caller as IllegalArgumentException.
				if (urlBuilder == null)
					throw new IllegalArgumentException("create bath request without body");

				applyFormBody(headers, urlBuilder.build());
			}
			else if (multipart)
			{
				if (file == null)
					throw new IllegalArgumentException("create upload request without file");

				url = file.getAbsolutePath();

				z_2.a_2 builder = headers;
				File file = this.file;
				String name = fieldName;
				String value = fieldValue;

				// An unknown extension yields a null MIME type, and the file part then uses
				// TEXT_TYPE.
				String s = MimeTypeUtils.getExtension(file.getName());
				s = MimeTypeUtils.getMimeType(s);

				v_2 type = s != null ? v_2.a_2.b(s) : TEXT_TYPE;
				a0_2 fileBody = new a0_2(file, type);
				// A fresh random boundary is used for each request.
				String boundary = UUID.randomUUID().toString();
				h_2 boundaryBytes = h_2.e.b(boundary);
				List<w_2.b_2> formParts = new ArrayList<>();
				v_2 formType = w_2.g;
				if (!"multipart".equals(formType.b))
					throw new IllegalArgumentException("multipart != " + formType);

				// the attachment id part comes first, then the file part
				byte[] bytes = value.getBytes(zm.a_2.b);
				ln.c_2.c(bytes.length, 0, bytes.length);
				b0_2 valueBody = new b0_2(bytes, null, bytes.length, 0);
				StringBuilder disposition = new StringBuilder("form-data; name=");
				w_2.k.a(disposition, "attachment_id");
				s_2.a_2 valueHeadersBuilder = new s_2.a_2();
				valueHeadersBuilder.b("Content-Disposition", disposition.toString());
				s_2 valueHeaders = valueHeadersBuilder.c();
				if (valueHeaders.a("Content-Type") != null)
					throw new IllegalArgumentException("Unexpected header: Content-Type");
				if (valueHeaders.a("Content-Length") != null)
					throw new IllegalArgumentException("Unexpected header: Content-Length");
				formParts.add(new w_2.b_2(valueHeaders, valueBody, null));

				String fileName = file.getName();
				s_2.a_2 fileHeadersBuilder = new s_2.a_2();
				fileHeadersBuilder.b("Content-Disposition", "form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"");
				s_2 fileHeaders = fileHeadersBuilder.c();
				if (fileHeaders.a("Content-Type") != null)
					throw new IllegalArgumentException("Unexpected header: Content-Type");
				if (fileHeaders.a("Content-Length") != null)
					throw new IllegalArgumentException("Unexpected header: Content-Length");
				formParts.add(new w_2.b_2(fileHeaders, fileBody, null));

				if (formParts.isEmpty())
					throw new IllegalStateException("Multipart body must have at least one part.");

				builder.e(new w_2(boundaryBytes, formType, ln.c_2.x(formParts)));
			}
			else
			{
				String body = this.body;
				if (body == null)
					throw new IllegalArgumentException("create regular request without body");

				// For plain requests, the body text serves as the request description.
				url = body;
				applyFormBody(headers, body);
			}

			// Applied after the body, so it covers all three kinds; a null token fails with
			// SessionException, while a null clientId is not checked.
			if (this.authenticated)
			{
				if (token == null)
					throw new SessionException();

				this.headers.a("Authorization", "Bearer " + this.token);
				this.headers.a("Twist-Client-Id", clientId);
			}

			z_2 request = headers.b();
			return new ApiRequest(request, url);
		}
	}
}
