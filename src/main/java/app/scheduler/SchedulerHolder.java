/*
 * Creates two h_2 values once, while the class initializes, and hands them out through static
 * getters. The static block passes four Callable suppliers to s5.a methods in a fixed order and
 * keeps only what s5.a.f and s5.a.g return. Each supplier returns its own holder class's static
 * instance, so that instance is built only when the holder is first touched, on the first call().
 */
package app.scheduler;

import java.util.concurrent.Callable;

import h5.h_2;
import q5.b_2;
import q5.c_2;
import q5.d_2;
import q5.j_2;
import q5.k_2;

public final class SchedulerHolder {

    /**
     * Holds the result of s5.a.g with NewThreadSupplier, which returns a d_2.
     */
    static final h_2 ioScheduler;

    /**
     * Holds the result of s5.a.f with TrampolineSupplier, which returns a c_2.
     */
    static final h_2 computationScheduler;

    static {
        s5.a.h(new IoSupplier());
        s5.a.e(new SingleSupplier());

        computationScheduler = s5.a.f(new TrampolineSupplier());

        k_2.e();

        ioScheduler = s5.a.g(new NewThreadSupplier());
    }

    /**
     * Passes the stored value through s5.a.l on every call instead of returning the field
     * directly.
     */
    public static h_2 getComputationScheduler() {
        return s5.a.l(computationScheduler);
    }

    public static h_2 getIoScheduler() {
        return s5.a.m(ioScheduler);
    }

    static final class SingleSupplier implements Callable<h_2> {
        @Override
        public h_2 call() throws Exception {
            return SingleHolder.instance;
        }
    }

    static final class SingleHolder {
        static final h_2 instance = new b_2();
    }
    static final class IoSupplier implements Callable<h_2> {
        @Override
        public h_2 call() throws java.lang.Exception {
            return IoHolder.instance;
        }
    }

    static final class IoHolder {
        static final h_2 instance = new j_2();
    }

    static final class NewThreadSupplier implements Callable<h_2> {
        @Override
        public h_2 call() throws java.lang.Exception {
            return NewThreadHolder.instance;
        }
    }

    static final class NewThreadHolder {
        static final h_2 instance = new d_2();
    }
    static final class TrampolineSupplier implements Callable<h_2> {
        @Override
        public h_2 call() throws java.lang.Exception {
            return TrampolineHolder.instance;
        }
    }

    static final class TrampolineHolder {
        static final h_2 instance = new c_2();
    }
}
