/*
 * Runs one POST through an OkHttpClient whose first interceptor is HeaderInterceptor and whose
 * second captures the request and answers it directly, so no network is used. The captured request
 * must carry the two configured headers. It must also keep its own Authorization header, method,
 * URL and body unchanged.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

/** Every request of a client with the interceptor carries the app's headers, and keeps its own. */
public class HeaderInterceptorTest {

    @Test
    public void addsTheConfiguredHeadersAndKeepsTheRequest() throws IOException {
        Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(Headers.of("Melnolor-Platform", "Android", "Melnolor-Version", "516")))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .build();
        Request request = new Request.Builder().url("https://api.example/v3.9/users/login")
                .header("Authorization", "Bearer token")
                .post(RequestBody.create("email=a%40b.c", MediaType.get("application/x-www-form-urlencoded")))
                .build();

        // Closing the response releases its body.
        client.newCall(request).execute().close();

        assertEquals("Android", sent[0].header("Melnolor-Platform"));
        assertEquals("516", sent[0].header("Melnolor-Version"));
        assertEquals("Bearer token", sent[0].header("Authorization"));
        assertEquals("POST", sent[0].method());
        assertEquals("https://api.example/v3.9/users/login", sent[0].url().toString());
        // Writing the captured body into a buffer shows it still holds the original form bytes.
        Buffer body = new Buffer();
        sent[0].body().writeTo(body);
        assertEquals("email=a%40b.c", body.readUtf8());
    }
}
