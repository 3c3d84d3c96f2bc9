/*
 * Browsable file grid with a breadcrumb bar and a sort button on top, and a list area with empty
 * and loading overlays below. It keeps two independent positions: photoFile for album mode and
 * file for storage mode. Every navigation (grid folder tap, breadcrumb tap, back, mode or order
 * change) updates one of them and calls loadFiles. loadFiles stops any running FileTask, redraws
 * the breadcrumb and starts a new task whose result refills the adapter; nothing loads until the
 * public init(boolean, FileShowType, File) has been called.
 */
package com.image.detect.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.adapter.FileAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.FileOrderDialog;
import com.image.detect.file.FileItem;
import com.image.detect.file.FileOrder;
import com.image.detect.file.FileShowType;
import com.image.detect.file.OrderType;
import com.image.detect.listener.OnFileOrderListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.task.FileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件浏览：相册模式按文件夹列出图片，文件模式浏览存储卡目录。
 * 上方是路径导航和排序，点文件夹进入，点文件交给 OnFileItemClickListener。
 */
public class FileView extends LinearLayout {

    /**
     * 文件模式的最上层，返回键和导航到这里为止。
     */
    private final File rootFile = Environment.getExternalStorageDirectory();

    private Context context;
    private HorizontalScrollView pathScroll;
    private LinearLayout path;
    private TextView order;
    private RecyclerView files;
    private GridLayoutManager layoutManager;
    private TextView empty;
    private ProgressView progress;
    private FileAdapter fileAdapter;
    /**
     * The one task in flight; it is replaced on each load and stopped on destroy.
     */
    private FileTask fileTask;
    private OnItemValueClickListener<FileItem> onFileItemClickListener;

    private boolean isPhoto = true;
    /**
     * Set by the public init; before that, mode and order changes only store values.
     */
    private boolean isInit;
    private FileShowType showType = FileShowType.all;
    /**
     * 相册模式当前文件夹，null 表示相册总览。
     */
    private File photoFile;
    /**
     * Storage-mode folder; it starts at rootFile and keeps its value while album mode is shown.
     */
    private File file = rootFile;
    private OrderType orderType = OrderType.desc;
    private FileOrder fileOrder = FileOrder.time;

    public FileView(Context context) {
        super(context);
        init(context);
    }

