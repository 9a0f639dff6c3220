/*
 * Builds one session's set of greenDAO DAOs for seven entity tables from configs handed in by the
 * caller. The constructor clones each shared DaoConfig and gives the clone its own identity scope
 * of the requested type. It then wraps each clone in its DAO and registers that DAO under its
 * entity class, so AbstractDaoSession's generic entity calls reach the right table. clear()
 * empties those seven scopes, and the getters return the DAO instances created once in the
 * constructor.
 */
package com.dradanex.mall.lib.utils.db;

import android.database.sqlite.SQLiteDatabase;

import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.mall.lib.utils.base.model.CacheBean;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.GoodsActivityInfoBean;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseGoods;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are copies of the configs for this session only. Each one carries this session's
     * identity scope, which clear() empties.
     */
    private final DaoConfig cacheDaoConfig;
    private final DaoConfig cartDaoConfig;
    private final DaoConfig purchaseDaoConfig;
    private final DaoConfig purchaseGoodsDaoConfig;
    private final DaoConfig activityDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig messageDaoConfig;

    /**
     * Each DAO is built once in the constructor and returned by the getters. Every caller of one
     * session therefore shares the same DAO and the same cached entities.
     */
    private final CacheDao cacheDao;
    private final CartDao cartDao;
    private final PurchaseDao purchaseDao;
    private final PurchaseGoodsDao purchaseGoodsDao;
    private final ActivityDao activityDao;
    private final UserDao userDao;
    private final MessageDao messageDao;

    /**
     * daoConfigMap must hold a config for each of the seven DAO classes. A missing entry makes get
     * return null, and the clone call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set up here local to this session. The map's shared
        // config stays unchanged, and other sessions built from the same map keep separate caches.
        cacheDaoConfig = daoConfigMap.get(CacheDao.class).clone();
        cacheDaoConfig.initIdentityScope(type);

        cartDaoConfig = daoConfigMap.get(CartDao.class).clone();
        cartDaoConfig.initIdentityScope(type);

        purchaseDaoConfig = daoConfigMap.get(PurchaseDao.class).clone();
        purchaseDaoConfig.initIdentityScope(type);

        purchaseGoodsDaoConfig = daoConfigMap.get(PurchaseGoodsDao.class).clone();
        purchaseGoodsDaoConfig.initIdentityScope(type);

        activityDaoConfig = daoConfigMap.get(ActivityDao.class).clone();
        activityDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);


        // The DAOs are built only after every config has its scope, because each DAO takes its
        // identity scope from the config it is given.
        cacheDao = new CacheDao(cacheDaoConfig, this);
        cartDao = new CartDao(cartDaoConfig, this);
        purchaseDao = new PurchaseDao(purchaseDaoConfig, this);
        purchaseGoodsDao = new PurchaseGoodsDao(purchaseGoodsDaoConfig, this);
        activityDao = new ActivityDao(activityDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig,this);

        // Registration keys each DAO by its entity class, so a generic session call such as
        // insert(entity) picks the DAO from the entity's class. An object of an unregistered class
        // has no DAO in this session.
        registerDao(CacheBean.class, cacheDao);
        registerDao(CartGoodsBean.class, cartDao);
        registerDao(PurchaseBean.class, purchaseDao);
        registerDao(PurchaseGoods.class, purchaseGoodsDao);
        registerDao(GoodsActivityInfoBean.class, activityDao);
        registerDao(LoginByPhoneBean.class, userDao);
        registerDao(MessageLibBean.class,messageDao);
    }

    /**
     * Only cached entity instances are dropped; no rows are deleted. After this, the next load
     * builds fresh objects from the database.
     */
    public void clear() {
        cacheDaoConfig.getIdentityScope().clear();
        cartDaoConfig.getIdentityScope().clear();
        purchaseDaoConfig.getIdentityScope().clear();
        purchaseGoodsDaoConfig.getIdentityScope().clear();
        activityDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
    }

    public CacheDao getCacheDao() {
        return cacheDao;
    }

    public CartDao getCartDao() {
        return cartDao;
    }

    public PurchaseDao getPurchaseDao() {
        return purchaseDao;
    }

    public PurchaseGoodsDao getPurchaseGoodsDao() {
        return purchaseGoodsDao;
    }

    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }
}
