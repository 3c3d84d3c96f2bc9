/*
 * Shows a paged list of apps in a RecyclerView and turns taps on its rows into actions. A screen
 * calls reset to start over, reads getPaginationRequest to build its next fetch, then hands each
 * returned batch to addItems, which appends rows and advances the page counter that the next fetch
 * reads. Each bound row shows the app's latest-version logo, name, version, size, download count
 * and summary. Its button tries a market first and falls back to a direct download, and tapping
 * the row opens the detail screen with the App object.
 */
package com.image.detect.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.AppDetailActivity;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.download.DownloadData;
import com.image.detect.download.DownloadManager;
import com.image.detect.file.FileManager;
import com.image.detect.http.UrlHandler;
import com.image.detect.http.request.PaginationRequest;
import com.image.detect.model.app.App;
import com.image.detect.view.extend.ToastDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    // Field
    private final FragmentActivity activity;
    private final UrlHandler urlHandler = new UrlHandler();
    private final DownloadManager downloadManager;
    /**
     * Rows in display order; position n binds apps.get(n), so the list must only change together
     * with a matching notify call.
     */
    private final List<App> apps = new ArrayList<>();
    /**
     * Shared with the caller: its page is the next page to request, and it is 1 right after reset.
     */
    private final PaginationRequest paginationRequest = new PaginationRequest();


    /**
     * Constructor
     */
    public AppAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.downloadManager = new DownloadManager(activity);
    }


    // Get
    public PaginationRequest getPaginationRequest() {
        return this.paginationRequest;
    }


    // Reset
    public void reset() {
        // Stamps the moment of reset into the request along with the page reset, then redraws
        // everything with notifyDataSetChanged because every row is gone.
        this.paginationRequest.time = new Date();
        this.paginationRequest.page = 1;
        this.apps.clear();
        this.notifyDataSetChanged();
    }

    // Add
    public void addItems(List<App> items) {
        // The old size is the first new position: with 20 rows shown and a batch of 10, rows 20 to
        // 29 are announced as inserted. The page moves from n to n+1 even for an empty batch,
        // which notifies a zero-length range.
        int start = this.apps.size();
        this.apps.addAll(items);
        this.paginationRequest.page++;
        this.notifyItemRangeInserted(start, items.size());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new ViewHolder(inflater.inflate(R.layout.item_app, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.init(apps.get(position));
    }


    @Override
    public int getItemCount() {
        return this.apps.size();
    }


    @Override
    public long getItemId(int postion) {
        // The id is simply the position, so it follows the slot rather than the app shown in it.
        return postion;
    }


    /**
     * Inner rather than static so its listeners can use the adapter's activity, URL handler and
     * download manager.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView icon;
        TextView name;
        TextView version;
        TextView size;
        Button download;
        TextView downloadCount;
        TextView summary;


        ViewHolder(View view) {
            super(view);

            this.view = view;

            icon = (ImageView) view.findViewById(R.id.item_app_icon);
            name = (TextView) view.findViewById(R.id.item_app_name);
            version = (TextView) view.findViewById(R.id.item_app_version);
            size = (TextView) view.findViewById(R.id.item_app_size);
            download = (Button) view.findViewById(R.id.item_app_download);
            downloadCount = (TextView) view.findViewById(R.id.item_app_download_count);
            summary = (TextView) view.findViewById(R.id.item_app_summary);
        }


        // 初始化
        void init(final App item) {
            // set logo
            Glide.with(activity)
                    .load(item.lastedVersion.AppLogo)
                    .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                    .into(icon);

            // set name、version、size、downloadCount、summary
            name.setText(item.lastedVersion.AppName);
            // Joins a leading space, the app_version resource text and VersionName with no
            // separator; the logo above loads from AppLogo with default_image as both placeholder
            // and error image.
            version.setText(" " + MainApplication.getResString(R.string.app_version) + item.lastedVersion.VersionName);
            size.setText(FileManager.getSizeString(item.lastedVersion.AppSize.doubleValue()));
            downloadCount.setText(DataConvert.convertToCount(item.DownloadCount.intValue()) + MainApplication.getResString(R.string.download));
            summary.setText(item.lastedVersion.AppSummary);

            // set button
            download.setOnClickListener(new View.OnClickListener() {
                // The market is skipped when isServerDownload is true; otherwise openMarket is
                // tried, and only a false result falls through to the network check and direct
                // download.
                @Override
                public void onClick(View v) {
                    // 市场下载
                    if (item.lastedVersion.isServerDownload || !urlHandler.openMarket(activity, item.AppPackage)) {
                        // 有网 执行下载
                        if (ConfigManager.isNetWork()) {
                            downloadManager.downloadApp(new DownloadData(item.lastedVersion.AppName, item.lastedVersion.AppFileName, item.lastedVersion.AppPath));
                        } else {
                            // 提示无网络
                            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

            // set click
            view.setOnClickListener(new View.OnClickListener() {
                // New listeners are set on every bind, each capturing that bind's item, so a
                // recycled row never acts on the app it showed before.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AppDetailActivity.class);
                    // The whole App object goes in the "app" extra, which the detail activity must
                    // read under the same key.
                    intent.putExtra("app", item);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
