// Stand-in for AndroidX WorkManager's ExistingWorkPolicy (an AAR, not served). KEEP: a pending or running work
// of that name stays and the new one is dropped.
package androidx.work;

public enum ExistingWorkPolicy {
	KEEP
}
