/*
 * Shows a list of FileItem entries as rows inflated from item_file and passes row taps to an
 * optional listener. The adapter keeps the list it is given by reference. clear empties that list
 * in place, reset swaps in a new list, and addTopItem inserts at index 0; each one then calls the
 * matching notify method so the RecyclerView redraws. The icon size is read from ConfigManager
 * once, at construction, and is applied to every row as it is bound.
 */
package com.image.detect.adapter;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.file.FileItem;
import com.image.detect.listener.OnItemValueClickListener;

import java.util.List;

/**
 * 用于显示文件列表的适配器。
 */

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {


    private final Context context;

    /**
     * Not copied, so clear and addTopItem change the caller's list, which must therefore be
     * mutable.
     */
    private List<FileItem> files;

    /**
     * The field is final and holds an immutable Size, so later changes to the configured icon size
     * do not reach this adapter.
     */
    private final Size iconSize;

    /**
     * May be null; each row click checks it before calling.
     */
    private OnItemValueClickListener<FileItem> onItemClickListener;

    public FileAdapter(Context context, List<FileItem> files) {
        this.context = context;
        this.files = files;
        this.iconSize = ConfigManager.getFileIconSize(this.context);
    }

    /**
     * 清除文件列表。
     */
    public void clear() {
        files.clear();
        notifyDataSetChanged();
    }

    /**
     * 重置文件列表。
     */
    public void reset(List<FileItem> items) {
        // Replaces the reference, so later clear and addTopItem calls act on items and no longer
        // on the list passed to the constructor.
        files = items;
        notifyDataSetChanged();
    }

    /**
     * 添加一个文件到列表顶部。
     */
    public void addTopItem(FileItem fileItem) {
        files.add(0, fileItem);
        // Inserting at index 0 moves every existing row down one position, and notifyItemInserted
        // updates only that change instead of rebinding the whole list.
        notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemValueClickListener<FileItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.init(files.get(position));
    }

    /**
     * 获取指定位置的文件项目。
     */
    public FileItem getFileItem(int position) {
        return files.get(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after addTopItem the same FileItem reports an id one
        // higher than before.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView icon;
        TextView text;
        TextView tip;
        TextView alias;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            this.icon = itemView.findViewById(R.id.item_file_icon);
            this.text = itemView.findViewById(R.id.item_file_text);
            this.tip = itemView.findViewById(R.id.item_file_tip);
            this.alias = itemView.findViewById(R.id.item_file_alias);
        }

        /**
         * Layout params are written only when the size differs, so a recycled holder that already
         * has the right size is not laid out again.
         */
        void init(FileItem item) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            if (params.width != iconSize.getWidth() || params.height != iconSize.getHeight()) {
                params.width = iconSize.getWidth();
                params.height = iconSize.getHeight();
                icon.setLayoutParams(params);
            }
            // With no iconFile the resource itself is loaded; with one, iconRes is shown while
            // loading and if loading fails. Both paths turn off animation and disk caching.
            if (item.iconFile == null) {
                Glide.with(context).load(item.iconRes).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
            } else {
                Glide.with(context).load(item.iconFile).apply(new RequestOptions().dontAnimate().placeholder(item.iconRes).error(item.iconRes).diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
            }
            text.setText(item.file.getName());
            // A negative count means no count is shown: count -1 shows tip, while count 5 shows
            // "(5)".
            tip.setText(item.count < 0 ? item.tip : ("(" + item.count + ")"));
            alias.setText(item.alias);
            // A new listener is set on each bind and captures this item, so a recycled row reports
            // the item it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }



}
