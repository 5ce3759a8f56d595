// Stand-in for AMap's location SDK client (com.amap.api.location.AMapLocationClient), whose positioning
// needs AMap's servers: reports the phone's newest last-known location from Android's LocationManager
// (address from Geocoder when asked), on the main thread, once or every interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused", LocationManager.PASSIVE_PROVIDER};
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopLocation() {
        handler.removeCallbacks(tick);
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        boolean denied = false;
        for (String p : PROVIDERS) {
            try {
                // Only cached fixes are read and no new fix is ever requested, so a phone with no
                // last-known location always gets error 13 here, where AMap's client would
                // actively locate.
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                denied = true;
            } catch (RuntimeException ignored) {
            }
        }
        if (best == null || (!option.isMockEnable() && best.isFromMockProvider())) {
            AMapLocation fail = new AMapLocation("lbs");
            if (best != null) {
                fail.setErrorCode(15);
                fail.setErrorInfo("定位结果被模拟导致定位失败");
            } else if (denied) {
                fail.setErrorCode(12);
                fail.setErrorInfo("缺少定位权限");
            } else {
                fail.setErrorCode(13);
                fail.setErrorInfo("定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
            }
            return fail;
        }
        // The coordinates are passed on as Android reports them (WGS-84), while AMap's SDK returns
        // GCJ-02 coordinates in mainland China, so points can sit offset from AMap-based data.
        AMapLocation location = new AMapLocation(best);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                // The address comes from Android's Geocoder rather than AMap's servers; without a
                // Geocoder, or on any failure, city and address stay empty.
                List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    location.setCity(a.getLocality() == null ? "" : a.getLocality());
                    location.setAddress(a.getAddressLine(0) == null ? "" : a.getAddressLine(0));
                }
            } catch (Exception ignored) {
            }
        }
        return location;
    }
}
