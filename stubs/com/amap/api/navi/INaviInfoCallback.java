// Stand-in for AMap's navigation SDK callback (com.amap.api.navi.INaviInfoCallback): navigation itself
// can't be had here; the app only declares a field of this type.
package com.amap.api.navi;

public interface INaviInfoCallback {
}
