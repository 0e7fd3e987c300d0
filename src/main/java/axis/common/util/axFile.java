/*
 * Reads a whole file into a byte array, first from external storage at
 * <storage>/folder/subfolder/name, then, only if that file is not found, from the app's assets at
 * subfolder/name. Returns null when neither source opens or an IOException occurs.
 */
package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class axFile {
	
	static public byte[] readFile(Context context, String folder, String subfolder, String strFileName)
	{
		try 
		{
			// 1. SDCARD
			String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			try { 
				FileInputStream fIS = new FileInputStream(extPath + "/" + folder + "/" + subfolder + "/" + strFileName);
					
				// The buffer is sized from available() and filled by one read() call, whose return
				// count is not checked.
				byte[] buffer = new byte[fIS.available()];	

				fIS.read(buffer);
				fIS.close();
    			
				return buffer;
			
			} catch (FileNotFoundException e) {  
				// 2. assets
				try {
				// The asset path leaves out folder, so assets are looked up by subfolder and file
				// name alone.
				InputStream is = context.getAssets().open(subfolder + "/" + strFileName);
				byte[] buffer =  new byte[is.available()];	
				is.read(buffer);
				is.close();	

				return buffer;
				
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}
		catch (IOException ex) { ex.printStackTrace(); }
		
		return null;
	}
}
