/*
 * Declares an empty class with no fields or methods, so it carries no state.
 */
package com.mirilia.sharedpark.bean;

public class LockBean {
}
