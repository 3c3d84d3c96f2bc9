/*
 * Marks messages as read, either all of them or a listed set.
 */
package com.image.detect.http.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息查看请求
 *
 */
public class MessageLookRequest implements BaseData {
    /**
     * 是否全部查看
     */
    public boolean isAllLook;

    /**
     * 消息Id列表
     */
    public List<String> messageIds = new ArrayList<>();

    /**
     * Only the first id counts: false with ids a and b at time 9 gives false-a-9, and an empty
     * list gives false-9.
     */
    @Override
    public String getSignKey(long time) {
        return isAllLook + "-" + (messageIds.isEmpty() ? "" : messageIds.get(0) + "-") + time;
    }
}
