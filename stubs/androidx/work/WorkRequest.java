// Stand-in for AndroidX WorkManager's WorkRequest (an AAR, not served): the worker class, its input and tags.
package androidx.work;

import java.util.HashSet;
import java.util.Set;

public abstract class WorkRequest {

	final Class<? extends ListenableWorker> m_workerClass;
	final Data m_inputData;
	final Set<String> m_tags;

	WorkRequest(Class<? extends ListenableWorker> workerClass, Data inputData, Set<String> tags) {
		m_workerClass = workerClass;
		m_inputData = inputData;
		m_tags = new HashSet<String>(tags);
	}
}
