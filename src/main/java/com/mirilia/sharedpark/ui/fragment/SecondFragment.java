/*
 * Shows a paged order list with pull-to-refresh and load-more, plus two header tabs that either
 * show the list or hide it. initView builds the row adapter and wires refresh and load-more to
 * initData. initData requests page start, passes the reply through jiemi, parses it into OrderBean
 * objects, saves them with CustomPreferences and appends them to the adapter. start is the shared
 * state: refresh and onStartData clear the adapter and reset it to 1, while load-more increments
 * it first. initView must run before onStartData or initData, since both use adapter and rList.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.OrderBean;
import com.mirilia.sharedpark.bean.base.ListBaseAdapter;
import com.mirilia.sharedpark.bean.base.SuperViewHolder;
import com.mirilia.sharedpark.common.BaseFragment;
import com.mirilia.sharedpark.netokhttp.CustomPreferences;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.util.List;

public class SecondFragment extends BaseFragment {
    @BindView(R.id.tv_parking)
    TextView tvParking;
    @BindView(R.id.tv_lease)
    TextView tvLease;
    @BindView(R.id.r_list)
    LRecyclerView rList;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    ListBaseAdapter adapter;
    ListBaseAdapter adapters;
    /**
     * 1-based page number; each request sends it as a decimal string through jiami, for example
     * page 2 sends jiami("2").
     */
    private int start = 1;
    private int length = 10;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    List<OrderBean> list;
    List<OrderBean> lists;
    Unbinder unbinder;

    public static SecondFragment newInstance() {
        return new SecondFragment();
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_second, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initView() {
        initTopView(llTop);
        rList.setLayoutManager(new LinearLayoutManager(context));
        // getDataList holds every page appended so far, so position indexes rows across all loaded
        // pages.
        adapter = new ListBaseAdapter<OrderBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.adapter_second;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                OrderBean orderBean = getDataList().get(position);

                // 只有第一项显示标题
                TextView tvTitle = holder.getView(R.id.tv_title);
                // Only position 0 shows the title; the else branch is needed because a recycled
                // holder may come from a row where it was hidden.
                if (position != 0) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tTime = holder.getView(R.id.t_time);
                TextView tBody = holder.getView(R.id.t_body);
                TextView tv_state = holder.getView(R.id.tv_state);
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tvPrice = holder.getView(R.id.tv_price);
                tvName.setText(orderBean.getP_name());
                // time must be a decimal number string, or Long.parseLong throws
                // NumberFormatException while this row is being bound.
                tTime.setText("操作时间： " + AppUtil.getDateTime(Long.parseLong(orderBean.getTime()), "yyyy-MM-dd HH:mm:ss"));
                // Body codes 1 to 5 get a label; any other code sets no text, so a recycled row
                // keeps the label it showed before.
                if (orderBean.getBody() == 1) {
                    tBody.setText("操作方式： 预定");
                } else if (orderBean.getBody() == 2) {
                    tBody.setText("操作方式： 续租");
                } else if (orderBean.getBody() == 3) {
                    tBody.setText("操作方式： 短期预定");
                } else if (orderBean.getBody() == 4) {
                    tBody.setText("操作方式： 试运营自动分配");
                } else if (orderBean.getBody() == 5) {
                    tBody.setText("操作方式： 短期续租");
                }
                // Except for body 3, the end is shown as the end date plus the fixed text 24:00,
                // without the end time of day; body 3 shows hours and minutes for both ends.
                if (orderBean.getBody() != 3) {
                    Log.e("停车页面 订单时间", "停车页面订单时间" + orderBean.getStart_time());
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(orderBean.getStart_time()), "yyyy.MM.dd HH:mm") + " 至 " + AppUtil.getDateTime(Long.parseLong(orderBean.getEnd_time()), "yyyy.MM.dd ") + "24:00");
                } else {
                    Log.e("停车页面 订单时间", "停车页面订单时间" + orderBean.getStart_time());
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(orderBean.getStart_time()), "yyyy.MM.dd HH:mm") + " 至 " + AppUtil.getDateTime(Long.parseLong(orderBean.getEnd_time()), "yyyy.MM.dd HH:mm"));
                }
                // getMoney is concatenated as it is, with no number formatting.
                tvPrice.setText("总计：" + orderBean.getMoney() + "元");


            }


        };
        // The wrapper adds the refresh header and load-more footer; rList gets the wrapper, while
        // rows are added and cleared through adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);
        rList.setPullRefreshEnabled(true);
        rList.setLoadMoreEnabled(true);
        rList.setRefreshProgressStyle(23);
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList.setLoadingMoreProgressStyle(22);
        rList.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        // The three hints are for loading, for no more data and for a network error, in that
        // order.
        rList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        rList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number goes up before the request, so initData fetches the next page
                // and appends it after the rows already shown.
                start++;
                initData();
            }
        });
        rList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first and resetting start to 1 makes the reply replace the list instead
                // of adding to it.
                adapter.clear();
                start = 1;
                initData();
            }
        });
    }

    @Override
    public void onStartData() {
        // Does the same reset as a pull-to-refresh, so each call reloads from page 1.
        adapter.clear();
        start = 1;
        initData();
    }


    @Override
    public void initData() {
        // The observer gets a progress dialog and the fragment's CompositeDisposable, and the page
        // number goes out through jiami.
        ApiUtil.getApiService().returnOrderParkings(jiami(start + ""))
                .compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {
                        // The JSON parse below reads the result of jiemi, not the raw reply.
                        response = jiemi(response);
                        try {
                            Log.e("订单信息", "获取订单信息" + response.toString());
                        } catch (Exception ex) {

                        }
                        // The parsed page is kept in the list field and also saved through
                        // CustomPreferences.setUInfo; if saving throws, the error is only logged
                        // and the page is still shown.
                        list = JSON.parseArray(response, OrderBean.class);
                        Log.e("获取储存信息", "获取储存信息1-" + list.toString());
                        try {
                            CustomPreferences.setUInfo(list);
                        } catch (Exception ex) {
                            Log.e("出错", "出错" + ex);
                        }
                        Log.e("获取储存信息", "获取储存信息-------------" + CustomPreferences.getUInfo());
                        // An empty page tells rList there is nothing more to load; the toast shows
                        // only when page 1 is empty, so an empty later page just ends load-more.
                        if (list.size() == 0) {
                            rList.setNoMore(true);
                            if (start == 1) {
                                MyToast.show(context, "暂无数据");
                            }
                        }
                        adapter.addAll(list);
                        // Receives the count just added, such as 10 for a full page or 0 for an
                        // empty one, and ends the header or footer spinner.
                        rList.refreshComplete(list.size());
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // Passing 0 ends the spinner even though no rows arrived, and start keeps
                        // its value.
                        rList.refreshComplete(0);
                    }
                });
    }

    @Override
    @OnClick({R.id.tv_parking, R.id.tv_lease})
    public void onViewClick(View view) {
        // Tapping tv_parking highlights it with the left rounded background and shows the list;
        // tapping tv_lease highlights it with the right one and hides the list. Both branches hide
        // llDefault.
        switch (view.getId()) {
            case R.id.tv_parking:
                tvParking.setTextColor(Color.parseColor("#469CFF"));
                tvParking.setBackgroundResource(R.drawable.sharp_5dp_fff_left);
                tvLease.setTextColor(Color.parseColor("#ffffff"));
                // A transparent background clears the selected-tab background.
                tvLease.setBackgroundColor(Color.TRANSPARENT);
                rList.setVisibility(View.VISIBLE);
                llDefault.setVisibility(View.GONE);
                break;
            case R.id.tv_lease:
                tvParking.setBackgroundColor(Color.TRANSPARENT);
                tvParking.setTextColor(Color.parseColor("#ffffff"));
                tvLease.setTextColor(Color.parseColor("#469CFF"));
                tvLease.setBackgroundResource(R.drawable.sharp_5dp_fff_right);
                rList.setVisibility(View.GONE);
                llDefault.setVisibility(View.GONE);
                break;
        }
    }


}
