package com.wq.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.helper.DocumentsHelper;
import com.wq.photo.mode.Node;
import com.wq.photo.widget.PickConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The picture/video picker opened by PickConfig.Builder.build(). It holds the chosen nodes (starting
 * with the config's paths) while PhotoGalleryFragment shows the device's media and
 * ImagePreviewFragemnt pages through them. Leaving by "done" answers RESULT_OK with the chosen nodes
 * as the ParcelableArrayList extra "data"; leaving by back cancels. In direct preview it shows only
 * the preview of the config's paths and answers RESULT_OK with the nodes left when some were deleted.
 */
public class MediaChoseActivity extends GalnefenActivity {
    private static final String TAG = "MediaChoseActivity";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_RECORD_VIDEO = 2;

    private PickConfig config;
    private final ArrayList<Node> chosen = new ArrayList<>();
    private boolean changed;
    private int containerId;
    private PhotoGalleryFragment gallery;
    private File photoFile;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PickConfig) getIntent().getSerializableExtra(PickConfig.EXTRA_PICK_CONFIG);
        if (config == null) {
            config = new PickConfig();
        }
        ArrayList<Node> saved = savedInstanceState == null ? null : savedInstanceState.<Node>getParcelableArrayList("chosen");
        chosen.addAll(saved != null ? saved : config.getPaths());
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        if (config.getStatusBarColor() != 0 && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.getStatusBarColor());
        }
        // The fragments sit right in the content frame, whose id stays the same when the activity is recreated.
        containerId = android.R.id.content;

        if (savedInstanceState != null) {
            // the fragments come back by themselves
            gallery = (PhotoGalleryFragment) getSupportFragmentManager().findFragmentByTag(PhotoGalleryFragment.TAG);
            return;
        }
        Fragment first;
        if (config.isDirectPreview()) {
            first = ImagePreviewFragemnt.newInstance(config.getPaths(), config.getPosition(), config.getPickType(),
                    new ArrayList<>(config.getPaths()), config.getPosition(), true);
        } else {
            gallery = new PhotoGalleryFragment();
            first = gallery;
        }
        getSupportFragmentManager().beginTransaction()
                .add(containerId, first, gallery != null ? PhotoGalleryFragment.TAG : ImagePreviewFragemnt.TAG).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("chosen", chosen);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
            outState.putParcelable("photoUri", photoUri);
        }
    }

    public PickConfig getPickConfig() {
        return config;
    }

    public boolean getDeleteEnable() {
        return config.isDeleteEnable();
    }

    /** The chosen nodes, in choosing order. */
    public ArrayList<Node> getImageChoseMap() {
        return chosen;
    }

    boolean isChosen(Node node) {
        return indexOf(node) >= 0;
    }

    private int indexOf(Node node) {
        for (int i = 0; i < chosen.size(); i++) {
            if (TextUtils.equals(chosen.get(i).getPath(), node.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Chooses node (mimeType tells a picture from a video). Refused with a toast when the most
     * allowed are chosen, or when pictures and videos would be mixed without isMixChoose.
     */
    public boolean addImageToChecked(Node node, String mimeType) {
        if (node == null) {
            return false;
        }
        if (isChosen(node)) {
            return true;
        }
        if (chosen.size() >= config.getMaxPickSize()) {
            Toast.makeText(this, "最多选择" + config.getMaxPickSize() + "个", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!config.isMixChoose() && !chosen.isEmpty()
                && isVideo(chosen.get(0).getMimeType(), chosen.get(0).getPath()) != isVideo(mimeType, node.getPath())) {
            Toast.makeText(this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
            return false;
        }
        chosen.add(node);
        onChosenChanged();
        return true;
    }

    public void removeImageFromChecked(Node node) {
        if (node == null) {
            return;
        }
        Iterator<Node> iterator = chosen.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getPath(), node.getPath())) {
                iterator.remove();
            }
        }
        onChosenChanged();
    }

    private void onChosenChanged() {
        changed = true;
        if (gallery != null) {
            gallery.refresh();
        }
    }

    private static boolean isVideo(String mimeType, String path) {
        return TextUtils.isEmpty(mimeType) ? !PhotoGalleryFragment.isImage(path) : mimeType.startsWith("video/");
    }

    /** Pages through nodes from position, over the grid. */
    void showPreview(List<Node> nodes, int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, ImagePreviewFragemnt.newInstance(chosen, 0, config.getPickType(), nodes, position, false))
                .addToBackStack(ImagePreviewFragemnt.TAG)
                .commit();
    }

    /** Back from the preview to the grid, or out of the picker from its first page. */
    public void popFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishPick(config.isDirectPreview() && changed);
        }
    }

    @Override
    public void onBackPressed() {
        popFragment();
    }

    void finishPick(boolean ok) {
        if (ok) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("data", chosen);
            if (Intent.ACTION_GET_CONTENT.equals(getIntent().getAction()) && !chosen.isEmpty()) {
                // opened to answer GET_CONTENT: the caller reads the first chosen file from the data uri
                data.setData(Uri.fromFile(new File(chosen.get(0).getPath())));
            }
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The camera cell: records a video (pickType video) or takes a photo. */
    void openCamera() {
        if (config.getPickType() == PickConfig.PICK_TYPE_VIDEO) {
            Intent intent = new Intent(this, YFRecordingVideoActivity.class);
            intent.putExtra("recordtTime", config.getRecordTime());
            startActivityForResult(intent, REQUEST_RECORD_VIDEO);
            return;
        }
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        photoUri = DocumentsHelper.getImgCaptureUrl(this, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        DocumentsHelper.addUriPermission(intent);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (android.content.ActivityNotFoundException e) {
            Log.d(TAG, "no camera app");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Node node = null;
        if (requestCode == REQUEST_CAMERA && photoFile != null && photoFile.exists()) {
            node = new Node(photoFile.getAbsolutePath(), photoUri, "image/jpeg");
        } else if (requestCode == REQUEST_RECORD_VIDEO && data != null && data.getStringExtra("videoPath") != null) {
            node = new Node(data.getStringExtra("videoPath"), null, "video/mp4");
        }
        if (node == null) {
            return;
        }
        if (gallery != null) {
            gallery.addNode(node);
        }
        if (addImageToChecked(node, node.getMimeType()) && config.getPickMode() != PickConfig.MODE_MULTIP_PICK) {
            finishPick(true);
        }
    }
}
