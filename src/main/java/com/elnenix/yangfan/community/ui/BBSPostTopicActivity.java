/*
 * Builds and sends a forum topic with an optional set of picked images. The title bar's send
 * button checks the input and the attachment sizes, and passes a network check from UploadManager.
 * It then either submits the text at once or compresses the images and uploads them one at a time
 * in list order. Progress, success, failure and cancel arrive as handler messages from
 * BizBBSPostTopicAct through handleActMessage. Each success starts the next pending file, and the
 * last one calls postTopic. imageList, uploadFileBeanList, originPaths, curUploadIndex and
 * curRecordKey are shared across these callbacks, so the code that changes one usually has to keep
 * the others in step.
 */
package com.elnenix.yangfan.community.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.adapter.NewAttachAdapter;
import com.galnefen.topic.component.ReleaseDialog;
import com.galnefen.topic.component.UploadDialog;
import com.galnefen.topic.component.WrapContentGridLayoutManager;
import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.UploadFileBean;
import com.wq.photo.mode.Node;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.tools.bitmaplib.BitmapCompressManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSPostTopicAttachBean;
import com.elnenix.yangfan.community.biz.BizBBSPostTopicAct;
import com.elnenix.yangfan.zjupload.UploadManager;
import com.elnenix.yangfan.zjupload.bean.UploadInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSPostTopicActivity extends BaseActivity {

    /**
     * Only used to build the counter text; nothing in this class stops input beyond it.
     */
    private final int MAX_INPUT_LIMIT = 5000;

    private RecyclerView recyclerView;
    private EditText topicTitle;
    private EditText topicContent;
    private NewAttachAdapter newAttachAdapter;
    private BizBBSPostTopicAct mBiz;
    private UploadDialog uploadDialog;
    /**
     * Key that UploadManager returned for the file being uploaded now; the cancel button deletes
     * by this key, and it is reset to "" once the last attachment is removed.
     */
    private String curRecordKey;
    /**
     * Serves as both a list position in uploadFileBeanList and the 1-based progress number shown
     * in the dialog (index + 1).
     */
    private int curUploadIndex = 0;
    /**
     * Created in initData, so every handler below relies on onCreate having run; it is kept
     * aligned by position with imageList, as removeAttach removes the same position from both.
     */
    private List<UploadFileBean> uploadFileBeanList = null;

    /**
     * Picker nodes for the current selection; handed back to the picker to preselect them and used
     * for full-size preview.
     */
    private ArrayList<Node> imageList = new ArrayList<>();
    /**
     * Maps a compressed file path to the path the picker first returned, so a later picker result
     * can still be matched to a bean whose local path was replaced.
     */
    private Map<String, String> originPaths = new HashMap<>();


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_post_topic);
        // The biz object gets this activity's handler, so its results come back as messages to
        // handleActMessage.
        mBiz = new BizBBSPostTopicAct(mHandler);
        mBiz.getIntentData(getIntent());

        initView();
        initData();
    }

    protected void onPause() {
        super.onPause();
        mBiz.onActivityPause();
    }

    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        mBiz.onActivityDestory();
        dismissUploadDia();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the selection and the attachment list untouched.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // The picker returns the whole selection, which replaces imageList outright rather
            // than adding to it.
            case 10607:
                if (data != null) {
                    ArrayList<Node> pathlist = data.getParcelableArrayListExtra("data");
                    imageList.clear();
                    if (pathlist != null && pathlist.size() > 0) {
                        //保存原始目录路径数据集合
                        imageList.addAll(pathlist);
                    }
                    // Must run before the clear below, because genNewFileBean looks up existing
                    // beans in uploadFileBeanList; a file kept from the last pick then keeps its
                    // status and remote URL and is not uploaded again.
                    List<UploadFileBean> uploadList = genNewFileBean(pathlist);
                    uploadFileBeanList.clear();
                    if (uploadList != null){
                        uploadFileBeanList.addAll(uploadList);
                    }
                    // An empty result, or one where every node has no path, leaves just the add
                    // tile.
                    if (uploadFileBeanList.size() > 0) {
                        newAttachAdapter.setData(uploadFileBeanList);
                    } else {
                        newAttachAdapter.showAddTag();
                    }
                    updateBottomView();
                }
                break;

        }

    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizBBSPostTopicAct.MSG_SUBMIT_SUCEED:
                handleSubmitSucceed();
                break;
            case BizBBSPostTopicAct.MSG_DISMISS_DIALOG:
                dismissUploadDia();
                break;
            case BizBBSPostTopicAct.MSG_UPDATE_PROGRESS:
                UploadInfoBean uploadInfoBean = (UploadInfoBean) msg.obj;
                KLog.d(String.format("status:%d,progress:%d,remoteUrl:%s", uploadInfoBean.getStatus(), uploadInfoBean.getProgress(), uploadInfoBean.getRemoteUrl()));

                // Any other status value is ignored.
                switch (uploadInfoBean.getStatus()) {
                    case 1:
                        //上传中
                        updateUploadProgress(uploadInfoBean);
                        break;
                    case 2:
                        //上传成功
                        handleUploadSuccess(uploadInfoBean, uploadFileBeanList);
                        break;
                    case 3:
                        //上传失败
                        handleUploadFailed(uploadInfoBean, uploadFileBeanList);
                        break;
                    case 4:
                        //取消上传
                        handleUploadDelete();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void updateUploadProgress(UploadInfoBean uploadInfoBean) {
        int progress = uploadInfoBean.getProgress();
        uploadDialog.updateUploadProgress(progress);
    }


    /**
     * Matches the message to a bean by record key. The status guard makes a repeated success
     * callback for the same file do nothing, so the chain cannot skip ahead twice.
     */
    private void handleUploadSuccess(UploadInfoBean uploadInfoBean, List<UploadFileBean> attachList) {
        for (UploadFileBean attach : attachList) {
            if (uploadInfoBean.getRecordkey().equals(attach.getRecoderKey())) {
                if (!UploadStatus.UPLOAD_SUCCESS.equals(attach.getStatus())) {
                    attach.setRemoteUrl(uploadInfoBean.getRemoteUrl());
                    attach.setStatus(UploadStatus.UPLOAD_SUCCESS);
                    newAttachAdapter.setData(attachList);
                    // Counted after this bean is marked, so when the last pending file succeeds
                    // this is 0 and the topic is submitted.
                    int needUploadnun = countNeedUploadNum(attachList);
                    if (needUploadnun > 0) {

                        // Moves on to the next list position not yet uploaded. The dialog shows a
                        // 1-based number, so after the first of three files succeeds the index
                        // becomes 1 and the dialog shows 2.
                        curUploadIndex = findNextNeedUploadIndex(attachList, curUploadIndex + 1);
                        uploadAttach(curUploadIndex, attachList);
                        uploadDialog.updateUploadIndex(curUploadIndex + 1);
                    } else {
                        //postTopic
                        postTopic(attachList);
                    }
                }
                // Stops at the first bean with the matching key.
                break;
            }
        }
    }

    /**
     * Failed beans stay pending, so a later tap on send counts them again and startUpload resumes
     * from the first one that has not succeeded.
     */
    private void handleUploadFailed(UploadInfoBean uploadInfoBean, List<UploadFileBean> attachList) {
        for (UploadFileBean attach : attachList) {
            if (uploadInfoBean.getRecordkey().equals(attach.getRecoderKey())) {
                attach.setStatus(UploadStatus.UPLOAD_FAILED);
            }
        }
        newAttachAdapter.setData(attachList);
        if (uploadDialog.isShowing()) {
            uploadDialog.dismissDialog();
        }
    }

    /**
     * Reached after the cancel button in the upload dialog deletes the current upload and cancels
     * the submit in the biz object.
     */
    private void handleUploadDelete() {
        showToast("取消成功");
        dismissUploadDia();
        newAttachAdapter.setData(uploadFileBeanList);
    }

    /**
     * Shows the release dialog for 2000 ms, then closes it and finishes the activity.
     */
    private void handleSubmitSucceed() {
        final ReleaseDialog releaseDialog = new ReleaseDialog(this, R.style.ReleaseCustomDialog);
        releaseDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseDialog.dismiss();
                finish();
            }
        }, 2000);
    }

    private void initView() {
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.piclist);
        topicTitle = (EditText) findViewById(R.id.bbs_topic_title);
        topicContent = (EditText) findViewById(R.id.bbs_topic_content);
        // Attachment thumbnails are laid out four per row.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        // Only the content field drives the character counter; the title has no watcher.
        topicContent.addTextChangedListener(textWatcher);
    }

    private void initData() {
        // Starts the counter at zero before any text is typed.
        updateCountTip(0);
        uploadFileBeanList = new ArrayList<>();
        newAttachAdapter = new NewAttachAdapter(this);
        newAttachAdapter.showAddTag();
        recyclerView.setAdapter(newAttachAdapter);
        newAttachAdapter.setAttachClickListener(attachClickListener);
        TextView sectionName = (TextView)findViewById(R.id.bbs_belong_section);
        // The section name comes from the intent data that mBiz read in onCreate.
        sectionName.setText(String.format(getResources().getString(R.string.bbs_post_topic_belong_section), mBiz.getSectionName()));
    }

    private void initTitleBar() {
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSkinTitleBar().setTitle(getResources().getString(R.string.bbs_post_titlebar_title));
        getSkinTitleBar().enableRightBtn(getResources().getString(R.string.bbs_post_titlebar_rightbtn),
                getResources().getColorStateList(R.color.color_title_righttv_no_gray),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores a second tap that comes too soon after the first.
                        if (CommonUtil.isFastDoubleClick()) return;
                        if (!isInputComplete()) return;
                        int needUploadnun = countNeedUploadNum(uploadFileBeanList);
                        if (needUploadnun > 0) {
                            //是否超出允许发送附近大小限制，仅对有新上传附件时候提示
                            if (hasLimitAttachByLimit(20971520L)) {
                                CommonDialog commonDialog = new CommonDialog(BBSPostTopicActivity.this);
                                commonDialog.setMessage(R.string.file_size_overlimit_msg);
                                commonDialog.setCancleButton(null, getResources().getString(R.string.topic_cancel));
                                commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                                    @Override
                                    public void onBtnClicked() {
                                        handleNetworkNotWifiConnect();
                                    }
                                }, getResources().getString(R.string.topic_upload));
                                commonDialog.showDialog();
                            } else {
                                handleNetworkNotWifiConnect();
                            }
                        } else {
                            //无新附近需要上传，直接提交
                            handleNetworkNotWifiPost();
                        }

                    }
                });
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    /**
     * Checks the input in order and shows a toast on the first problem. The title is required. The
     * content may be empty only if at least one image is picked. Non-empty trimmed content needs
     * at least 5 characters, so "abcd" is rejected and "abcde" passes.
     */
    private boolean isInputComplete() {
        if (TextUtils.isEmpty(topicTitle.getText().toString().trim())) {
            showToast(R.string.bbs_post_no_title_tip);
            return false;
        }
        if (TextUtils.isEmpty(topicContent.getText().toString().trim()) && imageList.size() == 0) {
            showToast(R.string.bbs_post_no_content_no_attach_tip);
            return false;
        }
        if (topicContent.getText().toString().trim().length() > 0
                && topicContent.getText().toString().trim().length() < 5) {
            showToast(R.string.bbs_post_content_length_short_tip);
            return false;
        }
        return true;
    }

    private NewAttachAdapter.CommentAttachClickListener attachClickListener = new NewAttachAdapter.CommentAttachClickListener() {
        @Override
        public void onItemClick(int position) {
            KLog.d("点击查看：" + position);

            // 点击查看大图
            if (imageList.size() > position) {
                new PickConfig.Builder(BBSPostTopicActivity.this)
                        .setDirectPreview(true)
                        .setPaths(imageList)
                        .setPosition(position).build();
            }
        }

        @Override
        public void addImage() {
            //添加附件
            KLog.d("添加附件");
            chooserAttach();
        }

        @Override
        public void removeAttach(int position) {
            KLog.d("删除附件：" + position);
            //从数据集合中，删除imageKey
            imageList.remove(position);
            uploadFileBeanList.remove(position);
            if (uploadFileBeanList.size() > 0) {
                newAttachAdapter.setData(uploadFileBeanList);
            } else {
                curRecordKey = "";
                newAttachAdapter.showAddTag();
            }
        }
    };

    /**
     * Refreshes only when the list is non-empty; the caller handles the empty case with
     * showAddTag.
     */
    private void updateBottomView() {

        if (uploadFileBeanList.size() > 0) {
            newAttachAdapter.setData(uploadFileBeanList);
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts the raw length, including spaces, while isInputComplete checks the trimmed
            // text.
            int currentCount = (topicContent.getText() == null) ? 0 : topicContent.getText().length();
            updateCountTip(currentCount);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void updateCountTip(int curCount){
        String tipMessage = String.format("%d/%d", curCount, MAX_INPUT_LIMIT);
        TextView tv = (TextView) findViewById(R.id.bbs_content_counttip);
        tv.setText(tipMessage);
    }

    /**
     * Sets the field to null after dismissing, so a second call does nothing.
     */
    private void dismissUploadDia(){
        if (uploadDialog != null) {
            uploadDialog.dismissDialog();
            uploadDialog = null;
        }
    }

    private void chooserAttach() {
        // Opens the picker only after the storage permissions are granted; a refusal only shows a
        // toast.
        PermissionManager.requestPermission(BBSPostTopicActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doChooserAttach();
            }
            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(BBSPostTopicActivity.this,getString(R.string.string_request_permission_failed),Toast.LENGTH_SHORT).show();
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Opens a multi-pick image picker with the camera entry on and cropping off, allowing up to 9
     * images in a 3-column grid. Passing imageList preselects the current picks.
     */
    private void doChooserAttach(){
        //裁剪设置
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        //选择模式 or 多选模式
        int pickMode = PickConfig.MODE_MULTIP_PICK;

        //多选模式下，最大图片选择数量
        int maxPickSize = 9;

        //多选模式下，每行图片数量(非默认拍照模式下)
        int gridCount = 3;

        //是否需要开启裁剪
        boolean isneedcrop = false;

        //是否需要开启图片拍照模式
        boolean isneedcamera = true;

        //主题色
        int colorPrimary = Color.parseColor("#E91E63");

        //状态栏颜色
        int colorStatusBar = Color.parseColor("#D81B60");

        //是否需要开启1：1剪裁模式
        boolean isSqureCrop = false;

        //是否开启混合选择模式(图片+视频模式下生效)
        boolean mixChoose = false;

        new PickConfig.Builder(this)
                .isneedcrop(isneedcrop)
                .actionBarcolor(colorPrimary)
                .statusBarcolor(colorStatusBar)
                .isneedcamera(isneedcamera)
                .isSqureCrop(isSqureCrop)
                .setUropOptions(options)
                .maxPickSize(maxPickSize)
                .spanCount(gridCount)
                .pickMode(pickMode)
                .pickType(1)
                .isMixChoose(mixChoose)
                .setDirectPreview(false)
                .setPaths(imageList)
                .build();
    }

    /**
     * Returns null for a null or empty selection and skips nodes without a path. Known files reuse
     * their existing bean, while new ones get a fresh image bean with no status yet.
     */
    private List<UploadFileBean> genNewFileBean(ArrayList<Node> paths) {
        if (paths  == null || paths .size() <= 0) return null;
        List<UploadFileBean> originBeans = null;
        originBeans  = new ArrayList<>();
        for (Node path: paths) {
            if (path == null || TextUtils.isEmpty(path.getPath())) continue;
            String localPath = path.getPath();
            UploadFileBean existBean = getBeanByPath(localPath);
            if (existBean != null) {
                originBeans.add(existBean);
            } else {
                existBean = new UploadFileBean();
                existBean.setLocalPath(localPath);
                existBean.setLocalUri(path.getUri());
                existBean.setType(UploadAttachType.IMAGE);
                originBeans.add(existBean);
            }
        }
        return originBeans;
    }

    /**
     * Matches on the bean's current path or on the original path recorded before compression.
     * Example: /a.jpg compressed to /c.jpg leaves the bean at /c.jpg with originPaths {/c.jpg:
     * /a.jpg}. When the picker returns /a.jpg again, it matches through the second test.
     */
    private UploadFileBean getBeanByPath(String path) {
        for (UploadFileBean temp : uploadFileBeanList) {
            if (temp.getLocalPath().equals(path) || path.equals(originPaths.get(temp.getLocalPath()))) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Returns the first position at or after from whose status is not success, or the list size if
     * there is none. Example: statuses [success, failed, none] with from 0 give 1.
     */
    private int findNextNeedUploadIndex(List<UploadFileBean> attachList, int from) {
        int index = from;
        while (index < attachList.size() && UploadStatus.UPLOAD_SUCCESS.equals(attachList.get(index).getStatus())) {
            index++;
        }
        return index;
    }

    /**
     * Any status other than success, including failed, counts as still needing upload.
     */
    private int countNeedUploadNum(List<UploadFileBean> attachList) {
        int count = 0;
        // A null or empty list needs nothing uploaded.
        if (attachList == null || attachList.size() <= 0) return count;
        for (UploadFileBean attach: attachList) {
            if (!attach.getStatus().equals(UploadStatus.UPLOAD_SUCCESS)) {
                count += 1;
            }
        }
        KLog.d("needUploadNum:" + count);
        return count;
    }

    /**
     * Checks every bean that has a local path against the byte limit, using File.length. A path
     * with no file reports length 0 and never counts as over the limit.
     */
    private boolean hasLimitAttachByLimit(long sizeLimit) {
        for (UploadFileBean attach: uploadFileBeanList) {
            if (TextUtils.isEmpty(attach.getLocalPath())) continue;
            long size = new File(attach.getLocalPath()).length();
            if (size > sizeLimit) {
                KLog.d("over limit size");
                return true;
            }
        }
        return false;
    }

    /**
     * UploadManager decides whether to ask about a non-Wi-Fi network. Only onAllow continues, and
     * it passes the full list size as the total, so the dialog shows list positions out of all
     * attachments.
     */
    private void handleNetworkNotWifiConnect() {
        UploadManager.handleNetworkNotWifiConnect(this, new UploadManager.OnAllowUploadListener() {
            @Override
            public void onAllow() {
                startUpload(uploadFileBeanList.size());
            }
        });
    }

    /**
     * Same network gate, but for submitting text and attachments that are already uploaded, with
     * no new upload.
     */
    private void handleNetworkNotWifiPost() {
        UploadManager.handleNetworkNotWifiConnect(this, new UploadManager.OnAllowUploadListener() {
            @Override
            public void onAllow() {
                startPostTopic();
            }
        });
    }

    /**
     * Compresses every bean in the list, including ones already uploaded, and points each bean at
     * its compressed file.
     */
    private void compressAttachFiles() {

        //返回压缩文件
        for (UploadFileBean uploadFileBean : uploadFileBeanList) {
            KLog.d("bean.getLocalPath() : "+uploadFileBean.getLocalPath());
            String localPath = uploadFileBean.getLocalPath();
            String compressedPath = BitmapCompressManager.compressBitmap(localPath);
            // Keeps the first original path when a compressed file is compressed again. Example:
            // /c.jpg already maps to /a.jpg, so its new output /d.jpg also maps to /a.jpg.
            originPaths.put(compressedPath, originPaths.containsKey(localPath) ? originPaths.get(localPath) : localPath);
            uploadFileBean.setLocalPath(compressedPath);
        }
    }

    /**
     * Shows a dialog with no attachment progress, then submits at once.
     */
    private void startPostTopic() {
        KLog.d("无附件或附件已全部上传成功，直接请求接口");
        //显示发布按钮的进度条
        uploadDialog = new UploadDialog(this, UploadDialog.DialogType.only_content);
        uploadDialog.showDialog();
        postTopic(uploadFileBeanList);
    }

    private void startUpload(int uploadTotalCount) {
        KLog.d("开始上传附件");
        // The upload index doubles as a list position and a progress count. It starts at the
        // first attachment not yet marked as uploaded, so a retry after a failure or cancel
        // skips uploaded ones and carries on in list order.
        curUploadIndex = findNextNeedUploadIndex(uploadFileBeanList, 0);
        uploadDialog = new UploadDialog(this, UploadDialog.DialogType.content_with_attach);
        uploadDialog.setUploadTotalCount(uploadTotalCount);
        uploadDialog.updateUploadIndex(curUploadIndex + 1);
        // Cancel deletes only the upload under the current record key, then tells the biz object
        // to cancel the submit.
        uploadDialog.setCancelClick(new UploadDialog.onCancelClickListener() {
            @Override
            public void onCancel() {
                KLog.d("取消上传:" + curRecordKey);
                UploadManager.getInstance().deleteNormalFileUpload(curRecordKey);
                mBiz.cancelSubmitBBSTopic();
            }
        });
        uploadDialog.showDialog();
        // Compression and the first upload run 100 ms after the dialog is shown, through a handler
        // on this thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                compressAttachFiles();

                uploadAttach(curUploadIndex, uploadFileBeanList);
            }
        }, 100);
    }

    /**
     * An out-of-range index, or a bean with an empty path, starts no upload and leaves the chain
     * waiting. The callback is registered again for each file.
     */
    private void uploadAttach(int index, List<UploadFileBean> attachList) {
        KLog.d("uploadIndex:" + index);
        if (attachList == null || attachList.size() == 0 || attachList.size() <= index) return;
        String filePath = attachList.get(index).getLocalPath();

        if (!TextUtils.isEmpty(filePath)) {
            curRecordKey = UploadManager.getInstance().putNormalFile(filePath, "", "", "", 0);
            mBiz.registerUploadCallback();
            KLog.d("filePath:" + filePath + ",recoderKey:" + curRecordKey);
            // Storing the key on the bean lets the success and failure messages find it by record
            // key.
            attachList.get(index).setRecoderKey(curRecordKey);
        }
    }

    /**
     * Sends the trimmed title and content. Only attachments marked as successfully uploaded are
     * counted and listed.
     */
    private void postTopic(List<UploadFileBean> attachList) {
        String tilte = topicTitle.getText().toString().trim();
        String content = topicContent.getText().toString().trim();
        int fileCount = getAttachCount(attachList);
        String files = genAttachString(attachList);
        mBiz.submitBBSTopic(tilte,content,fileCount,files);
    }

    /**
     * Counts only succeeded attachments, so it matches the entries built by genAttachString.
     */
    private int getAttachCount(List<UploadFileBean> attachList) {
        int count = 0;
        if (attachList == null || attachList.size() <= 0) return count;
        for (UploadFileBean attach : attachList) {
            if (UploadStatus.UPLOAD_SUCCESS.equals(attach.getStatus())) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Builds a JSON array with one entry for each succeeded attachment, holding its remote URL.
     * Image attachments also get a sub-type value. It returns null for a null or empty list, or if
     * serialising throws.
     */
    private String genAttachString(List<UploadFileBean> attachList) {
        if (attachList == null || attachList.size() <= 0) return null;
        List<BBSPostTopicAttachBean> attachBeans = new ArrayList<>();
        for (UploadFileBean attach : attachList) {
            if (UploadStatus.UPLOAD_SUCCESS.equals(attach.getStatus())) {
                BBSPostTopicAttachBean currentBean = new BBSPostTopicAttachBean();
                if (UploadAttachType.IMAGE.equals(attach.getType())) {
                    currentBean.setvSubType("93");
                }
                currentBean.setAttachUrl(attach.getRemoteUrl());
                attachBeans.add(currentBean);
            }
        }
        try {
            return JSONArray.toJSONString(attachBeans);
        } catch (Exception ex) {
            KLog.e(ex);
        }
        return null;
    }
}
