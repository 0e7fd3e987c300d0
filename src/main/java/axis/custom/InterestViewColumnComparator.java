/*
 * Compares two interest-list rows on one column, chosen by index, and reads the sort direction
 * from the view's m_nSortedAscend on every call. Each column's text is trimmed, and most numeric
 * columns have their '+' and '-' signs stripped. Columns 2, 4, 5, 9 and 10 put a leading minus
 * back, so negative values sort below positive ones, while columns 1, 7 and 8 compare magnitudes
 * only. When both values parse as floats they are compared numerically in the chosen direction.
 * Otherwise empty values go last and the remaining text compares lexicographically, reversed when
 * descending.
 */
package axis.custom;

import axis.custom.interest.InterestCellInfo;
import axis.form.util.ObjectUtils;

import java.util.Comparator;

class InterestViewColumnComparator implements Comparator<InterestCellInfo>
{
    private final InterestView interestView;
    /**
     * Column index in the range 0–14; any other value leaves both compared strings null.
     */
    final int col;

    InterestViewColumnComparator(InterestView interestView, int col) {
        this.interestView = interestView;
        this.col = col;
    }

    @Override
    public int compare(InterestCellInfo e1, InterestCellInfo e2) {
        // A null row is treated as equal to the other row.
        if (e1 == null || e2 == null) {
            return 0;
        }
            /* 오름차순 = 1 , 내림차순 = -1 */
        int sorted = interestView.m_nSortedAscend;
        String data1 = null;
        String data2 = null;

        if (col == 0) {
            data1 = e1.m_strCodeName;
            data2 = e2.m_strCodeName;
        } else if (col == 1) {
            // Signs are removed wherever they appear, so "+3.5" and "-3.5" both become "3.5" and
            // this column compares by magnitude only.
            data1 = e1.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
            data2 = e2.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
        } else if (col == 2) {
            data1 = e1.m_strRate.trim().replace("-", "").replace("+", "").trim();
            // The sign is taken from the first character of the trimmed original: " -2.10" strips
            // to "2.10" and becomes "-2.10" again, while "+2.10" stays "2.10". The length check
            // keeps charAt from failing on an empty value.
            data1 = (e1.m_strRate.trim().length() > 0 && e1.m_strRate.trim().charAt(0) == '-') ? "-" + data1 : data1;

            data2 = e2.m_strRate.trim().replace("-", "").replace("+", "").trim();
            data2 = (e2.m_strRate.trim().length() > 0 && e2.m_strRate.trim().charAt(0) == '-') ? "-" + data2 : data2;
        } else if (col == 3) {
            data1 = e1.m_strVolume.trim();
            data2 = e2.m_strVolume.trim();
        } else if (col == 4) {
            data1 = e1.m_strFGVol.trim().replace("-", "").replace("+", "").trim();
            data1 = (e1.m_strFGVol.trim().length() > 0 && e1.m_strFGVol.trim().charAt(0) == '-') ? "-" + data1 : data1;

            data2 = e2.m_strFGVol.trim().replace("-", "").replace("+", "").trim();
            data2 = (e2.m_strFGVol.trim().length() > 0 && e2.m_strFGVol.trim().charAt(0) == '-') ? "-" + data2 : data2;
        } else if (col == 5) {
            data1 = e1.m_strKGVol.trim().replace("-", "").replace("+", "").trim();
            data1 = (e1.m_strKGVol.trim().length() > 0 && e1.m_strKGVol.trim().charAt(0) == '-') ? "-" + data1 : data1;

            data2 = e2.m_strKGVol.trim().replace("-", "").replace("+", "").trim();
            data2 = (e2.m_strKGVol.trim().length() > 0 && e2.m_strKGVol.trim().charAt(0) == '-') ? "-" + data2 : data2;
        } else if (col == 6) {
            data1 = e1.m_strTPredict.trim();
            data2 = e2.m_strTPredict.trim();
        } else if (col == 7) {
            data1 = e1.m_strIntensity.trim().replace("-", "").replace("+", "").trim();
            data2 = e2.m_strIntensity.trim().replace("-", "").replace("+", "").trim();
        } else if (col == 8) {
            data1 = e1.m_strVariation.trim().replace("-", "").replace("+", "").trim();
            data2 = e2.m_strVariation.trim().replace("-", "").replace("+", "").trim();
        } else if (col == 9) {
            data1 = e1.m_strDisRate.trim().replace("-", "").replace("+", "").trim();
            data1 = (e1.m_strDisRate.trim().length() > 0 && e1.m_strDisRate.trim().charAt(0) == '-') ? "-" + data1 : data1;

            data2 = e2.m_strDisRate.trim().replace("-", "").replace("+", "").trim();
            data2 = (e2.m_strDisRate.trim().length() > 0 && e2.m_strDisRate.trim().charAt(0) == '-') ? "-" + data2 : data2;
        } else if (col == 10) {
            data1 = e1.m_strNextDisRate.trim().replace("-", "").replace("+", "").trim();
            data1 = (e1.m_strNextDisRate.trim().length() > 0 && e1.m_strNextDisRate.trim().charAt(0) == '-') ? "-" + data1 : data1;

            data2 = e2.m_strNextDisRate.trim().replace("-", "").replace("+", "").trim();
            data2 = (e2.m_strNextDisRate.trim().length() > 0 && e2.m_strNextDisRate.trim().charAt(0) == '-') ? "-" + data2 : data2;
        } else if (col == 11) {
            data1 = e1.m_strPBR.trim();
            data2 = e2.m_strPBR.trim();
        } else if (col == 12) {
            data1 = e1.m_strPER.trim();
            data2 = e2.m_strPER.trim();
        } else if (col == 13) {
            data1 = e1.m_strROE.trim();
            data2 = e2.m_strROE.trim();
        } else if (col == 14) {
            data1 = e1.m_strROA.trim();
            data2 = e2.m_strROA.trim();
        }

        // Both values must parse for the numeric path; if only one does, the pair falls through to
        // the empty and text checks below.
        if (ObjectUtils.isFloat(data1) == true && ObjectUtils.isFloat(data2)) {
            float comp1 = Float.parseFloat(data1);
            float comp2 = Float.parseFloat(data2);

            if (comp1 == comp2) {
                return 0;
            }

            // A positive direction means ascending: with comp1 = 3 and comp2 = 1.5 this returns 1,
            // while the descending branch below returns -1 for the same pair.
            if (sorted > 0) {
                if (comp1 - comp2 > 0) {
                    return 1;
                }

                return -1;
            }

            if (comp2 - comp1 > 0) {
                return 1;
            }

            return -1;
        }

        // This check comes before the direction test, so empty values sort to the end whether
        // ascending or descending; when both are empty it returns 1.
        if (ObjectUtils.isEmpty(data1)) {
            return 1;
        }
        if (ObjectUtils.isEmpty(data2)) {
            return -1;
        }

        // String.compareTo orders by character codes, so non-numeric text such as "10" sorts
        // before "9".
        if (sorted > 0) {
            // 정방향
            return data1.compareTo(data2);
        }

        // 역방향
        return data2.compareTo(data1);
    }
}
