/*
 * Paging parameters, with page 1 and 10 rows by default.
 */
package com.image.detect.http.request;

import java.util.Date;

/**
 * 分页请求
 *
 */
public class PaginationRequest implements BaseData {
    /**
     * 页
     */
    public int page = 1;

    /**
     * 行
     */
    public int rows = 10;

    /**
     * 时间
     */
    public Date time = new Date();

    /**
     * Uses the long argument, not the Date field of the same name; the defaults at time 5 give
     * 1-10-5.
     */
    @Override
    public String getSignKey(long time) {
        return page + "-" + rows + "-" + time;
    }
}
