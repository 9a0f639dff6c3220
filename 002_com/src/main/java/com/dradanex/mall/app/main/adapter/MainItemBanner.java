/*
 * Builds an auto-turning image carousel row from a BannerBean. The constructor inflates the
 * layout. setData stores a new bean and runs init, which hands the bean's list to the banner with
 * a BannerHolder factory and starts turning. Each page's holder sizes its image to the screen
 * width by the image's aspect ratio. A tap opens the matching item through
 * CommonUtils.startModule, and lifecycle events pause or resume turning.
 */
package com.dradanex.mall.app.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.app.main.R;
import com.dradanex.mall.app.main.beans.BannerBean;
import com.dradanex.mall.app.main.beans.MainBaseBean;
import com.dradanex.mall.app.main.beans.MainDetailBean;
import com.dradanex.mall.app.main.event.LifeCycleEvent;
import com.dradanex.mall.lib.utils.widget.convenientbanner.ConvenientBanner;
import com.dradanex.mall.lib.utils.widget.convenientbanner.holder.CBViewHolderCreator;
import com.dradanex.mall.lib.utils.widget.convenientbanner.holder.Holder;
import com.dradanex.mall.lib.utils.widget.convenientbanner.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainItemBanner implements OnItemClickListener {
    private Context context;
    /**
     * Display options for every page image; they stay null when the one-argument constructor is
     * used.
     */
    private DisplayImageOptions options;
    private ConvenientBanner<MainDetailBean> convenientBanner;

    private final View mContentView;
    private BannerBean bannerBean;

    public MainItemBanner(Context context, DisplayImageOptions options) {
        this(context);
        this.options = options;
    }

    public MainItemBanner(Context context) {
        this.context = context;
        mContentView = View.inflate(context, R.layout.list_item_banner, null);
        convenientBanner = (ConvenientBanner<MainDetailBean>) mContentView.findViewById(R.id.convenientBanner);
    }

    private void init() {
        convenientBanner.setManualPageable(true);
        convenientBanner.setPageIndicator(null);
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Passes the bean's list as the page data and registers this object for clicks, so
        // onItemClick positions index that same list.
        convenientBanner.setPages(new CBViewHolderCreator<MainItemBanner.BannerHolder>() {

            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, bannerBean.getData()).setOnItemClickListener(this);
        // 6秒没有滑动，则自动开始滑动
        convenientBanner.startTurning(6000);
    }

    public View getView() {
        return mContentView;
    }

    public void setData(MainBaseBean mainBaseBean) {
        BannerBean bean = (BannerBean) mainBaseBean;

        // Reference comparison: sending the same bean again does not rerun setPages or restart the
        // timer.
        if (bannerBean != bean) {
            bannerBean = bean;
            init();
        }
    }

    @Override
    public void onItemClick(int position) {
        // The tapped item's link type, link and name decide which screen CommonUtils opens and
        // what it shows.
        MainDetailBean detailBean = bannerBean.getData().get(position);

        CommonUtils.startModule(context,
                detailBean.getAndroid_img_link_type(),
                detailBean.getAndroid_img_link(),
                detailBean.getName());
    }

    /**
     * Renders one page: createView makes a FIT_XY ImageView, which UpdateUI then sizes and loads.
     */
    class BannerHolder implements Holder<MainDetailBean> {

        private ImageView imageView;
        /**
         * Banner layout params, built once on this holder's first UpdateUI and reused after that,
         * so the banner keeps that first item's height.
         */
        private RelativeLayout.LayoutParams cParams;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MainDetailBean data) {
            // 按图片宽高比计算高度
            int img_height = data.getImg_height();
            int img_width = data.getImg_width();

            // Height scales the screen width by the image's ratio: a 750x400 image on a 1080-wide
            // screen gives 1080*400/750 = 576, and integer division drops any remainder.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Meta.mScreen_width, (Meta.mScreen_width * img_height) / img_width);

            if (cParams == null) {
                cParams = new RelativeLayout.LayoutParams(Meta.mScreen_width, (Meta.mScreen_width * img_height) / img_width);
            }

            // 设置布局
            imageView.setLayoutParams(layoutParams);

            // Sets the cached params only when the banner does not already hold that exact
            // instance, which avoids a repeat layout request on every page update.
            if (convenientBanner.getLayoutParams() == null || convenientBanner.getLayoutParams() != cParams) {
                convenientBanner.setLayoutParams(cParams);
            }

            ImageLoader.getInstance().displayImage(data.getImg_path_nor(), imageView, options);
        }
    }

    /**
     * Main-thread EventBus handler: OnStart resumes turning at 3000 ms, OnStop halts it, and other
     * lifecycle values and a null event are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLifeCycle(LifeCycleEvent lifeCycleEvent) {
        if (lifeCycleEvent != null) {
            LifeCycleEvent.LifeCycle lifeCycle = lifeCycleEvent.getLifeCycle();

            if (lifeCycle == LifeCycleEvent.LifeCycle.OnStart) {
                if (convenientBanner != null)
                    convenientBanner.startTurning(3000);
            } else if (lifeCycle == LifeCycleEvent.LifeCycle.OnStop) {
                if (convenientBanner != null)
                    convenientBanner.stopTurning();
            }
        }
    }
}
