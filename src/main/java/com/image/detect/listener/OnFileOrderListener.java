/*
 * Callback for a sort choice: onSure passes direction and key, and onCancel reports cancellation.
 */
package com.image.detect.listener;

import com.image.detect.file.FileOrder;
import com.image.detect.file.OrderType;

public interface OnFileOrderListener {
    void onCancel();
    void onSure(OrderType orderType, FileOrder fileOrder);
}
