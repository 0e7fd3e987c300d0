// Stand-in for AndroidX WorkManager (an AAR, not served). Work runs for real, once, on one background thread of
// this process: the worker class is made with its (Context, WorkerParameters) constructor and its doWork is
// called. Nothing is persisted across process restarts.
package androidx.work;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class WorkManager {

	private static WorkManager s_instance;

	private final Context m_context;
	private final ExecutorService m_executor = Executors.newSingleThreadExecutor();
	private final Map<String, Future<?>> m_unique = new HashMap<String, Future<?>>();
	private final Map<Future<?>, WorkRequest> m_requests = new HashMap<Future<?>, WorkRequest>();

	private WorkManager(Context context) {
		m_context = context;
	}

	public static synchronized WorkManager getInstance(Context context) {
		// One per application (a test's new application gets a new one).
		if (s_instance == null || s_instance.m_context != context.getApplicationContext()) {
			s_instance = new WorkManager(context.getApplicationContext());
		}
		return s_instance;
	}

	public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, final OneTimeWorkRequest request) {
		Future<?> existing = m_unique.get(uniqueWorkName);
		if (existing != null && !existing.isDone() && policy == ExistingWorkPolicy.KEEP) {
			return;
		}
		m_requests.keySet().removeIf(f -> f.isDone());
		Future<?> future = m_executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					Worker worker = (Worker) request.m_workerClass
							.getConstructor(Context.class, WorkerParameters.class)
							.newInstance(m_context, new WorkerParameters(request.m_inputData, request.m_tags));
					worker.doWork();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		m_unique.put(uniqueWorkName, future);
		m_requests.put(future, request);
	}

	public synchronized void cancelAllWorkByTag(String tag) {
		Iterator<Map.Entry<Future<?>, WorkRequest>> it = m_requests.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Future<?>, WorkRequest> entry = it.next();
			if (entry.getValue().m_tags.contains(tag)) {
				entry.getKey().cancel(false);
				it.remove();
			}
		}
	}
}
