package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;

import com.wq.photo.MediaChoseActivity;
import com.wq.photo.mode.Node;
import com.yalantis.ucrop.UCrop;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How the picture picker (MediaChoseActivity) runs. Builder.build() opens it for result under
 * request code 10607; it answers RESULT_OK with the chosen nodes as the ParcelableArrayList extra
 * "data". With setDirectPreview(true) it only pages through the given paths from setPosition
 * (deleting when allowed) and answers with the nodes left.
 */
public class PickConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String EXTRA_PICK_CONFIG = "extra_pick_config";
    public static final int PICK_REQUEST_CODE = 10607;

    /** Several pictures up to maxPickSize; any other mode picks exactly one. */
    public static final int MODE_MULTIP_PICK = 2;

    /** pickType: pictures, videos, or both. */
    public static final int PICK_TYPE_IMAGE = 1;
    public static final int PICK_TYPE_VIDEO = 2;
    public static final int PICK_TYPE_IMAGE_VIDEO = 8;

    private int spanCount = 3;
    private int pickMode = MODE_MULTIP_PICK;
    private int pickType = PICK_TYPE_IMAGE;
    private int maxPickSize = 9;
    private boolean needCamera = true;
    private boolean mixChoose = false;
    private int actionBarColor;
    private int statusBarColor;
    private boolean directPreview = false;
    private ArrayList<Node> paths = new ArrayList<>();
    private int position;
    private boolean deleteEnable = true;
    private int recordTime;

    public int getSpanCount() {
        return spanCount;
    }

    public int getPickMode() {
        return pickMode;
    }

    public int getPickType() {
        return pickType;
    }

    public int getMaxPickSize() {
        return pickMode == MODE_MULTIP_PICK ? maxPickSize : 1;
    }

    public boolean isNeedCamera() {
        return needCamera;
    }

    public boolean isMixChoose() {
        return mixChoose;
    }

    public int getActionBarColor() {
        return actionBarColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isDirectPreview() {
        return directPreview;
    }

    public ArrayList<Node> getPaths() {
        return paths;
    }

    public int getPosition() {
        return position;
    }

    public boolean isDeleteEnable() {
        return deleteEnable;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public static class Builder {
        private final Activity activity;
        private final PickConfig config = new PickConfig();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Cropping is not offered by this picker (every caller turns it off). */
        public Builder isneedcrop(boolean needCrop) {
            return this;
        }

        /** See isneedcrop. */
        public Builder isSqureCrop(boolean squareCrop) {
            return this;
        }

        /** See isneedcrop. */
        public Builder setUropOptions(UCrop.Options options) {
            return this;
        }

        public Builder actionBarcolor(int color) {
            config.actionBarColor = color;
            return this;
        }

        public Builder statusBarcolor(int color) {
            config.statusBarColor = color;
            return this;
        }

        /** First grid cell takes a photo (a video for pickType video). */
        public Builder isneedcamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder maxPickSize(int size) {
            config.maxPickSize = Math.max(1, size);
            return this;
        }

        public Builder spanCount(int count) {
            config.spanCount = Math.max(1, count);
            return this;
        }

        public Builder pickMode(int mode) {
            config.pickMode = mode;
            return this;
        }

        public Builder pickType(int type) {
            config.pickType = type;
            return this;
        }

        /** With pickType both: pictures and videos may be chosen together. */
        public Builder isMixChoose(boolean mix) {
            config.mixChoose = mix;
            return this;
        }

        public Builder setDirectPreview(boolean directPreview) {
            config.directPreview = directPreview;
            return this;
        }

        /** Already chosen nodes (picking) or the nodes to page through (direct preview). */
        public Builder setPaths(ArrayList<Node> paths) {
            config.paths = paths == null ? new ArrayList<Node>() : new ArrayList<>(paths);
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDeleteEnable(boolean deleteEnable) {
            config.deleteEnable = deleteEnable;
            return this;
        }

        /** Longest video the camera cell records, in seconds. */
        public Builder setRecordTime(int seconds) {
            config.recordTime = seconds;
            return this;
        }

        public PickConfig build() {
            Intent intent = new Intent(activity, MediaChoseActivity.class);
            intent.putExtra(EXTRA_PICK_CONFIG, config);
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            return config;
        }
    }
}
