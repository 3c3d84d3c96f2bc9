/*
 * Plain holder pairing a weather string with an integer people count.
 */
package com.image.detect.http.response;

public class CorrectionResponse {
    public String weather;
    public int people;
}
