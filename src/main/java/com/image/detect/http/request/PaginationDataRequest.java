package com.image.detect.http.request;

/**
 * 分页数据请求
 *
 */
public class PaginationDataRequest<T> extends PaginationRequest {
    /**
     * 数据
     */
    public T data;
}
