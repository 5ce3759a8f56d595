/*
 * Wallet screen. initData fetches the user's info with the encrypted login token, decrypts it,
 * parses it into a UserBean, and shows its total money. An "account_change" event repeats that
 * fetch. Taps on the screen's rows open the related screens. The pay-password row's label and
 * destination depend on whether a stored "PAY_PSW" value or a non-empty pay password on userBean
 * exists. Withdraw is always hidden; recharge is shown only when the user's phone equals
 * MyApplication.admin.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.common.MyApplication;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.home.PayPWForgetActivity;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import org.simple.eventbus.Subscriber;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_pay_psw)
    TextView tv_pay_psw;
    @BindView(R.id.tt_bbh)
    TextView tt_bbh;
    /**
     * ss holds the decrypted reply text. money holds the last fetched balance and is null until
     * the first successful fetch.
     */
    private String ss, money;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_my_wallet);

        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("我的钱包");
        setHeaderRightTxt(R.string.detail);
        setHeaderLeft(R.mipmap.ic_back);

        // Same test as in the rl_payPsw click branch, so the label and the screen it opens agree;
        // change both together.
        if (myShare.getString("PAY_PSW")!=null||(userBean.getPay_password()!=null&&!userBean.getPay_password().equals(""))){
            tv_pay_psw.setText("忘记支付密码");
        }
        // The withdraw row is hidden in both branches; only recharge visibility depends on the
        // phone check.
        if (MyApplication.admin.equals(userBean.getPhone())){
            findViewById(R.id.rl_withdraw).setVisibility(View.GONE);

            findViewById(R.id.rl_recharge).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.rl_withdraw).setVisibility(View.GONE);

            findViewById(R.id.rl_recharge).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightClick(View v) {
        startAct(AccountDetailActivity.class);
    }

    @Override
    public void onViewClick(View v) {
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.rl_withdraw:
                bundle = new Bundle();
                bundle.putString("type", "提现");
                // Before initData has succeeded, money is null and this concatenation yields the
                // text "null".
                bundle.putString("money", "" + money);
                startAct(RechargeActivity.class, bundle);
                break;
            case R.id.rl_recharge:
                bundle = new Bundle();
                bundle.putString("type", "充值");
                // Recharge always starts from "0" rather than the current balance.
                bundle.putString("money","0");
                startAct(ReczActivity.class, bundle);
                break;
            case R.id.rl_short_rent:
                startAct(ShortRentActivity.class);
                break;
            case R.id.rl_month_rent:
                startAct(MyParkingActivity.class);
                break;
            case R.id.rl_tickets:
                startAct(TicketsActivity.class);
                break;
            case R.id.rl_pay_deposit:
                startAct(PayDepositActivity.class);
                break;
            case R.id.rl_payPsw:
                // An existing password, stored locally or on the user, leads to the
                // forgot-password screen; otherwise to the screen for setting a first one.
                if (myShare.getString("PAY_PSW")!=null||(userBean.getPay_password()!=null&&!userBean.getPay_password().equals(""))){
                    startAct(PayPWForgetActivity.class);
                }else {
                    startAct(SetPayPswActivity.class);

                }

                break;
        }
    }

    /**
     * Runs when an event tagged "account_change" is delivered to this activity, reloading the
     * balance.
     */
    @Subscriber(tag = "account_change")
    public void refresh(String msg) {
        initData();
    }

    @Override
    public void initData() {
        ApiUtil.getApiService()
                .myInfos(jiami(userBean.getLogintoken()))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {
                        // If decryption throws, a toast is shown and the method returns, leaving
                        // the previous balance on screen and money unchanged.
                        try {
                            ss = jiemi(response);
                            // the decrypted account data is not written to the log
                            Log.e("解密数据", "解密数据");

                        } catch (Exception e) {
                            Log.e("解密数据", "解密数据失败" + e);
                            e.printStackTrace();
                            MyToast.show(context, "数据处理出错");
                            return;
                        }

                        Gson gson = new Gson();
                        // The TypeToken gives Gson the target type for parsing the decrypted JSON
                        // into a UserBean.
                        UserBean user = gson.fromJson(ss, new TypeToken<UserBean>() {
                        }.getType());
                        // Kept so a later withdraw tap can pass the current balance on.
                        money=user.getTotal_money();
                        tv_total_money.setText((user.getTotal_money()));
                    }
                });
    }
}
