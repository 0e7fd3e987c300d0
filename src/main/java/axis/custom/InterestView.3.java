package axis.custom;
import android.os.Handler;
import android.os.Message;
import axis.custom.data.DataUtils;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.form.objects.axGridEx;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import kr.co.cyvero.aichart.common.axLog;

public class InterestView implements piAxisFormListener {
	String TAG = InterestView.class.getName();

	/**
	 * Static and shared by every InterestView instance. The broadcasts in dispatchTR and
	 * editCodesToSelectedGroup walk this list.
	 */
	static ArrayList VIEW_LIST;
	static ArrayList GROUP_LIST;
	static HashMap GROUP_INFO;
	/**
	 * Shared across all views. The group shown by one view is the group edited by
	 * editCodesToSelectedGroup from any view.
	 */
	static String CURRENT_GROUPCODE = null;
	private static String CURRENT_GROUPCODE1 = null;
	private static String CURRENT_GROUPCODE2 = null;
	private static String CURRENT_GROUPCODE3 = null;

	InterestType m_type = InterestType.Home;

	InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
	InterestSubType m_SubtTab = InterestSubType.Basic;

	private boolean m_bGroupCodeListDelete = false;
	private String m_strRequestedGroupCode = null;
	String m_strNextPage = "n";

	boolean m_bHomeFlicking = false;

	Handler m_pHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	/**
	 * Parses a 5-byte header (1-byte next-page flag, 4-byte count) and then fixed 163-byte
	 * records: 12 RTS code, 12 code, 40 name and eleven 9-byte fields. Record kk starts at 5 + 163
	 * * kk, so record 2 starts at byte 331. Fields are not trimmed here, unlike the other parsers.
	 */
	private void dispatchHomeInterestCodeList(byte[] buffer, InterestGroupInfo info) {
		int nOffset = 0;
		int nSize = 0;
		String strNextPage = DataUtils.getSubByteToString(buffer, nOffset, 1).trim();
		nOffset += 1;
		String strCount = DataUtils.getSubByteToString(buffer, nOffset, 4).trim();
		nOffset += 4;
		// Integer.parseInt throws NumberFormatException on a blank or non-numeric count. It is not
		// caught, so a malformed header aborts the whole parse.
		int nCount = Integer.parseInt(strCount);

		axLog.d(TAG, "@@ dispatchHomeInterestCodeList");
		axLog.d(TAG, "@@ dispatchHomeInterestCodeList nCount : " + nCount);

		for (int kk = 0; kk < nCount; kk++) {
			InterestCellInfo cellInfo = new InterestCellInfo();

			nSize = 12;
			String strRTSCode = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			// The offset has already moved past the field before the emptiness check, so an empty
			// field never shifts the fields after it. Every parser in this class keeps this rule.
			if (strRTSCode != null && strRTSCode.length() > 0) {
				info.m_arrRTSCodeList.add(strRTSCode);
				cellInfo.m_strRTSCode = strRTSCode;
			}

			nSize = 12;
			String strCode = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strCode != null && strCode.length() > 0) {
				info.m_arrCodeList.add(strCode);
				cellInfo.m_strCode = strCode;
			}

			nSize = 40;
			String strCodeName = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strCodeName != null && strCodeName.length() > 0) {
				cellInfo.m_strCodeName = strCodeName;
			}

