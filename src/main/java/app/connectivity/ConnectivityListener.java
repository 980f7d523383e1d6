package app.connectivity;

/**
 * Told of the network (ConnectivityReceiver: onConnected, onNetworkDown), of doze (onDisconnected) and of a push
 * token to register (onPushAdd).
 */
public interface ConnectivityListener {

    void onConnected();

    void onDisconnected();

    void onNetworkDown();

    void onPushAdd();
}
