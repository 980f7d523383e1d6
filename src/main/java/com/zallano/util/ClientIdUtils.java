/*
 * Gives a client id. It is made once as "android_" plus a random UUID, stored in private shared
 * preferences, and read back from there on later calls.
 */
package com.zallano.util;

import android.content.Context;

public class ClientIdUtils {

    /**
     * Synchronized so two first calls in this process cannot each make and store a different id.
     */
    public static synchronized String getClientId(Context context) {
        String clientId = context.getSharedPreferences("client_id", Context.MODE_PRIVATE)
                                 .getString("client_id", null);

        if (null != clientId) {
            return clientId;
        }

        clientId = "android_".concat(IdGenerator.randomUuid());

        context.getSharedPreferences("client_id", Context.MODE_PRIVATE)
               .edit()
               .putString("client_id", clientId)
               .apply();

        return clientId;
    }
}
