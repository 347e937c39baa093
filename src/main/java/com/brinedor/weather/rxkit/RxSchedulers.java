/*
 * Provides reusable Observable transformers for compose(). Each one chooses where the upstream
 * subscription runs and delivers results on the Android main thread. The five transformers are
 * raw-typed singletons created once. The generic accessors hand out the same instance for any T
 * through an unchecked cast, which holds because each transformer only changes threads and never
 * the item type.
 */
package com.brinedor.weather.rxkit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {
    /**
     * subscribeOn sets the thread on which the source is subscribed and emits; observeOn then
     * moves every notification, including errors and completion, to the main thread.
     * Schedulers.computation() is a bounded pool meant for CPU work.
     */
    private static final Observable.Transformer COMPUTATION_TRANSFORMER = new Observable.Transformer() {
        @Override
        public Object call(Object o) {
            // The Schedulers choice is the only difference between the first four transformers.
            // All of them finish with observeOn(AndroidSchedulers.mainThread()).
            return ((Observable) o).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
        }
    };
    /**
     * Schedulers.io() uses a growing pool of reused threads meant for blocking work such as
     * network or disk access.
     */
    private static final Observable.Transformer IO_TRANSFORMER = new Observable.Transformer() {
        @Override
        public Object call(Object o) {
            return ((Observable) o).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };
    /**
     * Schedulers.newThread() starts a fresh thread for each subscription.
     */
    private static final Observable.Transformer NEW_THREAD_TRANSFORMER = new Observable.Transformer() {
        @Override
        public Object call(Object o) {
            return ((Observable) o).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        }
    };
    /**
     * Schedulers.trampoline() queues the subscription on the thread that subscribes, so the source
     * runs there before observeOn hands items to the main thread.
     */
    private static final Observable.Transformer TRAMPOLINE_TRANSFORMER = new Observable.Transformer() {
        @Override
        public Object call(Object o) {
            return ((Observable) o).subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread());
        }
    };
    private static final Observable.Transformer MAIN_THREAD_TRANSFORMER = new Observable.Transformer() {
        @Override
        public Object call(Object o) {
            // Applies only the observeOn(main thread) step and leaves the source's own scheduling in place.
            return ((Observable) o).observeOn(AndroidSchedulers.mainThread());
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> computation() {
        // Example: observable.compose(RxSchedulers.<String>computation()) still yields an
        // Observable<String>, since the shared raw instance is only cast to the caller's type.
        return COMPUTATION_TRANSFORMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> io() {
        return IO_TRANSFORMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> newThread() {
        return NEW_THREAD_TRANSFORMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> trampoline() {
        return TRAMPOLINE_TRANSFORMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> mainThread() {
        return MAIN_THREAD_TRANSFORMER;
    }
}
