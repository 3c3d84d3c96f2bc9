/*
 * Browses local images in two modes: photo mode lists every folder that holds MediaStore images
 * and then the images inside one chosen folder, while file mode walks the external storage tree
 * showing folders, images and other files. Every navigation goes through loadFiles, which records
 * the current folder for the active mode, asks for storage permission, rebuilds the breadcrumb bar
 * and starts a FileTask. That task runs setFiles in the background, which reads the shared search
 * text, mode and folder fields, then sorts by the saved order. The result becomes a new
 * FileAdapter for the grid, and back presses climb one level through fileUp.
 */
package com.image.detect.fragment.file;

import android.Manifest;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.image.detect.R;
import com.image.detect.adapter.FileAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.FileOrderDialog;
import com.image.detect.dialog.PermissionDialog;
import com.image.detect.file.FileItem;
import com.image.detect.file.FileManager;
import com.image.detect.file.FileOrder;
import com.image.detect.file.OrderType;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.listener.OnFileOrderListener;
import com.image.detect.view.ToastDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 图片浏览
 */
public class ImageFileFragment extends Fragment {
    /**
     * Top of file mode: the breadcrumb walk, fileUp and the root-only app folder check all stop or
     * compare at this path.
     */
    private final File rootFile = Environment.getExternalStorageDirectory();

    /**
     * Current folder in file mode; starts at the storage root.
     */
    private File defaultFile = rootFile;
    /**
     * Current folder in photo mode; null means the album list of image folders rather than one
     * folder's images.
     */
    private File defaultImageFile;
    /**
     * Name filter, matched as a case-insensitive substring; null or empty shows everything.
     */
    private String search;
    /**
     * Image extensions from R.array.image, filled in onCreateView and used by
     * FileItem.checkFileType in setFiles.
     */
    private String[] imageTypes;
    /**
     * Chooses which of the two folder fields loadFiles, FileTask, fileUp and the refresh handlers
     * use.
     */
    private boolean isPhoto = true;
    private OrderType orderType = OrderType.desc;
    private FileOrder fileOrder = FileOrder.time;

