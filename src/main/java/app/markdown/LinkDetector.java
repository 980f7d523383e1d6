package app.markdown;

import android.net.Uri;

import app.util4.CommonUtils;
import app.links.AppUrls;

import hb.f_2;

import kotlin.jvm.internal.Intrinsics;

import lo.o_2;
import lo.s_2;

import mo.e_2;

public final class LinkDetector extends f_2 implements e_2 {

    @Override
    public void e(o_2 link) {
        String destination = link.g;
        Intrinsics.d(destination, "link.destination");
        // Uri.parse does not validate, so malformed destinations still reach isAppUrl.
        Uri uri = Uri.parse(destination);
        Intrinsics.d(uri, "parse(this)");
        // Only links the app can open itself are replaced by a LinkNode.
        if (AppUrls.isAppUrl(uri)) {
            String destination1 = link.g;
            Intrinsics.d(destination1, "link.destination");
            String title = link.h;
            // The children move to the new node; links that are not app URLs stay unchanged.
            CommonUtils.moveChildren(link, new LinkNode(destination1, title));
        }
    }

    @Override
    public s_2 v(s_2 n) {
        Intrinsics.e(n, "node");
        n.a(this);
        return n;
    }
}
