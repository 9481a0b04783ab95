/*
 * Wraps a task's callable in a FutureTask and hands the outcome back to the task once it finishes,
 * normally or not.
 */
package com.base.common;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
	final MyAsyncTask	task;

	TaskFuture( MyAsyncTask task, Callable callable ) {
		super( callable );
		this.task = task;
	}

	// Called when this Future is completed, either normally or exceptionally.
	@Override
	protected void done() {
		try {
			// Result or Error.
			Object result = get();

			// postResultIfNotInvoked receives the result; for a null result the same call is made
			// on cancellation.
			task.postResultIfNotInvoked(result);
		} catch (InterruptedException e) {
			// An interrupt is only logged and no result is posted.
			Log.w("MyAsyncTask", e);
		} catch (ExecutionException e) {
			// A failure in the background work is rethrown unchecked, keeping its original cause.
			throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			task.postResultIfNotInvoked(null);
		} catch (Throwable t) {
			throw new RuntimeException("An error occurred while executing doInBackground()", t);
		}
	}
}
