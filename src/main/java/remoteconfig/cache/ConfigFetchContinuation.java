/*
 * Continues a fetch once the installation ID and auth token tasks are done. A failure of either
 * becomes a FirebaseRemoteConfigClientException. Otherwise both values are passed with the fetch
 * time to the internal client.
 */
package remoteconfig.cache;

import app.telemetry2.CallbackHandler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.a_2;

import installations.InstallationTokenResult;

import java.util.Date;

import tasks.Continuation;
import tasks.Task;
import tasks.Tasks;

public final class ConfigFetchContinuation implements Continuation {
    public final a_2 internalClient;
    public final Task authTokenTask;
    public final Date fetchTime;
    public final Task installationIdTask;

    public ConfigFetchContinuation(a_2 internalClient, Task installationIdTask, Task authTokenTask, Date date) {
        this.internalClient = internalClient;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = date;
    }

    @Override // tasks.Continuation
    public final Object then(Task task) {
        a_2 client = this.internalClient;
        Task installationIdTask = this.installationIdTask;
        Task authTokenTask = this.authTokenTask;
        Date date = this.fetchTime;
        if (!installationIdTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", installationIdTask.getException()));
        }
        if (!authTokenTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.getException()));
        }
        String installationId = (String) installationIdTask.getResult();
        String token = ((InstallationTokenResult) authTokenTask.getResult()).getToken();
        try {
            a_2.a_3 response = client.a(installationId, token, date);
            // When response.a is non-zero the response is returned as is. When it is zero,
            // response.b is committed through client.e, and the chain continues on client.c with a
            // CallbackHandler wrapping the response.
            return response.a != 0 ? Tasks.forResult(response) : client.e.commitConfig(response.b).onSuccessTask(client.c, new CallbackHandler(response, 4));
        } catch (FirebaseRemoteConfigException e) {
            // A fetch error becomes a failed task instead of being thrown out of the continuation.
            return Tasks.forException(e);
        }
    }
}
