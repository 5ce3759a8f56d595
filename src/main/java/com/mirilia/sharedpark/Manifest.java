/*
 * Declares the app's custom permission name as a string constant.
 */
package com.mirilia.sharedpark;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.mirilia.sharedpark.permission.JPUSH_MESSAGE";
  }
}
