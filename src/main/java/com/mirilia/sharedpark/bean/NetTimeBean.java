/*
 * An empty class with no fields or methods, usable only as a type.
 */
package com.mirilia.sharedpark.bean;

public class NetTimeBean {
}
