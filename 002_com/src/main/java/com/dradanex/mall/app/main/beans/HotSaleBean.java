package com.dradanex.mall.app.main.beans;

import com.dradanex.mall.app.main.adapter.MainType;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hot-sale section: a title and its goods, shown two to a row. Each child is a map with the keys
 * "left" and "right"; an odd last goods has no "right".
 */
public class HotSaleBean extends MainBaseBean {
    private String name = "";
    private List<GoodsBean> data = new ArrayList<>();

    public HotSaleBean() {
    }

    public HotSaleBean(String name, List<GoodsBean> data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public List<GoodsBean> getData() {
        return data;
    }

    @Override
    public int getChildType(int position) {
        return MainType.MAIN_HOT_SUB_1;
    }

    @Override
    public Object getChild(int position) {
        HashMap<String, GoodsBean> pair = new HashMap<>();
        pair.put("left", data.get(position * 2));
        if (position * 2 + 1 < data.size()) {
            pair.put("right", data.get(position * 2 + 1));
        }
        return pair;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : (data.size() + 1) / 2;
    }

    @Override
    public String getClassName() {
        return "HotSaleBean";
    }

    @Override
    public boolean hasChild() {
        return getCount() > 0;
    }
}
