/*
 * Holds a path paired with an integer position, with no behaviour of its own.
 */
package com.image.detect.file;

public class FileLocation {
    public int position;
    public String path;
}
