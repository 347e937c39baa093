/*
 * Runs doInBackground on a worker thread and delivers progress and the result to the main thread
 * through one shared Handler. Each task wraps its Callable in a FutureTask handed to an executor.
 * The Callable posts the result message itself, and the FutureTask's done() posts one only if the
 * Callable never ran, as after a cancel before start. On the main thread the handler calls
 * onProgressUpdate or finish, which picks onCancelled or onPostExecute and marks the task
 * FINISHED. A task goes from PENDING to RUNNING to FINISHED and can be started only once.
 */
package com.brinedor.comlib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background task with results delivered on the main thread, the same on every Android version:
 * execute() runs tasks one after another (SERIAL_EXECUTOR); executeOnExecutor picks the executor.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + count.getAndIncrement());
        }
    };

    /**
     * Holds up to 10 waiting tasks. With a bounded queue, the pool grows past five threads only
     * when the queue is full; once 128 threads are busy and the queue is full, the oldest waiting
     * task is discarded to make room.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(10);

    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Two fixed threads with an unbounded queue, sharing the pool's thread naming.
     */
    public static final Executor DUAL_THREAD_EXECUTOR = java.util.concurrent.Executors.newFixedThreadPool(2, THREAD_FACTORY);

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Bound to the main looper, so result and progress callbacks run on the main thread whatever
     * thread posts them.
     */
    private static final InternalHandler HANDLER = new InternalHandler();

    /**
     * Used by execute(Params...) and execute(Runnable); it is volatile so a change from any thread
     * is seen by later calls.
     */
    private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private final Callable<Result> worker;
    private final FutureTask<Result> future;
    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set once the Callable starts, so done() knows whether a result was already posted.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private Params[] params;

    /**
     * Queues tasks and hands them to THREAD_POOL_EXECUTOR one at a time. Each wrapper starts the
     * next task in a finally, so a task that throws still lets the queue move on.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only if nothing is running; otherwise the running task's finally
            // picks this one up.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    public static void setDefaultExecutor(Executor exec) {
        defaultExecutor = exec;
    }

    public AsyncTask() {
        worker = new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                taskInvoked.set(true);
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return postResult(doInBackground(params));
            }
        };
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    // get() does not block here because the future is done. A cancelled future
                    // throws CancellationException and posts null, and any post is skipped when
                    // the Callable already posted.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    android.util.Log.w("AsyncTask", e);
                } catch (ExecutionException e) {
                    // An exception from doInBackground is rethrown, wrapped with its cause, on the
                    // thread that completes the future.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        Message message = HANDLER.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * The flag is set even when future.cancel fails because the work has completed, so a result
     * still waiting on the main thread is delivered to onCancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            java.util.concurrent.TimeoutException {
        return future.get(timeout, unit);
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    /**
     * Rejects a second start with IllegalStateException. onPreExecute runs on the calling thread
     * before the work is queued, and params are stored before exec.execute so the Callable sees
     * them.
     */
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        status = Status.RUNNING;
        onPreExecute();
        this.params = params;
        exec.execute(future);
        return this;
    }

    /**
     * Runs a plain Runnable on the default executor, with no callbacks or status.
     */
    public static void execute(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    protected final void publishProgress(Progress... values) {
        // Progress published after a cancel is dropped.
        if (!isCancelled()) {
            HANDLER.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set after the callback, on the main thread.
        status = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // The result arrives as a one-element varargs array.
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings({"rawtypes"})
    private static class AsyncTaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        @SafeVarargs
        AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
