/*
 * Carries one string field, context, through a plain getter and setter.
 */
package com.mirilia.sharedpark.bean;

public class Agreement {

    private String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
