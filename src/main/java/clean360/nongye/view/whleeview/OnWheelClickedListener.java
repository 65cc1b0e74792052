package clean360.nongye.view.whleeview;

/**
 * 专门探测在滚轮的单一项目点击调用的接
 */
public interface OnWheelClickedListener {
    /**
     * 当一个车轮项目点击被调用
     * 
     * @param wheel
     *            滚动的车轮
     * @param itemIndex
     *            项的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
