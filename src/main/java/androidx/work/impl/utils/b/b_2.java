/*
 * Executor that forwards every command to c_2's main-thread post, never running it directly.
 */
package androidx.work.impl.utils.b;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

class b_2 implements Executor {
    final c_2 a;
    b_2(c_2 taskExecutor) {
        a = taskExecutor;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        a.a(command);
    }
}
