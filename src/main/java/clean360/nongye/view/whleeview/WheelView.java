/*
 * Shows five rows of a WheelViewAdapter centred on currentItem, and changes the item through
 * vertical drags or taps. Each item change rebuilds all five child views through buildViews.
 * Between changes, a drag only shifts the content with scrollTo, while the centre band is drawn
 * after the children at a fixed spot. The item height, read from the first child after layout,
 * feeds both the drag thresholds and the band.
 */
package clean360.nongye.view.whleeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直滚轮，上下拖动选择一项，中间一项为当前项
 */
public class WheelView extends LinearLayout {

    /** 可见项目数 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * Kept within 0 to count-1 by setCurrentItem; setViewAdapter resets it to 0.
     */
    private int currentItem = 0;

    /** 中间选中区域的画笔 */
    private Paint centerPaint = new Paint();
    private Paint linePaint = new Paint();

    /**
     * In the touch state, downY tells a tap from a drag via touchSlop, lastY gives each move's
     * delta, and scrollOffset holds the drag not yet turned into an item change.
     */
    private int touchSlop;
    private float downY;
    private float lastY;
    /** 拖动中未换项的偏移 */
    private float scrollOffset;
    private boolean moved;
    /** 单项高度，布局后得到 */
    private int itemHeight;

    /**
     * 构造
     */
    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        centerPaint.setColor(0x1A000000);
        linePaint.setColor(0x33000000);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * 设置滚轮适配器
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        buildViews();
    }

    /**
     * 设置当前项
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps to the valid range: with 10 items, 15 becomes 9 and -3 becomes 0. Only a real
        // change rebuilds the views.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            currentItem = index;
            buildViews();
        }
    }

    /**
     * 获取当前项
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 以当前项为中心重建可见项目
     */
    private void buildViews() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // Rows run from currentItem-2 to currentItem+2. At item 0 of 10, the first two rows
            // fall before the list and get empty items, and the rest show items 0, 1 and 2.
            int index = currentItem - VISIBLE_ITEMS / 2 + i;
            View view = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            // 离中间越远越淡
            view.setAlpha(1f - Math.abs(i - VISIBLE_ITEMS / 2) * 0.3f);
            // Alpha works out to 0.4, 0.7, 1, 0.7 and 0.4 from top to bottom.
            addView(view);
        }
    }

    /**
     * 单项高度
     */
    private int getItemHeight() {
        // Before the first layout the cached height is 0, so a fifth of the view height is used.
        // The minimum of 1 keeps the divisions in onTouchEvent away from zero.
        if (itemHeight > 0) {
            return itemHeight;
        }
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Children are rebuilt on every item change, so the height is refreshed on each
            // layout; every row is taken to be as tall as the first.
            itemHeight = getChildAt(0).getHeight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 中间选中区域，不随拖动移动
        int height = getItemHeight();
        // Adding getScrollY cancels the drag shift applied by scrollTo, so the band stays in the
        // middle of the view.
        float top = getScrollY() + (getHeight() - height) / 2f;
        float bottom = top + height;
        canvas.drawRect(0, top, getWidth(), bottom, centerPaint);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int height = getItemHeight();
        int count = viewAdapter.getItemsCount();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            downY = lastY = y;
            scrollOffset = 0;
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(y - downY) > touchSlop) {
                moved = true;
            }
            // With 40 px items, dragging down 25 px makes the offset 25, past the 20 px half, so
            // the item moves back one and the offset becomes -15. scrollTo(0, 15) then draws the
            // new item 15 px above centre, where the drag had carried it.
            scrollOffset += y - lastY;
            lastY = y;
            // 拖过半项的高度即换一项，向下拖为上一项
            while (scrollOffset > height / 2f && currentItem > 0) {
                scrollOffset -= height;
                setCurrentItem(currentItem - 1);
            }
            while (scrollOffset < -height / 2f && currentItem < count - 1) {
                scrollOffset += height;
                setCurrentItem(currentItem + 1);
            }
            // 首尾不能再拖出半项以上
            scrollOffset = Math.max(-height / 2f, Math.min(height / 2f, scrollOffset));
            // At either end there is no further item, so the offset is held to half an item:
            // dragging item 0 down 50 px stops at 20.
            scrollTo(0, (int) -scrollOffset);
            break;
        case MotionEvent.ACTION_UP:
            // A tap picks the row under the finger: a view height of 200, item height 40 and y of
            // 170 give round(70 / 40) = 2 rows below, which setCurrentItem then clamps.
            if (!moved) {
                // 点击上下的项目，转到该项
                setCurrentItem(currentItem + Math.round((y - getHeight() / 2f) / height));
            }
            // 松手时停在最近的一项
            // fall through
        case MotionEvent.ACTION_CANCEL:
            // Release and cancel both drop any leftover offset, snapping the content back to the
            // current item.
            scrollOffset = 0;
            scrollTo(0, 0);
            break;
        }
        // Consuming every event keeps ACTION_MOVE and ACTION_UP arriving after ACTION_DOWN.
        return true;
    }
}
