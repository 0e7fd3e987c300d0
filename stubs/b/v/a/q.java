// Stand-in for b.v.a.q, the obfuscated page-change listener of the AndroidX ViewPager (AAR, not served).
// Used by axis.form.customs.AxFlipView.
package b.v.a;

public interface q {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
