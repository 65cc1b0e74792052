/*
 * List adapter for news rows: each row shows the title, the summary, the date part of the creation
 * time and a thumbnail loaded asynchronously by the ImageLoader singleton. Rows are recycled
 * through a ViewHolder kept in the view tag, and updateData swaps in a new list and redraws. The
 * static imageOptions helper is shared with the banner and view-flow adapters, so whichever
 * adapter is built first initialises the loader.
 */
package clean360.nongye.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import clean360.nongye.R;
import clean360.nongye.entity.NewsEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 描述：新闻动态列表适配器
 */
public class NewsAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<NewsEntity> mNewsList = new ArrayList<NewsEntity>();
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public NewsAdapter(Activity activity, ArrayList<NewsEntity> mNewsList) {
        this.mActivity = activity;
        this.mNewsList = mNewsList;
        mImageLoader = ImageLoader.getInstance();
        mOptions = NewsAdapter.imageOptions(activity);
    }

    /**
     * 描述：初始化图片加载器，返回以默认图占位的显示参数
     */
    static DisplayImageOptions imageOptions(Context context) {
        // isInited stops a later adapter from re-initialising the shared loader, so the default
        // configuration is applied once per process.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.news_default)
                .showImageForEmptyUri(R.drawable.news_default)
                .showImageOnFail(R.drawable.news_default)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different item after updateData
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle: the layout is inflated and its four
        // views are cached in a ViewHolder tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.adapter_news_item, null);
            holder.iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
            holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tv_news_summary = (TextView) convertView.findViewById(R.id.tv_news_summary);
            holder.tv_news_date = (TextView) convertView.findViewById(R.id.tv_news_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsEntity news = mNewsList.get(position);
        holder.tv_news_title.setText(news.getTitle());
        holder.tv_news_summary.setText(news.getSummary());
        // 只显示日期部分
        String date = news.getCreateTime() == null ? "" : news.getCreateTime();
        // Keeps the first ten characters, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss time; a
        // string of ten or fewer characters is shown whole, and null shows as empty.
        holder.tv_news_date.setText(date.length() > 10 ? date.substring(0, 10) : date);
        mImageLoader.displayImage(news.getImgUrl(), holder.iv_news, mOptions);
        return convertView;
    }

    public void updateData(ArrayList<NewsEntity> mNewsList) {
        // The adapter holds the caller's list itself, then tells the list view to rebind every
        // row.
        this.mNewsList = mNewsList;
        notifyDataSetChanged();
    }

    static final class ViewHolder {
        ImageView iv_news;
        TextView tv_news_title;
        TextView tv_news_summary;
        TextView tv_news_date;
    }
}