			nSize = 9;
			String strValue = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strValue != null && strValue.length() > 0) {
				cellInfo.m_strValue = strValue;
			}

			nSize = 9;
			String strCurrent = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strCurrent != null && strCurrent.length() > 0) {
				cellInfo.m_strCurrent = strCurrent;
			}

			nSize = 9;
			String strVolume = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strVolume != null && strVolume.length() > 0) {
				cellInfo.m_strVolume = strVolume;
			}

			nSize = 9;
			String strDiff = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strDiff != null && strDiff.length() > 0) {
				cellInfo.m_strDiff = strDiff;
			}

			nSize = 9;
			String strRate = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strRate != null && strRate.length() > 0) {
				cellInfo.m_strRate = strRate;
			}

			nSize = 9;
			String strStart = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strStart != null && strStart.length() > 0) {
				cellInfo.m_strStart = strStart;
			}

			nSize = 9;
			String strHigh = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strHigh != null && strHigh.length() > 0) {
				cellInfo.m_strHigh = strHigh;
			}

			nSize = 9;
			String strLow = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strLow != null && strLow.length() > 0) {
				cellInfo.m_strLow = strLow;
			}

			nSize = 9;
			String strLastPrice = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strLastPrice != null && strLastPrice.length() > 0) {
				cellInfo.m_strLastPrice = strLastPrice;
			}

			nSize = 9;
			String strUpper = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strUpper != null && strUpper.length() > 0) {
				cellInfo.m_strUpper = strUpper;
			}

			nSize = 9;
			String strLower = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strLower != null && strLower.length() > 0) {
				cellInfo.m_strLower = strLower;
			}

			// The map is keyed by RTS code while the lists append every row. A repeated RTS code
			// therefore shows up twice in the lists but once in the map, holding the later record.
			info.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
		}
	}

	/**
	 * Uses the same 5-byte header as the other parsers, with 127-byte records: 12 + 12 + 40 + 9 +
	 * 9 + 9 + 1 + 2 + 30 + 3. Record 1 starts at byte 132.
	 */
	private void dispatchHomeTr(byte[] buffer, InterestGroupInfo info) {
		int nOffset = 0;
		int nSize = 0;
		String strNextPage = DataUtils.getSubByteToString(buffer, nOffset, 1).trim();
		nOffset += 1;

		String strCount = DataUtils.getSubByteToString(buffer, nOffset, 4).trim();
		nOffset += 4;
		int nCount = Integer.parseInt(strCount);

		// The next-page flag is stored only for these two tabs. For other tabs m_strNextPage keeps
		// its earlier value, which defaults to "n".
		if (m_Tab == InterestFooterView.InterestFooterType.ConditionSearch || m_Tab == InterestFooterView.InterestFooterType.OwnerItem) {
			m_strNextPage = strNextPage;
		}

		for (int kk = 0; kk < nCount; kk++) {
			InterestCellInfo cellInfo = new InterestCellInfo();

			nSize = 12;
			String strRTSCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRTSCode != null && strRTSCode.length() > 0) {
				info.m_arrRTSCodeList.add(strRTSCode);
				cellInfo.m_strRTSCode = strRTSCode;
			}

			nSize = 12;
			String strCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCode != null && strCode.length() > 0) {
				info.m_arrCodeList.add(strCode);
				cellInfo.m_strCode = strCode;
			}

			nSize = 40;
			String strCodeName = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCodeName != null && strCodeName.length() > 0) {
				cellInfo.m_strCodeName = strCodeName;
			}

			nSize = 9;
			String strValue = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strValue != null && strValue.length() > 0) {
				cellInfo.m_strValue = strValue;
			}

			nSize = 9;
			String strCurrent = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCurrent != null && strCurrent.length() > 0) {
				cellInfo.m_strCurrent = strCurrent;
			}

			nSize = 9;
			String strRate = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRate != null && strRate.length() > 0) {
				cellInfo.m_strRate = strRate;
			}

			nSize = 1;
			String strJgub = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strJgub != null && strJgub.length() > 0) {
				cellInfo.m_strJgub = strJgub;
			}

			nSize = 2;
			String strBuy = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strBuy != null && strBuy.length() > 0) {
				// This field is converted to a number. A non-numeric non-blank value throws
				// NumberFormatException, which nothing in this method catches.
				cellInfo.m_nBuy = Integer.valueOf(strBuy);
			}

			nSize = 30;
			String strBuyInfo = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strBuyInfo != null && strBuyInfo.length() > 0) {
				cellInfo.m_strBuy = strBuyInfo;
			}

			nSize = 3;
			String strSell = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strSell != null && strSell.length() > 0) {
				cellInfo.m_strSell = strSell;
			}

			info.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
		}
	}

	/**
	 * The record layout depends on m_SubtTab. Every record has a 64-byte common part (12 + 12 +
	 * 40). Basic adds 99 bytes (163 in total), Trade adds 19 (83), and Invest adds 36 (100). Any
	 * other sub-tab reads only the common 64 bytes.
	 */
	private void dispatchInterestTr(byte[] buffer, InterestGroupInfo info) {
		if (m_SubtTab == InterestSubType.Sign) {
			dispatchHomeTr(buffer, info);
			return;
		}

		int nOffset = 0;
		int nSize = 0;
		String strNextPage = DataUtils.getSubByteToString(buffer, nOffset, 1).trim();
		nOffset += 1;

		String strCount = DataUtils.getSubByteToString(buffer, nOffset, 4).trim();
		nOffset += 4;
		int nCount = Integer.parseInt(strCount);

		if (m_Tab == InterestFooterView.InterestFooterType.ConditionSearch || m_Tab == InterestFooterView.InterestFooterType.OwnerItem) {
			m_strNextPage = strNextPage;
		}
		for (int kk = 0; kk < nCount; kk++) {
			InterestCellInfo cellInfo = new InterestCellInfo();

			nSize = 12;
			String strRTSCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRTSCode != null && strRTSCode.length() > 0) {
				info.m_arrRTSCodeList.add(strRTSCode);
				cellInfo.m_strRTSCode = strRTSCode;
			}

			nSize = 12;
			String strCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCode != null && strCode.length() > 0) {
				info.m_arrCodeList.add(strCode);
				cellInfo.m_strCode = strCode;
			}

			nSize = 40;
			String strCodeName = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCodeName != null && strCodeName.length() > 0) {
				cellInfo.m_strCodeName = strCodeName;
			}

			// The branch must match the layout the server sent for the current sub-tab. If
			// m_SubtTab changes between request and reply, every record after the first is
			// misaligned.
			if (m_SubtTab == InterestSubType.Basic) {
				nSize = 9;
				String strValue = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strValue != null && strValue.length() > 0) {
					cellInfo.m_strValue = strValue;
				}

				nSize = 9;
				String strCurrent = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strCurrent != null && strCurrent.length() > 0) {
					cellInfo.m_strCurrent = strCurrent;
				}

				nSize = 9;
				String strVolume = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strVolume != null && strVolume.length() > 0) {
					cellInfo.m_strVolume = strVolume;
				}

				nSize = 9;
				String strDiff = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strDiff != null && strDiff.length() > 0) {
					cellInfo.m_strDiff = strDiff;
				}

				nSize = 9;
				String strRate = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strRate != null && strRate.length() > 0) {
					cellInfo.m_strRate = strRate;
				}

				nSize = 9;
				String strStart = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strStart != null && strStart.length() > 0) {
					cellInfo.m_strStart = strStart;
				}

				nSize = 9;
				String strHigh = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strHigh != null && strHigh.length() > 0) {
					cellInfo.m_strHigh = strHigh;
				}

				nSize = 9;
				String strLow = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strLow != null && strLow.length() > 0) {
					cellInfo.m_strLow = strLow;
				}

				nSize = 9;
				String strLastPrice = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strLastPrice != null && strLastPrice.length() > 0) {
					cellInfo.m_strLastPrice = strLastPrice;
				}

				nSize = 9;
				String strUpper = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strUpper != null && strUpper.length() > 0) {
					cellInfo.m_strUpper = strUpper;
				}

				nSize = 9;
				String strLower = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strLower != null && strLower.length() > 0) {
					cellInfo.m_strLower = strLower;
				}
			} else if (m_SubtTab == InterestSubType.Trade) {
				nSize = 9;
				String strFGVol = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strFGVol != null && strFGVol.length() > 0) {
					cellInfo.m_strFGVol = strFGVol;
				}

				nSize = 9;
				String strKGVol = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strKGVol != null && strKGVol.length() > 0) {
					cellInfo.m_strKGVol = strKGVol;
				}

				nSize = 1;
				String strTradeFlag = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strTradeFlag != null && strTradeFlag.length() > 0) {
					cellInfo.m_strTradeFlag = strTradeFlag;
				}
			} else if (m_SubtTab == InterestSubType.Sign) {
				nSize = 9;
				String strFGVol = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strFGVol != null && strFGVol.length() > 0) {
					cellInfo.m_strFGVol = strFGVol;
				}

				nSize = 9;
				String strKGVol = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strKGVol != null && strKGVol.length() > 0) {
					cellInfo.m_strKGVol = strKGVol;
				}

				nSize = 1;
				String strTradeFlag = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strTradeFlag != null && strTradeFlag.length() > 0) {
					cellInfo.m_strTradeFlag = strTradeFlag;
				}
			} else if (m_SubtTab == InterestSubType.Invest) {
				nSize = 9;
				String strPBR = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strPBR != null && strPBR.length() > 0) {
					cellInfo.m_strPBR = strPBR;
				}

				nSize = 9;
				String strPER = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strPER != null && strPER.length() > 0) {
					cellInfo.m_strPER = strPER;
				}

				nSize = 9;
				String strROE = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strROE != null && strROE.length() > 0) {
					cellInfo.m_strROE = strROE;
				}

				nSize = 9;
				String strROA = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strROA != null && strROA.length() > 0) {
					cellInfo.m_strROA = strROA;
				}
			}

			info.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
		}
	}

	/**
	 * This reply has no next-page byte, only a 4-byte count. Its records are 116 bytes: 12 + 12 +
	 * 4 seq + 40 + five 9-byte fields + 3. Unlike the other parsers, it empties the group's map
	 * and lists first, so the reply replaces the group's contents instead of adding to them.
	 */
	private void dispatchOwnItemListTR(byte[] buffer) {
		axLog.d(TAG, "@@ dispatchOwnItemListTR");

		// The target group is the one recorded when the request was sent, not CURRENT_GROUPCODE. A
		// reply for an unknown group is dropped.
		InterestGroupInfo info = getGroupInfo(m_strRequestedGroupCode);
		if (info == null)
			return;

		if (info.m_hashCellData == null) {
			info.m_hashCellData = new HashMap();
		} else {
			info.m_hashCellData.clear();
		}

		if (info.m_arrCodeList == null) {
			info.m_arrCodeList = new ArrayList();
		} else {
			info.m_arrCodeList.clear();
		}

		if (info.m_arrRTSCodeList == null) {
			info.m_arrRTSCodeList = new ArrayList();
		} else {
			info.m_arrRTSCodeList.clear();
		}

		int nOffset = 0;
		int nSize = 0;

		nSize = 4;
		String strCount = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
		nOffset += nSize;
		int nCount = Integer.parseInt(strCount);
		axLog.d(TAG, "@@ dispatchOwnItemListTR count : " + nCount);

		for (int kk = 0; kk < nCount; kk++) {
			InterestCellInfo cellInfo = new InterestCellInfo();

			nSize = 12;
			String strRTSCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRTSCode != null && strRTSCode.length() > 0) {
				info.m_arrRTSCodeList.add(strRTSCode);
				cellInfo.m_strRTSCode = strRTSCode;
			}

			nSize = 12;
			String strCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCode != null && strCode.length() > 0) {
				info.m_arrCodeList.add(strCode);
				cellInfo.m_strCode = strCode;
			}

			nSize = 4;
			String strSeqn = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strSeqn != null && strSeqn.length() > 0) {
				cellInfo.m_strSeqn = strSeqn;
			}

			nSize = 40;
			String strCodeName = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCodeName != null && strCodeName.length() > 0) {
				cellInfo.m_strCodeName = strCodeName;
			}

			nSize = 9;
			String strCurrent = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCurrent != null && strCurrent.length() > 0) {
				cellInfo.m_strCurrent = strCurrent;
			}

			nSize = 9;
			String strRate = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRate != null && strRate.length() > 0) {
				cellInfo.m_strRate = strRate;
			}

			nSize = 9;
			String strMsga = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strMsga != null && strMsga.length() > 0) {
				cellInfo.m_strMsga = strMsga;
			}

			nSize = 9;
			String strSqty = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strSqty != null && strSqty.length() > 0) {
				cellInfo.m_strSqty = strSqty;
			}

			nSize = 9;
			String strBrat = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strBrat != null && strBrat.length() > 0) {
				cellInfo.m_strBrat = strBrat;
			}

			nSize = 3;
			String strSell = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strSell != null && strSell.length() > 0) {
				cellInfo.m_strSell = strSell;
			}

			info.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
		}

		updateListView(info);
	}

	/**
	 * Routes a reply by command id. The refresh and toast block below runs in addition to this
	 * chain, so it keys off 149/151 separately.
	 */
	private void dispatchTR(byte[] buffer, int nLength, int nCommand) {
		// 0x0020
		if (nCommand == 32) {
			dispatchOwnItemListTR(buffer);
		}
		// 0x0021
		else if (nCommand == 33) {
			dispatchConditionListTR(buffer);
		}
		// 0x0099
		else if (nCommand == 153) {
			dispatchGroupTR(buffer, nLength);
		}
		// 0x0096
		else if (nCommand == 150) {
			dispatchCodeTR(buffer, nLength, true);

			// Flicking on the home view is cleared only after the 150 reply has been parsed.
			if (this.m_type == InterestType.Home) {
				this.m_bHomeFlicking = false;
			}
		}
		// 0x0098
		else if (nCommand == 152) {
			dispatchCodeTR(buffer, nLength, false);
		}

		// 0x0095, 0x0097
		if (nCommand == 149 || nCommand == 151) {
			// Every Interest or Home view in the shared list, including this one, gets message 1
			// with no delay.
			Iterator it = VIEW_LIST.iterator();
			while (it.hasNext()) {
				InterestView view = (InterestView) it.next();

				if (view.m_type == InterestType.Interest || view.m_type == InterestType.Home) {
					view.m_pHandler.sendEmptyMessageDelayed(1, 0);
				}
			}

			// Only the GroupList view shows the toast. m_bGroupCodeListDelete picks the text and
			// is reset afterwards, so the next confirmation defaults to the registration text
			// unless the flag is set again.
			if (this.m_type == InterestType.GroupList) {
				String strToastMsg = null;
				if (m_bGroupCodeListDelete) {
					strToastMsg = "관심종목에서 삭제되었습니다.";
				} else {
					strToastMsg = "관심종목으로 등록되었습니다.";
				}

				m_bGroupCodeListDelete = false;

				Message msg = new Message();
				msg.what = 4;
				msg.obj = strToastMsg;
				m_pHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Grid rows are 1-based here (1..lu_getrows()), with the code in column 3 and the name in
	 * column 2.
	 */
	final void editCodesToSelectedGroup(axGridEx ageSelected) {
		ArrayList arrSelected = new ArrayList();

		long lRow = 1;
		long lTotalRows = ageSelected.lu_getrows();
		for (lRow = 1; lRow <= lTotalRows; lRow++) {
			arrSelected.add(ageSelected.lu_getGridData(lRow, 3));
		}

		String[] strSelected = new String[arrSelected.size()];
		for (int i = 0; i < arrSelected.size(); i++) {
			strSelected[i] = (String) arrSelected.get(i);
		}

		// 선택된 그룹의 리스트 재편성
		{
			// Rebuilds the current group locally from the grid. Code is both the map key and the
			// RTS list entry, and m_arrCodeList is left as it was. If the current group is not in
			// GROUP_INFO, no local change is made but the request below is still sent.
			InterestGroupInfo info = (InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE);
			if (info != null) {
				info.m_hashCellData.clear();
				info.m_arrRTSCodeList.clear();

				lRow = 1;
				lTotalRows = ageSelected.lu_getrows();
				for (lRow = 1; lRow <= lTotalRows; lRow++) {
					InterestCellInfo cellInfo = new InterestCellInfo();
					cellInfo.m_strCode = ageSelected.lu_getGridData(lRow, 3);
					cellInfo.m_strCodeName = ageSelected.lu_getGridData(lRow, 2);

					info.m_arrRTSCodeList.add(cellInfo.m_strCode);
					info.m_hashCellData.put(cellInfo.m_strCode, cellInfo);
				}
			}
		}

		// The update request goes out once, through the first Interest or Home view found. The
		// break stops it from being sent once per view.
		Iterator it = VIEW_LIST.iterator();
		while (it.hasNext()) {
			InterestView view = (InterestView) it.next();

			if (view.m_type == InterestType.Interest || view.m_type == InterestType.Home) {
				view.requestGroupCodeUpdateTR(strSelected);
				break;
			}
		}
	}

	/**
	 * Grid rows are 0-based here, with the group code in column 1. GROUP_LIST is rebuilt in grid
	 * order.
	 */
	private void editGroup(axGridEx groupGrid) {
		String[] strGroup = new String[(int) groupGrid.lu_getrows()];

		// Group "99" is not a grid row, so its presence is recorded before clearing and it is
		// re-added last. strGroup never contains it, and the request gets the flag instead.
		boolean bContainHome = GROUP_LIST.contains("99");
		GROUP_LIST.clear();

		for (int i = 0; i < strGroup.length; i++) {
			strGroup[i] = groupGrid.getItemData(i, 1);
			GROUP_LIST.add(strGroup[i]);
		}

		if (bContainHome) {
			GROUP_LIST.add("99");
		}

		requestGroupEditTR(strGroup, bContainHome);
	}

	/**
	 * strRow is a 0-based grid row as text. Blank rows return early, and a non-numeric row is
	 * swallowed by the catch below with no effect.
	 */
	private void editGroupName(axGridEx groupGrid, String strRow) {
		axLog.d(TAG, "@@ editGroupName grid : " + groupGrid + ",row : " + strRow);

		if (strRow == null || strRow.trim().length() <= 0)
			return;

		try {
			int nRow = Integer.parseInt(strRow.trim());

			String strGroup = groupGrid.getItemData(nRow, 1);
			String strGroupName = groupGrid.getItemData(nRow, 0);

			// The request is sent before the local GROUP_INFO entry is renamed. Both use the name
			// from grid column 0.
			requestGroupNameUpdateTR(strGroup, strGroupName);
			InterestGroupInfo groupInfo = (InterestGroupInfo) GROUP_INFO.get(strGroup);
			groupInfo.m_strGroupName = strGroupName;
			// Each of the three group slots has its name republished, so a renamed group already
			// placed in a slot shows the new name.
			if (CURRENT_GROUPCODE1 != null)
				pushData("INTEREST_NAME1", ((InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE1)).m_strGroupName.trim());
			if (CURRENT_GROUPCODE2 != null)
				pushData("INTEREST_NAME2", ((InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE2)).m_strGroupName.trim());
			if (CURRENT_GROUPCODE3 != null)
				pushData("INTEREST_NAME3", ((InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE3)).m_strGroupName.trim());

		} catch (NumberFormatException nfe) {
		}
	}
}
