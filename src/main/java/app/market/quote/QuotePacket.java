/*
 * Holds one fixed-layout quote message as 16 byte-array fields, read and written in their
 * declaration order. The no-arg constructor fills each field with default bytes and stamps the
 * current date. The byte-array constructor copies a received buffer into the fields, and serialize
 * decodes every field back to text and joins them in the same order. The field sizes add up to
 * minLength, so all three depend on that layout.
 */
package app.market.quote;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class QuotePacket
{
	/**
	 * Equals the sum of the field lengths: 6+6+1+1+8+1+1+4+4+1+1+16+1+1+4+80 = 136. Resizing any
	 * field means changing this too.
	 */
	public static int minLength = 136;
	public static byte TYPE_MARKET = 1;
	public static byte TYPE_SUBSCRIBE = 2;
	public static byte TYPE_PUSH = 3;
	public static byte TYPE_ACK = 4;
	public static byte TYPE_HEARTBEAT = 5;
	public static byte FIELD_CODE = 32;
	public static byte FIELD_PERIOD = 33;
	public static byte FIELD_FLAG = 34;
	public static byte FIELD_COUNT = 35;
	public static byte FIELD_LIMIT = 64;
	public static byte OPTION_A = 1;
	public static byte NEXT_EXCHANGE_FLAG = 2;
	public static byte OPTION_C = 4;
	public static byte PAD_NONE = 32;

	public QuotePacket()
	{
		// Field initializers run before this body, so each length here is already the declared
		// array size, for example 6 for userId.
		userId = ByteCodec.encodeFixed("", userId.length);
		deviceId = ByteCodec.encodeFixed("", deviceId.length);
		requestType[0] = 32;
		requestFlag[0] = 1;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpledateformat = new SimpleDateFormat("");
		String s = simpledateformat.format(calendar.getTime());
		// The formatted current time is fitted into the 8-byte dateStamp through encodeFixed.
		dateStamp = ByteCodec.encodeFixed(s, dateStamp.length);
		sessionFlag[0] = 1;
		versionFlag[0] = 1;
		sequence = ByteCodec.encodeFixed("", sequence.length);
		clientKey = ByteCodec.encodeFixed("", clientKey.length);
		marketType[0] = 33;
		marketSubtype[0] = 33;
		symbolCode = ByteCodec.encodeFixed("", symbolCode.length);
		exchangeFlag[0] = 32;
		currencyFlag[0] = 32;
		reserved = ByteCodec.encodeFixed("", reserved.length);
		payload = ByteCodec.encodeFixed("", payload.length);
	}

	// copies the fields in declaration order; a too short buffer leaves them zeroed
	public QuotePacket(byte bytes[])
	{
		// Only the first 136 bytes are read; anything after them is ignored.
		if(bytes.length < minLength)
		{
			return;
		} else
		{
			// One offset runs through all the nested loops. Each loop starts when the one before
			// it has filled its field, and the innermost loop returns once payload is full. This
			// gives userId 0-5, deviceId 6-11, the request bytes at 12-13, dateStamp 14-21,
			// sequence 24-27, clientKey 28-31, symbolCode 34-49, reserved 52-55 and payload
			// 56-135.
			int offset = 0;
			int userIdx = 0;
			do
			{
				if(userIdx >= userId.length)
				{
					int deviceIdx = 0;
					do
					{
						if(deviceIdx >= deviceId.length)
						{
							requestType[0] = bytes[offset++];
							requestFlag[0] = bytes[offset++];
							int dateIdx = 0;
							do
							{
								if(dateIdx >= dateStamp.length)
								{
									sessionFlag[0] = bytes[offset++];
									versionFlag[0] = bytes[offset++];
									int seqIdx = 0;
									do
									{
										if(seqIdx >= sequence.length)
										{
											int keyIdx = 0;
											do
											{
												if(keyIdx >= clientKey.length)
												{
													marketType[0] = bytes[offset++];
													marketSubtype[0] = bytes[offset++];
													int symIdx = 0;
													do
													{
														if(symIdx >= symbolCode.length)
														{
															exchangeFlag[0] = bytes[offset++];
															currencyFlag[0] = bytes[offset++];
															int resIdx = 0;
															do
															{
																if(resIdx >= reserved.length)
																{
																	int payloadIdx = 0;
																	do
																	{
																		if(payloadIdx >= payload.length)
																			return;
																		payload[payloadIdx] = bytes[offset++];
																		payloadIdx++;
																	} while(true);
																}
																reserved[resIdx] = bytes[offset++];
																resIdx++;
															} while(true);
														}
														symbolCode[symIdx] = bytes[offset++];
														symIdx++;
													} while(true);
												}
												clientKey[keyIdx] = bytes[offset++];
												keyIdx++;
											} while(true);
										}
										sequence[seqIdx] = bytes[offset++];
										seqIdx++;
									} while(true);
								}
								dateStamp[dateIdx] = bytes[offset++];
								dateIdx++;
							} while(true);
						}
						deviceId[deviceIdx] = bytes[offset++];
						deviceIdx++;
					} while(true);
				}
				userId[userIdx] = bytes[offset++];
				userIdx++;
			} while(true);
		}
	}
	
	/**
	 * Every field goes through ByteCodec.decodeFixed in layout order. If an encoding is
	 * unsupported, the stack trace is printed and the text built so far is returned.
	 */
	public String serialize()
	{
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("");
		try
		{
			stringbuffer.append(ByteCodec.decodeFixed(userId, 0, userId.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(deviceId, 0, deviceId.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(requestType, 0, requestType.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(requestFlag, 0, requestFlag.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(dateStamp, 0, dateStamp.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(sessionFlag, 0, sessionFlag.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(versionFlag, 0, versionFlag.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(sequence, 0, sequence.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(clientKey, 0, clientKey.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(marketType, 0, marketType.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(marketSubtype, 0, marketSubtype.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(symbolCode, 0, symbolCode.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(exchangeFlag, 0, exchangeFlag.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(currencyFlag, 0, currencyFlag.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(reserved, 0, reserved.length, false));
			stringbuffer.append(ByteCodec.decodeFixed(payload, 0, payload.length, false));
		} catch(UnsupportedEncodingException unsupportedencodingexception)
		{
			unsupportedencodingexception.printStackTrace();
		}
		return stringbuffer.toString();
	}

	/**
	 * Declaration order is the byte order used by both constructors and serialize, so fields must
	 * not be reordered apart from those three.
	 */
	public byte userId[] = new byte[6];
	
	public byte deviceId[] = new byte[6];
	public byte requestType[] = new byte[1];
	public byte requestFlag[] = new byte[1];
	public byte dateStamp[] = new byte[8];
	public byte sessionFlag[] = new byte[1];
	public byte versionFlag[] = new byte[1];
	public byte sequence[] = new byte[4];
	public byte clientKey[] = new byte[4];
	public byte marketType[] = new byte[1];
	public byte marketSubtype[] = new byte[1];
	public byte symbolCode[] = new byte[16];
	public byte exchangeFlag[] = new byte[1];
	public byte currencyFlag[] = new byte[1];
	public byte reserved[] = new byte[4];
	public byte payload[] = new byte[80];

}
