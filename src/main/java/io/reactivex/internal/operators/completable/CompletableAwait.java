package io.reactivex.internal.operators.completable;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Completable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Utility class to await for Completable termination via blocking.
 */
public enum CompletableAwait {
    /**
     * No constants, so the enum can never be instantiated and only its static methods are used.
     */
    ; // no instances

    /**
     * Subscribe to the source and await its terminal signal, rethrowing
     * any exception in the source.
     * @param source the source to subscribe to
     */
    public static void await(Completable source) {
        // Counted down by either terminal signal.
        final CountDownLatch cdl = new CountDownLatch(1);
        // A one-element array lets the observer hand back the error. It is written before
        // countDown and read after await, so the waiting thread sees it.
        final Throwable[] error = new Throwable[1];
        final Disposable[] upstream = new Disposable[1];

        source.subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                cdl.countDown();
            }

            @Override
            public void onError(Throwable t) {
                error[0] = t;
                cdl.countDown();
            }

            // The Disposable is kept only to cancel the source when the wait is interrupted.
            @Override
            public void onSubscribe(Disposable d) {
                upstream[0] = d;
            }
        });
        // A count of zero means termination already happened during the call, so no blocking is
        // needed.
        if (cdl.getCount() != 0L) {
            try {
                cdl.await();
            } catch (InterruptedException ex) {
                upstream[0].dispose();
                throw Exceptions.propagate(ex);
            }

            if (error[0] != null) {
                throw Exceptions.propagate(error[0]);
            }
        } else
        if (error[0] != null) {
            throw Exceptions.propagate(error[0]);
        }
    }

    /**
     * Subscribe to the source and await its terminal signal or the timeout and
     * return true if the source terminated, false if timed out; rethrows
     * any exception in the source.
     * @param source the source to subscribe to
     * @param timeout the maximum time to wait
     * @param unit the time unit of the timeout
     */
    public static boolean await(Completable source, long timeout, TimeUnit unit) {
        // Only the unit is checked. A timeout of zero or less makes the latch wait return at once.
        ObjectHelper.requireNonNull(unit, "unit is null");

        final CountDownLatch cdl = new CountDownLatch(1);
        final Throwable[] error = new Throwable[1];
        final Disposable[] upstream = new Disposable[1];

        source.subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                cdl.countDown();
            }

            @Override
            public void onError(Throwable t) {
                error[0] = t;
                cdl.countDown();
            }

            @Override
            public void onSubscribe(Disposable d) {
                upstream[0] = d;
            }
        });
        if (cdl.getCount() != 0L) {
            boolean d;
            try {
                d = cdl.await(timeout, unit);
            } catch (InterruptedException ex) {
                upstream[0].dispose();
                throw Exceptions.propagate(ex);
            }

            if (!d) {
                upstream[0].dispose();
            }

            // An error is rethrown only if it arrived within the timeout; otherwise false is
            // returned.
            if (d && error[0] != null) {
                throw Exceptions.propagate(error[0]);
            }
            return d;
        }
        // Terminated synchronously, so this reports success or throws the error without waiting.
        if (error[0] != null) {
            throw Exceptions.propagate(error[0]);
        }
        return true;
    }

    /**
     * Subscribe to the source and await its normal or exceptional termination and
     * report the exception if any.
     * @param source the source to wait for termination
     * @return the Throwable that was received via onError or null if the source completed normally
     */
    public static Throwable get(Completable source) {
        final CountDownLatch cdl = new CountDownLatch(1);
        final Throwable[] error = new Throwable[1];
        final Disposable[] upstream = new Disposable[1];

        source.subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                cdl.countDown();
            }

            @Override
            public void onError(Throwable t) {
                error[0] = t;
                cdl.countDown();
            }

            @Override
            public void onSubscribe(Disposable d) {
                upstream[0] = d;
            }
        });
        // Errors from the source are returned, not thrown; only interruption is thrown.
        if (cdl.getCount() != 0L) {
            try {
                cdl.await();
            } catch (InterruptedException ex) {
                upstream[0].dispose();
                throw Exceptions.propagate(ex);
            }
        }
        return error[0];
    }

    /**
     * Subscribe to the source and await its normal or exceptional termination, or the
     * timeout, and report the exception if any.
     * @param source the source to wait for termination
     * @param timeout the maximum time to wait
     * @param unit the time unit of the timeout
     * @return the Throwable that was received via onError or null if the source completed normally
     */
    public static Throwable get(Completable source, long timeout, TimeUnit unit) {
        ObjectHelper.requireNonNull(unit, "unit is null");

        final CountDownLatch cdl = new CountDownLatch(1);
        final Throwable[] error = new Throwable[1];
        final Disposable[] upstream = new Disposable[1];

        source.subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                cdl.countDown();
            }

            @Override
            public void onError(Throwable t) {
                error[0] = t;
                cdl.countDown();
            }

            @Override
            public void onSubscribe(Disposable d) {
                upstream[0] = d;
            }
        });
        if (cdl.getCount() != 0L) {
            boolean d;
            try {
                d = cdl.await(timeout, unit);
            } catch (InterruptedException ex) {
                upstream[0].dispose();
                throw Exceptions.propagate(ex);
            }

            // Unlike await, a timeout here is thrown as a TimeoutException.
            if (!d) {
                upstream[0].dispose();
                throw Exceptions.propagate(new TimeoutException());
            }
        }

        return error[0];
    }
}
