/*
 * Shows a payment or withdrawal outcome chosen by the payType bundle value, and decides where the
 * back and header-left buttons go. Codes 1 and 3 show success, 2 and 4 show failure, and 5 shows a
 * withdrawal-request message. returnAct sends 1 to MainActivity, closes a PayPasswordActivity
 * along with this screen for 2, and just finishes for 3, 4 and 5.
 */
package com.mirilia.sharedpark.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.ui.MainActivity;

public class PayResultActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Stays 0 when the bundle has no payType. A value of 0 or any unlisted value leaves the icon
     * and text as the layout sets them, and returnAct then does nothing, so back does not close
     * the screen.
     */
    private int payType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_payresult);
        ButterKnife.bind(this);
        getApp().getAct().add(this);
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void initView() {
        setTitle(getBundle().getString("title"));
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {
        payType = getBundle().getInt("payType", 0);
        switch (payType) {
            case 1://支付成功
            case 3://支付成功
                ivIcon.setImageResource(R.mipmap.pay_succ);
                tvContent.setText("支付成功");
                break;
            case 2://支付失败
            case 4://支付失败
                ivIcon.setImageResource(R.mipmap.pay_fail);
                tvContent.setText("支付失败");
                break;
            case 5:
                ivIcon.setImageResource(R.mipmap.pay_succ);
                tvContent.setText("提现申请成功，我们会尽快处理。");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        returnAct();
    }

    @Override
    public void onLeftClick() {
        returnAct();
    }

    private void returnAct() {
        switch (payType) {
            case 1://支付成功->返回主页
                // Stores parking_pay_succ = true in the app before returning to MainActivity.
                getApp().putValue("parking_pay_succ", true);
                startAct(MainActivity.class);
                finish();
                break;
            case 2:
                //支付失败->同时关闭支付密码页
                for (Activity act : getApp().acts) {
                    if(act instanceof PayPasswordActivity){
                        act.finish();
                        break;
                    }
                }
                finish();
                break;
            case 4:
                //支付失败
            case 3:
                //支付成功
            case 5:
                //提现申请成功
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApp().removeThisAct(this);
    }
}
