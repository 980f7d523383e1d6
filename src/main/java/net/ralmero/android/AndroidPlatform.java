/*
 * Picks helpers for TLS sockets and trust managers on Android. The constructor builds four
 * candidate adapters and keeps only those whose b() holds. Later, d and f hand each SSLSocket to
 * the first kept adapter whose a() accepts it. The b method wraps the trust manager in the
 * platform's X509TrustManagerExtensions when possible and falls back to vn.a_2 otherwise. The h
 * method asks the platform network security policy whether cleartext traffic is allowed for a
 * host.
 */
package net.ralmero.android;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kn.y_2;

import lk.j_2;

import net.ralmero.android.h_2;

import tn.i_2;
import tn.k_2;

import zj.n_2;

public final class AndroidPlatform extends h_2 {

    /**
     * True only when h_2.c.c() holds and the device runs API level 29 or higher.
     */
    public static final boolean isAndroidQ = h_2.c.c() && Build.VERSION.SDK_INT >= 29;
    public final List<k_2> socketAdapters;

    public AndroidPlatform() {
        k_2[] elements = new k_2[4];
        // The first slot gets a tn.a_2 only when j_2.a accepts "Dalvik" with the java.vm.name
        // property and the API level is at least 29; otherwise it is null.
        elements[0] = j_2.a("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29
                ? new tn.a_2()
                : null;
        elements[1] = new tn.j_2(tn.f_2.f);
        elements[2] = new tn.j_2(i_2.a);
        elements[3] = new tn.j_2(tn.g_2.a);
        List<k_2> reduce = n_2.s0(elements);

        // Keep only the adapters that are supported on this device
        ArrayList<k_2> availableAdapters = new ArrayList<>();
        for (k_2 adapter : reduce) {
            if (adapter.b()) {
                availableAdapters.add(adapter);
            }
        }

        // Filtering keeps the array order, so d and f try earlier adapters first when several
        // accept a socket.
        this.socketAdapters = availableAdapters;
    }

    @Override public vn.c_2 b(X509TrustManager trustManager) {
        X509TrustManagerExtensions trustManagerExtensions = null;
        // The platform wrapper throws IllegalArgumentException for trust managers it cannot wrap;
        // that case ends in vn.a_2 built from c(trustManager).
        try {
            trustManagerExtensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException ignored) {
        }
        vn.c_2 cleaner;
        if (trustManagerExtensions != null) {
            cleaner = new tn.b_2(trustManager, trustManagerExtensions);
        } else {
            cleaner = null;
        }
        return cleaner != null ? cleaner : new vn.a_2(c(trustManager));
    }

    @Override public void d(SSLSocket sslSocket, String hostname, List<? extends y_2> protocols) throws IOException, NoSuchMethodException {
        for (k_2 socketAdapter : this.socketAdapters) {
            // Only the first adapter that accepts the socket configures it; with no match the
            // socket is left as it was.
            if (socketAdapter.a(sslSocket)) {
                socketAdapter.d(sslSocket, hostname, protocols);
                return;
            }
        }
    }

    @Override public String f(SSLSocket sslSocket) throws NoSuchMethodException {
        for (k_2 socketAdapter : this.socketAdapters) {
            if (socketAdapter.a(sslSocket)) {
                return socketAdapter.c(sslSocket);
            }
        }
        // Null when no kept adapter accepts the socket.
        return null;
    }


    @Override
    @SuppressLint("NewApi")
    public boolean h(String hostname) {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    public static final AndroidPlatform Companion = null;

}
