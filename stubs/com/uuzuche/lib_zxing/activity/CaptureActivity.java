// Stand-in for the QR scanner (com.uuzuche.lib_zxing), which no registry serves for this API: the camera is a
// device, so the "scanned" text comes from the launching Intent's extra "scan_text". It finishes at once with
// RESULT_OK and RESULT_TYPE RESULT_SUCCESS + RESULT_STRING, or RESULT_TYPE RESULT_FAILED when none is given.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("将二维码放入框内，即可自动扫描");
        setContentView(view);
        String text = getIntent().getStringExtra("scan_text");
        Bundle result = new Bundle();
        result.putInt(CodeUtils.RESULT_TYPE, text != null ? CodeUtils.RESULT_SUCCESS : CodeUtils.RESULT_FAILED);
        result.putString(CodeUtils.RESULT_STRING, text != null ? text : "");
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }
}
