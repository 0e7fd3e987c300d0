package axis.custom;

import java.util.Comparator;

import kr.co.cyvero.aichart.code.CodeInfo;

/**
 * Orders CodeInfo by strCodeName in natural String order.
 */
class InterestViewCodeNameComparator implements Comparator<CodeInfo>
{
    final InterestView this$0;

    InterestViewCodeNameComparator(InterestView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public int compare(CodeInfo a, CodeInfo b) {
        return a.strCodeName.compareTo(b.strCodeName);
    }
}
