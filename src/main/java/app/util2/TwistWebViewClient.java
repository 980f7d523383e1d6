/*
 * WebViewClient that fetches resources itself through an OkHttp client built once in the
 * constructor and traced by Firebase performance. It also decides which navigations the WebView
 * may perform on its own.
 */
package app.util2;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.InputStream;


public final class TwistWebViewClient extends WebViewClient {
   public final okhttp3.OkHttpClient client;

   public TwistWebViewClient() {
      super();
      okhttp3.OkHttpClient.Builder clientBuilder = OkHttpUtilsKt.newClientBuilder();
      okhttp3.OkHttpClient client = clientBuilder.build();
      this.client = client;
   }

   // Loads every request through the app's HTTP client; failures yield null.
   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      Object result;
      try {
         okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
         requestBuilder.url(url);
         okhttp3.Request request = requestBuilder.build();

         // Runs synchronously on the calling thread, and the status code is not examined, so any
         // returned body is handed over.
         okhttp3.ResponseBody body = FirebasePerfOkHttpClient.execute(this.client.newCall(request)).body();
         InputStream stream = body == null ? null : body.byteStream();

         // Empty MIME type and encoding are passed, and a missing body gives a null stream.
         result = new WebResourceResponse("", "", stream);
      } catch (Throwable e) {
         result = kotlin.ResultKt.createFailure(e);
      }

       return (WebResourceResponse) (!(result instanceof kotlin.Result.Failure) ? result : null);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      okhttp3.HttpUrl result = null;
      try {
         result = okhttp3.HttpUrl.parse(url);
      } catch (IllegalArgumentException e) {
         // the URL could not be parsed
      }

      // HttpUrl.parse yields null for anything but a valid http or https URL. Those URLs return
      // true and the WebView does not load them, while other schemes are left to the WebView.
      return result != null;
   }
}
