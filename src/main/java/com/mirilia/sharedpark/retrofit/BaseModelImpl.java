/*
 * Turns a stream failure into an ordinary response object, so that a failed request can reach
 * subscribers as data instead of an error. Each nested class is a Function from Throwable to a
 * response, with status 201 and the throwable's message, which may be null.
 */
package com.mirilia.sharedpark.retrofit;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 错误处理
 */
public class BaseModelImpl {

    /**
     * Fits an Observable of BaseEntity; ErrorReturns below does the same for BaseEntitys.
     */
    public static class ErrorReturn<T> implements Function<Throwable, BaseEntity<T>> {

        @Override
        public BaseEntity<T> apply(@NonNull Throwable throwable) throws Exception {
            BaseEntity<T> baseResponse = new BaseEntity<>();

            // Status 201 is what marks the result as a converted failure.
            baseResponse.setStatus(201);
            baseResponse.setMsg(throwable.getMessage());

            return baseResponse;
        }
    }

    public static class ErrorReturns<T> implements Function<Throwable, BaseEntitys<T>> {

        @Override
        public BaseEntitys<T> apply(@NonNull Throwable throwable) throws Exception {
            BaseEntitys<T> baseResponse = new BaseEntitys<>();

            baseResponse.setStatus(201);
            baseResponse.setMsg(throwable.getMessage());

            return baseResponse;
        }
    }
}
