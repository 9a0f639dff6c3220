/*
 * Keeps the shopping cart in local database tables (cart rows, purchase limits, links between
 * limits and goods, and activity info) and mirrors each change to the server while a user is
 * logged in. A single shared instance must have init called first; init builds the observer lists,
 * a main-looper Handler, the DAOs and the EventBus registration. pullCartList either fetches the
 * server cart, which SyncDataFromNet then writes into the wiped tables, or, for a guest, refreshes
 * the stored goods through UpdateGoodsInfo, which calls back into update. Quantity edits write the
 * database at once and pass a signed delta to a per-row Poster, which merges changes made within
 * DIV_TIME into one ModifyCart request. Every path ends by pushing counts, "can add more" flags,
 * totals and progress state to the registered observers and listeners.
 */
package com.dradanex.mall.app.cart;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.cart.adapter.CartType;
import com.dradanex.mall.app.cart.network.BatchModifyCart;
import com.dradanex.mall.app.cart.network.CheckGoods;
import com.dradanex.mall.app.cart.network.CheckGoodsCallback;
import com.dradanex.mall.app.cart.network.FlushCart;
import com.dradanex.mall.app.cart.network.ModifyCart;
import com.dradanex.mall.app.cart.network.ModifyCartCallback;
import com.dradanex.mall.app.cart.network.PullCart;
import com.dradanex.mall.app.cart.network.UpdateGoodsInfo;
import com.dradanex.mall.app.cart.network.response.CartChangeCountResponse;
import com.dradanex.mall.app.cart.network.response.CartData;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.inter.CartOption;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.GoodsActivityInfoBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.base.model.PromotionBean;
import com.dradanex.mall.lib.utils.base.model.PromptInfoBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseGoods;
import com.dradanex.mall.lib.utils.db.ActivityDao;
import com.dradanex.mall.lib.utils.db.CartDao;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.db.PurchaseDao;
import com.dradanex.mall.lib.utils.db.PurchaseGoodsDao;
import com.dradanex.mall.lib.utils.observer.CartCalculateObserver;
import com.dradanex.mall.lib.utils.observer.CartGoodsObserver;
import com.dradanex.mall.lib.utils.observer.CartProgressObserver;
import com.dradanex.mall.lib.utils.observer.InCartGoodsObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements CartOption so that CartDelegate, which init points at this instance, can route cart
 * operations here, and UpdateGoodsCallBack so that a guest's goods refresh lands in update.
 */
public class CartMgr implements CartOption, UpdateGoodsInfo.UpdateGoodsCallBack{
    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static CartMgr cartMgr;
    /**
     * Debounce window in milliseconds handed to Poster.postDelay, so each new change to a row
     * restarts the wait before its merged delta is sent.
     */
    private static final long DIV_TIME = 500;

    private CartDao mCartDao;
    private ActivityDao mActivityDao;
    private PurchaseGoodsDao mPurchaseGoodsDao;
    private Context mContext;
    /**
     * Bound to the main looper in init, so every runnable posted here (network requests, observer
     * updates) runs on the UI thread, even when it is posted from a background thread.
     */
    private Handler mHandler;
    private List<CartCalculateObserver> mCalculateObservers;
    private List<CartGoodsObserver> mGoodsObservers;
    private List<CartProgressObserver> mProgressObservers;
    private CartPulledListener mPulledListener;
    private ModifyCart mModifyCart;
    /**
     * Pending Poster for each cart row, keyed by the row id. A Poster removes its own entry once
     * its wait ends, so the next change to that row starts a fresh Poster.
     */
    private HashMap<Long, Poster> mModifyList;
    /**
     * Last server cart snapshot. startSync replaces it, and the check and modify callbacks
     * overwrite its promotion info, which updateCalculate reads for the logged-in totals.
     */
    private CartData mCartData = new CartData();
    private PurchaseDao mPurchaseDao;
    /**
     * Chooses between server sync and local-only handling. It is read at init and then switched by
     * the login and logout messages in watchMessage.
     */
    private boolean mIsLogin = false;

    private CartMgr() {
    }

    /**
     * Synchronized so that two threads making the first call at the same moment still share one
     * instance.
     */
    public synchronized static CartMgr getInstance() {
        if (cartMgr == null) {
            cartMgr = new CartMgr();
        }
        return cartMgr;
    }

