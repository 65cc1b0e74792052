/*
 * Turns pages automatically: a Runnable on the main-thread Handler advances one page and reposts
 * itself every mInterval milliseconds. startAutoScroll begins the cycle, and detaching the view
 * from the window removes the pending post, which ends it.
 */
package clean360.nongye.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 描述：自动循环翻页的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

    private long mInterval = 3000;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // 到最后一页时回到第一页
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            // Reposts even with zero or one page, so paging begins once the adapter holds more
            // pages. With 3 pages, page 2 wraps to (2 + 1) % 3 = 0.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 描述：设置翻页间隔（毫秒）
     */
    public void setInterval(long interval) {
        this.mInterval = interval;
    }

    /**
     * 描述：开始自动翻页
     */
    public void startAutoScroll() {
        // Removing first keeps repeated calls from running several cycles at once. An interval set
        // by setInterval applies from the next post.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
