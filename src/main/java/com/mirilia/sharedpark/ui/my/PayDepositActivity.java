/*
 * Lets the user pay or refund a parking deposit once they accept the deposit agreement. The
 * checkbox state is read from myShare at setup and written back on every change, so agreement
 * persists across visits. Each onResume fetches user info through myInfos, storing deposit in
 * pay_status and deposit_type in de_status, and shows 300.00 or 0.00. Clicks check the checkbox
 * and these two fields before opening DepositActivity titled for paying or refunding. The
 * agreement link opens AgreementActivity with type "4".
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

/**
 * 交纳押金
 * deposit 1=已缴纳
 * deposit_type 1=申请退押金
 */
public class PayDepositActivity extends BaseActivity {


    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.cb1)
    CheckBox cb1;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_pay_deposit);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("交纳押金");
        setHeaderLeft(R.mipmap.ic_back);

        // Restores the saved agreement choice before initData adds the listener, so this restore
        // is not written back.
        cb1.setChecked(myShare.getBoolean("isAgreeDepositDeal"));

    }

    @Override
    public void initData() {
        // Writes every change to myShare, including changes made through the tv_agreement1 toggle.
        cb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                myShare.putBoolean("isAgreeDepositDeal", true);
            } else {
                myShare.putBoolean("isAgreeDepositDeal", false);
            }
        });

    }

    /**
     * Zero until the first myInfos reply, so before that a pay click passes this check and a
     * refund click is refused.
     */
    private int pay_status;//deposit交押金状态
    private int de_status = 0;//deposit_type 1=申请退押金
    private String userInfoJson;//解密后的数据

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the amount and both status fields refresh after returning from
        // DepositActivity.
        ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken())).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        try {
                            userInfoJson = jiemi(data);
                            Log.e("解密数据", "解密数据" + jiemi(data));
                        } catch (Exception e) {
                            Log.e("解密数据", "解密数据失败" + e);
                            e.printStackTrace();
                            MyToast.show(context, "数据处理出错");
                            // On a jiemi failure the previous pay_status and de_status are kept.
                            return;
                        }
                        // Decodes into a local that shadows the userBean field, so only the two
                        // status fields come out of this reply.
                        UserBean userBean = new Gson().fromJson(userInfoJson, new TypeToken<UserBean>() {
                        }.getType());
                        pay_status = userBean.getDeposit();//押金状态
                        de_status = userBean.getDeposit_type();
                        // The text is only 300.00 or 0.00 and is never read from the reply.
                        if (pay_status == 1) {//已缴纳

                            tv_money.setText("300.00");
                        } else {
                            tv_money.setText("0.00");
                        }

                    }
                });
    }


    @Override
    public void onViewClick(View view) {
        // Each click builds a new Bundle, so the title and type extras apply only to the activity
        // opened by that click.
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.rl_pay:
                if (!cb1.isChecked()) {
                    MyToast.show(context, "请先勾选押金协议");
                    return;
                }

                if (pay_status == 1) {
                    MyToast.show(context, "已交押金");
                    return;
                }
                b.putString("title", "交押金");
                startAct(DepositActivity.class, b);
                break;

            case R.id.rl_refund:
                if (!cb1.isChecked()) {
                    MyToast.show(context, "请先勾选押金协议");
                    return;
                }

                // Refunding is refused when pay_status is anything other than 1.
                if (pay_status != 1) {//未缴纳

                    MyToast.show(context, "未交押金");
                    return;
                }

                // A de_status of 1 blocks a second refund request until a later myInfos reply
                // changes it.
                if (de_status == 1) {
                    MyToast.show(context, "已申请退押金，请勿重复提交！");
                    return;
                }


                b.putString("title", "退押金");
                startAct(DepositActivity.class, b);
                break;
            case R.id.tv_agreement://协议
                b.putString("title", "押金协议");
                b.putString("type", "4");
                startAct(AgreementActivity.class, b);

                break;
            // Flips the checkbox, which fires the listener and saves the new state.
            case R.id.tv_agreement1:
                if (cb1.isChecked()) {
                    cb1.setChecked(false);
                } else {
                    cb1.setChecked(true);
                }
                break;
        }
    }

}
