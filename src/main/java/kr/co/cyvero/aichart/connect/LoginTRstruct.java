/*
 * Serializes login fields into one byte record of SIZE bytes. The setters store strings, and
 * getByte writes each into its slot with MemCopy, which cuts the value to the slot size and pads
 * it with spaces. The START offsets, not the field declaration order, fix the layout: ID 0–63,
 * password 64–71, option 72–81, app name 82–89, phone 90–101, map address 102–117, device ID
 * 118–149, filler 150–165, email 166–229 and push key 230–485.
 */
package kr.co.cyvero.aichart.connect;

public class LoginTRstruct
{
	public static final int	START_ID			= 0;
	public static final int    START_PASSWORD = 64;
	public static final int	START_DEVIECEID		= 118;
	public static final int	START_OPTN = 72;
	public static final int	START_PHONENUMBER = 90;
	public static final int	START_APPNAME = 82;
	public static final int	START_FILLER = 150;
	public static final int	START_MAPADDRESS = 102;
	public static final int	START_EMAIL = 166;
	public static final int	START_PUSHKEY = 230;
	
	public static final int	SIZE_FILLER = 16;
	public static final int	SIZE_ID			= 64;
	public static final int	SIZE_PASSWORD  = 8;
	public static final int	SIZE_DEVIECEID		= 32;
	public static final int	SIZE_OPTN	= 10;
	public static final int	SIZE_PHONENUMBER = 12;
	public static final int	SIZE_APPNAME = 8;
	public static final int	SIZE_MAPADDRESS = 16;
	public static final int	SIZE_EMAIL = 64;
	public static final int	SIZE_PUSHKEY = 256;
	
	/**
	 * The sizes add up to 486, which equals START_PUSHKEY + SIZE_PUSHKEY, so the slots cover the
	 * buffer with no gap or overlap.
	 */
	public static final int		SIZE = SIZE_ID + SIZE_PASSWORD + SIZE_DEVIECEID + SIZE_OPTN + SIZE_PHONENUMBER + SIZE_APPNAME + SIZE_MAPADDRESS + SIZE_FILLER + SIZE_EMAIL
							+ SIZE_PUSHKEY; 
	
	private String	id;
	private String	password;
	private String  deviceID;
	private String  optn;
	private String  phoneNumber;
	private String  appName;
	private String  filler;
	private String  mapAddress;
	private String  email;
	private String  pushkey;

	
	/**
	 * Copies the default-charset bytes of strBuffer into source at iStartDest, at most iSize
	 * bytes. The count is bounded by the encoded byte length. A null string leaves the whole field as
	 * spaces.
	 */
	private byte[] MemCopy(byte[] source, String strBuffer, int iStartDest, int iStartSrc, int iSize)
	{
		int i=0;
		
		if	(strBuffer	!=	null)
		{
			byte[]	srcBuffer;
			int iCount;
			
			srcBuffer	=	strBuffer.getBytes();
			iCount	=	srcBuffer.length;
			
			// With iStartSrc 0, as getByte always passes, iPos is the byte index, so copying stops
			// at iSize. A 10-byte password in an 8-byte slot keeps its first 8 bytes, and a
			// multi-byte character can be cut in the middle.
			for(; i<iCount; i++)
			{
				int iPos	=	i+iStartSrc;

				if	(iPos	>=	iSize)	break;
				
				if	(iPos	<	iSize)
					source[iStartDest + i]	=	srcBuffer[iStartSrc + i];
				else
					break;				
			}
		}
		

		// 남은 영역은 공백으로 채움
		while(true)
		{
			// Continues from the first unwritten byte, writing 32 (an ASCII space) up to the end
			// of the slot. For an id of "user", bytes 4 to 63 become spaces.
			int iPos	=	i+iStartSrc;
			if	(iPos	<	iSize)
			{
				source[iStartDest + i]	=	32;
				i++;
			}
			else
			{
				break;				
			}
		}
		
		
		return source;
	}
	
	public byte[] getByte()
	{
		// Every byte of this buffer is overwritten, because the ten slots tile it exactly.
		byte[] buffer = new byte[SIZE];

		this.MemCopy(buffer, id, START_ID, 0, SIZE_ID);
		this.MemCopy(buffer, password,START_PASSWORD, 0, SIZE_PASSWORD);
		this.MemCopy(buffer, optn,START_OPTN, 0, SIZE_OPTN);
		this.MemCopy(buffer, appName,START_APPNAME, 0, SIZE_APPNAME);
		this.MemCopy(buffer, phoneNumber,START_PHONENUMBER, 0, SIZE_PHONENUMBER);
		this.MemCopy(buffer, mapAddress,START_MAPADDRESS, 0, SIZE_MAPADDRESS);
		this.MemCopy(buffer, deviceID, START_DEVIECEID, 0, SIZE_DEVIECEID);
		this.MemCopy(buffer, filler, START_FILLER, 0, SIZE_FILLER);
		this.MemCopy(buffer, email, START_EMAIL, 0, SIZE_EMAIL);
		this.MemCopy(buffer, pushkey, START_PUSHKEY, 0, SIZE_PUSHKEY);
		
		return	buffer;
	}
	
	public void	setId(String str)
	{
		id	=	str;
	}
	
	public void	setPassword(String str)
	{
		password	=	str;
	}

	public void	setDeviceID(String str)
	{
		// A null or empty value becomes "", which MemCopy pads exactly as it pads null.
		if (str != null && str.length() > 0)
			deviceID = str;
		else
			deviceID = "";
	}
	
	public void	setOptn(String str)
	{
		optn	=	str;
	}
	
	public void	setPhoneFlag(String str)
	{
		// The trimmed value is stored as the phone number; null or blank becomes "".
		if(str != null && str.trim().length() > 0 )
		{
			phoneNumber	=	str.trim();
		}
		
		else
		{
			phoneNumber = "";
		}
	}
	
	
	public void	setAppName(String str)
	{
		appName	=	str;		
	}
	
	public void	setFiller(String str)
	{
		filler	=	str;		
	}

	
	public void	setMapAddress(String str)
	{
		mapAddress	=	str;		
	}
	
	public void	setEmail(String str)
	{
		email	=	str;		
	}
	
	public void	setPushkey(String str)
	{
		pushkey	=	str;		
	}
	
	
}
