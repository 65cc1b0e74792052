package clean360.nongye.view.whleeview;

/**
 * 当前滚轮的值改变时调用的接口
 */
public interface OnWheelChangedListener {
    /**
     * 当前的值已改变
     * 
     * @param wheel 滚动的车轮
     * @param oldValue 旧的值
     * @param newValue 新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
