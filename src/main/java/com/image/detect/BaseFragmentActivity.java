package com.image.detect;

/**
 * 含 Fragment 页面的基类（文件选择、支付结果）：模板方法、皮肤、软键盘和字体都与 BaseActivity 相同
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
