/*
 * Implements UserOption and registers itself with UserDelegate in init, serving as a request and
 * response hook and as the store for the logged-in user. request adds the token, user_id and,
 * unless no_pickup_store is "1", the default store id to outgoing params. response decodes each
 * body as UTF-8 JSON, saves a new_token when present, and on error code 4001 wipes SharedInfo and
 * the database, finishes tracked activities other than the main one, posts LOGIN_AUTH_FAILURE and
 * opens the store list or the main screen. User records are kept through UserDao as
 * LoginByPhoneBean rows keyed by id.
 */
package com.dradanex.mall.app.user;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.beans.NetworkResponse;
import com.dradanex.lib.network.internal.Request;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.user.UserOption;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.app.user.network.response.GetCodeFaile;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.db.UserDao;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMgr implements UserOption {
    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls get one instance.
     */
    private static UserMgr   userMgr = null;
    private        Context   mContext;
    private        UserDao   userDao;

    public static synchronized UserMgr getInstance() {
        if (userMgr == null) {
            userMgr = new UserMgr();
        }
        return userMgr;
    }

    /**
     * Must run after DatabaseMgr.init, because it takes its UserDao from there; until then the
     * user methods have no DAO.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        userDao = DatabaseMgr.getInstance().getUserDao();
        UserDelegate.getInstance().setUserOption(this);
    }

    /**
     * Changes the request's own param map and returns the same request; a null map leaves it as it
     * was.
     */
    public Request request(Request request) {
        Map<String, Object> param = request.getParams();
        if (param != null) {
            param.put("token", UserDelegate.getInstance().getToken());
            param.put("user_id", UserDelegate.getInstance().getUserId());

            // The store id is added only if the caller did not set no_pickup_store to "1" and a
            // default store with a non-empty id exists.
            if (!"1".equals(param.get("no_pickup_store")) && StoreDelegate.getInstance(mContext).getUserDefaultStore() != null
                    && !TextUtils.isEmpty(StoreDelegate.getInstance(mContext).getUserDefaultStore().getId())) {
                param.put("pickup_store_id", StoreDelegate.getInstance(mContext).getUserDefaultStore().getId());
            }
        }
        return request;
    }

    public NetworkResponse response(NetworkResponse response) {
        // The response is passed through unchanged after its body is inspected; UTF-8 is always
        // supported in Java, so this catch does not fire.
        try {
            obtainResponse(new String(response.data, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return response;
    }

    private void obtainResponse(String result) {
        // Null, empty and the literal "null" body are skipped before parsing; a body that is not a
        // JSON object ends in the JSONException catch.
        if (result != null && result.length() != 0 && !"null".equals(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("new_token")) {
                    String new_token = object.getString("new_token");
                    // A new_token that CommonUtils.isNull rejects leaves the stored token in
                    // place.
                    if (!CommonUtils.isNull(new_token)) {
                        //更新token
                        SharedInfo.putUserToken(new_token);
                    }
                }
                if (object.has("error")) {
                    String error = object.getString("error");
                    Gson gson = new Gson();
                    // The error field is read as a string and parsed by Gson into GetCodeFaile;
                    // only its code is used.
                    GetCodeFaile info = gson.fromJson(error, GetCodeFaile.class);
                    if (info.getCode() == 4001) {
                        SharedInfo.clear();
                        DatabaseMgr.getInstance().clearAll();
                        // Every tracked activity is finished except instances of the main
                        // activity, found by class name; if that class cannot be loaded, the
                        // current activity is skipped without being finished.
                        for (Activity activity : Meta.ACTIVITY_LIST) {
                            try {
                                if (activity.getClass().equals(Class.forName("com.dradanex.mall.app.main.MainActivity")))
                                    continue;
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                continue;
                            }
                            activity.finish();
                        }
                        // The list is cleared afterwards, so the main activity left open is no
                        // longer tracked either.
                        Meta.ACTIVITY_LIST.clear();
                        Message message = new Message();
                        message.what = Meta.LOGIN_AUTH_FAILURE;
                        EventBus.getDefault().post(message);
                        // An empty store selection opens the store list; otherwise the main screen
                        // is opened.
                        if (StoreDelegate.getInstance().isEmpty()) {
                            CommonUtils.startStoreListActivity(mContext);
                        } else {
                            CommonUtils.startMainActivity(mContext);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public String getUserId() {
        // Read straight from the DAO rather than from UserDelegate.
        return userDao.getUserId();
    }

    public UserBean getUserBean() {
        // Copies the DAO row field by field into a new UserBean; returns null when no row exists.
        UserBean bean = new UserBean();
        LoginByPhoneBean loginByPhoneBean = userDao.getUserBean();

        if (null != loginByPhoneBean) {
            bean.setId(loginByPhoneBean.getId());
            bean.setPickup_store_id(loginByPhoneBean.getPickup_store_id());
            bean.setUser_u_t(loginByPhoneBean.getUser_u_t());
            bean.setSalt(loginByPhoneBean.getSalt());
            bean.setPhone(loginByPhoneBean.getPhone());
            bean.setEmail(loginByPhoneBean.getEmail());
            bean.setCity_id(loginByPhoneBean.getCity_id());
            bean.setHead_img(loginByPhoneBean.getHead_img());
            bean.setNickname(loginByPhoneBean.getNickname());
            bean.setC_t(loginByPhoneBean.getC_t());
            bean.setU_t(loginByPhoneBean.getU_t());
        } else {
            bean = null;
        }
        return bean;
    }

    public void updateUser(UserBean user) {
        // Stamps user_u_t on the caller's UserBean with the current time, copies every field into
        // a new row, then inserts if no row has this id and updates otherwise.
        List<LoginByPhoneBean> mList = userDao.getListById(user.getId());
        user.setUser_u_t(System.currentTimeMillis());

        LoginByPhoneBean loginByPhoneBean = new LoginByPhoneBean();

        loginByPhoneBean.setId(user.getId());
        loginByPhoneBean.setPickup_store_id(user.getPickup_store_id());
        loginByPhoneBean.setUser_u_t(user.getUser_u_t());
        loginByPhoneBean.setSalt(user.getSalt());
        loginByPhoneBean.setPhone(user.getPhone());
        loginByPhoneBean.setEmail(user.getEmail());
        loginByPhoneBean.setCity_id(user.getCity_id());
        loginByPhoneBean.setHead_img(user.getHead_img());
        loginByPhoneBean.setNickname(user.getNickname());
        loginByPhoneBean.setC_t(user.getC_t());
        loginByPhoneBean.setU_t(user.getU_t());

        if (mList.size() == 0) {
            userDao.insert(loginByPhoneBean);
        } else {
            userDao.update(loginByPhoneBean);
        }
    }

    public void insert(UserBean user) {
        // Same upsert as updateUser: an existing id leads to an update, not a second row.
        List<LoginByPhoneBean> mList = userDao.getListById(user.getId());
        user.setUser_u_t(System.currentTimeMillis());

        LoginByPhoneBean loginByPhoneBean = new LoginByPhoneBean();

        loginByPhoneBean.setId(user.getId());
        loginByPhoneBean.setPickup_store_id(user.getPickup_store_id());
        loginByPhoneBean.setUser_u_t(user.getUser_u_t());
        loginByPhoneBean.setSalt(user.getSalt());
        loginByPhoneBean.setPhone(user.getPhone());
        loginByPhoneBean.setEmail(user.getEmail());
        loginByPhoneBean.setCity_id(user.getCity_id());
        loginByPhoneBean.setHead_img(user.getHead_img());
        loginByPhoneBean.setNickname(user.getNickname());
        loginByPhoneBean.setC_t(user.getC_t());
        loginByPhoneBean.setU_t(user.getU_t());

        if (mList.size() == 0) {
            userDao.insert(loginByPhoneBean);
        } else {
            userDao.update(loginByPhoneBean);
        }
    }

    public void update(UserBean user) {
        // Also an upsert by id, and it likewise changes the caller's UserBean by setting user_u_t.
        List<LoginByPhoneBean> infoList = userDao.getListById(user.getId());
        user.setUser_u_t(System.currentTimeMillis());

        LoginByPhoneBean temp = new LoginByPhoneBean();

        temp.setId(user.getId());
        temp.setPickup_store_id(user.getPickup_store_id());
        temp.setUser_u_t(user.getUser_u_t());
        temp.setSalt(user.getSalt());
        temp.setPhone(user.getPhone());
        temp.setEmail(user.getEmail());
        temp.setCity_id(user.getCity_id());
        temp.setHead_img(user.getHead_img());
        temp.setNickname(user.getNickname());
        temp.setC_t(user.getC_t());
        temp.setU_t(user.getU_t());

        if (infoList.size() == 0) {
            userDao.insert(temp);
        } else {
            userDao.update(temp);
        }
    }

    public void setUser(LoginByPhoneBean user) {
        // Inserts the row as given, without the id lookup or the timestamp that the other writers
        // apply.
        userDao.insert(user);
    }

    public List<LoginByPhoneBean> getUsers(Long id) {
        return userDao.getListById(id);
    }

    public void exit() {
        // Deletes every user row; SharedInfo and the stored token are not touched here.
        userDao.deleteAll();
    }
}
