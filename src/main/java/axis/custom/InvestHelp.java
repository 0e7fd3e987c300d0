/*
 * Picks the strategy text for the owner's today view from the owner's close, its moving-average
 * values (getMA5 through getMA240), its monthly and daily signal values and a direction flag. The
 * constructor fixes a month-start threshold from the owner's init data. Six predicates compare the
 * close with that threshold, and getMA120 and getMA240 with each other and with the close. Select
 * clears the view and reloads both signal values from the owner. It then tries alignment blocks
 * for monthly value 0, 1 or 2, and after those, month/day signal blocks. The first match writes
 * one string resource, with the owner's flow analysis text in front when present, and returns.
 */
package axis.custom;

import kr.co.cyvero.aichart.common.axLog;

/**
 * Holds no prices of its own: every close and average is read from owner at call time, so
 * predicate results follow the owner's current fields, while the month-start threshold stays fixed
 * after construction.
 */
public class InvestHelp {

	/**
	 * Only the constructor assigns this field, so Select keeps comparing against the value parsed
	 * then, even if owner.m_InitData changes later; getSucess1 and getFail1 are its only readers.
	 */
	private float m_MonthStart = 0f;		// m_InitData[1]의 절댓값

	/**
	 * Top-level branch key for Select: 0 runs the success predicates, 1 the failure predicates, 2
	 * fixed texts per alignment. Any other value matches no alignment block and no fallback block,
	 * so the view is left empty. The initial -1 and the constructor value are only seen by
	 * Select's first log line, because Select overwrites the field before branching.
	 */
	private int m_mLight = -1;

	/**
	 * Day value tested only against 0 and 1 in the fallback blocks; Select replaces it from
	 * owner.m_dSignal on every call, so the doSignal result stored by the constructor reaches only
	 * the first log line.
	 */
	private int m_dLight = -1;

	/**
	 * Single source of every input and the target of the output text; being final, the helper
	 * stays bound to the owner passed in.
	 */
	final axToday owner;

	/**
	 * The owner must already have m_Day and m_InitData set, because both are dereferenced here; a
	 * null m_Day, or an m_InitData with fewer than two entries, throws before the helper exists.
	 */
	public InvestHelp(axToday view, int mLight) {
		owner = view;
		m_mLight = mLight;
		// doSignal runs once per construction, not once per Select call, so anything it does
		// happens only when a new helper is built.
		m_dLight = owner.m_Day.doSignal();
		// Float.parseFloat throws NumberFormatException for non-numeric text and
		// NullPointerException for null, so the second init entry must hold a number. The sign is
		// dropped: "-10250" gives 10250, so a negative stored value still yields a positive
		// threshold.
		m_MonthStart = Math.abs(Float.parseFloat(owner.m_InitData[1]));
	}

	/**
	 * Strict comparison: a close equal to the month start makes both this and getFail1 false, so
	 * neither last-resort test fires. Example: start 10000 and close 10050 give true.
	 */
	public Boolean getSucess1() {
		return owner.m_Close > m_MonthStart ? true : false;
	}

	/**
	 * True only when getMA120 is below getMA240 and the close is above getMA240. It can never be
	 * true together with getSucess3, which needs the opposite ordering. Example: MA120 9500, MA240
	 * 9700 and close 9800 give true.
	 */
	public Boolean getSucess2() {
		return owner.m_Day.getMA120() < owner.m_Day.getMA240() && owner.m_Close > owner.m_Day.getMA240() ? true : false;
	}

	/**
	 * Equal averages give false here and also in getSucess2, so in Select's success chain a tie
	 * always falls through to getSucess1.
	 */
	public Boolean getSucess3() {
		return owner.m_Day.getMA120() > owner.m_Day.getMA240() ? true : false;
	}

	/**
	 * Mirrors getSucess1 with a strict less-than. For example, with start 10000, a close of 9900
	 * gives true and a close of 10000 gives false.
	 */
	public Boolean getFail1() {
		return owner.m_Close < m_MonthStart ? true : false;
	}

	/**
	 * Needs getMA120 above getMA240 with the close under getMA240, so it never holds together with
	 * getFail3. Example: MA120 9800, MA240 9600 and close 9500 give true.
	 */
	public Boolean getFail2() {
		return owner.m_Day.getMA120() > owner.m_Day.getMA240() && owner.m_Close < owner.m_Day.getMA240() ? true : false;
	}

	/**
	 * Checked first in each failure chain; equal averages make it false, which passes control on
	 * to getFail2 and then getFail1.
	 */
	public Boolean getFail3() {
		return owner.m_Day.getMA120() < owner.m_Day.getMA240() ? true : false;
	}

