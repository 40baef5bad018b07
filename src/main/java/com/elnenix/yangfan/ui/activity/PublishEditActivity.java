/*
 * Lets a user compose a post (title, phone, description, optional location, department and one
 * kind of attachment) and submit it in the way chosen by the send type passed in the intent.
 * onCreate reads the intent extras, initView shapes the form and the attachment strip for that
 * type, and initData wires the location listener. Picked images, recorded audio and recorded video
 * come back through onActivityResult, which rebuilds mScoopList and mEditType. The submit button
 * validates the input, checks file sizes and the network, uploads the local files through
 * SyncUploadWithProgressUIManager and hands the returned URLs to a type-specific submit method.
 * mEditType, mIsImg, mScoopList and mImageList are shared by the picker, the recorders, the
 * adapter callbacks and the submit path, so they must change together.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.galnefen.android.util.ToastUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.wq.photo.mode.Node;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.loc.LocationHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.activity.AskMediaSectorActivity;
import com.elnenix.yangfan.askhelp.activity.SeekMediaSectorActivity;
import com.elnenix.yangfan.askhelp.bean.PublishAttachBean;
import com.elnenix.yangfan.askhelp.biz.AskReplayEvaluateHelper;
import com.elnenix.yangfan.component.DividerVideoDetailDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.component.flowlayout.FlowTagLayout;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.PublishRefreshEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.adapter.ScoopAttachAdapter;
import com.elnenix.yangfan.zjupload.UploadManager;
import com.elnenix.yangfan.zjupload.uploader.SyncUploadWithProgressUIManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 问政 求助投稿页面
 */
public class PublishEditActivity extends BaseActivity {

    Unbinder mUnbinder;

    /**
     * Intent extra keys. onCreate reads the send type, the exit animation flag, a preselected
     * channel and a group id from them.
     */
    public static final String SCOOP_SEND_TYPE = "PublishEditType";
    public static final String SHOW_ANIMTION = "showAnimation";
    public static final String PUBLISH_SEND_CHANNEL = "PublishChannel";
    public static final String PUBLISH_SEND_CIRCLE = "PublishCircle";
    public static final String PUBLISH_SEND_GROUP_ID = "PublishGroupId";
    public static final String PUBLISH_SEND_TOPIC = "PublishTopic";
    /**
     * Normal - 普通的纯文本投稿  MultiImage - 图片投稿
     */
    private static final String ATTACH_TYPE_NORMAL = "Normal";
    /**
     * Values of mEditType. Only one kind can be attached at a time, which checkEditType enforces
     * before any picker or recorder opens.
     */
    private static final String ATTACH_TYPE_MULTIIMAGE = "MultiImage";
    private static final String ATTACH_TYPE_AUDIO = "Audio";
    private static final String ATTACH_TYPE_VIDEO = "Video";
    /**
     * Request codes routed in onActivityResult. The image picker result arrives on the literal
     * code 10607 instead of one of these.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 102;
    private static final int REQUEST_CODE_RECORD_VIDEO = 103;
    private static final int REQUEST_CODE_DEPARTMENT = 104;
    private static final int REQUEST_CODE_CIRCLE = 105;
    private static final int REQUEST_CODE_TOPIC = 106;
    /**
     * Set from the SHOW_ANIMTION extra; finish uses it to decide whether to apply the custom exit
     * transition.
     */
    private boolean mShowTopToBottomAnim = false;

    /**
     * Values of the SCOOP_SEND_TYPE extra. They decide which form rows are shown, which checks run
     * before submit, and which submit method receives the uploaded URLs.
     */
    public static final String PUBLISH_TYPE_NORMAL = "Publish_Normal";
    public static final String PUBLISH_TYPE_SEEKHYPE = "Publish_SeekHype";
    public static final String PUBLISH_TYPE_ASKREPLY = "Publish_AskReply";
    public static final String PUBLISH_TYPE_TIP = "Publish_tip";
    public static final String PUBLISH_TYPE_SHORTVIDEO = "Publish_ShortVideo";

    /**
     * Bound views of the form; initView hides different rows of them for each send type.
     */
    @BindView(R.id.title_view)
    LinearLayout titleView;
    @BindView(R.id.phone_view)
    LinearLayout phoneView;
    @BindView(R.id.address_view)
    RelativeLayout addressView;
    @BindView(R.id.scoop_edit_title)
    EditText scoopEditTitle;
    @BindView(R.id.scoop_edit_phone)
    EditText scoopEditPhone;
    @BindView(R.id.address_txt)
    TextView addressTxt;
    @BindView(R.id.address_hint_txt)
    TextView addressHintTxt;
    @BindView(R.id.address_icon)
    ImageView addressIcon;
    @BindView(R.id.address_close)
    ImageView addressClose;

    /**
     * Hint text is set per send type in initView; tapping the surrounding row opens the department
     * picker for ask and seek posts.
     */
    @BindView(R.id.at_txt)
    TextView atTxt;

    @BindView(R.id.at_icon)
    ImageView atIcon;

    /**
     * Shows the chosen channel name. updateBySendType treats empty text here as no department or
     * circle chosen.
     */
    @BindView(R.id.at_department)
    TextView atDepartment;

    @BindView(R.id.at_more)
    ImageView atMore;

