/*
 * Task executor holding one main-looper Handler and an s built around the supplied background
 * Executor. Main-thread work goes through the Handler's post, either directly or through the b_2
 * Executor returned by a(), which routes back to that same post. Background work goes to
 * s.execute.
 */
package androidx.work.impl.utils.b;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.s;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class c_2 implements a_2 {

    private final s a;
    private final Handler b = new Handler(Looper.getMainLooper());
    private final Executor c = new b_2(this);

    public c_2(@NonNull Executor executor) {
        a = new s(executor);
    }

    @Override
    public Executor a() {
        return c;
    }

    @Override
    public void a(Runnable runnable) {
        b.post(runnable);
    }

    @NonNull
    @Override
    public s b() {
        return a;
    }

    @Override
    public void b(Runnable runnable) {
        a.execute(runnable);
    }
}
