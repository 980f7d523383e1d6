package app.work;

/**
 * Told by the engine when the background work of one kind (a com.zallano.engine.work.WorkId) has
 * ended, so the worker waiting on it can finish.
 */
public interface WorkerCallback {
	void onResult(boolean success);
}
