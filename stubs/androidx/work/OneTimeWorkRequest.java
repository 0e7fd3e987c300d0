// Stand-in for AndroidX WorkManager's OneTimeWorkRequest (an AAR, not served): a worker to run once.
package androidx.work;

import java.util.HashSet;
import java.util.Set;

public final class OneTimeWorkRequest extends WorkRequest {

	OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Data inputData, Set<String> tags) {
		super(workerClass, inputData, tags);
	}

	public static final class Builder {

		private final Class<? extends ListenableWorker> m_workerClass;
		private Data m_inputData = new Data.Builder().build();
		private final Set<String> m_tags = new HashSet<String>();

		public Builder(Class<? extends ListenableWorker> workerClass) {
			m_workerClass = workerClass;
		}

		public Builder addTag(String tag) {
			m_tags.add(tag);
			return this;
		}

		public Builder setInputData(Data inputData) {
			m_inputData = inputData;
			return this;
		}

		public OneTimeWorkRequest build() {
			return new OneTimeWorkRequest(m_workerClass, m_inputData, m_tags);
		}
	}
}
