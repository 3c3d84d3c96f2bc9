/*
 * Shows what personal information the app holds: the logged-in operator's account fields and the
 * saved device identifiers, each in its own text view. A blank value shows a placeholder string
 * instead.
 */
package com.image.detect;

import android.view.View;
import android.widget.TextView;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.Operator;
import com.image.detect.validation.Validation;

/**
 * 个人信息收集清单：显示应用保存的账号信息和设备标识（设置页 conceal_collect 打开）
 */
public class CollectActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // With no logged-in operator, the account fields keep their layout text; the device
        // identifiers are shown either way.
        Operator operator = operatorInfo.getOperator();
        if (operator != null) {
            showValue(R.id.account_txt, operator.Account);
            showValue(R.id.nick_txt, operator.UserNick);
            showValue(R.id.name_txt, operator.UserName);
            showValue(R.id.mobile_txt, operator.Mobile);
            showValue(R.id.email_txt, operator.Email);
        }

        // 设备标识：只显示已保存的值，这里不再读取设备
        showValue(R.id.device_id_txt, ConfigManager.getDeviceId());
        showValue(R.id.android_id_txt, ConfigManager.getAndroidId());
        showValue(R.id.oa_id_txt, ConfigManager.getOaId());
        showValue(R.id.imei_txt, ConfigManager.getImei());
        showValue(R.id.imsi_txt, ConfigManager.getImsi());
    }

    private void showValue(int id, String value) {
        TextView view = findViewById(id);
        // Blank values are replaced by the collect_none string, so no field is left empty.
        view.setText(Validation.isBlank(value) ? MainApplication.getResString(R.string.collect_none) : value);
    }
}
