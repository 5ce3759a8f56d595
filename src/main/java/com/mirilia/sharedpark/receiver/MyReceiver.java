/*
 * Receives push broadcasts whose action and extra keys use the cn.jpush.android prefix, logs their
 * extras, and reacts in two places. If the custom extra JSON has "type" equal to "1", a LockBean
 * is posted on RxBus; this runs before the action check, so it applies whatever the action is. An
 * opened notification starts MainActivity carrying all push extras. Any exception, including
 * malformed extra JSON, is swallowed, which also skips the action branches.
 */
package com.mirilia.sharedpark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirilia.sharedpark.bean.LockBean;
import com.mirilia.sharedpark.ui.MainActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.luck.picture.lib.rxbus2.RxBus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// An empty bundle stands in for missing extras, so the later getString and getInt
			// calls get defaults instead of hitting a null bundle.
			Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			// A missing or empty extra becomes "{}", so has("type") is just false. Malformed JSON
			// throws here, before any action is handled.
			JSONObject data = new JSONObject(TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")) ? "{}" : bundle.getString("cn.jpush.android.EXTRA"));
			// Android's org.json getString coerces values, so a numeric 1 also matches as "1".
			if (data.has("type") && AppUtil.isNoEmpty(data.getString("type")) && data.getString("type").equals("1")) {
				RxBus.getDefault().post(new LockBean());
			}
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				// getInt returns 0 when the id extra is absent.
				int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
				Log.e("接收到推送下来的通知的ID", intent.getAction()+"接收到推送下来的通知的ID"+bundle.toString()+"获取"+notificationId);
				String content = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				// Both values are only logged, and either may be null.
				String title = bundle.getString("cn.jpush.android.ALERT");

				Log.e("极光推送", content+"极光推送-------"+title);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				Log.e("极光推送通知", intent.getAction()+"极光推送通知"+bundle.toString()+"获取"+bundle.get(""));
				Intent i = new Intent(context, MainActivity.class);
				i.putExtras(bundle);

				// NEW_TASK is required to start an activity from a receiver. CLEAR_TOP finishes
				// any activities above an existing MainActivity in its task.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The state defaults to false when the extra is missing.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the type it is expected to carry: the notification id as int, the
		// connection flag as boolean, and the extra as JSON expanded key by key. Every other key
		// is read as a string, which yields null for non-string values.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					// An empty extra adds nothing to the output and only logs an info line.
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// For example, an extra of {"type":"1"} appends a line with the extra key
						// and "value: [type - 1]".
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Unparseable extra JSON is logged and skipped, so the rest of the bundle
					// still prints.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
