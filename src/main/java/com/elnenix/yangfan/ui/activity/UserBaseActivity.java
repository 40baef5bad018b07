/*
 * Lets a screen that shows the signed-in user's avatar and header background replace either image
 * with a camera shot or a gallery image, crop it, and apply it. Subclasses supply the layout and
 * view ids, and onCreate binds the avatar and background views before calling the subclass
 * initView. A tap records in modifyType which image is being changed. Permission checks, the
 * camera or picker activity, ClipPictureActivity and onActivityResult then carry the chosen file
 * through to saveLocalFile. An avatar is uploaded as a file, its returned address is sent to the
 * server, and the reply refreshes the cached user; a background stays on the device, with its path
 * stored under the "bg" preference.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.BottomButtonMenu;
import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.zjupload.uploader.SyncUploadWithProgressUIManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 在BaseActivity基础上添加用户头像、背景修改功能
 */
public abstract class UserBaseActivity extends BaseActivity {
    /**
     * Serves as the handler message that starts the avatar upload and also as the request id that
     * listener switches on when the server replies.
     */
    protected static final int UPDATE_HEAD_ICON = 0x2010;
    /**
     * Bundle key that keeps modifyType across recreation; typeIsHeadIcon treats any value other
     * than TYPE_HEAD_ICON, null included, as a background change.
     */
    public static final String KEY_MODIFY_TYPE = "key_modify_type";
    protected static final String TYPE_HEAD_ICON = "type_head_icon";
    protected static final String TYPE_BACK_GROUD = "type_back_ground";

    /**
     * Bundle keys for the camera output URIs headIconUri and bgUri, written in onSaveInstanceState
     * and read in onRestoreInstanceState.
     */
    public static final String KEY_HEAD_FILE_ORIGINAL_PATH = "key_head_file_original_path";
    public static final String KEY_BG_FILE_ORIGINAL_ABSOLUTELY = "key_bg_file_original_path";

    protected RoundCornerImageView headIcon;

    /**
     * Request codes that onActivityResult tells apart: 1 is the camera, 4 the gallery picker, and
     * 3 the return from ClipPictureActivity.
     */
    private static final int ACTIVITY_REQUEST_TAKE_PHOTO = 1;
    private static final int ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA = 3;
    private static final int ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT = 4;
    /**
     * The URI the camera writes the avatar photo into; initHeadIconFile gives it a new timestamped
     * name before each capture or pick.
     */
    private Uri headIconUri;
    protected Uri bgUri;
    protected String modifyType;
    /**
     * The crop outputs use fixed names, so each new crop of the same kind takes the place of the
     * previous one in its folder.
     */
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.png";
    public static final String CROPPED_BG_FILE = "cropped_bg.jpg";
    /**
     * Crop output for the avatar; initCroppedIcon sets it before cropping, and the upload methods
     * read it afterwards.
     */
    private File croppedIconFile = null;
    private File croppedBgFile = null;

