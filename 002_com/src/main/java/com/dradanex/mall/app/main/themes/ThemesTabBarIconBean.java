/*
 * One bottom tab's icons: the checked (img_path_nor) and unchecked (img_path_pre) image, as URLs
 * from the server or, once cached, as local file paths; u_t is the server's update time.
 */
package com.dradanex.mall.app.main.themes;

public class ThemesTabBarIconBean {

    private String name;
    private String img_path_nor;
    private String img_path_pre;
    private long u_t;

    public String getName() {
        return name;
    }

    public String getImg_path_nor() {
        return img_path_nor;
    }

    public void setImg_path_nor(String img_path_nor) {
        this.img_path_nor = img_path_nor;
    }

    public String getImg_path_pre() {
        return img_path_pre;
    }

    public void setImg_path_pre(String img_path_pre) {
        this.img_path_pre = img_path_pre;
    }

    public long getU_t() {
        return u_t;
    }
}
