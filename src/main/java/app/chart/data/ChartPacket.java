/*
 * Builds chart requests from an InstrumentInfo and several field lists, and turns the replies into
 * a Feed and an array of UnitData bars on a CandleBuilder. The mode field selects the layout on
 * both sides: 0 for text split on the 0x13 character, 1 for fixed-width byte slices. encode joins
 * field text, summary text, a serialized QuotePacket record and grid text. parseResponse fills the
 * Feed from header values, then builds one UnitData per tick row and either sets or appends them
 * in the builder's store. setInfo must run before either method, and lastData carries the reply's
 * reserved bytes into the next request's record.
 */
package app.chart.data;

import android.util.Log;

import app.chart.bars.CandleBuilder;
import app.chart.bars.Feed;
import app.chart.bars.UnitData;
import app.market.quote.ByteCodec;
import app.market.quote.QuotePacket;
import app.market.quote.TextUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ChartPacket
{
	/**
	 * Set only by setInfo and dereferenced without a null check by encode, parseResponse and every
	 * helper, so it must be assigned first.
	 */
	private InstrumentInfo info;

	/**
	 * Written by parseResponse in mode 0 from the header value whose key maps to OUT index 15;
	 * this class never reads it.
	 */
	public String lastSymbol;

	/**
	 * Copied from the reply record's reserved bytes only when that reply has a non-empty
	 * delimiter; encode passes it to createRecord as the record's reserved bytes.
	 */
	public byte[] lastData;

	// 0: delimited text packets, 1: fixed-length packets
	public int mode;

	/**
	 * Request fields read by buildFieldText; each key must be present in the field map it looks
	 * up.
	 */
	ArrayList outputFields;
	/**
	 * Header fields of a reply; in mode 0 the reply must split into at least this many parts, and
	 * in mode 1 their lengths fix the byte offsets.
	 */
	ArrayList inputFields;
	/**
	 * Column layout of tick rows: position j in this list matches column j of a row; copyFields
	 * appends to it, so it must already hold a list.
	 */
	ArrayList gridFields;
	/**
	 * Not read or written anywhere in this class.
	 */
	public String label;
	/**
	 * Only element 0 is used: its name labels the record in encode, and its length moves the
	 * mode-1 tick offset, so the list must not be empty there.
	 */
	ArrayList summaryFields;

	/**
	 * Fills a fresh QuotePacket header from info and the arguments; nType decides sequence and
	 * versionFlag, sTextPairs decides whether payload and reserved bytes are attached.
	 */
	private QuotePacket createRecord(int nType, String sTextPairs, byte nFlag, byte[] b)
	{
		QuotePacket quote_packet = new QuotePacket();

		quote_packet.versionFlag[0] = QuotePacket.TYPE_MARKET;

		Calendar today = Calendar.getInstance();

        SimpleDateFormat dateform = new SimpleDateFormat( "" );

        String filledDate = dateform.format( today.getTime() ) ;

		quote_packet.dateStamp = ByteCodec.encodeFixed( "" ,filledDate.length());

		String temp = String.format("", info.lotSize);
		quote_packet.userId = ByteCodec.encodeFixed(temp,quote_packet.userId.length);

		quote_packet.requestFlag[0] = 1;

		quote_packet.sessionFlag[0] = 1;

		// Overwrites the TYPE_MARKET set above; this value survives only when nType is 364 or 365,
		// where no inner branch matches.
		quote_packet.versionFlag[0] = 1;

		quote_packet.sequence = ByteCodec.encodeFixed(String.format("", 10),quote_packet.sequence.length);

		quote_packet.marketType[0] = nFlag;

        // parseResponse reads this same byte back from a reply: 34 sets the builder open and 33
        // sets it closed.
        if( this.info.sectorMode == true )
        {
    		quote_packet.marketSubtype[0] = 33;
        }
        else
        {
    		quote_packet.marketSubtype[0] = 34;
        }

		// With a non-empty key the packet gets the next-exchange flag, the reserved bytes b
		// (lastData from the previous reply) and the key encoded into an 80-byte payload; with an
		// empty key those fields keep their defaults and userId is encoded again from temp.
		if(sTextPairs.length() != 0)
		{
			quote_packet.exchangeFlag[0] = QuotePacket.NEXT_EXCHANGE_FLAG;

			quote_packet.currencyFlag[0] = (byte)'B';
			quote_packet.reserved = b;

			quote_packet.payload = ByteCodec.encodeFixed( sTextPairs , 80);
		}
		else
		{
			quote_packet.userId = ByteCodec.encodeFixed( temp , quote_packet.userId.length);
		}

		// from 366 up the value is an offset, below 361 the type itself, 361..363 select the record type
		if (nType >= 366)
		{
			// Example: nType 370 passes 370 - 366 + 1 = 5 to the formatter and marks the packet
			// FIELD_LIMIT.
			temp = String.format("", nType - 366 + 1);

			quote_packet.sequence = ByteCodec.encodeFixed(temp,quote_packet.sequence.length);
			quote_packet.versionFlag[0] = QuotePacket.FIELD_LIMIT;
		}
		else if (nType < 361)
		{
			// Example: nType 100 passes 100 itself and marks the packet TYPE_ACK.
			temp = String.format("", nType);

			quote_packet.sequence = ByteCodec.encodeFixed(temp,quote_packet.sequence.length);
			quote_packet.versionFlag[0] = QuotePacket.TYPE_ACK;
		}
		else
		{
			temp = String.format("", 0);

		    quote_packet.sequence = ByteCodec.encodeFixed(temp,quote_packet.sequence.length);

			// Example: nType 362 passes 0 and selects TYPE_SUBSCRIBE.
			if(nType == 361)
			{
				quote_packet.versionFlag[0] = QuotePacket.TYPE_MARKET;
			}
			else if(nType == 362)
			{
				quote_packet.versionFlag[0] = QuotePacket.TYPE_SUBSCRIBE;
			}
			else if(nType == 363)
			{
				quote_packet.versionFlag[0] = QuotePacket.TYPE_PUSH;
			}
		}

	     return quote_packet;
	}


	/**
	 * Returns empty text when gridFields is null or mode is not 0; otherwise passes each grid
	 * field's name and a newline to the formatter in list order.
	 */
	private String buildGridText()
	{

		if(gridFields == null)
			return "";

        // grid fields
		String sFieldText = "";

		if(mode == 0)
		{
			for(int i=0;i<gridFields.size();i++)
			{
				FieldDef field = (FieldDef)gridFields.get(i);

				sFieldText += String.format("", field.name,'\n') ;
			}
		}

	    return sFieldText;

	}


	/**
	 * Turns outputFields into request text: each key is mapped to an index through the field map,
	 * and only the indices that the current branch handles contribute a slice of info.symbol.
	 * Fields with other indices hit continue and add nothing.
	 */
	private String buildFieldText()
	{
        if (outputFields == null)
		{
            return "";
		}

		StringBuffer sFields = new StringBuffer();

        sFields.append("");

	    if (mode == 0 )
		{
            for (int i = 0; i < outputFields.size(); ++i)
			{
                FieldDef field = (FieldDef)outputFields.get(i);

                // Missing keys make get return null, and the cast plus intValue then throw
                // NullPointerException; mode 1 looks up the trimmed key instead.
                int nIndex = ((Integer)((HashMap)ConfigHolder.getInstance().getFieldMaps().get("")).get( field.key)).intValue();

				String sField;

				if( info.sectorMode == true )
				{
					// Symbol slices [0,4) trimmed, [4,12) and [12,20) go to indices 0, 12 and 13,
					// so the symbol needs at least 20 characters.
					if( info.market != null && info.market.contains("sector"))
					{
						if (nIndex == 0)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(0,4).trim(),(char)19);
						}
						else if (nIndex == 12)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(4,12),(char)19);
						}
						else if (nIndex == 13)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(12,20),(char)19);
						}
						else
						{
							continue;
						}
					}
					else
					{
						// Only index 0 is written, with the whole symbol.
						if (nIndex == 0)
						{
							sField = String.format("", field.name,(char)127,info.symbol,(char)19);
						}
						else
						{
							continue;
						}
					}
				}
				else
				{
					// Example: with symbol "ABCDEFG", index 6 gets "A", index 7 "BCDE" and index 8
					// "FG" (the rest of the symbol).
					if( info.market.contains("trading"))
					{
						if (nIndex == 6)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(0,1),(char)19);
						}
						else if (nIndex == 7)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(1,5),(char)19);
						}
						else if (nIndex == 8)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(5),(char)19);
						}
						else
						{
							continue;
						}
					}
					else
					{
						// Two-character slices [0,2), [2,4) and [4,6) go to indices 6, 7 and 8;
						// the symbol needs six characters.
						if (nIndex == 6)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(0,2),(char)19);
						}
						else if (nIndex == 7)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(2,4),(char)19);
						}
						else if (nIndex == 8)
						{
							sField = String.format("", field.name,(char)127,info.symbol.substring(4,6),(char)19);
						}
						else
						{
							continue;
						}
					}
				}

                // Reached only after a branch assigned sField, since every unhandled index
                // continues first.
                sFields.append(sField);
            }
        }
        else if (mode == 1)
		{

            for (int i = 0; i < outputFields.size(); ++i)
			{
                FieldDef field = (FieldDef)outputFields.get(i);

                int nIndex = ((Integer)((HashMap)ConfigHolder.getInstance().getFieldMaps().get("")).get(field.key.trim())).intValue();

				String sField;

				if( info.sectorMode == true )
				{
					if( info.market.contains("") )
					{
						// Indices 11 and 0 take symbol [0,3) and [3,9); each value is passed
						// through TextUtil.fixLength with the field's length so it fills that
						// field's width.
						if (nIndex == 11)
						{
							sField = info.symbol.substring(0, 3);
						}
			            else if (nIndex == 0)
						{
							sField = info.symbol.substring(3,9);
						}
						else
						{
							continue;
						}

						sFields.append( TextUtil.fixLength( sField,field.length ));
					}
					else if( info.market.contains("") )
					{
						if (nIndex == 11)
						{
							sField = info.symbol.substring(0, 2);
						}
			            else if (nIndex == 13)
						{
							sField = info.symbol.substring(2,10);
						}
						else
						{
							continue;
						}

						sFields.append( TextUtil.fixLength( sField,field.length ));
					}
					else
					{
						// Index 0 takes the symbol, 1 decimals, 2 textPairs, 3 lotSize, 4 an empty
						// value and 5 the field's own name.
						if (nIndex == 0)
						{
							sField = info.symbol;
						}
			            else if (nIndex == 1)
						{
							sField = "" + info.decimals;
						}
			            else if (nIndex == 2)
						{
							sField = info.textPairs;
						}
			            else if (nIndex == 3)
						{
							sField = "" + info.lotSize;
						}
			            else if (nIndex == 4)
						{
							sField = "";
						}
			            else if (nIndex == 5)
						{
							sField = field.name;
						}
						else
						{
							continue;
						}

						sFields.append( TextUtil.fixLength( sField,field.length ));
					}
				}
				else
				{
					// Slices [3,6), [6,12), [12,20) and the rest from 20 go to indices 11, 0, 12
					// and 13; for example a 24-character symbol gives a 4-character last slice.
					if( info.symbol.contains("STR"))
					{
						if (nIndex == 11)
						{
							sField = info.symbol.substring(3,6);
						}
			            else if (nIndex == 0)
						{
							sField = info.symbol.substring(6,12);
						}
			            else if (nIndex == 12)
						{
							sField = info.symbol.substring(12,20);
						}
			            else if (nIndex == 13)
						{
							sField = info.symbol.substring(20);
						}
						else
						{
							continue;
						}
					}
					else if( info.market.contains("") )
					{
						if (nIndex == 11)
						{
							sField = info.symbol.substring(0,3);
						}
			            else if (nIndex == 0)
						{
							sField = info.symbol.substring(3,9);
						}
						else
						{
							continue;
						}
					}
					else if( info.market.contains("") )
					{
						if (nIndex == 0)
						{
							sField = info.symbol;
						}
						else
						{
							continue;
						}
					}
					else
					{
						// Index 0 takes [0,6), which overlaps the [0,2) used by index 11; indices
						// 7, 9 and 10 take the single characters at 6, 7 and 8, so the symbol
						// needs nine characters.
						if (nIndex == 11)
						{
							sField = info.symbol.substring(0,2);
						}
						else if (nIndex == 0)
						{
							sField = info.symbol.substring(0,6);
						}
						else if (nIndex == 7)
						{
							// Appends with the same padding itself and continues, skipping the
							// shared append below.
							String sTemp = info.symbol.substring(6,7);
							sFields.append( TextUtil.fixLength( sTemp,field.length ));
	    	                continue;
						}
						else if (nIndex == 9)
						{
							sField = info.symbol.substring(7,8);
						}
						else if (nIndex == 10)
						{
							sField = info.symbol.substring(8,9);
						}
				        else
						{
							continue;
						}
					}
					// Shared append for every non-sector branch that assigned sField.
					sFields.append( TextUtil.fixLength( sField,field.length ));
				}
            }
        }

        return  sFields.toString();
    }


	/**
	 * Returns empty text when inputFields is null or mode is not 0; otherwise passes each input
	 * field name with 0x13, the separator parseResponse splits replies on.
	 */
	private String buildSummaryText()
	{
		if (inputFields == null)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();

		sb.append("");

		if (mode == 0)
		{
			for (int i = 0; i < inputFields.size(); ++i)
			{
				FieldDef field = (FieldDef)inputFields.get(i);

				sb.append(String.format("", field.name,(char)0x13));
			}
		}

		return sb.toString();
	}


	/**
	 * In mode 0 the sections go out in a fixed order (field text, summary names, the record, grid
	 * text, then a closing 0x13). Mode 1 sends only the fixed-width field text, and any other mode
	 * returns just the initial text.
	 */
	public String encode()
	{
    	StringBuffer sb = new StringBuffer();

    	sb.append("");

	    if (mode == 0)
		{
            // field
            String sField = buildFieldText();
            sb.append(sField);

            // summary
            String sSummary = buildSummaryText();

           	sb.append(sSummary);

            // record
            QuotePacket packet = createRecord( info.decimals , info.textPairs , info.typeCode , lastData );
            // The record text combines the first summary field's name, (char)127 and the
            // serialized packet.
            sField = String.format("", ((FieldDef)summaryFields.get(0)).name, (char)127, packet.serialize());

          	sb.append(sField);

           	sField = buildGridText();
           	sb.append(sField);

			sb.append((char)0x13);
        }
        else if (mode == 1)
		{
            // field
            String sField = buildFieldText();
            sb.append(sField);
        }

        return sb.toString();
    }


	/**
	 * Stores the reference, not a copy, so later changes to that InstrumentInfo affect the next
	 * encode or parse.
	 */
	public void setInfo(InstrumentInfo inf)
	{
		info = inf;
	}


	/**
	 * A null or empty list is a no-op; otherwise each FieldDef's name, length and key are copied
	 * into a new FieldDef that is appended, so calling it twice duplicates the columns.
	 */
	public void copyFields(ArrayList fields)
	{
		if(fields == null || fields.size() < 1)
			return;

		for(int i = 0; i < fields.size(); i++)
		{
			FieldDef field = (FieldDef)fields.get(i);
			FieldDef field2 = new FieldDef();

			field2.name = field.name;
			field2.length = field.length;
			field2.key = field.key;
			gridFields.add(field2);
		}
	}


	/**
	 * Decodes a reply in the current mode: header values go into a Feed and builder setters, and
	 * tick rows become UnitData that replace or extend the builder's bars. Only
	 * UnsupportedEncodingException is caught, so number-parse errors on bad text propagate to the
	 * caller.
	 */
	public void parseResponse(byte[] data, CandleBuilder builder)
	{
		// Copied before the mode check, so it happens even when the reply is later ignored.
		builder.getConfig().highlighted = info.percentScaled;

		if (mode == 0)
		{
			String sPacket;

			try
			{
				// A reply that trims to fewer than QuotePacket.minLength characters is ignored
				// without touching the Feed.
				sPacket = ByteCodec.decodeFixed(data,0, data.length, true).trim();

				if(sPacket.length() < QuotePacket.minLength)
				{
					return;
				}

				ArrayList packets = new ArrayList();

			 	// Part i belongs to inputFields i, and the last part carries the tick record; a
			 	// reply with fewer parts than input fields is dropped.
			 	ByteCodec.split(sPacket, packets, '\u0013');

				if( packets.size() < inputFields.size() )
				{
					return;
				}

				int i = 0;

				Feed feed = new Feed();

				while(i<inputFields.size())
				{
					String sTemp;

					FieldDef field = (FieldDef)inputFields.get(i);
					int nIndex;

					// Keys absent from the OUT map get -1, which matches no branch, so that value
					// is ignored.
					if( ((HashMap)ConfigHolder.getInstance().getFieldMaps().get("OUT")).get(field.key) != null)
					{
						nIndex = ((Integer)((HashMap)ConfigHolder.getInstance().getFieldMaps().get("OUT")).get(field.key)).intValue() ;
					}
					else
					{
						nIndex = -1;
					}

					sTemp = (String)packets.get(i);
					sTemp = sTemp.trim();

					// Empty values are skipped; for example a field mapped to 5 with text "101.5"
					// sets feed.high to 101.5, while index 6 has no branch here.
					if(sTemp.length() >= 1)
					{
						if (nIndex == 0)
						{
							builder.setName( sTemp );
						}
						else if (nIndex == 14)
						{
							builder.setSymbol( sTemp );
						}
						else if (nIndex == 1)
						{
							feed.price = Double.parseDouble(sTemp);
						}
						else if (nIndex == 2)
						{
							feed.change = Double.parseDouble(sTemp);
						}
						else if (nIndex == 3)
						{
							feed.changeRate = Double.parseDouble(sTemp);
						}
						else if (nIndex == 4)
						{
							feed.open = Double.parseDouble(sTemp);
						}
						else if (nIndex == 5)
						{
							feed.high = Double.parseDouble(sTemp);
						}
						else if (nIndex == 7)
						{
							feed.low  = Double.parseDouble(sTemp);
						}
						else if (nIndex == 8)
						{
							feed.volume = Double.parseDouble(sTemp);
						}
						else if (nIndex == 9)
						{
							feed.tick = Double.parseDouble(sTemp);
						}
						else if (nIndex == 15)
						{
							lastSymbol = sTemp.trim();
						}
					}
					++i;
				}

				// Set even when some values were empty, so those Feed fields keep their defaults.
				builder.setFeed(feed);

				//tick data
				String sTick = (String)packets.get(packets.size() - 1);

				if(sTick.length() < QuotePacket.minLength)
				{
					return;
				}

				// The first minLength characters are parsed as a QuotePacket header; the text
				// after them holds the rows.
				String sTickPacket = sTick.substring(0,QuotePacket.minLength);

				QuotePacket tick = new QuotePacket(sTickPacket.getBytes());

				builder.setPeriod(info.decimals);

				// The header's userId text must parse as an integer, or parseInt throws
				// NumberFormatException.
				String sEntire = ByteCodec.decodeFixed(tick.userId,0, tick.userId.length,true);

				Log.d("chart", "LastTickData:" + sEntire);

				builder.setConsumedCount( Integer.parseInt(sEntire));
				// The payload becomes the delimiter; only a non-empty one replaces lastData, so an
				// empty one keeps the previous reserved bytes.
				builder.setDelimiter(new String(tick.payload));

		        if((builder.getDelimiter() != null) && (builder.getDelimiter().length() != 0))
				{
		         	 lastData = ByteCodec.copyBytes(tick.reserved,0, tick.reserved.length);
		        }

				// Subtypes other than 34 and 33 leave the builder's closed state unchanged.
				if (tick.marketSubtype[0] == 34)
				{
					builder.setClosed(false);
				}
				else if (tick.marketSubtype[0] == 33)
				{
					builder.setClosed(true);
				}

				// Any currencyFlag other than PAD_NONE counts as padded.
				if ( tick.currencyFlag[0] == QuotePacket.PAD_NONE)
				{
					builder.setPadded(false);
				}
				else if (tick.currencyFlag[0] != QuotePacket.PAD_NONE)
				{
					builder.setPadded(true);
				}

				ArrayList bondTickRows = new ArrayList();
	            // Rows are separated by newlines and columns by tabs; column j matches gridFields
	            // j.
	            String sTemp = sTick.substring(QuotePacket.minLength);

			 	ByteCodec.split(sTemp, bondTickRows, '\n');

		        int nTicks = bondTickRows.size();

		        if (nTicks == 0)
				{
		            return;
				}

		        UnitData[] pUnits = new UnitData[nTicks];

		        for (i = 0; i < nTicks; ++i)
				{
		            ArrayList rows = new ArrayList();
					sTemp = (String)bondTickRows.get(i);
		            ByteCodec.split(sTemp, rows, '\t');
		            int nrow = rows.size();

		            int j = 0;
					UnitData unit = new UnitData();
					// Ten value slots start at zero; slot 7 is never written in this mode.
					double dValue[] = new double[10];

					for (j = 0; j < dValue.length; ++j)
					{
						dValue[j] = 0d;
					}

		            for (j = 0; j < gridFields.size(); ++j)
					{
		                FieldDef field = (FieldDef)gridFields.get(j);

		                int nField;

		                // A grid key missing from the GRIDOUT map skips that column, but j still
		                // advances, so later columns stay aligned with their FieldDef.
		                if(((HashMap)ConfigHolder.getInstance().getFieldMaps().get("GRIDOUT")).get(field.key) != null)
		                {
		                	nField = ((Integer)((HashMap)ConfigHolder.getInstance().getFieldMaps().get("GRIDOUT")).get(field.key)).intValue();
		                }
		                else
		                {
		                	continue;
		                }

		                // Rows with fewer columns than gridFields leave the missing slots at zero
		                // and date and time unset.
		                if ( nrow > j)
		                {
		                    String text = (String)rows.get(j);
		                    text = text.trim();

		                    if( (text.length() >= 1) )
		                    {
		                       // Indices 2 to 5 fill slots 0 to 3, divided by 100 when
		                       // percentScaled (for example "12345" gives 123.45); 6, 7, 11, 19
		                       // and 20 fill slots 4, 5, 6, 8 and 9 unscaled. Date and time keep
		                       // the untrimmed column text.
		                       if( info.sectorMode == true )
			 			       {
		                    	   if (nField == 0)
				                   {
				                       unit.date = (String)rows.get(j);
				                   }
				                   else if (nField == 1)
				                   {
				                       unit.time = (String)rows.get(j);
				                   }
				                   else if (nField == 2)
				                   {
				                	   if(info.percentScaled == true )
				                       {
				                		   dValue[0] = Double.parseDouble(text) / 100;
				                		}
				                	    else
				                	    {
				                	    	 dValue[0] = Double.parseDouble(text);
				                       }
				                   }
				                   else if (nField == 3)
				                   {
				                	   if(info.percentScaled == true )
				                       {
				                		   dValue[1] = Double.parseDouble(text) / 100;
				                		}
				                	    else
				                	    {
				                	    	 dValue[1] = Double.parseDouble(text);
				                       }
				                   }
				                   else if (nField == 4)
				                   {
				                	   if(info.percentScaled == true )
				                       {
				                		   dValue[2] = Double.parseDouble(text) / 100;
				                		}
				                	    else
				                	    {
				                	    	 dValue[2] = Double.parseDouble(text);
				                       }
				                   }
				                   else if (nField == 5)
				                   {
				                	   if(info.percentScaled == true )
				                       {
				                		   dValue[3] = Double.parseDouble(text) / 100;
				                		}
				                	    else
				                	    {
				                	    	 dValue[3] = Double.parseDouble(text);
				                       }
				                   }
				                   else if (nField == 6)
				                   {
				                	   if( text.equals("") == false )
				                	   {
				                		   dValue[4] = Double.parseDouble( text );
				                	   }
				                       else
				                       {
				                    	   dValue[4] = 0;
				                       }
				                   }
				                   else if (nField == 7)
				                   {
				                	   dValue[5] = Double.parseDouble( text );
				                   }
				                   else if (nField == 11)
				                   {
				                	   dValue[6] = Double.parseDouble( text );
				                   }
				                   else if (nField == 19) //Bid Volume
				                   {
				                       dValue[8] = Double.parseDouble( text );
				                   }
				                   else if (nField == 20) //Ask Volume
				                   {
				                       dValue[9] = Double.parseDouble( text );
				                   }

				               }
				               else
				               {
					               // Only date, time and indices 15 and 18 (slots 0 and 1) are
					               // read outside sector mode.
					               if (nField == 0)
					               {
					                   unit.date = (String)rows.get(j);
					               }
					               else if (nField == 1)
					               {
					                   unit.time = (String)rows.get(j);
					               }
					               else if (nField == 15)
					               {
					            	   dValue[0] = Double.parseDouble( text );
					               }
					               else if (nField == 18)
					               {
					            	   dValue[1] = Double.parseDouble( text );
					               }
				                }
				            }
						}
					}

					unit.values = dValue;

		         	if (i < pUnits.length)
					{
						pUnits[i] = unit;
					}
				}

				if (pUnits.length == 0)
				{
		            return ;
				}

				if (pUnits[0] == null)
				{
		            return ;
				}

				// An empty store takes the new array as its bars; otherwise the array is passed to
				// addBars with false.
				if ((builder.getStore().getBars() == null) || (builder.getStore().getBars().length == 0))
				{
					builder.getStore().setBars(pUnits);
				}
				else
				{
					builder.getStore().addBars(pUnits, false);
				}

			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
        else if (mode == 1)
		{
            // Fixed-length reply: input fields are read back to back from offset 0, each advancing
            // point by its length even when its text is empty. For example, lengths 10 and 8 read
            // [0,10) and [10,18), leaving point at 18.
            String sFile = "";

            try
			{
            	sFile = ByteCodec.decodeFixed(data,0,data.length,true);
            	int point=0;
            	int nLine =0;

            	Feed feed = new Feed();

				if(  inputFields != null )
				{
				    int i = 0;

				    for ( i = 0; i < inputFields.size(); ++i)
					{
						String sTemp;

						FieldDef field = (FieldDef)inputFields.get(i);

						sTemp = ByteCodec.decodeFixed(data,point,point + field.length,true);

						if(sTemp.length() >= 1)
						{
							int nIndex ;

							if( ((HashMap)ConfigHolder.getInstance().getFieldMaps().get("OUT")).get(field.key) != null)
								nIndex = ((Integer)((HashMap)ConfigHolder.getInstance().getFieldMaps().get("OUT")).get(field.key)).intValue() ;
							else
								nIndex = -1;


							if (nIndex == 0)
							{
								builder.setName(sTemp);
							}
							else if (nIndex == 1)
							{
								feed.price = Double.parseDouble(sTemp);
							}
							else if (nIndex == 2)
							{
								feed.change = Double.parseDouble(sTemp);
							}
							else if (nIndex == 3)
							{
								feed.changeRate = Double.parseDouble(sTemp);
							}
							else if (nIndex == 4)
							{
								feed.open = Double.parseDouble(sTemp);
					         }
							else if (nIndex == 5)
							{
								feed.high = Double.parseDouble(sTemp);
							}
							else if (nIndex == 7)
							{
								feed.low = Double.parseDouble(sTemp);
							}
							else if (nIndex == 8)
							{
								feed.volume = Double.parseDouble(sTemp);
							}
							else if (nIndex == 9)
							{
								feed.tick = Double.parseDouble(sTemp);
							}
							else if (nIndex == 10)
							{
								// Index 10 supplies the delimiter and index 12 the line count; a
								// count of 1 or less ends parsing after the Feed is set.
								builder.setDelimiter(sTemp);
							}
							else if (nIndex == 12)
							{
								nLine = Integer.parseInt( sTemp.trim() );
							}
						}

						point+= field.length;
				   }

				   builder.setFeed(feed);
				   // This layout has no closed or padded flags, so both are always reset to false.
				   builder.setClosed(false);
				   builder.setPadded(false);

				   if( nLine <= 1 ) // Empty
				   {
					   return;
				   }
			 	}

		//tick Data

		       FieldDef field = (FieldDef)summaryFields.get(0);

		       // Skips the first summary field's width; rows start one byte before that, for
		       // example header 18 plus summary 6 gives 24 and a start at 23.
		       int nTickPoint = point + field.length;

		       builder.getStore().getBars();

			   int nEntire = nLine;

		     	// STR symbols always read 30 rows; the other branch reads the count from the first
		     	// four decoded characters, for example " 125" gives 125, and returns when fewer
		     	// than four exist.
		     	if( info.symbol.contains("STR"))
		     	{
		     		nEntire = 30;
		     	}
		     	else if( info.market.contains("") || info.market.contains("") || info.market.contains("") )
		     	{
		     		if( sFile.length() < 4 )
			     		return;
		     		nEntire = Integer.parseInt( sFile.substring(0, 4).trim() );
		        }

		        // The count must be between 1 and the reply's byte length before the array is
		        // sized, otherwise nothing is stored.
		        if( nEntire <= 0 || nEntire > data.length )
		        	return;

				UnitData[] pUnits = new UnitData[nEntire];

		//Unit Data

		        point = nTickPoint - 1;

			    // These branches replace the computed start with fixed offsets: 107 for STR
			    // symbols, or 4, just after the four-character count.
			    if( info.symbol.contains("STR"))
			     	point = 107;
		        else if( info.market.contains("") || info.market.contains("") || info.market.contains("") )
			     	point = 4;

		        for (int i = 0; i < nEntire; ++i)
				{
					UnitData unit = new UnitData();
					double dValue[] = new double[6];

		            // Each row reads gridFields in order, each field consuming its length in
		            // bytes, so a row's width is the sum of the grid lengths.
		            for (int j = 0; j < gridFields.size(); ++j)
					{
		                field = (FieldDef)gridFields.get(j);

		                // Unlike mode 0 there is no null check, so a grid key missing from the
		                // GRIDOUT map throws NullPointerException.
		                int nField =((Integer)((HashMap)ConfigHolder.getInstance().getFieldMaps().get("GRIDOUT")).get(field.key)).intValue() ;

		                String sTemp  = ByteCodec.decodeFixed(data,point,point + field.length,true);

				       	if(sTemp.length() >= 1)
		                {
		                    // Same mapping as mode 0 for indices 0 to 5, but with only six slots;
		                    // 6 and 7 go to slots 4 and 5 unscaled.
		                    if( info.sectorMode == true )
		                    {
		           			    if (nField == 0)
								{
								   unit.date = sTemp;
								}
								else if (nField == 1)
								{
								   unit.time = sTemp;
								}
								else if (nField == 2)
								{
								   if(info.percentScaled == true )
							       {
								       dValue[0] = Double.parseDouble(sTemp) / 100;
							       }
								   else
								   {
									   dValue[0] = Double.parseDouble(sTemp);
								   }

								}
								else if (nField == 3)
								{
									if(info.percentScaled == true )
									{
										dValue[1] = Double.parseDouble(sTemp) / 100;
									}
								   else
								   {
									   dValue[1] = Double.parseDouble(sTemp);
								   }
								}
								else if (nField == 4)
								{
							       if(info.percentScaled == true )
							       {
								       dValue[2] = Double.parseDouble(sTemp) / 100;
							       }
								   else
								   {
									   dValue[2] = Double.parseDouble(sTemp);
								   }

								}
								else if (nField == 5)
								{
							       if(info.percentScaled == true)
							       {
								       dValue[3] = Double.parseDouble(sTemp) / 100;
							       }
								   else
								   {
									   dValue[3] = Double.parseDouble(sTemp);
								   }
								}
								else if (nField == 6)
								{
									dValue[4] = Double.parseDouble(sTemp);
								}
								else if (nField == 7)
								{
								    dValue[5] = Double.parseDouble(sTemp);
								}
		            		}
		                    else
		 				    {
		            			// Indices 9, 14, 15 and 11 all write slot 0, so when several are
		            			// present the one latest in gridFields order wins; index 5 writes
		            			// slot 3.
		            			if (nField == 0)
								{
									unit.date = sTemp.trim();
								}
								else if (nField == 1)
								{
								    unit.time = sTemp.trim();
								}
								else if (nField == 9)
								{
									dValue[0] = Double.parseDouble( sTemp.trim() );
								}
								else if (nField == 14)
								{
				                    dValue[0] = Double.parseDouble( sTemp.trim() );
								}
								else if (nField == 15)
								{
									dValue[0] = Double.parseDouble( sTemp.trim() );
								}
								else if (nField == 11)
								{
									// skip the leading sign character
									if(info.market.contains(""))
									{
										dValue[0] = Double.parseDouble(sTemp.trim().substring(1));
									}
				                	else
				                		dValue[0] = Double.parseDouble( sTemp.trim() );
								}
								else if (nField == 5)
								{
									dValue[3] = Double.parseDouble( sTemp.trim() );
								}
		 					}
		                 }

		                point += field.length;
		            }

					unit.values = dValue;

			       	// Rows are stored back to front: with nEntire 30, row 0 lands at index 29 and
			       	// row 29 at index 0.
			       	if( info.symbol.contains("STR") || info.market.contains("") || info.market.contains("") ) // Set reverse index
			       	{
				       	pUnits[ nEntire - i - 1] = unit;
				    }
			        else
					{

						pUnits[i] = unit;
					}
				}

		        if (pUnits.length == 0)
				{
                    return ;
				}

		        if (pUnits[0] == null)
				{
                    return ;
				}

				// Same store rule as mode 0: the first bars are set, later ones are passed to
				// addBars with false.
				if ((builder.getStore().getBars() == null) || (builder.getStore().getBars().length == 0))
				{
					builder.getStore().setBars(pUnits);
				}
				else
				{
					builder.getStore().addBars(pUnits, false);
				}
            }
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
        }

		return;
	}
}
