/*
 * Shows a paged list of parking orders and runs a refund flow. onStartData, pull-to-refresh and
 * load-more each set the page number start and call initData. initData requests that page, decodes
 * the reply with jiemi and appends it to the adapter, then shows either the list or the ll_default
 * placeholder. A row's refund button calls CancelOrders, whose quote feeds showRefundPopup. The
 * popup's confirm button passes the stored quote to tuikuan, which submits the refund. Request
 * arguments are wrapped with jiami, and replies are unwrapped with jiemi.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

import java.lang.reflect.Method;
import java.util.List;

public class OrderCFragment extends BaseFragment {

    @BindView(R.id.r_list)
    LRecyclerView rList;
    /**
     * Holds only the page most recently parsed in initData. Each successful load replaces it, and
     * the accumulated rows live in adapter.
     */
    List<OrderBean> list;
    /**
     * Holds every row loaded so far. Each page is appended to it, and refresh and onStartData
     * clear it.
     */
    ListBaseAdapter adapter;
    ListBaseAdapter adapters;
    Unbinder unbinder;
    List<OrderBean> lists;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;

    /**
     * 1-based page number sent to the server. Refresh and onStartData reset it to 1, and load-more
     * increments it (and takes it back when the load fails).
     */
    private int start = 1;
    private int length = 10;

    public static OrderCFragment newInstance() {
        return new OrderCFragment();

    }

    private View view;

    /**
     * Wraps adapter so that LRecyclerView can put its refresh header and load-more footer around
     * the rows.
     */
    LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_coreder, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound views. A second unbind on the same binding throws.
        unbinder.unbind();
    }

    @Override
    public void initView() {
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListBaseAdapter<OrderBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.adapter_second;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                final OrderBean bean = getDataList().get(position);
               TextView tv_title = holder.getView(R.id.tv_title);
                // Only the first row shows the tv_title header. The else branch is needed because
                // views are recycled: a view reused from row 0 would otherwise keep the header
                // visible.
                if (position==0){
                    tv_title.setVisibility(View.VISIBLE);
                }else {
                    tv_title.setVisibility(View.GONE);
                }

                TextView tv_name = holder.getView(R.id.tv_name);
                TextView t_time = holder.getView(R.id.t_time);
                TextView tv_order = holder.getView(R.id.tv_order);
                TextView t_body = holder.getView(R.id.t_body);
                TextView tv_state = holder.getView(R.id.tv_state);
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_price = holder.getView(R.id.tv_price);
                TextView t_tk = holder.getView(R.id.t_tk);


                tv_name.setText(bean.getP_name());
                tv_order.setText("订单号：" + bean.getNum());
                // getTime must be a numeric string of milliseconds. If it is not, Long.parseLong
                // throws NumberFormatException during the bind.
                t_time.setText("操作时间： " + AppUtil.getDateTime(Long.parseLong(bean.getTime()), "yyyy-MM-dd HH:mm:ss"));
                // This resets the label on every bind, because pay_state 1 below changes it to 去付款
                // and a recycled view would otherwise keep that text.
                t_tk.setText("申请退款");
                // cancelorder sets a first state, then pay_state runs after it and overrides both
                // the text and t_tk's visibility, except on a refunded order. For example,
                // cancelorder=0 with pay_state=1 ends as "未支付" with t_tk hidden.
                if (bean.getCancelorder() == 0) {
                    tv_state.setText("已完成");
                    t_tk.setVisibility(View.VISIBLE);
                } else if (bean.getCancelorder() == 1) {
                    tv_state.setText("已退款");
                    t_tk.setVisibility(View.GONE);
                }

                if (bean.getPay_state() == 1) {
                    tv_state.setText("未支付");
                    t_tk.setText("去付款");
                    t_tk.setVisibility(View.GONE);
                } else if (bean.getPay_state() == 2 && bean.getCancelorder() != 1) {
                    tv_state.setText("已支付");
                    t_tk.setVisibility(View.VISIBLE);
                }
                // The listener captures the bind-time position and reads the order number from the
                // data list when clicked. It passes the clicked view on so the popup can anchor to
                // it.
                t_tk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelOrders(v, getDataList().get(position).getNum());
                        Log.e("get", "获取 订单");
                    }
                });


                // body values 1 to 6 each choose a label. Any other value sets nothing, so the
                // text stays whatever the bound view last had.
                if (bean.getBody() == 1) {
                    t_body.setText("操作方式： 预定");
                } else if (bean.getBody() == 2) {
                    t_body.setText("操作方式： 续租");
                } else if (bean.getBody() == 3) {
                    t_body.setText("操作方式： 短期买入");
                } else if (bean.getBody() == 4) {
                    t_body.setText("操作方式： 试运营自动分配");
                } else if (bean.getBody() == 5) {
                    t_body.setText("操作方式： 短期续租");
                }else if (bean.getBody() == 6) {
                    t_body.setText("操作方式： 活动赠送");
                }

                // The rental span is shown as start 至 end in yyyy.MM.dd HH:mm. Both times must
                // parse as longs.
                if (bean.getBody() != 3) {
                    Log.e("停车页面 订单时间","停车页面订单时间"+bean.getStart_time());
                    tv_time.setText(
                            AppUtil.getDateTime(Long.parseLong(bean.getStart_time()), "yyyy.MM.dd HH:mm") + " 至 " + AppUtil.getDateTime(Long.parseLong(bean.getEnd_time()), "yyyy.MM.dd HH:mm"));
                } else {
                    Log.e("停车页面 订单时间","停车页面订单时间"+bean.getStart_time());
                    tv_time.setText(
                            AppUtil.getDateTime(Long.parseLong(bean.getStart_time()), "yyyy.MM.dd HH:mm") + " 至 " + AppUtil.getDateTime(Long.parseLong(bean.getEnd_time()), "yyyy.MM.dd HH:mm"));
                }
                // getMoney is concatenated as-is, e.g. 15 shows as 总计：15元.
                tv_price.setText("总计：" + bean.getMoney() + "元");


            }
        };

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        rList.setAdapter(mLRecyclerViewAdapter);

        rList.setPullRefreshEnabled(true);
        rList.setLoadMoreEnabled(true);

        rList.setRefreshProgressStyle(23);
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList.setLoadingMoreProgressStyle(22);

        rList.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        rList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before requesting it. onHandleError takes this back if
                // the request fails, so a retry asks for the same page again.
                start++;
                initData();
            }
        });


        rList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows before resetting start, so the page-1 reply replaces the list
                // instead of being appended to old rows.
                adapter.clear();
                start = 1;
                initData();
            }
        });
    }

    @Override
    public void onStartData() {
        // Does the same reset as pull-to-refresh: empty adapter, page 1, then a fresh request.
        adapter.clear();
        start = 1;
        initData();
    }

    @Override
    public void initData() {

        // The page number and a constant "1" each go through jiami, and the string reply is
        // decoded with jiemi in onHandleSuccess.
        ApiUtil.getApiService().returnOrderParking(jiami(start + ""),jiami("1"))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {

                        String jsonResult=jiemi(response);

                        try {
                            Log.e("订单信息", "获取订单信息" + jsonResult.toString());
                            // The decoded reply must be a JSON array of OrderBean. Any exception
                            // in this block, from parsing or from the view updates below, reaches
                            // the outer catch and goes to onHandleError with code 1, so start is
                            // rolled back as for a network failure.
                            list = JSON.parseArray(jsonResult, OrderBean.class);
                            Log.e("获取储存信息", "获取储存信息1-" + list.toString());
                            try {
                                // Saving the page with CustomPreferences is best-effort. If it
                                // fails, the error is only logged and the page is still shown.
                                CustomPreferences.setUInfo(list);
                            } catch (Exception e) {
                                Log.e("处处出错", "处处出错" + e);
                            }
                            Log.e("获取储存信息", "获取储存信息-------------" + CustomPreferences.getUInfo());
                            // An empty page ends load-more. On page 1 it also swaps in ll_default,
                            // whose tap calls initData again without resetting start or clearing
                            // the adapter.
                            if (list.size() == 0) {
                                rList.setNoMore(true);
                                if (start == 1) {
                                    llDefault.setVisibility(View.VISIBLE);
                                    rList.setVisibility(View.GONE);
                                    MyToast.show(context, "暂无数据");
                                    llDefault.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            initData();
                                        }
                                    });
                                }
                            } else {
                                rList.setVisibility(View.VISIBLE);
                                llDefault.setVisibility(View.GONE);
                            }

                            // This also runs for an empty page, so refreshComplete(0) still stops
                            // the spinner. For example, a page of 10 orders adds 10 rows and
                            // reports 10.
                            adapter.addAll(list);
                            rList.refreshComplete(list.size());
                        } catch (Exception e) {
                            onHandleError(1, "数据处理出错");
                        }


                    }

                    @Override
                    public void onHandleError(int errorCode, String msg) {
                        super.onHandleError(errorCode, msg);
                        // Passing 0 stops the spinner. A failed load-more goes back to the page it
                        // asked after and keeps the list; on page 1 the default view replaces it.
                        rList.refreshComplete(0);
                        if (start > 1) {
                            start--;
                        } else {
                            llDefault.setVisibility(View.VISIBLE);
                            rList.setVisibility(View.GONE);
                        }

                    }
                });

    }

    /**
     * Holds the quote last parsed by showRefundPopup, with the integer keys handlingfee and
     * reordersMoner. Every popup shares this one field, so opening a newer popup replaces the
     * quote the confirm button will send.
     */
    private JSONObject refundQuote;

    /**
     * Asks the server for the refund quote of order num, sending the user's login token. The
     * decoded reply goes to showRefundPopup, anchored at v. If the popup throws, the stack trace
     * is printed and no popup appears. Nothing is submitted until the user confirms in the popup.
     */
    public void CancelOrders(final View v, final String num) {
        ApiUtil.getApiService().cancelOrders(jiami(userBean.getLogintoken()),jiami(num))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {

                        String json=jiemi(response);

                        try {
                            Log.e("订单信息", "获取订单信息" + json.toString());
                            try {
                                showRefundPopup(v, json, num);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onHandleError(int errorCode, String msg) {
                        super.onHandleError(errorCode, msg);
                    }
                });

    }

    /**
     * Submits the refund. The order, amount and fee each go through jiami. amount and fee are the
     * popup's reordersMoner and handlingfee.
     */
    private void tuikuan(String order, String amount, String fee) {
        Log.e("退款 订单", "退款订单" + order + "金额" + amount + "手续费" + fee);
        ApiUtil.getApiService().insertCancelOrders(jiami(userBean.getLogintoken()),jiami(order),jiami(amount),jiami(fee))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {

                        String jsonResult=jiemi(response);

                        try {
                            Log.e("退款订单信息", "获取退款订单信息" + jsonResult.toString());
                            // The toast only confirms that the request succeeded. The list is not
                            // reloaded, so the row keeps its old state until the next refresh.
                            MyToast.show(context, "提交成功");
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onHandleError(int errorCode, String msg) {
                        super.onHandleError(errorCode, msg);
                    }
                });
    }


    @Override
    public void onViewClick(View v) {
        // Retries loading the current start page without clearing rows or resetting the page
        // number.
        switch (v.getId()) {
            case R.id.ll_default:
                initData();

                break;
        }
    }

    private void showRefundPopup(final View v, String jsonString, final String num) {
        // The popup takes the full screen width (width * 5 / 5) and two thirds of the height. For
        // example, a 1080x1920 screen gives a 1080x1280 popup.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        View popView = LayoutInflater.from(context).inflate(R.layout.pop_order, null);
        final PopupWindow pop = new PopupWindow(popView, width * 5 / 5, height * 4 / 6);

        // The background drawable is set together with setOutsideTouchable, so a tap outside the
        // popup dismisses it.
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.apop_back));
        pop.setOutsideTouchable(true);
        LinearLayout l_fin = popView.findViewById(R.id.l_fin);
        TextView t_jes = popView.findViewById(R.id.t_jes);
        TextView t_sxf = popView.findViewById(R.id.t_sxf);
        TextView t_tkje = popView.findViewById(R.id.t_tkje);

        try {
            // Kept in a field because the confirm button reads it later. If parsing fails, the
            // popup is not shown.
            refundQuote = JSONObject.parseObject(jsonString);
            t_sxf.setText(refundQuote.getInteger("handlingfee") + " ¥");
            Log.e("获取", "获取手续费金额" + refundQuote.getInteger("handlingfee"));
            t_tkje.setText(refundQuote.getInteger("reordersMoner") + " ¥");
            Log.e("获取", "获取金额" + refundQuote.getInteger("reordersMoner"));
            // The total shown is refund plus fee. For example, reordersMoner 18 and handlingfee 2
            // show 20 ¥. If a key is missing, getInteger returns null, unboxing throws, and the
            // catch below runs.
            int total = refundQuote.getInteger("reordersMoner") + refundQuote.getInteger("handlingfee");
            t_jes.setText((total) + " ¥");

        } catch (Exception e) {
            Log.e("获取 订单信息失败", "获取金额失败" + e);
            MyToast.show(context, "数据处理出错");
            return;
        }
        l_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        TextView t_quxiao = popView.findViewById(R.id.quxiao);
        t_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        TextView t_queren = popView.findViewById(R.id.queren);

        t_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the amounts as strings read from refundQuote at click time, not the
                // Integer values shown.
                tuikuan(num, refundQuote.getString("reordersMoner"), refundQuote.getString("handlingfee"));
                pop.dismiss();
            }
        });


        // Places the popup 170 px above the bottom edge, plus the navigation bar height when the
        // device has one.
        if (checkDeviceHasNavigationBar(context)) {
            pop.showAtLocation(v, Gravity.BOTTOM, 0, getNavigationBarHeight() + 170);
        } else {
            pop.showAtLocation(v, Gravity.BOTTOM, 0, 170);
        }
        // Dims the window while the popup is open. The dismiss listener restores full opacity
        // whether the popup closes by an outside tap, cancel, confirm or l_fin.
        setBackgroundAlpha(context, 0.5f);//设置屏幕透明度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
    }


    /**
     * Sets the alpha of the whole window. FLAG_DIM_BEHIND is cleared only when bgAlpha is exactly
     * 1 and is added for every other value.
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;

        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Starts from the framework boolean config_showNavigationBar, then lets the system property
     * qemu.hw.mainkeys override it: "1" means no bar and "0" means a bar. SystemProperties is
     * reached by reflection because it is hidden API. Any failure there is swallowed, and the
     * resource value stands.
     */
    private static boolean checkDeviceHasNavigationBar(Context mContext) {
        boolean hasNavigationBar = false;
        Resources rs = mContext.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }

        } catch (Exception e) {

        }
        return hasNavigationBar;
    }


    //NavigationBar的高度
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        // If the framework has no navigation_bar_height dimen, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
