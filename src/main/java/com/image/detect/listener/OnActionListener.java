/*
 * Callback with no arguments, for signalling that an action happened.
 */
package com.image.detect.listener;

public interface OnActionListener {

    void onAction();
}
