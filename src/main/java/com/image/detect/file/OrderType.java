/*
 * Sort direction, ascending or descending, used together with FileOrder.
 */
package com.image.detect.file;

public enum OrderType {
    asc,
    desc
}
