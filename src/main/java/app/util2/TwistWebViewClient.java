package app.util2;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.InputStream;

import app.files.AppUtils;

public final class TwistWebViewClient extends WebViewClient {
   public final kn.x_2 client;

   public TwistWebViewClient() {
      super();
      kn.x_2.a_2 clientBuilder = OkHttpUtilsKt.newClientBuilder();
      kn.x_2 client = new kn.x_2(clientBuilder);
      this.client = client;
   }

   // Loads every request through the app's HTTP client; failures yield null.
   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      Object result;
      try {
         kn.z_2.a_2 requestBuilder = new kn.z_2.a_2();
         requestBuilder.f(url);
         kn.z_2 request = requestBuilder.b();

         kn.f0 body = FirebasePerfOkHttpClient.execute(this.client.a(request)).B;
         InputStream stream = body == null ? null : body.a();

         // The MIME type and encoding are passed as empty strings. A response without a body gives
         // a null stream.
         result = new WebResourceResponse("", "", stream);
      } catch (Throwable e) {
         result = AppUtils.wrapFailure(e);
      }

       // Any thrown error becomes null, and WebView then loads the URL on its own.
       return (WebResourceResponse) (!(result instanceof yj.g_2.a_2) ? result : null);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      kn.t_2 result = null;
      try {
         kn.t_2.a_2 urlBuilder = new kn.t_2.a_2();
         urlBuilder.g(null, url);
         result = urlBuilder.c();
      } catch (IllegalArgumentException e) {
         // the URL could not be parsed
      }

      return result != null;
   }
}
