// 代替友盟分享的易信回调页基类 YXCallbackActivity（com.umeng.socialize.activity）：收到易信的返回后关闭
package com.umeng.socialize.activity;

import android.app.Activity;
import android.os.Bundle;

public class YXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
