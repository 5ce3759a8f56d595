// Stand-in for AMap's input tips (com.amap.api.services.help.Inputtips), which need AMap's servers: the
// places of the stand-in POI data whose name, address or type holds the keyword, on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    // An empty keyword is an invalid parameter; a city filters only with the city limit set.
    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<Tip> tips = new ArrayList<>();
                if (query.keyword.isEmpty()) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                for (PoiItem p : PoiSearch.find(query.keyword, "", query.cityLimit ? query.city : null, null, 0)) {
                    tips.add(new Tip(p));
                }
                listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
