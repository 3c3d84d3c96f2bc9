/*
 * Wraps a File with a type code, default icon and display fields for a file list. The constructor
 * classifies the file once, and the other fields are set later by the code that builds the list.
 */
package com.image.detect.file;

import com.image.detect.R;

import java.io.File;

public class FileItem {
    public static final int directory = 1;
    public static final int image = 2;
    public static final int video = 3;
    public static final int audio = 4;
    public static final int apk = 5;
    public static final int html = 6;
    public static final int text = 7;
    public static final int pdf = 8;
    public static final int ppt = 9;
    public static final int word = 10;
    public static final int excel = 11;
    public static final int compress = 12;
    public static final int other = 13;

    public File file;
    public File iconFile;
    public int fileType;
    public int iconRes;
    public String alias;
    public String tip = "";
    /**
     * -1 means no count has been set. FileTask sets it to the number of images grouped under a
     * folder.
     */
    public int count = -1;
    public long lastDate;

    public FileItem(File file) {
        this.file = file;

        // Branch order decides the type. A directory wins before any extension test, and the first
        // extension list that matches stops the chain. A name that matches two lists takes the
        // earlier one.
        if (file.isDirectory()) {
            iconRes = R.drawable.filetype_folder;
            fileType = directory;
        } else if (checkFileType(file.getName(), FileManager.image)) {
            iconRes = R.drawable.filetype_image;
            // Only images use their own file as the icon source. The other types rely on the
            // drawable alone.
            iconFile = file;
            fileType = image;
        } else if (checkFileType(file.getName(), FileManager.video)) {
            iconRes = R.drawable.filetype_video;
            fileType = video;
        } else if (checkFileType(file.getName(), FileManager.audio)) {
            iconRes = R.drawable.filetype_audio;
            fileType = audio;
        } else if (checkFileType(file.getName(), FileManager.apk)) {
            iconRes = R.drawable.filetype_apk;
            fileType = apk;
        } else if (checkFileType(file.getName(), FileManager.html)) {
            iconRes = R.drawable.filetype_html;
            fileType = html;
        } else if (checkFileType(file.getName(), FileManager.text)) {
            iconRes = R.drawable.filetype_txt;
            fileType = text;
        } else if (checkFileType(file.getName(), FileManager.pdf)) {
            iconRes = R.drawable.filetype_pdf;
            fileType = pdf;
        } else if (checkFileType(file.getName(), FileManager.ppt)) {
            iconRes = R.drawable.filetype_ppt;
            fileType = ppt;
        } else if (checkFileType(file.getName(), FileManager.word)) {
            iconRes = R.drawable.filetype_word;
            fileType = word;
        } else if (checkFileType(file.getName(), FileManager.excel)) {
            iconRes = R.drawable.filetype_excel;
            fileType = excel;
        } else if (checkFileType(file.getName(), FileManager.compress)) {
            iconRes = R.drawable.filetype_compress;
            fileType = compress;
        } else {
            iconRes = R.drawable.filetype_others;
            fileType = other;
        }

        alias = FileManager.getFileAlias(file);
    }

    /**
     * Lowercases the file name and tests it as a suffix against each entry. An entry holding an
     * uppercase letter can never match, and an empty array returns false. Example: "Photo.JPG"
     * becomes "photo.jpg", which matches ".jpg".
     */
    public static boolean checkFileType(String fileName, String[] types) {
        for (String type : types)
            if (fileName.toLowerCase().endsWith(type))
                return true;

        return false;
    }
}
