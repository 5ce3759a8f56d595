/*
 * Shows the signed-in user's parking space and lets them manage it. initData sends LotInfoOrder to
 * fill the order panel, and LotInfo to fill the name, position, description, lock state and
 * release state. The LotInfo reply stores the space id in pid and loads page 1 of time data
 * through loadTimePage. That method appends each page's lists to adapters and ends paging when a
 * page is empty or its number equals totalPages. Pull-to-refresh, load-more and onResume share
 * pid, start and totalPages, and onResume loads nothing while pid is null. Tapping t_gfb sends the
 * current releaseStatus through updateReleaseStatus and redraws the release labels from the reply.
 */
package com.mirilia.sharedpark.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.ParkmentAdapter;
import com.mirilia.sharedpark.adapter.ParktimeAdapter;
import com.mirilia.sharedpark.bean.ParkLotBean;
import com.mirilia.sharedpark.bean.TimeDataBean;
import com.mirilia.sharedpark.bean.base.ListBaseAdapter;
import com.mirilia.sharedpark.bean.base.SuperViewHolder;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.io.Serializable;
import java.util.List;

public class ParkingLotAdminActivity extends BaseActivity {


    @BindView(R.id.l_zong)
    LinearLayout l_zong;
    @BindView(R.id.rView)
    LRecyclerView rView;
    @BindView(R.id.r_lrecycleView)
    RecyclerView r_lrecycleView;
    @BindView(R.id.t_name)
    TextView t_name;
    @BindView(R.id.t_bh)
    TextView t_bh;
    @BindView(R.id.t_des)
    TextView t_des;
    @BindView(R.id.t_fb)
    TextView t_fb;
    @BindView(R.id.t_gfb)
    TextView t_gfb;
    @BindView(R.id.t_suo)
    TextView t_suo;
    @BindView(R.id.t_zong)
    TextView t_zong;
    @BindView(R.id.x_zong)
    LinearLayout x_zong;
    @BindView(R.id.t_chepai)
    TextView t_chepai;
    @BindView(R.id.t_kssj)
    TextView t_kssj;
    @BindView(R.id.t_ccsj)
    TextView t_ccsj;
    @BindView(R.id.i_suo)
    ImageView i_suo;

