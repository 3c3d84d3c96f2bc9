/*
 * Wrapper whose data field holds the parsed OAuth token payload.
 */
package com.image.detect.douyinapi;

public class OAuthTokenResponse
{
     public OAuthTokenData data;
}
