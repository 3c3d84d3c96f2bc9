package com.image.detect.douyinapi;

public interface OAuthListener
{
     /**
      * 抖音OAuth验证成功
      * @param authCode - 授权码
      */
     void onSuccess(String authCode);

     /**
      * 抖音OAuth验证失败
      * @param message - 返回信息
      */
     void onFailed(String message);
}
