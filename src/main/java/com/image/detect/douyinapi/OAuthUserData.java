package com.image.detect.douyinapi;

public class OAuthUserData
{
     public String avatar;//string	用户头像 可以不要，需要申请权限
     public String city;//string	用户所在城市  可以不要，需要申请权限
     public String country;//string	用户所在国家  可以不要，需要申请权限
     public String description;//string	描述信息
     public int gender;//int	用户性别 可以不要，需要申请权限
     public int error_code;//接口错误码，0表示成功，其他表示错误，参考通用错误码
     public String nickname;//string	用户昵称 可以不要，需要申请权限
     public String open_id;//string	用户在当前开发者账号下的唯一标识
     public String province;//string	用户所在省份 可以不要，需要申请权限
}