	/**
	 * Writes at most one text per call and returns right after writing it, so block order is
	 * priority order: alignment blocks for the current monthly value first, then the month/day
	 * signal blocks. Input that matches nothing keeps the empty text set at the start.
	 */
	public void Select(float m_LastVal, boolean bUp) {
		// Logs the two light fields before the refresh below, so it shows values from construction
		// or from the previous call, not the ones this call branches on.
		axLog.d("axToday", "@@ m_mLight:" + m_mLight + ", m_Day.getMID():" + owner.m_Day.getMID() + ", " + "m_dLight:" + m_dLight + ", m_Day.getDayBlue():" + owner.m_Day.getDayBlue());
		// Uses the same tag as the line above, so both trace lines can be filtered together with
		// the direction flag that picks between paired blocks.
		axLog.d("axToday", "@@ Select m_sCode : " + owner.m_sCode + ", bUp : " + bUp);

		// Clearing first means a path that matches nothing leaves an empty view instead of the
		// previous call's strategy.
		owner.m_TodayView.setText("");
		// Both lights are reread from the owner on each call, and every branch and fallback test
		// below uses these fresh values rather than the constructor arguments.
		m_mLight = owner.m_mSignal;
		m_dLight = owner.m_dSignal;

		// Monthly value 0 covers six alignment patterns of the close, getMA5, getMA20 and getMA60,
		// each split by bUp. That gives twelve mutually exclusive blocks, so at most one condition
		// holds. Inside a block, getSucess3, getSucess2 and getSucess1 are tried in that order.
		if (m_mLight == 0) {
			// Pattern close > MA5 > MA20 > MA60 with bUp true. All comparisons are strict, so an
			// equal pair among these values matches none of the twelve blocks and goes to the
			// fallback. Example: close 10500, MA5 10300, MA20 10100, MA60 9800 and bUp true enter
			// here.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				// Continuing the example, MA120 9500 and MA240 9700 make this false. Because the
				// close of 10500 is above MA240, getSucess2 below is chosen instead.
				if (getSucess3()) {
					// Only a null analysis text skips the two headings; otherwise the analysis
					// text comes first and the chosen strategy string follows the second heading.
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427400));
					} else {
						// Resources.getString throws Resources.NotFoundException when the id has
						// no string resource, so every id used in this method must exist in the
						// app's string resources.
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427400));
					}
					// Returning here keeps the later blocks and the fallback from overwriting the
					// text just written.
					return;
				}
				// getSucess2 and getSucess3 cannot both hold, so their order does not change the
				// outcome. getSucess1 is reached only with equal averages, or with MA120 below
				// MA240 and the close at or below MA240.
				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427401));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427401));
					}
					return;
				}
				// If the close is not above the month start, nothing is written. The remaining
				// alignment blocks cannot match, so control runs on to the fallback.
				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427402));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427402));
					}
					return;
				}
			}

			// Same alignment as the block above with bUp false, giving three strings of its own
			// through the same predicate order.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427403));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427403));
					}
					return;
				}
				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427404));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427404));
					}
					return;
				}
				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427405));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427405));
					}
					return;
				}
			}

			// Close dips under MA5 while MA5 > MA20 > MA60. For example, close 10200, MA5 10300,
			// MA20 10100 and MA60 9800 match here or in the next block, depending on bUp.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427406));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427406));
					}
					return;
				}
				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427407));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427407));
					}
					return;
				}
				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427408));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427408));
					}
					return;
				}
			}

			// Falling-direction counterpart of the block above; a miss on all three success tests
			// again leads to the fallback.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427409));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427409));
					}
					return;
				}
				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427413));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427413));
					}
					return;
				}
				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427414));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427414));
					}
					return;
				}
			}

			// MA5 below MA20 while MA20 stays above MA60 and the close is above MA5, e.g. close
			// 10150, MA5 10000, MA20 10100, MA60 9800.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427415));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427415));
					}
					return;
				}

				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427416));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427416));
					}
					return;
				}

				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427417));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427417));
					}
					return;
				}
			}

			// bUp false counterpart of the pattern above, with the same success order.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427418));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427418));
					}
					return;
				}

				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427419));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427419));
					}
					return;
				}

				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427420));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427420));
					}
					return;
				}
			}

			// Close < MA5 < MA20 with MA20 still above MA60; the close itself is not compared with
			// MA20 or MA60 here.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427421));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427421));
					}
					return;
				}

				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427422));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427422));
					}
					return;
				}

				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427423));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427423));
					}
					return;
				}
			}

			// bUp false counterpart of the pattern above; like every block here, it ends without
			// writing if all three success tests fail.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427424));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427424));
					}
					return;
				}

				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427425));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427425));
					}
					return;
				}

				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427426));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427426));
					}
					return;
				}
			}

			// MA20 below MA60 while close > MA5 > MA20. No block covers close > MA5 with MA5 <
			// MA20 < MA60, or close < MA5 with MA5 > MA20 and MA20 < MA60, so those alignments go
			// straight to the fallback.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427427));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427427));
					}
					return;
				}

				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427428));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427428));
					}
					return;
				}

				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427429));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427429));
					}
					return;
				}
			}

			// Same alignment with bUp false; the success chain is unchanged.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && !bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427430));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427430));
					}
					return;
				}

				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427431));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427431));
					}
					return;
				}

				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427432));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427432));
					}
					return;
				}
			}

			// Fully inverted order close < MA5 < MA20 < MA60 under monthly value 0, still judged
			// with the success predicates.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427433));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427433));
					}
					return;
				}

				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427434));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427434));
					}
					return;
				}

				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427435));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427435));
					}
					return;
				}
			}

			// Last monthly-value-0 alignment block; after it, only the month/day signal blocks can
			// write text.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && !bUp) {
				if (getSucess3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427436));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427436));
					}
					return;
				}

				if (getSucess2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427437));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427437));
					}
					return;
				}

				if (getSucess1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427438));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427438));
					}
					return;
				}
			}

		} else if (m_mLight == 1) {
			// Monthly value 1 repeats the same six patterns and bUp split, but uses the failure
			// chain getFail3, getFail2, getFail1 instead of the success chain.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				// getFail3 and getFail2 need opposite average orderings, so getFail1 is reached
				// only with equal averages, or with MA120 above MA240 and the close at or above
				// MA240.
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427439));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427439));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427440));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427440));
					}
					return;
				}
				// Example: month start 10000 and close 9900 choose this string when both tests
				// above are false; a close of exactly 10000 writes nothing and falls through.
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427441));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427441));
					}
					return;
				}
			}

			// Rising alignment with bUp false; same failure order, its own three strings.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427442));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427442));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427443));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427443));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427444));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427444));
					}
					return;
				}
			}

			// Close under MA5 with MA5 > MA20 > MA60 and bUp true, judged with the failure chain.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427445));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427445));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427446));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427446));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427447));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427447));
					}
					return;
				}
			}
			// bUp false counterpart of the block above.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427448));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427448));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427449));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427449));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427450));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427450));
					}
					return;
				}
			}

			// Close above MA5, MA5 under MA20, MA20 above MA60, with bUp true.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427451));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427451));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427452));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427452));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427453));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427453));
					}
					return;
				}
			}
			// bUp false counterpart; a miss on all three failure tests skips to the later blocks,
			// none of which can match, then to the fallback.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427454));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427454));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427455));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427455));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427456));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427456));
					}
					return;
				}
			}

			// Close < MA5 < MA20 while MA20 > MA60, with bUp true.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427457));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427457));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427458));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427458));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427459));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427459));
					}
					return;
				}
			}
			// bUp false counterpart of the block above.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427460));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427460));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427461));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427461));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427462));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427462));
					}
					return;
				}
			}

			// Close > MA5 > MA20 while MA20 < MA60, with bUp true; the same two alignments as
			// under monthly value 0 have no block here either.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427463));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427463));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427464));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427464));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427465));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427465));
					}
					return;
				}
			}
			// bUp false counterpart of the block above.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && !bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427466));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427466));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427467));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427467));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427468));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427468));
					}
					return;
				}
			}

			// Fully falling order with bUp true, still judged with the failure chain.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427469));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427469));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427470));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427470));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427471));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427471));
					}
					return;
				}
			}

			// Last monthly-value-1 alignment block; on a miss, control goes to the signal
			// fallback.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && !bUp) {
				if (getFail3()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427472));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427472));
					}
					return;
				}
				if (getFail2()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427473));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427473));
					}
					return;
				}
				if (getFail1()) {
					if (owner.m_strFlowAnalysisContents != null) {
						owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427474));
					} else {
						owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427474));
					}
					return;
				}
			}

		} else if (m_mLight == 2) {
			// Monthly value 2 skips the predicates: each of its six blocks writes a fixed string
			// as soon as its alignment and direction match. Only the fully falling, fully rising
			// and close-under-MA5 patterns are listed, so any other alignment reaches the
			// fallback.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427475));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427475));
				}
				return;
			}
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() < owner.m_Day.getMA20() && owner.m_Day.getMA20() < owner.m_Day.getMA60() && !bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427476));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427476));
				}
				return;
			}

			// Fully rising order; here it alone decides the text, without the MA120/MA240 or
			// month-start tests used for values 0 and 1.
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427477));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427477));
				}
				return;
			}
			if (owner.m_Close > owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427478));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427478));
				}
				return;
			}

			// Close under MA5 with MA5 > MA20 > MA60; this pair is the only partial alignment
			// handled for monthly value 2.
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427479));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427479));
				}
				return;
			}
			if (owner.m_Close < owner.m_Day.getMA5() && owner.m_Day.getMA5() > owner.m_Day.getMA20() && owner.m_Day.getMA20() > owner.m_Day.getMA60() && !bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427480));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427480));
				}
				return;
			}
		}

		// 이동평균 조건에 맞는 전략이 없으면 월/일 신호 조합으로 선택
		if (m_mLight == 0 && owner.m_Day.getMID() && (m_dLight == 0 || owner.m_Day.getDayRed())) {
			// For monthly value 0 with getMID true, this block takes the case where the day value
			// is 0 or the day is red; bUp only picks between its two strings.
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427481));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427481));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427482));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427482));
				}
				return;
			}
		}

		// Tested after the block above, so when the day value is 0 or red and the day is also not
		// blue, the earlier block wins; this one catches day value 1 or a not-blue day.
		if (m_mLight == 0 && owner.m_Day.getMID() && (m_dLight == 1 || !owner.m_Day.getDayBlue())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427483));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427483));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427484));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427484));
				}
				return;
			}
		}

		// Same day test as two blocks up, but for getMID false.
		if (m_mLight == 0 && !owner.m_Day.getMID() && (m_dLight == 0 || owner.m_Day.getDayRed())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427485));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427485));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427486));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427486));
				}
				return;
			}
		}

		// getMID false with day value 1 or a not-blue day; if no monthly-value-0 block has matched
		// by now, that value ends with an empty view.
		if (m_mLight == 0 && !owner.m_Day.getMID() && (m_dLight == 1 || !owner.m_Day.getDayBlue())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427487));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427487));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427488));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427488));
				}
				return;
			}
		}

		// Monthly value 2 reaches this point only if none of its six alignment blocks matched; the
		// four blocks follow the same MID and day order as for value 0.
		if (m_mLight == 2 && owner.m_Day.getMID() && (m_dLight == 0 || owner.m_Day.getDayRed())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427489));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427489));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427490));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427490));
				}
				return;
			}
		}

		// Second day test for monthly value 2 with getMID true.
		if (m_mLight == 2 && owner.m_Day.getMID() && (m_dLight == 1 || !owner.m_Day.getDayBlue())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427491));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427491));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427492));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427492));
				}
				return;
			}
		}

		// getMID false with day value 0 or a red day.
		if (m_mLight == 2 && !owner.m_Day.getMID() && (m_dLight == 0 || owner.m_Day.getDayRed())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427493));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427493));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427494));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427494));
				}
				return;
			}
		}

		// getMID false with day value 1 or a not-blue day.
		if (m_mLight == 2 && !owner.m_Day.getMID() && (m_dLight == 1 || !owner.m_Day.getDayBlue())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427495));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427495));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427496));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427496));
				}
				return;
			}
		}

		// Monthly value 1 comes last among the fallbacks, after value 2, but the value test makes
		// the order between the groups irrelevant.
		if (m_mLight == 1 && owner.m_Day.getMID() && (m_dLight == 0 || owner.m_Day.getDayRed())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427497));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427497));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427498));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427498));
				}
				return;
			}
		}

		// Catches day value 1 or a not-blue day when the block above did not match.
		if (m_mLight == 1 && owner.m_Day.getMID() && (m_dLight == 1 || !owner.m_Day.getDayBlue())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427499));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427499));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427500));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427500));
				}
				return;
			}
		}

		// Example: monthly value 1, getMID false, day value 2, not red: this block fails. If the
		// day is also not blue, the next block matches.
		if (m_mLight == 1 && !owner.m_Day.getMID() && (m_dLight == 0 || owner.m_Day.getDayRed())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427501));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427501));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427410));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427410));
				}
				return;
			}
		}

		// If neither day test holds, for example day value 2 with a blue day that is not red, the
		// method ends with the view still empty.
		if (m_mLight == 1 && !owner.m_Day.getMID() && (m_dLight == 1 || !owner.m_Day.getDayBlue())) {
			if (bUp) {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427411));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427411));
				}
				return;
			} else {
				if (owner.m_strFlowAnalysisContents != null) {
					owner.m_TodayView.setText("장중흐름분석\n" + owner.m_strFlowAnalysisContents + "\n\n오늘전략\n" + owner.m_Context.getResources().getString(2131427412));
				} else {
					owner.m_TodayView.setText(owner.m_Context.getResources().getString(2131427412));
				}
				return;
			}
		}
	}
}
