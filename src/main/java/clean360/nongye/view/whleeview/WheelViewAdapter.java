package clean360.nongye.view.whleeview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelViewAdapter {
    /**
     * 获取项目数
     * 
     * @return 项目数
     */
    public int getItemsCount();
    
    /**
     * 获取指定项的View对象
     *  
     * @param index 视图项的索引
     * @param convertView 可重用的View项
     * @param parent 父项
     * @return 视图索引项目
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取用于填隙的View对象
     * 
     * @param convertView 可重复使用的目前指定的View对象
     * @param parent 父项
     * @return 填隙所在视图对象
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 在DataSetObserver该适配器注册。当数据集发生变化，观察员时会得到通知
     * 
     * @param observer 将注册到数据集的观察者 
     * @see #unregisterDataSetObserver(DataSetObserver)
     */
    public void registerDataSetObserver(DataSetObserver observer);
   
    /**
     * 从数据集注销DataSetObserver。
     *  
     * @param observer 将被从数据集中删除的注册观察者
     * @see #registerDataSetObserver(DataSetObserver)
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
