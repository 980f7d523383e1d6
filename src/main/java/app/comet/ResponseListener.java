/*
 * Single-method callback that is handed a ResultCallback through onResponse.
 */
package app.comet;

public interface ResponseListener {
    void onResponse(ResultCallback result);
}
