package app.chart.dropdown;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 라디오 그룹
 * 라디오 항목 그룹 관리
 */
public class RadioGroup {

    /**
     * 라디오 항목 리스트
     */
    ArrayList items = new ArrayList();

    /**
     * 대기 인덱스
     */
    int pendingIndex = -1;

    /**
     * 선택된 인덱스
     */
    int selectedIndex = -1;

    /**
     * 대기 인덱스 반환
     * @return 대기 인덱스
     */
    public int getPendingIndex() {
        return pendingIndex;
    }

    /**
     * 라벨로 항목 검색
     * @param label 라벨 텍스트
     * @return 해당 항목 또는 null
     */
    public RadioItemView findByLabel(String label) {

        // Returns the first match in insertion order, or null when none matches.
        Iterator iter = items.iterator();

        while (iter.hasNext()) {
            RadioItemView item = (RadioItemView)iter.next();

            if (item.getLabel().equals(label)) {
                return item;
            }
        }

        return null;
    }

    /**
     * 지정 위치 항목 선택
     * @param index 항목 인덱스
     */
    public void selectAt(int index) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.get.
        RadioItemView item = (RadioItemView)items.get(index);
        selectItem(item);
    }

    /**
     * 항목 추가
     * @param item 라디오 항목
     */
    public void addItem(RadioItemView item) {

        // Duplicates are not checked. An item added twice makes selectItem record its later index.
        items.add(item);
    }

    /**
     * 선택된 항목 반환
     * @return 선택된 항목 또는 null
     */
    public RadioItemView getChecked() {
        // Reads the items' own flags, which can disagree with selectedIndex if setChecked is
        // called on an item directly.
        Iterator iter = items.iterator();

        while (iter.hasNext()) {
            RadioItemView item = (RadioItemView)iter.next();
            boolean checked = item.isChecked();
            if (checked) return item;
        }

        return null;
    }

    /**
     * 대기 인덱스 설정
     * @param pendingIndex 대기 인덱스
     */
    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    /**
     * 항목 선택 처리
     * @param item 선택할 항목
     */
    public void selectItem(RadioItemView item) {

        int count = items.size();
        for (int i = 0; i < count; i++) {
            RadioItemView child = (RadioItemView)items.get(i);
            // View does not override equals, so this compares identity. An item not in the list
            // unchecks all items and leaves selectedIndex unchanged.
            if (child.equals(item)) {
                child.setChecked(true);
                this.selectedIndex = i;
            } else {
                child.setChecked(false);
            }
        }
    }

    /**
     * 선택된 인덱스 반환
     * @return 선택된 인덱스
     */
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

}
