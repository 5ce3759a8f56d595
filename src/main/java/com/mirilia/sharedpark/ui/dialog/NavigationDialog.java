/*
 * Offers route guidance to a stored destination through one of three map apps, shown as a
 * full-width sheet at the bottom of the screen. The constructor keeps the title and the latitude
 * and longitude strings. Each button click builds an app-specific URI from them, starts that app's
 * activity, then closes the sheet. The gaode and baidu buttons first check that the target package
 * is installed and show a toast if it is not. The tengxun button simply tries to launch and
 * reports failure from the caught exception.
 */
package com.mirilia.sharedpark.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseDialog;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.net.URISyntaxException;

//描述导航dialog
public class NavigationDialog extends BaseDialog {
    private String latitude;
    private String longitude;
    private Button gaode;
    private Button baidu;
    /**
     * The constructor overwrites this default, so passing a null title puts the text "null" into
     * the route URIs.
     */
    String title = "停车场位置";

    public NavigationDialog(Context context, String title, String latitude, String longitude) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_navigation;
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        gaode = getViewAndClick(R.id.gaode);
        baidu = getViewAndClick(R.id.baidu);
        setOnClickListener(R.id.tengxun);
        setOnClickListener(R.id.cancel);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onViewClick(View v) {

        // This runs before the switch, so every click, cancel included, needs latitude and
        // longitude to parse as doubles. Elements 0 and 1 of the gaoDeToBaidu result are used only
        // by the baidu branch.
        double latitudeB = AppUtil.gaoDeToBaidu(Double.valueOf(latitude), Double.valueOf(longitude))[0];
        double longitudeB = AppUtil.gaoDeToBaidu(Double.valueOf(latitude), Double.valueOf(longitude))[1];

        MyLog.d(String.valueOf(latitudeB) + "  " + String.valueOf(longitudeB));
        Intent i;
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.gaode:
                if (AppUtil.checkPackage(getContext(), "com.autonavi.minimap")) {
                    // The destination uses the raw latitude and longitude strings, with the title
                    // as its name. The start fields are left empty.
                    String uri = "amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=&did=BGVIS2&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + title + "&dev=1&t=0";
                    try {
                        i = Intent.parseUri(uri, Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        i = null;
                    }
                    i.setPackage("com.autonavi.minimap");
                    getContext().startActivity(i);
                    dismiss();
                } else {
                    MyToast.show(getContext(), "未检测到高德地图！");
                }
                break;

            case R.id.baidu:
                if (AppUtil.checkPackage(getContext(), "com.baidu.BaiduMap")) {
                    try {
                        // This branch uses the converted coordinates, and its intent: URI itself
                        // names the target scheme and package.
                        i = Intent
                                .parseUri(
                                        "intent://map/direction?destination=latlng:"
                                                + latitudeB + "," + longitudeB
                                                + "|name:" + title + "&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        i = null;
                    }
                    getContext().startActivity(i);
                    dismiss();
                } else {
                    MyToast.show(getContext(), "未检测到百度地图！");
                }
                break;
            case R.id.tengxun:
                // Destination coordinates are passed in latitude,longitude order as the raw
                // strings. The launch sits inside the try, so a missing app or a refused start
                // lands in the catch and shows the toast.
                String uri = "qqmap://map/routeplan?type=drive" + "&to=" + title + "&tocoord=" + latitude + "," + longitude + "&policy=0" + "&referer=myapp";
                try {
                    i = new Intent(Intent.ACTION_VIEW);
                    i.setPackage("com.tencent.map");
                    i.setData(Uri.parse(uri));
                    getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.show(getContext(), "您尚未安装腾讯地图软件或无权限调用.");
                }
                // Unlike the other two branches, this one closes the sheet whether or not the
                // launch worked.
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {

    }
}
