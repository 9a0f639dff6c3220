/*
 * Shows the user's messages in a pull-to-refresh ListView, with a footer whose clear control calls
 * the adapter's deleteAll. loadData requests page 1 with size 10 for the current user, or ends at
 * once when offline. The fragment itself receives the response through CallBack. A non-empty
 * result replaces the MessageMgr store with read-marked copies of the messages, publishes the
 * unread count through MessageSubject and redraws the adapter. Null, error or failed responses
 * hide the footer and set a status on NetworkStatLayout. Long-pressing a message opens a
 * confirmation dialog that calls the adapter's delete.
 */
package com.dradanex.mall.app.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.lib.message.MessageSubject;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.app.user.R;
import com.dradanex.mall.app.user.adapter.MessageAdapter;
import com.dradanex.mall.app.user.message.MessageMgr;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.MessageListResponse;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.dradanex.mall.lib.utils.widget.MyDialog;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrDefaultHandler;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

public class MessageBoxFragment extends Fragment implements CallBack<MessageListResponse> {

    private ListView mMessageList;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private TitleBar mTitleBar;
    private NetworkStatLayout mNetworkStat;
    private MessageAdapter mMessageAdapter;
    /**
     * The delete confirmation currently open, or null; both buttons reset it.
     */
    private MyDialog.Builder builder;
    /**
     * Stays attached to the list; it is hidden by GONE plus a negative top padding of its current
     * height and shown again with VISIBLE and zero padding.
     */
    private View mFooter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_box, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMessageList = (ListView) view.findViewById(R.id.message_box_list);
        mTitleBar = (TitleBar) view.findViewById(R.id.message_title_bar);
        mNetworkStat = (NetworkStatLayout) view.findViewById(R.id.message_network_stat);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        mMessageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The footer sits after the items, so its position equals the adapter count. With
                // 3 messages, positions 0 to 2 are items and 3 is the footer, which gets no
                // dialog.
                if (position >= mMessageAdapter.getCount()) {
                    return false;
                }
                // Consumes the press without opening a second dialog while one is showing.
                if (null != builder && builder.isShowing()) {
                    return true;
                }
                builder = new MyDialog.Builder(getContext()).setMessage("确定删除吗？").
                        setNegativeButton("返回", new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                builder.dismiss();
                                builder = null;
                            }
                        }).setPositiveButton("删除", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when the dialog opened.
                        mMessageAdapter.delete(position);
                        builder.dismiss();
                        builder = null;
                    }
                }).create().show();
                return true;
            }
        });
        // The adapter gets the status view so it can update it itself.
        mMessageAdapter = new MessageAdapter(getContext(), mNetworkStat);
        mFooter = View.inflate(getContext(), R.layout.list_item_message_footer, null);
        mFooter.findViewById(R.id.footer_tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageAdapter.deleteAll();
            }
        });
        // The footer is added before setAdapter; older Android versions reject addFooterView after
        // an adapter is set.
        mMessageList.addFooterView(mFooter);
        mMessageList.setAdapter(mMessageAdapter);
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleBar.setOtherIconVisible(View.INVISIBLE);

        // The listeners are registered before the first load; pull-to-refresh and the status
        // view's retry both rerun the same page-1 load.
        addListener();

        loadData();
    }

    private void addListener() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadData();
            }
        });

        mNetworkStat.setRefreshDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Reset to 1 by every loadData call and passed to the adapter with the results.
     */
    private int currentPage = 1;

    private void loadData() {
        // Status 2 is set before each attempt; every failure path later sets status 1.
        mNetworkStat.setStat(2);
        currentPage = 1;
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", UserDelegate.getInstance().getUserId());
        param.put("page", String.valueOf(currentPage));
        param.put("size", "10");
        // Offline, no request is sent and the status view and the pull header end as on a failed
        // request.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            ptrClassicFrameLayout.refreshComplete();
            mNetworkStat.setStat(1);
        } else {
            NetworkDelegate.getInstance().get(MessageListResponse.class, ApiParams.getMessageList, param, MessageBoxFragment.this);
        }
    }


    @Override
    public void onResponse(MessageListResponse response) {
        // Called first on every outcome so the pull header always stops.
        ptrClassicFrameLayout.refreshComplete();
        if (response == null) {
            mNetworkStat.setStat(1);
            mFooter.setVisibility(View.GONE);
            mFooter.setPadding(0, -mFooter.getHeight(), 0, 0);
        } else if (response.getRet() == 1) {
            List<MessageLibBean> list = response.getData();
            // A null list completes the refresh but leaves the status, footer and stored messages
            // as they were.
            if (list != null) {
                if (list.size() == 0) {
                    mFooter.setVisibility(View.GONE);
                    mFooter.setPadding(0, -mFooter.getHeight(), 0, 0);
                    // An empty page hides the footer and sets status 11 without clearing
                    // MessageMgr, so any messages stored earlier remain.
                    mNetworkStat.setStat(11);
                } else {
                    mFooter.setVisibility(View.VISIBLE);
                    mFooter.setPadding(0, 0, 0, 0);
                    // The store is emptied before refilling, so it holds only this first page,
                    // copied through toStoredMessage.
                    MessageMgr.getInstance().clear();
                    for (int i = 0; i < list.size(); i++) {
                        MessageMgr.getInstance().update(toStoredMessage(list.get(i)));
                    }
                    // The unread count is cast to int before observers are notified.
                    MessageSubject.getInstance().notifyObserver((int) MessageMgr.getInstance().getUnreadMessageCount());
                    // false together with page 1 tells the adapter this is a fresh load, not an
                    // appended page.
                    mMessageAdapter.setIsLoadMore(false, currentPage);
                    mMessageAdapter.notifyDataSetChanged();
                }
            }
        } else {
            mNetworkStat.setStat(1);
            mFooter.setVisibility(View.GONE);
            mFooter.setPadding(0, -mFooter.getHeight(), 0, 0);
        }
    }

    @Override
    public void onFailure(Exception e) {
        ptrClassicFrameLayout.refreshComplete();
        mFooter.setVisibility(View.GONE);
        mFooter.setPadding(0, -mFooter.getHeight(), 0, 0);
        mNetworkStat.setStat(1);
    }

    /**
     * Builds a fresh copy rather than storing the response object. read_status is forced to 1 and
     * u_t is set to the current time in milliseconds. The timestamp is multiplied by 1000, e.g.
     * 1500000000 becomes 1500000000000, matching u_t's unit.
     */
    private MessageLibBean toStoredMessage(MessageLibBean bean) {
        MessageLibBean messageListBean = new MessageLibBean();
        messageListBean.setId(bean.getId());
        messageListBean.setMessage_id(bean.getMessage_id());
        messageListBean.setJump_to(bean.getJump_to());
        messageListBean.setMessage_desc(bean.getMessage_desc());
        messageListBean.setMessage_title(bean.getMessage_title());
        messageListBean.setFirstClass(bean.getFirstClass());
        messageListBean.setRead_status(1);
        messageListBean.setSub_class(bean.getSub_class());
        messageListBean.setVersion(bean.getVersion());
        messageListBean.setTimestamp(bean.getTimestamp() * 1000L);
        messageListBean.setU_t(System.currentTimeMillis());
        messageListBean.setSerial_number(bean.getSerial_number());
        messageListBean.setGroupon_page(bean.getGroupon_page());
        return messageListBean;
    }
}
