/*
 * Turns a URLInfo into an OkHttp request, runs it synchronously and returns the response, which
 * the caller must close. A GET carries the parameters in the query only in roxy mode; otherwise it
 * sends the URL as given. A POST form-encodes the parameters in every mode. Values go through
 * String.valueOf, so a null value is sent as the text null.
 */
package io.rollout.networking;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends a URLInfo: a GET with the parameters in the query, or a form POST.
 */
public class RequestSender {
    private final OkHttpClient httpClient;

    public RequestSender(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * A network failure is thrown as the IOException it is, though only the URL error is declared.
     */
    public okhttp3.Response sendRequest(URLInfo urlInfo) throws MalformedURLException {
        HttpUrl url = HttpUrl.parse(urlInfo.getUrl().toString());
        // HttpUrl.parse gives null for an unparsable or non-HTTP(S) URL, which is turned into a
        // MalformedURLException.
        if (url == null) {
            throw new MalformedURLException(urlInfo.getUrl().toString());
        }
        Request.Builder request = new Request.Builder();
        Map<String, Object> parameters = urlInfo.getParameters();
        if (urlInfo.isGet()) {
            HttpUrl.Builder builder = url.newBuilder();
            // Example: in roxy mode, parameter a=1 is appended as ?a=1; outside roxy mode the GET
            // carries no parameters.
            if (parameters != null && urlInfo.isRoxyMode()) {
                for (Map.Entry<String, Object> e : parameters.entrySet()) {
                    builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            request.url(builder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (parameters != null) {
                for (Map.Entry<String, Object> e : parameters.entrySet()) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            request.url(url).post(form.build());
        }
        try {
            return httpClient.newCall(request.build()).execute();
        } catch (IOException e) {
            // sneakyThrow is typed to throw RuntimeException, which Java does not require to be
            // declared, but the erased cast rethrows the original IOException. The throw keyword
            // only tells Java that this line ends the method.
            throw RequestSender.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
