/*
 * Link span whose click first tries to resolve the URL to an app address with
 * AppUtils.parseAppUri. On success it starts the intent that RouterActivity.createIntent builds
 * from the widget's context and that address.
 */
package app.markdown;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.model.Address;
import app.util3.AppUtils;

import com.zallano.ui.activities.RouterActivity;

import kotlin.jvm.internal.Intrinsics;

import android.text.style.URLSpan;

public class UrlSpan extends URLSpan {

    /**
     * Kept so that onClick parses exactly the string given to the constructor.
     */
    public final String url;

    public UrlSpan(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        Uri uri = Uri.parse(url);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
        Address parsed = AppUtils.parseAppUri(uri);
        // Links the app can route are opened in-app; anything else uses the default handling.
        if (parsed == null) {
            super.onClick(widget);
        } else {
            Context context = widget.getContext();
            Context context2 = widget.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "widget.context");
            context.startActivity(RouterActivity.createIntent(context2, parsed));
        }
    }
}
