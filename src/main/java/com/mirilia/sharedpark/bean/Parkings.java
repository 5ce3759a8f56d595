/*
 * Carries only an int status; an unset value reads as 0.
 */
package com.mirilia.sharedpark.bean;

public class Parkings {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
