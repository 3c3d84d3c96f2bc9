/*
 * Two-constant enum, From and To, for tagging feedback.
 */
package com.image.detect.model.app;

public enum FeedbackType {
    From, To
}
