/*
 * Runs doInBackground on a shared cached thread pool and hands the result to onPostExecute, and by
 * default to the Callback, on the main thread through a main-looper Handler. Each task runs once:
 * start moves it from PENDING to RUNNING, calls onPreExecute on the caller's thread, gives the
 * params to the worker and submits the future; finish later marks it FINISHED.
 */
package com.base.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 类似 AsyncTask：doInBackground 在工作线程执行，结果在主线程交给 onPostExecute 与 Callback
 */
public abstract class MyAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so finish, onPostExecute and the Callback run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    abstract static class ParamsCallable<P, R> implements Callable<R> {
        P[] mParams;
    }

    final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final TaskCallable mWorker;
    private final TaskFuture mFuture;
    private volatile Status mStatus = Status.PENDING;
    private Callback mCallback;

    public MyAsyncTask() {
        mWorker = new TaskCallable(this);
        mFuture = new TaskFuture(this, mWorker);
    }

    public MyAsyncTask(Callback callback) {
        this();
        mCallback = callback;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    @SuppressWarnings("unchecked")
    protected void onPostExecute(Result result) {
        if (mCallback != null) {
            mCallback.call(result);
        }
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so a result that was already posted
        // still skips onPostExecute in finish.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final MyAsyncTask<Params, Progress, Result> start(Params... params) {
        // A second start, even after FINISHED, throws IllegalStateException; a new task must be
        // created to run again.
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + mStatus);
        }
        mStatus = Status.RUNNING;
        onPreExecute();
        // Params are set before execute because the worker reads them on the pool thread.
        mWorker.mParams = params;
        EXECUTOR.execute(mFuture);
        return this;
    }

    public static boolean isIdle(MyAsyncTask task) {
        // Null, PENDING and FINISHED tasks all count as idle; only RUNNING does not.
        return task == null || task.getStatus() != Status.RUNNING;
    }

    void postResultIfNotInvoked(Result result) {
        if (!mTaskInvoked.get()) {
            postResult(result);
        }
    }

    Result postResult(final Result result) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
        return result;
    }

    private void finish(Result result) {
        if (!isCancelled()) {
            onPostExecute(result);
        }
        // The status becomes FINISHED even for a cancelled task.
        mStatus = Status.FINISHED;
    }
}
