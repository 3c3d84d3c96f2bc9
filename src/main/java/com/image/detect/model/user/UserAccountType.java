/*
 * Lists the user account kinds, with Email as its only constant.
 */
package com.image.detect.model.user;

public enum UserAccountType {
    Email,
}
