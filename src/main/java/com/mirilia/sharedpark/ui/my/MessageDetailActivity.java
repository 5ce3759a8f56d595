/*
 * Shows the full text of one message. initData sends the encrypted login token, a fixed "0" and
 * the message id from the launch bundle to the news endpoint. It decrypts the reply and maps it to
 * a News object. The content is wrapped in a small HTML page that fits images to the screen width,
 * removes table and body spacing, and runs a load script that prefixes every link's href with a
 * fixed address plus an id= query. The page is loaded into the bound web view. Afterwards the
 * message's list position is posted on the event bus under the tag "read_msg".
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.News;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.web.MyWebView;

import org.simple.eventbus.EventBus;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.bridge_webview)
    MyWebView webView;

    /**
     * Only hands off to the base class; layout inflation and view binding happen in the
     * two-argument onCreate override.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_message_detail);
        // Binding must follow setContentView, because the web view is looked up in the inflated
        // layout; webView stays null until then.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("详情");
        setHeaderLeft(R.mipmap.ic_back);
        // Sets the "refresh_thirdly" flag on the application object as soon as the detail screen
        // is built, whether or not the fetch later succeeds.
        getApp().putValue("refresh_thirdly",true);

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void initData() {
        // All three request values go through jiami; the id comes from the "id" string in the
        // launch bundle.
        ApiUtil.getApiService()
                .news(jiami(userBean.getLogintoken()), jiami("0"), jiami(getBundle().getString("id")))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String response) {
                        Log.e("获取消息", "获取揭秘消息------" + jiemi(response).toString());
                        // The reply is decrypted again here, separately from the log line above,
                        // and parsed into a JSONObject before it is converted to News.
                        News news = JSON.toJavaObject(JSONObject.parseObject(jiemi(response)), News.class);
                        Log.e("获取消息", "获取消息------" + news.toString());
                        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} table{border:0;margin:0;border-collapse:collapse;border-spacing:0;} table td,table th{padding:0;} body,div,ul,li,ol,table{margin:0px;padding:0px}</style> <script> window.onload = function() { var lists = document.getElementsByTagName('a'); for (var i = 0; i < lists.length; i++) {lists[i].setAttribute('href', \"http://www.baidu.com?id=\" + lists[i].getAttribute('href'))}}</script></head><body>" + news.getContent() + "</body></html>";
                        Log.e("获取 Url", "获取Url" + html);
                        // The page is passed as an in-memory UTF-8 string with about:blank as its
                        // base, so nothing is fetched to build the document itself.
                        webView.loadDataWithBaseURL("about:blank", html, "text/html; charset=" + "utf-8", "utf-8", null);
                        // Bundle.getInt returns 0 when "position" is absent, so a launch without
                        // it reports position 0 to "read_msg" subscribers.
                        EventBus.getDefault().post(getBundle().getInt("position"),"read_msg");

                    }
                });
    }
}
