package com.image.detect.listener;

import com.image.detect.file.FileUri;

import java.util.List;

/**
 * The onPicture overloads split a single FileUri from a multi-pick list.
 */
public interface OnPictureListener {

    /**
     * 获取一张图片
     *
     * @param data 数据
     */
    void onPicture(FileUri data);

    /**
     * 获取多张图片
     *
     * @param list 数据
     */
    void onPicture(List<FileUri> list);
}
