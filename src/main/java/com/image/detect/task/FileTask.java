/*
 * Builds the sorted list of FileItems for one screen on a ThreadTask, then hands it to a listener
 * in onComplete. In photo mode with no folder, it queries MediaStore for images and groups them by
 * parent folder. Otherwise it lists the given folder, filtering each entry by search text and show
 * type. An app-root folder may be pulled out and placed first, after the other entries are sorted.
 */
package com.image.detect.task;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.file.FileItem;
import com.image.detect.file.FileManager;
import com.image.detect.file.FileOrder;
import com.image.detect.file.FileShowType;
import com.image.detect.file.OrderType;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.validation.Validation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileTask extends ThreadTask<List<FileItem>> {
    private final File file;
    private final FileShowType type;
    private final String search;
    private final OrderType orderType;
    private final FileOrder fileOrder;
    /**
     * Computed once so that blank and null searches both skip name filtering.
     */
    private final boolean isSearchEmpty;
    private final boolean isPhoto;
    private final OnTaskCompleteListener<List<FileItem>> onTaskCompleteListener;

    public FileTask(File file, boolean isPhoto, String search, FileShowType type,
                    OrderType orderType, FileOrder fileOrder, OnTaskCompleteListener<List<FileItem>> onTaskCompleteListener) {
        this.file = file;
        this.isPhoto = isPhoto;
        isSearchEmpty = Validation.isBlank(search);
        // Lowercased only when non-blank, which keeps toLowerCase off a null search. Names are
        // lowercased before contains, so matching ignores case.
        this.search = isSearchEmpty ? search : search.toLowerCase();
        this.type = type;
        this.orderType = orderType;
        this.fileOrder = fileOrder;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected List<FileItem> done() {
        List<FileItem> fileItemList = new ArrayList<>();
        FileItem root = null;

        // Photo mode without a folder: each image row from MediaStore is folded into one FileItem
        // per parent directory.
        if (isPhoto && file == null) {
            String[] columns = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID
            };
            String selection = null;
            String[] selectionArgs = null;
            // Reads external media when storage state is "mounted", otherwise internal media. No
            // selection is applied, so every image row is read.
            Cursor cursor = MainApplication.getContent().query(
                    "mounted".equals(Environment.getExternalStorageState())
                            ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    columns, selection, selectionArgs, null
            );

            if (cursor != null) {
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                Map<String, FileItem> fileItems = new HashMap<>();

                // Stops early once the task is no longer in the foreground, and the partial result
                // is still sorted and returned.
                while (cursor.moveToNext() && isForeground()) {
                    String path = cursor.getString(pathColumn);
                    if (Validation.isBlank(path))
                        continue;

                    File imageFile = new File(path);
                    if (!imageFile.exists())
                        continue;

                    File parent = imageFile.getParentFile();
                    // The search filters on the folder name, not on image names.
                    if (parent != null && (isSearchEmpty || parent.getName().toLowerCase().contains(search))) {
                        // The map keys on absolute path, so images from the same folder update one
                        // item instead of adding duplicates.
                        FileItem fileItem = fileItems.get(parent.getAbsolutePath());
                        if (fileItem == null) {
                            fileItem = new FileItem(parent);
                            fileItem.iconRes = R.drawable.filetype_image;
                            fileItem.iconFile = imageFile;
                            fileItem.lastDate = imageFile.lastModified();

                            String[] list = parent.list();
                            // The tip counts every entry in the folder, while count counts only
                            // the images seen in the cursor.
                            fileItem.tip = list == null ? "" : "(" + list.length + ")";
                            fileItem.count = 1;
                            // Only the first app-root folder is held back as root. It is placed
                            // first later and skips sorting.
                            if (root == null && FileManager.isAppRoot(parent))
                                root = fileItem;
                            else
                                fileItemList.add(fileItem);

                            fileItems.put(parent.getAbsolutePath(), fileItem);
                        } else {
                            long lastModified = imageFile.lastModified();
                            // Using <= lets a later row with an equal time replace the cover.
                            // Example: images modified at 100 then 200 leave iconFile on the
                            // second, with lastDate 200 and count 2.
                            if (fileItem.lastDate <= lastModified) {
                                fileItem.iconFile = imageFile;
                                fileItem.lastDate = lastModified;
                            }
                            fileItem.count += 1;
                        }
                    }
                }

                cursor.close();
            }
        } else if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // True only when listing the external storage root itself. The app-root promotion
                // below happens only there.
                boolean isRoot = file.isDirectory() && file.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath());
                boolean isFile = !isPhoto;

                for (int i = 0; i < files.length && isForeground(); i++) {
                    File file = files[i];
                    // Anything that is not a regular file counts as a directory here.
                    boolean isDir = !file.isFile();

                    if (!(isSearchEmpty || file.getName().toLowerCase().contains(search)))
                        continue;

                    // In photo mode only plain files are listed; otherwise the show type filters the entries
                    if (isPhoto && !isDir || isFile && (type == FileShowType.all
                            || (type == FileShowType.file && !isDir)
                            || (type == FileShowType.directory && isDir))) {
                        FileItem fileItem = new FileItem(file);
                        // In photo mode, plain files that did not classify as images are dropped.
                        if (!isFile && fileItem.fileType != FileItem.image)
                            continue;

                        fileItem.lastDate = file.lastModified();
                        // Files show their size, and directories show their entry count, or an
                        // empty tip when list() returns null.
                        if (!isDir)
                            fileItem.tip = FileManager.getSizeString(file.length());
                        else {
                            String[] list = file.list();
                            fileItem.tip = list == null ? "" : "(" + list.length + ")";
                        }

                        // The item goes to root only when listing the storage root, no root is
                        // held yet, and the entry is an app-root directory. Otherwise it joins the
                        // sorted list.
                        if (!isRoot || !(root == null && isDir && FileManager.isAppRoot(file)))
                            fileItemList.add(fileItem);
                        else
                            root = fileItem;
                    }
                }
            }
        }

        // Sorting happens before root is inserted, so root always stays at index 0.
        FileManager.orderFile(fileItemList, orderType, fileOrder);
        if (root != null)
            fileItemList.add(0, root);

        return fileItemList;
    }

    @Override
    protected void onComplete(boolean isForeground, List<FileItem> result) {
        onTaskCompleteListener.onComplete(isForeground, result);
    }
}
