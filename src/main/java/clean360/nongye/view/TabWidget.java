/*
 * Builds a horizontal row of three equal-width text tabs from TAB_NAMES and reports taps. A tap
 * first recolours the tabs so the tapped one uses tab_selected, then calls the listener with that
 * tab's index, 0 to 2 in TAB_NAMES order. Colours are set only by setTabsDisplay, so until it is
 * first called or a tab is tapped, the tabs keep the default TextView colour.
 */
package clean360.nongye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean360.nongye.R;

/**
 * 描述：首页底部的标签栏（动态、担保申请、我的）
 */
public class TabWidget extends LinearLayout {

    private static final String[] TAB_NAMES = {"动态", "担保申请", "我的"};

    private TextView[] mTabs = new TextView[TAB_NAMES.length];
    private OnTabSelectedListener mOnTabSelectedListener;

    public TabWidget(Context context) {
        this(context, null);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            // A final copy is needed so the click listener captures this iteration's index.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TAB_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabsDisplay(getContext(), index);
                    if (mOnTabSelectedListener != null) {
                        mOnTabSelectedListener.onTabSelected(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the three tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs[i] = tab;
        }
    }

    /**
     * 描述：标记选中的标签
     */
    public void setTabsDisplay(Context context, int index) {
        // An index outside 0 to 2 leaves every tab in tab_normal.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(context.getResources().getColor(
                    i == index ? R.color.tab_selected : R.color.tab_normal));
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.mOnTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
