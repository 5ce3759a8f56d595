/*
 * Shows the user's parking orders in two pull-to-refresh lists, ongoing orders in rList and
 * finished ones in rList2, each with a tap-to-collapse label above it. initView builds both
 * adapters and their refresh and load-more callbacks, so it must run before onStartData or
 * initData. initData sends one paged returnOrderParking request, decodes the reply with jiemi,
 * parses it into OrderBean rows and splits them by carryout into the two adapters. Both lists
 * share the one page counter start, so pulling or loading on either list moves both, and refresh
 * empties both adapters before page 1 is fetched again. An empty or failed first page hides the
 * lists and shows llDefault.
 */
package com.mirilia.sharedpark.ui.fragment;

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

import java.util.ArrayList;
import java.util.List;

public class OrderDQFragment extends BaseFragment {
    /**
     * 1-based page index sent with every request. Refresh and onStartData reset it to 1, and
     * load-more from either list adds one (taken back when the load fails).
     */
    private int start = 1;
    private int length = 10;
    Unbinder unbinder;
    public static OrderDQFragment newInstance() {

        return new OrderDQFragment();
    }
    @BindView(R.id.tv_zt)
    TextView tv_zt;
    @BindView(R.id.tv_zt2)
    TextView tv_zt2;
    @BindView(R.id.r_list)
    LRecyclerView rList;

