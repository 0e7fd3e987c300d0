/*
 * Copies a 103-byte grid header reply into fields in wire order: mode, sort, 16 symbol bytes,
 * stat, 4 page bytes, then 80 save bytes; stat carries bits such as statPREV and statEND.
 */
package axis.custom.header;

public class gridHOut
{
	public static int LENGTH = 4 + 16 + 80 + 3;
	
	public static byte statPREV = 1;
	public static byte statNEXT = 2;
	public static byte statSORT = 4;
	public static byte statEND = 64;
	
	//===== mode & direction key;
	public byte 		mode;				// return cell key
	public byte 		sort;				// return sort cell key	
	
	public byte[] 		symbol =new byte[16];	// SymbolList
	public byte 		stat;
	public byte[] 		page =new byte[4];		// Page Variable
	public byte[] 		save =new byte[80];		// Save Variable

	public gridHOut(byte[] data)
	{
		// Short input leaves every field zeroed; bytes past the first 103 are ignored.
		if(data.length < LENGTH)return;
		
		int offset = 0;
		
		mode = data[offset++];
		sort = data[offset++];
		
		
		for(int i=0; i < symbol.length; i++) symbol[i] = data[offset++];
		stat = data[offset++];
		for(int i=0; i < page.length; i++) page[i] = data[offset++];
		for(int i=0; i < save.length; i++) save[i] = data[offset++];
		
	}

}
