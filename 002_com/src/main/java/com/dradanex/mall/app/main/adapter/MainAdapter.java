/*
 * Builds the main page list by flattening MainContentBean sections into a list of one-row maps,
 * each keyed by its view type. setData writes one row per section and then one row per child, and
 * marks the last child of each section with the extra key -1. getItemViewType picks the first
 * non-negative key, and getView turns it into one of seven row layouts. Types 0 to 3 use section
 * views, 4 and 5 hold activity images, and 6 holds a pair of hot goods. The hot goods rows are
 * linked to CartDelegate for quantities and give add-to-cart animations to a callback set from
 * outside.
 */
package com.dradanex.mall.app.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.AddGoodsAnimationCallBack;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.ViewHolder;
import com.dradanex.mall.app.main.R;
import com.dradanex.mall.app.main.beans.ActivityBean;
import com.dradanex.mall.app.main.beans.BannerBean;
import com.dradanex.mall.app.main.beans.HotSaleBean;
import com.dradanex.mall.app.main.beans.IconBean;
import com.dradanex.mall.app.main.beans.MainBaseBean;
import com.dradanex.mall.app.main.beans.MainContentBean;
import com.dradanex.mall.app.main.beans.MainDetailBean;
import com.dradanex.mall.lib.utils.StartGoodsDetailUtil;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.inter.CartCallback;
import com.dradanex.mall.lib.utils.base.model.CacheBean;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.views.CountChangeView;
import com.dradanex.mall.lib.utils.views.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ==================主体页面详情适配器===============================
 */

public class MainAdapter extends BaseAdapter {
    /**
     * The cache row key is shared by the read in the constructor and the write in setData.
     */
    private final static String KEY = "main_content";

    private Context context;

    /**
     * Each entry is one list row whose non-negative key is its view type and whose value is the
     * bean for that row. An entry may also carry the marker key -1.
     */
    private List<HashMap<Integer, Object>> mContentData;

    private DisplayImageOptions bannerOption;
    private DisplayImageOptions activity1Option;
    private DisplayImageOptions activity2Option;

    /**
     * Guards the cache write at the end of setData.
     */
    private boolean isInitCache = false;
    private Gson gson;

    /**
     * 初始化
     *
     * @param context
     */
    public MainAdapter(Context context) {
        this(context, true);
    }

    /**
     * isInitCache false: rows that are neither read from nor written to the home page's cache (the
     * goods list and search results show their goods with the same rows).
     */
    public MainAdapter(Context context, boolean isInitCache) {
        this.context = context;
        this.isInitCache = isInitCache;
        mContentData = new ArrayList<HashMap<Integer, Object>>();
        gson = new Gson();
        // Preloads the rows from the last cached JSON so the list has content before setData runs;
        // a missing or empty cache leaves the list empty.
        CacheBean cacheBean = isInitCache ? DatabaseMgr.getInstance().getCacheDao().queryByKey(KEY) : null;
        if (cacheBean != null && cacheBean.getContent() != null && cacheBean.getContent().length() > 0) {
            mContentData.clear();
            mContentData.addAll(readCache(cacheBean.getContent()));
        }

        // Each image type gets its own placeholder, which is shown while loading, for an empty URI
        // and on failure.
        Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.pic_loading_banner);
        Drawable activity1Drawable = context.getResources().getDrawable(R.drawable.pic_loading_huodong1_1);
        Drawable activity2Drawable = context.getResources().getDrawable(R.drawable.pic_loading_huodong2_1);

