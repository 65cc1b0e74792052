package clean360.nongye.view.whleeview;

/**
 * 让滚轮滚动的监听器
 */
public interface OnWheelScrollListener {
    /**
     * 开始滚动时调用的回调方法.
     * 
     * @param wheel 滚动的车轮
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束时调用的回调方法
     * 
     * @param wheel 滚动的车轮
     */
    void onScrollingFinished(WheelView wheel);
}
