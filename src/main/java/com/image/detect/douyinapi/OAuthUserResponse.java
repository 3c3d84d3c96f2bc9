/*
 * Wrapper whose data field holds the parsed OAuth user payload.
 */
package com.image.detect.douyinapi;

public class OAuthUserResponse
{
     public OAuthUserData data;
}
