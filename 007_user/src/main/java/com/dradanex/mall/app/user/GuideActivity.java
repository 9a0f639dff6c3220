/*
 * Pages through a fixed set of guide images in a ViewPager, with each page inflated as it is
 * needed. Tapping the last page calls finish. The overridden finish closes the screen and, on its
 * first call only, posts an EventBus message built from Meta's init constants so that start-up can
 * go on.
 */
package com.dradanex.mall.app.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradanex.lib.common.Meta;

import org.greenrobot.eventbus.EventBus;

/**
 * 欢迎导航: the guide pages shown on the first start (UserApplication starts it on 1001). Tapping
 * the last page, or going back, leaves it; leaving lets the start-up go on (arg2 1015).
 */
public class GuideActivity extends Activity {
    /**
     * The array order is the page order, and its length is the page count.
     */
    private static final int[] GUIDES = {R.mipmap.guide01, R.mipmap.guide02, R.mipmap.guide03, R.mipmap.guide04};
    /**
     * This flag keeps the start-up message to a single post, even if finish runs again, for
     * example from a second tap on the last page.
     */
    private boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vg_guide);
        viewPager.setAdapter(new GuideAdapter());
    }

    @Override
    public void finish() {
        // The screen is closed first and the message is posted after.
        super.finish();
        if (!started) {
            started = true;
            Message message = new Message();
            message.arg1 = Meta.INIT_ARG;
            message.arg2 = Meta.INIT_ARG2_STARTED;
            EventBus.getDefault().post(message);
        }
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is itself the key that instantiateItem returns, so identity
            // comparison is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = View.inflate(GuideActivity.this, R.layout.guide_layout, null);
            ImageView image = (ImageView) page.findViewById(R.id.iv_img);
            image.setImageResource(GUIDES[position]);
            // Only the last page gets a click listener; earlier pages are left by swiping.
            if (position == GUIDES.length - 1) {
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            // The page must be added to the container and the same view returned, or
            // isViewFromObject would match nothing.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the pager drop pages that have moved out of its kept range.
            container.removeView((View) object);
        }
    }
}
