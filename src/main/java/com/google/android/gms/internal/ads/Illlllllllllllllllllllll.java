/*
 * Base class for cancellable background tasks. Submitting a task wraps it in a Runnable that
 * records its thread and then runs the abstract body. The constructor used fixes the target pool:
 * the no-argument form uses the default pool and the boolean form uses the loader pool. Cancelling
 * first calls the subclass hook f_ and then interrupts the recorded thread, if there is one. The
 * thread field is shared between the submitting, running and cancelling threads.
 */
package com.google.android.gms.internal.ads;

@Wwwwwwwwwwwwwwwwwwwwx
public abstract class Illlllllllllllllllllllll implements O00000000 {
    /**
     * True only when the boolean constructor was used; it selects the loader pool in the submit
     * method.
     */
    private boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    private final Runnable Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_4;
    /**
     * Volatile so that a cancel on another thread sees the thread written by run.
     */
    volatile Thread Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_3;

    public Illlllllllllllllllllllll() {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = false;
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_4 = new Illllllllllllllllllllll(this);
    }

    // The argument is ignored; this constructor always selects the loader executor.
    public Illlllllllllllllllllllll(boolean useLoaderExecutor) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = true;
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_4 = new Illllllllllllllllllllll(this);
    }

    public abstract void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    public abstract void f_();

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        f_();
        // The field is null if the task has not started yet, in which case only f_ runs.
        if (Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_3 != null) {
            Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_3.interrupt();
        }
    }

    @Override
    public final Object Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return Wwwwwwwwwwwwwwwwwwwwwwwwwww();
    }

    public final Xxxxxx Wwwwwwwwwwwwwwwwwwwwwwwwwww() {
        if (!this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) {
            // Tasks from the no-argument constructor go to the default pool.
            return Illllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_4);
        }
        Runnable runnable = this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_4;
        return Illllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(runnable);
    }
}
