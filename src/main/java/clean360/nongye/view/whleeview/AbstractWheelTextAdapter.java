/*
 * Supplies wheel items as text views. Subclasses provide only getItemText, and the base class
 * creates or reuses the item view, finds its TextView and sets the text. Real items and empty
 * slots both go through bindText, with an empty string for the slots. The item view is a plain
 * TextView when itemResource is 0; otherwise it is inflated from that layout, and its TextView is
 * found by itemTextResource.
 */
package clean360.nongye.view.whleeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器的基类
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 上下文 */
    protected Context context;
    /** 布局填充器 */
    protected LayoutInflater inflater;
    /** 项目布局资源，0时直接使用TextView */
    protected int itemResource;
    /** 项目布局中TextView的ID，0时项目本身就是TextView */
    protected int itemTextResource;

    private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

    /**
     * 构造，每项为一个TextView
     */
    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    /**
     * 构造
     * 
     * @param itemResource 项目布局资源
     * @param itemTextResource 项目布局中TextView的ID
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        // The inflater is created once, from the same Context used for plain TextView items.
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置项目布局中TextView的ID
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * 获取指定项的文字
     * 
     * @param index 项的索引
     * @return 项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return bindText(convertView, parent, getItemText(index));
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return bindText(convertView, parent, "");
    }

    /**
     * 取得（或创建）项目View并设置文字
     */
    private View bindText(View convertView, ViewGroup parent, CharSequence text) {
        // A passed-in view is reused as is and only its text is replaced, so it must have the
        // shape that itemResource would produce.
        if (convertView == null) {
            convertView = getView(itemResource, parent);
        }
        TextView textView = getTextView(convertView, itemTextResource);
        if (textView != null) {
            textView.setText(text);
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }

    /**
     * 按资源创建项目View
     */
    private View getView(int resource, ViewGroup parent) {
        if (resource == 0) {
            return new TextView(context);
        }
        // Passing the parent with attachToRoot false applies the layout's params without adding
        // the view; the caller adds it.
        return inflater.inflate(resource, parent, false);
    }

    /**
     * 找到项目中的TextView
     */
    private TextView getTextView(View view, int textResource) {
        // There are three cases. Id 0 on a TextView returns the view itself. A nonzero id is
        // looked up inside the view and may give null. Id 0 on any other view returns null, and
        // bindText then leaves the text unset.
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != 0) {
            // The view with this id must be a TextView, or the cast throws ClassCastException.
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }
}
