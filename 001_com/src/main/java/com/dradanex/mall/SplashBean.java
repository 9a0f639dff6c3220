/*
 * Carries a start-page ad reply in two levels: the ret code, then a nested Data with the picture
 * path, where a tap leads and the update stamp; neither class has setters, so the fields are
 * filled only by the reply's matching names.
 */
package com.dradanex.mall;

/**
 * 启动页广告：getStartPage 的返回
 */
public class SplashBean {
    private int ret;
    private Data data;

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private long u_t;                       // 广告更新时间，也是图片文件名的后缀
        private int android_img_link_type;      // 1 本地模块，2 网页
        private String name;
        private String android_img_link;
        private String img_path;

        /** 没有配置广告图时为空 */
        public boolean isEmpty() {
            // Null and zero-length paths both count as empty, so callers can test isEmpty without
            // checking img_path for null first.
            return img_path == null || img_path.length() == 0;
        }

        public long getU_t() {
            return u_t;
        }

        public int getAndroid_img_link_type() {
            return android_img_link_type;
        }

        public String getName() {
            return name;
        }

        public String getAndroid_img_link() {
            return android_img_link;
        }

        public String getImg_path() {
            return img_path;
        }
    }
}
