/*
 * Shows media files as Leanback cards with a cover thumbnail, a title made of the name and time
 * range, a play icon for videos and, in selection mode, a checkbox and mask. Binding tags each
 * card view with its FileItemData so unbinding can read it back. The selectionMode flag is fixed
 * at construction and decides what a click does: it toggles the item's checked state and reports
 * it as a selection, or it reports a plain click.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;

import java.io.File;

public final class FileItemPresenter extends Presenter {

    private Context context;

    /**
     * May be null; both callbacks are guarded by a null check in the click handler.
     */
    FileItemListener listener;

    /**
     * Drives checkbox visibility, the mask rule and which listener callback a click fires.
     */
    boolean selectionMode = false;

    public FileItemPresenter(Context context, boolean selectionMode, FileItemListener listener) {
        this.context = context;
        this.selectionMode = selectionMode;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null root means the XML root's layout_* attributes are not applied
        // against the parent.
        View layout = inflater.inflate(R.layout.layout_selectable_file_item, null);

        return new FileItemViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        if (viewHolder instanceof FileItemViewHolder) {
            final FileItemData fileItem = (FileItemData) item;

            // The tag is read back in onUnbindViewHolder to re-sync the checkbox and mask.
            viewHolder.view.setTag(fileItem);

            // For example, name "cam1", start "10:00" and end "10:05" give "cam1 10:00-10:05".
            String title = fileItem.displayName.get() + " "
                    + fileItem.getStartTimeText() + "-" + fileItem.getEndTimeText();

            FileItemViewHolder holder = (FileItemViewHolder) viewHolder;
            holder.titleView.setText(title);

            // 加载封面
            File file = new File(fileItem.filePath.get());
            ImageView coverImage = holder.coverImage;
            // The override size is the ImageView's width and height at bind time.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(coverImage.getWidth(), coverImage.getHeight());
            Glide.with(context).load(file).apply(options).into(coverImage);

            // 是否为视频
            holder.playIcon.setVisibility(fileItem.isVideo() ? View.VISIBLE : View.GONE);

            // 多选相关
            holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(fileItem.checked.get());
            // The mask is shown only when in selection mode and the item is checked.
            holder.maskView.setVisibility(!selectionMode || !fileItem.checked.get() ? View.GONE : View.VISIBLE);

            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        // The toggle starts from the checkbox's current state. Checkbox, mask and
                        // item are all set to the new value before the listener runs, so the
                        // listener sees it; unchecked becomes checked with the mask visible.
                        boolean checked = ((FileItemViewHolder) viewHolder).checkBox.isChecked();
                        ((FileItemViewHolder) viewHolder).checkBox.setChecked(!checked);
                        ((FileItemViewHolder) viewHolder).maskView.setVisibility(!checked ? View.VISIBLE : View.GONE);
                        fileItem.setChecked(!checked);
                        if (listener != null) {
                            listener.onItemSelected(fileItem);
                        }
                    } else {
                        ((FileItemViewHolder) viewHolder).maskView.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onItemClicked(fileItem);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        if (viewHolder instanceof FileItemViewHolder) {
            // Null if the view was never bound, since the tag is set only in onBindViewHolder.
            FileItemData fileItem = (FileItemData) viewHolder.view.getTag();
            if (fileItem != null) {
                FileItemViewHolder holder = (FileItemViewHolder) viewHolder;
                // Uses the same rule as binding: mask visible only when in selection mode and the
                // item is checked.
                holder.checkBox.setChecked(fileItem.checked.get());
                holder.maskView.setVisibility(selectionMode && fileItem.checked.get() ? View.VISIBLE : View.GONE);
            }

            ((FileItemViewHolder) viewHolder).titleView.setText(null);
        }
    }

    /**
     * Looks up the child views once so each bind reuses them.
     */
    final static class FileItemViewHolder extends ViewHolder {
        CheckBox checkBox;
        ImageView coverImage;
        ImageView playIcon;
        ImageView maskView;
        TextView titleView;

        public FileItemViewHolder(View view) {
            super(view);

            checkBox = view.findViewById(R.id.cb_check);
            coverImage = view.findViewById(R.id.iv_cover);
            playIcon = view.findViewById(R.id.iv_play);
            maskView = view.findViewById(R.id.iv_mask);
            titleView = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * onItemSelected fires on toggles in selection mode; onItemClicked fires otherwise.
     */
    interface FileItemListener {
        void onItemSelected(FileItemData fileItem);

        void onItemClicked(FileItemData fileItem);
    }
}
