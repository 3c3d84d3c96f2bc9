// 代替友盟推送的 UMessage（com.umeng.message.entity）：一条推送消息，只含应用用到的字段
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 由 JSON 构造：display_type（必有，"notification" 或 "custom"）、msg_id、title、text、custom、url、activity、extra（字符串对象）
 */
public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String url;
    public String activity;
    public Map<String, String> extra;

    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        display_type = json.getString("display_type");
        msg_id = json.optString("msg_id", null);
        title = json.optString("title", null);
        text = json.optString("text", null);
        custom = json.optString("custom", null);
        url = json.optString("url", null);
        activity = json.optString("activity", null);
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }

    /**
     * 原始 JSON（放进通知的 msg 附加数据，点击/取消时再构造）
     */
    public JSONObject getRaw() {
        return raw;
    }
}
