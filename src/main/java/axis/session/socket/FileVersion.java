/*
 * The version and size that the installed list records for one key.
 */
package axis.session.socket;

public class FileVersion {
	public int version, size;
	final ResourceSyncThread owner;

	protected FileVersion(ResourceSyncThread pOwner) {
		owner = pOwner;
	}
}
