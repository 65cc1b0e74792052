/*
 * Pager adapter for the home advert carousel: each page is a new full-size ImageView loaded
 * through the shared ImageLoader, and tapping it opens WebViewActivity for that advert. The list
 * passed in is kept by reference. The image options come from NewsAdapter.imageOptions, which also
 * initialises the ImageLoader singleton if that has not happened yet.
 */
package clean360.nongye.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import clean360.nongye.R;
import clean360.nongye.WebViewActivity;
import clean360.nongye.entity.NewsEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 描述：首页广告轮播适配器，点击广告打开详情
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Activity mActivity;
    private ArrayList<NewsEntity> mAdvertList = new ArrayList<NewsEntity>();
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public BannerPagerAdapter(Activity activity, ArrayList<NewsEntity> mAdvertList) {
        this.mActivity = activity;
        this.mAdvertList = mAdvertList;
        mImageLoader = ImageLoader.getInstance();
        mOptions = NewsAdapter.imageOptions(activity);
    }

    @Override
    public int getCount() {
        return mAdvertList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, since instantiateItem returns the ImageView it
        // added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final NewsEntity advert = mAdvertList.get(position);
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageLoader.displayImage(advert.getImgUrl(), imageView, mOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                // type 1, the advert id and its title are the extras WebViewActivity receives;
                // advert is captured per page, so each click opens its own item.
                intent.putExtra("type", 1);
                intent.putExtra("newsId", advert.getId());
                intent.putExtra("title", advert.getTitle());
                mActivity.startActivity(intent);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's view so pages scrolled away are not kept in the container.
        container.removeView((View) object);
    }
}
