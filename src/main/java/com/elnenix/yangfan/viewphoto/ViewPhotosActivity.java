/*
 * Full-screen swipeable gallery. The intent supplies a URL list and a starting index, and
 * SimplePagerAdapter shows each URL in a zoomable PhotoView loaded by Glide; tapping an image
 * closes the screen. onImgPageSelected keeps imageUrl, the index label and the view-original
 * button in step with the current page. Saving is a chain: permission, savePhotoToSDCard picks a
 * target, downloadOnly fetches the image into Glide's cache in the background, saveLocalFile
 * copies it to the target, and each stage reports a message code handled in handleActMessage.
 */
package com.elnenix.yangfan.viewphoto;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.UrlUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 图片集浏览类.
 */
public class ViewPhotosActivity extends BaseActivity {
    // 查看图片详情界面传递的参数
    public static final String KEY_IMAGE_LIST = "photos_list";
    /**
     * Read with a default of 0; an index past the end of the list is clamped to the last image in
     * initData.
     */
    public static final String KEY_IMAGE_SELECT_INDEX = "photos_select_index";

    private ViewPages mViewPager = null;

    private RelativeLayout rootViewContainer = null;
    // 检查图片界面 "1/1" 索引
    private TextView indexTxt = null;
    private TextView saveTxt = null;
    private TextView viewOriTxt = null;

    /**
     * Stays -1 until initData runs, then tracks the current page; it is also the key used to look
     * up the page's view in photoViewArray.
     */
    private int selectedIndex = -1;

    private SimplePagerAdapter mAdapter = null;
    private List<String> mListImage = new ArrayList<>();
    /**
     * Static, so it outlives the activity and is shared by every instance.
     */
    private static int mSize = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Target of the current save: set by savePhotoToSDCard, written by saveLocalFile, passed to
     * the media scan on success and deleted on failure.
     */
    private String filePath = "";
    /**
     * URL of the current page; view-original replaces it with the original URL, so a later save
     * stores whichever image is being shown.
     */
    private String imageUrl;
    /**
     * Assigned on the background thread in downloadOnly and read on DOWNLOAD_SUCC, which is sent
     * only after the assignment.
     */
    File cacheFile;

    /**
     * Set only on Android Q and later when a new public image entry is created; when non-null,
     * saveLocalFile writes through the content resolver instead of to filePath.
     */
    private Uri fileUri;
    /**
     * Message codes that the background tasks send to mHandler; handleActMessage switches on them.
     */
    private final int DOWNLOAD_SUCC = 0;
    private final int DOWNLOAD_FAILED = 1;
    private final int SAVE_SUCC = 2;
    private final int SAVE_FAILED = 3;

