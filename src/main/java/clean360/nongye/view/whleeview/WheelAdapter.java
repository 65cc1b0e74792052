/*
 * Supplies wheel item text from a string array. Each row uses the varieties_text layout with the
 * string placed in tv_varieties.
 */
package clean360.nongye.view.whleeview;

import android.content.Context;

import clean360.nongye.R;

/**
 * 滚轮适配器实现
 */
public class WheelAdapter extends AbstractWheelTextAdapter {

	private String[] infoArrays;

	/**
	 * 构造
	 */
	protected WheelAdapter(Context context) {
		// This constructor leaves infoArrays null, so getItemsCount would throw until an array is
		// set.
		super(context);
	}

	public WheelAdapter(Context context, String[] carNum) {
		super(context, R.layout.varieties_text, 0);
		setItemTextResource(R.id.tv_varieties);
		infoArrays = carNum;
	}

	@Override
	public int getItemsCount() {
		// The count is the array length; getItemText indexes the array directly, so index must be
		// within 0 to count - 1.
		return infoArrays.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return infoArrays[index];
	}

}
