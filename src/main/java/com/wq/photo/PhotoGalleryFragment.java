/*
 * Shows the picker's media grid, built entirely in code: a header with back, title and done
 * buttons above a RecyclerView. onViewCreated reads the device's media on a worker thread and
 * posts the sorted result back to the main thread, which fills nodes. The adapter draws nodes,
 * with an optional camera cell at position 0, and asks the host activity for the chosen set, the
 * pick config and every action. refresh and addNode are how the host and the loader redraw after
 * nodes or the chosen set change.
 */
package com.wq.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.base.GalnefenFragment;
import com.wq.photo.mode.Node;
import com.wq.photo.widget.PickConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The picker's grid of the device's pictures and/or videos (MediaStore, newest first), with a
 * camera cell first when asked for. Tapping a cell previews it (or, picking one, chooses it); the
 * corner mark chooses or drops it. Lives in MediaChoseActivity, which holds the chosen nodes.
 */
public class PhotoGalleryFragment extends GalnefenFragment {
    public static final String TAG = "PhotoGalleryFragment";

    /**
     * Matched against the lower-cased path, so "IMG.JPG" becomes "img.jpg" and matches ".jpg".
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic", ".heif"};

    /**
     * Only changed on the main thread. It is a fragment field, so it outlives a destroyed view;
     * index 0 is the newest item.
     */
    private final List<Node> nodes = new ArrayList<>();
    private GalleryAdapter adapter;
    /**
     * Null until onCreateView runs, which is why updateDone checks it.
     */
    private TextView doneBtn;

