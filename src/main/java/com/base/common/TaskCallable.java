/*
 * Marks the task invoked, lowers the thread to background priority, runs its background work and
 * passes the result to postResult.
 */
package com.base.common;

import android.os.Process;

class TaskCallable extends MyAsyncTask.ParamsCallable {
	final MyAsyncTask	task;

	TaskCallable( MyAsyncTask task) {
		this.task = task;
	}

	@Override
	public Object call() throws Exception {
		task.mTaskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return task.postResult(task.doInBackground(mParams));
	}
}
