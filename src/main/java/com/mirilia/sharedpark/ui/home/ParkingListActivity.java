/*
 * Shows a list of parking entries that arrive as a JSON string in the launching bundle and lets
 * the user pick one. The entries are shown in an LRecyclerView wrapped around a ListBaseAdapter.
 * Tapping a row sends that entry's id and type to the server through updateUserPars. On success
 * the activity returns RESULT_OK and closes. initView must run before initData, because initData
 * writes into the adapter that initView creates.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.MyParkingAdapter;
import com.mirilia.sharedpark.bean.ParkingListBean;
import com.mirilia.sharedpark.bean.base.ListBaseAdapter;
import com.mirilia.sharedpark.bean.base.SuperViewHolder;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseEntity;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;

import java.util.List;

import io.reactivex.Observable;

/**
 * Only a successful update sets a result; leaving the screen any other way sets none here.
 */
public class ParkingListActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.r_list)
    LRecyclerView rList;
    /**
     * Declared without a type argument, so rows read from it must be cast back to ParkingListBean,
     * as in the click handler.
     */
    ListBaseAdapter adapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    MyParkingAdapter myParkingAdapter;
    /**
     * Holds the beans parsed in the latest initData call; it is the same list handed to the
     * adapter.
     */
    List<ParkingListBean> list;

    /**
     * Page counter: load-more increments it and refresh resets it to 1.
     */
    private int start = 1;

    /**
     * ButterKnife.bind must follow setContentView, because the binding searches the window's decor
     * view for the ids.
     */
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
        // Each row shows the entry name and its time span. Long.parseLong throws if start_time or
        // end_time is null or not a whole number, so both fields must hold numeric strings.
        adapter = new ListBaseAdapter<ParkingListBean>(context) {
            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                ParkingListBean parkingListBean = getDataList().get(position);
                TextView tvTitle = holder.getView(R.id.tv_title);
                tvTitle.setText(parkingListBean.getName());
                TextView tvTime = holder.getView(R.id.tv_time);
                // Both times use the pattern yyyy-MM-dd HH:mm and are joined with " 至 " into one
                // line.
                tvTime.setText((AppUtil.getDateTime(Long.parseLong(parkingListBean.getStart_time()), "yyyy-MM-dd HH:mm")) + " 至 " + (AppUtil.getDateTime(Long.parseLong(parkingListBean.getEnd_time()), "yyyy-MM-dd HH:mm")));
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_for_s_parking;
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);
        // The position is used as an index into the adapter's data list, so it must refer to a
        // data row.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ParkingListBean parkinglistbean = (ParkingListBean) adapter.getDataList().get(position);
               setDefaultParking(parkinglistbean);
            }
        });

        // Pulling to refresh and loading more are both turned off here, yet their listeners are
        // still registered below.
        rList.setPullRefreshEnabled(false);
        rList.setLoadMoreEnabled(false);
        rList.setRefreshProgressStyle(23);
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList.setLoadingMoreProgressStyle(22);
        rList.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);//设置下拉刷新文字和箭头的颜色
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);//设置加载更多的颜色
        rList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        rList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before reloading.
                start++;
                initData();
            }

        });

        rList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the adapter and resets the page to 1 before reloading.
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
        // Reads the JSON array stored under HOMEFRAGMENT_TAG. If the string is empty, the adapter
        // keeps whatever data it already had.
        String strings = getBundle().getString("HOMEFRAGMENT_TAG");
        if (AppUtil.isNoEmpty(strings)){
            // Parses the JSON into one bean per array element and replaces the adapter's data with
            // that list.
            list = JSONArray.parseArray(strings, ParkingListBean.class);
            adapter.setDataList(list);
        }
    }

    /**
     * The id is turned into a string by concatenating it with an empty string. Both values pass
     * through jiami before being sent to updateUserPars.
     */
    private void setDefaultParking(ParkingListBean parkinglistbean) {
        Log.e("获取点击列表的TYpe","获取"+parkinglistbean.getType()+parkinglistbean.getName());
        Observable<BaseEntity<String>> observable = ApiUtil.getApiService().updateUserPars(jiami(parkinglistbean.getId()+""),jiami(parkinglistbean.getType()));
        // The request runs with a progress dialog, and its subscription is tracked in the
        // activity's composite disposable.
        observable.compose(compose()).
                subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("获取成个","获取成功"+s);
                        // Setting RESULT_OK before finish lets the launching screen know a parking
                        // entry was chosen.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
