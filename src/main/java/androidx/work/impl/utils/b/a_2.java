package androidx.work.impl.utils.b;

import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.s;

import java.util.concurrent.Executor;

/**
 * Splits work between a main-thread executor and a background executor. Callers choose the side by
 * method, not by thread checks.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface a_2 {

    /**
     * Provides an {@link Executor} that can be used for a one-off main thread task.
     *
     * @return An executor used to post one off tasks to the main-thread.
     */
    Executor a();

    /**
     * Post a {@link Runnable} to the main thread.
     *
     * @param runnable that needs to be run
     */
    void a(Runnable runnable);

    /**
     * An {@link Executor} which executes tasks in the background.
     *
     * @return the background executor.
     */
    s b();

    /**
     * Posts a runnable to the background executor
     * @see #b()
     *
     * @param runnable that needs to be executed
     */
    void b(Runnable runnable);
}
