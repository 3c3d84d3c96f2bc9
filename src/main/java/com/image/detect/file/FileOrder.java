/*
 * Sort keys for file lists, passed with OrderType to FileManager.orderFile.
 */
package com.image.detect.file;

public enum FileOrder {
    time,
    size,
    name,
    type,
}
