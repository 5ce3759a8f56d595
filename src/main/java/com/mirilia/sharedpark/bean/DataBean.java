/*
 * Holds a version string, an int flag and an apk URL, each behind a plain getter and setter.
 * toString prints all three and wraps the two strings in single quotes.
 */
package com.mirilia.sharedpark.bean;

public class DataBean {

    private String version_num;
    /**
     * Stored as a primitive int, so an unset value reads 0 rather than null.
     */
    private int is_force;
    private String apk_url;

    @Override
    public String toString() {
        return "DataBean{" +
                "version_num='" + version_num + '\'' +
                ", is_force=" + is_force +
                ", apk_url='" + apk_url + '\'' +
                '}';
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }
}
