// Stand-in for AndroidX WorkManager's ListenableWorker (an AAR, not served): the base of a worker and its
// Result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {

	private final Context m_context;
	private final WorkerParameters m_params;

	public ListenableWorker(Context context, WorkerParameters workerParams) {
		m_context = context;
		m_params = workerParams;
	}

	public final Context getApplicationContext() {
		return m_context;
	}

	public final Data getInputData() {
		return m_params.m_inputData;
	}

	public abstract static class Result {

		public static Result success() {
			return new Success();
		}

		static final class Success extends Result {
		}
	}
}
