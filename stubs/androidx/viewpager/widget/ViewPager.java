// Stand-in for the AndroidX ViewPager (AAR, not served): a horizontal pager that keeps the current page and its
// neighbours instantiated from the adapter (PagerAdapter), lays pages side by side, pages by horizontal drag (past
// a third of the width) and tells the listener (OnPageChangeListener). Used by axis.form.customs.AxFlipView.
package androidx.viewpager.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewPager extends ViewGroup {
    private PagerAdapter mAdapter;
    private OnPageChangeListener mListener;
    private int mCurItem;
    private final HashMap<Integer, Object> mItems = new HashMap<>();
    private final int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mDragging;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            for (Map.Entry<Integer, Object> e : mItems.entrySet())
                mAdapter.destroyItem(this, e.getKey(), e.getValue());
            mAdapter.finishUpdate(this);
        }
        mItems.clear();
        mAdapter = adapter;
        mCurItem = 0;
        populate();
        scrollTo(0, 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0)
            return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        scrollTo(item * getWidth(), 0);
        if (changed && mListener != null)
            mListener.onPageSelected(item);
    }

    private void populate() {
        if (mAdapter == null)
            return;
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        for (Iterator<Map.Entry<Integer, Object>> it = mItems.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> e = it.next();
            if (Math.abs(e.getKey() - mCurItem) > 1 || e.getKey() >= count) {
                mAdapter.destroyItem(this, e.getKey(), e.getValue());
                it.remove();
            }
        }
        for (int i = Math.max(0, mCurItem - 1); i <= Math.min(count - 1, mCurItem + 1); i++)
            if (!mItems.containsKey(i))
                mItems.put(i, mAdapter.instantiateItem(this, i));
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    private int positionOf(View child) {
        if (mAdapter != null)
            for (Map.Entry<Integer, Object> e : mItems.entrySet())
                if (mAdapter.isViewFromObject(child, e.getValue()))
                    return e.getKey();
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec), h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), ch = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(cw, ch);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            if (pos < 0)
                continue;
            child.layout(pos * w, 0, pos * w + w, b - t);
        }
        if (!mDragging)
            scrollTo(mCurItem * w, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop)
                    startDrag(ev.getX());
                break;
        }
        return mDragging;
    }

    private void startDrag(float xNow) {
        if (mDragging)
            return;
        mDragging = true;
        mLastX = xNow;
        if (mListener != null)
            mListener.onPageScrollStateChanged(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0)
            return false;
        int w = Math.max(1, getWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop)
                    startDrag(ev.getX());
                if (mDragging) {
                    int max = (mAdapter.getCount() - 1) * w;
                    int sx = Math.max(0, Math.min(max, (int) (getScrollX() + mLastX - ev.getX())));
                    mLastX = ev.getX();
                    scrollTo(sx, 0);
                    if (mListener != null)
                        mListener.onPageScrolled(sx / w, (sx % w) / (float) w, sx % w);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float moved = mDownX - ev.getX();
                    int target = mCurItem;
                    if (moved > w / 3f)
                        target++;
                    else if (moved < -w / 3f)
                        target--;
                    setCurrentItem(target, true);
                    scrollTo(mCurItem * w, 0);
                    if (mListener != null)
                        mListener.onPageScrollStateChanged(0);
                }
                return true;
        }
        return true;
    }
}