    /** Whether the file at path is a picture, judged by its name's extension. */
    public static boolean isImage(String path) {
        // A null or empty path is never a picture.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Casts without a check, so any host activity other than MediaChoseActivity throws
     * ClassCastException here.
     */
    private MediaChoseActivity host() {
        return (MediaChoseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        PickConfig config = host().getPickConfig();
        // dp rounds to the nearest pixel: 12 dp at density 2.0 gives 24.5, which becomes 24 px.
        int pad = dp(context, 12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // 0, the unset field default, falls back to dark gray, so a fully transparent color cannot
        // be picked.
        header.setBackgroundColor(config.getActionBarColor() != 0 ? config.getActionBarColor() : 0xFF333333);
        TextView back = headerText(context, "返回", pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host().popFragment();
            }
        });
        header.addView(back);
        // Any pickType other than video or both gets the picture title.
        TextView title = headerText(context, config.getPickType() == PickConfig.PICK_TYPE_VIDEO ? "视频"
                : config.getPickType() == PickConfig.PICK_TYPE_IMAGE_VIDEO ? "图片和视频" : "图片", pad);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Starts with an empty label; updateDone at the end of onCreateView fills in the count.
        doneBtn = headerText(context, "", pad);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host().finishPick(true);
            }
        });
        header.addView(doneBtn);
        root.addView(header);

        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, config.getSpanCount()));
        adapter = new GalleryAdapter();
        grid.setAdapter(adapter);
        // Height 0 with weight 1 makes the grid fill everything below the header.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateDone();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the device has no media, nodes stays empty, so the query runs again each time the
        // view is created.
        if (!nodes.isEmpty()) {
            // back from the preview: the media were read already
            return;
        }
        // The worker thread gets the application context and a pickType read up front, so it never
        // calls host() off the main thread.
        final Context appContext = getActivity().getApplicationContext();
        final int pickType = host().getPickConfig().getPickType();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Node> found = queryMedia(appContext, pickType);
                // Hands the list back to the main thread, so nodes and the adapter are touched
                // only there.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null adapter means the view was destroyed before the query finished.
                        // The result is dropped, and because nodes stays empty the next view
                        // queries again.
                        if (adapter != null) {
                            nodes.addAll(found);
                            refresh();
                        }
                    }
                });
            }
        }, "media-query").start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter tells refresh and the posted query result that no view exists.
        adapter = null;
    }

    /** Redraws the cells and the done button after the chosen nodes changed. */
    void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateDone();
        }
    }

    /** Puts a node just taken with the camera in front of the grid. */
    void addNode(Node node) {
        // Index 0 is drawn right after the camera cell, at position 1 when the camera cell is
        // shown.
        nodes.add(0, node);
        refresh();
    }

    private void updateDone() {
        if (doneBtn != null) {
            // The count comes from the host's chosen map over getMaxPickSize, for example 2 chosen
            // of 9 shows 2/9; outside multi-pick mode the maximum is 1.
            doneBtn.setText("完成(" + host().getImageChoseMap().size() + "/" + host().getPickConfig().getMaxPickSize() + ")");
        }
    }

    /** The device's pictures (pickType not video) and videos (pickType not picture), newest first. */
    static List<Node> queryMedia(Context context, int pickType) {
        // Each entry pairs a DATE_ADDED Long with its Node, so pictures and videos from two
        // separately sorted queries can be merged into one order.
        List<Object[]> dated = new ArrayList<>();
        // Both picture and both-type picks query pictures; likewise any pickType other than
        // picture queries videos.
        if (pickType != PickConfig.PICK_TYPE_VIDEO) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", dated);
        }
        if (pickType != PickConfig.PICK_TYPE_IMAGE) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", dated);
        }
        Collections.sort(dated, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                // Compares b to a, so dates 300 and 100 give 300 first. Collections.sort is
                // stable, so on equal dates pictures stay ahead of videos.
                return Long.compare((Long) b[0], (Long) a[0]);
            }
        });
        List<Node> result = new ArrayList<>();
        for (Object[] item : dated) {
            result.add((Node) item[1]);
        }
        return result;
    }

    private static void query(Context context, Uri base, String defaultMime, List<Object[]> out) {
        // This column order fixes the cursor indices 0 to 3 read below.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(base, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            // A null cursor skips the loop and adds nothing.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are dropped.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String mime = cursor.getString(2);
                // The content Uri is the collection Uri with the row's _ID appended.
                Uri uri = ContentUris.withAppendedId(base, cursor.getLong(0));
                // An empty MIME type falls back to the collection's default, image/jpeg or
                // video/mp4.
                out.add(new Object[]{cursor.getLong(3), new Node(path, uri, TextUtils.isEmpty(mime) ? defaultMime : mime)});
            }
        } catch (RuntimeException e) {
            // Rows added before the failure, such as a SecurityException without read permission,
            // stay in out, so the result can be partial or empty.
            Log.e(TAG, "media query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static TextView headerText(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    private static int dp(Context context, int value) {
        // Adding 0.5 rounds to the nearest pixel: 24 dp at density 1.5 gives 36.5, which becomes
        // 36.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A cell as tall as it is wide. */
    private static class SquareCell extends FrameLayout {
        SquareCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes each cell as tall as its grid column
            // is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Read on each call; getItemCount and onBindViewHolder both shift positions by one when
         * this is true.
         */
        private boolean hasCamera() {
            return host().getPickConfig().isNeedCamera();
        }

        @Override
        public int getItemCount() {
            return nodes.size() + (hasCamera() ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Children are added in the order image, label, check; onBindViewHolder finds them by
            // index 0, 1 and 2, so this order must not change.
            SquareCell cell = new SquareCell(context);
            int margin = dp(context, 1);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(params);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(context);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            int size = dp(context, 24);
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            // margin * 4 places the mark 4 dp from the top and end edges.
            checkParams.setMargins(0, margin * 4, margin * 4, 0);
            cell.addView(check, checkParams);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewGroup cell = (ViewGroup) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            final TextView check = (TextView) cell.getChildAt(2);
            if (hasCamera() && position == 0) {
                // A recycled cell may still have a media load pending; clearing it keeps an old
                // image out of the camera cell.
                Glide.with(PhotoGalleryFragment.this).clear(image);
                image.setImageDrawable(null);
                cell.setBackgroundColor(0xFF444444);
                label.setText(host().getPickConfig().getPickType() == PickConfig.PICK_TYPE_VIDEO ? "录像" : "拍照");
                check.setVisibility(View.GONE);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host().openCamera();
                    }
                });
                return;
            }
            // With the camera cell on, position 3 maps to nodes index 2.
            final int index = position - (hasCamera() ? 1 : 0);
            final Node node = nodes.get(index);
            cell.setBackgroundColor(0xFF222222);
            // The content Uri is preferred; a node with no Uri is loaded by its file path.
            Object source = node.getUri() != null ? node.getUri() : node.getPath();
            Glide.with(PhotoGalleryFragment.this).load(source).apply(RequestOptions.centerCropTransform()).into(image);
            label.setText(isVideo(node) ? "▶" : "");
            // Every pick mode other than MODE_MULTIP_PICK counts as a single pick, and in that
            // mode the corner mark is hidden.
            final boolean single = host().getPickConfig().getPickMode() != PickConfig.MODE_MULTIP_PICK;
            check.setVisibility(single ? View.GONE : View.VISIBLE);
            boolean chosen = host().isChosen(node);
            check.setText(chosen ? "✓" : "");
            check.setBackgroundColor(chosen ? 0xFF4CAF50 : 0x66000000);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mark toggles against the host's chosen set, checked at click time rather
                    // than from the bound value.
                    if (host().isChosen(node)) {
                        host().removeImageFromChecked(node);
                    } else {
                        host().addImageToChecked(node, node.getMimeType());
                    }
                }
            });
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (single) {
                        // The chosen map is cleared first so the new pick replaces any earlier
                        // one. The picker closes only if the host accepts the node.
                        host().getImageChoseMap().clear();
                        if (host().addImageToChecked(node, node.getMimeType())) {
                            host().finishPick(true);
                        }
                    } else {
                        // The preview gets its own copy of the list and the index within nodes,
                        // not the grid position.
                        host().showPreview(new ArrayList<>(nodes), index);
                    }
                }
            });
        }

        private boolean isVideo(Node node) {
            String mime = node.getMimeType();
            // A node with no MIME type counts as a video unless its path has a picture extension,
            // so unknown extensions show the play mark.
            return TextUtils.isEmpty(mime) ? !isImage(node.getPath()) : mime.startsWith("video/");
        }
    }
}