    /**
     * Parsed body of the LotInfo reply; it is only assigned when that reply arrives.
     */
    private JSONObject lotInfo;
    /**
     * Taken from the LotInfo release_status, then replaced by the status of each SaveRele reply.
     * It stays null until one of those replies arrives, and updateReleaseStatus sends it
     * unchanged.
     */
    private String releaseStatus;
    private Dialog bottomDialog;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_parking_lot_admin);
        ButterKnife.bind(this);
    }

    /**
     * Space id read from the LotInfo reply and sent with every page request. onResume checks it
     * for null so it does not page before LotInfo has answered.
     */
    private String pid;
    /**
     * 1-based number of the last page asked for; refresh and onResume set it back to 1.
     */
    private int start = 1;
    /**
     * Overwritten by total_page from each page reply; starting at 1 means load-more sends nothing
     * until a reply raises it.
     */
    private int totalPages = 1;
    private String times;
    /**
     * Each row is one List<TimeDataBean>, so one page reply adds as many rows as its time_data
     * holds.
     */
    private ListBaseAdapter<List<TimeDataBean>> adapters;
    private ParkmentAdapter adapter;
    /**
     * Reassigned on every bind, so after binding it holds only the most recently bound row.
     */
    List<TimeDataBean> bean;
    LRecyclerViewAdapter mLRecyclerViewAdapter;

    List<List<TimeDataBean>> lists;
    ParkLotBean parkLotBean;

    @Override
    public void initView() {
        setTitle("车位管理");
        setHeaderLeft(R.mipmap.ic_back);
        rView.setLayoutManager(new LinearLayoutManager(context));
        adapters = new ListBaseAdapter<List<TimeDataBean>>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.parkment_item;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {

                // Writes the shared field rather than a local, so each bind overwrites it.
                bean = getDataList().get(position);
                TextView t_date = holder.getView(R.id.t_data);
                TextView t_time = holder.getView(R.id.t_time);
                LinearLayout l_zong = holder.getView(R.id.l_zong);
                RecyclerView r_time = holder.getView(R.id.r_time);
                Log.e("beanList", "beanList" + bean.toString());
                // Each pass overwrites the same view, so the date of the last element is what
                // stays shown. An empty list leaves whatever text the view already had.
                for (int i = 0; i < bean.size(); i++) {
                    t_date.setText(bean.get(i).getDate());
                }

                r_time.setLayoutManager(new LinearLayoutManager(context));
                r_time.setAdapter(new ParktimeAdapter(bean, context));
                // The click reads the row again by position and passes it as the "BEAN" extra. The
                // cast throws ClassCastException unless the runtime list is Serializable.
                l_zong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParkingLotAdminActivity.this, PostingDetailsActivity.class);
                        intent.putExtra("BEAN", (Serializable) getDataList().get(position));
                        startActivity(intent);
                    }
                });
            }
        };
        // LRecyclerView takes this wrapper rather than adapters directly, so the refresh header
        // and load-more footer sit around the rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapters);
        rView.setAdapter(mLRecyclerViewAdapter);

        rView.setPullRefreshEnabled(true);
        rView.setLoadMoreEnabled(true);
        rView.setRefreshProgressStyle(23);//设置下拉刷新Progress的样式
        rView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置刷新Progress图片
        rView.setLoadingMoreProgressStyle(22);
        rView.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        //设置底部加载颜色
        rView.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        rView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // start is raised before the check, so once it passes totalPages no request is
                // sent and further pulls keep raising it. A refresh or a return to the screen sets
                // it back to 1.
                start = start + 1;
                // Example: with totalPages 3, pulls send pages 2 and 3. The next pull raises start
                // to 4 and sends nothing.
                if (start <= totalPages) {
                    loadTimePage(start);
                }
            }
        });
        rView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first and then reloading page 1 keeps pages from being appended twice.
                adapters.clear();
                start = 1;
                loadTimePage(start);
            }
        });
    }

    @Override
    protected void onResume() {
        // Clears rows and re-enables load-more on every return to the screen. On the first resume
        // pid is still null, so page 1 only comes from the LotInfo reply.
        super.onResume();
        //进入页面清空List
        adapters.clear();
        start = 1;
        rView.setNoMore(false);
        if (pid != null) loadTimePage(1);
        Log.e("获取OnResume", "获取OnResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("获取OnsTART", "获取On开始");

    }

    @Override
    public void initData() {
        // Without a user no request is sent and both panels keep their layout defaults.
        if (userBean == null) {
            return;
        }

        // Shows a progress dialog. If the value from jiemi is null, the order panel x_zong is
        // hidden; otherwise it is filled.
        ApiUtil.getApiService().LotInfoOrder(jiami(userBean.getLogintoken())).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        data = jiemi(data);
                        Log.e("获取成功", "获取成功" + data);
                        if (data != null) {
                            x_zong.setVisibility(View.VISIBLE);
                            JSONObject json = JSONObject.parseObject(data);
                            t_chepai.setText(json.getString("brand"));
                            // start_time and end_time must be numeric strings: Long.parseLong
                            // throws NumberFormatException on null or non-digits. Each value is
                            // formatted to hours and minutes.
                            String startTime = AppUtil.getDateTime(Long.parseLong(json.getString("start_time")), "HH:mm");
                            String endTime = AppUtil.getDateTime(Long.parseLong(json.getString("end_time")), "HH:mm");
                            t_kssj.setText(startTime + "");
                            t_ccsj.setText(endTime + "");
                        } else {
                            x_zong.setVisibility(View.GONE);
                        }


                    }

                });

        // Runs alongside LotInfoOrder without a dialog, so the two replies may arrive in either
        // order.
        ApiUtil.getApiService().LotInfo(jiami(userBean.getLogintoken())).compose(compose())
                .subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        // The panels switch before parsing. If parsing throws, the catch ends the
                        // remaining steps quietly, leaving pid unset and no time data loaded.
                        l_zong.setVisibility(View.VISIBLE);
                        t_zong.setVisibility(View.GONE);
                        try {
                            Log.e("请求成功", "请求------成功" + jiemi(data));
                            //解密
                            lotInfo = JSONObject.parseObject(jiemi(data));
                            t_name.setText(lotInfo.getString("name"));
                            t_bh.setText(lotInfo.getString("position"));
                            releaseStatus = lotInfo.getString("release_status");
                            Log.e("发布", "发布" + lotInfo.getString("release_status"));
                            // Only the exact string "1" counts as published; any other value shows
                            // the unpublished labels with "发布" as the action.
                            if (lotInfo.getString("release_status").equals("1")) {
                                t_fb.setText("已发布");
                                t_gfb.setText("关闭");
                            } else {
                                Log.e("未发布", "未发布");
                                t_fb.setText("未发布");
                                t_gfb.setText("发布");
                            }
                            Log.e("已开锁", "发布已开锁" + lotInfo.getString("status"));
                            // "1" shows the unlocked text with home_open_lock_no; every other
                            // value shows the locked text with home_open_lock.
                            if (lotInfo.getString("status").equals("1")) {
                                i_suo.setImageResource(R.mipmap.home_open_lock_no);
                                t_suo.setText("已开锁");
                            } else {
                                t_suo.setText("已上锁");
                                i_suo.setImageResource(R.mipmap.home_open_lock);
                            }
                            t_des.setText("车位描述：    " + lotInfo.getString("desc"));
                            // pid must be set before the first loadTimePage call, because it is sent
                            // with every page request.
                            pid = lotInfo.getString("id");
                            loadTimePage(1);
                        } catch (Exception e) {
                        }

                    }


                    @Override
                    public void onHandleError(int errCode, String errMsg) {
                        Log.e("打印code", "打印Code" + errCode);
                        // On failure only the t_zong message is shown, and the error still reaches
                        // the base handler.
                        t_zong.setVisibility(View.VISIBLE);
                        l_zong.setVisibility(View.GONE);

                        super.onHandleError(errCode, errMsg);

                    }
                });
    }


    /**
     * Appends the requested page to adapters without clearing, so callers clear before asking for
     * page 1. Both pid and the page number go through jiami as strings.
     */
    public void loadTimePage(int page) {
        ApiUtil.getApiService().LotInfoTimes(jiami(pid), jiami(page + "")).compose(compose())
                .subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        // Parsing runs before the try block, so a malformed reply is not caught by
                        // the catch below.
                        ParkLotBean parkLotBean = JSON.toJavaObject(JSONObject.parseObject(jiemi(data)), ParkLotBean.class);
                        Log.e("请求成功", "请求--时-----间----成功" + parkLotBean);
                        //解析
                        try {

                            totalPages = parkLotBean.getTotal_page();

                            // An empty page stops load-more. The "暂无数据" toast appears only when
                            // start is 1, meaning the first page came back empty.
                            if (parkLotBean.getTime_data().size() == 0) {
                                rView.setNoMore(true);
                                if (start == 1) {
                                    MyToast.show(context, "暂无数据");
                                }
                            }
                            adapters.addAll(parkLotBean.getTime_data());
                            // Passes the number of rows just added so the header or footer stops
                            // spinning.
                            rView.refreshComplete(parkLotBean.getTime_data().size());

                            // Example: total_page 3 and page 3 mark the end. When total_page is 0,
                            // page 1 never equals it, so only the empty-page check can stop
                            // paging.
                            if (page == totalPages) {
                                rView.setNoMore(true);
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, "暂无发布车位" + e, Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onHandleError(int errCode, String errMsg) {
                        // Ends the running refresh or load-more with zero new rows, so the spinner
                        // does not stay up.
                        rView.refreshComplete(0);
                        Toast.makeText(context, "暂无发布车位", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onViewClick(View view) {
        // Only t_gfb is handled; other ids fall through with no action.
        switch (view.getId()) {
            case R.id.t_gfb:
                Log.e("点击了关闭", "点击了关闭");
                updateReleaseStatus();
                break;
        }
    }

    /**
     * 切换车位的发布状态
     */
    private void updateReleaseStatus() {
        // Sends the current releaseStatus. The response's status is stored back into releaseStatus,
        // so the next tap sends the new value. "0" shows unpublished; any other value shows
        // published.
        ApiUtil.getApiService().SaveRele(jiami(userBean.getLogintoken()), jiami(pid), jiami(releaseStatus)).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        // The reply must contain status, because status.equals throws
                        // NullPointerException when it is null.
                        JSONObject dataObj = JSONObject.parseObject(jiemi(data));
                        String status = dataObj.getString("status");
                        releaseStatus = status;

                        if (status.equals("0")) {
                            t_fb.setText("未发布");
                            t_gfb.setText("发布");
                        } else {
                            t_fb.setText("已发布");
                            t_gfb.setText("关闭");
                        }

                        Log.e("获取成功", "获取状态管理接口成功" + data);
                    }
                });
    }

}
