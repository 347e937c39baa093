package com.brinedor.weather.rxkit;

import rx.a.b.a;
import rx.e_2;
import rx.schedulers.Schedulers;

/**
 * Each transformer is a single static instance shared by every element type. The generic accessors
 * cast it, hence the suppressed warnings.
 */
public class RxSchedulers {
    private static final e_2.d COMPUTATION_TRANSFORMER = new e_2.d() {
        @Override
        public Object call(Object o) {
            // The Schedulers choice is the only difference between the first four transformers.
            // All of them finish with a.a().
            return ((e_2) o).d(Schedulers.computation()).a(a.a());
        }
    };
    private static final e_2.d IO_TRANSFORMER = new e_2.d() {
        @Override
        public Object call(Object o) {
            return ((e_2) o).d(Schedulers.io()).a(a.a());
        }
    };
    private static final e_2.d NEW_THREAD_TRANSFORMER = new e_2.d() {
        @Override
        public Object call(Object o) {
            return ((e_2) o).d(Schedulers.newThread()).a(a.a());
        }
    };
    private static final e_2.d TRAMPOLINE_TRANSFORMER = new e_2.d() {
        @Override
        public Object call(Object o) {
            return ((e_2) o).d(Schedulers.trampoline()).a(a.a());
        }
    };
    private static final e_2.d MAIN_THREAD_TRANSFORMER = new e_2.d() {
        @Override
        public Object call(Object o) {
            // Applies only the a.a() step and leaves the source's own scheduling in place.
            return ((e_2) o).a(a.a());
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> e_2.d<T, T> computation() {
        return COMPUTATION_TRANSFORMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> e_2.d<T, T> io() {
        return IO_TRANSFORMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> e_2.d<T, T> newThread() {
        return NEW_THREAD_TRANSFORMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> e_2.d<T, T> trampoline() {
        return TRAMPOLINE_TRANSFORMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> e_2.d<T, T> mainThread() {
        return MAIN_THREAD_TRANSFORMER;
    }
}
