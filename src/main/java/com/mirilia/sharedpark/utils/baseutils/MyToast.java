/*
 * Shows the text as a short toast, building a new Toast each call.
 */
package com.mirilia.sharedpark.utils.baseutils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
