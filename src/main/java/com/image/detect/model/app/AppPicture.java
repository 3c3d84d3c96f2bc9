/*
 * Serializable holder for one picture URL, listed in AppVersion.pictures.
 */
package com.image.detect.model.app;

import java.io.Serializable;

public class AppPicture implements Serializable {
    public String PictureUrl;
}
