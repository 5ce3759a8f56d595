package com.mirilia.sharedpark;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseEntity;
import com.mirilia.sharedpark.utils.baseutils.MyShare;

import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared steps of the tests: a fresh backend stand-in, waiting on the main looper, a logged-in phone. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /**
     * Stops the previous stand-in and starts one with fresh seed data, reached as the app's proxy;
     * drops what earlier tests left in the app's statics (API client, event subscribers).
     */
    public static BackendServer freshServer() throws Exception {
        if (server != null) server.stop();
        restartProcess();
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((java.util.List<?>) subscribers.get(EventBus.getDefault())).clear(); // screens of earlier tests
        server = BackendServer.start(0);
        BackendServer.useAsProxy(server.port());
        return server;
    }

    /** Drops the API client as a restart of the app's process does; what the phone stored stays. */
    public static void restartProcess() throws Exception {
        for (String f : new String[]{"client", "apiService", "apiServices"}) {
            java.lang.reflect.Field field = ApiUtil.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (network calls finish on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run, e.g. past the splash's 2 s or a countdown. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Logs in as the app does (SMS code, login call) and stores USER_DATA; returns the user JSON. */
    public static String login(String phone) throws Exception {
        String code = server.sendSms(phone, "");
        Map<String, String> map = new HashMap<>();
        map.put("phone", BackendServer.encrypt(phone));
        map.put("code", BackendServer.encrypt(code));
        map.put("login_type", BackendServer.encrypt("message"));
        map.put("address_lbs", BackendServer.encrypt(""));
        BaseEntity<String> reply = ApiUtil.getApiService().login(map).blockingFirst();
        if (reply.getStatus() != 1) throw new AssertionError(reply.getMsg());
        String user = BackendServer.decrypt(reply.getData());
        MyShare.get(RuntimeEnvironment.getApplication()).putString("USER_DATA", user);
        return user;
    }

    /** Sets the phone's GPS position, which the AMap location stand-in reports. */
    public static void setLocation(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAccuracy(10);
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
    }
}
