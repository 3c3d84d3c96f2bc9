// 代替抖音开放平台 SDK 的 Authorization（com.bytedance.sdk.open.aweme.authorize.model）：授权请求和结果
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {

    /**
     * 授权请求：要的权限
     */
    public static class Request extends BaseReq {
        /**
         * Only scope is kept, while the real request also carries state and other fields.
         */
        public String scope;

        @Override
        public int getType() {
            return 1;
        }
    }

    /**
     * 授权返回，类型 2，成功时带授权码
     */
    public static class Response extends BaseResp {
        public static final int TYPE = 2;

        public String authCode;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
