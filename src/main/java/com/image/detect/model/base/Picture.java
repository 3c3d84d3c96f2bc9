/*
 * Serializable holder for a single picture URL.
 */
package com.image.detect.model.base;

import java.io.Serializable;

public class Picture implements Serializable {
    public String PictureUrl;
}
