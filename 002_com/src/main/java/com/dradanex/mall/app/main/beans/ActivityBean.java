/*
 * Holds an activity section: a name plus a list of templates, each carrying its own item list. It
 * implements MainBaseBean so callers can ask how many template children it has, fetch one by
 * position, and map each one to a sub view type from MainType.
 */
package com.dradanex.mall.app.main.beans;

import com.dradanex.mall.app.main.adapter.MainType;

import java.util.ArrayList;
import java.util.List;

public class ActivityBean extends MainBaseBean {
    public static final int ACTIVITY_TEMPLATE_1 = 3001;
    public static final int ACTIVITY_TEMPLATE_2 = 3002;

    /**
     * Defaults to an empty string, so binding a bean without a set name shows blank text.
     */
    private String name = "";
    private List<ActivityTemplateBean> templateBean = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ActivityTemplateBean> getTemplateBean() {
        return templateBean;
    }

    @Override
    public Object getChild(int position) {
        return templateBean.get(position);
    }

    @Override
    public int getCount() {
        return templateBean.size();
    }

    @Override
    public String getClassName() {
        return "ActivityBean";
    }

    @Override
    public boolean hasChild() {
        // True only when at least one template exists; getChild and getChildType index the same
        // list and throw for out-of-range positions.
        return templateBean != null && templateBean.size() > 0;
    }

    @Override
    public int getChildType(int position) {
        // Template 3001 maps to MAIN_ACTIVITY_SUB_1 (4) and 3002 to MAIN_ACTIVITY_SUB_2 (5); any
        // other id, including the int default 0, falls back to SUB_1.
        return templateBean.get(position).getTemplate_id() == ACTIVITY_TEMPLATE_1 ?
                MainType.MAIN_ACTIVITY_SUB_1 : templateBean.get(position).getTemplate_id() == ACTIVITY_TEMPLATE_2 ?
                MainType.MAIN_ACTIVITY_SUB_2 : MainType.MAIN_ACTIVITY_SUB_1;
    }

    /**
     * One template entry: template_id picks its layout type, and data holds the items shown in it.
     */
    public static class ActivityTemplateBean {
        private List<MainDetailBean> data = new ArrayList<>();
        private int template_id;
        private int id;
        private String seq;
        private long u_t;

        public List<MainDetailBean> getData() {
            return data;
        }

        public void setData(List<MainDetailBean> data) {
            this.data = data;
        }

        public int getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(int template_id) {
            this.template_id = template_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public long getU_t() {
            return u_t;
        }

        public void setU_t(long u_t) {
            this.u_t = u_t;
        }
    }
}
