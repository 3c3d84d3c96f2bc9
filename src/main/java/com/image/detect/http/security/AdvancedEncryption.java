/*
 * Computes hex MD5 digests, and builds request signatures as the MD5 of a sign key with a fixed
 * suffix appended.
 */
package com.image.detect.http.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 请求签名和MD5
 */
public class AdvancedEncryption {
    // 签名附加串（服务端以同样方式计算签名）
    private static final String signSuffix = "-ImageDetect";

    // 生成请求签名：签名键加附加串后取MD5
    public static String encrypt(String signKey) {
        return getMd5(signKey + signSuffix);
    }

    // MD5（UTF-8），返回32位小写十六进制，失败时返回空串
    public static String getMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each byte unsigned, so %02x always gives two digits, for
                // example -1 becomes ff, and 16 digest bytes give 32 characters. Null text is
                // hashed as an empty string.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
