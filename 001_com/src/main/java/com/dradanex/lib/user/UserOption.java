/*
 * Hooks the app supplies to UserDelegate: rewriting outgoing requests and incoming responses, and
 * providing and storing the current user.
 */
package com.dradanex.lib.user;

import com.dradanex.lib.network.beans.NetworkResponse;
import com.dradanex.lib.network.internal.Request;

public interface UserOption {

    public Request request(Request request);

    public NetworkResponse response(NetworkResponse response);

    public String getUserId();

    public UserBean getUserBean();

    public void updateUser(UserBean userBean);

    public void insert(UserBean userBean);

    public void update(UserBean userBean);

}
