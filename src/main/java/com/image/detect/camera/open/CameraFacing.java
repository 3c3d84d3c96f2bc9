package com.image.detect.camera.open;

/**
 * Represents the physical camera on the device to use.
 */
public enum  CameraFacing {
    /**
     * Declaration order fixes ordinal(), with BACK as 0 and FRONT as 1.
     */
    BACK, // Facing away from the user
    FRONT // Facing toward the user
}
