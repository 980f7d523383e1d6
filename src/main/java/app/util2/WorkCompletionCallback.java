package app.util2;

import androidx.work.ListenableWorker;

import app.engine.Engine;
import app.work.SyncType;
import app.work.WorkerCallback;

public final class WorkCompletionCallback implements WorkerCallback {
	public final kotlinx.coroutines.CancellableContinuation<ListenableWorker.Result> completer;
	public final Engine scheduler;
	public final SyncType request;

	public WorkCompletionCallback(kotlinx.coroutines.CancellableContinuation<? super ListenableWorker.Result> completer, Engine engine, SyncType syncType) {
		this.completer = (kotlinx.coroutines.CancellableContinuation<ListenableWorker.Result>) completer;
		this.scheduler = engine;
		this.request = syncType;
	}

	/**
	 * Both branches complete the completer first, with b_2 on success and c_2 on failure, then
	 * unregister the listener for the request.
	 */
	@Override
	public final void onResult(boolean success) {
		if (success) {
			this.completer.v(new ListenableWorker.Result.b_2());
			this.scheduler.unregisterListener(this.request);
			return;
		}
		this.completer.v(new ListenableWorker.Result.c_2());
		this.scheduler.unregisterListener(this.request);
	}
}
