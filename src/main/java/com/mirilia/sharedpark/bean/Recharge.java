/*
 * Adds one string, sdk, to the fields inherited from WxPayBean.
 */
package com.mirilia.sharedpark.bean;

import com.mirilia.sharedpark.utils.WxPayBean;

/**
 * 下单/充值返回：sdk 为支付宝订单串，其余为微信支付参数
 */
public class Recharge extends WxPayBean {

    private String sdk;

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }
}