    public FileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        int padding = dp(10);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        pathScroll = new HorizontalScrollView(context);
        pathScroll.setHorizontalScrollBarEnabled(false);
        path = new LinearLayout(context);
        path.setOrientation(HORIZONTAL);
        pathScroll.addView(path, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The breadcrumb takes all the bar width the sort button leaves, and scrolls sideways when
        // it is longer.
        bar.addView(pathScroll, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        order = new TextView(context);
        order.setGravity(Gravity.CENTER);
        order.setPadding(padding, 0, padding, 0);
        order.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        order.setTextColor(MainApplication.getResColor(R.color.text));
        order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderDialog();
            }
        });
        bar.addView(order, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        FrameLayout content = new FrameLayout(context);
        files = new RecyclerView(context);
        // Starts at 4 columns; onSizeChanged resets this from the real width.
        layoutManager = new GridLayoutManager(context, 4);
        files.setLayoutManager(layoutManager);
        fileAdapter = new FileAdapter(context, new ArrayList<>());
        fileAdapter.setOnItemClickListener(new OnItemValueClickListener<FileItem>() {
            @Override
            public void onItemClick(FileItem fileItem) {
                // Folders are entered in place by changing the current mode's folder; other items
                // go to the outside listener.
                if (fileItem.fileType == FileItem.directory) {
                    if (isPhoto) {
                        photoFile = fileItem.file;
                    } else {
                        file = fileItem.file;
                    }
                    loadFiles();
                } else if (onFileItemClickListener != null) {
                    onFileItemClickListener.onItemClick(fileItem);
                }
            }
        });
        files.setAdapter(fileAdapter);
        content.addView(files, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        empty = new TextView(context);
        empty.setGravity(Gravity.CENTER);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        empty.setTextColor(MainApplication.getResColor(R.color.text));
        empty.setVisibility(GONE);
        // 点空白提示重新加载
        empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFiles();
            }
        });
        content.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progress = new ProgressView(context);
        progress.setVisibility(GONE);
        content.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Shows the default label, descending by time, before any dialog is opened.
        showOrder();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 + 0.5, giving 26.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 每列宽度按文件图标大小再留些边距
        Size iconSize = ConfigManager.getFileIconSize(context);
        // Example: a 100 px icon at density 2 gives a 132 px cell, so a 1080 px width fits 8
        // columns; a width narrower than one cell still gets 1.
        int cell = Math.max(1, iconSize.getWidth() + dp(16));
        layoutManager.setSpanCount(Math.max(1, w / cell));
    }

    public void setOnFileItemClickListener(OnItemValueClickListener<FileItem> onFileItemClickListener) {
        this.onFileItemClickListener = onFileItemClickListener;
    }

    /**
     * 设置模式、显示类型和起始文件夹后开始加载；相册模式传 null 表示相册总览，文件模式传 null 用存储卡根目录。
     */
    public void init(boolean isPhoto, FileShowType type, File file) {
        this.isPhoto = isPhoto;
        // A null type falls back to showing all.
        this.showType = type == null ? FileShowType.all : type;
        if (isPhoto) {
            photoFile = file;
        } else if (file != null) {
            this.file = file;
        }
        isInit = true;
        loadFiles();
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    /**
     * 切换相册/文件模式，各自保留所在文件夹。
     */
    public void setPhoto(boolean isPhoto) {
        // Only the flag changes; each mode's folder field is kept, so switching back returns to
        // where that mode was.
        this.isPhoto = isPhoto;
        if (isInit) {
            loadFiles();
        }
    }

    /**
     * 当前所在文件夹（相册总览时为 null）。
     */
    public File getFile() {
        return isPhoto ? photoFile : file;
    }

    /**
     * 能返回上一级时返回上一级并返回 false；已在最上层时返回 true，由页面自己退出。
     */
    public boolean canBackPress() {
        if (isPhoto) {
            if (photoFile != null) {
                // From an album folder, back goes to the album overview.
                photoFile = null;
                loadFiles();
                return false;
            }
            return true;
        }
        // Climbs one level until the path equals rootFile. A parent that is null or doesn't exist
        // also counts as the top, so the caller handles back itself.
        if (file != null && !file.getAbsolutePath().equals(rootFile.getAbsolutePath())) {
            File parent = file.getParentFile();
            if (parent != null && parent.exists()) {
                file = parent;
                loadFiles();
                return false;
            }
        }
        return true;
    }

    public void destroy() {
        if (fileTask != null) {
            // Stopping with true and dropping the reference means later destroy calls do nothing.
            fileTask.stop(true);
            fileTask = null;
        }
    }

    private void loadFiles() {
        // The previous task is stopped so its result can't overwrite the new folder's list.
        if (fileTask != null) {
            fileTask.stop(true);
        }
        showPath();
        empty.setVisibility(GONE);
        // The empty text is hidden and the spinner shown until this task's callback arrives.
        progress.showProgress(MainApplication.getResString(R.string.loading));

        // The folder passed is the current mode's one; in album mode it may be null for the
        // overview.
        fileTask = new FileTask(isPhoto ? photoFile : file, isPhoto, null, showType, orderType, fileOrder,
                new OnTaskCompleteListener<List<FileItem>>() {
                    @Override
                    public void onComplete(boolean isComplete, List<FileItem> result) {
                        // 被新的加载取代或已销毁时不再更新
                        if (!isComplete) {
                            return;
                        }
                        progress.hideProgress();
                        // A null result is shown as an empty list, and the list jumps back to the
                        // top for the new folder.
                        fileAdapter.reset(result == null ? new ArrayList<>() : result);
                        files.scrollToPosition(0);
                        // The empty text appears only after a completed load with no items.
                        if (fileAdapter.getItemCount() == 0) {
                            empty.setText(MainApplication.getResString(R.string.sd_empty));
                            empty.setVisibility(VISIBLE);
                        }
                    }
                });
        fileTask.execute();
    }

    /**
     * 路径导航：相册模式是“相册 > 文件夹”，文件模式是“存储卡 > … > 当前文件夹”。
     */
    private void showPath() {
        path.removeAllViews();
        if (isPhoto) {
            addPathItem(MainApplication.getResString(R.string.photo), null);
            if (photoFile != null) {
                addPathItem(photoFile.getName(), photoFile);
            }
        } else {
            List<File> parents = new ArrayList<>();
            File nowFile = file;
            // Collects ancestors from the current folder up to rootFile, inserting each at the
            // front so they end up top-down. With file at root/DCIM/Camera, the trail is storage,
            // DCIM, Camera.
            while (nowFile != null && !nowFile.getAbsolutePath().equals(rootFile.getAbsolutePath())) {
                parents.add(0, nowFile);
                nowFile = nowFile.getParentFile();
            }
            addPathItem(MainApplication.getResString(R.string.sdcard), rootFile);
            for (int i = 0; i < parents.size(); i++) {
                addPathItem(parents.get(i).getName(), parents.get(i));
            }
        }
        // Posted so the scroll happens after the new breadcrumb items have been laid out, keeping
        // the last segment in view.
        pathScroll.post(new Runnable() {
            @Override
            public void run() {
                pathScroll.fullScroll(FOCUS_RIGHT);
            }
        });
    }

    private void addPathItem(String name, File navFile) {
        // A separator goes before every item but the first.
        if (path.getChildCount() > 0) {
            path.addView(new FilePathView(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View nav = LayoutInflater.from(context).inflate(R.layout.item_filenav, path, false);
        TextView navText = nav.findViewById(R.id.item_filenav_text);
        navText.setText(name);
        nav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped crumb's folder replaces the current mode's folder; the album crumb
                // carries null, which returns to the overview.
                if (isPhoto) {
                    photoFile = navFile;
                } else {
                    file = navFile;
                }
                loadFiles();
            }
        });
        path.addView(nav);
    }

    private void showOrder() {
        // ↓ 降序，↑ 升序
        String txt = orderType == OrderType.desc ? "\u2193" : "\u2191";
        if (fileOrder == FileOrder.name) {
            order.setText(txt + MainApplication.getResString(R.string.file_order_name));
        } else if (fileOrder == FileOrder.type) {
            order.setText(txt + MainApplication.getResString(R.string.file_order_type));
        } else if (fileOrder == FileOrder.size) {
            order.setText(txt + MainApplication.getResString(R.string.file_order_size));
        } else {
            order.setText(txt + MainApplication.getResString(R.string.file_order_time));
        }
    }

    private void showOrderDialog() {
        Context base = context;
        // Unwraps wrapper contexts until an Activity is found, since the dialog is built from an
        // Activity; with none, tapping the sort button does nothing.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (!(base instanceof Activity)) {
            return;
        }
        FileOrderDialog fileOrderDialog = new FileOrderDialog((Activity) base);
        fileOrderDialog.setOnFileOrderListener(new OnFileOrderListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure(OrderType oType, FileOrder fOrder) {
                orderType = oType;
                fileOrder = fOrder;
                showOrder();
                // Before init, the new order only changes the label and is used by the first load.
                if (isInit) {
                    loadFiles();
                }
            }
        });
        // Opens with the current sort field passed in.
        fileOrderDialog.show(fileOrder);
    }
}
