// Stand-in for bolts' immediate executor: runs a task on the calling thread.
package k4;

import java.util.concurrent.Executor;

public final class b_2 {
    public static final Object b = (Executor) Runnable::run;
}
