/*
 * Adapter that turns each advert into a full-size ImageView for a flow-style view, loading its
 * picture through the shared ImageLoader with the options from NewsAdapter.imageOptions. Unlike
 * the banner adapter, it attaches no click handling.
 */
package clean360.nongye.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import clean360.nongye.R;
import clean360.nongye.entity.NewsEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 描述：广告图片适配器
 */
public class ViewFlowAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NewsEntity> mAdvertList = new ArrayList<NewsEntity>();
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public ViewFlowAdapter(Context context, ArrayList<NewsEntity> mAdvertList) {
        this.mContext = context;
        this.mAdvertList = mAdvertList;
        mImageLoader = ImageLoader.getInstance();
        mOptions = NewsAdapter.imageOptions(context);
    }

    @Override
    public int getCount() {
        return mAdvertList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAdvertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a new ImageView needs FIT_XY set, because a
        // recycled one already has it.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Each bind loads this position's picture into the view, replacing whatever a recycled
        // view showed.
        mImageLoader.displayImage(mAdvertList.get(position).getImgUrl(), imageView, mOptions);
        return imageView;
    }
}
