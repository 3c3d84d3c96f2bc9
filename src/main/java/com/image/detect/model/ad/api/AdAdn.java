/*
 * Ad network identifiers; AdSlot compares their name() strings with its Adn field.
 */
package com.image.detect.model.ad.api;

public enum AdAdn {
    Ks,
    Gdt,
    Sigmob,
    Hw,
    Honor,
    Um
}
