/*
 * Abstract base for support-library fragments that fixes the order in which views are built and
 * offers a loading dialog, empty-state toggles and a login redirect. onCreateView measures the
 * display, then calls setContentView, initView, initData and initListener in that order, so
 * subclasses can rely on their views existing when data loads. As an HttpRequestCallBack it leaves
 * the start and success handlers empty and closes the loading dialog on failure or exception, so
 * subclasses overriding those should call super or close the dialog themselves.
 */
package clean360.nongye.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean360.nongye.LoginActivity;
import clean360.nongye.R;
import clean360.nongye.network.HttpRequestCallBack;
import clean360.nongye.util.DateUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 每个Fragment的基类
 */
public abstract class BaseFragmentV4 extends Fragment implements View.OnKeyListener,
        HttpRequestCallBack {
    public Activity fatherActivity;
    public View currentView;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public int phoneWidth;
    private AnimationDrawable animationDrawable;
    protected Dialog dialog = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set on attach; onCreateView reads the display through it, which works because attach
        // comes before view creation.
        fatherActivity = this.getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Marks the fragment visible each time its activity is created, before the superclass
        // handles creation.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void startRequest(int mark) {
    }

    @Override
    public void succeed(int mark, JSONObject jo) {
    }

    @Override
    public void failed(int mark, JSONObject jo) {
        dimissDialog();
    }

    @Override
    public void exceptioned(int mark, String exceptionInformation) {
        dimissDialog();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Fills displayMetrics from the host window; phoneWidth takes the width in pixels.
        fatherActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        phoneWidth = displayMetrics.widthPixels;
        phoneWidth = displayMetrics.widthPixels;
        // The subclass-built view becomes currentView and is passed to initView, then returned to
        // the framework.
        currentView = setContentView(inflater, container, savedInstanceState);
        initView(currentView);
        initData();
        initListener();
        return currentView;
    }


    public abstract void initView(View currentView);

    public abstract View setContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initListener();

    /**
     * Builds and shows a dialog only when none is open; a second call while one is showing is
     * ignored, and its title is not applied. The ImageView background must be an AnimationDrawable
     * for the cast to succeed.
     */
    public void showDialog(String title) {
        if (dialog == null) {
            dialog = new Dialog(this.getActivity());
            View v = LayoutInflater.from(this.getActivity()).inflate(
                    R.layout.loading_dialog, null);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(v);
            TextView loadingtitle = (TextView) v
                    .findViewById(R.id.tv_loadingtitle);
            ImageView iv_anim = (ImageView) v.findViewById(R.id.iv_anim);
            animationDrawable = (AnimationDrawable) iv_anim.getBackground();
            loadingtitle.setText(title);
            animationDrawable.start();
            dialog.show();
        }
    }

    /**
     * Nulls the field after dismissing so the next showDialog builds a fresh dialog; does nothing
     * when none is shown.
     */
    public void dimissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            animationDrawable.stop();
            dialog = null;
        }
    }

    /**
     * When DateUtil.checkNull reports the list, shows the no-data layout and limits the list to
     * pulling from the start; otherwise it hides that layout and allows pulling in both
     * directions.
     */
    protected void showLayout(LinearLayout ll_or_nodata, List<?> list,
            PullToRefreshListView pullToRefreshListView) {
        if (DateUtil.checkNull(list)) {
            ll_or_nodata.setVisibility(View.VISIBLE);
            pullToRefreshListView
                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            ll_or_nodata.setVisibility(View.GONE);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
    /**
     * Same empty-state toggle for screens without a pull-to-refresh list.
     */
    protected void showLayout(LinearLayout ll_or_nodata, List<?> list
    ) {
        if (DateUtil.checkNull(list)) {
            ll_or_nodata.setVisibility(View.VISIBLE);
        } else {
            ll_or_nodata.setVisibility(View.GONE);
        }
    }
    /**
     * Opens LoginActivity with the extra "nofinish" set to 1.
     */
    protected void goToLogin() {
        Intent login = new Intent(fatherActivity, LoginActivity.class);
        login.putExtra("nofinish", 1);
        startActivity(login);
    }
}
