/*
 * Lets the user edit their nickname and save it to the server. initView pre-fills the field from
 * the bundle's "content" unless it equals the placeholder "昵称". tv_save validates the text, sends
 * it with the login token through jiami to upUserDetai, and on success sets two refresh flags on
 * the app before closing.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.util.HashMap;
import java.util.Map;

public class EditInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("昵称");
        setHeaderLeft(R.mipmap.ic_back);
        String content = getBundle().getString("content");
        // A null content or the placeholder text leaves the field empty.
        if (content != null && !content.equals("昵称")) {
            et_nickname.setText(content);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                String editString = et_nickname.getText().toString();
                if (AppUtil.isEmpty(editString)) {
                    MyToast.show(context, "请输入昵称！");
                    return;
                }
                // Only a lower bound is checked here: "a" is rejected and "ab" passes, and no
                // maximum length is checked in this method.
                if (editString.length() < 2) {
                    MyToast.show(context, "昵称最小长度需大于2小于8");
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("logintoken", jiami(userBean.getLogintoken()));
                map.put("nickname", jiami(et_nickname.getText().toString()));
                ApiUtil.getApiService().upUserDetai(map)
                        .compose(compose())
                        .subscribe(new BaseObserver<String>(context, buildProgressDialog(true),
                                getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String response) {
                                // The flags are stored on the app object for other screens to
                                // read. The screen closes only on success, so a failed request
                                // leaves the typed text in place.
                                getApp().putValue("refresh_thirdly", true);
                                //true表示刷新页面
                                getApp().putValue("refresh", true);
                                finish();
                            }
                        });
                break;
        }
    }

    @BindView(R.id.et_nickname)
    EditText et_nickname;
}
