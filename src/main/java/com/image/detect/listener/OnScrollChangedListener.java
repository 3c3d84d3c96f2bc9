/*
 * Receives the new horizontal and vertical scroll offsets.
 */
package com.image.detect.listener;

public interface OnScrollChangedListener {

    void onScrollChanged(int scrollX, int scrollY);
}
