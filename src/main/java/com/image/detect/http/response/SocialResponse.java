/*
 * Serializable share and comment counts, with the liked sub-object created up front so it is never
 * null after construction.
 */
package com.image.detect.http.response;

import java.io.Serializable;

public class SocialResponse implements Serializable {

    public LikedResponse likedResponse = new LikedResponse();

    public int shareCount;
    public int commentCount;
}
