/*
 * Builds the screen where a user writes a tip ("报料") with a description, an optional phone number,
 * an optional location and attachments of only one kind: several images, one video or one audio
 * clip. The bottom buttons open an image picker, a video recorder or an audio recorder. Their
 * results come back through onActivityResult, which rebuilds the shared attachment list and edit
 * type, then refreshes the buttons and the adapter. Location arrives through a listener that sets
 * a 0–3 status code and the coordinates, which updateAddressText renders. Submitting validates
 * input and file sizes, confirms non-Wi-Fi uploads, shows a blocking dialog, compresses images and
 * passes everything to the upload manager; dismissing that dialog closes the screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.snap.SnapCommon;
import com.aliyun.svideo.snap.record.AliyunVideoRecorder;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.baidu.location.BDLocation;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;
import com.wq.photo.mode.Node;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.loc.LocationHelper;
import com.elnenix.library.tools.bitmaplib.BitmapCompressManager;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.adapter.ScoopAttachAdapter;
import com.elnenix.yangfan.zjupload.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Serves as the click listener for the three bottom attachment buttons; every other view gets its
 * own anonymous listener.
 */
public class ScoopEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; when it is true, finish() plays the bottom slide-out transition.
     */
    public final static String SHOW_ANIMTION = "showAnimation";

    private EditText editText;
    private EditText photoEt;
    /**
     * Only used as the denominator of the count tip, for example "15/2000".
     */
    private final int MAX_INPUT_LIMIT = 2000;
    private TextView countTip;

    private View photoView;
    private View vedioView;
    private View audioView;
    /**
     * Filter directories handed to the video recorder, with index 0 reserved; filled by
     * initAssetPath and left null if no filter folder exists.
     */
    private String[] effectDirs;


    private TextView addressText = null;
    private ImageView addressColse = null;
    /**
     * Location state read by updateAddressText: 0 not requested, 1 locating, 2 found, 3 failed.
     */
    private int status = 0;
    /**
     * Reset to 0 when the user removes the location, so a tip without location is submitted with
     * coordinate "0.0,0.0".
     */
    private double longitude = 0;
    private double latitude = 0;
    private String address = "";

    /**
     * Captured from the input fields only at the moment the submit button is tapped.
     */
    private String des = "";
    private String phone = "";

    private boolean isShowTopToBottomAnim = false;

    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    ScoopAttachAdapter scoopAdapter = null;
    /**
     * Attachments shown by the adapter and uploaded; in image mode it may end with a placeholder
     * bean of subtype "add", which perHandleAttachList strips before upload.
     */
    private ArrayList<ScoopActtachBean> list = new ArrayList<>();

    /**
     * Maximum images per pick; it also decides whether an "add" tile is appended.
     */
    private int MAX_COUNT = 9;

    /**
     * Becomes true as soon as the image picker is opened; it sets the adapter's maximum count and
     * decides whether removals also trim imageList.
     */
    private boolean isImg = true;
    /**
     * Progress dialog from showSubmitDialog; while it shows, back presses and repeated submits are
     * ignored.
     */
    private CommonDialog dialog = null;
    /**
     * False only while perHandleAttachList is running; the timeout runnable checks it before
     * dismissing the dialog.
     */
    private  boolean isPerHandleAttachList = true;
    /**
     * Set by the 3-second timer in showSubmitDialog and read after the upload is queued.
     */
    private boolean  isTimeout = false;

    private ScoopEditType mEditType = ScoopEditType.Normal;
    /**
     * Passed to the picker as its record time; nothing here changes it from 0.
     */
    private int maxRecordTime = 0;

    /**
     * Picker nodes mirroring the image beans in list, passed back to the picker to preselect and
     * preview them.
     */
    private ArrayList<Node> imageList = new ArrayList<>();

    /**
     * 报料的附件类型
     */
    private enum ScoopEditType {
        /**
         * Normal means nothing is attached; once another kind is chosen, checkEditType blocks the
         * other two until the list empties again.
         */
        Normal,
        Video,
        Audio,
        MultiImage
    }


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because updateAddressText uses its views;
        // initAssetPath first picks up filters copied earlier, and copyAssets then copies in the
        // background and runs it again.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editscoop);
        isShowTopToBottomAnim = getIntent().getBooleanExtra(SHOW_ANIMTION,false);
        initView();
        initAssetPath();
        copyAssets();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Blocks leaving the screen while the submit dialog is up.
        if(dialog!=null &&dialog.isShowing()){
            return;
        }
        super.onBackPressed();

    }

    private void initData() {
        // Only registers the listener; locating starts once the user taps the address and grants
        // permission. On failure the status becomes 3 only when no address is known yet, so a
        // failure after an earlier fix keeps status 2.
        LocationHelper.getInstance(getBaseContext()).setListener(new LocationHelper.LocationListener() {
            @Override
            public void onResult(boolean success, BDLocation location) {
                if (success && location != null) {
                    status = 2;
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    address = location.getAddrStr();
                } else {
                    if(TextUtils.isEmpty(address)){
                        status = 3;
                    }
                }
                updateAddressText(status);
            }
        });
        // Initial render with status 0 shows the "添加位置" prompt.
        updateAddressText(status);
    }

    private void initTitle() {
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSkinTitleBar().setTitle("报料");
        getSkinTitleBar().enableRightBtn("提交", getResources().getColorStateList(R.color.color_title_righttv_no_gray), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d();
                // Ignores taps that come within 1000 ms of the last one, and taps while the submit
                // dialog is showing.
                if (CommonUtil.isFastDoubleClick(1000)||(dialog!=null &&dialog.isShowing())) {
                    KLog.d("fast click");
                    return;
                }
                if (editText != null)
                    des = editText.getText().toString().trim();
                if (photoEt != null)
                    phone = photoEt.getText().toString().trim();

                // A description is required only when nothing is attached; with an attachment it
                // may be empty.
                if (TextUtils.isEmpty(des) && mEditType == ScoopEditType.Normal) {
                    showToast("请输入有效的描述");
                    return;
                }
                // If any file is over its size limit, a confirmation appears: "上传" proceeds anyway
                // and cancel aborts. This local dialog shadows the field, so it does not block
                // back presses.
                if (hasLimitAttach()) {
                    CommonDialog dialog = new CommonDialog(ScoopEditActivity.this);
                    dialog.setMessage(R.string.file_size_overlimit_msg);
                    dialog.setCancleButton(null, "取消");
                    dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                        @Override
                        public void onBtnClicked() {
                            handlerNetworkNotWifiConnect();
                        }
                    }, "上传");
                    dialog.showDialog();
                } else {
                    handlerNetworkNotWifiConnect();
                }
            }
        });
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void handlerNetworkNotWifiConnect() {
        // The upload manager decides whether a non-Wi-Fi connection needs the user's consent;
        // submitContribute runs only once the upload is allowed.
        UploadManager.handleNetworkNotWifiConnect(ScoopEditActivity.this, new UploadManager.OnAllowUploadListener() {
            @Override
            public void onAllow() {
                submitContribute();
            }
        });
    }

    private void submitContribute() {
        // Returns before any dialog is shown when the user is not logged in.
        if (!GotoActivityHelper.checkLogin(ScoopEditActivity.this)){
            return;
        }

        // Order matters: the dialog appears first, then image attachments are compressed on this
        // thread, then the cleaned list is queued for upload.
        showSubmitDialog();
        perHandleAttachList();
        String uid = UserData.getInstance().getUserId();
        // Formatted longitude first, for example 120.15 and 30.28 give "120.15,30.28".
        String coordinate = Double.toString(longitude) + "," + Double.toString(latitude);
        KLog.d("uid: " + uid);
        KLog.d("des:" + des);
        KLog.d("phone: " + phone);
        KLog.d("address:" + address);
        KLog.d("coordinate:" + coordinate);
        UploadManager.getInstance().putScoopFile(list, des, address, coordinate, phone);
        // If the timer has already fired, the dialog is dismissed here; its dismiss listener then
        // closes the screen.
        if(isTimeout){
            if(dialog!=null){
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    private boolean hasLimitAttach() {
        // Picks the byte limit that matches the current attachment kind; Normal has no
        // attachments, so it never reports an oversize file.
        if (mEditType == ScoopEditType.MultiImage) {
            return hasLimitAttachByLimit(PHOTO_SIZE_LIMIT);
        } else if (mEditType == ScoopEditType.Video) {
            return hasLimitAttachByLimit(VIDEO_SIZE_LIMIT);
        } else if (mEditType == ScoopEditType.Audio) {
            return hasLimitAttachByLimit(AUDIO_SIZE_LIMIT);
        }
        return false;
    }

    private boolean hasLimitAttachByLimit(long limetSize) {
        // Beans with an empty path are skipped, and File.length() returns 0 for a missing file, so
        // missing files never count as oversize.
        for (ScoopActtachBean entity : list) {
            if(!TextUtils.isEmpty(entity.getPlayUrl())) {
                File file = new File(entity.getPlayUrl());
                if (file.length() > limetSize) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 20 MiB is 20,971,520 bytes; video allows 150 MiB and audio 5 MiB. The adapter receives the
     * same three limits.
     */
    public static final long PHOTO_SIZE_LIMIT = 20 * 1024 * 1024;
    public static final long VIDEO_SIZE_LIMIT = 150 * 1024 * 1024;
    public static final long AUDIO_SIZE_LIMIT = (long) (5 * 1024 * 1024);


    private void perHandleAttachList(){
        isPerHandleAttachList = false;
        if (mEditType == ScoopEditType.MultiImage) {
            Iterator<ScoopActtachBean> it = list.iterator();
            while (it.hasNext()) {
                ScoopActtachBean entity = it.next();
                // Drops the "add" placeholder and swaps each image path for the path returned by
                // the compressor; video and audio beans are left as they are.
                if("add".equals(entity.getvSubType())){
                    it.remove();
                }else {
                    entity.setPlayUrl(BitmapCompressManager.compressBitmap(entity.getPlayUrl()));
                }
            }
        }
        isPerHandleAttachList = true;
    }

    private void showSubmitDialog() {
        // Clears any timeout flag left from an earlier submit.
        isTimeout = false;
        View dv = LayoutInflater.from(ScoopEditActivity.this).inflate(R.layout.scoop_submit_dialog_layout, null);
        dialog = new CommonDialog(ScoopEditActivity.this, getLocalClassName());
        dialog.addView(dv);
        dialog.setOperationLayoutVisiblity(View.GONE);
        // Back presses and outside taps cannot cancel it; only code dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Any dismissal closes the screen; by then isShowing() is false, so onBackPressed does not
        // return early.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ScoopEditActivity.this.onBackPressed();
            }
        });
        dialog.showDialog();
        // After 3000 ms it marks the timeout and dismisses the dialog, unless attachment
        // processing is still flagged as running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTimeout = true;
                if (isPerHandleAttachList && dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, 3000);
    }


    /**
     * Colors the current count apart from the limit: with count 15 and max 2000 the text is
     * "15/2000", where "15" uses the input color and "/2000" the hint color.
     */
    private void showLimitCount(int count, int maxCount, TextView tv) {
        String countStr = String.valueOf(count);
        String maxStr = String.valueOf(maxCount);
        String limitString = String.format("%s/%s", count, maxCount);
        SpannableString spannableString = new SpannableString(limitString);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.editscoop_input)), 0, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scoop_input_hint)), countStr.length(), limitString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    private void initView() {
        initTitle();
        editText = (EditText) findViewById(R.id.scoop_edit_des);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of the change range, so the count is the total
                // length in chars.
                String text = ScoopEditActivity.this.editText.getText().toString();
                int txtLen = text == null ? 0 : text.length();
                showLimitCount(txtLen, MAX_INPUT_LIMIT, countTip);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        photoEt = (EditText) findViewById(R.id.scoop_edit_phone);


        recyclerView = (RecyclerView) findViewById(R.id.piclist);
        // Attachments are laid out in a 4-column grid.
        layoutManager = new WrapContentGridLayoutManager(ScoopEditActivity.this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        scoopAdapter = new ScoopAttachAdapter(this);
        // Gives the adapter the same size limits that hasLimitAttach uses.
        scoopAdapter.setAttachsSizeLimit(PHOTO_SIZE_LIMIT,VIDEO_SIZE_LIMIT,AUDIO_SIZE_LIMIT);
        scoopAdapter.setItemClickListener(new ScoopAttachAdapter.ScoopAttachClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reopens the picker in preview mode on imageList at the tapped index.
                if (list.size() > position) {
                    new PickConfig.Builder(ScoopEditActivity.this)
                            .setDirectPreview(true)
                            .setPaths(imageList)
                            .setPosition(position)
                            .build();
                }
            }

            @Override
            public void play(int position) {
                if (list.size() > position) {
                    // 0: local file
                    playMedia(list.get(position).getPlayUrl(), list.get(position).getvSubType(), 0);
                }
            }

            @Override
            public void addImage() {
                chooserImage();
            }

            @Override
            public void removeAttach(int position) {
                // In image mode the picker mirror drops the same index, so the next pick or
                // preview matches the images that remain.
                if (isImg) {
                    if (position >= 0 && imageList.size() > position)
                        imageList.remove(position);
                }
                // With nothing left, the edit type goes back to Normal and all three bottom
                // buttons are enabled again.
                if (list.size() == 0) {
                    mEditType = ScoopEditType.Normal;
                    isImg = false;
                    updateBottomBtn();
                } else {
                    if (isImg && list != null && list.size() > 0) {
                        // Puts the "add" tile back when the last item is not one, for example
                        // after removing an image from a full set of 9.
                        if (!list.get(list.size() - 1).getvSubType().equals("add")) {
                            ScoopActtachBean bean = new ScoopActtachBean();
                            bean.setvSubType("add");
                            list.add(bean);
                            scoopAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(scoopAdapter);

        photoView = findViewById(R.id.bottom_photo);
        vedioView = findViewById(R.id.bottom_vedio);
        audioView = findViewById(R.id.bottom_record);
        photoView.setOnClickListener(this);
        vedioView.setOnClickListener(this);
        audioView.setOnClickListener(this);


        addressColse = (ImageView) findViewById(R.id.address_close);
        addressColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the location resets the status, stops updates and clears the values, so
                // the submission carries an empty address and "0.0,0.0".
                status = 0;
                updateAddressText(status);
                LocationHelper.getInstance(getBaseContext()).stop();
                longitude = 0;
                latitude = 0;
                address = "";
            }
        });
        addressText = (TextView) findViewById(R.id.address_txt);
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only fires in status 0 or 3, because updateAddressText makes the text
                // unclickable in 1 and 2.
                requestLocationPermission();
            }
        });

        countTip = (TextView) findViewById(R.id.scoop_edit_counttip);
        // Shows "0/2000" before any typing.
        showLimitCount(0, MAX_INPUT_LIMIT, countTip);
    }

    /**
     * 请求地址信息
     */
    private void requestLocationPermission() {
        // Asks for both coarse and fine location; a denial only shows a toast and the status stays
        // as it was.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.d("checkLocationPermission onPositive");
                startRequestLocation();
            }

            @Override
            public void onNegative() {
                KLog.d("checkLocationPermission onNegative");
                CommonUtil.showToast(getString(R.string.string_request_permission_failed));

            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void startRequestLocation() {
        // A request already in progress is not restarted.
        if (status == 1) {
            return;
        }
        // The result comes back through the listener registered in initData, which moves the
        // status to 2 or 3.
        LocationHelper.getInstance(getBaseContext()).start();
        if (status == 0) {
            status = 1;
        } else {
            status = 1;
        }
        updateAddressText(status);
    }

    /**
     * The parameter shadows the field; a value outside 0–3 leaves the views unchanged.
     */
    private void updateAddressText(final int status) {
        KLog.d("status:" + status);
        switch (status) {
            case 0:
                addressText.setText("添加位置");
                addressColse.setVisibility(View.INVISIBLE);
                addressText.setClickable(true);
                addressText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                break;
            case 1:
                addressText.setText("位置信息获取中");
                addressColse.setVisibility(View.INVISIBLE);
                addressText.setClickable(false);
                addressText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                break;
            case 2:
                // Shows the address string from the last successful fix, next to the close button
                // that removes it.
                addressText.setText(address);
                addressColse.setVisibility(View.VISIBLE);
                addressText.setClickable(false);
                addressText.setTextColor(getResources().getColor(R.color.live_unstarted_textcolor));
                break;
            case 3:
                addressText.setText("位置信息获取失败");
                addressColse.setVisibility(View.INVISIBLE);
                addressText.setClickable(true);
                addressText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                break;
        }
    }

    private void chooserImage() {
        PermissionManager.requestPermission(ScoopEditActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doChooserImage();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(ScoopEditActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doChooserImage() {
        // Set before the picker returns, so it stays true even if the pick is cancelled.
        isImg = true;
        UCrop.Options options = new UCrop.Options();
        // JPEG options are handed to the picker, but cropping is turned off below.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        // Up to 9 images in a 3-column picker with a camera entry, preselecting the images already
        // chosen.
        int maxSize = MAX_COUNT;
        int spanCount = 3;
        int mode = PickConfig.MODE_MULTIP_PICK;
        new PickConfig.Builder(ScoopEditActivity.this)
                .isneedcrop(false)
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)
                .isSqureCrop(false)
                .setUropOptions(options)
                .maxPickSize(maxSize)
                .spanCount(spanCount)
                .pickMode(mode)
                .pickType(1)
                .isMixChoose(false)
                .setDirectPreview(false)
                .setPaths(imageList)
                .setRecordTime(maxRecordTime)
                .build();
    }

    private boolean checkEditType(ScoopEditType type) {
        // Allowed when nothing is attached or the same kind is chosen again; for example, tapping
        // photo while a video is attached only shows the toast.
        if (mEditType != ScoopEditType.Normal && mEditType != type) {
            showToast("为了保证上传效率，每次报料仅限图片、音频或视频一种附件类型哦！");
            return false;
        }
        return true;
    }

    /**
     * Request codes matched in onActivityResult to route each result.
     */
    private static final int REQUEST_CODE_RECORD_VIDEO = 103;
    public static final int REQUEST_CODE_RECORD_AUDIO = 102;

    private void recordAudio() {
        PermissionManager.requestPermission(ScoopEditActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                // RecordAudioActivity's result is read through the "audioPath" and "audioDuration"
                // extras.
                Intent intent = new Intent(ScoopEditActivity.this, RecordAudioActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RECORD_AUDIO);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(ScoopEditActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void recodeVideo() {
        PermissionManager.requestPermission(ScoopEditActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                gotoAliRecodeActivity();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(ScoopEditActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void copyAssets() {
        // Copies the recorder assets off the main thread, then rebuilds effectDirs on the main
        // thread from the copied files.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                SnapCommon.copyAll(ScoopEditActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                initAssetPath();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initAssetPath() {

        // Looks for filter folders under the cache directory at AliyunDemo/filter.
        File appDir = StorageUtils.getCacheDirectory(this);
        String downloadPath = appDir.getAbsolutePath() + File.separator + "AliyunDemo" + File.separator;
        File downPath = new File(downloadPath);
        File file = new File(downPath, "filter");
        String[] list2 = file.list();
        // list() returns null when the folder does not exist; effectDirs then keeps its earlier
        // value.
        if (list2 == null || list2.length == 0) {
            return;
        }
        // index 0 stays empty: no filter
        effectDirs = new String[list2.length + 1];
        effectDirs[0] = null;
        for (int i = 0; i < list2.length; i++) {
            effectDirs[i + 1] = file.getPath() + "/" + list2[i];
        }
    }

    private void gotoAliRecodeActivity() {
        // Records from the front camera with beauty level 80, 25 fps and H.264, and clips between
        // 2 and 30 seconds.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(1)
                .setRatioMode(2)
                .setRecordMode(2)
                .setFilterList(effectDirs)
                .setBeautyLevel(80)
                .setBeautyStatus(true)
                .setCameraType(CameraType.FRONT)
                .setFlashType(FlashType.ON)
                .setNeedClip(true)
                .setMaxDuration(30 * 1000)
                .setMinDuration(2 * 1000)
                .setVideoQuality(VideoQuality.HD)
                .setGop(5)
                .setVideoCodec(VideoCodecs.H264_SOFT_OPENH264)
                .setFrameRate(25)
                .setCropMode(VideoDisplayMode.FILL)
                .setSortMode(0)
                .build();
        AliyunVideoRecorder.startRecordForResult(ScoopEditActivity.this, REQUEST_CODE_RECORD_VIDEO, recordParam);
    }

    @Override
    public void onClick(View view) {
        // Each button is gated by checkEditType, so only the kind already attached, or any kind
        // when none is, can be added.
        switch (view.getId()) {
            case R.id.bottom_photo:
                if (checkEditType(ScoopEditType.MultiImage)) {
                    chooserImage();
                }
                break;
            case R.id.bottom_vedio:
                if (checkEditType(ScoopEditType.Video)) {
                    recodeVideo();
                }
                break;
            case R.id.bottom_record:
                if (checkEditType(ScoopEditType.Audio)) {
                    recordAudio();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        KLog.d("resultCode :" + resultCode + "  requestCode:" + requestCode);
        // A cancelled result or missing data leaves every piece of state untouched and skips the
        // refresh.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (null == data) {
            return;
        }

        switch (requestCode) {
            // Results for request code 10607 are handled as image picker selections.
            case 10607:
                handlePickResult(data);
                break;
            case REQUEST_CODE_RECORD_VIDEO:
                handleVideoResult(data);
                break;
            case REQUEST_CODE_RECORD_AUDIO:
                handleRecordResult(data);
                break;
            default:

                break;
        }
        // Refreshes the buttons and the grid after each accepted result.
        updateBottomBtn();
        updateScoopAdapter();
    }

    private void updateBottomBtn() {
        // Sets all three buttons to their disabled look first, then restores only the ones the
        // current type allows.
        photoView.setBackgroundResource(R.drawable.scoop_bottom_camera_dis);
        vedioView.setBackgroundResource(R.drawable.scoop_bottom_video_dis);
        audioView.setBackgroundResource(R.drawable.scoop_bottom_record_dis);

        switch (mEditType) {
            case Normal:
                photoView.setBackgroundResource(R.drawable.selector_editscoop_multiimage);
                vedioView.setBackgroundResource(R.drawable.selector_editscoop_video);
                audioView.setBackgroundResource(R.drawable.selector_editscoop_audio);
                break;
            case Video:
                vedioView.setBackgroundResource(R.drawable.selector_editscoop_video);
                break;
            case Audio:
                audioView.setBackgroundResource(R.drawable.selector_editscoop_audio);
                break;
            case MultiImage:
                photoView.setBackgroundResource(R.drawable.selector_editscoop_multiimage);
                break;
        }
    }

    /**
     * mediaMode: 0 local file, 1 remote url
     */
    private void playMedia(String music, String vSubType, int mediaMode) {
        // Mode 0 turns the local path into a content URI and adds the grant flags; mode 1 parses
        // the string as it is; any other mode leaves the URI null.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (mediaMode == 0) {
            uri = DocumentsHelper.getFileUrl(getBaseContext(), new File(music));
            DocumentsHelper.addUriPermission(intent);

        } else if (mediaMode == 1) {
            uri = Uri.parse(music);
        }
        intent.setDataAndType(uri, "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to open it, the failure is only logged and the user gets no message.
            KLog.d("没有找到相关应用");
        }
    }

    private void handlePickResult(Intent data) {
        // The picker returns the full selection, not just new items, so both lists are cleared and
        // rebuilt; an empty selection resets the type to Normal.
        ArrayList<Node> list = data.getParcelableArrayListExtra("data");
        imageList.clear();
        this.list.clear();
        if (null == list || list.size() == 0) {
            mEditType = ScoopEditType.Normal;
            return;
        }
        imageList.addAll(list);
        mEditType = ScoopEditType.MultiImage;
        for (Node node : list) {
            ScoopActtachBean scoopActtachBean = new ScoopActtachBean();
            // Image beans get subtype "93" and keep both the file path and the content URI.
            scoopActtachBean.setvSubType("93");
            scoopActtachBean.setPlayUrl(node.getPath());
            scoopActtachBean.setLocalUri(node.getUri());
            ScoopEditActivity.this.list.add(scoopActtachBean);
        }
    }

    private void handleRecordResult(Intent data) {
        KLog.d("录制音频投稿提交");
        isImg = false;
        mEditType = ScoopEditType.Audio;
        // The duration is stored as the string that came with the result.
        final String path = data.getStringExtra("audioPath");
        final String duration = data.getStringExtra("audioDuration");

        ScoopActtachBean scoopActtachBean = new ScoopActtachBean();
        scoopActtachBean.setvSubType("92");
        scoopActtachBean.setPlayUrl(path);
        scoopActtachBean.setvLength(duration);
        // Replaces any earlier attachment, so only one audio clip is ever held.
        list.clear();
        list.add(scoopActtachBean);
    }

    private void handleVideoResult(Intent data) {
        String path = "";
        final int result_type = data.getIntExtra("result_type", 0);
        // Type 4001 reads "crop_path" and type 4002 reads "output_path"; any other type leaves the
        // path empty.
        if (result_type == 4001) {
            path = data.getStringExtra("crop_path");
            KLog.d("剪切文件路径为 " + path + " 时长为 " + data.getLongExtra("duration", 0));
        } else if (result_type == 4002) {
            path = data.getStringExtra("output_path");
            KLog.d("录制文件路径为 " + path + " 时长为 " + com.galnefen.android.util.CommonUtil.getVideoDurationByPath(this, path));
        }
        isImg = false;
        mEditType = ScoopEditType.Video;

        list.clear();
        ScoopActtachBean scoopActtachBean = new ScoopActtachBean();
        // Video beans get subtype "91", and their length is the measured duration turned into a
        // string.
        scoopActtachBean.setvSubType("91");
        scoopActtachBean.setPlayUrl(path);
        scoopActtachBean.setvLength("" + CommonUtil.getVideoDurationByPath(this, path));
        list.add(scoopActtachBean);
    }

    private void updateScoopAdapter() {
        // The adapter allows 9 items in image mode and 1 otherwise.
        scoopAdapter.setMAX_COUNT(isImg ? MAX_COUNT : 1);
        if (mEditType == ScoopEditType.MultiImage) {
            // Appends the "add" tile while there are fewer than 9 images: 4 images give 5 items,
            // and 9 images get no tile.
            if (null != list && list.size() < MAX_COUNT) {
                ScoopActtachBean bean = new ScoopActtachBean();
                bean.setvSubType("add");
                list.add(bean);
            }
        }
        scoopAdapter.setData(list);
    }

    @Override
    public void finish() {
        super.finish();
        // The custom transition is applied only after super.finish() and only when the screen was
        // opened with the animation extra; any exception is logged.
        if (isShowTopToBottomAnim) {
            try {
                overridePendingTransition(R.anim.anim_bottom_home_out_or_in, R.anim.anim_bottom_scoop_to_home_out);
            } catch (Exception e) {
                KLog.i(e);
            }
        }
    }
}
