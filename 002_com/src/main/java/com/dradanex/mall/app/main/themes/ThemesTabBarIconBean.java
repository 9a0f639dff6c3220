/*
 * One bottom tab's icons as the server sends them: img_path_nor the normal and img_path_pre the
 * pressed (checked) picture; u_t is its update time. ThemesMgr caches a copy whose two paths are
 * the downloaded files, crossed over, so that there img_path_nor is the file shown when checked.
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
