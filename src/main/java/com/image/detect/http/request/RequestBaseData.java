/*
 * Declares one method that maps a long timestamp to a string key.
 */
package com.image.detect.http.request;

public interface RequestBaseData {
    String getSignKey(long timestamp);
}
