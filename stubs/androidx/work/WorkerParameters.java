// Stand-in for AndroidX WorkManager's WorkerParameters (an AAR, not served): what a worker is started with.
package androidx.work;

import java.util.Set;

public final class WorkerParameters {

	final Data m_inputData;
	final Set<String> m_tags;

	WorkerParameters(Data inputData, Set<String> tags) {
		m_inputData = inputData;
		m_tags = tags;
	}
}
