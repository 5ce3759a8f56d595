/*
 * Stateless static helpers for screens. They load images with Glide, force the soft keyboard off
 * or on for an EditText, and check the location permission, asking for it when it is missing. The
 * only shared data is the fixed permission array.
 */
package com.mirilia.sharedpark.utils.baseutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ComUtil {
    /**
     * Both entries are passed to the request, but only index 0, the fine permission, is checked
     * beforehand.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static void display(ImageView iv, String url, int placeholder) {
        // The same drawable shows while loading and stays if the load fails.
        Glide.with(iv.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(iv);
    }

    /** 圆形头像 */
    public static void displayHead(ImageView iv, String url) {
        Glide.with(iv.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(iv);
    }

    /** 点击输入框不弹出软键盘 */
    public static void hideSoftInputMethod(Activity act, EditText et) {
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // With TYPE_NULL, taps no longer open the keyboard for this field, and the window mode
        // keeps it hidden when the window gains focus.
        et.setInputType(InputType.TYPE_NULL);
    }

    /** 输入框获取焦点并弹出软键盘 */
    public static void showSoftInputFromWindow(Activity act, EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        // Focusability is set and focus requested first, so the keyboard has a focused view to
        // attach to.
        et.requestFocus();
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et, 0);
    }

    /** 已有定位权限返回 true，否则以请求码 2003 申请 */
    public static boolean requestLocationPermission(Activity act) {
        if (ContextCompat.checkSelfPermission(act, LOCATION[0]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false at once; the user's answer arrives later in the activity's
        // onRequestPermissionsResult with request code 2003.
        ActivityCompat.requestPermissions(act, LOCATION, 2003);
        return false;
    }

    public static boolean requestLocationPermission(Fragment fragment) {
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), LOCATION[0]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The fragment's own requestPermissions sends the result to the fragment's
        // onRequestPermissionsResult, not the activity's.
        fragment.requestPermissions(LOCATION, 2003);
        return false;
    }
}
