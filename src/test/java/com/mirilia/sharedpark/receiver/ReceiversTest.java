/*
 * Exercises the app's broadcast receivers by sending their intents and checking what follows. A
 * push message changes the home screen's lock icon, and an opened notification starts
 * MainActivity. A finished download starts the package installer, and a click on the download
 * notification cancels the download. Every intent goes through send(), which limits delivery to
 * the app's own package and then advances the main looper so that receivers have run before the
 * assertions.
 */
package com.mirilia.sharedpark.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent i) {
        app.sendBroadcast(i.setPackage(app.getPackageName()));
        TestSupport.idleFor(10);
    }

    /**
     * The ImageView holds only a Drawable, so this compares the resource id that Robolectric
     * records when the drawable is loaded.
     */
    private static int iconOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pushLockMessageAndOpenedNotification() throws Exception {
        TestSupport.freshServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleFor(100);
        ImageView lock = main.findViewById(R.id.iv_open_lock);
        // This is checked first so that the later equality shows the push message made the change,
        // not the initial layout.
        assertNotEquals(R.mipmap.home_open_lock, iconOf(lock));

        send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "车锁已开启").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\"}"));
        assertEquals(R.mipmap.home_open_lock, iconOf(lock));

        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.EXTRA", "{}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // An activity started from outside an activity needs FLAG_ACTIVITY_NEW_TASK, and this
        // checks that the receiver sets it.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An opened-notification intent with no extras at all must still lead to MainActivity.
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadCompleteInstallsAndClickRemoves() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("https://api.parking.example/sharedpark.apk")));
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The id is stored in the info preferences as downloadId. commit() writes before it
        // returns, so the value is there when the completion broadcast is handled.
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putLong("downloadId", id).commit();

        send(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at the URI the DownloadManager reports for this id, with
        // the package-archive type.
        assertEquals(dm.getUriForDownloadedFile(id), install.getData());

        send(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{id}));
        assertEquals("取消下载", ShadowToast.getTextOfLatestToast());
        // Once the click is handled, the request is gone from the DownloadManager and no requests
        // are left.
        assertEquals(0, shadowOf(dm).getRequestCount());
    }
}
