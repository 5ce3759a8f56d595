/*
 * Shows a parking lot's inside map and a text route to one space, and reads that route aloud.
 * initView reads the lot, space and type ids from the bundle. initData passes each of them and the
 * login token through jiami and sends them to parkingPositionNav. The success handler passes the
 * reply through jiemi, loads the map image and breaks the route text into lines. Both the success
 * and error handlers create a TextToSpeech engine; its init listener posts message 1 to myHandler,
 * which reads routeText once, and the yuyin button reads it again on each tap. onDestroy shuts the
 * engine down.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;

import java.util.ArrayList;
import java.util.Locale;

public class XinActivity extends BaseActivity {
    private TextView routeTitle;
    private TextView routeText;
    private ImageView img;
    /**
     * Lot id, space id and type from the launching bundle; Bundle.getString leaves a field null
     * when its key is absent.
     */
    private String tccid;
    private String cwid;
    private String mrlx;
    ArrayList<String> list = new ArrayList<>();
    private String map_img;
    private String content;
    /**
     * Stays null until the request succeeds or fails, which is why onDestroy checks it before
     * shutting down.
     */
    private TextToSpeech tts;
    private ImageView yuyin;

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.xin_activity);

        routeText = findViewById(R.id.tt);
        routeTitle = findViewById(R.id.yy);
        img = findViewById(R.id.img);
        yuyin = findViewById(R.id.yuyin);

    }

    @Override
    public void initView() {
        setTitle("停车场内部地图");
        setHeaderLeft(R.mipmap.ic_back);
        Bundle bundle = getBundle();
        tccid = bundle.getString("TCCID");
        cwid = bundle.getString("CWID");
        mrlx = bundle.getString("MRLX");


    }

    @Override
    public void initData() {
        Log.e("获取userBean", "获取停车场图片" + userBean);
        // With no logged-in user no request is sent, so no engine is created and yuyin never gets
        // a click listener.
        if (userBean == null) {
            return;
        }
        Log.e("停车错误", "停车错\u6115u" + "车场" + tccid + "车位" + cwid + "类型" + mrlx);
        ApiUtil
                .getApiService()
                .parkingPositionNav(jiami(userBean.getLogintoken()), jiami(tccid), jiami(cwid), jiami(mrlx))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {

                        // The reply is passed through jiemi before parsing, and the result must be
                        // a JSON object with the keys map_img and vpt.
                        JSONObject res = JSONObject.parseObject(jiemi(data));//json字符串转json对象
                        map_img = res.getString("map_img");
                        content = res.getString("vpt");

                        ComUtil.display(img, map_img, R.drawable.bjt);
                        Log.e("停车场图片+导航", "停车场图片" + data);
                        routeText.setText(content);
                        // The route text uses "/" between steps. For example, "A/B/C" splits to
                        // three parts and becomes "A\nB\nC\n". String.split drops trailing empty
                        // parts, so "A/B/" gives only two lines.
                        String routeParts[] = routeText.getText().toString().split("/");
                        String routeLines = "";
                        Log.e("获取字符串信息", routeParts.length + "获取字符信息" + routeParts.toString());
                        for (int i = 0; i < routeParts.length; i++) {

                            routeLines = routeLines + routeParts[i] + "\n";
                        }
                        routeText.setText(routeLines);
                        // The engine is created only after routeText holds the formatted route, so the
                        // automatic reading in onInit speaks the final text.
                        tts = new TextToSpeech(XinActivity.this, ttsInitListener);
                        yuyin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // QUEUE_FLUSH drops any speech in progress, so a second tap
                                // restarts the reading instead of queueing another copy.
                                tts.speak(routeText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        });
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        Log.e("打印错误信息", "打印错误信息" + msg);
                        // On error the engine is still created, so the button and the automatic
                        // reading speak whatever routeText currently holds.
                        tts = new TextToSpeech(XinActivity.this, ttsInitListener);
                        yuyin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tts.speak(routeText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        });

                    }
                });
    }

    TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            // Only on SUCCESS is message 1 posted; if init fails, nothing is spoken automatically.
            // Chinese is kept when the engine has it; otherwise the user is told and US English
            // is used.
            if (status == TextToSpeech.SUCCESS) {
                // setLanguage returns a status code rather than throwing, so missing or
                // unsupported language data is detected by comparing that code.
                int supported = tts.setLanguage(Locale.CHINESE);
                if ((supported == TextToSpeech.LANG_MISSING_DATA)
                        || (supported == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(XinActivity.this, "原生的android貌似不支持中文", Toast.LENGTH_SHORT).show();
                    tts.setLanguage(Locale.US);
                }
                Log.e("语音转换陈俄国", "语音转换成功播放");
                Message message = new Message();
                message.what = 1;
                message.obj = "haha";
                // handleMessage looks only at what, so the obj set above has no effect on what is
                // spoken.
                myHandler.sendMessage(message);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.shutdown();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage reads routeText on the UI thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.e("handler", "消息" + routeText.getText().toString());
                // On the error path this reads whatever routeText already holds, because the route
                // text is never set there.
                tts.speak(routeText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            }

            super.handleMessage(msg);
        }
    };
}
