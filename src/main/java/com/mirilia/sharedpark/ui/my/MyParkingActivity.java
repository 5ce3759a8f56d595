/*
 * Lists the user's parking orders one page at a time in a pull-to-refresh recycler list. initData
 * requests page `start` with the page number encrypted, decrypts the JSON array into MyParkingBean
 * items, and adds them to the list adapter. Pull-to-refresh, onStart and onResume reset to page 1;
 * load-more advances the page. Each reply is checked against the page current at request time.
 * Tapping an item of type 1 opens MonthRentActivity with its id and name; other types only log.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.MyParkingAdapter;
import com.mirilia.sharedpark.bean.MyParkingBean;
import com.mirilia.sharedpark.bean.base.ListBaseAdapter;
import com.mirilia.sharedpark.bean.base.SuperViewHolder;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.util.List;

public class MyParkingActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.r_list)
    LRecyclerView rList;

    MyParkingAdapter myParkingAdapter;
    /**
     * 1-based page number, shared by the refresh and load-more listeners, the lifecycle resets and
     * the stale-reply check in initData.
     */
    private int start = 1;
    /**
     * Holds only the most recently fetched page, not the whole list shown.
     */
    List<MyParkingBean> list;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    ListBaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_my_parking);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("列表");
        setHeaderLeft(R.mipmap.ic_back);

        rList.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the parking name and its start and end times, formatted as "yyyy-MM-dd
        // HH:mm" and joined with " 至 ".
        adapter = new ListBaseAdapter<MyParkingBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.item_for_my_parking;
            }

            @Override
            public void onBindItemHolder( SuperViewHolder holder, int position) {

                MyParkingBean parking = getDataList().get(position);
                TextView tvTitle = holder.getView(R.id.tv_title);
                tvTitle.setText(parking.getP_name());
                TextView tv_time = holder.getView(R.id.tv_time);
                // Both times are parsed as long numbers, so a non-numeric start_time or end_time
                // throws NumberFormatException while binding the row.
                tv_time.setText(AppUtil.getDateTime(Long.parseLong(parking.getStart_time()), "yyyy-MM-dd HH:mm") + " 至 " + AppUtil.getDateTime(Long.parseLong(parking.getEnd_time()), "yyyy-MM-dd HH:mm"));


            }
        };

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into the adapter's data list.
                MyParkingBean myParkingBean = (MyParkingBean) adapter.getDataList().get(position);
                if (myParkingBean.getType() == 1) {
                    Bundle bundle = new Bundle();
                    // p_id is turned into a string by concatenation, whatever its declared type.
                    bundle.putString("id", myParkingBean.getP_id() + "");
                    bundle.putString("title", myParkingBean.getP_name());
                    startAct(MonthRentActivity.class, bundle);
                } else {
                    Log.e("点击了短期的车位", "点击了短期的车位");
                }


            }
        });


        rList.setPullRefreshEnabled(true);
        rList.setLoadMoreEnabled(true);
        rList.setRefreshProgressStyle(23);
//设置Header箭头
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList.setLoadingMoreProgressStyle(22);

        rList.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        // The three hints are for the loading, all-loaded and network-error footer states, in that
        // order.
        rList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
// 设置监听
        rList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request, so the reply check in initData compares
                // against the new page number.
                start++;
                initData();
            }
        });
        rList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before resetting start means rows from earlier pages disappear at once,
                // not when page 1 arrives.
                adapter.clear();
                start = 1;
                initData();
            }
        });
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void initData() {
        // Captured per request so the reply can compare its own page with the page current when it
        // arrives.
        final int requested = start;
        ApiUtil.getApiService()
                .returnOrderinfo(jiami(start + ""))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String response) {
                        // onStart and onResume both ask for page 1; a reply for a page that is no
                        // longer the one shown (a load-more or refresh came since) is dropped.
                        if (requested != start) return;
                        Log.e("获取停车场", "获取停车场订单" + jiemi(response));
                        list = JSON.parseArray(jiemi(response), MyParkingBean.class);
                        // An empty page stops further load-more. The "no data" toast appears only
                        // when page 1 itself is empty.
                        if (list.size() == 0) {
                            rList.setNoMore(true);
                            if (start == 1) {
                                MyToast.show(context, "暂无数据");
                            }
                        }
                        // A second clear on page 1 matters because onStart and onResume both
                        // request page 1. Both replies pass the check above, and without this the
                        // second reply would add the same rows again.
                        if (start == 1) adapter.clear();
                        adapter.addAll(list);
                        // Passing the page size ends the refresh or load-more indicator; on error,
                        // 0 is passed below for the same reason.
                        rList.refreshComplete(list.size());

                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        rList.refreshComplete(0);
                    }
                });
    }

    /**
     * After an earlier empty page, setNoMore(false) re-enables load-more here; onStart does not
     * reset it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        start=1;
        rList.setNoMore(false);
        initData();
    }

    /**
     * Android calls onStart before onResume, so each return to this screen sends two page-1
     * requests.
     */
    @Override
    protected void onStart() {
        super.onStart();
        adapter.clear();
        start=1;
        initData();

    }
}
