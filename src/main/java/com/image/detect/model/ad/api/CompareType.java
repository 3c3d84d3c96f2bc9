/*
 * Operators for Conditional.Compare, matched there by comparing name() strings.
 */
package com.image.detect.model.ad.api;

public enum CompareType {
    Equal,
    NotEqual,
    Greater,
    Less,
    In,
    NotIn
}
