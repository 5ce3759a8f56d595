/*
 * Shows the user's parking space and publishes it for a set of time slots. initView reads the
 * start and end time lists from the launching intent, and initData asks the server for the user's
 * space and sets spaceStatus from the reply. onViewClick branches on spaceStatus to open the date
 * screen, submit the slots or show a popup. Submitting runs toSlotsJson then publishSlots, which
 * turn each start/end pair into epoch-second strings and send them as one JSON array. showPopup
 * builds a bottom popup and dims the window through setBackgroundAlpha until the popup is
 * dismissed.
 */
package com.mirilia.sharedpark.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.mirilia.sharedpark.utils.data.DataActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes the user's parking space for the time slots chosen in DataActivity. spaceStatus is 0 when a
 * space was found or no reply has come yet, and 1 when none was found. It decides what the date
 * row and confirm do.
 */
public class ReleaseParkingActivity extends BaseActivity {
    @BindView(R.id.tv_monthly)
    TextView tv_monthly;
    @BindView(R.id.t_data)
    TextView t_data;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.t_cw)
    TextView t_cw;
    @BindView(R.id.t_name)
    TextView t_name;
    @BindView(R.id.t_xzzt)
    TextView t_xzzt;
    @BindView(R.id.tv_short)
    TextView tv_short;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.ll_date)
    LinearLayout ll_date;
    @BindView(R.id.l_tcc)
    LinearLayout l_tcc;
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout is set before ButterKnife.bind because the binding looks each required view
        // up by id and throws when one is missing.
        setContentView(R.layout.act_release);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("发布车位");
        setHeaderLeft(R.mipmap.ic_back);
        try {
            // With no "KSSJ" extra, startTimes is null and toString throws. The catch then leaves
            // t_data unchanged.
            startTimes = getIntent().getStringArrayListExtra("KSSJ");
            t_data.setText(startTimes.toString());
        } catch (Exception e) {

        }
        try {
            // "JSSJ" holds the end times, paired by index with the start times in startTimes.
            endTimes = getIntent().getStringArrayListExtra("JSSJ");
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        // The login token goes through jiami before LotInfo is called. The observer is tied to the
        // activity's composite disposable and gets null for its dialog argument, where
        // publishSlots passes a progress dialog.
        ApiUtil.getApiService().LotInfo(jiami(userBean.getLogintoken()))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        spaceStatus = 0;
                        try {
                            // The reply passes through jiemi before parsing. If parsing or a field
                            // read throws, the catch leaves the name, position and visibility
                            // unchanged while spaceStatus stays 0.
                            spaceInfo = JSONObject.parseObject(jiemi(data));
                            t_name.setText(spaceInfo.getString("name"));
                            t_cw.setText(spaceInfo.getString("position"));
                            l_tcc.setVisibility(View.VISIBLE);
                            t_xzzt.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        // On failure the confirm button turns grey and spaceStatus becomes 1, so the date
                        // row and confirm open the no-space popup instead of going on.
                        tv_confirm.setBackgroundResource(R.color.gray);
                        l_tcc.setVisibility(View.GONE);
                        t_xzzt.setVisibility(View.VISIBLE);
                        spaceStatus = 1;
                        super.onHandleError(code, msg);
                    }
                });
    }

    @Override
    @OnClick({R.id.tv_monthly, R.id.tv_short, R.id.ll_price, R.id.ll_time, R.id.ll_date})
    public void onViewClick(View v) {
        // Clicks from the views that the binding class wires up all arrive here and are routed by
        // view id.
        switch (v.getId()) {
            case R.id.tv_monthly:
                // The monthly and short buttons form a two-way toggle: the tapped one gets the
                // gradient background and white text, and the other gets the grey shape and grey
                // text. Nothing else records which one is selected.
                tv_short.setBackgroundResource(R.drawable.sharp_360_ececec);
                tv_short.setTextColor(Color.parseColor("#999999"));
                tv_monthly.setBackgroundResource(R.drawable.sharp_360_gradient);
                tv_monthly.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.tv_short:
                tv_monthly.setBackgroundResource(R.drawable.sharp_360_ececec);
                tv_short.setBackgroundResource(R.drawable.sharp_360_gradient);
                tv_short.setTextColor(Color.parseColor("#ffffff"));
                tv_monthly.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.ll_price:
                // The price and time rows both open the popup with kind 1, which shows the price
                // text.
                showPopup(v, 1);
                break;
            case R.id.ll_time:
                showPopup(v, 1);
                break;
            case R.id.ll_date:
                // spaceStatus starts at 0, so before the lookup answers the date screen still opens.
                if (spaceStatus == 0) {
                    startAct(DataActivity.class);
                } else if (spaceStatus == 1) {
                    showPopup(v, 1);
                }
                break;
            case R.id.tv_confirm:
                Log.e("点击了发布", "点击了发布");
                // Only spaceStatus 0 submits, and 1 shows the kind 2 popup with the no-space
                // message. The shown code only ever sets 0 or 1.
                if (spaceStatus == 0) {
                    try {
                        Log.e("打印开始时间数组", startTimes.size() + "打印结束时间数组" + startTimes.toString());
                        //循环去发布车位
                        if (startTimes == null || endTimes == null) {
                            Toast.makeText(context, "请选择时间段", Toast.LENGTH_LONG).show();
                        } else {
                            // startTimes and endTimes are paired by index. An endTimes shorter than startTimes
                            // throws inside toSlotsJson, and the catch below shows the same toast.
                            toSlotsJson(startTimes, endTimes);
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "请选择时间段", Toast.LENGTH_LONG).show();
                    }
                } else if (spaceStatus == 1) {
                    showPopup(v, 2);
                }
                break;
        }
    }

    /**
     * Start and end times as "yyyy-MM-dd HH:mm" strings, read from the intent in initView. Each
     * stays null if its extra is absent.
     */
    private ArrayList<String> startTimes;
    private ArrayList<String> endTimes;
    /**
     * Slot array from the latest submit, rebuilt from scratch by each call to toSlotsJson.
     */
    private JSONArray array;
    /**
     * Parsed space reply. Only its name and position are read.
     */
    private JSONObject spaceInfo;
    int spaceStatus = 0;

    /**
     * 时间数组转json集合
     *
     * @param startTimes START时间数组
     * @param endTimes END时间数组
     */
    private void toSlotsJson(List<String> startTimes, List<String> endTimes) {
        // One JSON object per index of startTimes, holding end_time and start_time. Entries of
        // endTimes past startTimes.size() are ignored.
        array = new JSONArray();
        for (int i = 0; i < startTimes.size(); i++) {
            JSONObject slot = new JSONObject();
            // getTime gives milliseconds, and the first ten digits of its decimal string are kept.
            // For a 13-digit value that is whole seconds, e.g. 1234567890123 ms becomes
            // "1234567890".
            slot.put("end_time", String.valueOf(AppUtil.stringToDateTime(endTimes.get(i).toString(), "yyyy-MM-dd HH:mm").getTime()).substring(0, 10));
            slot.put("start_time", String.valueOf(AppUtil.stringToDateTime(startTimes.get(i).toString(), "yyyy-MM-dd HH:mm").getTime()).substring(0, 10));
            array.add(slot);

        }
        Log.e("Json", "Json素组" + array.toString());
        // Sends the array's text form, shaped like [{"end_time":"…","start_time":"…"}], as one
        // request.
        publishSlots(array.toString());

    }

    /**
     * 根据时间数组请求发布车位
     *
     * @param slotsJson 时间段json
     */
    private void publishSlots(String slotsJson) {
        Log.e("获取时间数组", "获取时间数组" + slotsJson);
        // The slot JSON goes through jiami before Repark, with a progress dialog from
        // buildProgressDialog(true) handed to the observer. Success only shows a toast and logs
        // the reply, and no error handler is overridden here, so failures get BaseObserver's
        // default handling.
        ApiUtil.getApiService().Repark(jiami(slotsJson))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        MyToast.show(ReleaseParkingActivity.this.context, "发布成功");
                        Log.e("发布车位车位信息", "'发布车位的信息成功'" + data);
                    }
                });
    }


    /**
     * When kind is 1 the popup shows the price text; any other value shows the no-space message. Both
     * use the pop_gl layout.
     */
    private void showPopup(View v, int kind) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int scrWidth = displayMetrics.widthPixels;
        int scrHeight = displayMetrics.heightPixels;
        final View popView = LayoutInflater.from(this).inflate(R.layout.pop_gl, null);
        // 宽度为屏幕宽的5/5 高度为屏幕高的1/2
        final PopupWindow pop = new PopupWindow(popView, scrWidth * 5 / 5, scrHeight * 4 / 8);
        // Giving the popup a background drawable together with setOutsideTouchable lets a touch
        // outside it dismiss it.
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.apop_back));
        pop.setOutsideTouchable(true); //设置点外消失
        LinearLayout l_fin = popView.findViewById(R.id.l_fin);
        TextView priceText = popView.findViewById(R.id.test);
        TextView noSpaceText = popView.findViewById(R.id.tests);

        if (kind == 1) {
            priceText.setText("白天价格 2元/15分钟，晚上价格1元/120分钟。");
            priceText.setVisibility(View.VISIBLE);
            noSpaceText.setVisibility(View.GONE);
        } else {
            noSpaceText.setText("您暂时无车位可以发布，请查看“车位管理”增加车位");
            noSpaceText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);
        }
        // l_fin and quxiao both dismiss the popup, which fires the dismiss listener set below.
        l_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        TextView quxiao = popView.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Anchors the popup at the bottom, 170 px up. When a navigation bar is reported, its
        // height is added so the popup clears the bar.
        if (checkDeviceHasNavigationBar(this)) {
            pop.showAtLocation(v, Gravity.BOTTOM, 0, getNavigationBarHeight() + 170);
        } else {
            pop.showAtLocation(v, Gravity.BOTTOM, 0, 170);
        }


        setBackgroundAlpha(this, 0.5f);//添加遮罩层
        // Every way the popup closes (either button or an outside touch) goes through this
        // listener, so the 0.5 dim set just above is always undone.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(ReleaseParkingActivity.this, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param activity 目标页面
     * @param bgAlpha 透明度
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // Alpha is written to the window's layout params and only takes effect when setAttributes
        // writes them back. Exactly 1 clears FLAG_DIM_BEHIND, and any other value, such as the 0.5
        // from showPopup, sets it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    private static boolean checkDeviceHasNavigationBar(Context context) {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework bool config_showNavigationBar when that resource exists. An id
        // of 0 means it was not found, and the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection. A "qemu.hw.mainkeys" value of "1" forces
            // false and "0" forces true, while any other value or a reflection failure keeps the
            // resource answer.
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

    /**
     * 获取NavigationBar的高度
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        // Pixel height of the system navigation bar. It is called only after
        // checkDeviceHasNavigationBar reports a bar.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