    protected View headBgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN:::");
        super.onCreate(savedInstanceState);
        // The content view must be in place before initHeadView, which looks up the avatar and
        // background views by the ids the subclass returns.
        setContentView(getContentViewRes());
        initHeadView();
        initView();
        KLog.i("END:::");
    }


    protected abstract int getContentViewRes();

    /**
     * Id of the avatar view; initHeadView assigns the found view to a RoundCornerImageView field,
     * so the view must be of that type.
     */
    protected abstract int getHeadIconRes();

    /**
     * Id of the ImageView that is passed, along with the avatar, to
     * MineFragment.loadLoginUserAvatar.
     */
    protected abstract int getHeadIconAuditRes();

    /**
     * Id of the view whose background shows the header image and which opens the background menu
     * when tapped.
     */
    protected abstract int getHeadBgRes();

    protected abstract void initView();

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Brings back what onSaveInstanceState wrote, so that a camera or crop result reaching a
        // recreated activity still finds the photo URI and knows which image is being changed.
        super.onRestoreInstanceState(savedInstanceState);
        KLog.i("BEGIN:::恢复状态变量");
        if (savedInstanceState != null) {
            KLog.i("取出之前保存的文件路径");
            headIconUri = savedInstanceState.getParcelable(KEY_HEAD_FILE_ORIGINAL_PATH);
            KLog.i("headIconUri:" + (headIconUri != null ? headIconUri.getPath() : null));
            bgUri = savedInstanceState.getParcelable(KEY_BG_FILE_ORIGINAL_ABSOLUTELY);
            KLog.i("bgUri:" + (bgUri != null ? bgUri.getPath() : null));
            String mt = savedInstanceState.getString(KEY_MODIFY_TYPE);
            // An empty stored type leaves the current modifyType unchanged.
            if (!TextUtils.isEmpty(mt)) {
                modifyType = mt;
            }
            if (croppedIconFile == null) {
                // Rebuilt with the fixed crop name because the avatar upload reads croppedIconFile
                // after the crop returns.
                croppedIconFile = new File(AppDirectoryHelper.getDir("headIcon"), CROPPED_ICON_FILE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KLog.i("BEGIN:::保存状态变量");
        // Only non-null values are written, so missing keys read back as null on restore.
        if (headIconUri != null) {
            KLog.i("headIconUri:" + headIconUri.getPath());
            outState.putParcelable(KEY_HEAD_FILE_ORIGINAL_PATH, headIconUri);
        }
        if (bgUri != null) {
            KLog.i("bgUri:" + bgUri.getPath());
            outState.putParcelable(KEY_BG_FILE_ORIGINAL_ABSOLUTELY, bgUri);
        }
        if (modifyType != null) {
            KLog.i("modifyType=" + modifyType);
            outState.putString(KEY_MODIFY_TYPE, modifyType);
        }
        KLog.i("END:::");
    }


    /**
     * 加载头像，背景
     */
    protected void initHeadView() {
        headIcon = findViewById(getHeadIconRes());
        headIcon.setOnClickListener(headIconListener);
        // The corner radius is half the me_icon_size dimension; for example, 96 px gives a radius
        // of 48.
        headIcon.setRound(getResources().getDimensionPixelSize(R.dimen.me_icon_size) / 2);
        updateHeadIcon();

        headBgView = findViewById(getHeadBgRes());
        headBgView.setOnClickListener(headBgListener);
        setImmersionTitle(headBgView);
        // Path of the last applied cropped background, written by saveLocalFile. The bundled me_bg
        // drawable is used when the path is unset or the file no longer exists.
        final String bgUrl = (String) SPUtil.get(this, "bg", "");
        KLog.i("加载背景图片：bgUrl=" + bgUrl);

        // 这里是加载背景
        Object path = R.drawable.me_bg;
        if (!TextUtils.isEmpty(bgUrl) && new File(bgUrl).exists()) {
            path = bgUrl;
        }
        final RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.me_bg)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .signature(new ObjectKey("" + new File(bgUrl).lastModified()));
        // submit() loads without a view target, so the listener applies the result as the view
        // background itself; returning false from both callbacks leaves the rest of the handling
        // to Glide.
        Glide.with(this)
                .load(path)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The view change is posted to the UI thread, the only thread that may
                        // touch views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the shared gray flag is on, the image is shown with zero
                                // saturation. mutate() comes first so that the filter does not
                                // spread to other drawables sharing the same state.
                                if (BImageView.GRAY_FLAG) {
                                    resource.mutate();
                                    final ColorMatrix cm = new ColorMatrix();
                                    cm.setSaturation(0);
                                    final ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
                                    resource.setColorFilter(colorMatrixColorFilter);
                                }

                                headBgView.setBackground(resource);
                            }
                        });

                        return false;
                    }
                })
                .submit();
    }


    /**
     * 更新头像
     */
    protected void updateHeadIcon() {
        // Called at start and again after a successful upload, so the avatar and its companion
        // image show the current user data.
        final ImageView ivHeadIconAudit = findViewById(getHeadIconAuditRes());
        MineFragment.loadLoginUserAvatar(this, headIcon, ivHeadIconAudit);
    }


    @Override
    protected void handleActMessage(Message msg) {
        KLog.i();
        // Only UPDATE_HEAD_ICON, which saveLocalFile sends for an avatar, does any work; other
        // messages are only logged.
        switch (msg.what) {
            case UPDATE_HEAD_ICON:
                KLog.i("调用上传头像接口");
                uploadHeadIconFile();
                break;
            default:
                KLog.i("点击修改用户资料");
                break;
        }
    }

    /**
     * 背景图
     */
    private void initBackGround() {
        KLog.i("BEGIN:::");
        // The timestamp in the name gives each capture its own file, for example bg_photo followed
        // by the current milliseconds and .jpg.
        bgUri = AppDirectoryHelper.getPicUri(this, "bgFolder", "bg_photo" + System.currentTimeMillis() + ".jpg");
        KLog.i(bgUri.getPath());

    }

    /**
     * 头像
     */
    private void initHeadIconFile() {
        KLog.i();
        // Same scheme as the background, using the headIcon folder and a head_photo prefix.
        headIconUri = AppDirectoryHelper.getPicUri(this, "headIcon", "head_photo" + System.currentTimeMillis() + ".jpg");
        KLog.i(headIconUri.getPath());

    }


    private void getPicFromCapture() {
        // Camera and storage permissions are requested together; capture starts only when they are
        // granted, and a refusal shows a toast.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doGetPicFromCapture();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(UserBaseActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doGetPicFromCapture() {
        KLog.i("BEGIN:::");
        // The capture proceeds only when external storage is mounted; otherwise the user is asked
        // to check the card.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (typeIsHeadIcon()) {
                initHeadIconFile();
                // The camera writes straight into this URI, so onActivityResult reads the photo
                // back from headIconUri or bgUri rather than from the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, headIconUri);
            } else {
                initBackGround();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, bgUri);
            }

            DocumentsHelper.addUriPermission(intent);
            startActivityForResult(intent, ACTIVITY_REQUEST_TAKE_PHOTO);
        } else {
            CommonUtil.showToast(getString(R.string.check_sd_card));
            KLog.i("Toast:没有发现sd卡，请检查sd卡安装是否正确");
        }

    }

    private View.OnClickListener headIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Avatar changes are refused only when the user data holds a value other than "1"
            // under KEY_AVATAR_MODIFIABLE; a missing key counts as "1".
            String avatarModifiableFlag = UserData.getInstance().getValueByKey("KEY_AVATAR_MODIFIABLE", "1");
            KLog.i("点击修改头像 " + avatarModifiableFlag);
            if ("1".equals(avatarModifiableFlag)) {
                // modifyType has to be set before the menu opens, because every later step
                // branches on typeIsHeadIcon.
                modifyType = TYPE_HEAD_ICON;
                popModifidPicDialog();
            } else {
                showToast("不允许修改头像");
            }
        }
    };

    private View.OnClickListener headBgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KLog.i("点击修改背景");
            modifyType = TYPE_BACK_GROUD;
            popModifidPicDialog();
        }
    };

    /**
     * Shows a two-button bottom menu: the first button takes a photo and the second picks a stored
     * image. Both rely on the modifyType set by the click handler.
     */
    private void popModifidPicDialog() {
        BottomButtonMenu menu = new BottomButtonMenu(this);
        menu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {
                                @Override
                                public void onMenuClicked() {
                                    if (typeIsHeadIcon()) {
                                        KLog.i("拍照 -- 修改头像");
                                    } else {
                                        KLog.i("拍照 -- 修改背景");
                                    }
                                    getPicFromCapture();
                                }
                            }
                , getString(R.string.bottom_menu_take_photo));

        menu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {
                                 @Override
                                 public void onMenuClicked() {
                                     chooseByLocal();
                                 }
                             }
                , getString(R.string.bottom_menu_pick_photo));
        menu.show();
        KLog.i("修改资料页面：显示修改头像/背景列表");
    }


    private void chooseByLocal() {
        // Picking an image asks only for the storage permissions, not the camera.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doChooseByLocal();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(UserBaseActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doChooseByLocal() {
        // The gallery result is read from the returned Intent in onActivityResult. headIconUri or
        // bgUri is still renewed here, after the picker has been launched.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT);
        if (typeIsHeadIcon()) {
            KLog.i("从图库中选择图片 -- 修改头像");
            initHeadIconFile();
        } else {
            KLog.i("从图库中选择图片 -- 修改背景");
            initBackGround();
        }
    }

    public boolean typeIsHeadIcon() {
        // True only for TYPE_HEAD_ICON; null or TYPE_BACK_GROUD leads every branch to the
        // background path.
        return TYPE_HEAD_ICON.equals(modifyType);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, and any exception thrown by the steps below is caught and
        // logged rather than left to end the activity.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT) {
                    KLog.i("相册返回");
                    // The previous crop output is deleted and its target reset before a new crop
                    // is started.
                    if (typeIsHeadIcon()) {
                        initCroppedIcon();
                    } else {
                        initCroppedBg();
                    }
                    String path = null;
                    Uri uri = data.getData();
                    if (null != uri) {
                        path = DocumentsHelper.getPath(this, uri);
                    }
                    if (TextUtils.isEmpty(path)) {
                        path = data.getDataString();
                        if (!TextUtils.isEmpty(path) && path.startsWith("file:///")) {
                            path = path.replace("file://", "");
                            try {
                                path = URLDecoder.decode(path, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // No usable path means no crop is started; the user only sees a failure toast.
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(this, "取图失败", Toast.LENGTH_SHORT).show();
                        KLog.i("取图失败");
                    } else {
                        KLog.i("filePath=" + path + "|filesize=" + new File(path).length());
                        doCropPhoto(new File(path));
                    }
                } else if (requestCode == ACTIVITY_REQUEST_TAKE_PHOTO) {
                    KLog.i("拍照返回");
                    if (typeIsHeadIcon()) {
                        // The photo sits in the URI given to the camera, which is turned into a
                        // file path before cropping; a null URI skips the crop.
                        if (headIconUri != null) {
                            initCroppedIcon();
                            doCropPhoto(new File(DocumentsHelper.getPath(this, headIconUri)));
                        }
                    } else {
                        if (bgUri != null) {
                            initCroppedBg();
                            doCropPhoto(new File(DocumentsHelper.getPath(this, bgUri)));
                        }
                    }
                } else if (requestCode == ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA) {
                    // The crop has finished and its output file is in place, so the new image is
                    // applied.
                    saveLocalFile();
                }

            } catch (Exception e) {
                KLog.e("修改头像失败", e);
            }
        }
    }

    /**
     * Deletes the previous avatar crop if it exists, then points croppedIconFile at the fixed name
     * in the headIcon folder, where ClipPictureActivity will write.
     */
    private void initCroppedIcon() {
        KLog.i("BEGIN:::");
        if (croppedIconFile != null && croppedIconFile.exists()) {
            croppedIconFile.delete();
        }
        croppedIconFile = new File(AppDirectoryHelper.getDir("headIcon"), CROPPED_ICON_FILE);
    }

    /**
     * Same as initCroppedIcon, but for croppedBgFile in the bgFolder folder.
     */
    private void initCroppedBg() {
        KLog.i("BEGIN:::");
        if (croppedBgFile != null && croppedBgFile.exists()) {
            croppedBgFile.delete();
        }
        croppedBgFile = new File(AppDirectoryHelper.getDir("bgFolder"), CROPPED_BG_FILE);
    }

    /**
     * Starts ClipPictureActivity with the source path, the crop box, the saved size and the output
     * path; its OK result comes back as code 3. initCroppedIcon or initCroppedBg has to run first,
     * because the output path is read from croppedIconFile or croppedBgFile.
     */
    protected void doCropPhoto(File f) {
        if (f == null) {
            KLog.i("f==null");
            return;
        }

        try {
            KLog.i("启动ClipPictureActivity去剪辑这个照片");
            Intent it = new Intent(this, ClipPictureActivity.class);
            it.putExtra("image_path_original", f.getAbsolutePath());
            int screenWidth = CommonUtil.getDeviceSize(this).x;
            if (typeIsHeadIcon()) {
                // The avatar is cropped and saved as a fixed 480 by 480 square.
                int tempWith = 480;
                it.putExtra("clip_width", tempWith);
                it.putExtra("clip_height", tempWith);
                it.putExtra("saved_width", tempWith);
                it.putExtra("saved_height", tempWith);
                it.putExtra("image_path_after_crop", croppedIconFile.getAbsolutePath());
            } else {
                // The crop box is the screen width less 50, with its height scaled by the same
                // factor from a 203 dp band. For example, a 1080 px screen where 203 dp is 609 px
                // gives ratio 1080/1030, which is about 1.0485, so the height is 609/1.0485,
                // truncated to 580.
                int tempWith = screenWidth - 50;
                double x = 1.0 * screenWidth;
                double y = CommonUtil.dp2px(this, 203);
                double ratio = x / tempWith;
                int tempHeight = (int) (y / ratio);
                KLog.i("背景裁剪框宽高：width=" + tempWith + "|height=" + tempHeight);
                it.putExtra("clip_width", tempWith);
                it.putExtra("clip_height", tempHeight);
                it.putExtra("saved_width", tempWith);
                it.putExtra("saved_height", tempHeight);
                it.putExtra("image_path_after_crop", croppedBgFile.getAbsolutePath());
            }
            startActivityForResult(it, ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            // Failing to start the crop screen is reported with a toast and logged.
            Toast.makeText(this, getResources().getString(R.string.clipping_photos_failure), Toast.LENGTH_SHORT).show();
            KLog.e("Toast:剪辑图片失败", e);
        }
    }


    /**
     * 保存到本地,用户头像显示
     */
    public void saveLocalFile() {
        // An avatar goes through the handler to the upload. A background is applied here at once,
        // and nothing happens if its crop file is missing.
        if (typeIsHeadIcon()) {
            mHandler.sendEmptyMessage(UPDATE_HEAD_ICON);
        } else {
            if(croppedBgFile!=null&&croppedBgFile.exists()){
                final RequestOptions options = new RequestOptions()
                        .error(R.drawable.me_bg)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .signature(new ObjectKey("" + croppedBgFile.lastModified()));
                Glide.with(this)
                        .load(croppedBgFile.getAbsolutePath())
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (BImageView.GRAY_FLAG) {
                                            resource.mutate();
                                            final ColorMatrix cm = new ColorMatrix();
                                            cm.setSaturation(0);
                                            final ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
                                            resource.setColorFilter(colorMatrixColorFilter);
                                        }
                                        headBgView.setBackground(resource);
                                    }
                                });
                                return false;
                            }
                        })
                        .submit();
                // Storing the path lets the next initHeadView show this crop; because the file
                // name stays the same, the lastModified signature is what makes Glide reload it.
                SPUtil.put(this, "bg", croppedBgFile.getAbsolutePath());
            }
        }
    }


    /**
     * 直接上传头像文件到服务器
     */
    public void saveHeadUrlToServiceOld() {
        // Sends the crop as the multipart field "userfile", together with uid and token, using a
        // 30 s connect and 20 s read timeout. The reply goes to listener under UPDATE_HEAD_ICON.
        Request request = HttpRequestManager.getInstance().createAvatarRequest();
        request.setConnectTimeout(30000);
        request.setReadTimeout(20000);
        request.add("uid", UserData.getInstance().getUserId());
        request.add("oauth_token", UserData.getInstance().getOauthToken());
        KLog.i("file:" + croppedIconFile.getAbsolutePath() + "|exist:" + croppedIconFile.exists() + "|size:"
                + croppedIconFile.length());
        request.add("userfile", new FileBinary(croppedIconFile));
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_HEAD_ICON, request, listener);
    }


    /**
     * 上传头像，CDN方式
     */
    public void uploadHeadIconFile() {
        // The avatar upload goes through uploadHeadFileToCDN, which ends by calling
        // updateUserPhotoToService.
        uploadHeadFileToCDN();
    }



    /**
     * Second step of the avatar upload: it passes the address returned by the file upload, with
     * the token and terminal type, to the server. The reply is handled in listener.
     */
    private void updateUserPhotoToService(String headUrl) {
        String authToken = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createUpdateUserPhotoUrlRequest();
        request.add("oauth_token", authToken);
        request.add("terminalType", "android");
        request.add("userPhoto", headUrl);

        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_HEAD_ICON, request, listener);
    }

    private void uploadHeadFileToCDN() {
        // The list holds the one avatar file, so onComplete takes the first address in the result
        // list as the new photo URL.
        List<String> list = new ArrayList<>();
        list.add(croppedIconFile.getAbsolutePath());
        SyncUploadWithProgressUIManager uploadWithProgressUIManager = new SyncUploadWithProgressUIManager(this);
        uploadWithProgressUIManager.startUpload(list, true, new SyncUploadWithProgressUIManager.ResultCallBack() {
            @Override
            public void onFail(int index, String err) {
                // index is zero-based, so the first file is reported as number 1.
                ToastUtil.showToast("上传第" + (index + 1) + "个文件出错：" + err);
            }

            @Override
            public void onComplete() {
                String headUrl = "";
                if (uploadWithProgressUIManager.getResultUrlList() != null && uploadWithProgressUIManager.getResultUrlList().size() > 0) {
                    headUrl = uploadWithProgressUIManager.getResultUrlList().get(0);
                }
                // An empty result list or empty address stops the flow with a toast instead of
                // updating the server.
                if (!TextUtils.isEmpty(headUrl)) {
                    updateUserPhotoToService(headUrl);
                } else {
                    ToastUtil.showToast("图片地址获取失败！");
                }

            }

            @Override
            public void onError(int errorCode) {
                // Only negative error codes produce a toast.
                if (errorCode < 0) {
                    ToastUtil.showToast("上传出错：" + errorCode);
                }
            }

            @Override
            public void onSuccess(int index) {

            }
        });
    }


    /**
     * Shared by the file request and the photo-URL request. onStart shows a waiting dialog and
     * sends MSG_DIABLE_DISMISS_WHILE_BACK to the base handler, and onFinish closes the dialog.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);

            UserBaseActivity.this.showWaitingDlg("正在上传头像");
            UserBaseActivity.this.mHandler.sendEmptyMessage(BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("http request succeed:" + what + "|response=" + response);
            BaseRespBean respBean = response.get();
            // A response with no parsed body is dropped without a message.
            if (respBean == null)
                return;
            KLog.i("respBean.getState()=" + respBean.getState());

            // An invalid token closes the activity before the result is examined.
            if (BizLogin.isTokenInvalid(AppApplication.getApp(), respBean.getState())) {
                KLog.d("token失效");
                UserBaseActivity.this.finish();
                return;
            }

            switch (what) {
                case UPDATE_HEAD_ICON:
                    KLog.i("修改头像返回");
                    // State 71000 is handled like success: the returned user data is parsed and
                    // saved, the avatar is reloaded from it, and the upload_head credits task is
                    // reported.
                    if (respBean.isSuccess() || 71000 == respBean.getState()) {
                        KLog.i("修改头像  success，修改本地缓存");
                        ToastUtil.showToast("上传成功");
                        UserBean userBean = respBean.parseData(UserBean.class);
                        UserData.getInstance().saveUserBean(userBean);
                        UserBaseActivity.this.updateHeadIcon();
                        CreditsTaskHelper.doTask(TaskType.upload_head);
                    } else {
                        // Shows the server's message, or a default text when the message is empty.
                        String msg = TextUtils.isEmpty(respBean.getMessage()) ? "修改头像失败" : respBean.getMessage();
                        ToastUtil.showToast(msg);
                        KLog.i("修改头像 failed");
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures go to the shared HttpResponseHandler, given the application
            // context.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);

            UserBaseActivity.this.dismissWaitingDlg();
        }
    };

    @Override
    protected void initImmersionBarDefault() {
        ImmersionBar.with(this).init();
    }

}
