/*
 * Fetches the user's most recently used address and broadcasts it on the default EventBus instead
 * of through a callback. run() sends the user id, plus the default store id when one exists.
 * onResponse posts the address only for a successful reply whose data has type 2.
 */
package com.dradanex.mall.app.pay.network;

import android.os.Message;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.mall.app.pay.network.response.RecentlyAddressResponse;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.base.model.UserAddressBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class GetRecentAddress implements Runnable, CallBack<RecentlyAddressResponse> {
    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<>();
        PickupStoreDetail pickupStoreDetail = StoreDelegate.getInstance().getUserDefaultStore();
        if (pickupStoreDetail != null) {
            // Omitted entirely when the user has no default store.
            params.put("pickup_store_id", pickupStoreDetail.getId());
        }
        params.put("user_id", UserDelegate.getInstance().getUserId());
        NetworkDelegate.getInstance().post(RecentlyAddressResponse.class, ApiParams.getRecentlyAddress, params, this);
    }

    private void postUserAddress(UserAddressBean userAddressBean) {
        Message message = new Message();
        message.obj = userAddressBean;
        // Subscribers recognise this message by what 256 and read the UserAddressBean from obj.
        message.what = 256;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onResponse(RecentlyAddressResponse recentlyAddressResponse) {
        if (recentlyAddressResponse.getRet() == 1) {
            if (recentlyAddressResponse.getData().getType() == 2) {
                postUserAddress(recentlyAddressResponse.getData());
            }
        }
    }

    /**
     * Failures and other reply types post nothing, so subscribers receive no event for them.
     */
    public void onFailure(Exception e) {

    }
}
