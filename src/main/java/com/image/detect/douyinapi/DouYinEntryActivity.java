/*
 * Receives the callback intent from the Douyin open SDK. onCreate passes the launching intent to
 * the SDK handler, which calls back onResp or onErrorIntent on this activity. Authorization
 * outcomes are forwarded to the shared OperatorInfo singleton, as success with the auth code or as
 * failure with a message, and the activity then finishes.
 */
package com.image.detect.douyinapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.model.OperatorInfo;

public class DouYinEntryActivity extends AppCompatActivity implements IApiEventHandler
{
     private final OperatorInfo operatorInfo = OperatorInfo.getInstance();

     @Override
     protected void onCreate(Bundle savedInstanceState)
     {
          super.onCreate(savedInstanceState);

          DouYinOpenApiFactory.create(this).handleIntent(getIntent(), this);
     }

     @Override
     public void onReq(BaseReq baseReq)
     {

     }

     @Override
     public void onResp(BaseResp baseResp)
     {
          // Only responses of type 2 are handled, and they are cast to Authorization.Response. Any
          // other type leaves the activity open.
          if (baseResp.getType() == 2)
          {
               Authorization.Response response = (Authorization.Response) baseResp;
               if (baseResp.isSuccess())
               {
                    operatorInfo.OAuthSuccess(response.authCode);
               }
               else
               {
                    operatorInfo.OAuthFailed(baseResp.errorMsg);
               }

               finish();//关闭授权界面
          }
     }

     @Override
     public void onErrorIntent(Intent intent)
     {
          // If the SDK cannot read the intent, the generic server_error text is reported as the
          // failure, so the OAuth waiter still gets a result.
          operatorInfo.OAuthFailed(MainApplication.getResString(R.string.server_error));
          finish();
     }
}
