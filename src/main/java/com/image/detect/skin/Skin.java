/*
 * Plain holder pairing a stored row id with a background color; id and bg are public and can be
 * written directly.
 */
package com.image.detect.skin;

/**
 * 皮肤（背景颜色），id 为数据库的 rowid
 */
public class Skin {
    public long id;
    public int bg;

    public Skin(long id, int bg) {
        this.id = id;
        this.bg = bg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBg() {
        return bg;
    }
}
