package com.image.detect.douyinapi;

public class OAuthTokenData
{
     public String access_token;//string	token的唯一标识
     public String description;//string	接口调用结果的说明
     public int error_code;//返回值说明
     public long expires_in;//int	access_token的有效期，单位为秒
     public String open_id;//string	用户在当前开发者账号下的唯一标识
     public String refresh_token;//string	刷新token的凭证，用于刷新access_token。如果刷新token和access_token一起过期，开发者可以重新发起授权请求获取
}
