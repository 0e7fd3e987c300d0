/*
 * Orders code entries by the natural String ordering of their code names, so the sort is ascending
 * and case-sensitive.
 */
package axis.custom;

import java.util.Comparator;

import kr.co.cyvero.aichart.code.CodeInfo;

class InterestViewCodeNameComparator implements Comparator<CodeInfo>
{
    private final InterestView interestView;

    InterestViewCodeNameComparator(InterestView interestView) {
        this.interestView = interestView;
    }

    @Override
    public int compare(CodeInfo a, CodeInfo b) {
        return a.strCodeName.compareTo(b.strCodeName);
    }
}
