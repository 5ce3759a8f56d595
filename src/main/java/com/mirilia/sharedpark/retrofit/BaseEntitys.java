package com.mirilia.sharedpark.retrofit;

/**
 * 接口返回，同 BaseEntity：status 为 1 表示成功，否则 msg 为错误信息
 */
public class BaseEntitys<T> extends BaseEntity<T> {
}
