// 代替友盟分享的钉钉回调页基类 DingCallBack（com.umeng.socialize.media）：收到钉钉的返回后关闭
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
