/*
 * Process-wide singleton linking library code to the app's user handling. Requests and responses
 * pass through an optional UserOption hook, the user id and bean come from that option, and the
 * token lives in SharedInfo. getUserBean and updateUser call the option directly, so it must be
 * set before they are used.
 */
package com.dradanex.lib.user;

import com.dradanex.lib.network.beans.NetworkResponse;
import com.dradanex.lib.network.internal.Request;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.SharedInfo;

public class UserDelegate {

    private static UserDelegate userDelegate;
    private UserOption userOption;

    private UserDelegate(){

    }

    /**
     * The whole method is synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized UserDelegate getInstance(){
        if (userDelegate == null){
            userDelegate = new UserDelegate();
        }
        return userDelegate ;
    }

    /**
     * With no option set, the request comes back unchanged; otherwise the option's result replaces
     * it.
     */
    public Request request(Request request){
        if(userOption!=null){
            return userOption.request(request);
        }
        return request;
    }

    public NetworkResponse response(NetworkResponse response){
        if(userOption!=null){
            return userOption.response(response);
        }
        return response;
    }

    public boolean tokenIsNull(){
        return CommonUtils.isNull(SharedInfo.getUserToken());
    }

    /**
     * A user counts as logged in only with a non-empty id and a token that CommonUtils.isNull does
     * not reject. With no option set the id is "", so this returns false.
     */
    public boolean isLogin(){
        if (getUserId() == null||getUserId().length()<=0||CommonUtils.isNull(SharedInfo.getUserToken())){
            return false;
        }
        return true;
    }

    public String getUserId(){
        if(userOption != null){
            return userOption.getUserId();
        }
        return "";
    }

    /**
     * Token storage goes straight to SharedInfo and does not depend on userOption.
     */
    public void putToken(String token){
        SharedInfo.putUserToken(token);
    }


    public UserBean getUserBean(){
        return userOption.getUserBean();
    }

    public void updateUser(UserBean userBean){
        userOption.updateUser(userBean);
    }

    public String getToken() {
        return SharedInfo.getUserToken();
    }

    public void setUserOption(UserOption option) {
        this.userOption = option;
    }

}
