/*
 * Shows stored messages from the MessageDao in a list and keeps the list in step with the DAO. The
 * constructor loads the first batch at once. Every notifyDataSetChanged call reloads loadByTime(1)
 * from the DAO, then updates the state layout. It clears the list before reloading unless
 * load-more mode was set through setIsLoadMore.
 */
package com.dradanex.mall.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.mall.app.user.holder.MessageNormal;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.db.MessageDao;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageLibBean> mContentData;
    private MessageDao messageDao;
    private NetworkStatLayout networkStatLayout;
    /**
     * When true, notifyDataSetChanged appends to the held rows instead of replacing them; it is
     * set only through setIsLoadMore.
     */
    private boolean isLoadMore = false;
    private int currentPage = 1;

    /**
     * networkStatLayout must be non-null, because every notifyDataSetChanged calls setStat on it,
     * including the one that pullData makes from here.
     */
    public MessageAdapter(Context context, NetworkStatLayout networkStatLayout) {
        mContext = context;
        mContentData = new ArrayList<MessageLibBean>();
        this.networkStatLayout = networkStatLayout;
        messageDao = DatabaseMgr.getInstance().getMessageDao();
        pullData();

    }

    /**
     * Removes the item from memory and from storage; the notifyDataSetChanged that follows then
     * reloads from the DAO.
     */
    public void delete(int position) {
        MessageLibBean item = mContentData.remove(position);
        messageDao.delete(item);
        notifyDataSetChanged();
    }

    public void deleteAll(){
        mContentData.clear();
        messageDao.deleteAll();
        notifyDataSetChanged();
    }

    private void pullData() {
        mContentData.clear();
        mContentData.addAll(messageDao.loadByTime(1));
        notifyDataSetChanged();
    }

    /**
     * Does not notify, and the next notifyDataSetChanged clears this list unless load-more mode is
     * on.
     */
    public void setData(List<MessageLibBean> data) {
        if (data != null) {
            mContentData.clear();
            mContentData.addAll(data);
        }
    }

    public void setIsLoadMore(boolean isLoadMore, int currentPage) {
        this.isLoadMore = isLoadMore;
        this.currentPage = currentPage;
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageNormal messageNormal;

        if (convertView == null) {
            messageNormal = new MessageNormal(mContext);
        } else {
            // Reuse expects the tag of convertView to be the MessageNormal that built it.
            messageNormal = (MessageNormal) convertView.getTag();
        }

        messageNormal.setData(mContentData.get(position));

        return messageNormal.getView();
    }

    @Override
    public void notifyDataSetChanged() {
        if (!isLoadMore) {
            mContentData.clear();
        }
        // In load-more mode, the rows from loadByTime(1) are added after the rows already held.
        // Stat 11 when the list ends up empty, 0 otherwise.
        mContentData.addAll(messageDao.loadByTime(1));
        networkStatLayout.setStat(getCount() == 0 ? 11 : 0);
        super.notifyDataSetChanged();
    }
}
