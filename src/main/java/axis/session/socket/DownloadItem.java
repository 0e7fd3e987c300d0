/*
 * One file in the download list, holding its key, its action field and its source line.
 */
package axis.session.socket;

public class DownloadItem {
	public String key;
	public int action;
	public String line; // original line from infoRSC.new
	
	final ResourceSyncThread owner;

	protected DownloadItem(ResourceSyncThread pOwner) {
		owner = pOwner;
	}
}
