/*
 * Listing filter choices: every entry, only plain files, or only directories.
 */
package com.image.detect.file;

public enum  FileShowType {
    all,
    file,
    directory
}
