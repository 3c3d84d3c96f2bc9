// 替身：微信开放 SDK com.tencent.mm.opensdk.openapi.WXAPIFactory。替身“微信”收到支付请求后，
// 像微信一样把结果送回 <包名>.wxapi.WXPayEntryActivity：默认是用户取消（-2），从不支付
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    /** 只有测试自己改它，替身微信才答别的结果（0 为支付成功；订单是否已付仍以服务器为准） */
    public static int payErrCodeForTest = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StubApi(context.getApplicationContext(), appId);
    }

    private static class StubApi implements IWXAPI {
        private static final String EXTRA_ERR_CODE = "stub_wx_pay_err_code";
        private static final String EXTRA_EXT_DATA = "stub_wx_pay_ext_data";
        private final Context context;
        private String appId;

        StubApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null && !appId.isEmpty();
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub; the real SDK checks whether WeChat is installed on the
            // device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only a pay request is handled; any other request is refused here, while the real SDK
            // hands it to WeChat.
            if (!(req instanceof PayReq) || !req.checkArgs() || appId == null) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, payErrCodeForTest);
            intent.putExtra(EXTRA_EXT_DATA, payReq.extData);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