    /**
     * Must run before any other call: until it does, the observer lists, Handler and DAOs are
     * null, and registering an observer would throw.
     */
    public void init(Context app) {
        mContext = app;
        mIsLogin = UserDelegate.getInstance().isLogin();
        mGoodsObservers = new ArrayList<>();
        mCalculateObservers = new ArrayList<>();
        mProgressObservers = new ArrayList<>();
        mHandler = new Handler(app.getMainLooper());
        mCartDao = DatabaseMgr.getInstance().getCartDao();
        mPurchaseGoodsDao = DatabaseMgr.getInstance().getPurchaseGoodsDao();
        mPurchaseDao = DatabaseMgr.getInstance().getPurchaseDao();
        mActivityDao = DatabaseMgr.getInstance().getActivityDao();
        mModifyCart = new ModifyCart();
        mModifyList = new HashMap<>();
        CartDelegate.getInstance().setCartOption(this);
        // EventBus rejects registering the same subscriber twice, so the guard lets init be called
        // again without throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 延时向服务器请求
     *
     * @param cartGoodsBean 购物车商品数据源
     * @param modifyNum     需要修改的商品数量
     */
    private void postDelayRequest(CartGoodsBean cartGoodsBean, int modifyNum) {
        // Reuses the row's pending Poster so deltas add up. For example, two add calls within 500
        // ms reach one Poster, which ends with modifyNum 2 and sends a single request.
        Poster poster;
        if (!mModifyList.containsKey(cartGoodsBean.getId())) {
            poster = new Poster(cartGoodsBean, mModifyList);
            mModifyList.put(cartGoodsBean.getId(), poster);
        } else {
            poster = mModifyList.get(cartGoodsBean.getId());
        }
        poster.postDelay(cartGoodsBean, DIV_TIME, modifyNum);
    }

    /**
     * When logged in, PullCart fetches the server cart and hands it to a new SyncDataFromNet, and
     * isFirstLogin reaches insertOrUpdateWithoutChecked for every row. A guest instead refreshes
     * goods info for every stored goods id, including invalid ones.
     */
    public void pullCartList(boolean isFirstLogin) {
        if (mIsLogin) {
            mHandler.post(new PullCart(mContext, new SyncDataFromNet(isFirstLogin), null));
        } else {
            mHandler.post(new UpdateGoodsInfo(getGoodsIds(), this));
        }
    }

    public void pullCartList(LoadCartListListener pullListener){
        // Kept so that updateFinish and clear call this listener again whenever they later finish.
        loadCartListListener = pullListener;
        if(mIsLogin)mHandler.post(new PullCart(mContext,new SyncDataFromNet(false),pullListener));
        else{
            // On the guest path the listener fires here at once and again in updateFinish once the
            // refresh returns, so it runs twice.
            pullListener.update();
            mHandler.post(new UpdateGoodsInfo(getGoodsIds(), this));
        }
    }

    private LoadCartListListener loadCartListListener;

    public interface LoadCartListListener{
        void update();
    }

    /**
     * Callback from UpdateGoodsInfo for a guest cart. Each goods item is wrapped in a new
     * CartGoodsBean and stored through updatePurchaseInfo. CART_TYPE_NULL means that method sets
     * no cart type of its own unless a multi-goods limit is passed, and none is passed here.
     */
    @Override
    public void update(List<GoodsBean> goodsList) {
        for (GoodsBean goodsBean : goodsList) {
            updatePurchaseInfo(new CartGoodsBean(goodsBean), CartType.CART_TYPE_NULL, null, true);
        }
        updateFinish();
    }

    /**
     * Notifies only in-cart observers, one posted runnable per goods item, so the flag reaches
     * them on the main looper. getInCartGoodsInputNum uses it to mark every member of a
     * multi-goods limit group at once.
     */
    private void updateByIds(final List<CartGoodsBean> cartDataList, final boolean canBuy) {
        if (cartDataList != null) {
            for (final CartGoodsBean cartGoodsBean : cartDataList) {
                // Read before posting, so the runnable uses the id as it is now, while the count
                // is read when the runnable runs.
                final String id = cartGoodsBean.getCi_id();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDataInCart(id, cartGoodsBean.getCi_num(), canBuy);
                    }
                });
            }
        }
    }

    /**
     * Runs on its own thread after PullCart calls startSync with the server data. Each pull
     * creates a new instance because a Thread can be started only once.
     */
    class SyncDataFromNet extends Thread implements SyncData {
        private boolean isFirstLogin = false;
        public SyncDataFromNet(boolean isFirstLogin){
            this.isFirstLogin = isFirstLogin;
        }
        public void run() {
            // One pull at a time: two rebuilding the tables together would mix (and add up) rows.
            synchronized (SyncDataFromNet.class) { sync(mCartData,isFirstLogin); }
        }

        /**
         * Rebuilds the local cart from the server snapshot. It empties the purchase-goods,
         * activity and cart tables, then inserts normal, single-limit and multi-limit rows, and
         * then the undeliverable and invalid rows. updateFinish runs even when cartData is null.
         */
        public void sync(CartData cartData,boolean isFirstLogin) {
            if (cartData != null) {
                try {
                    // An exception while deleting is only printed, and the inserts below still
                    // run.
                    mPurchaseGoodsDao.deleteAll();
                    mActivityDao.deleteAll();
                    mCartDao.deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CartData.ValidData validData = cartData.getValid();
                if (validData != null) {

                    List<CartGoodsBean> normalGoods = validData.getNormal();
                    if (normalGoods != null && normalGoods.size() > 0) {
                        for (int i = 0; i < normalGoods.size(); i++) {
                            updatePurchaseInfo(normalGoods.get(i), CartType.CART_NORMAL, null,isFirstLogin);
                        }
                    }

                    List<CartGoodsBean> singleLimitList = validData.getSingle_purchase();
                    if (singleLimitList != null && singleLimitList.size() > 0) {
                        for (int i = 0; i < singleLimitList.size(); i++) {
                            updatePurchaseInfo(singleLimitList.get(i), CartType.CART_LIMIT_SINGLE, null,isFirstLogin);
                        }
                    }

                    // For each multi-goods limit group, the limit is saved as PURCHASE_MULTIPLE
                    // and its goods links are written before its member rows, so that
                    // updatePurchaseInfo receives the group's PurchaseBean for each member.
                    List<CartData.MultPurchaseData> butLimitList = validData.getMult_purchase();
                    if (butLimitList != null && butLimitList.size() > 0) {
                        for (int i = 0; i < butLimitList.size(); i++) {
                            CartData.MultPurchaseData multPurchaseData = butLimitList.get(i);
                            List<CartGoodsBean> carInfoList = multPurchaseData.getCar_info();
                            PurchaseBean  purchaseBean = multPurchaseData.getPurchase_info();
                            if (purchaseBean != null) {
                                purchaseBean.setType(PurchaseBean.PURCHASE_MULTIPLE);
                                mPurchaseDao.insertOrReplace(purchaseBean);
                                updatePurchaseGoods(purchaseBean);
                            }
                            for (int j = 0; j < carInfoList.size(); j++) {
                                updatePurchaseInfo(carInfoList.get(j), CartType.CART_LIMIT_MULTIPLE, purchaseBean,isFirstLogin);
                            }
                        }
                    }
                }

                CartData.InvalidData invalidData = cartData.getInvalid();
                if (invalidData != null) {
                    List<CartGoodsBean> deliverList = invalidData.getArea();
                    if (deliverList != null && deliverList.size() > 0) {
                        for (int i = 0; i < deliverList.size(); i++) {
                            CartGoodsBean cartGoodsBean = deliverList.get(i);
                            cartGoodsBean.setCartType(CartType.CART_NOT_SUPPORT);
                            // Invalid rows skip updatePurchaseInfo, so no purchase or activity
                            // records are written for them. The false flag is passed through to
                            // the DAO.
                            mCartDao.insertOrUpdateWithoutChecked(cartGoodsBean,false);
                        }
                    }

                    List<CartGoodsBean> statusList = invalidData.getStatus();
                    if (statusList != null && statusList.size() > 0) {
                        for (int i = 0; i < statusList.size(); i++) {
                            CartGoodsBean cartGoodsBean = statusList.get(i);
                            cartGoodsBean.setCartType(CartType.CART_INVALID);
                            mCartDao.insertOrUpdateWithoutChecked(cartGoodsBean,false);
                        }
                    }

                }
            }
            updateFinish();
        }

        /**
         * Entry point used by PullCart. It stores the snapshot where run reads it, then starts
         * this thread.
         */
        @Override
        public void startSync(CartData cartData) {
            mCartData = cartData;
            start();
        }
    }

    /**
     * Increments the count and writes it to the database before the server hears of it. When this
     * is the first unit, a stored limit for the goods is attached as either its multi-goods group
     * or its single-item limit. The row is then saved by one of three routes, and a +1 delta is
     * scheduled.
     */
    public void add(CartGoodsBean cartGoodsBean) {
        if (cartGoodsBean != null) {
            cartGoodsBean.setCi_num(cartGoodsBean.getCi_num() + 1);
            if (cartGoodsBean.getCi_num() == 1) {
                PurchaseBean purchaseBean = mPurchaseDao.getPurchaseByGoodsId(cartGoodsBean.getCi_id());
                if (purchaseBean != null) {
                    if (purchaseBean.getType() == PurchaseBean.PURCHASE_MULTIPLE) {
                        cartGoodsBean.setMultiplePurchase(purchaseBean);
                    }
                    if (purchaseBean.getType() == PurchaseBean.PURCHASE_SINGLE) {
                        cartGoodsBean.setPurchase(purchaseBean);
                    }
                }
            }
            // A group limit, whether found above or already on the bean, sends the row through
            // updatePurchaseInfo with the multi type. A first unit without a group goes through as
            // normal, which also picks up a single limit or activities from its promotion info.
            // Later units only refresh the type and the row.
            PurchaseBean purchaseBean = cartGoodsBean.getMultiple_purchase();
            if (purchaseBean != null) {
                updatePurchaseInfo(cartGoodsBean, CartType.CART_LIMIT_MULTIPLE, purchaseBean,false);
            } else if (cartGoodsBean.getCi_num() == 1) {
                updatePurchaseInfo(cartGoodsBean, CartType.CART_NORMAL, null,false);
            } else {
                // Goods under a single-item purchase limit stay in that group (type 1).
                cartGoodsBean.setCartType(cartGoodsBean.getPurchase() != null ? CartType.CART_LIMIT_SINGLE : CartType.CART_NORMAL);
                mCartDao.insertOrReplace(cartGoodsBean);
            }
            postDelayRequest(cartGoodsBean, 1);
            // A row only appears in the cart when its count reaches 1, so the listener is told
            // only then.
            if (cartGoodsBean.getCi_num() == 1 && mPulledListener != null) {
                mPulledListener.onPull();
            }
        }
    }

    /**
     * Schedules the -1 delta before touching the database. At zero the row is deleted, and the
     * listener is told because a row disappeared; for example, a count of 1 becomes 0 and the row
     * is removed.
     */
    public void minus(CartGoodsBean cartGoodsBean) {
        cartGoodsBean.setCi_num(cartGoodsBean.getCi_num() - 1);
        postDelayRequest(cartGoodsBean, -1);
        if (cartGoodsBean.getCi_num() <= 0) {
            mCartDao.deleteByGoodsIds(cartGoodsBean);
            if (mPulledListener != null) {
                mPulledListener.onPull();
            }
        } else {
            mCartDao.update(cartGoodsBean);
        }
    }

    /**
     * Removes the whole quantity as one negative delta; for example, a count of 3 gives modifyNum
     * -3. Returns the row with its count set to 0, or null when no row has this goods id.
     */
    public CartGoodsBean remove(String goodsId) {
        CartGoodsBean cartGoodsBean = mCartDao.queryByGoodsId(goodsId);
        if (cartGoodsBean != null) {
            int modifyNum = -cartGoodsBean.getCi_num();
            cartGoodsBean.setCi_num(0);
            postDelayRequest(cartGoodsBean, modifyNum);
            mCartDao.deleteByGoodsIds(cartGoodsBean);
            if (mPulledListener != null) {
                mPulledListener.onPull();
            }
        }
        return cartGoodsBean;
    }

    /**
     * 获取购物车有效商品
     *
     * @return 商品列表
     */
    public List<CartGoodsBean> getList() {
        List<CartGoodsBean> cartGoodsBeanList = mCartDao.loadAll();
        // Removes undeliverable and invalid rows in place. After each removal, i and len step back
        // so the element that moved into slot i is checked next. For example, with [A invalid, B],
        // A is removed, i becomes -1 and then 0, and B is checked.
        for(int i = 0,len = cartGoodsBeanList.size();i<len;i++){
            CartGoodsBean cartGoodsBean = cartGoodsBeanList.get(i);
            int type = cartGoodsBean.getCartType();
            if(type == CartType.CART_NOT_SUPPORT || type ==CartType.CART_INVALID){
               cartGoodsBeanList.remove(i);
                i--;
                len --;
            }
        }
        return cartGoodsBeanList;
    }

    /**
     * Uses loadAll without filtering, so ids of invalid and undeliverable rows are included too.
     * Returns an empty list when the table is empty.
     */
    public List<String> getGoodsIds() {
        List<String> ids = new ArrayList<>();
        List<CartGoodsBean> cartGoodsBeanList = mCartDao.loadAll();
        if (cartGoodsBeanList != null && cartGoodsBeanList.size() > 0) {
            for (CartGoodsBean cartGoodsBean : cartGoodsBeanList) {
                ids.add(String.valueOf(cartGoodsBean.getCi_id()));
            }
        }
        return ids;
    }

    /**
     * 获取失效商品
     */
    private List<CartGoodsBean> getInvalidGoods() {
        return mCartDao.queryByCartType(CartType.CART_INVALID);
    }

    /**
     * 清空失效商品
     */
    public void clearInvalidGoods(){
        // Takes only CART_INVALID rows; undeliverable rows stay in the cart.
        List<CartGoodsBean> list = getInvalidGoods();
        clear(list.toArray(new CartGoodsBean[list.size()]));
    }

    /**
     * Returns null both when no row exists and when the row is invalid or undeliverable, so
     * callers treat unusable rows as absent.
     */
    public CartGoodsBean getCartGoodsById(String id) {
        CartGoodsBean cartGoodsBean = mCartDao.queryByGoodsId(id);
        if(cartGoodsBean != null){
            int type = cartGoodsBean.getCartType();
            if(type ==CartType.CART_NOT_SUPPORT || type ==CartType.CART_INVALID){
                cartGoodsBean = null;
            }
        }
        return cartGoodsBean;
    }

    /**
     * Writes one link row per goods id, each pointing at this purchase's id, then stores the
     * collected ids back as goods_ids. A null or empty id list leaves both untouched.
     */
    private PurchaseBean  updatePurchaseGoods(PurchaseBean purchaseBean) {
        List<String> purchaseGoodsIds = new ArrayList<>();
        List<String> goodsIds = purchaseBean.getGoodsIds();
        if (goodsIds != null && goodsIds.size() > 0) {
            for (String id : goodsIds) {
                PurchaseGoods purchaseGoods = new PurchaseGoods();
                purchaseGoods.setGoodsId(id);
                purchaseGoods.setPurchaseId(purchaseBean.getId());
                mPurchaseGoodsDao.insertOrReplace(purchaseGoods);
                purchaseGoodsIds.add(purchaseGoods.getGoodsId());
            }
            purchaseBean.setGoods_ids(purchaseGoodsIds);
        }
        return purchaseBean;
    }

    /**
     * Posted to the Handler so that observers run on the main looper even when called from the
     * sync thread. For each valid row it sends the count and whether more can be added, then
     * recomputes totals, then notifies both listeners.
     */
    private void updateFinish() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CartGoodsBean> cartGoodsBeans = getList();
                if (cartGoodsBeans != null) {
                    for (CartGoodsBean cartGoodsBean : cartGoodsBeans) {
                        updateData(cartGoodsBean.getCi_id(), cartGoodsBean.getCi_num(), getInCartGoodsCanInputNum(cartGoodsBean.getCi_id()));
                    }
                }
                updateCalculate();
                if(loadCartListListener != null)loadCartListListener.update();
                if (mPulledListener != null) {
                    mPulledListener.onPull();
                }
            }
        });
    }

    /**
     * Saves the limit and activity data carried by a row, then writes the row itself.
     */
    private void updatePurchaseInfo(CartGoodsBean cartGoodsBean, int type, PurchaseBean purchaseBean,boolean isFirstLogin) {
        PromotionBean promotionBean = cartGoodsBean.getPromotion_info();
        // Without promotion info, the stored single limit and activities for this goods are left
        // as they are.
        if (promotionBean != null) {
            PurchaseBean singlePurchaseBean = promotionBean.getPurchase_info();
            // A single-item limit is keyed to this goods id. When the promotion carries none, any
            // stored limit for the goods is deleted.
            if (singlePurchaseBean != null) {
                singlePurchaseBean.setGoods_id(cartGoodsBean.getCi_id());
                singlePurchaseBean.setType(PurchaseBean.PURCHASE_SINGLE);
                mPurchaseDao.insertOrReplace(singlePurchaseBean);
                cartGoodsBean.setPurchase(singlePurchaseBean);
            } else {
                mPurchaseDao.deleteByGoodsId(cartGoodsBean.getCi_id());
            }
            List<GoodsActivityInfoBean> activityInfoBeanList = promotionBean.getActivity_info();
            if (activityInfoBeanList != null) {
                for (GoodsActivityInfoBean activityInfoBean : activityInfoBeanList) {
                    activityInfoBean.setCi_id(cartGoodsBean.getCi_id());
                    mActivityDao.insertOrReplace(activityInfoBean);
                }
            }
        }
        // When the bean already holds a group, the new group object takes over its id and
        // already-bought count. Otherwise the group is stored and its goods are linked. In both
        // cases the row is then marked multi-limit.
        if (purchaseBean != null) {
            PurchaseBean cachePurchase = cartGoodsBean.getMultiplePurchase();
            if (cachePurchase != null) {
                purchaseBean.setId(cachePurchase.getId());
                purchaseBean.setIs_buy_num(cachePurchase.getIs_buy_num());
            } else {
                PurchaseDao purchaseDao = DatabaseMgr.getInstance().getPurchaseDao();
                purchaseDao.insertOrReplace(purchaseBean);
                updatePurchaseGoods(purchaseBean);
            }
            cartGoodsBean.setMultiplePurchase(purchaseBean);
            cartGoodsBean.setCartType(CartType.CART_LIMIT_MULTIPLE);
        }
        // The explicit type overrides the multi-limit type set above, except for CART_TYPE_NULL,
        // which keeps whatever the bean already holds.
        if (type != CartType.CART_TYPE_NULL) {
            cartGoodsBean.setCartType(type);
        }
        mCartDao.insertOrUpdateWithoutChecked(cartGoodsBean,isFirstLogin);
    }

    /**
     * With rows given, each count becomes a negative delta and the count is set to 0; for example,
     * a count of 2 gives modifyNum -2. The batch request is then posted, the rows are deleted
     * locally, and observers are told the count is 0. With null or no arguments, the cart,
     * purchase and purchase-goods tables are wiped and FlushCart is posted.
     */
    public void clear(CartGoodsBean... goodsBeans) {
        if (goodsBeans != null && goodsBeans.length != 0) {
            for (CartGoodsBean cartGoodsBean : goodsBeans) {
                cartGoodsBean.setModifyNum(-cartGoodsBean.getCi_num());
                cartGoodsBean.setCi_num(0);
            }
            mHandler.post(new BatchModifyCart(goodsBeans));
            mCartDao.deleteByGoodsIds(goodsBeans);
            for (CartGoodsBean goodsBean : goodsBeans) {
                updateData(goodsBean.getCi_id(), goodsBean.getCi_num(), getInCartGoodsCanInputNum(goodsBean.getCi_id()));
            }
        } else {
            mCartDao.deleteAll();
            mPurchaseDao.deleteAll();
            mPurchaseGoodsDao.deleteAll();
            mHandler.post(new FlushCart());
        }
        if(loadCartListListener != null)loadCartListListener.update();
        if (mPulledListener != null) {
            mPulledListener.onPull();
        }
        updateCalculate();
    }

    /**
     * 按单品限购计算商品还可加入的数量
     */
    private synchronized int getNotInCartGoodsInputNum(CartGoodsBean cartGoodsBean) {
        // Starts at 1, so goods without a single-item limit always report room for exactly one
        // more.
        int inputNum = 1;
        int totalNum = 0;
        totalNum+=cartGoodsBean.getCi_num();
        PurchaseBean purchaseBean = mPurchaseDao.load(cartGoodsBean.getPurchaseId());
        if(purchaseBean != null && purchaseBean.getType() == PurchaseBean.PURCHASE_SINGLE){
            int maxCount = purchaseBean.getMax_buy_num();
            int buyCount = purchaseBean.getIs_buy_num();
            // For example, max 5, bought 2 and 2 in the cart gives 1. With 3 in the cart it gives
            // 0, and 4 in the cart gives -1.
            inputNum = maxCount - buyCount - totalNum;
        }
        return inputNum;
    }

    /**
     * 按单品限购计算商品还可加入的数量
     */
    private synchronized int getNotInCartGoodsInputNum(String goodsId) {
        CartGoodsBean cartGoodsBean = getCartGoodsById(goodsId);
        if(cartGoodsBean == null){
            cartGoodsBean = new CartGoodsBean();
            cartGoodsBean.setCi_id(goodsId);
        }
        return getNotInCartGoodsInputNum(cartGoodsBean);
    }

    /**
     * 购买更多时，判断套餐还可购买的数量，并更新标志
     */
    private synchronized int getInCartGoodsInputNum(CartGoodsBean cartGoodsBean) {
        int inputNum = getNotInCartGoodsInputNum(cartGoodsBean);
        if(inputNum >0) {
            List<PurchaseGoods> purchaseGoodsList = mPurchaseGoodsDao.getPurchaseByGoodsId(cartGoodsBean.getCi_id());
            if (purchaseGoodsList == null) return inputNum;
            PurchaseBean purchaseBean = null;
            for (PurchaseGoods purchaseGoods : purchaseGoodsList) {
                // The purchase loaded for the first link that resolves is reused for any later
                // links instead of being loaded again.
                if (purchaseBean == null) {
                    purchaseBean = mPurchaseDao.load(purchaseGoods.getPurchaseId());
                }

                if (purchaseBean != null && purchaseBean.getType() == PurchaseBean.PURCHASE_MULTIPLE) {
                    int maxBuyCount = purchaseBean.getMax_buy_num();
                    int buyCount = purchaseBean.getIs_buy_num();
                    List<String> goodsIds = purchaseBean.getGoods_ids();
                    List<CartGoodsBean> cartDataList = new ArrayList<>();
                    if (goodsIds != null && goodsIds.size() > 0) {
                        for (String id : goodsIds) {
                            CartGoodsBean cartGoodsBean1 = mCartDao.queryByGoodsId(id);
                            if (cartGoodsBean1 != null ) {
                                // Unchecked members are skipped entirely; they neither count
                                // toward the group total nor receive the flag below. Members with
                                // no cart row are still flagged, as blank beans.
                                if(!cartGoodsBean1.isChecked()){
                                    continue;
                                }else{
                                    //只统计选中商品的数量
                                   buyCount+=cartGoodsBean1.getCi_num();
                                }
                            } else {
                                cartGoodsBean1 = new CartGoodsBean();
                                cartGoodsBean1.setCi_id(id);
                            }
                            cartDataList.add(cartGoodsBean1);
                        }
                    }
                    // For example, a group with max 10 and 4 already bought, whose checked members
                    // hold 3 and 2, gives 1. If the members held 3 and 3, it would give 0, every
                    // member would be flagged as unable to buy more, and the result would drop to
                    // 0.
                    int num = maxBuyCount - buyCount;
                    updateByIds(cartDataList, num > 0);
                    if (num < inputNum) {
                        inputNum = num;
                    }
                }
            }
        }
        return inputNum;
    }

    /**
     * Looks up the row by id and applies both the single-item limit and the group limit.
     */
    private synchronized  int  getCartGoodsInputNum(String goodsId) {
        CartGoodsBean cartGoodsBean = getCartGoodsById(goodsId);
        if(cartGoodsBean == null){
            cartGoodsBean = new CartGoodsBean();
            cartGoodsBean.setCi_id(goodsId);
        }
        return getInCartGoodsInputNum(cartGoodsBean);
    }

    /**
     * 商品是否还可以继续加入购物车
     */
    public boolean getNotInCartGoodsCanInputNum(String goodsId) {
        return getNotInCartGoodsInputNum(goodsId)>0;
    }

    /**
     * Applies both limits, and also pushes the group flags to in-cart observers.
     */
    public boolean getInCartGoodsCanInputNum(String goodsId){
        return getCartGoodsInputNum(goodsId)>0;
    }

    /**
     * Treats a return of -1 from insertOrReplace as failure.
     */
    public boolean updatePurchase(PurchaseBean purchaseBean) {
        return mPurchaseDao.insertOrReplace(purchaseBean) != -1;
    }

    /**
     * Ignores an observer that is already registered, so no observer is notified twice.
     */
    public void registerCartGoodsObserver(CartGoodsObserver goodsObserver) {
        if (!mGoodsObservers.contains(goodsObserver)) {
            mGoodsObservers.add(goodsObserver);
        }
    }

    public void unregisterCartGoodsObserver(CartGoodsObserver goodsObserver) {
        if (mGoodsObservers.contains(goodsObserver)) {
            mGoodsObservers.remove(goodsObserver);
        }
    }

    public void registerCartCalculateObserver(CartCalculateObserver cartCalculateObserver) {
        if (!mCalculateObservers.contains(cartCalculateObserver)) {
            mCalculateObservers.add(cartCalculateObserver);
        }
    }

    public void unregisterCartCalculateObserver(CartCalculateObserver cartCalculateObserver) {
        if (mCalculateObservers.contains(cartCalculateObserver)) {
            mCalculateObservers.remove(cartCalculateObserver);
        }
    }

    public void registerProgressObserver(CartProgressObserver progressObserver) {
        if (!mProgressObservers.contains(progressObserver)) {
            mProgressObservers.add(progressObserver);
        }
    }

    public void unregisterProgressObserver(CartProgressObserver progressObserver) {
        // List.remove does nothing when the observer is absent, so no contains check is needed.
        mProgressObservers.remove(progressObserver);
    }

    /**
     * Builds the adapter's rows as one-entry maps keyed by cart type. Normal rows come first with
     * no title, then the single-limit title and its rows, then each multi-goods group (a title
     * holding its PurchaseBean, followed by its members), then undeliverable rows, then invalid
     * rows. The last row of each section also carries CART_TYPE_POSITION set to CART_TYPE_BOTTOM.
     */
    public List<HashMap<Integer, Object>> getAllGoodsFromDb() {
        List<HashMap<Integer, Object>> temp = new ArrayList<>();
        List<CartGoodsBean> goodsData = getGoodsByType(CartType.CART_NORMAL);
        if (goodsData != null && goodsData.size() > 0) {
            for (int i = 0; i < goodsData.size(); i++) {
                HashMap<Integer, Object> data = new HashMap<>();
                data.put(CartType.CART_NORMAL, goodsData.get(i));
                if(i == goodsData.size()-1)
                    data.put(CartType.CART_TYPE_POSITION,CartType.CART_TYPE_BOTTOM);
                temp.add(data);
            }
        }

        List<CartGoodsBean> goodsSingleLimitData = getGoodsByType(CartType.CART_LIMIT_SINGLE);
        if (goodsSingleLimitData != null && goodsSingleLimitData.size() > 0) {
            HashMap<Integer, Object> singleLimitGoodsTemp = new HashMap<>();
            singleLimitGoodsTemp.put(CartType.CART_LIMIT_SINGLE_TITLE, null);
            temp.add(singleLimitGoodsTemp);
            for (int i = 0; i < goodsSingleLimitData.size(); i++) {
                HashMap<Integer, Object> data = new HashMap<>();
                data.put(CartType.CART_LIMIT_SINGLE, goodsSingleLimitData.get(i));
                temp.add(data);
                if(i == goodsSingleLimitData.size()-1)
                    data.put(CartType.CART_TYPE_POSITION,CartType.CART_TYPE_BOTTOM);
            }
        }

        List<CartGoodsBean> goodsMultiLimitData = getGoodsByType(CartType.CART_LIMIT_MULTIPLE);
        if (goodsMultiLimitData != null && goodsMultiLimitData.size() > 0) {
            List<PurchaseBean> purchaseBeanList = new ArrayList<>();
            for (CartGoodsBean cartGoodsBean : goodsMultiLimitData) {
                PurchaseBean purchaseBean = cartGoodsBean.getMultiplePurchase();
                // Groups are deduplicated with contains, that is by PurchaseBean.equals, so
                // members sharing one group produce a single title.
                if(!purchaseBeanList.contains(purchaseBean)&& purchaseBean != null){
                   purchaseBeanList.add(purchaseBean);
                }
            }
            if (!purchaseBeanList.isEmpty()) {
                for (PurchaseBean purchaseBean : purchaseBeanList) {
                    if (purchaseBean != null) {
                        List<String> goodsIds = purchaseBean.getGoods_ids();
                        if (goodsIds != null && goodsIds.size() > 0) {
                            HashMap<Integer, Object> goodsMultiLimitTemp = new HashMap<>();
                            goodsMultiLimitTemp.put(CartType.CART_LIMIT_MULTIPLE_TITLE, purchaseBean);
                            temp.add(goodsMultiLimitTemp);
                            HashMap<Integer, Object> data = null;
                            for (int i = 0; i < goodsIds.size(); i++) {
                                // Members are found by the group's goods ids rather than taken
                                // from the multi-limit query, and ids without a cart row are
                                // skipped.
                                CartGoodsBean cartGoodsBean = mCartDao.queryByGoodsId(goodsIds.get(i));
                                if (cartGoodsBean != null) {
                                    data = new HashMap<>();
                                    data.put(CartType.CART_LIMIT_MULTIPLE, cartGoodsBean);
                                    temp.add(data);
                                }
                            }
                            // When no member row exists, the group still gets its title but no row
                            // is marked as the bottom.
                            if(data != null){
                                data.put(CartType.CART_TYPE_POSITION,CartType.CART_TYPE_BOTTOM);
                            }
                        }
                    }
                }
            }
        }

        List<CartGoodsBean> unsupportGoodsData = getGoodsByType(CartType.CART_NOT_SUPPORT);
        if (unsupportGoodsData != null && unsupportGoodsData.size() > 0) {
            HashMap<Integer, Object> unsupportGoodsTemp = new HashMap<>();
            unsupportGoodsTemp.put(CartType.CART_NOT_SUPPORT_TITLE, null);
            temp.add(unsupportGoodsTemp);
            for (int i = 0; i < unsupportGoodsData.size(); i++) {
                HashMap<Integer, Object> data = new HashMap<>();
                data.put(CartType.CART_NOT_SUPPORT, unsupportGoodsData.get(i));
                temp.add(data);
                if(i == unsupportGoodsData.size()-1)
                    data.put(CartType.CART_TYPE_POSITION,CartType.CART_TYPE_BOTTOM);
            }
        }

        List<CartGoodsBean> invalidGoodsData = getGoodsByType(CartType.CART_INVALID);
        if (invalidGoodsData != null && invalidGoodsData.size() > 0) {
            HashMap<Integer, Object> invalidGoodsTemp = new HashMap<>();
            invalidGoodsTemp.put(CartType.CART_INVALID_TITLE, null);
            temp.add(invalidGoodsTemp);
            for (int i = 0; i < invalidGoodsData.size(); i++) {
                HashMap<Integer, Object> data = new HashMap<>();
                data.put(CartType.CART_INVALID, invalidGoodsData.get(i));
                temp.add(data);
                if(i == invalidGoodsData.size()-1)
                    data.put(CartType.CART_TYPE_POSITION,CartType.CART_TYPE_BOTTOM);
            }
        }
        return temp;
    }

    public List<CartGoodsBean> getGoodsByType(int type) {
        return mCartDao.queryByCartType(type);
    }

    /**
     * Only checked valid rows are considered. Payment is blocked when any of them has negative
     * room under its limits, or when none is checked. Exactly zero room still passes; for example,
     * max 5, bought 2 and 3 in the cart gives 0, which allows paying, while 4 in the cart gives
     * -1, which blocks it.
     */
    public boolean isCanPay() {
        List<CartGoodsBean> cartGoodsBeans = getList();
        boolean flag = true;
        int sum = 0;
        if (cartGoodsBeans != null) {
            for (CartGoodsBean cartGoodsBean : cartGoodsBeans) {
                if (cartGoodsBean.isChecked()) {
                    int inputCanNum = getCartGoodsInputNum(cartGoodsBean.getCi_id());
                    if (inputCanNum < 0) {
                        flag = false;
                        break;
                    } else {
                        sum++;
                    }
                }
            }
        }

        if (sum <= 0) {
            flag = false;
        }
        return flag;
    }

    /**
     * The row's checked flag is stored only after the server accepts the change. On failure only
     * the checkbox is flipped back, since the database was not changed. The spinner is hidden on
     * either result.
     */
    public void checkChanged(final CheckBox checkBox, final String goodsId, final boolean isChecked) {
        progressVisible();
        CheckGoods checkGoods = new CheckGoods(isChecked,goodsId);
        checkGoods.setCheckGoodsCallback(new CheckGoodsCallback() {
            @Override
            public void callback(boolean isSuccess, PromptInfoBean promotionInfo) {
                if (isSuccess) {
                    CartGoodsBean cartGoodsBean = getCartGoodsById(goodsId);
                    // Null when the row was removed while the request was out.
                    if (cartGoodsBean != null) {
                        cartGoodsBean.setIsChecked(isChecked);
                        mCartDao.update(cartGoodsBean);
                    }
                    mCartData.setPromotion_info(promotionInfo);
                    updateCalculate();
                } else {
                    checkBox.setChecked(!isChecked);
                }
                progressInVisible();
            }
        });
        mHandler.post(checkGoods);
    }

    /**
     * Returns true for an empty list, because there is then no unchecked row.
     */
    public boolean isAllChecked(){
        List<CartGoodsBean> cartGoodsBeanList = getList();
        boolean isAllChecked = true;
        for(CartGoodsBean cartGoodsBean : cartGoodsBeanList){
            if(!cartGoodsBean.isChecked()){
                isAllChecked = false;
            }
        }
        return isAllChecked;
    }

    /**
     * Optimistic: every valid row is updated in the database and the listener is refreshed before
     * the request is sent. On failure the checkbox and all rows are reverted and the listener is
     * refreshed again. With no valid rows nothing happens, and no spinner is shown.
     */
    public void checkAll(final CheckBox checkBox, final boolean isChecked) {
        final List<CartGoodsBean> cartGoodsBeans = getList();
        if (cartGoodsBeans != null && cartGoodsBeans.size() > 0) {
            progressVisible();
            List<String> ids = new ArrayList<>();
            for (CartGoodsBean cartGoodsBean : cartGoodsBeans) {
                ids.add(cartGoodsBean.getCi_id());
                cartGoodsBean.setIsChecked(isChecked);
            }
            mCartDao.updateInTx(cartGoodsBeans);
            if(mPulledListener != null)mPulledListener.onPull();
            CheckGoods checkGoods = new CheckGoods(isChecked,ids);
            checkGoods.setCheckGoodsCallback(new CheckGoodsCallback() {
                @Override
                public void callback(boolean isSuccess, PromptInfoBean promotionInfo) {
                    if (isSuccess) {
                        mCartData.setPromotion_info(promotionInfo);
                        updateCalculate();
                    } else {
                        checkBox.setChecked(!isChecked);
                        for (CartGoodsBean cartGoodsBean : cartGoodsBeans) {
                            cartGoodsBean.setIsChecked(!isChecked);
                        }
                        mCartDao.updateInTx(cartGoodsBeans);
                        if(mPulledListener != null)mPulledListener.onPull();
                    }
                    progressInVisible();
                }
            });
            mHandler.post(checkGoods);
        }
    }

    /**
     * Sends the change to every goods observer.
     */
    private void updateData(String goodsId, int num, boolean canPut) {
        for (CartGoodsObserver goodsObserver : mGoodsObservers) {
            goodsObserver.onChange(goodsId, num, canPut);
        }
    }

    /**
     * Sends the change only to observers that are InCartGoodsObserver.
     */
    private void updateDataInCart(String goodsId, int num, boolean canPut) {
        for (CartGoodsObserver goodsObserver : mGoodsObservers) {
            if (goodsObserver instanceof InCartGoodsObserver)
                goodsObserver.onChange(goodsId, num, canPut);
        }
    }

    /**
     * Counts only valid rows. sum adds the quantities of checked rows, and sumAll adds all
     * quantities.
     */
    public void updateCalculate() {
        int sum = 0, sumAll = 0;
        String fullCutMoney = "0.00", totalWeight = "0.00", totalPrice = "0.00";
        double total = 0;
        List<CartGoodsBean> cartGoodsBeanList = getList();
        for (CartGoodsBean cartGoodsBean : cartGoodsBeanList) {
            if (cartGoodsBean.isChecked())
                sum += cartGoodsBean.getCi_num();
            sumAll += cartGoodsBean.getCi_num();
            total += (cartGoodsBean.getPrice() * cartGoodsBean.getCi_num());
        }

        // When logged in, the discount, weight and total come from the last server promotion info
        // and stay "0.00" if there is none. A guest's total is the local sum of price times count
        // over all valid rows, checked or not; for example, 2 × 12.5 + 1 × 3 gives 28.0, which is
        // then passed to getTwoPoint.
        if (mIsLogin) {
            PromptInfoBean promotionInfo = mCartData.getPromotion_info();
            if (promotionInfo != null) {
                fullCutMoney = CommonUtils.getTwoPoint(String.valueOf(CommonUtils.transPriceToDouble(promotionInfo.getFull_cut_money())));
                totalWeight = CommonUtils.getTwoPoint(String.valueOf(CommonUtils.transWeightToDouble(promotionInfo.getTotal_weight())));
               totalPrice = CommonUtils.getTwoPoint(String.valueOf(CommonUtils.transPriceToDouble(promotionInfo.getTotal_amount())));
            }
        } else {
            totalPrice = CommonUtils.getTwoPoint(total+"");
        }
        for (CartCalculateObserver calculateObserver : mCalculateObservers) {
            calculateObserver.onChange(totalPrice, sum, sumAll, fullCutMoney, totalWeight);
        }
    }

    /**
     * Receives Android Messages posted on the default EventBus.
     */
    @Subscribe
    public void watchMessage(Message message) {
        //监测 选取自提点
        if (message.what == 258) {
            Logger.i("mx_init_tag", "触发了获取自提点动作");
            // The refresh runs only when the message carries a PickupStoreDetail.
            if (message.obj != null && message.obj instanceof PickupStoreDetail) {
                pullCartList(false);
            }
        } else if (message.what == Meta.LOGIN_SUCCESS_CODE) {
            // The login flag is set even when obj is not a LoginByPhoneBean, but the upload and
            // pull run only for that type.
            mIsLogin = true;
            if (message.obj != null && message.obj instanceof LoginByPhoneBean) {
                List<CartGoodsBean> cartGoodsBeanList = getList();
                // The guest's counted changes go up in this batch, not with the next change.
                mModifyList.clear();
                for (CartGoodsBean cartGoodsBean : cartGoodsBeanList) {
                    // Each guest row's full count becomes its delta, so the server adds the whole
                    // local cart to the user's cart before the pull with isFirstLogin true
                    // replaces the local tables.
                    cartGoodsBean.setModifyNum(cartGoodsBean.getCi_num());
                }
                mHandler.post(new BatchModifyCart(cartGoodsBeanList.toArray(new CartGoodsBean[cartGoodsBeanList.size()])));
                pullCartList(true);
            }
        } else if (message.what == Meta.LOGOUT_SUCCESS_CODE || message.what == Meta.LOGIN_AUTH_FAILURE) {
             // Switches to guest mode. pullCartList then takes the guest path, where the true
             // argument is not used.
             mIsLogin = false;
            pullCartList(true);
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setPulledListener(CartPulledListener cartPulledListener) {
        mPulledListener = cartPulledListener;
    }

    /**
     * One thread per changed row while logged in. It collects deltas until DIV_TIME passes with no
     * new change, then sends their sum. For example, changes at 0 ms and 300 ms restart the wait,
     * and a single request with the combined delta goes out at about 800 ms.
     */
    class Poster extends Thread {
        private int modifyNum = 0;
        /**
         * Set by every postDelay and cleared by run before each wait, so the loop ends only after
         * a wait that no new change interrupted.
         */
        private boolean locked = true;
        private long delayTime = 0;
        private CartGoodsBean cartGoodsBean;
        /**
         * A Thread can be started only once, so the first change starts it and later changes wake
         * it with notify.
         */
        private boolean isStart = false;
        private HashMap<Long, Poster> modifyList;

        private Poster(CartGoodsBean cartGoodsBean, HashMap<Long, Poster> modifyList) {
            this.cartGoodsBean = cartGoodsBean;
            this.modifyList = modifyList;
        }

        /**
         * Synchronized on the Poster, so it can only run while run is waiting, since wait releases
         * the monitor. For a guest, deltas still add up in modifyNum, but the thread is never
         * started, so only local observers and totals are updated.
         */
        public synchronized void postDelay(CartGoodsBean cartGoodsBean, long delay, int num) {
            this.cartGoodsBean = cartGoodsBean;
            delayTime = delay;
            this.modifyNum += num;
            // 更新非登录数据
            if (!mIsLogin) {
                int inputCanNum = getCartGoodsInputNum(cartGoodsBean.getCi_id());
                updateData(cartGoodsBean.getCi_id(), cartGoodsBean.getCi_num(), inputCanNum <= 0 ? false : true);
                updateCalculate();
            } else {
                progressVisible();
                // Setting locked before notify makes run loop and wait a full DIV_TIME again
                // instead of sending now.
                locked = true;
                if (!isStart) {
                    isStart = true;
                    start();
                } else {
                    notify();
                }
            }
        }

        /**
         * Holds the monitor except while waiting. A wait ended by notify finds locked set to true
         * again and loops; a wait that times out leaves it false and falls through.
         */
        public synchronized void run() {
            super.run();
            while (locked) {
                try {
                    locked = false;
                    wait(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Removed from the map before sending, so a change made after this point starts a new
            // Poster instead of adding to a delta that has already been taken.
            modifyList.remove(cartGoodsBean.getId());
            cartGoodsBean.setModifyNum(modifyNum);
            // Each change gets a request of its own, so rows finishing together do not share one.
            ModifyCart modifyCart = new ModifyCart();
            modifyCart.setCartGoodsBean(cartGoodsBean);
            modifyCart.setModifyCartCallback(new ModifyCartCallback() {
                @Override
                public void callback(boolean isSuccess, CartChangeCountResponse.ResponseInfo responseInfo) {
                    progressInVisible();
                    if (isSuccess) {
                        String id ;
                        // The goods id in the response is used when it is present and non-empty,
                        // and the row's own id otherwise. The server's count is what observers
                        // then see.
                        if(responseInfo.getCi_id() != null&& !"".equals(responseInfo.getCi_id())){
                           id =    responseInfo.getCi_id();
                        }else {
                            id = cartGoodsBean.getCi_id();
                        }
                        int inputCanNum = getCartGoodsInputNum(id);
                        updateData(id, responseInfo.getCi_num(), inputCanNum > 0);
                        mCartData.setPromotion_info(responseInfo.getPromotion_info());
                        updateCalculate();
                    }
                }
            });
            // Checked again, because the user may have logged out during the wait. In that case no
            // request is sent and the row's delta is reset to 0.
            if (mIsLogin) {
                mHandler.post(modifyCart);
            } else {
                cartGoodsBean.setModifyNum(0);
            }
        }
    }

    /**
     * Each logged-in postDelay and each check request shows the spinner, and each response
     * callback hides it.
     */
    private void progressVisible() {
        for (CartProgressObserver cartProgressObserver : mProgressObservers) {
            cartProgressObserver.onProgressVisible(View.VISIBLE);
        }
    }

    private void progressInVisible() {
        for (CartProgressObserver cartProgressObserver : mProgressObservers) {
            cartProgressObserver.onProgressVisible(View.INVISIBLE);
        }
    }
}
