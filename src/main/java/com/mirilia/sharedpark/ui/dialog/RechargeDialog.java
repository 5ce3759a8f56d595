/*
 * Shows a bottom sheet of payment choices and reports the chosen one to the dialog's listener.
 * Clicking an option stores its name as the dialog tag and then calls onDlgConfirm. Every click
 * closes the sheet afterwards. The wallet row is shown only when the phone number read from the
 * saved user data equals MyApplication.admin.
 */
package com.mirilia.sharedpark.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseDialog;
import com.mirilia.sharedpark.common.MyApplication;
import com.mirilia.sharedpark.utils.baseutils.MyShare;

public class RechargeDialog extends BaseDialog {
    ImageView iv_alipay_tick, iv_wechat_tick, iv_wallet_tick;

    public RechargeDialog(Context context) {
        super(context);
    }

    private LinearLayout lye;
    private String phone;

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_recharge;
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        iv_alipay_tick = getView(R.id.iv_alipay_tick);
        iv_wechat_tick = getView(R.id.iv_wechat_tick);
        iv_wallet_tick = getView(R.id.iv_wallet_tick);
        lye = (LinearLayout) findViewById(R.id.dialog_recharge_wallet);
        getViewAndClick(R.id.dialog_recharge_wallet);
        getViewAndClick(R.id.cancel);
        getViewAndClick(R.id.dialog_recharge_alipay);
        getViewAndClick(R.id.dialog_recharge_wechat);
        try {
            // The saved USER_DATA string is parsed as JSON into a UserBean. If reading or parsing
            // throws, phone stays null and the error is only logged.
            UserBean userBean = JSON.parseObject(MyShare.get(getContext()).getString("USER_DATA"), UserBean.class);
            phone = userBean.getPhone();
            Log.e("打印手机号", "打印手机号" + userBean.getPhone());
        } catch (Exception e) {
            Log.e("打印错误", phone + "打印" + e);
        }try {
        // Because the comparison is admin.equals(phone), a null phone gives false and hides the
        // wallet row. If this line throws, the catch below leaves the row at the layout's own
        // visibility.
        if (MyApplication.admin.equals(phone)){
            lye.setVisibility(View.VISIBLE);
        }else {
            lye.setVisibility(View.GONE);
        }}
        catch (Exception e){
            Log.e("e", "e"+e);
        }
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_recharge_alipay:
                if (getListener() != null) {
                    // The tag is set before onDlgConfirm so it is already in place when the
                    // listener runs. With no listener, the click only closes the sheet.
                    setTag("aliPay");
                    getListener().onDlgConfirm(RechargeDialog.this);
                }
                break;
            case R.id.dialog_recharge_wechat:
                if (getListener() != null) {
                    setTag("wxPay");
                    getListener().onDlgConfirm(RechargeDialog.this);
                }

                break;
            case R.id.dialog_recharge_wallet:
                if (getListener() != null) {
                    setTag("wallet");
                    getListener().onDlgConfirm(RechargeDialog.this);
                }
                break;
        }
        // This runs after every click, including cancel, which has no case of its own.
        dismiss();
    }

    @Override
    protected void initData() {

    }
}
