/*
 * Serializable holder for a liked state and a like count.
 */
package com.image.detect.http.response;

import java.io.Serializable;

public class LikedResponse implements Serializable {

    public boolean isLiked;
    public int likedCount;
}
