/*
 * Returns a per-install client id kept in the private "client_id" preferences. The first call
 * builds "android_" plus ClockUtils.randomId() and saves it with apply. The method lock makes
 * concurrent first calls in one process share one id.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientIdProvider {
    public static synchronized String getClientId(Context context){
        SharedPreferences prefs = context.getSharedPreferences("client_id", Context.MODE_PRIVATE);
        String clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = "android_" + ClockUtils.randomId();
            context.getSharedPreferences("client_id", Context.MODE_PRIVATE)
                    .edit()
                    .putString("client_id", clientId)
                    .apply();
        }
        return clientId;
    }
}
