/*
 * Shows the user's parking orders from one paged request, split across two pull-to-refresh lists
 * that each have a collapse toggle. initView builds both adapters and wires refresh and load-more
 * on either list to one shared page counter, start. initData sends that page, parses the reply
 * into CZOrderBean rows, and appends carryout 2 rows to adapter (rList) and carryout 1 rows to
 * adapters (rList2). A refresh on either list, or onStartData, clears both adapters and restarts
 * at page 1, so the two lists always page together. onStartData needs initView to have run first,
 * since both adapters are assigned only there.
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
import com.mirilia.sharedpark.bean.CZOrderBean;
import com.mirilia.sharedpark.bean.base.ListBaseAdapter;
import com.mirilia.sharedpark.bean.base.SuperViewHolder;
import com.mirilia.sharedpark.common.BaseFragment;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderCZFragment extends BaseFragment {


    List<CZOrderBean> list;
    List<CZOrderBean> lists;
    /**
     * Both lists are replaced with new empty lists on each successful response, so they hold only
     * the rows of the latest page until they are appended to the adapters.
     */
    List<CZOrderBean> finishedOrders;
    List<CZOrderBean> ongoingOrders;
    @BindView(R.id.tv_zt)
    TextView tv_zt;
    @BindView(R.id.tv_zt2)
    TextView tv_zt2;
    @BindView(R.id.r_list)
    LRecyclerView rList;
    @BindView(R.id.r_list2)
    LRecyclerView rList2;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    Unbinder unbinder;
    /**
     * One-based page number sent with each request and shared by both lists. Load-more on either
     * list increments it, refresh resets it to 1, and a failed load-more decrements it back.
     */
    private int start = 1;
    private int length = 10;
    ListBaseAdapter adapter;
    ListBaseAdapter adapters;
    LRecyclerViewAdapter mLRecyclerViewAdapter=null;
    public static OrderCZFragment newInstance() {
        return new OrderCZFragment();
    }



    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.frg_czoreder, container, false);
        // Assigns the five @BindView fields through OrderCZFragment_ViewBinding; the returned
        // Unbinder is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onStartData() {
        // Both adapters are cleared because one request refills both lists; resetting start to 1
        // makes initData fetch from the first page again.
        adapter.clear();
        adapters.clear();
        start = 1;
        initData();
    }

    @Override
    public void initView() {
        rList.setLayoutManager(new LinearLayoutManager(context));
        // Adapter for rList; initData fills it only with orders whose carryout is 2.
        adapter= new ListBaseAdapter<CZOrderBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.adapter_dq;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                CZOrderBean order=getDataList().get(position);
                TextView tv_title=holder.getView(R.id.tv_title);
                TextView tv_zt=holder.getView(R.id.tv_zt);
                LinearLayout l_t=holder.getView(R.id.l_t);
                LinearLayout l_content=holder.getView(R.id.l_content);
                TextView tv_name=holder.getView(R.id.tv_name);
                TextView t_time=holder.getView(R.id.t_time);
                TextView t_body=holder.getView(R.id.t_body);
                TextView tv_state=holder.getView(R.id.tv_state);
                TextView tv_time=holder.getView(R.id.tv_time);
                TextView tv_price=holder.getView(R.id.tv_price);
                // Only the row at position 0 shows the l_t block, so it appears once at the top of
                // the list; the else branch is needed because recycled rows may have hidden it.
                if (position!=0){
                    l_t.setVisibility(View.GONE);
                }else {
                    l_t.setVisibility(View.VISIBLE);
                }


                    t_body.setText("用户车牌："+order.getP_num());
                    tv_name.setText(order.getP_name()+" "+order.getPosition());
                    // Long.parseLong throws if a time string is null or not numeric, and that
                    // would happen while binding, outside initData's try blocks.
                    t_time.setText("操作时间： "+AppUtil.getDateTime(Long.parseLong(order.getTime()),"yyyy-MM-dd HH:mm:ss"));
                    // Shows the formatted start and end times joined by " 至 " on a single line.
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(order.getStart_time()),"yyyy.MM.dd HH:mm:ss")+" 至 "+AppUtil.getDateTime(Long.parseLong(order.getEnd_time()),"yyyy.MM.dd HH:mm:ss"));
                    tv_price.setText("总计："+order.getMoney()+"元");

            }
        };mLRecyclerViewAdapter=new LRecyclerViewAdapter(adapter);
        // LRecyclerViewAdapter wraps the list adapter and adds the header and footer that
        // LRecyclerView uses for pull-to-refresh and load-more.
        rList.setAdapter(mLRecyclerViewAdapter);
        rList.setPullRefreshEnabled(true);
        rList.setLoadMoreEnabled(true);
        rList.setRefreshProgressStyle(23);
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList.setLoadingMoreProgressStyle(22);
        rList.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        // The three hints are shown in the footer while loading, when no more data is left, and
        // after a network error.
        rList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        rList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more on rList advances the shared page; the response is appended to both
                // adapters, not just this one.
                start++;
                initData();
            }
        });
        rList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh on either list clears both adapters, because the next page-1 response
                // refills both.
                adapter.clear();
                adapters.clear();
                start = 1;
                initData();
            }
        });
        rList2.setLayoutManager(new LinearLayoutManager(context));
        // Adapter for rList2; it uses the same layout and binding as adapter, and initData fills
        // it only with orders whose carryout is 1.
        adapters= new ListBaseAdapter<CZOrderBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.adapter_dq;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                CZOrderBean order=getDataList().get(position);
                TextView tv_title=holder.getView(R.id.tv_title);
                TextView tv_zt=holder.getView(R.id.tv_zt);
                LinearLayout l_t=holder.getView(R.id.l_t);
                LinearLayout l_content=holder.getView(R.id.l_content);
                TextView tv_name=holder.getView(R.id.tv_name);
                TextView t_time=holder.getView(R.id.t_time);
                TextView t_body=holder.getView(R.id.t_body);
                TextView tv_state=holder.getView(R.id.tv_state);
                TextView tv_time=holder.getView(R.id.tv_time);
                TextView tv_price=holder.getView(R.id.tv_price);

                if (position!=0){
                    l_t.setVisibility(View.GONE);
                }else {
                    l_t.setVisibility(View.VISIBLE);
                }

                tv_name.setText(order.getP_name()+" "+order.getPosition());
                    t_body.setText("用户车牌："+order.getP_num());
                    t_time.setText("操作时间： "+AppUtil.getDateTime(Long.parseLong(order.getTime()),"yyyy-MM-dd HH:mm:ss"));
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(order.getStart_time()),"yyyy.MM.dd HH:mm:ss")+" 至 "+AppUtil.getDateTime(Long.parseLong(order.getEnd_time()),"yyyy.MM.dd HH:mm:ss"));
                    tv_price.setText("总计："+order.getMoney()+"元");

            }
        };mLRecyclerViewAdapter=new LRecyclerViewAdapter(adapters);
        rList2.setAdapter(mLRecyclerViewAdapter);
        rList2.setPullRefreshEnabled(true);
        rList2.setLoadMoreEnabled(true);
        rList2.setRefreshProgressStyle(23);
        rList2.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList2.setLoadingMoreProgressStyle(22);
        rList2.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rList2.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rList2.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        rList2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same shared counter as rList's load-more, so pulling up on either list fetches
                // the next page for both.
                start++;
                initData();
            }
        });
        rList2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapters.clear();
                adapter.clear();
                start = 1;
                initData();
            }
        });
    }



    @Override
    public void initData() {
        // The toggle listeners are set again on every initData call, replacing the earlier ones.
        // The label text holds the state: when it reads 收起, the list is shown and a click hides it
        // and sets 展示; any other text makes a click show it.
        tv_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tv_zt.getText().toString().equals("收起")){
                    tv_zt.setText("展示");
                    rList.setVisibility(View.GONE);
                }else {

                    tv_zt.setText("收起");
                    rList.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_zt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_zt2.getText().toString().equals("收起")){
                    tv_zt2.setText("展示");
                    rList2.setVisibility(View.GONE);
                }else {

                    tv_zt2.setText("收起");
                    rList2.setVisibility(View.VISIBLE);
                }
            }
        });
                    // Requests page start, passing it as a string through jiami. The reply goes
                    // through jiemi before parsing, and the observer is handed the fragment's
                    // progress dialog and composite disposable.
                    ApiUtil.getApiService().myParkingOrders(jiami(start+""))
                        .compose(compose())
                        .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String response) {
                                String json=jiemi(response);
                                try {
                                    Log.e("订单信息","获取订单信息"+json.toString());
                                    ongoingOrders=new ArrayList<>();
                                    finishedOrders=new ArrayList<>();
                                    // A malformed reply makes parseArray throw, which the catch
                                    // turns into a failed load.
                                    list= JSON.parseArray(json,CZOrderBean.class);
                                    Log.e("获取储存信息",list.size()+"获取储存信息2-"+list.toString());

                                    // An empty page marks rList as having no more data. On page 1
                                    // it also swaps rList for the empty view; both order lists
                                    // stay empty, so the refreshComplete calls below report zero
                                    // rows.
                                    if (list.size()==0){
                                        Log.e("获取顶顶那 ","获取订购那");
                                        rList.setNoMore(true);
                                        if (start== 1) {
                                            llDefault.setVisibility(View.VISIBLE);
                                            rList.setVisibility(View.GONE);
                                        }
                                    }else{
                                        llDefault.setVisibility(View.GONE);
                                        rList.setVisibility(View.VISIBLE);
                                        // rList2's visibility follows tv_zt2's label, so a list
                                        // the user has collapsed stays collapsed after a reload.
                                        rList2.setVisibility(tv_zt2.getText().toString().equals("收起") ? View.VISIBLE : View.GONE);

                                        // carryout 1 goes to the second list, 2 to the first
                                        for (int i=0;i<list.size();i++){
                                            Log.e("获取信息","获取失败信息"+list.size());
                                            // Carryout values other than 1 or 2 go to neither
                                            // list. For example, a page with carryout values 2, 1,
                                            // 3 adds one row to each adapter and drops the third.
                                            if (list.get(i).getCarryout()==1){
                                                finishedOrders.add(list.get(i));
                                                Log.e("已完成","已完成"+list.get(i).toString());
                                            }else if(list.get(i).getCarryout()==2){
                                                Log.e("2已完成","222已完成"+list.get(i).toString());
                                                ongoingOrders.add(list.get(i));
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    // If decoding or parsing fails, nothing is added to either
                                    // adapter and the load ends as a failed one.
                                    Log.e("获取储存信息","获取储存信息-------------"+e);
                                    onHandleError(1, "数据处理出错");
                                    return;
                                }
                                try {
                                    // Each refreshComplete gets the number of rows just added,
                                    // which ends that list's refresh or load-more indicator; any
                                    // exception in this block is ignored.
                                    adapter.addAll(ongoingOrders);
                                    rList.refreshComplete(ongoingOrders.size());
                                    adapters.addAll(finishedOrders);
                                    rList2.refreshComplete(finishedOrders.size());
                                }catch (Exception e){

                                }
                            }


                            @Override
                            public void onHandleError(int code, String msg) {
                                super.onHandleError(code, msg);
                                // Ends both progress indicators with zero new rows. A failed
                                // load-more goes back to the page it asked after and keeps the
                                // lists; on page 1 the empty view replaces both lists.
                                rList.refreshComplete(0);
                                rList2.refreshComplete(0);
                                if (start > 1) {
                                    start--;
                                } else {
                                    llDefault.setVisibility(View.VISIBLE);
                                    rList.setVisibility(View.GONE);
                                    rList2.setVisibility(View.GONE);
                                }

                            }
                        });




    }

    @Override
    public void onViewClick(View v) {
        // Tapping the empty view calls initData at the current start without clearing the
        // adapters; after a page-1 failure start is still 1, so page 1 is fetched again.
        switch (v.getId()) {
            case R.id.ll_default:
                initData();
                break;
        }
    }
}
