/*
 * Adds no behavior and inherits all handling from Umeng's YXCallbackActivity.
 */
package com.image.detect.yxapi;

import com.umeng.socialize.activity.YXCallbackActivity;

public class YXEntryActivity extends YXCallbackActivity {
}