    // 保存photo view，以便后续操作，比如单击查看原图，直接操作view
    private SparseArray<PhotoView> photoViewArray = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.view_photo);
        // initView must run first, because initControl needs mViewPager and onImgPageSelected
        // writes to the text views.
        initView();
        initData();
    }

    private void initView() {
        RelativeLayout imgContainer = (RelativeLayout) findViewById(R.id.image_container);
        rootViewContainer = (RelativeLayout) findViewById(R.id.view_container);
        indexTxt = (TextView) findViewById(R.id.index);
        saveTxt = (TextView) findViewById(R.id.save);
        saveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击保存 selectedIndex:" + selectedIndex + "|url:" + imageUrl);
                PermissionManager.requestPermission(ViewPhotosActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        KLog.d("requestPermission onPositive");
                        //申请权限成功才会执行
                        savePhotoToSDCard(imageUrl);
                    }

                    @Override
                    public void onNegative() {
                        KLog.i("requestPermission onNegative");
                        Toast.makeText(ViewPhotosActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        });

        viewOriTxt = (TextView) findViewById(R.id.view_ori_tv);
        viewOriTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without hiding the button, so the user can retry once the network is
                // back.
                if (!NetWorkUtil.checkNetworkConnected(ViewPhotosActivity.this)) {
                    return;
                }
                // Only pages the adapter currently holds are in the array; if the view is missing,
                // nothing loads, but the button is still hidden.
                PhotoView photoView = photoViewArray.get(selectedIndex);
                if (photoView != null) {
                    List<String> tempList = new ArrayList<String>();
                    tempList.add("cmd");
                    // Passes "cmd" as the parameter to strip from the current URL, and requests
                    // the result as the original image.
                    String oriUrl = UrlUtil.removeUrlParams(imageUrl, tempList);
                    KLog.d("load ori image：" + oriUrl);
                    //先用缩略图占位，同时加载原图
                    RequestBuilder<Drawable> thumbnail = Glide.with(ViewPhotosActivity.this).load(imageUrl);
                    // The already-loaded URL serves as a thumbnail, so the page keeps showing the
                    // smaller image until the original arrives.
                    Glide.with(ViewPhotosActivity.this).load(oriUrl).thumbnail(thumbnail).into(photoView);
                    imageUrl = oriUrl;
                }
                viewOriTxt.setVisibility(View.GONE);
            }
        });
        mViewPager = new ViewPages(this);
        // Inserted at index 0, so the pager sits beneath the other children of the image
        // container.
        imgContainer.addView(mViewPager, 0);

        // 添加索引信息到最上层
        rootViewContainer.bringChildToFront(indexTxt);
    }

    private void initData() {
        // The extra is absent when the caller sent no list; replacing null with an empty list
        // keeps size(), getCount() and isEmpty() safe.
        mListImage = getIntent().getStringArrayListExtra(KEY_IMAGE_LIST);
        if (mListImage == null) {
            mListImage = new ArrayList<>();
        }
        KLog.d("mListImage.size:" + mListImage.size());
        mSize = mListImage.size();
        KLog.d("mSize:" + mSize);

        selectedIndex = getIntent().getIntExtra(KEY_IMAGE_SELECT_INDEX, 0);
        KLog.d("selectedIndex:" + selectedIndex);
        // Example: with 3 images and a requested index of 5, selectedIndex becomes 2 and the label
        // reads "3/3". With an empty list it becomes -1, which the isEmpty check in initControl
        // keeps away from onImgPageSelected.
        if (selectedIndex >= mSize) {
            selectedIndex = mSize - 1;
        }
        // These sizes become the Glide override in instantiateItem, so pages decode at screen
        // dimensions instead of the full source size.
        screenWidth = CommonUtil.getDeviceSize(this).x;
        screenHeight = CommonUtil.getDeviceSize(this).y;
        // 初始化控件
        initControl();
    }

    private void initControl() {
        mAdapter = new SimplePagerAdapter();
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(mAdapter);
        // The explicit onImgPageSelected call below sets the label and URL for the starting page,
        // because starting at index 0 involves no page change.
        mViewPager.setCurrentItem(selectedIndex);
        if (!mListImage.isEmpty()) {
            onImgPageSelected(selectedIndex);
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Reads the pager's current item; for a selection event this equals position.
            selectedIndex = mViewPager.getCurrentItem();

            KLog.d("pageListener:onPageSelected:" + position + "|selectedIndex:" + selectedIndex);

            onImgPageSelected(selectedIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    // 图片选中\滑动到新页面的事件处理
    private void onImgPageSelected(int position) {
        // The label is 1-based: position 0 of 4 shows "1/4".
        indexTxt.setText(position + 1 + "/" + mSize);
        imageUrl = mListImage.get(position);
        KLog.d("indexTxt=" + indexTxt.getText() + "|imageUrl=" + imageUrl);
        // The button appears only for http or https URLs that match the image-server host pattern;
        // empty or other URLs hide it.
        if (!TextUtils.isEmpty(imageUrl)
                && com.galnefen.android.util.CommonUtil.checkRegexMatch("^(https|http)://.+\\.(imgserver|imgcdn)\\.example.*", imageUrl)) {
            /**
             * 如果当前页面url是服务器地址，则可显示查看原图按钮，否则不显示
             */
            viewOriTxt.setVisibility(View.VISIBLE);
        } else {
            // Hiding it here also resets the button after a view-original click on an earlier
            // page.
            viewOriTxt.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public class SimplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (mListImage != null) {
                return mListImage.size();
            }
            return 0;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            KLog.d("instantiateItem:position=" + position);
            KLog.d("instantiateItem:imageUrl=" + mListImage.get(position));
            // A fresh PhotoView is created for each page. The loading drawable shows at once, the
            // error drawable replaces it if Glide fails, and RESOURCE caches the resized result on
            // disk.
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setImageResource(R.drawable.img_gif_loading);
            RequestOptions requestOptions = new RequestOptions()
                    .override(screenWidth, screenHeight)
                    .placeholder(R.drawable.img_gif_loading)
                    .error(R.drawable.img_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(container.getContext()).load(mListImage.get(position)).apply(requestOptions).into(photoView);

            //图片单击退出界面
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // Registered so the view-original handler can reach the live view for selectedIndex;
            // destroyItem removes the entry when the pager drops the page.
            photoViewArray.put(position, photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            KLog.d("position:" + position);
            container.removeView((PhotoView) object);
            photoViewArray.remove(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("what:" + msg.what);
        switch (msg.what) {
            // A finished download continues the chain by copying Glide's cache file to filePath or
            // fileUri.
            case DOWNLOAD_SUCC:
                KLog.d("下载图片成功..");
                saveLocalFile(cacheFile.getAbsolutePath());
                break;
            case DOWNLOAD_FAILED:
                KLog.d("下载图片失败..");
                ToastUtil.showToast(getString(R.string.download_pic_failed));
                break;
            case SAVE_SUCC:
                KLog.d("保存图片成功");
                ToastUtil.showToast(getString(R.string.save_picture_success));
                // Scanning the new file makes it visible to media browsers.
                CommonUtil.scanFileAsync(this, filePath);
                break;
            case SAVE_FAILED:
                KLog.d("保存图片失败");
                ToastUtil.showToast("保存失败");
                // Deletes whatever partial output exists at filePath, so a failed copy leaves no
                // broken image behind.
                if(!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if(file.exists()) {
                        file.delete();
                    }
                }
                break;
        }
    }

    // 保存图片到SD卡
    private void savePhotoToSDCard(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Below Q, the target is a .jpg in the public Pictures subfolder, with the name
                // taken from the download manager's path for the URL. Q and later first look for
                // an existing public image of the same name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    String fileName = NoHttpDownLoadManager.getDownloadFilePath(url, AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "inforPicFolder")) + ".jpg";
                    filePath = fileName;
                } else {
                    String orformalFileName = NoHttpDownLoadManager.getFileNameFromUrl(url) + ".jpg";
                    //此方法可直接判断是否正式公共目录下保存图片，如果存在直接获取文件路径
                    String orformalFilePath = DocumentsHelper.getImgPathByName(this, orformalFileName);
                    // An existing image is reused as filePath, so the exists check below reports
                    // success without downloading again.
                    if (!TextUtils.isEmpty(orformalFilePath) && new File(orformalFilePath).exists()) {
                        filePath = orformalFilePath;
                    } else {
                        //不存在直接在正式公共目录下保存图片
                        fileUri = AppDirectoryHelper.getPicPublicDir(this, "inforPicFolder", orformalFileName);
                        // Creates a new public entry; the resulting fileUri is what saveLocalFile
                        // writes to.
                        filePath = DocumentsHelper.getPath(this, fileUri);
                    }
                }

                File file = new File(filePath);
                // A file already at the target counts as saved, and only the success toast is
                // shown.
                if (file.exists()) {
                    KLog.d("该文件在目录下已存在，无需再下载");
                    ToastUtil.showToast(getResources().getString(R.string.save_picture_success));
                } else {
                    downloadOnly(url);
                }
            } else {
                KLog.d("无法保存图片");
            }
        } catch (Exception e) {
            // Any failure while resolving the path is reported as a download failure.
            KLog.e(TAG, e);
            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
        }
    }


    private void downloadOnly(final String fromFilePath) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KLog.d("dwonload only satrt...");
                    // Integer.MIN_VALUE is Glide's original-size value, so the full image is
                    // fetched into the disk cache. get() blocks until it is done, which is why
                    // this runs on a background task.
                    FutureTarget<File> target = Glide.with(getApplicationContext()).load(fromFilePath).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    cacheFile = target.get();
                    KLog.d("cacheFile.path:" + cacheFile.getAbsolutePath());
                    mHandler.sendEmptyMessage(DOWNLOAD_SUCC);
                    KLog.d("dwonload only end...:");
                } catch (InterruptedException e) {
                    KLog.e("InterruptedException:" + e);
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                } catch (ExecutionException e) {
                    KLog.e("ExecutionException:" + e);
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                } catch (Exception e) {
                    KLog.e("Exception:" + e);
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                }
            }
        });
    }


    private void saveLocalFile(final String copyFilePath) {
        KLog.d();
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(copyFilePath)) {
                    KLog.d("saveLocalFile 源文件路径：" + copyFilePath + "|目标文件路径：" + filePath);
                    FileInputStream in = null;
                    OutputStream os = null;
                    try {
                        // On Q and later with a new entry, the output goes through the content
                        // resolver; otherwise filePath is written directly.
                        if (fileUri != null) {
                            os = getContentResolver().openOutputStream(fileUri);
                        } else {
                            os = new FileOutputStream(filePath);
                        }
                        in = new FileInputStream(copyFilePath);
                        // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the
                        // loop.
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buf)) > 0) {
                            os.write(buf, 0, len);
                        }
                        os.flush();
                        // Success is reported only after the flush, so the media scan sees
                        // complete data.
                        mHandler.sendEmptyMessage(SAVE_SUCC);
                    } catch (OutOfMemoryError oom) {
                        KLog.e("os.write and os.flush出现异常", oom);
                        mHandler.sendEmptyMessage(SAVE_FAILED);
                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(SAVE_FAILED);
                    } finally {
                        // Close failures are only logged; the outcome message has already been
                        // sent.
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                        } catch (Exception e) {
                            KLog.e("in.close and os.close出现异常", e);
                        }
                    }
                }
            }

        });
    }
}