        bannerOption = buildOption(defaultDrawable);
        activity1Option = buildOption(activity1Drawable);
        activity2Option = buildOption(activity2Drawable);
    }

    /**
     * Rows as setData wrote them, each value read back as the bean its row type holds: the section
     * (0 to 3) with its own bean class, an activity template (4, 5), a pair of goods (6), the end
     * marker (-1).
     */
    private List<HashMap<Integer, Object>> readCache(String content) {
        Class<?>[] sections = {BannerBean.class, IconBean.class, ActivityBean.class, HotSaleBean.class};
        List<HashMap<Integer, Object>> rows = new ArrayList<HashMap<Integer, Object>>();
        for (JsonElement row : JsonParser.parseString(content).getAsJsonArray()) {
            HashMap<Integer, Object> hashMap = new HashMap<Integer, Object>();
            for (Map.Entry<String, JsonElement> e : row.getAsJsonObject().entrySet()) {
                int type = Integer.parseInt(e.getKey());
                if (type < 0) {
                    hashMap.put(type, e.getValue().getAsString());
                } else if (type < MainType.MAIN_COUNT) {
                    MainBaseBean mainBean = (MainBaseBean) gson.fromJson(e.getValue().getAsJsonObject().get("mainBean"), sections[type]);
                    hashMap.put(type, new MainContentBean(type, mainBean));
                } else if (type == MainType.MAIN_HOT_SUB_1) {
                    hashMap.put(type, gson.fromJson(e.getValue(), new TypeToken<HashMap<String, GoodsBean>>() {
                    }.getType()));
                } else {
                    hashMap.put(type, gson.fromJson(e.getValue(), ActivityBean.ActivityTemplateBean.class));
                }
            }
            rows.add(hashMap);
        }
        return rows;
    }

    /**
     * Public and static, so other classes can build the same image options around their own
     * placeholder.
     */
    public static DisplayImageOptions buildOption(Drawable drawable) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .delayBeforeLoading(100)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }


    /**
     * Example: a section of type 2 with two children of type 4 gives rows {2:section}, {4:child0}
     * and {4:child1, -1:"end"}. The section bean is stored under its type, and the child beans are
     * what getView later casts.
     */
    public void setData(List<MainContentBean> contentData) {
        mContentData.clear();

        for (int i = 0; i < contentData.size(); i++) {
            HashMap<Integer, Object> hashMap;
            hashMap = new HashMap<Integer, Object>();
            MainContentBean mainContentBean = contentData.get(i);
            hashMap.put(mainContentBean.getType(), mainContentBean);
            mContentData.add(hashMap);
            MainBaseBean mainBean = mainContentBean.getMainBean();
            if (null != mainBean && mainBean.hasChild()) {
                for (int j = 0; j < mainBean.getCount(); j++) {
                    Object child = mainBean.getChild(j);
                    hashMap = new HashMap<Integer, Object>();
                    hashMap.put(mainBean.getChildType(j), child);
                    // The -1 key marks the last child of a section; getView shows the bottom bar
                    // only on rows that carry it.
                    if (j == mainBean.getCount() - 1)
                        hashMap.put(-1, "end");
                    mContentData.add(hashMap);
                }
            }
        }

        // Serializes the flattened rows under KEY, replacing any earlier entry, so a later adapter
        // can load them in its constructor.
        if (isInitCache) {
            CacheBean cacheBean = new CacheBean();
            cacheBean.setKey(KEY);
            cacheBean.setUpdate_time(System.currentTimeMillis());
            cacheBean.setContent(new Gson().toJson(mContentData));
            DatabaseMgr.getInstance().getCacheDao().insertOrReplace(cacheBean);
        }
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four section types plus three child types give seven, matching the type values 0 to 6
        // handled in getView.
        return getGroupTypeCount() + getChildTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 end marker is skipped by requiring a non-negative key, so a last child still
        // reports its real type.
        HashMap<Integer, Object> hashMap = mContentData.get(position);

        int tempType = -1;
        Iterator<Integer> it = hashMap.keySet().iterator();
        while (it.hasNext()) {
            int type = it.next();
            if (type >= 0) {
                tempType = type;
                break;
            }
        }
        return tempType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case MainType.MAIN_BANNER: // 轮播图
                MainItemBanner mMainBanner;
                // Banner and hot section views set their tag only when first created, while the
                // menu and activity cases below re-tag the same view on every bind.
                if (convertView != null)
                    mMainBanner = (MainItemBanner) convertView.getTag();
                else {
                    mMainBanner = new MainItemBanner(context, bannerOption);
                    convertView = mMainBanner.getView();
                    convertView.setTag(mMainBanner);
                }
                HashMap<Integer, Object> item = (HashMap<Integer, Object>) getItem(position);
                mMainBanner.setData(((MainContentBean) item.get(MainType.MAIN_BANNER)).getMainBean());
                break;
            case MainType.MAIN_MENU: // 菜单
                MainItemMenu mainMenu;
                if (convertView != null)
                    mainMenu = (MainItemMenu) convertView.getTag();
                else
                    mainMenu = new MainItemMenu(context);
                convertView = mainMenu.getView();
                convertView.setTag(mainMenu);
                item = (HashMap<Integer, Object>) getItem(position);
                mainMenu.setData(((MainContentBean) item.get(MainType.MAIN_MENU)).getMainBean());
                break;
            case MainType.MAIN_ACTIVITY: // 活动
                MainItemActivity mainItemActivity;
                if (convertView != null)
                    mainItemActivity = (MainItemActivity) convertView.getTag();
                else
                    mainItemActivity = new MainItemActivity(context);
                convertView = mainItemActivity.getView();
                convertView.setTag(mainItemActivity);
                item = (HashMap<Integer, Object>) getItem(position);
                mainItemActivity.setData(((MainContentBean) item.get(MainType.MAIN_ACTIVITY)).getMainBean());
                break;
            case MainType.MAIN_HOT: // 热卖
                MainItemHot mainItemHot;
                if (convertView != null)
                    mainItemHot = (MainItemHot) convertView.getTag();
                else {
                    mainItemHot = new MainItemHot(context);
                    convertView = mainItemHot.getView();
                    convertView.setTag(mainItemHot);
                }
                item = (HashMap<Integer, Object>) getItem(position);
                mainItemHot.setData(((MainContentBean) item.get(MainType.MAIN_HOT)).getMainBean());
                break;
            case MainType.MAIN_ACTIVITY_SUB_1: { // 单图活动子项
                // Child rows use the shared ViewHolder helper for their layout instead of a
                // dedicated item class.
                ViewHolder mainHolder = ViewHolder.get(context, convertView, R.layout.list_item_activity_1);
                convertView = mainHolder.getConvertView();
                ImageView iv1 = (ImageView) mainHolder.getView(R.id.activity_1_iv_1);
                View bottom = mainHolder.getView(R.id.bottom_bar);
                item = (HashMap<Integer, Object>) getItem(position);
                // The bottom bar closes off a section, so it appears only under the child that
                // setData marked with -1.
                if (item.containsKey(-1))
                    bottom.setVisibility(View.VISIBLE);
                else
                    bottom.setVisibility(View.GONE);
                ActivityBean.ActivityTemplateBean beans1 = (ActivityBean.ActivityTemplateBean) item.get(MainType.MAIN_ACTIVITY_SUB_1);
                // The image and its click handler are set only when the template has at least one
                // MainDetailBean.
                if (null != beans1 && beans1.getData().size() > 0) {
                    final MainDetailBean detailBean = beans1.getData().get(0);
                    ImageLoader.getInstance().displayImage(beans1.getData().get(0).getImg_path_nor(), iv1, activity1Option);
                    iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.startModule(context, detailBean.getAndroid_img_link_type(), detailBean.getAndroid_img_link(), detailBean.getName());
                        }
                    });
                }
            }
            break;
            case MainType.MAIN_ACTIVITY_SUB_2: { // 双图活动子项
                ViewHolder mainHolder = ViewHolder.get(context, convertView, R.layout.list_item_activity_2);
                convertView = mainHolder.getConvertView();
                ImageView iv1 = (ImageView) mainHolder.getView(R.id.activity_2_iv_1);
                ImageView iv2 = (ImageView) mainHolder.getView(R.id.activity_2_iv_2);
                View bottom = mainHolder.getView(R.id.bottom_bar);
                item = (HashMap<Integer, Object>) getItem(position);
                if (item.containsKey(-1))
                    bottom.setVisibility(View.VISIBLE);
                else
                    bottom.setVisibility(View.GONE);
                ActivityBean.ActivityTemplateBean beans2 = (ActivityBean.ActivityTemplateBean) item.get(MainType.MAIN_ACTIVITY_SUB_2);
                // The second image of the pair is filled only when the template holds at least two
                // entries; the first needs only one.
                if (null != beans2 && beans2.getData().size() > 0) {
                    final MainDetailBean detailBean = beans2.getData().get(0);
                    ImageLoader.getInstance().displayImage(beans2.getData().get(0).getImg_path_nor(), iv1, activity2Option);
                    iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.startModule(context, detailBean.getAndroid_img_link_type(), detailBean.getAndroid_img_link(), detailBean.getName());
                        }
                    });
                }
                if (null != beans2 && beans2.getData().size() > 1) {
                    final MainDetailBean detailBean = beans2.getData().get(1);
                    ImageLoader.getInstance().displayImage(beans2.getData().get(1).getImg_path_nor(), iv2, activity2Option);
                    iv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.startModule(context, detailBean.getAndroid_img_link_type(), detailBean.getAndroid_img_link(), detailBean.getName());
                        }
                    });
                }
            }
            break;
            case MainType.MAIN_HOT_SUB_1: // 热卖商品行，左右各一个商品
                // The type 6 value is a map with the keys left and right, each a GoodsBean for one
                // half of the row.
                ViewHolder main2Holder = ViewHolder.get(context, convertView, R.layout.list_item_hot_goods_line);
                LinearLayout mLLayout = (LinearLayout) main2Holder.getConvertView();
                convertView = main2Holder.getConvertView();
                item = (HashMap<Integer, Object>) getItem(position);
                HashMap<String, GoodsBean> map = (HashMap<String, GoodsBean>) item.get(MainType.MAIN_HOT_SUB_1);
                GoodsBean goodsBeanLeft = map.get("left");
                RelativeLayout rlLeft = (RelativeLayout) mLLayout.findViewById(R.id.hot_goods_left);
                // isLeft tells the add-to-cart animation which edge of the image to start from.
                showHotGoodsInfo(rlLeft, goodsBeanLeft, true);

                GoodsBean goodsBeanRight = map.get("right");
                RelativeLayout right = (RelativeLayout) mLLayout.findViewById(R.id.hot_goods_right);
                // An odd last goods has the row to itself.
                right.setVisibility(goodsBeanRight == null ? View.INVISIBLE : View.VISIBLE);
                if (goodsBeanRight != null)
                    showHotGoodsInfo(right, goodsBeanRight, false);
                break;
            default:
                break;
        }
        // Unhandled types leave convertView null, so an empty TextView is returned because
        // ListView cannot accept null.
        if (convertView == null)
            convertView = new TextView(context);
        return convertView;
    }

    private void showHotGoodsInfo(RelativeLayout rl, final GoodsBean goodsBean, final boolean isLeft) {
        RoundImageView imageView = (RoundImageView) rl.findViewById(R.id.hot_goods_image);
        TextView title = (TextView) rl.findViewById(R.id.hot_goods_title);
        TextView format = (TextView) rl.findViewById(R.id.hot_goods_format);
        TextView price = (TextView) rl.findViewById(R.id.hot_goods_price);
        final ImageView mCImage = (ImageView) rl.findViewById(R.id.goods_tv_title_name_desc);
        final TextView trick_price = (TextView) rl.findViewById(R.id.hot_goods_trick_price);

        final CountChangeView changeView = (CountChangeView) rl.findViewById(R.id.hot_count_change_view);
        changeView.setMode(2);
        final LinearLayout priceLayout = (LinearLayout) rl.findViewById(R.id.hot_goods_price_layout);
        final RelativeLayout invalidLayout = (RelativeLayout) rl.findViewById(R.id.hot_invalid_layout);

        final TextView invalidTitle = (TextView) rl.findViewById(R.id.hot_goods_invalid_title);

        //设置按钮事件
        CartDelegate.getInstance().searchCartBean(goodsBean, new CartCallback() {
            @Override
            public void update(CartGoodsBean cartGoodsBean, boolean isSale) {
                changeView.setCount(cartGoodsBean == null ? 0 : cartGoodsBean.getCi_num(), isSale);
            }
        });
        // The goods id is set as the counter's tag before it is registered, so CartDelegate gets
        // an observer already tagged with the goods it counts.
        changeView.setTag(goodsBean.getId());
        CartDelegate.getInstance().registerCartGoodsObserver(changeView);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(goodsBean.getImg_url(), imageView);
        title.setText(goodsBean.getName());
        format.setText(goodsBean.getFormat());
        price.setText("¥" + String.valueOf(goodsBean.getPrice()));
        // A non-zero trick price is shown struck through. Otherwise the view is made INVISIBLE
        // rather than GONE, so the layout keeps its space.
        if (goodsBean.getTrick_price() != 0) {
            trick_price.setText(String.valueOf(goodsBean.getTrick_price()));
            trick_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            trick_price.setVisibility(View.VISIBLE);
        } else {
            trick_price.setVisibility(View.INVISIBLE);
        }

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces on the shared lastClickTime field, so the one-second window spans
                // every hot goods cell. Example: a tap at 5000 ms is handled, one at 5600 is
                // ignored, and one at 6200 is handled because 1200 > 1000.
                long now = Calendar.getInstance().getTimeInMillis();
                if (now - lastClickTime > 1000) {
                    lastClickTime = now;
                    if (CommonUtils.isNotNull(goodsBean.getGoods_detail_url())) {
                        StartGoodsDetailUtil.startGoodsDetail(context, goodsBean.getGoods_detail_url(), goodsBean.getName());
                    } else {
                        Toast.makeText(context, "暂无商品详情", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        changeView.setOnChangeListener(new CountChangeView.OnChangeListener() {
            @Override
            public void plus(CountChangeView view, int num) {
                // The cart is updated before the animation starts, so the change happens even when
                // no animation callback is set.
                CartDelegate.getInstance().add(goodsBean);

                //加号按钮
                addAnimation(view.getPlusImageButton(), imageView, isLeft);
            }

            @Override
            public void minus(CountChangeView view, int num) {
                CartDelegate.getInstance().minus(goodsBean);
            }
        });

        // 宽高均为半个屏幕宽度减去15dp
        if (imageView.getLayoutParams() == null) {
            // Applied only when the image has no layout params yet. Example: with
            // Meta.mScreen_width 1080 and dip2px giving 45 for 15, width and height are both 540 -
            // 45 = 495.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.height = Meta.mScreen_width / 2 - CommonUtils.dip2px(context, 15);
            lp.width = Meta.mScreen_width / 2 - CommonUtils.dip2px(context, 15);
            imageView.setLayoutParams(lp);
        }

        int ci_status = goodsBean.getStatus();
        // Status 1 shows the counter and price and hides the invalid overlay. Sub status 2 to 6
        // each pick a badge image, and any other sub status hides the badge.
        if (ci_status == 1) {
            Logger.w("myBeen.getSub_status()=" + goodsBean.getSub_status() + ",,,,myBeen.getName()=" + goodsBean.getName());
            switch (goodsBean.getSub_status()) {
                case 1:
                    mCImage.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mCImage.setVisibility(View.VISIBLE);
                    mCImage.setBackgroundResource(R.drawable.pic_c_banija);
                    break;
                case 3:
                    mCImage.setVisibility(View.VISIBLE);
                    mCImage.setBackgroundResource(R.drawable.pic_c_tejia);
                    break;
                case 4:
                    mCImage.setVisibility(View.VISIBLE);
                    mCImage.setBackgroundResource(R.drawable.pic_c_chaodijia);
                    break;
                case 5:
                    mCImage.setVisibility(View.VISIBLE);
                    mCImage.setBackgroundResource(R.drawable.pic_c_xianliang);
                    break;
                case 6:
                    mCImage.setVisibility(View.VISIBLE);
                    mCImage.setBackgroundResource(R.drawable.pic_c_xianshi);
                    break;
                default:
                    mCImage.setVisibility(View.INVISIBLE);
                    break;

            }
            changeView.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            invalidLayout.setVisibility(View.INVISIBLE);
        } else if (ci_status == 2) {
            switch (goodsBean.getSub_status()) {
                case 1:
                    invalidTitle.setText(rl.getContext().getString(R.string.cart_invalid_status_1));
                    break;
                case 2:
                    invalidTitle.setText(rl.getContext().getString(R.string.cart_invalid_status_2));
                    break;
                case 3:
                    invalidTitle.setText(rl.getContext().getString(R.string.cart_invalid_status_3));
                    break;
                case 4:
                    invalidTitle.setText(rl.getContext().getString(R.string.cart_invalid_status_4));
                    break;
                // Other sub status values leave the invalid title as it was, which on a recycled
                // row is the previous goods' text.
                default:
                    break;
            }
            changeView.setVisibility(View.INVISIBLE);
            priceLayout.setVisibility(View.INVISIBLE);
            // A status other than 1 or 2 changes none of these visibilities, so the row keeps
            // whatever the last bind set.
            invalidLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Section row types are 0 to 3.
     */
    public int getGroupTypeCount() {
        return MainType.MAIN_COUNT;
    }

    /**
     * Child row types are 4 to 6.
     */
    public int getChildTypeCount() {
        return MainType.MAIN_SUB_COUNT;
    }

    /**
     * Receives add-to-cart animation requests; while it is null, plus still updates the cart but
     * nothing is animated.
     */
    private AddGoodsAnimationCallBack callback;
    private long lastClickTime = 0;

    /**
     * Takes the image's position on screen and, for the right-hand goods, moves the start x by the
     * image width. It then passes the drawable, that location, 0 and the image size to the
     * callback.
     */
    private void addAnimation(ImageButton view, ImageView itemImgview, boolean isLeft) {
        if (callback != null) {
            final int[] location_start = new int[2];
            itemImgview.getLocationOnScreen(location_start);
            if (!isLeft)
                location_start[0] += itemImgview.getWidth();
            Drawable drawable = itemImgview.getDrawable();
            callback.onAnimationStart(drawable, location_start, 0, itemImgview.getWidth(), itemImgview.getHeight());
        }
    }

    /**
     * Can be set or replaced at any time; the next plus tap reads the field when it runs.
     */
    public void setAnimationListenerCallback(AddGoodsAnimationCallBack callback) {
        this.callback = callback;
    }

}