    @BindView(R.id.scoop_edit_des)
    EditText scoopEditDes;
    @BindView(R.id.scoop_edit_counttip)
    TextView scoopEditCounttip;
    /**
     * Horizontal strip that renders mScoopList through mScoopAdapter; hidden when the list becomes
     * empty.
     */
    @BindView(R.id.piclist)
    EasyRecyclerView piclist;
    @BindView(R.id.bottom_photo)
    ImageView bottomPhoto;
    @BindView(R.id.bottom_vedio)
    ImageView bottomVedio;
    @BindView(R.id.bottom_record)
    ImageView bottomRecord;
    @BindView(R.id.bottom_topic)
    ImageView bottomTopic;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.rl_select_media)
    RelativeLayout rlSelectMedia;

    @BindView(R.id.topic_tip)
    FlowTagLayout topicTip;

    /**
     * Location state rendered by updateAddressText: 0 idle, 1 locating, 2 address found, 3 failed.
     */
    private int mStatus = 0; // 0 初始化  1 获取位置中  2  成功 3 失败
    /**
     * Start at 0 and are reset to 0 when the address is cleared. submitContribute joins them as
     * "longitude,latitude", so an unset location logs "0.0,0.0".
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    private String mAddress = "";
    private boolean isForbitSelect;
    /**
     * Comes from the intent or from the department picker result; its id is sent as the department
     * id and its name fills atDepartment.
     */
    private ChannelBean mChannelBean;
    private String mGroupId;

    /**
     * Used as the denominator of the description counter, e.g. "37/500".
     */
    private static final int MAX_INPUT_LIMIT = 500;
    /**
     * 图片 限制20MB (20971520Bytes)
     */
    private static final long PHOTO_SIZE_LIMIT = (1024 * 1024 * 20);

    /**
     * 语音 限制5MB (5242880 Bytes)
     */
    private static final long AUDIO_SIZE_LIMIT = (1024 * 1024 * 5);

    /**
     * 视频 限制150MB (157286400 Bytes)
     */
    private static final long VIDEO_SIZE_LIMIT = (1024 * 1024 * 150);

    /**
     * Snapshots of the edit fields, trimmed, taken each time the submit button passes the click
     * guards.
     */
    private String mTitleStr = "";
    private String mPhone = "";
    private String mDes = "";
    private ScoopAttachAdapter mScoopAdapter = null;

    /**
     * Attachments shown in the strip. In image mode it may end with a placeholder bean whose sub
     * type is "add"; getFilePathList skips that bean so it is never uploaded.
     */
    private ArrayList<ScoopActtachBean> mScoopList = new ArrayList<>();

    /**
     * Most images that can be picked; also the adapter's item cap while mIsImg is true.
     */
    private int MAX_COUNT = 9;
    /**
     * True while the attachments are images. It sets the adapter cap (9 or 1) and decides whether
     * removeAttach trims mImageList and re-adds the "add" placeholder.
     */
    private boolean mIsImg = true;
    /**
     * While this dialog is showing, both the back key and the submit button are ignored.
     */
    private CommonDialog mDialog = null;
    private String mEditType = ATTACH_TYPE_NORMAL;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent; the
     * comparisons below put the constant first, so a null type falls into the generic branches.
     */
    private String mSendType = PUBLISH_TYPE_NORMAL;

    /**
     * Picker nodes for the current image selection, passed back to the picker as its preselection.
     * Kept index-aligned with the image beans in mScoopList so removeAttach can drop the same
     * position from both.
     */
    private ArrayList<Node> mImageList = new ArrayList<>();

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edits_pulish);
        // Binding must happen before initView, which reads the bound views.
        mUnbinder = ButterKnife.bind(this);
        mShowTopToBottomAnim = getIntent().getBooleanExtra(SHOW_ANIMTION, false);
        // Read before initView and initData because both branch on the send type.
        mSendType = getIntent().getStringExtra(SCOOP_SEND_TYPE);
        mChannelBean = (ChannelBean) getIntent().getSerializableExtra(PUBLISH_SEND_CHANNEL);
        mGroupId = getIntent().getStringExtra(PUBLISH_SEND_GROUP_ID);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any location request still running so the listener stops firing after the views
        // are unbound.
        LocationHelper.getInstance(getBaseContext()).stop();
        mUnbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Blocks leaving the page while the dialog is up.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    private void initData() {
        // Each result is handled once: success stores the coordinates and address and moves to
        // state 2; failure moves to state 3 only when no address is stored yet, so an earlier good
        // address stays shown. The helper is stopped after every result, so a new request needs
        // another tap.
        LocationHelper.getInstance(getBaseContext()).setListener(new LocationHelper.LocationListener() {
            @Override
            public void onResult(boolean bSuccess, BDLocation location) {
                if (bSuccess && location != null) {
                    mStatus = 2;
                    mLongitude = location.getLongitude();
                    mLatitude = location.getLatitude();
                    mAddress = location.getAddrStr();
                } else {
                    if (TextUtils.isEmpty(mAddress)) {
                        mStatus = 3;
                    }
                }
                updateAddressText(mStatus);
                LocationHelper.getInstance(getBaseContext()).stop();
            }
        });
        // First render of the address row, normally in state 0.
        updateAddressText(mStatus);
        // For ask and seek posts, a channel passed in the intent is shown in the department row
        // straight away.
        if (PUBLISH_TYPE_ASKREPLY.equals(mSendType) || PUBLISH_TYPE_SEEKHYPE.equals(mSendType)) {
            handleDepartmentResult();
        }

    }

    private void initTitle() {
        // The back arrow goes through onBackPressed so the open-dialog guard also applies to it.
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The "提交" title button is the only entry into the submit flow.
        getSkinTitleBar().enableRightBtn("提交", getResources().getColor(R.color.main_theme), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBySendType();
            }
        });
        // Ask and seek get their own titles; every other send type, including a missing one, shows
        // "发布".
        if (PUBLISH_TYPE_ASKREPLY.equals(mSendType)) {
            getSkinTitleBar().setTitle("问政");
        } else if (PUBLISH_TYPE_SEEKHYPE.equals(mSendType)) {
            getSkinTitleBar().setTitle("求助");
        } else {  // 发布
            getSkinTitleBar().setTitle("发布");
        }
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    /**
     * 根据发布类型
     */
    private void updateBySendType() {
        KLog.d();

        // A second tap within 1000 ms is dropped so one post is not sent twice.
        if (CommonUtil.isFastDoubleClick(1000)) {
            KLog.d("fast click");
            return;
        }

        // 正在提交的时候不允许再做任何操作
        if (mDialog != null && mDialog.isShowing()) {
            KLog.d("fast click");
            return;
        }
        // Each field falls back to its last snapshot if its view is null.
        mDes = scoopEditDes != null ? scoopEditDes.getText().toString().trim() : mDes;
        mPhone = scoopEditPhone != null ? scoopEditPhone.getText().toString().trim() : mPhone;
        mTitleStr = scoopEditTitle != null ? scoopEditTitle.getText().toString().trim() : mTitleStr;

        // Title is required except for seek posts, whose title row initView hides.
        if (TextUtils.isEmpty(mTitleStr) && !PUBLISH_TYPE_SEEKHYPE.equals(mSendType)) {
            showToast("请输入有效的标题");
            return;
        }

        if (TextUtils.isEmpty(mDes)) {
            showToast("请输入有效的描述");
            return;
        }

        // Ask posts need both a channel object and visible department text.
        if (PUBLISH_TYPE_ASKREPLY.equals(mSendType) && (mChannelBean == null || TextUtils.isEmpty(atDepartment.getText().toString().trim()))) {
            showToast("请选择部门");
            return;
        }
        // Tip posts only check that the department row has text.
        if (PUBLISH_TYPE_TIP.equals(mSendType) && TextUtils.isEmpty(atDepartment.getText().toString().trim())) {
            showToast("请选择圈子");
            return;
        }
        // Short video posts need at least one attachment.
        if (PUBLISH_TYPE_SHORTVIDEO.equals(mSendType) && mScoopList.size() == 0) { // 短视频
            showToast("请选择想要上传的短视频");
            return;
        }

        // 部分附件超过最大限制
        if (hasLimitAttach()) {
            CommonDialog dialog = new CommonDialog(this);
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

    /**
     * 处理网络层面提交
     * 提示3G网络附件上传
     */
    private void handlerNetworkNotWifiConnect() {
        // UploadManager decides whether the current network needs a confirmation; submitContribute
        // only runs from onAllow.
        UploadManager.handleNetworkNotWifiConnect(this, new UploadManager.OnAllowUploadListener() {
            @Override
            public void onAllow() {
                submitContribute();
            }
        });
    }

    /**
     * 提交投稿
     * 2G/3G/4G 用户选择继续上传（或者Wifi情况下不需要弹提示框）
     */
    private void submitContribute() {
        // Stops here when the user is not logged in.
        if (!GotoActivityHelper.checkLogin(PublishEditActivity.this)) {
            return;
        }

        String uid = UserData.getInstance().getUserId();
        // The coordinate string is built for the log output here.
        String coordinate = mLongitude + "," + mLatitude;
        KLog.d("uid: " + uid);
        KLog.d("mDes:" + mDes);
        KLog.d("mPhone: " + mPhone);
        KLog.d("mAddress:" + mAddress);
        KLog.d("coordinate:" + coordinate);

        // getFilePathList builds a new list each time. An empty list skips uploading and submits
        // with null URLs.
        List<String> fileList = getFilePathList();
        if (fileList == null || fileList.size() == 0) {
            submitByHttpWithAttach(null);
            return;
        }

        SyncUploadWithProgressUIManager syncUploadWithProgressUIManager = new SyncUploadWithProgressUIManager(this);
        // Files upload as a batch. A failing file is reported with a 1-based position, so
        // failIndex 0 shows "第1个". onError only shows negative codes, and onComplete submits
        // whatever URL list the uploader collected.
        syncUploadWithProgressUIManager.startUpload(fileList, true, new SyncUploadWithProgressUIManager.ResultCallBack() {
            @Override
            public void onSuccess(int successIndex) {

            }

            @Override
            public void onFail(int failIndex, String errorCode) {
                ToastUtil.showToast("上传第" + (failIndex + 1) + "个文件出错：" + errorCode);
            }

            @Override
            public void onError(int errorCode) {
                if (errorCode < 0) {
                    ToastUtil.showToast("上传出错：" + errorCode);
                }
            }

            @Override
            public void onComplete() {
                submitByHttpWithAttach(syncUploadWithProgressUIManager.getResultUrlList());
            }
        });
    }

    /**
     * Routes the uploaded URLs to the submit method for the send type; other types fall through
     * without a request.
     */
    private void submitByHttpWithAttach(List<String> urlReturnList) {

        if (PUBLISH_TYPE_SHORTVIDEO.equals(mSendType)) {
            submitShortVideo(urlReturnList);
        } else if (PUBLISH_TYPE_ASKREPLY.equals(mSendType) || PUBLISH_TYPE_SEEKHYPE.equals(mSendType)) {
            submitAskOrSeek(urlReturnList);
        } else if (PUBLISH_TYPE_TIP.equals(mSendType)) {
            submitTip(urlReturnList);
        }
    }

    private void submitAskOrSeek(List<String> urlReturnList) {
        // One attachment slot. It stays null when there are no URLs, so the request then carries a
        // one-element array holding null.
        PublishAttachBean[] attachs = new PublishAttachBean[1];
        PublishAttachBean attach = new PublishAttachBean();
        if (urlReturnList != null && urlReturnList.size() > 0) {
            // URLs are joined with commas and no trailing comma, e.g. ["a", "b"] gives "a,b".
            String allUrl = "";
            for (int i = 0; i < urlReturnList.size(); i++) {
                if (i == urlReturnList.size() - 1) {
                    allUrl += urlReturnList.get(i);
                } else {
                    allUrl += urlReturnList.get(i) + ",";
                }
            }

            int mType = -1;
            // The attachment kind is mapped to a local code. Video (0) and images (1) write the
            // joined URLs and a sub type into the bean; audio (2) writes its URL as the video URL,
            // with no sub type. The count is always the number of uploaded files.
            switch (mEditType) {
                case ATTACH_TYPE_AUDIO:
                    mType = 2;
                    break;
                case ATTACH_TYPE_MULTIIMAGE:
                    mType = 1;
                    break;
                case ATTACH_TYPE_VIDEO:
                    mType = 0;
                    break;
                case ATTACH_TYPE_NORMAL:
                    mType = 3;
                    break;
            }

            switch (mType) {
                case 0:
                    attach.setvSubType(getVedioSubType());
                    attach.setVideoUrl(allUrl);
                    break;
                case 1:
                    attach.setvSubType(getPicSubType());
                    attach.setPicsUrl(allUrl);
                    break;
                case 2:
                    attach.setVideoUrl(allUrl);
                    break;
            }
            attach.setCount(urlReturnList.size());
            attachs[0] = attach;
        }

        // Seek posts may have no channel, in which case an empty department id is sent.
        String departmentId = mChannelBean != null ? mChannelBean.getId() : "";
        // 提交开始
        sendMessage(BaseActivityBiz.MSG_WAITDIALOG_SHOW);
        AskReplayEvaluateHelper.requestSubmitAskReply(mTitleStr, mPhone, departmentId, mDes, null, attachs, mSendType, new AskReplayEvaluateHelper.OnCallBackListener() {
            @Override
            public void onCallBack(boolean isSuccess) {
                // 提交结束
                sendMessage(BaseActivityBiz.MSG_WAITDIALOG_DISMISS);
                // On success the matching credits task is recorded, listeners are told to refresh
                // for this send type, and the page closes. On failure the page stays open with the
                // input kept.
                if (isSuccess) {
                    if (mSendType.equals(PUBLISH_TYPE_ASKREPLY)) {
                        CreditsTaskHelper.doTask(TaskType.submit_policies);
                    }
                    if (mSendType.equals(PUBLISH_TYPE_SEEKHYPE)) {
                        CreditsTaskHelper.doTask(TaskType.submit_helps);
                    }
                    EventBusHelper.postEvent(new PublishRefreshEvent(mSendType));
                    finish();
                }
            }
        });
    }

    /**
     * Maps the send type to the image sub type constant; any other type yields 0. It is only
     * reached from submitAskOrSeek, so one of the two cases applies.
     */
    private int getPicSubType() {
        int mSubType = 0;
        switch (mSendType) {
            case PUBLISH_TYPE_ASKREPLY:
                mSubType = ValueConstant.ASK_REPLY_ATTACH_TYPE_PIC;
                break;
            case PUBLISH_TYPE_SEEKHYPE:
                mSubType = ValueConstant.SEEK_HELP_ATTACH_TYPE_PIC;
                break;
        }
        return mSubType;
    }

    /**
     * Same mapping as getPicSubType, using the video sub type constants.
     */
    private int getVedioSubType() {
        int mSubType = 0;
        switch (mSendType) {
            case PUBLISH_TYPE_ASKREPLY:
                mSubType = ValueConstant.ASK_REPLY_ATTACH_TYPE_VIDEO;
                break;
            case PUBLISH_TYPE_SEEKHYPE:
                mSubType = ValueConstant.SEEK_HELP_ATTACH_TYPE_VIDEO;
                break;
        }
        return mSubType;
    }

    /**
     * 判断是否有超过限制的附件大小
     * 图片 限制20MB (20971520Bytes)
     * 语音 限制5MB (5242880 Bytes)
     * 视频 限制150MB (157286400 Bytes)
     *
     * @return ture 部分文件超过限制大小 不然反之
     */
    private boolean hasLimitAttach() {
        // The limit is chosen by the current attachment kind; plain text posts never hit a limit.
        if (ATTACH_TYPE_MULTIIMAGE.equals(mEditType)) {
            return hasLimitAttachByLimit(PHOTO_SIZE_LIMIT);
        } else if (ATTACH_TYPE_VIDEO.equals(mEditType)) {
            return hasLimitAttachByLimit(VIDEO_SIZE_LIMIT);
        } else if (ATTACH_TYPE_AUDIO.equals(mEditType)) {
            return hasLimitAttachByLimit(AUDIO_SIZE_LIMIT);
        }
        return false;
    }


    /**
     * Returns at the first file larger than the limit, e.g. a 21 MB image against 20971520 bytes.
     * Beans with an empty path are skipped, and File.length returns 0 for a missing file, so such
     * a file never counts as too large.
     */
    private boolean hasLimitAttachByLimit(long limitSize) {
        for (ScoopActtachBean bean : mScoopList) {
            if (!TextUtils.isEmpty(bean.getPlayUrl())) {
                File file = new File(bean.getPlayUrl());
                long fileSize = file.length();
                if (fileSize > limitSize) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 不包含+ 图标
     */
    private List<String> getFilePathList() {
        // Keeps list order, so upload positions match the order shown in the strip.
        List<String> fileList = new ArrayList<>();
        for (ScoopActtachBean bean : mScoopList) {
            if ("add".equals(bean.getvSubType())) {
                continue;
            }
            fileList.add(bean.getPlayUrl());
        }
        return fileList;
    }


    /**
     * 显示 当前字数/最大字数
     */
    private void showLimitCount(int currentCount, int totalCount, TextView tv) {
        // For 37 of 500 the text is "37/500". The first span covers the length of "37" in the
        // input color and the second covers "/500" in the hint color.
        String etStr = String.valueOf(currentCount);
        String tvStr = String.valueOf(totalCount);
        String allStr = String.format("%s/%s", currentCount, totalCount);


        SpannableString spannableString = new SpannableString(allStr);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.editscoop_input)), 0,
                etStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scoop_input_hint)),
                etStr.length(),
                allStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);

    }

    private void initView() {
        initTitle();

        // Recomputes the full description length on every change and redraws the counter.
        scoopEditDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String et = scoopEditDes.getText().toString();
                int length = TextUtils.isEmpty(et) ? 0 : et.length();
                showLimitCount(length, MAX_INPUT_LIMIT, scoopEditCounttip);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 0: 横向排列
        piclist.setLayoutManager(new WrapContentLinearLayoutManager(this, 0, false));
        // Spacing between strip items comes from the 1dp and 8dp dimensions.
        piclist.addItemDecoration(new DividerVideoDetailDecoration(getResources().getDimensionPixelOffset(R.dimen.length_1dp), getResources().getDimensionPixelOffset(R.dimen.length_8dp)));

        piclist.setHasFixedSize(true);
        mScoopAdapter = new ScoopAttachAdapter(this);

        // Passes the adapter the same three byte limits that hasLimitAttach checks.
        mScoopAdapter.setAttachsSizeLimit(PHOTO_SIZE_LIMIT, VIDEO_SIZE_LIMIT, AUDIO_SIZE_LIMIT);

        mScoopAdapter.setItemClickListener(new ScoopAttachAdapter.ScoopAttachClickListener() {
            @Override
            public void onItemClick(int position) {
                // Index guard, because the adapter position can be past the end of mScoopList.
                if (mScoopList.size() > position) {
                    PickConfig config = new PickConfig.Builder(PublishEditActivity.this)
                            .setDirectPreview(true)
                            .setPaths(mImageList)
                            .setPosition(position)
                            .build();
                }
            }

            @Override
            public void play(int position) {
                // Attachments are local files, so playMedia is called with type 0.
                if (mScoopList.size() > position) {
                    playMedia(mScoopList.get(position).getPlayUrl(), mScoopList.get(position).getvSubType(), 0);
                }
            }

            @Override
            public void addImage() {
                // Goes through the permission request before the picker opens.
                chooserImage();
            }

            @Override
            public void removeAttach(int position) {

                // Keeps mImageList aligned with the image beans by removing the same position.
                if (mIsImg && position >= 0 && mImageList.size() > position) {
                    mImageList.remove(position);
                }

                // An empty list resets to plain text mode, clears mIsImg and re-enables all three
                // bottom buttons.
                if (mScoopList.size() == 0) {
                    mEditType = ATTACH_TYPE_NORMAL;
                    mIsImg = false;
                    updateBottomBtn();
                } else {
                    // In image mode, if the last bean is a real image the "add" placeholder is
                    // appended so the user can add more.
                    if (mIsImg && !(mScoopList.get(mScoopList.size() - 1).getvSubType()).equals("add")) {
                        ScoopActtachBean bean = new ScoopActtachBean();
                        bean.setvSubType("add");
                        mScoopList.add(bean);
                        mScoopAdapter.notifyDataSetChanged();
                    }
                }
                if (mScoopList == null || mScoopList.size() == 0) {
                    piclist.setVisibility(View.GONE);
                }
            }
        });

        piclist.setAdapter(mScoopAdapter);

        // 默认标题字数提示
        showLimitCount(0, MAX_INPUT_LIMIT, scoopEditCounttip);

        // Short video hides the photo, topic and department rows; tip shows everything; ask hides
        // topic and address; seek also hides title and phone, which is why its title is optional;
        // all other types hide topic and address.
        if (PUBLISH_TYPE_SHORTVIDEO.equals(mSendType)) {
            bottomPhoto.setVisibility(View.GONE);
            bottomTopic.setVisibility(View.GONE);
            rlSelectMedia.setVisibility(View.GONE);

        } else if (PUBLISH_TYPE_TIP.equals(mSendType)) {
            // 全部显示
        } else if (PUBLISH_TYPE_ASKREPLY.equals(mSendType)) {
            atTxt.setHint(R.string.publish_department_ask);
            bottomTopic.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        } else if (PUBLISH_TYPE_SEEKHYPE.equals(mSendType)) {
            atTxt.setHint(R.string.publish_department_seek);
            titleView.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            bottomTopic.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        } else {
            bottomTopic.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        }
    }

    /**
     * 申请定位权限
     */
    private void requestLocationPermission() {
        // Granted starts locating; denied moves to state 3, which shows the failure toast in
        // addition to the permission toast.
        PermissionManager.requestPermission(PublishEditActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.d("checkLocationPermission onPositive");
                startRequestLocation();

            }

            @Override
            public void onNegative() {
                KLog.d("checkLocationPermission onNegative");
                CommonUtil.showToast(getString(R.string.string_request_permission_failed));
                mStatus = 3;
                updateAddressText(mStatus);
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 开始请求定位
     */
    private void startRequestLocation() {
        // 定位中
        if (mStatus == 1) {
            return;
        }
        // State 1 makes the address text unclickable until a result arrives.
        LocationHelper.getInstance(getBaseContext()).start();
        mStatus = 1;
        updateAddressText(mStatus);
    }

    /**
     * 根据定位状态更新地址显示
     */
    private void updateAddressText(int status) {
        KLog.d("mStatus:" + status);
        // States 0 and 3 leave the row tappable with a hint, state 1 disables it while locating,
        // and state 2 shows the address with the clear icon. State 3 shows its toast each time it
        // is rendered.
        switch (status) {
            case 0:
                addressTxt.setText("");
                addressTxt.setHint("点击获取位置");
                addressClose.setVisibility(View.GONE);
                addressTxt.setClickable(true);
                break;
            case 1:
                addressTxt.setText("");
                addressTxt.setHint("位置信息获取中");
                addressClose.setVisibility(View.GONE);
                addressTxt.setClickable(false);
                break;
            case 2:
                addressTxt.setText(mAddress);
                addressTxt.setHint("点击获取位置");
                addressClose.setVisibility(View.VISIBLE);
                addressTxt.setClickable(false);
                break;
            case 3:
                ToastUtil.showToast("位置信息获取失败,请点击重试");
                addressTxt.setText("");
                addressTxt.setHint("点击获取位置");
                addressClose.setVisibility(View.GONE);
                addressTxt.setClickable(true);
                break;
        }
    }

    /**
     * 图片选择
     */
    private void chooserImage() {

        // Requests audio and storage permissions before opening the picker.
        PermissionManager.requestPermission(PublishEditActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doChooserImage();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(PublishEditActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 图片选择
     */
    private void doChooserImage() {
        // Set before the picker opens; the selection returns through onActivityResult on code
        // 10607.
        mIsImg = true;
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        int maxCount = MAX_COUNT;
        int pickModeMultip = PickConfig.MODE_MULTIP_PICK;

        // Multi-pick of up to MAX_COUNT images, with mImageList passed as the current selection.
        PickConfig config = new PickConfig.Builder(PublishEditActivity.this)
                .isneedcrop(false)
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)
                .isSqureCrop(false)
                .setUropOptions(options)
                .maxPickSize(maxCount)
                .spanCount(3)
                .pickMode(pickModeMultip)
                .pickType(1)
                .isMixChoose(false)
                .setDirectPreview(false)
                .setPaths(mImageList)
                .build();
    }

    /**
     * 检查对应类型
     *
     * @param type 要添加的附件类型
     * @return 是否允许添加
     */
    private boolean checkEditType(String type) {
        // Allowed when nothing is attached yet or when the kind matches. For example, mEditType
        // Video with type Audio shows the toast and returns false.
        if (!ATTACH_TYPE_NORMAL.equals(mEditType) && !type.equals(mEditType)) {
            showToast("为了保证上传效率，每次报料仅限图片、音频或视频一种附件类型哦！");
            return false;
        }
        return true;
    }

    //录制音频
    private void recordAudio() {
        PermissionManager.requestPermission(PublishEditActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                // The recording comes back on REQUEST_CODE_RECORD_AUDIO with "audioPath" and
                // "audioDuration" extras.
                Intent intent = new Intent(PublishEditActivity.this, RecordAudioActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RECORD_AUDIO);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(PublishEditActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * 录制视频
     */
    private void recodeVideo() {
        PermissionManager.requestPermission(PublishEditActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                gotoAliRecodeActivity();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(PublishEditActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void gotoAliRecodeActivity() {
        // The minimum and maximum durations (2000 and 30000) go into the recorder parameters
        // below.
        int minDuration = 2000;
        int maxDuration = 30000;
        int ratioMode = 2;
        int resolution = 1;
        int recordMode = 2;
        boolean needClip = true;
        AliyunSnapVideoParam mAlivcSvideoParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(resolution)
                .setRatioMode(ratioMode)
                .setRecordMode(recordMode)
                .setFilterList(null)
                .setBeautyLevel(80)
                .setBeautyStatus(true)
                .setCameraType(CameraType.FRONT)// 设置相机前置或后置
                .setFlashType(FlashType.ON)
                .setNeedClip(needClip)
                .setMaxDuration(maxDuration)//设置录制最大时长
                .setMinDuration(minDuration)//设置录制最小时长
                .setVideoQuality(VideoQuality.HD)//视频质量
                .setGop(5)//gop大小
                .setVideoCodec(VideoCodecs.H264_SOFT_OPENH264)//编码模式
                .setFrameRate(25)
                .setCropMode(VideoDisplayMode.FILL)//视频裁剪模式
                .setSortMode(0)
                .build();
        // The result comes back on REQUEST_CODE_RECORD_VIDEO and is read by handleVideoResult.
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_CODE_RECORD_VIDEO, mAlivcSvideoParam);
    }


    @OnClick({R.id.address_txt, R.id.bottom_photo, R.id.bottom_vedio,
            R.id.bottom_record, R.id.rl_select_media, R.id.address_close, R.id.bottom_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_txt:// 定位获取
                requestLocationPermission();
                break;
            case R.id.address_close:// 清除定位信息
                // Clearing the address resets the state to 0, stops any running request, and
                // zeroes the coordinates and address.
                mStatus = 0;
                updateAddressText(mStatus);
                LocationHelper.getInstance(getBaseContext()).stop();
                mLongitude = 0;
                mLatitude = 0;
                mAddress = "";
                break;
            case R.id.bottom_photo: // 图片上传
                // Each attachment button first checks that the new kind matches what is already
                // attached.
                if (checkEditType(ATTACH_TYPE_MULTIIMAGE)) {
                    chooserImage();
                }
                break;
            case R.id.bottom_vedio: // 视频上传
                if (checkEditType(ATTACH_TYPE_VIDEO)) {
                    recodeVideo();
                }
                break;
            case R.id.bottom_record:
                if (checkEditType(ATTACH_TYPE_AUDIO)) {
                    recordAudio();
                }
                break;
            case R.id.rl_select_media:
                // Only ask and seek posts have a department page. Ask also passes mGroupId; both
                // pass the current channel and send type, and the choice returns on
                // REQUEST_CODE_DEPARTMENT.
                Intent intent = null;
                if(PUBLISH_TYPE_ASKREPLY.equals(mSendType)){
                    intent = new Intent(this, AskMediaSectorActivity.class);
                    intent.putExtra("PAGE_SELECT_ID",mGroupId);

                }else if(PUBLISH_TYPE_SEEKHYPE.equals(mSendType)){
                    intent = new Intent(this, SeekMediaSectorActivity.class);
                }
                // 其他发布类型没有可选择的部门页面
                if (intent == null) {
                    break;
                }

                intent.putExtra("click_finish_flag",true);
                intent.putExtra("media_sector_date",mChannelBean);
                intent.putExtra("media_sector_type",mSendType);
                intent.putExtra("media_click_type",0);
                startActivityForResult(intent, REQUEST_CODE_DEPARTMENT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.d("resultCode :" + resultCode + "  requestCode:" + requestCode);
        // Cancelled results and results without data are ignored, so the current attachments stay
        // as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Each attachment result rebuilds mScoopList and mEditType, then refreshes the buttons
            // and the strip. updateScoopAdapter runs last because it appends the placeholder to
            // the rebuilt list.
            case 10607:                                 //图片选择返回
                handlePickResult(data);
                updateBottomBtn();
                updateScoopAdapter();
                break;
            case REQUEST_CODE_RECORD_AUDIO:
                handleRecordResult(data);
                updateBottomBtn();
                updateScoopAdapter();
                break;
            case REQUEST_CODE_RECORD_VIDEO:
                handleVideoResult(data);
                updateBottomBtn();
                updateScoopAdapter();
                break;
            case REQUEST_CODE_DEPARTMENT:               //部门选择跳转页面
                // Replaces the channel and group id with the picker's choice and redraws the
                // department name.
                mChannelBean = (ChannelBean) data.getSerializableExtra("channel_result_data");
                mGroupId =  data.getStringExtra("channel_result_group_id");
                handleDepartmentResult();
                break;
        }
    }

    /**
     * 根据选择的内容，更新底部操作按钮
     */
    private void updateBottomBtn() {
        // All three buttons start disabled. Plain mode re-enables all of them; otherwise only the
        // attached kind is re-enabled, e.g. Video leaves only the video button active.
        bottomPhoto.setBackgroundResource(R.drawable.scoop_bottom_camera_dis);
        bottomVedio.setBackgroundResource(R.drawable.scoop_bottom_video_dis);
        bottomRecord.setBackgroundResource(R.drawable.scoop_bottom_record_dis);
        int mType = -1;
        switch (mEditType) {
            case ATTACH_TYPE_NORMAL:
                mType = 0;
                break;
            case ATTACH_TYPE_MULTIIMAGE:
                mType = 1;
                break;
            case ATTACH_TYPE_VIDEO:
                mType = 2;
                break;
            case ATTACH_TYPE_AUDIO:
                mType = 3;
                break;
        }

        switch (mType) {
            case 0:
                bottomPhoto.setBackgroundResource(R.drawable.selector_editscoop_multiimage);
                bottomVedio.setBackgroundResource(R.drawable.selector_editscoop_video);
                bottomRecord.setBackgroundResource(R.drawable.selector_editscoop_audio);
                break;
            case 1:
                bottomPhoto.setBackgroundResource(R.drawable.selector_editscoop_multiimage);
                break;
            case 2:
                bottomVedio.setBackgroundResource(R.drawable.selector_editscoop_video);
                break;
            case 3:
                bottomRecord.setBackgroundResource(R.drawable.selector_editscoop_audio);
                break;
        }
    }

    /**
     * 播放附件
     *
     * @param url
     * @param vSubType
     * @param type 0:本地文件 ， 1:网络地址 ，其他：无数据
     */
    private void playMedia(String url, String vSubType, int type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (type == 0) {
            File file = new File(url);
            uri = DocumentsHelper.getFileUrl(getBaseContext(), file);
            DocumentsHelper.addUriPermission(intent);
        } else if (type == 1) {
            uri = Uri.parse(url);
        } else {
            uri = null;
        }
        intent.setDataAndType(uri, "video/*");

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            KLog.d("没有找到相关应用");
        }
    }

    /**
     * 处理图片选择的结果
     *
     * @param data
     */
    private void handlePickResult(Intent data) {
        ArrayList<Node> newImages = data.getParcelableArrayListExtra("data");
        // The picker returns the whole new selection, so both lists are cleared first. An empty
        // result returns to plain text mode.
        mImageList.clear();
        mScoopList.clear();
        if (newImages == null || newImages.size() == 0) {
            mEditType = ATTACH_TYPE_NORMAL;
            return;
        }
        mImageList.addAll(newImages);
        mEditType = ATTACH_TYPE_MULTIIMAGE;

        // Each picked node becomes a bean with sub type "93", its file path and its URI.
        for (Node item : newImages) {
            ScoopActtachBean bean = new ScoopActtachBean();
            bean.setvSubType("93");
            bean.setPlayUrl(item.getPath());
            bean.setLocalUri(item.getUri());
            mScoopList.add(bean);
        }
    }

    /**
     * 处理音频录制提交
     *
     * @param data
     */
    private void handleRecordResult(Intent data) {
        KLog.d("录制音频投稿提交");
        // A recording replaces any earlier attachment, and mIsImg false caps the adapter at one
        // item.
        mIsImg = false;
        mEditType = ATTACH_TYPE_AUDIO;
        String audioPath = data.getStringExtra("audioPath");
        String audioDuration = data.getStringExtra("audioDuration");
        ScoopActtachBean bean = new ScoopActtachBean();
        bean.setvSubType("92");
        bean.setPlayUrl(audioPath);
        bean.setvLength(audioDuration);
        mScoopList.clear();
        mScoopList.add(bean);
    }

    /**
     * 处理视频录制以及显示
     *
     * @param data
     */
    private void handleVideoResult(Intent data) {
        String outputPath = "";
        // result_type 4001 reads "crop_path" and 4002 reads "output_path"; any other value leaves
        // the path empty, and a bean is still added for it.
        int resultCode = data.getIntExtra("result_type", 0);
        if (resultCode == 4001) {
            outputPath = data.getStringExtra("crop_path");
            long duration = data.getLongExtra("duration", 0);
            KLog.d("剪切文件路径为 " + outputPath + " 时长为 " + duration);
            //得到视频文件存放的路径以及视频的时长参数
        } else if (resultCode == 4002) {
            outputPath = data.getStringExtra("output_path");
            KLog.d("录制文件路径为 " + outputPath + " 时长为 " + com.galnefen.android.util.CommonUtil.getVideoDurationByPath(this, outputPath));
            //得到视频文件存放的路径以及视频的时长参数
        }

        mEditType = ATTACH_TYPE_VIDEO;
        mScoopList.clear();
        ScoopActtachBean bean = new ScoopActtachBean();
        bean.setvSubType("91");
        bean.setPlayUrl(outputPath);
        // The duration is read from the file and stored as text.
        bean.setvLength("" + CommonUtil.getVideoDurationByPath(this, outputPath));
        mScoopList.add(bean);
    }

    /**
     * 根据当前状态，更新adapter的状态
     * 根据状态，判断是否需要增加+号以及最大显示范围
     */
    private void updateScoopAdapter() {
        // The cap is 9 for images and 1 otherwise. A placeholder is appended only for images below
        // the cap, so 3 images give 4 entries and 9 images give 9.
        mScoopAdapter.setMAX_COUNT(mIsImg ? MAX_COUNT : 1);
        if (ATTACH_TYPE_MULTIIMAGE.equals(mEditType)) {
            if (mScoopList != null && mScoopList.size() < MAX_COUNT) {
                ScoopActtachBean adapterBean = new ScoopActtachBean();
                adapterBean.setvSubType("add");
                mScoopList.add(adapterBean);
            }
        }
        mScoopAdapter.setData(mScoopList);
        // Only shows the strip; hiding it is handled in removeAttach.
        if (mScoopList != null && mScoopList.size() > 0) {
            piclist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取对应类型的文件列表
     *
     * @param vSubType
     * @return
     */
    private ArrayList<String> getSingleAttachList(String vSubType) {
        // Collects the paths of beans whose sub type equals the given value, keeping list order.
        ArrayList<String> attachList = new ArrayList<>();
        if (mScoopList != null) {
            for (ScoopActtachBean bean : mScoopList) {
                if (bean.getvSubType().equals(vSubType)) {
                    attachList.add(bean.getPlayUrl());
                }
            }
        }
        KLog.d("vSubType : " + vSubType + "   attachList size :" + attachList.size());
        return attachList;
    }

    /**
     * 处理部门选择结果
     */
    private void handleDepartmentResult() {
        // A null channel leaves the department text as it was.
        if (mChannelBean != null) {
            atDepartment.setText(mChannelBean.getName());
        }
    }


    private void submitTip(List<String> list) {

    }


    private void submitShortVideo(List<String> list) {

    }


    @Override
    public void finish() {
        super.finish();
        // Stops locating again here, since finish can run before onDestroy.
        LocationHelper.getInstance(getBaseContext()).stop();
        // The custom transition is applied only when the page was opened with SHOW_ANIMTION, and
        // any exception from it is only logged.
        if (mShowTopToBottomAnim) {
            try {
                overridePendingTransition(R.anim.anim_bottom_home_out_or_in, R.anim.anim_bottom_scoop_to_home_out);
            } catch (Exception e) {
                KLog.i(e);
            }
        }
    }
}
