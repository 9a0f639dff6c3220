/*
 * Contract for section beans: whether they have children, how many, each child and its view type.
 */
package com.dradanex.mall.app.main.beans;

public abstract class MainBaseBean {
    public abstract int getChildType(int position);

    public abstract Object getChild(int position);

    public abstract int getCount();

    public abstract String getClassName();

    public abstract boolean hasChild();
}
