package com.dradanex.mall.app.main.beans;

/**
 * One picture of the home page (a banner page, a menu icon or an activity image) and where a tap
 * leads: android_img_link_type 1 opens a screen of the app (android_img_link is its route), 2 a
 * web page titled name. img_width and img_height give the picture's ratio; corner is the menu
 * badge text ("" for none).
 */
public class MainDetailBean {
    private String img_path_nor;
    private int img_width;
    private int img_height;
    private int android_img_link_type;
    private String android_img_link;
    private String name;
    private String corner;

    public String getImg_path_nor() {
        return img_path_nor;
    }

    public int getImg_width() {
        return img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public int getAndroid_img_link_type() {
        return android_img_link_type;
    }

    public String getAndroid_img_link() {
        return android_img_link;
    }

    public String getName() {
        return name;
    }

    public String getCorner() {
        return corner;
    }
}
