/*
 * Shows the outcome of a WeChat Pay request on a result screen. initView builds the layout and
 * points both buttons at finish; initData creates the IWXAPI and hands it the launching intent,
 * which calls back into onResp on this activity. onNewIntent sends later intents through the same
 * api object. onResp writes to msgTv, so initView must have run before any intent is handled. On
 * success onResp also stores the order id and asks OperatorInfo to refresh the VIP state.
 */
package com.image.detect.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.image.detect.BaseFragmentActivity;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.json.JsonManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat payment result through IWXAPIEventHandler and shows it.
 */
public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    /**
     * Set in initData; onNewIntent relies on it already being set.
     */
    private IWXAPI api;

    /**
     * Shared instance whose VIP state is refreshed after a successful payment.
     */
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    private AdaptiveTextView msgTv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_wx_result);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Does the same as the back button: either one just closes the screen.
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msgTv = (AdaptiveTextView) findViewById(R.id.msg);

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the callback intent and dispatches its content to onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; this screen only reacts to responses.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 0 means success: the VIP state is refreshed and the screen closes. -2 means the user
        // cancelled.
        if (baseResp.errCode == 0) {
            String success = MainApplication.getResString(R.string.pay_success);
            msgTv.setText(success);
            ToastDialog.show(success, Toast.LENGTH_SHORT);
            // extData 带回下单时的 PayData，保存订单号并刷新VIP
            PayData payData = baseResp instanceof PayResp ? JsonManager.fromJson(((PayResp) baseResp).extData, PayData.class) : null;
            // When the response is not a PayResp, or extData gives no order id, nothing is stored
            // or refreshed, yet the screen still shows success and closes.
            if (payData != null && !Validation.isBlank(payData.orderId)) {
                ConfigManager.setWxOrderId(payData.orderId);
                operatorInfo.refreshWxVip(true, payData.orderId);
            }
            finish();
        } else if (baseResp.errCode == -2) {
            String cancel = MainApplication.getResString(R.string.pay_cancel);
            msgTv.setText(cancel);
            ToastDialog.show(cancel, Toast.LENGTH_SHORT);
            finish();
        } else {
            // Any other code keeps the screen open. It shows errStr, or the generic pay_error text
            // when errStr is blank.
            String msg = Validation.isBlank(baseResp.errStr) ? MainApplication.getResString(R.string.pay_error) : baseResp.errStr;
            msgTv.setText(msg);
            ToastDialog.show(msg, Toast.LENGTH_SHORT);
        }
    }
}
