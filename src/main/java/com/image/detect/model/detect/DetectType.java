/*
 * One constant per detection kind; DetectData keeps a constant's name in its detect field,
 * defaulting to normal.
 */
package com.image.detect.model.detect;

public enum DetectType {
    normal, logo, plant, ingredient, word, people, animal, car, dish, landmark, currency, qr
}
