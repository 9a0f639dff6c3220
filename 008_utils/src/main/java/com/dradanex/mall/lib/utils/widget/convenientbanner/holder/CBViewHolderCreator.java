/*
 * The banner casts each returned object to a Holder of its data type.
 */
package com.dradanex.mall.lib.utils.widget.convenientbanner.holder;

/**
 * 为每一页创建一个 Holder
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