    private OnFileItemClickListener onFileItemClickListener;
    private FileAdapter fileAdapter;
    private EditText name;
    private LinearLayout path;
    private GridView fileLists;
    private RelativeLayout progressDialog,emptyDialog;
    private TextView orderTv,emptyTxt;
    private Button backUp;
    private AnimationDrawable progress;
    /**
     * Latest listing task; setFiles polls it so a cancelled or replaced load stops scanning early.
     */
    private FileTask task;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // valueOf throws on a null or unknown stored name, so each catch falls back to the field's
        // default order.
        if(isAdded()){
            try{
                orderType = OrderType.valueOf(ConfigManager.getOrderType(getActivity()));
            }catch (Throwable err){
                orderType = OrderType.desc;
            }
            try{
                fileOrder = FileOrder.valueOf(ConfigManager.getFileOrder(getActivity()));
            }catch (Throwable err){
                fileOrder = FileOrder.time;
            }
        }
        // Views and imageTypes already exist here because onCreateView runs before
        // onActivityCreated, so the first load can start.
        initOrderView();
        if(isPhoto){
            loadFiles(defaultImageFile);
        }else{
            loadFiles(defaultFile);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.imageTypes = this.getResources().getStringArray(R.array.image);

        View view = inflater.inflate(R.layout.fragment_image_file, container, false);
        progressDialog = (RelativeLayout) view.findViewById(R.id.fragment_image_file_progress_dialog);

        emptyDialog = (RelativeLayout) view.findViewById(R.id.fragment_image_file_empty_dialog);
        // Tapping the empty panel retries the current folder, which also re-requests permission
        // after a denial.
        emptyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPhoto){
                    loadFiles(defaultImageFile);
                }else{
                    loadFiles(defaultFile);
                }
            }
        });

        emptyTxt = (TextView) view.findViewById(R.id.fragment_image_file_empty_txt);

        // The spinner animation is that view's background drawable, so the layout must give it an
        // animation-list background.
        progress = (AnimationDrawable) view.findViewById(R.id.fragment_image_file_progress).getBackground();

        backUp = (Button) view.findViewById(R.id.fragment_image_file_back_up);
        orderTv = (TextView) view.findViewById(R.id.fragment_image_file_order);
        orderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current order; Sure stores both enum names so
                // onActivityCreated can restore them, then relabels and reloads.
                if (isAdded()) {
                    FileOrderDialog fileOrderDialog = new FileOrderDialog(getActivity());
                    fileOrderDialog.setOnFileOrderListener(new OnFileOrderListener() {
                        @Override
                        public void Sure(OrderType oType, FileOrder fOrder) {
                            orderType = oType;
                            fileOrder = fOrder;
                            if (isAdded()) {
                                ConfigManager.setOrderType(getActivity(), orderType.name());
                                ConfigManager.setFileOrder(getActivity(), fileOrder.name());
                            }
                            initOrderView();
                            if (isPhoto) {
                                loadFiles(defaultImageFile);
                            } else {
                                loadFiles(defaultFile);
                            }
                        }

                        @Override
                        public void Cancel() {

                        }
                    });
                    fileOrderDialog.show(fileOrder);
                }
            }
        });
        path = (LinearLayout) view.findViewById(R.id.fragment_image_file_path);
        name = (EditText) view.findViewById(R.id.fragment_image_file_name);
        // Every text change calls setSearch, which reloads the current folder with the new filter.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setSearch(charSequence == null ? null : charSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        fileLists = (GridView) view.findViewById(R.id.fragment_image_files);

        backUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUp();
            }
        });
        // Directories open in place with the filter cleared; plain files go to the registered
        // listener, if any.
        fileLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (fileAdapter != null) {
                    FileItem f = fileAdapter.getFileItem(i);
                    if (f.getFile().isDirectory()) {
                        search = null;
                        name.setText("");
                        loadFiles(f.getFile());
                    } else if (onFileItemClickListener != null) {
                        onFileItemClickListener.onItemClick(f);
                    }
                }
            }
        });
        // Pauses image loading while the grid scrolls and while it flings.
        fileLists.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page-view tracking is paired with onPageEnd in onPause; any error is ignored so
        // analytics cannot break the lifecycle.
        try{
            MobclickAgent.onPageStart(this.getClass().getName());
        }catch(Throwable err){

        }
    }

    @Override
    public void onPause() {
        try{
            MobclickAgent.onPageEnd(this.getClass().getName());
        }catch(Throwable err){

        }
        super.onPause();
    }

    /**
     * Shows an arrow for direction plus the sort label, for example descending by name gives "↓"
     * followed by the name string; any order other than name, type or size is labelled as time.
     */
    private void initOrderView(){
        String txt;
        if(orderType == OrderType.desc)
            txt = "\u2193";
        else
            txt = "\u2191";

        if(fileOrder == FileOrder.name){
            orderTv.setText(txt + getActivity().getString(R.string.file_order_name));
        }else if(fileOrder == FileOrder.type){
            orderTv.setText(txt + getActivity().getString(R.string.file_order_type));
        }else if(fileOrder == FileOrder.size){
            orderTv.setText(txt + getActivity().getString(R.string.file_order_size));
        }else{
            orderTv.setText(txt + getActivity().getString(R.string.file_order_time));
        }
    }

    /**
     * Stores the filter and reloads the active mode's current folder.
     */
    private void setSearch(String search){
        this.search = search;
        if(isPhoto){
            loadFiles(defaultImageFile);
        }else{
            loadFiles(defaultFile);
        }
    }

    /**
     * Only stores the mode and start folder and clears the filter; it loads nothing, so it suits
     * use before the view exists, where onActivityCreated does the first load.
     */
    public void setFile(boolean isPhoto, File f){
        this.isPhoto = isPhoto;
        if(isPhoto){
            defaultImageFile = f;
        }else{
            this.defaultFile = f;
        }
        this.search = null;
    }

    /**
     * Needs onCreateView to have run, since both the panel and the animation come from the
     * inflated layout.
     */
    public void showProgress(){
        progressDialog.setVisibility(View.VISIBLE);
        progress.start();
    }

    public void hideProgress(){
        progressDialog.setVisibility(View.GONE);
        progress.stop();
    }

    public boolean isPhoto(){
        return isPhoto;
    }
    /**
     * Switches mode and reloads that mode's remembered folder with an empty filter; it touches the
     * name field, so the view must already exist.
     */
    public void setPhoto(boolean isPhoto){
        this.isPhoto = isPhoto;
        if (isPhoto) {
            search = null;
            name.setText("");
            loadFiles(defaultImageFile);
        }else{
            search = null;
            name.setText("");
            loadFiles(defaultFile);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops setFiles at its next poll and skips onPostExecute, which AsyncTask
        // does not call for cancelled tasks.
        if(task != null) {
            task.cancel(true);
            task = null;
        }
        super.onDestroy();
    }

    /**
     * Does nothing while detached. The folder is stored before the permission request because the
     * grant callback and FileTask read the field rather than f.
     */
    private void loadFiles(final File f){
        if(isAdded()){
            if(isPhoto){
                defaultImageFile = f;
            }else{
                defaultFile = f;
            }
            // Asks for read and write storage permission; the grant callback does the listing and
            // the denial callback explains why nothing is shown.
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Storage permission are allowed.
                            if(isAdded()) {
                                // Clears any spinner, stops the previous task and empties the old
                                // adapter before the new listing begins.
                                hideProgress();
                                if (task != null)
                                    task.cancel(true);
                                if (fileAdapter != null)
                                    fileAdapter.clear();
                                // Breadcrumbs use the same item layout and width; each tap clears
                                // the filter and loads the tapped folder.
                                path.removeAllViews();
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                // Photo mode has at most two crumbs: the album list, and the open
                                // folder when one is set.
                                if (isPhoto) {
                                    View navRoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_filenav, null);
                                    TextView photo = (TextView) navRoot.findViewById(R.id.item_filenav_text);
                                    photo.setText(getString(R.string.photo));
                                    navRoot.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            search = null;
                                            name.setText("");
                                            // Loading null returns to the list of image folders.
                                            loadFiles(null);
                                        }
                                    });
                                    path.addView(navRoot, params);

                                    if(defaultImageFile != null){
                                        View nav = LayoutInflater.from(getActivity()).inflate(R.layout.item_filenav, null);
                                        TextView navText = (TextView) nav.findViewById(R.id.item_filenav_text);
                                        navText.setText(defaultImageFile.getName());
                                        // The tag carries the folder so the shared click handler
                                        // can reload it.
                                        nav.setTag(defaultImageFile);
                                        nav.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                search = null;
                                                name.setText("");
                                                loadFiles((File) view.getTag());
                                            }
                                        });
                                        path.addView(nav, params);
                                    }

                                } else {
                                    View navRoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_filenav, null);
                                    TextView navRootText = (TextView) navRoot.findViewById(R.id.item_filenav_text);
                                    navRootText.setText(getActivity().getString(R.string.sdcard));
                                    navRoot.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            search = null;
                                            name.setText("");
                                            loadFiles(rootFile);
                                        }
                                    });
                                    path.addView(navRoot, params);

                                    // Walks up from the current folder, inserting each name at
                                    // index 1 so crumbs read root to leaf; with
                                    // /storage/emulated/0/DCIM/Camera under root
                                    // /storage/emulated/0 it adds Camera then DCIM, giving sdcard,
                                    // DCIM, Camera.
                                    File nowFile = defaultFile;
                                    while (nowFile != null && nowFile.getAbsolutePath() != null && !nowFile.getAbsolutePath().equals(rootFile.getAbsolutePath())) {
                                        View nav = LayoutInflater.from(getActivity()).inflate(R.layout.item_filenav, null);
                                        TextView navText = (TextView) nav.findViewById(R.id.item_filenav_text);
                                        navText.setText(nowFile.getName());
                                        nav.setTag(nowFile);
                                        nav.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                search = null;
                                                name.setText("");
                                                loadFiles((File) view.getTag());
                                            }
                                        });
                                        path.addView(nav, 1, params);
                                        nowFile = nowFile.getParentFile();
                                    }
                                }
                                // Lists only when external storage is mounted; otherwise the empty
                                // panel shows the missing-storage text.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    if (task != null)
                                        task.cancel(true);
                                    showProgress();
                                    task = new FileTask();
                                    // A fresh cached thread pool is passed instead of AsyncTask's
                                    // default serial executor.
                                    task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
                                } else {
                                    emptyTxt.setText(getString(R.string.sd_empty));
                                    emptyDialog.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                            if (isAdded()) {
                                // A permanent denial gets a dialog whose Sure button opens the
                                // app's permission settings; an ordinary denial gets a short
                                // toast.
                                if (AndPermission.hasAlwaysDeniedPermission(ImageFileFragment.this, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    if(!getActivity().isFinishing()) {
                                        PermissionDialog permissionDialog = new PermissionDialog(getActivity(), getString(R.string.permission_file_title), getString(R.string.permission_file));
                                        permissionDialog.setOnDialogListener(new OnDialogListener() {
                                            @Override
                                            public void Sure() {
                                                if (isAdded()) {
                                                    AndPermission.with(ImageFileFragment.this).runtime().setting().start();
                                                }
                                            }

                                            @Override
                                            public void Cancel() {

                                            }
                                        });
                                        permissionDialog.show();
                                    }
                                } else {
                                    ToastDialog.show(getActivity(), getString(R.string.permission_file), Toast.LENGTH_SHORT);
                                }
                                // Either way the empty panel explains the missing permission, and
                                // tapping it retries.
                                emptyTxt.setText(getString(R.string.permission_file));
                                emptyDialog.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Builds the listing off the main thread and hands it to the grid.
     */
    class FileTask extends AsyncTask<Void, Integer, List<FileItem>> {
        @Override
        protected List<FileItem> doInBackground(Void... arg0) {

            List<FileItem> fileItems;
            // Reads the mode when the task runs, so the folder listed is whatever loadFiles stored
            // last.
            if (isPhoto) {
                fileItems = setFiles(defaultImageFile);
            } else {
                fileItems = setFiles(defaultFile);
            }
            return fileItems;
        }

        @Override
        protected void onPostExecute(List<FileItem> result) {
            // Skips view work if the fragment was detached while the task ran.
            if(isAdded()) {
                // setFiles always returns a list, so each finished load replaces the adapter, even
                // with an empty one.
                if (result != null) {
                    fileAdapter = new FileAdapter(getActivity(), result);
                    fileLists.setAdapter(fileAdapter);
                }
                // No items shows the panel with the tap-to-refresh text.
                if (fileAdapter != null && fileAdapter.getCount() > 0) {
                    emptyDialog.setVisibility(View.GONE);
                } else {
                    emptyTxt.setText(getString(R.string.click_refresh));
                    emptyDialog.setVisibility(View.VISIBLE);
                }
                hideProgress();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds the items for one folder, or the album list in photo mode with no folder, applies the
     * saved sort, and puts the app's own root folder first when found. Runs on the task thread.
     */
    private List<FileItem> setFiles(File file){
        List<FileItem> fileItems = new ArrayList<>();

        FileItem appRootFile = null;
        if(isAdded()) {
            try {
                // The filter is read once so a keystroke mid-scan cannot change matching part way
                // through.
                String searchName = search;
                // Album list: every image row in MediaStore is grouped by its parent folder's
                // absolute path, one item per folder.
                if (isPhoto && defaultImageFile == null) {
                    String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                    Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    if (null != cursor) {
                        int fileColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String path;
                        Map<String, FileItem> fileItemMap = new HashMap<>();
                        // Stops early when the task field is cleared or cancelled by a newer load
                        // or by onDestroy.
                        while (cursor.moveToNext() && task != null && !task.isCancelled()) {
                            path = cursor.getString(fileColumn);
                            if (!(TextUtils.isEmpty(path))) {
                                File image = new File(path);
                                File parentFile = image.getParentFile();
                                if (parentFile != null) {
                                    // In the album list the filter matches the folder name, not
                                    // image names.
                                    if (TextUtils.isEmpty(searchName) || parentFile.getName().toLowerCase().contains(searchName.toLowerCase())) {
                                        if (fileItemMap.containsKey(parentFile.getAbsolutePath())) {
                                            FileItem existingItem = fileItemMap.get(parentFile.getAbsolutePath());
                                            if (existingItem != null) {
                                                // The icon tracks the newest image, with ties going
                                                // to the later row; the count adds one per image row
                                                // seen.
                                                if (existingItem.getLastDate() <= image.lastModified()) {
                                                    existingItem.setIconPath(path);
                                                    existingItem.setLastDate(image.lastModified());
                                                }
                                                existingItem.setCount(existingItem.getCount() + 1);
                                            }
                                        } else {
                                            FileItem fileItem = new FileItem(getActivity(), parentFile);
                                            fileItem.setIconRes(R.drawable.filetype_image);
                                            fileItem.setIconPath(path);
                                            fileItem.setLastDate(image.lastModified());
                                            // The tip counts every entry in the folder, not only
                                            // images; an unreadable folder gets an empty tip.
                                            if (parentFile.list() != null) {
                                                fileItem.setTip("(" + parentFile.list().length + ")");
                                            } else {
                                                fileItem.setTip("");
                                            }

                                            fileItemMap.put(parentFile.getAbsolutePath(), fileItem);
                                            fileItem.setCount(1);
                                            // Only the first app root folder met is set aside; it
                                            // is skipped from sorting and added at the front
                                            // later.
                                            if (appRootFile == null && FileManager.isAppRoot(parentFile)) {
                                                appRootFile = fileItem;
                                            } else {
                                                fileItems.add(fileItem);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        cursor.close();
                    }
                } else if (file != null && file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null) {

                        boolean isRoot = false;
                        // The app root folder is only lifted out when listing the storage root
                        // itself.
                        if (file.isDirectory() && !TextUtils.isEmpty(file.getAbsolutePath()) && file.getAbsolutePath().equals(rootFile.getAbsolutePath())) {
                            isRoot = true;
                        }
                        for (int i = 0; i < files.length && task != null && !task.isCancelled(); i++) {
                            // Image files matching the filter appear in both modes, with their own
                            // path as icon and their size as tip.
                            if (files[i].isFile() && FileItem.checkFileType(files[i].getName(), imageTypes)) {
                                if (TextUtils.isEmpty(searchName) || files[i].getName().toLowerCase().contains(searchName.toLowerCase())) {
                                    FileItem fileItem = new FileItem(getActivity(), files[i]);
                                    fileItem.setIconPath(files[i].getAbsolutePath());
                                    fileItem.setLastDate(files[i].lastModified());
                                    fileItem.setTip(FileManager.getSizeString(files[i].length()));
                                    fileItems.add(fileItem);
                                }
                            } else if (!isPhoto) {
                                if (TextUtils.isEmpty(searchName) || files[i].getName().toLowerCase().contains(searchName.toLowerCase())) {
                                    FileItem fileItem = new FileItem(getActivity(), files[i]);
                                    fileItem.setLastDate(files[i].lastModified());
                                    if (files[i].isFile()) {
                                        fileItem.setTip(FileManager.getSizeString(files[i].length()));
                                    } else if (files[i].list() != null) {
                                        fileItem.setTip("(" + files[i].list().length + ")");
                                    } else {
                                        fileItem.setTip("");
                                    }

                                    if (isRoot && appRootFile == null && FileManager.isAppRoot(files[i])) {
                                        appRootFile = fileItem;
                                    } else {
                                        fileItems.add(fileItem);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable err) {

            }
        }

        // Sorts by the chosen field and direction first, then puts the set-aside app root at index
        // 0 so it stays on top.
        FileManager.orderFile(fileItems,orderType,fileOrder);
        if(appRootFile != null){
            fileItems.add(0,appRootFile);
        }
        return fileItems;
    }

    /**
     * Receives taps on non-directory items from the grid.
     */
    public void setOnFileItemClickListener(OnFileItemClickListener onFileItemClickListener){
        this.onFileItemClickListener = onFileItemClickListener;
    }

    /**
     * Returns true when it navigated or cleared the filter, so callers can treat back as handled.
     */
    private boolean fileUp(){
        if(isPhoto){
            // In photo mode back returns to the album list from a folder or from a filtered view,
            // and does nothing at the unfiltered album list.
            if (defaultImageFile != null || !(TextUtils.isEmpty(search))){
                search = null;
                name.setText("");
                loadFiles(null);
                return true;
            }else{
                return false;
            }
        }else{
            if (defaultFile != null && defaultFile.getAbsolutePath() != null){
                // Below the root it opens the parent, but only if that parent exists.
                if(!defaultFile.getAbsolutePath().equals(rootFile.getAbsolutePath())) {
                    if(defaultFile.getParentFile() != null && defaultFile.getParentFile().exists()) {
                        search = null;
                        name.setText("");
                        loadFiles(defaultFile.getParentFile());
                        return true;
                    }else{
                        return false;
                    }
                }else{
                    // At the root, back clears an active filter and reloads; with no filter it
                    // reports unhandled.
                    if (!(TextUtils.isEmpty(search))){
                        search = null;
                        name.setText("");
                        loadFiles(defaultFile);
                        return true;
                    }else{
                        return false;
                    }
                }
            }else{
                return false;
            }
        }
    }
    /**
     * Implemented by the host to act on a chosen file.
     */
    public interface OnFileItemClickListener{
        void onItemClick(FileItem fileItem);
    }

    /**
     * Meant to be called by the host activity on back; false when detached or when already at the
     * top level.
     */
    public boolean onBackPressed(){
        if(isAdded()){
            return fileUp();
        }else{
            return false;
        }
    }
}