    @BindView(R.id.r_list2)
    LRecyclerView rList2;
    ListBaseAdapter adapter;
    ListBaseAdapter adapters;
    List<OrderBean> list;
    List<OrderBean> lists;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    List<OrderBean> finishedOrders;//carryout == 1，显示在 rList2
    List<OrderBean> ongoingOrders;//carryout == 2，显示在 rList
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_dqoreder, container, false);
        // ButterKnife fills the @BindView fields from this view; the Unbinder is released in
        // onDestroyView, after which those fields are null until the view is inflated again.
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
        rList.setLayoutManager(new LinearLayoutManager(context));

        // Row binder for rList; the rList2 binder below uses the same row layout and differs only
        // in its body labels and in not touching tv_state.
        adapter = new ListBaseAdapter<OrderBean>(context) {
            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                final OrderBean model = getDataList().get(position);
                TextView tv_title=holder.getView(R.id.tv_title);
                TextView tv_zt=holder.getView(R.id.tv_zt);
                LinearLayout l_t=holder.getView(R.id.l_t);
                LinearLayout l_content=holder.getView(R.id.l_content);
                // Only the first row shows the l_t block, so the heading appears once at the top
                // of the list and not on every row.
                if(position==0){
                    l_t.setVisibility(View.VISIBLE);
                }else{
                    l_t.setVisibility(View.GONE);
                }
                TextView tv_name=holder.getView(R.id.tv_name);
                TextView t_time=holder.getView(R.id.t_time);
                TextView t_body=holder.getView(R.id.t_body);
                TextView tv_state=holder.getView(R.id.tv_state);
                TextView tv_time=holder.getView(R.id.tv_time);
                TextView tv_price=holder.getView(R.id.tv_price);
                tv_name.setText(model.getP_name() + " " + model.getP_position());
                // getTime is a numeric string; Long.parseLong throws NumberFormatException if it
                // is not.
                t_time.setText("操作时间： " + AppUtil.getDateTime(Long.parseLong(model.getTime()),"yyyy-MM-dd HH:mm:ss"));
              // cancelorder 0 shows the finished state text; 1 hides it.
              if(model.getCancelorder()==0){
                  tv_state.setText("已完成");
                  tv_state.setVisibility(View.VISIBLE);
              }else if(model.getCancelorder()==1){
                  tv_state.setVisibility(View.GONE);
              }
                //1.预定订单，2.续订订单
                if(model.getBody()==1){
                    t_body.setText("操作方式： 预定");
                }else if(model.getBody()==2){
                    t_body.setText("操作方式： 续租");
                }else if(model.getBody()==3){
                    t_body.setText("操作方式： 短期预定");
                }else if(model.getBody()==4){
                    t_body.setText("操作方式： 试运营自动分配");
                }
                else if(model.getBody()==5){
                    t_body.setText("操作方式： 短期续租");
                }
                // For every body except 3 the end is shown as a date only followed by "24:00", so
                // the order runs to the end of that day; body 3 shows the exact end time with
                // hours and minutes.
                if(model.getBody()!=3){
                    Log.e("停车页面 订单时间","停车页面订单时间"+model.getStart_time());
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(model.getStart_time()),"yyyy.MM.dd HH:mm")
                            + " 至 " + AppUtil.getDateTime(Long.parseLong(model.getEnd_time()),"yyyy.MM.dd ")
                            + "24:00");
                }else{
                    Log.e("停车页面 订单时间","停车页面订单时间"+model.getStart_time());
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(model.getStart_time()),"yyyy.MM.dd HH:mm")
                            + " 至 " + AppUtil.getDateTime(Long.parseLong(model.getEnd_time()),"yyyy.MM.dd HH:mm"));
                }

                tv_price.setText("总计：" + model.getMoney() + "元");

            }

            @Override
            public int getLayoutId() {
                return R.layout.adapter_dq;
            }
        };
        // The wrapper lets LRecyclerView add its pull-to-refresh header and load-more footer
        // around the adapter's rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);
        rList.setPullRefreshEnabled(true);
        rList.setLoadMoreEnabled(true);
        rList.setRefreshProgressStyle(23);
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList.setLoadingMoreProgressStyle(22);
        rList.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);//设置下拉刷新的样式
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);//设置加载更多的样式
        rList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置底部加载提示文字
        // Load-more on rList moves the shared page counter, so the next request is for the
        // following page of both lists; onHandleError steps it back on failure.
        rList.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多的回调
            @Override
            public void onLoadMore() {
                start++;
                initData();
            }
        });
        rList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // One request feeds both lists, so refresh empties both adapters, not only this
                // one, before page 1 is fetched.
                adapter.clear();
                adapters.clear();
                start=1;
                initData();
             }
        });




        rList2.setLayoutManager(new LinearLayoutManager(context));

        // Row binder for rList2; body 3 gets a different label from the one in rList, body 6 is
        // also mapped, and the cancelorder state is not applied.
        adapters = new ListBaseAdapter<OrderBean>(context) {
            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                final OrderBean model = getDataList().get(position);
                TextView tv_title=holder.getView(R.id.tv_title);
                TextView tv_zt=holder.getView(R.id.tv_zt);
                LinearLayout l_t=holder.getView(R.id.l_t);
                LinearLayout l_content=holder.getView(R.id.l_content);
                if(position==0){
                    l_t.setVisibility(View.VISIBLE);
                }else{
                    l_t.setVisibility(View.GONE);
                }
                TextView tv_name=holder.getView(R.id.tv_name);
                TextView t_time=holder.getView(R.id.t_time);
                TextView t_body=holder.getView(R.id.t_body);
                TextView tv_state=holder.getView(R.id.tv_state);
                TextView tv_time=holder.getView(R.id.tv_time);
                TextView tv_price=holder.getView(R.id.tv_price);
                tv_name.setText(model.getP_name() + " " + model.getP_position());
                t_time.setText("操作时间： " + AppUtil.getDateTime(Long.parseLong(model.getTime()),"yyyy-MM-dd HH:mm:ss"));
                //1.预定订单，2.续订订单
                if(model.getBody()==1){
                    t_body.setText("操作方式： 预定");
                }else if(model.getBody()==2){
                    t_body.setText("操作方式： 续租");
                }else if(model.getBody()==3){
                    t_body.setText("操作方式： 短期买入");
                }else if(model.getBody()==4){
                    t_body.setText("操作方式： 试运营自动分配");
                }else if(model.getBody()==5){
                    t_body.setText("操作方式： 短期续租");
                }else if(model.getBody()==6){
                    t_body.setText("操作方式： 活动赠送");
                }
                if(model.getBody()!=3){
                    Log.e("停车页面 订单时间","停车页面订单时间"+model.getStart_time());
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(model.getStart_time()),"yyyy.MM.dd HH:mm")
                            + " 至 " + AppUtil.getDateTime(Long.parseLong(model.getEnd_time()),"yyyy.MM.dd ")
                            + "24:00");
                }else{
                    Log.e("停车页面 订单时间","停车页面订单时间"+model.getStart_time());
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(model.getStart_time()),"yyyy.MM.dd HH:mm")
                            + " 至 " + AppUtil.getDateTime(Long.parseLong(model.getEnd_time()),"yyyy.MM.dd HH:mm"));
                }

                tv_price.setText("总计：" + model.getMoney() + "元");

            }

            @Override
            public int getLayoutId() {
                return R.layout.adapter_dq;
            }
        };
        // The field is reassigned here, so after initView it holds rList2's wrapper, not rList's.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapters);
        rList2.setAdapter(mLRecyclerViewAdapter);
        rList2.setPullRefreshEnabled(true);
        rList2.setLoadMoreEnabled(true);
        rList2.setRefreshProgressStyle(23);
        rList2.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList2.setLoadingMoreProgressStyle(22);
        rList2.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);//设置下拉刷新的样式
        rList2.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);//设置加载更多的样式
        rList2.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置底部加载提示文字
        // Same shared counter as rList: a load-more here advances the page for both lists.
        rList2.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多的回调
            @Override
            public void onLoadMore() {
                start++;
                initData();
            }
        });
        rList2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapters.clear();
                adapter.clear();
                start=1;
                initData();
            }
        });
        }

    @Override
    public void onStartData() {
        // Restarts from page 1 with both adapters empty, so coming back to the fragment does not
        // append the same rows a second time.
        adapter.clear();
        adapters.clear();
        start=1;
        initData();
    }

    @Override
    public void initData() {
        // Listeners are set again on each initData call; setOnClickListener replaces the previous
        // one, so each label keeps a single listener.
        tv_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the toggle's only state: "收起" means the list is shown, so a
                // tap hides it and switches the label to "展示", and the reverse.
                if(tv_zt.getText().toString().equals("收起")){
                    tv_zt.setText("展示");
                    rList.setVisibility(View.GONE);
                }else{
                    tv_zt.setText("收起");
                    rList.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_zt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_zt2.getText().toString().equals("收起")){
                    tv_zt2.setText("展示");
                    rList2.setVisibility(View.GONE);
                }else{
                    tv_zt2.setText("收起");
                    rList2.setVisibility(View.VISIBLE);
                }
            }
        });
        // The page index and the fixed argument "2" both pass through jiami before sending; the
        // reply comes back as a String to be decoded.
        ApiUtil.getApiService().returnOrderParking(
                jiami(start+""),
                jiami("2")
        )
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {
                        // If jiemi yields null, json.toString below throws and the catch turns it
                        // into a failed load.
                        String json = jiemi(response);
                        // Any exception in this block, including null or malformed JSON, ends the
                        // load as a failed one, without adding rows.
                        try {
                            Log.e("订单信息", "获取订单信息" + json.toString());
                            // New lists on each reply, so only this page's rows are appended to
                            // the adapters.
                            ongoingOrders = new ArrayList<>();
                            finishedOrders = new ArrayList<>();
                            list = JSON.parseArray(json, OrderBean.class);
                            Log.e("获取储存信息", "" + list.size() + "获取储存信息2-" + list.toString());
                            // An empty page marks only rList as having no more; on page 1 it also
                            // shows a toast and the empty view.
                            if (list.size() == 0) {
                                Log.e("获取顶顶那 ", "获取订购-------那");
                                rList.setNoMore(true);
                                if(start==1){
                                    MyToast.show(context,"暂无数据");
                                    llDefault.setVisibility(View.VISIBLE);
                                    rList.setVisibility(View.GONE);
                                }
                            } else {
                                rList.setVisibility(View.VISIBLE);
                                // rList2 follows its own toggle label, so a list the user
                                // collapsed stays collapsed after new data arrives.
                                rList2.setVisibility(tv_zt2.getText().toString().equals("收起") ? View.VISIBLE : View.GONE);
                                llDefault.setVisibility(View.GONE);
                                for(int i=0;i<list.size();i++){

                                    // Rows whose carryout is neither 1 nor 2 go into neither list.
                                    if(list.get(i).getCarryout()==1){
                                        finishedOrders.add(list.get(i));
                                    }else if(list.get(i).getCarryout()==2){
                                        ongoingOrders.add(list.get(i));
                                    }

                                }
                            }
                            // addAll appends to what earlier pages left, and refreshComplete gets
                            // the number of rows added, so an empty split still ends that list's
                            // loading state. For example, a page of 10 with 7 ongoing and 3
                            // finished calls refreshComplete(7) and refreshComplete(3).
                            adapter.addAll(ongoingOrders);
                            rList.refreshComplete(ongoingOrders.size());
                            adapters.addAll(finishedOrders);
                            rList2.refreshComplete(finishedOrders.size());

                        } catch (Exception e) {
                            // Code 1 and this message go to onHandleError, which rolls back the
                            // page or shows the empty view just as for a network failure.
                            onHandleError(1, "数据处理出错");
                        }
                      }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // On error both lists stop refreshing. A failed load-more goes back to the
                        // page it asked after and keeps the lists; on page 1 both are hidden and
                        // the empty view is shown.
                        rList.refreshComplete(0);
                        rList2.refreshComplete(0);
                        // Example: a load-more moves start from 2 to 3 and fails, so start returns
                        // to 2 and the next load-more asks for page 3 again.
                        if (start > 1) {
                            start--;
                        } else {
                            rList.setVisibility(View.GONE);
                            rList2.setVisibility(View.GONE);
                            llDefault.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }
    /**
     * Sends the same request for the current page and appends every parsed row to rList2 without
     * the carryout split; on failure it only stops rList2's loading indicator.
     */
    private void loadSecondList(){
        ApiUtil.getApiService().returnOrderParking(
                jiami(start+""),
                jiami("2")
        )
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {
                        String json = jiemi(response);
                        // The try covers only the log line; a parse failure below is not caught
                        // here.
                        try{
                            Log.e("订单信息", "获取222222订单信息"+json.toString());
                        }catch(Exception e){

                        }
                            lists= JSON.parseArray(json,OrderBean.class);
                            Log.e("获取储存信息", "获取储存信息1-"+lists.toString());
                          Log.e("获取储存信息", "获取储存信息-------------"+ CustomPreferences.getUInfo());
                            // An empty page only marks rList2 as having no more.
                            if (lists.size() == 0) {
                                rList2.setNoMore(true);
                                if(start==1){

                                }
                            }

                        adapters.addAll(lists);
                       rList2.refreshComplete(lists.size());
                       }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        rList2.refreshComplete(0);
                    }
                });
    }

    @Override
    public void onViewClick(View view) {
        // Tapping the empty view reruns initData with the current start and without clearing the
        // adapters, so it retries the same page.
        switch (view.getId()){
            case R.id.ll_default:
                initData();
                break;
        }
    }

}
