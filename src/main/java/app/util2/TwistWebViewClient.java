package app.util2;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.InputStream;

import app.files.AppUtils;

public final class TwistWebViewClient extends WebViewClient {
   public final okhttp3.OkHttpClient client;

   public TwistWebViewClient() {
      super();
      okhttp3.OkHttpClient.a_2 clientBuilder = OkHttpUtilsKt.newClientBuilder();
      okhttp3.OkHttpClient client = new okhttp3.OkHttpClient(clientBuilder);
      this.client = client;
   }

   // Loads every request through the app's HTTP client; failures yield null.
   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      Object result;
      try {
         okhttp3.Request.a_2 requestBuilder = new okhttp3.Request.a_2();
         requestBuilder.f(url);
         okhttp3.Request request = requestBuilder.b();

         okhttp3.ResponseBody body = FirebasePerfOkHttpClient.execute(this.client.a(request)).B;
         InputStream stream = body == null ? null : body.a();

         // The MIME type and encoding are passed as empty strings. A response without a body gives
         // a null stream.
         result = new WebResourceResponse("", "", stream);
      } catch (Throwable e) {
         result = AppUtils.wrapFailure(e);
      }

       // Any thrown error becomes null, and WebView then loads the URL on its own.
       return (WebResourceResponse) (!(result instanceof kotlin.Result.a_2) ? result : null);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      okhttp3.HttpUrl result = null;
      try {
         okhttp3.HttpUrl.a_2 urlBuilder = new okhttp3.HttpUrl.a_2();
         urlBuilder.g(null, url);
         result = urlBuilder.c();
      } catch (IllegalArgumentException e) {
         // the URL could not be parsed
      }

      return result != null;
   }
}
