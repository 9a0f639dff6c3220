/*
 * Serializable holder for share settings: a title, description, image, URL and a tel string.
 * UpdateAppResponse.DataEntity carries one as shareConfig.
 */
package com.dradanex.mall.network.response;

import java.io.Serializable;

public class ShareBean implements Serializable {

    private String tel;
    /**
     * Fields keep snake_case names, and the getters and setters keep the same underscores, such as
     * getShare_title.
     */
    private String share_title;
    private String share_desc;
    private String share_img;
    private String share_url;

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTel() {
        return tel;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
