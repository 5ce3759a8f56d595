/*
 * Shows the user's messages as a paged list backed by one shared list. Pull to refresh reloads
 * page 1, and load more asks for the next page. Swiping an item offers a delete that calls the
 * service before removing the row, and a tap opens MessageDetailActivity with the item's id and
 * position. A "read_msg" event marks the entry at a position as read.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.MessageAdapter;
import com.mirilia.sharedpark.bean.News;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.RefreshUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MessageActivity extends BaseActivity {

    /**
     * The adapter is built on this same list instance, so initData and readMsg change it in place
     * and then notify the adapter.
     */
    private List<News> lists = new ArrayList<>();
    /**
     * One-based page of the latest load request: refresh sets it to 1 and load more raises it.
     */
    private int page = 1;

    @BindView(R.id.listView)
    SwipeMenuRecyclerView listView;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    MessageAdapter messageAdapter;

    @Override
    public void onCreate(Bundle bundle, Intent intent) {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void initView() {
        setTitle("我的消息");
        setHeaderLeft(R.mipmap.ic_back);
        RefreshUtils.initRefresh(refreshLayout, this.context);
        messageAdapter = new MessageAdapter(R.layout.item_for_message, lists);
        listView.setSwipeMenuCreator(swipeMenuCreator);
        listView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                // The item id is read at the swiped position and sent with the login token, both
                // through jiami. On success the row at menuBridge.getAdapterPosition() is removed,
                // read again when the reply arrives.
                ApiUtil.getApiService().delnews(jiami(userBean.getLogintoken()), jiami(lists.get(menuBridge.getAdapterPosition()).getId()+""))
                        .compose(compose())
                        .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String s) {
                                Log.e("获取揭秘数据","delnews获取揭秘数据"+jiemi(s));
                                messageAdapter.remove(menuBridge.getAdapterPosition());
                            }

                        });
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(messageAdapter);

        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", lists.get(position).getId()+"");
            // The position goes to the detail screen with the id as a string; readMsg takes a
            // position of the same kind.
            bundle.putInt("position",position);
            startAct(MessageDetailActivity.class, bundle);
        });

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Resetting to 1 makes initData clear the list when the reply arrives; finishRefresh
            // is called at once instead of waiting for the request.
            page = 1;
            initData();
            refreshLayout.finishRefresh();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // page is incremented before the request is made; initData steps it back if the
            // request fails.
            page++;
            initData();
            refreshLayout.finishLoadMore();
        });
    }

    /**
     * Adds one red delete item on the right side of each row, 200 wide and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                .setText("删除")
                .setTextSize(16)
                .setWidth(200)
                .setTextColor(getResources().getColor(R.color.white))
                .setBackgroundColor(getResources().getColor(R.color.color_FF4646))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    @Subscriber(tag = "read_msg")
    public void readMsg(int position){
        lists.get(position).setD_type(1);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Captures the page this request is for, so the callbacks use it even if page changes
        // before the reply. Example: load more moves page from 2 to 3 and the request fails, so
        // page returns to 2. If a refresh had already set page to 1, page no longer equals 3 and
        // stays 1.
        final int requested = page;
        ApiUtil.getApiService().news(jiami(userBean.getLogintoken()), jiami(page + ""), "")
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                               @Override
                               public void onHandleSuccess(String s) {
                                   List<News> list = JSON.parseArray(jiemi(s), News.class);
                                   // Page 1 replaces the list contents, and any later page is
                                   // appended.
                                   if (requested == 1) {
                                       lists.clear();
                                   }
                                   lists.addAll(list);
                                   messageAdapter.notifyDataSetChanged();
                               }

                               @Override
                               public void onHandleError(int code, String msg) {
                                   super.onHandleError(code, msg);
                                   if (requested > 1 && page == requested) {
                                       page--;
                                   }
                               }
                           }
                );
    }
}
