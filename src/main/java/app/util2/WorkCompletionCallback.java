package app.util2;

import androidx.work.ListenableWorker;

import app.engine.Engine;
import com.zallano.engine.work.WorkId;
import app.work.WorkerCallback;

public final class WorkCompletionCallback implements WorkerCallback {
	public final kotlinx.coroutines.CancellableContinuation<ListenableWorker.Result> completer;
	public final Engine scheduler;
	public final WorkId request;

	public WorkCompletionCallback(kotlinx.coroutines.CancellableContinuation<? super ListenableWorker.Result> completer, Engine engine, WorkId syncType) {
		this.completer = (kotlinx.coroutines.CancellableContinuation<ListenableWorker.Result>) completer;
		this.scheduler = engine;
		this.request = syncType;
	}

	/**
	 * Both branches complete the completer first, with retry when the engine asks for another run, and success otherwise, then
	 * unregister the listener for the request.
	 */
	@Override
	public final void onResult(boolean success) {
		if (success) {
			this.completer.resumeWith(ListenableWorker.Result.retry());
			this.scheduler.resetSyncListener(this.request);
			return;
		}
		this.completer.resumeWith(ListenableWorker.Result.success());
		this.scheduler.resetSyncListener(this.request);
	}
}
