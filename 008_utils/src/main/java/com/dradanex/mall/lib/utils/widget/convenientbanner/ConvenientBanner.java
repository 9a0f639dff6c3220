/*
 * Shows a list of items as ViewPager pages, each created and filled by a Holder from the creator
 * given to setPages. When looping, the adapter reports 300 virtual pages per item and maps each
 * page to an item by modulo, and setPages starts on a middle page. The turning task advances one
 * page each period and wraps to page 0 at the end. Every page change redraws the dots, one per
 * item. setPages should come before startTurning so there is an adapter to read.
 */
package com.dradanex.mall.lib.utils.widget.convenientbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradanex.mall.lib.utils.R;
import com.dradanex.mall.lib.utils.widget.convenientbanner.holder.CBViewHolderCreator;
import com.dradanex.mall.lib.utils.widget.convenientbanner.holder.Holder;
import com.dradanex.mall.lib.utils.widget.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页由 Holder 创建和填充，可手动翻页，startTurning 后定时翻到下一页，
 * 底部圆点标出当前页，点击一页报告它在数据中的位置。
 * canLoop（默认 true）时首尾相接，可一直向前翻。
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** 循环时虚拟页数为数据条数的倍数 */
    private static final int LOOP_TIMES = 300;

    private CBLoopViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private final List<ImageView> mIndicators = new ArrayList<>();
    /**
     * Index 0 is the unselected dot image and index 1 the selected one, as showIndicator reads
     * them.
     */
    private int[] mIndicatorIds = {R.drawable.common_convenient_indicator, R.drawable.common_convenient_indicator_c};
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    private boolean mCanLoop;
    private boolean mTurning;
    /**
     * Milliseconds between automatic turns, reused when a touch ends to restart the countdown.
     */
    private long mTurningTime;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once turning is off or there are fewer than two
            // items; only startTurning posts it again.
            if (mTurning && mDatas.size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // After the last virtual page it jumps to page 0; with 3 looping items that
                // happens after page 899, and 899 % 3 and 0 % 3 are items 2 and 0, so the order
                // holds.
                mViewPager.setCurrentItem(next < mViewPager.getAdapter().getCount() ? next : 0);
                postDelayed(this, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        // Looping defaults to on and is fixed after construction, as nothing else assigns this
        // field.
        mCanLoop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
        a.recycle();
        inflate(context, R.layout.include_viewpager, this);
        mViewPager = (CBLoopViewPager) findViewById(R.id.cbLoopViewPager);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.loPageTurningPoint);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        // Null data becomes an empty list, which gives 0 pages and no dots.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mViewPager.setAdapter(new BannerAdapter());
        // With 4 looping items the count is 1200, half is 600 and 600 % 4 is 0, so the first page
        // shown is item 0. Without looping the count equals the size and the test fails, giving
        // page 0; with no data the count is 0, so no modulo by zero is reached.
        int count = mViewPager.getAdapter().getCount();
        // 循环时从中间开始，两个方向都能翻
        mViewPager.setCurrentItem(count > mDatas.size() ? count / 2 - (count / 2) % mDatas.size() : 0, false);
        setPageIndicator(mIndicatorIds);
        return this;
    }

    /**
     * @param indicatorIds 圆点图片 {未选中, 选中}；null 用默认圆点
     */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        if (indicatorIds != null) {
            mIndicatorIds = indicatorIds;
        }
        // Clearing first keeps exactly one dot per item across repeated calls.
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(5, 0, 5, 0);
            mIndicators.add(point);
            mIndicatorLayout.addView(point);
        }
        showIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
        // All three rules are set, each to TRUE or 0, so a new alignment also clears the previous
        // one.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        mIndicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setManualPageable(boolean manualPageable) {
        // Only touch paging is turned off; setCurrentItem from the turning task still moves pages.
        mViewPager.setCanScroll(manualPageable);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 每隔 turningTime 毫秒翻到下一页
     */
    public ConvenientBanner startTurning(long turningTime) {
        // Removing any pending task first prevents two copies running at once when this is called
        // again.
        stopTurning();
        mTurning = true;
        mTurningTime = turningTime;
        postDelayed(mTurnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    /**
     * 手指按下时暂停翻页，抬起后重新计时
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTurning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Removing before posting keeps one pending task, so the countdown restarts at a
                // full period instead of stacking.
                removeCallbacks(mTurnTask);
                postDelayed(mTurnTask, mTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showIndicator() {
        if (mDatas.isEmpty()) {
            return;
        }
        // Maps the virtual position to an item index; with 4 items, page 602 selects dot 2.
        int current = mViewPager.getCurrentItem() % mDatas.size();
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single item is never looped, so it cannot be swiped onto copies of itself.
            return mCanLoop && mDatas.size() > 1 ? mDatas.size() * LOOP_TIMES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // Page 601 with 4 items shows item 1, and its click reports 1, not the virtual
            // position.
            final int realPosition = position % mDatas.size();
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            View view = holder.createView(container.getContext());
            // 先填数据再加入：UpdateUI 可能换掉视图的 LayoutParams
            holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
            container.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's view is the key object returned by instantiateItem, which is what
            // isViewFromObject compares against.
            container.removeView((View) object);
        }
    }

    /**
     * 可关闭手动翻页的 ViewPager（关闭后页面仍可点击）
     */
    public static class CBLoopViewPager extends ViewPager {
        private boolean mCanScroll = true;

        public CBLoopViewPager(Context context) {
            super(context);
        }

        public CBLoopViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setCanScroll(boolean canScroll) {
            mCanScroll = canScroll;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Declining both intercept and touch leaves events to the page views, whose click
            // listeners still receive them.
            return mCanScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mCanScroll && super.onTouchEvent(ev);
        }
    }
}
