/*
 * Collects the app's file helpers: fixed extension tables, lazily built cache folders under the
 * app cache, and content-resolver lookups for MIME type and display name. It also builds view and
 * create-document intents, deletes files on the thread pool, and turns download headers or URLs
 * into file names. Other helpers format byte sizes, pick a free "name(n).ext" name, and sort
 * FileItem lists. Temporary camera captures go into the Cameras folder under Temp, and
 * deleteTempUri maps this app's file-provider URIs back to files in that folder.
 */
package com.image.detect.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResultLauncher;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.download.DownloadData;
import com.image.detect.task.ThreadUtils;
import com.image.detect.validation.Validation;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileManager {

    // 文件类型（小写后缀），FileItem.checkFileType 按顺序匹配
    public static final String[] image = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    public static final String[] video = {".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".rmvb"};
    public static final String[] audio = {".mp3", ".wav", ".amr", ".aac", ".m4a", ".ogg", ".flac", ".wma"};
    public static final String[] apk = {".apk"};
    public static final String[] html = {".html", ".htm"};
    public static final String[] text = {".txt", ".log"};
    public static final String[] pdf = {".pdf"};
    public static final String[] ppt = {".ppt", ".pptx"};
    public static final String[] word = {".doc", ".docx"};
    public static final String[] excel = {".xls", ".xlsx"};
    public static final String[] compress = {".zip", ".rar", ".7z", ".tar", ".gz"};

    // 应用根目录：拍的照片存在这里（应用专属外部目录，不需要存储权限）
    public static final File appRoot = new File(MainApplication.getApplication().getExternalFilesDir(null) != null
            ? MainApplication.getApplication().getExternalFilesDir(null) : MainApplication.getApplication().getFilesDir(), "ImageDetect");

    /**
     * Each folder is built on first request and cached in these fields; only the File object is
     * created, the folder on disk is not, so callers use createDirectory before writing.
     */
    private static File tempDirectroy;
    private static File imageDirectroy;
    private static File cameraDirectroy;
    private static File cropDirectroy;

    /**
     * Uses the external cache only while external storage reports MEDIA_MOUNTED, otherwise the
     * internal cache, so the Temp and Images folders follow whichever was chosen on their first
     * call.
     */
    public static File getCachedDirectory() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? MainApplication.getApplication().getExternalCacheDir() : MainApplication.getApplication().getCacheDir();
    }
    public static File getTempDirectroy() {
        if (tempDirectroy == null)
            tempDirectroy = new File(getCachedDirectory(), "Temp");
        return tempDirectroy;
    }
    public static File getImageDirectroy() {
        if (imageDirectroy == null)
            imageDirectroy = new File(getCachedDirectory(), "Images");
        return imageDirectroy;
    }
    /**
     * Cameras and Crops sit inside Temp, so both inherit the cache root chosen when Temp was first
     * built.
     */
    public static File getCameraDirectroy() {
        if (cameraDirectroy == null)
            cameraDirectroy = new File(getTempDirectroy(), "Cameras");
        return cameraDirectroy;
    }
    public static File getCropDirectroy() {
        if (cropDirectroy == null)
            cropDirectroy = new File(getTempDirectroy(), "Crops");
        return cropDirectroy;
    }

    /**
     * The resolver may return null when it has no type for the URI; callers get that null
     * unchanged.
     */
    public static String getFileMimeType(Uri uri){
        ContentResolver cR = MainApplication.getContent();
        return cR.getType(uri);
    }
    public static boolean isAPK(Uri uri){
        String type = FileManager.getFileMimeType(uri);
        return "application/vnd.android.package-archive".equals(type);
    }
    /**
     * Starts a viewer for the URI with read permission granted, returning true only when an
     * activity was found and started.
     */
    public static boolean openFile(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = FileManager.getFileMimeType(uri);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking for a handler first avoids ActivityNotFoundException;
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and any throw ends in
            // false.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable ex) {

        }
        return false;
    }
    public static void createDownloadApp(ActivityResultLauncher<Intent> registerForActivityResult, DownloadData downloadData) {
        createDownloadDocument(registerForActivityResult, downloadData, "application/vnd.android.package-archive");
    }
    /**
     * Suggests downloadData.name as the new file's title and opens the picker at the primary
     * storage Downloads folder.
     */
    public static void createDownloadDocument(ActivityResultLauncher<Intent> registerForActivityResult, DownloadData downloadData, String fileType) {
        createDocument(registerForActivityResult, downloadData.name, fileType, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownloads"));
    }
    /**
     * The chosen document URI comes back through the launcher's registered callback, not from this
     * method.
     */
    public static void createDocument(ActivityResultLauncher<Intent> registerForActivityResult, String fileName, String fileType, Uri initialPickerUri) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(fileType);
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        // EXTRA_INITIAL_URI exists only from Android O, so older systems open the picker at its
        // default place.
        if (initialPickerUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialPickerUri);
        registerForActivityResult.launch(intent);
    }

    /**
     * Returns true when the folder already exists; otherwise it returns the mkdirs result, which
     * is false if a plain file already occupies the path.
     */
    public static boolean createDirectory(File file) {
        try {
            if (file.exists() && file.isDirectory())
                return true;
            return file.mkdirs();
        } catch (Throwable ex) {
            return false;
        }
    }
    /**
     * Deletion runs on the thread pool, so the file may still exist when this returns, and a
     * failure is silently dropped.
     */
    public static void deleteFile(final File file) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    file.delete();
                } catch (Throwable ex) {
                }
            }
        });
    }
    /**
     * Takes only the URI's path part as a local file path, whatever the scheme; a blank path
     * deletes nothing.
     */
    public static void deleteUri(Uri uri) {
        String path = uri.getPath();
        if (!Validation.isBlank(path))
            deleteFile(new File(path));
    }

    /**
     * A file URI is deleted by its path; for this app's file-provider URIs under CacheCamera or
     * ExternalCacheCamera the text after the prefix is used as a file name inside the camera
     * folder, and other URIs are left untouched.
     */
    public static void deleteTempUri(Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            deleteUri(uri);
            return;
        }

        String uriString = uri.toString();
        String appCacheCameraString = "content://com.image.detect.app.fileprovider" + "/CacheCamera/";
        if (uriString.startsWith(appCacheCameraString)) {
            deleteFile(new File(getCameraDirectroy(), uriString.substring(appCacheCameraString.length())));
            return;
        }
        String appExternalCacheCameraString = "content://com.image.detect.app.fileprovider" + "/ExternalCacheCamera/";
        if (uriString.startsWith(appExternalCacheCameraString)) {
            deleteFile(new File(getCameraDirectroy(), uriString.substring(appExternalCacheCameraString.length())));
        }
    }
    /**
     * Picks the largest unit below the next 1024 step and formats with up to two decimals,
     * trailing zeros dropped: 1536 gives 1536/1024 = 1.5, so "1.5KB"; 1048576 gives "1MB"; 1000
     * stays "1000B".
     */
    public static String getSizeString(double size) {
        // Zero returns "0M" at once, before any unit is chosen.
        if (size == 0) return "0M";
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format(size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format(size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format(size / 1048576) + "MB";
        } else if (size < 1099511627776L) {
            fileSizeString = df.format(size / 1073741824) + "GB";
        } else {
            fileSizeString = df.format(size / 1099511627776L) + "TB";
        }
        return fileSizeString;
    }
    public static String getFileNameByDisposition(String contentDisposition) {
        if (Validation.isBlank(contentDisposition))
            return null;
        // Matches both filename= and filename*=, skips an optional charset'lang' prefix and an
        // opening quote, and captures up to a quote, semicolon or newline; for example
        // filename*=UTF-8''report%20v2.txt captures report%20v2.txt, which decodes to "report
        // v2.txt".
        Pattern p = Pattern.compile("filename\\s*\\*?\\s*=(?:[\\w-]+'[^']*')?['\"]?([^'\";\n]+)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(contentDisposition);
        if (m.find()) {
            String result = m.group(1).trim();
            if (Validation.isBlank(result))
                return null;
            try {
                // URLDecoder also turns '+' into a space; if decoding throws, the raw captured
                // text is kept.
                result = URLDecoder.decode(result, "UTF-8");
            } catch (Throwable ex) {
            }
            return result;
        }
        return null;
    }

    /**
     * Takes the text after the last '/', drops any query: "/dir/a%20b.jpg?x=1" gives "a%20b.jpg",
     * decoded to "a b.jpg"; no slash, or a trailing slash, gives null.
     */
    public static String getFileNameByUrl(String url) {
        if (Validation.isBlank(url))
            return null;
        url = url.trim();
        int index = url.lastIndexOf("/");
        if (index >= 0) {
            String fileName = url.substring(index + 1).trim();
            int pi = fileName.indexOf("?");
            if (pi >= 0) {
                fileName = fileName.substring(0, pi).trim();
            }
            if (Validation.isBlank(fileName))
                return null;
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (Throwable ex) {
            }
            return fileName;
        }
        return null;
    }

    /**
     * Compares absolute paths as strings, so a different path leading to the same folder does not
     * count.
     */
    public static boolean isAppRoot(File file) {
        return file != null && file.getAbsolutePath().equals(appRoot.getAbsolutePath());
    }

    // 显示名：应用根目录显示应用名
    public static String getFileAlias(File file) {
        return isAppRoot(file) ? MainApplication.getResString(R.string.app_name) : file.getName();
    }

    /**
     * Asks the resolver for DISPLAY_NAME; try-with-resources closes the cursor and accepts a null
     * one.
     */
    public static String getFileName(Uri uri) {
        try (Cursor cursor = MainApplication.getContent().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Throwable ex) {
        }
        // Reached when the query fails or returns no row, so the last path segment serves as the
        // name.
        return uri.getLastPathSegment();
    }

    // 目录中已有同名文件时改为 name(1).ext、name(2).ext …
    public static String getAbsentFileName(String directory, String fileName) {
        // Requiring dot > 0 keeps a name that starts with its only dot, like ".nomedia", whole as
        // the base with no extension, giving ".nomedia(1)".
        int dot = fileName.lastIndexOf('.');
        String name = dot > 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot > 0 ? fileName.substring(dot) : "";
        String result = fileName;
        // Counts up from 1 until a free name is found, so with a.jpg and a(1).jpg present the
        // result is a(2).jpg.
        for (int i = 1; new File(directory, result).exists(); i++) {
            result = name + "(" + i + ")" + ext;
        }
        return result;
    }

    /**
     * Sorts the list in place; size reads file.length() at compare time, type breaks ties by
     * case-insensitive alias, and any other order value, null included, sorts by lastDate.
     */
    public static void orderFile(List<FileItem> fileItems, OrderType orderType, FileOrder fileOrder) {
        Comparator<FileItem> comparator;
        if (fileOrder == FileOrder.size) {
            comparator = Comparator.comparingLong(item -> item.file.length());
        } else if (fileOrder == FileOrder.name) {
            comparator = Comparator.comparing(item -> item.alias, String.CASE_INSENSITIVE_ORDER);
        } else if (fileOrder == FileOrder.type) {
            comparator = Comparator.<FileItem>comparingInt(item -> item.fileType).thenComparing(item -> item.alias, String.CASE_INSENSITIVE_ORDER);
        } else {
            comparator = Comparator.comparingLong(item -> item.lastDate);
        }
        // reversed() flips the whole comparator, so in descending type order the alias tie-break
        // runs Z to A too.
        Collections.sort(fileItems, orderType == OrderType.desc ? comparator.reversed() : comparator);
    }
}
