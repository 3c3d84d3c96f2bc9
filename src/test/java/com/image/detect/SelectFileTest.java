/*
 * Drives SelectDirectoryActivity and SelectImageFileActivity over files created in external
 * storage, and checks that each finishes with RESULT_OK and the chosen absolute path in the "path"
 * extra. list() finds the RecyclerView inside the files view, and clickItem waits until a row with
 * the given name is bound before clicking it.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选择文件夹（下载对话框用）和选择图片文件，结果都是 path
 */
public class SelectFileTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Depth-first search that returns the first RecyclerView in the tree, including the view
     * itself, or null if there is none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    // 等文件列表出现名为 name 的项后点击它
    private static void clickItem(Activity activity, String name) {
        RecyclerView files = list(activity.findViewById(R.id.files));
        // A one-element array lets the lambda store the found row, since a lambda can only capture
        // effectively final locals.
        View[] item = new View[1];
        waitFor(() -> {
            // Only attached children are scanned, so a row scrolled off screen is not found; if
            // names repeat, the last match wins.
            for (int i = 0; i < files.getChildCount(); i++) {
                View child = files.getChildAt(i);
                if (name.equals(((android.widget.TextView) child.findViewById(R.id.item_file_text)).getText().toString()))
                    item[0] = child;
            }
            return item[0] != null;
        });
        item[0].performClick();
    }

    @Test
    public void folderPicked() {
        File start = new File(Environment.getExternalStorageDirectory(), "Download");
        File folder = new File(start, "Books");
        // Creates Download/Books so that the listing that starts at Download has a Books entry.
        folder.mkdirs();
        Intent intent = new Intent(app, SelectDirectoryActivity.class).putExtra("directory", start.getAbsolutePath());
        SelectDirectoryActivity activity = Robolectric.buildActivity(SelectDirectoryActivity.class, intent).setup().get();

        clickItem(activity, "Books");
        activity.findViewById(R.id.sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is the clicked folder, Books, rather than the starting Download directory.
        assertEquals(folder.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void imageFilePicked() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A four-byte file that begins with the PNG signature is enough for it to be listed
            // and picked here.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        SelectImageFileActivity activity = Robolectric.buildActivity(SelectImageFileActivity.class,
                new Intent(app, SelectImageFileActivity.class)).setup().get();

        // 切到文件模式，从存储卡根目录选图片
        activity.findViewById(R.id.file).performClick();
        clickItem(activity, "cat.png");
        // Clicking the image row finishes the page at once; no confirm button is involved.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(image.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }
}
