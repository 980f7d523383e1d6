/*
 * Builds OkHttp requests for the API in one of three shapes chosen by build(): a batch of parts
 * sent as one form post to the batch endpoint, a multipart file upload, or a plain form-encoded
 * body. Callers get a Builder from newBuilder(), set the URL and the fields for one shape,
 * optionally call authenticate(), then call build(). Parts take precedence over isUpload, which
 * takes precedence over body. The resulting ApiRequest wraps the built Request together with a
 * mutable requestCount.
 */
package com.zallano.api

import com.melnolor.androist.logger.warn
import com.fasterxml.jackson.core.JsonProcessingException
import yd.MimeTypeUtils as MimeUtils
import com.zallano.Twist
import com.zallano.engine.sync.BodyBuilder
import com.zallano.model.JsonWritable
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class ApiRequest private constructor(
        @JvmField val request: Request,
        logMessage: String
) {

    /**
     * Public mutable counter starting at zero; nothing in this class changes it.
     */
    @JvmField var requestCount = 0

    companion object {

        /**
         * Nullable result of parsing "text"; used as the media type of form bodies and as the
         * fallback media type for uploads.
         */
        val textMediaType: MediaType? = "text".toMediaTypeOrNull()

        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }

    class Builder internal constructor() {

        val requestBuilder = Request.Builder()
        var body: String? = null
        var parts: List<ApiRequestPart>? = null
        var authenticated: Boolean = false
        var token: String? = null
        var clientId: String? = null
        var isUpload: Boolean = false
        var file: File? = null
        var parallel: Boolean = false
        var fieldName: String? = null
        var attachmentId: String? = null

        fun setUrl(postUrl: String): Builder {
            // The base URL comes from the zallano.server system property, falling back to the
            // built-in host; e.g. setUrl("/v3.9/batch") gives <server>/api/v3.9/batch.
            requestBuilder.url(System.getProperty("zallano.server", "https://android.chat.example") + "/api" + postUrl)
            return this
        }

        /**
         * Only marks the request for auth headers; a null token is accepted here but makes build()
         * throw SessionException.
         */
        fun authenticate(token: String?, clientId: String): Builder {
            this.authenticated = true
            this.token = token
            this.clientId = clientId
            return this
        }

        @Throws(SessionException::class)
        fun build(): ApiRequest {
            val logMessage: String
            if (parts != null) {
                // The batch branch overrides any URL set earlier with the batch endpoint.
                setUrl("/v3.9/batch")
                logMessage = "batch request with ${parts!!.size} parts"

                var bodyBuilder: BodyBuilder? = null
                try {
                    // Every part must be a JsonWritable; each map is serialized, and all of them
                    // together become one JSON array string sent as the requests field, with
                    // parallel sent as 1 or 0.
                    val maps = arrayOfNulls<Map<*, *>>(parts!!.size)
                    for (i in maps.indices) {
                        maps[i] = (parts!![i] as JsonWritable).toJsonMap()
                    }
                    val requests = Twist.getObjectMapper().writeValueAsString(maps)
                    val batchBodyBuilder = BodyBuilder.create()
                    batchBodyBuilder.putInt("parallel", if (parallel) 1 else 0)
                    batchBodyBuilder.putString("requests", requests)
                    bodyBuilder = batchBodyBuilder
                } catch (e: JsonProcessingException) {
                    // A serialization failure is only logged, which leaves bodyBuilder null so the
                    // check below turns it into IllegalArgumentException.
                    warn("ApiRequest.Builder", "createBatchBodyBuilder: " + e.localizedMessage, e)
                }
                if (bodyBuilder == null) {
                    throw IllegalArgumentException("create bath request without body")
                }

                applyFormBody(requestBuilder, bodyBuilder.build())
            } else if (isUpload) {
                // Uploads need file, attachmentId and fieldName; a missing file throws
                // IllegalArgumentException, while a missing attachmentId or fieldName fails at the
                // !! below.
                if (file == null) {
                    throw IllegalArgumentException("create upload request without file")
                }
                logMessage = file!!.absolutePath
                val uploadFile = file!!
                // The MIME type is looked up from the file extension, and textMediaType is used
                // when the lookup gives null.
                val mimeType = MimeUtils.getMimeType(MimeUtils.getExtension(uploadFile.name))
                val mediaType = if (mimeType != null) mimeType.toMediaTypeOrNull() else textMediaType
                val fileBody = uploadFile.asRequestBody(mediaType)
                val multipartBuilder = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("attachment_id", attachmentId!!)
                // OkHttp quotes the file part's name and file name, writing ", CR and LF as %22, %0D and
                // %0A, and lets file names with non-ASCII characters into the header.
                multipartBuilder.addPart(MultipartBody.Part.createFormData(fieldName!!, uploadFile.name, fileBody))
                requestBuilder.post(multipartBuilder.build())
            } else {
                // In the plain branch the body string serves as both the form body and the log
                // message, and a null body throws.
                logMessage = body ?: throw IllegalArgumentException("create regular request without body")
                applyFormBody(requestBuilder, logMessage)
            }

            requestBuilder.apply {
                if (authenticated) {
                    // Auth headers are added after the body is in place; a null token throws
                    // SessionException, and clientId must be non-null.
                    val token = this@Builder.token ?: throw SessionException()
                    addHeader("Authorization", "Bearer $token")
                    addHeader("Twist-Client-Id", this@Builder.clientId!!)
                }
            }

            return ApiRequest(requestBuilder.build(), logMessage)
        }

        /**
         * Content-Length counts UTF-8 bytes, not characters, so a body of "é" gets length 2.
         */
        private fun applyFormBody(builder: Request.Builder, bodyString: String) {
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded")
            builder.addHeader("Content-Length", bodyString.toByteArray().size.toString())
            builder.post(RequestBody.create(textMediaType, bodyString))
        }
    }
}
