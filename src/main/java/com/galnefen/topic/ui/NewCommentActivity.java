/*
 * Lets the user write a comment of text plus up to nine picked images, upload the images one at a
 * time, then send the comment and return the created message to the caller. A submit click passes
 * the empty-content check, an optional oversize warning and a mobile-data confirmation, then
 * either starts the upload chain or sends text directly. Each upload result arrives as a broadcast
 * matched by record key: success advances cur_upload_index and uploads the next file, and once
 * none remain submitComment calls mBiz. The send result comes back through handler as
 * CODE_SENDMSG, which shows a release dialog and finishes with RESULT_OK. uploadFileBeanList and
 * mImageList are kept position-aligned, and upload state lives on the beans, in compressedPaths
 * and in cur_recoderKey.
 */
package com.galnefen.topic.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.NewAttachAdapter;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.component.ReleaseDialog;
import com.galnefen.topic.component.UploadDialog;
import com.galnefen.topic.component.WrapContentGridLayoutManager;
import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.galnefen.topic.http.bean.UploadFileBean;
import com.wq.photo.mode.Node;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新版本留言界面
 *
 */
public class NewCommentActivity extends GalnefenActivity {
    /**
     * Intent extra holding the topic id; onCreate reads it and sendMainMsg posts the comment to
     * that topic.
     */
    public static final String KEY_DATA="KEY_NEWCOMMENT_DATA";
    /**
     * Intent extra passed through unchanged as the last argument of sendMainMsg.
     */
    public static final String KEY_BUSINESS_TYPE = "KEY_BUSINESS_TYPE";
    private Button btn_back,btn_submit;
    private TextView tv_wordCnt;
    private EditText mEditContent;

    private RelativeLayout rl_image,rl_video,rl_audio;

    private RecyclerView recyclerView;


    private NewAttachAdapter newAttachAdapter;
    private UploadDialog uploadDialog;

    private boolean isImg = true;

    private String attacheType,access_key = "",endText;
    private long MAX_TIME = 1800000,MIN_TIME = 3000;

    private String topicId = "";
    private String businessType = "";

    /**
     * Position in uploadFileBeanList of the file being uploaded; startUpload resets it to 0,
     * dealUploadSuccess advances it, and the progress shown is this value plus one.
     */
    private int cur_upload_index = 0;
    /**
     * Record key returned by uploadFile for the upload in flight; the cancel button passes it to
     * cancelUploadByRecordKey, and removing the last attachment clears it.
     */
    private String cur_recoderKey;

    /**
     * One bean per picked image, in picker order; the adapter, the upload chain and the broadcast
     * receiver all read and mutate this same list.
     */
    private List<UploadFileBean> uploadFileBeanList = null;

    /**
     * Maps a picker path to its compressed file path, so an image is compressed at most once even
     * when uploads are retried; uploadAttach sends the compressed path when one is stored.
     */
    private final Map<String, String> compressedPaths = new HashMap<>();

    private BizGalnefenTopic mBiz;

    /**
     * Extra key under which the completed MsgBean is handed back in the result intent.
     */
    public static final String RESULT_DATA_MSG = "result_data_msg";


    /**
     * Picker nodes, passed back to the picker as the preselection and used for preview;
     * removeAttach deletes the same position here and in uploadFileBeanList, so both must stay in
     * the same order.
     */
    private ArrayList<Node> mImageList ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_newcomment_layout);

        // getStringExtra replaces the "" defaults with null when the caller did not supply an
        // extra.
        topicId = getIntent().getStringExtra(KEY_DATA);
        businessType = getIntent().getStringExtra(KEY_BUSINESS_TYPE);

        initView();
        initData();
        // mBiz gets the activity's handler, whose callback handles BizGalnefenTopic.CODE_SENDMSG
        // after sendMainMsg.
        mBiz = new BizGalnefenTopic(handler);
        // Registered here so upload-result broadcasts reach the receiver for the whole life of the
        // screen.
        registReceiver();
    }


    private void initView(){
        btn_back = findViewById(R.id.back_btn);
        btn_submit = findViewById(R.id.right_btn);
        tv_wordCnt = findViewById(R.id.tv_wordCnt);
        mEditContent = findViewById(R.id.comment_edit_content);
        rl_image = findViewById(R.id.rl_addimage);
        rl_video = findViewById(R.id.rl_addvideo);
        rl_audio = findViewById(R.id.rl_addaudio);

        recyclerView = findViewById(R.id.rv_newattatch);
        // Attachments are laid out four per row.
        WrapContentGridLayoutManager layoutManager1 = new WrapContentGridLayoutManager(this, 4);      // 附件列表
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setHasFixedSize(true);

    }

    private void initData(){
        newAttachAdapter = new NewAttachAdapter(this);
        recyclerView.setAdapter(newAttachAdapter);

        btn_back.setOnClickListener(clickListener);
        btn_submit.setOnClickListener(clickListener);
        rl_image.setOnClickListener(clickListener);
        rl_video.setOnClickListener(clickListener);
        rl_audio.setOnClickListener(clickListener);

        mEditContent.addTextChangedListener(textWatcher);
        newAttachAdapter.setAttachClickListener(attachClickListener);

        // Both lists are created here, before any click, picker result or broadcast can touch
        // them.
        mImageList = new ArrayList<>();
        uploadFileBeanList = new ArrayList<UploadFileBean>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistReceiver();
        if(uploadDialog != null){
            uploadDialog.dismissDialog();
            uploadDialog = null;
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.back_btn){
                finish();
            }else if(view.getId() == R.id.right_btn){
                KLog.d("点击提交");
                // A second tap in quick succession is ignored, so one click cannot start two
                // uploads or two sends.
                if (CommonUtil.isFastDoubleClick())
                    return;

                if(!checkSubmit()){
                    return;
                }

                // Any bean not yet in UPLOAD_SUCCESS counts; two new images plus one already
                // uploaded gives 2 and takes the upload path, while a text-only comment gives 0
                // and is sent directly.
                if(cuntNeedUploadNum(uploadFileBeanList)>0){
                    // 20971520 bytes is 20 × 1024 × 1024, checked against the original picker
                    // files rather than the compressed ones; the warning still lets the user
                    // continue to the network check.
                    boolean isOverLimit = hasLimitAttachByLimit(20971520);
                    if(isOverLimit){
                        CommonDialog oldDialog = new CommonDialog(NewCommentActivity.this);
                        oldDialog.setMessage(R.string.file_size_overlimit_msg);
                        oldDialog.setCancleButton(null,getResources().getString(R.string.topic_cancel));
                        oldDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                handlerNetworkNotWifiConnect();
                            }
                        },getResources().getString(R.string.topic_upload));
                        oldDialog.showDialog();
                    }else{
                        handlerNetworkNotWifiConnect();
                    }

                }else{
                    KLog.d("没有文件需要上传，开始提交");
                    handlerNetworkNotWifiPost();
                }
            }else if(view.getId() == R.id.rl_addimage){
                chooserImage();

            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts characters of the whole text and shows what remains of 500, so 120 characters
            // shows 380; the value is not clamped, so 510 characters shows -10.
            String etContent = mEditContent.getText().toString();
            int wordCnt = etContent == null?0:etContent.length();
            tv_wordCnt.setText(String.valueOf(500-wordCnt));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void chooserImage(){
        // Both storage permissions are requested; if they are refused only a toast is shown and
        // the picker is not opened.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doChooserImage();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(NewCommentActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }



    public void doChooserImage(){
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        int type = PickConfig.MODE_MULTIP_PICK;

        // Multi-pick of up to nine images with camera and no crop; the current selection is
        // preloaded and the picked nodes come back in onActivityResult under
        // PickConfig.PICK_REQUEST_CODE.
        new PickConfig.Builder(this)
                .isneedcrop(false) //选择图片后是否裁剪
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)   //是否需要在选择图片时候可以拍照
                .isSqureCrop(false) //是否是方形裁剪
                .setUropOptions(options)
                .maxPickSize(9)        //图片选择的数量
                .spanCount(3)          //列表模式下的每一行的个数
                .pickMode(type)     //图片选择模式
                .pickType(1)    //选择图片还是视频
                .isMixChoose(false) //图片视频是否可以同时选择
                .setDirectPreview(false)                 //是否需要直接预览
                .setPaths(mImageList)                   //默认预览的界面路径
                .build();
    }

    /**
     * Builds beans in picker order, reusing the existing bean for a path already in
     * uploadFileBeanList so its status, record key and remote URL survive re-picking; new beans
     * are typed IMAGE. A null or empty list gives null, while a list with only invalid nodes gives
     * an empty list.
     */
    private List<UploadFileBean> genNewFileBean(ArrayList<Node> paths){
        if(paths != null && paths.size() > 0){
            List<UploadFileBean> beans = new ArrayList<>();
            for(Node node:paths){
                if(node != null && !TextUtils.isEmpty(node.getPath())){
                    String localPath = node.getPath();
                    UploadFileBean exist = getBeanByPath(localPath);

                    if(exist != null){
                        beans.add(exist);
                    }else{
                        UploadFileBean bean = new UploadFileBean();
                        bean.setLocalPath(localPath);
                        bean.setLocalUri(node.getUri());
                        bean.setType(UploadAttachType.IMAGE);
                        beans.add(bean);
                    }
                }
            }
            return beans;
        }
        return null;
    }

    /**
     * Linear search returning the first bean whose local path equals path, or null; each stored
     * bean needs a non-null local path for equals to be called on it.
     */
    private UploadFileBean getBeanByPath(String path){
        for(UploadFileBean bean :uploadFileBeanList){
            if(bean.getLocalPath().equals(path)){
                return bean;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //如果返回的不是成功请求
        if(resultCode != RESULT_OK){
            return;
        }

        if(data == null){
            return;
        }

        // The picker's result replaces mImageList entirely instead of appending to it.
        if(requestCode == PickConfig.PICK_REQUEST_CODE){  // 图片选择器
            ArrayList<Node> imageUrls = data.getParcelableArrayListExtra("data");
            mImageList.clear();
            if(imageUrls.size() > 0) {
                mImageList.addAll(imageUrls);
            }

            // genNewFileBean has to run before uploadFileBeanList is cleared, because it looks up
            // the old beans there; clearing first would throw away every earlier upload result.
            List<UploadFileBean> tempBeans = genNewFileBean(imageUrls);
            uploadFileBeanList.clear();
            if(tempBeans != null)
                uploadFileBeanList.addAll(tempBeans);

            // The add-image tile and the attachment grid are shown alternately depending on
            // whether any bean is left.
            if(uploadFileBeanList.size()>0){
                rl_image.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                newAttachAdapter.setData(uploadFileBeanList);
            }else{
                rl_image.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the upload of only the bean at uploadIndex; an index past the end, a null or empty
     * list, or an empty path starts nothing. The record key is stored both on the bean and in
     * cur_recoderKey so the later broadcast can be matched and the upload cancelled.
     */
    private void uploadAttach(int uploadIndex ,List<UploadFileBean> uploadBeanList){
        KLog.d("uploadIndex:" + uploadIndex);
        if(uploadBeanList == null || uploadBeanList.size() == 0)
            return;

        if(uploadBeanList.size() > uploadIndex) {
            String localPath = uploadBeanList.get(uploadIndex).getLocalPath();
            final String filePath = compressedPaths.containsKey(localPath) ? compressedPaths.get(localPath) : localPath;
            if(!TextUtils.isEmpty(filePath)) {
                TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
                cur_recoderKey = callbackUtil.uploadFile(filePath);
                KLog.d("filePath:" + filePath + ",recoderKey:" + cur_recoderKey);
                uploadBeanList.get(uploadIndex).setRecoderKey(cur_recoderKey);
            }
        }
    }

    /**
     * 计算需要上传的文件个数
     * @param uploadBeanList
     */
    private int cuntNeedUploadNum(List<UploadFileBean> uploadBeanList){
        // Beans whose status is anything other than UPLOAD_SUCCESS, including failed ones, are
        // counted; null or empty input gives 0.
        int needUploadNum = 0;
        if(uploadBeanList != null && uploadBeanList.size() > 0) {

            for (UploadFileBean bean : uploadBeanList) {
                if(!bean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS)){
                    needUploadNum += 1;
                }
            }
        }
        KLog.d("needUploadNum:"+needUploadNum);
        return needUploadNum;
    }

    /**
     * The type is "picture2" when at least one uploaded attachment with a URL exists, otherwise
     * "text2".
     */
    private void submitComment(String title,List<UploadFileBean> uploadBeanList){
        List<AccessoriesBean> accessoriesBeanList = getAccBean(uploadBeanList);
        String type = "text2";
        if(accessoriesBeanList != null && accessoriesBeanList.size() > 0){
            type = "picture2";
        }
        mBiz.sendMainMsg(topicId,title,accessoriesBeanList,type,businessType);
    }

    /**
     * Only beans marked UPLOAD_SUCCESS with a non-empty remote URL become attachments; null or
     * empty input gives null, otherwise the list may still be empty.
     */
    private List<AccessoriesBean> getAccBean(List<UploadFileBean> uploadBeanList){
        if(uploadBeanList != null && uploadBeanList.size() > 0){
            List<AccessoriesBean> accessoriesBeanList = new ArrayList<>();
            for(UploadFileBean fileBean:uploadBeanList){
                if(fileBean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS) && !TextUtils.isEmpty(fileBean.getRemoteUrl())){
                    AccessoriesBean accessoriesBean = new AccessoriesBean();
                    accessoriesBean.setUrl(fileBean.getRemoteUrl());
                    accessoriesBean.setType("picture2");
                    accessoriesBeanList.add(accessoriesBean);
                }
            }
            return accessoriesBeanList;
        }
        return null;
    }



    /**
     * 上传成功后处理
     * @param recordKey
     */
    private void dealUploadSuccess(String recordKey, String url, List<UploadFileBean> uploadBeanList ){
        KLog.d("上传成功后处理" + recordKey);

        // Every bean carrying this record key is marked successful and gets the remote URL from
        // the broadcast.
        for(UploadFileBean fileBean:uploadBeanList){
            if(fileBean.getRecoderKey().equals(recordKey)){
                fileBean.setRemoteUrl(url);
                fileBean.setStatus(UploadStatus.UPLOAD_SUCCESS);
            }
        }

        // With three images, the first success leaves 2 pending, so the index becomes 1, the
        // second file is uploaded and progress shows 2; after the third success the count is 0 and
        // the text is sent.
        int needUploadNum = cuntNeedUploadNum(uploadBeanList);
        if(needUploadNum > 0){
            cur_upload_index ++;
            uploadAttach(cur_upload_index, uploadBeanList);

            uploadDialog.setCurProgressValue(cur_upload_index+1);
        }else{
            // 提交正文
            String title = mEditContent.getText().toString().trim();
            submitComment(title,uploadBeanList);
        }

    }

    /**
     * Marks the matching bean failed and refreshes the grid, but starts no further upload; a later
     * submit counts the failed bean again and startUpload restarts the chain from index 0.
     */
    private void dealUploadFailed(String recordKey, List<UploadFileBean> uploadBeanList ){
        KLog.d("上传失败后处理" + recordKey);

        for(UploadFileBean fileBean:uploadBeanList){
            if(fileBean.getRecoderKey().equals(recordKey)){
                fileBean.setStatus(UploadStatus.UPLOAD_FAILED);
            }
        }
        newAttachAdapter.setData(uploadBeanList);

        // 关闭上传等待dialog
        if(uploadDialog.isShowing())
            uploadDialog.dismissDialog();
    }


    private boolean checkSubmit(){
        String text = mEditContent.getText().toString().trim();
        // 没有附件且没有文字时不允许提交
        if(uploadFileBeanList.size() == 0 && TextUtils.isEmpty(text)){
            Toast.makeText(this,R.string.topic_comment_cant_null,Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;


    }

    /**
     * When mobile-data uploads are not allowed, the user must confirm first; either way
     * startUpload receives the full attachment count as the progress maximum.
     */
    private void handlerNetworkNotWifiConnect(){
        TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
        boolean isAllowedNoWifiUpload = callbackUtil.isAllowedNoWifiUpload(NewCommentActivity.this);
        if(!isAllowedNoWifiUpload){
            KLog.d("允许非wifi网络上传关闭状态，弹dialog询问用户是否继续使用流量上传");
            CommonDialog commonDialog = new CommonDialog(NewCommentActivity.this);
            commonDialog.setMessage(R.string.not_wifi_hint_long);
            commonDialog.setCancleButton(null,getResources().getString(R.string.btn_uplaod_cancel));
            commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    startUpload(uploadFileBeanList.size());
                }
            },getResources().getString(R.string.btn_uplaod_continue));
            commonDialog.showDialog();

        }else{
            startUpload(uploadFileBeanList.size());
        }
    }

    /**
     * The same mobile-data gate as for uploads, but a confirmed text-only comment is sent without
     * any upload step.
     */
    private void handlerNetworkNotWifiPost(){
        TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
        boolean isAllowedNoWifiUpload = callbackUtil.isAllowedNoWifiUpload(NewCommentActivity.this);
        if(!isAllowedNoWifiUpload){
            KLog.d("允许非wifi网络上传关闭状态，弹dialog询问用户是否继续使用流量上传");
            CommonDialog commonDialog = new CommonDialog(NewCommentActivity.this);
            commonDialog.setMessage(R.string.not_wifi_hint_long);
            commonDialog.setCancleButton(null,getResources().getString(R.string.btn_uplaod_cancel));
            commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    startSubmitContent();
                }
            },getResources().getString(R.string.btn_uplaod_continue));
            commonDialog.showDialog();

        }else{
            startSubmitContent();
        }
    }

    /**
     * Resets the chain to index 0 and shows the progress dialog with its maximum and a first value
     * of 1.
     */
    private void startUpload(int needUploadNum){
        KLog.d("开始上传附件");
        cur_upload_index = 0;
        uploadDialog = new UploadDialog(NewCommentActivity.this, UploadDialog.DialogType.content_with_attach);
        uploadDialog.setMaxProgressValue(needUploadNum);
        uploadDialog.setCurProgressValue(cur_upload_index+1);
        uploadDialog.setCancelClick(new UploadDialog.onCancelClickListener() {
            @Override
            public void onCancel() {
                 KLog.d("取消上传");
                 TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
                 callbackUtil.cancelUploadByRecordKey(cur_recoderKey);
            }
        });
        uploadDialog.showDialog();
        // Compression and the first upload run 100 ms later on this thread's looper, after
        // showDialog has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressAttachFiles();
                uploadAttach(cur_upload_index, uploadFileBeanList);
            }
        },100);
    }

    /**
     * Each bean's localPath is compressed once; the path compressImage returns is kept in
     * compressedPaths keyed by localPath, which itself keeps the picker path.
     */
    private void compressAttachFiles(){
        for(UploadFileBean fileBean:uploadFileBeanList){
            TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
            String bitMapPath = fileBean.getLocalPath();
            if(compressedPaths.containsKey(bitMapPath)) continue;
            String compressPath = callbackUtil.compressImage(bitMapPath);
            compressedPaths.put(bitMapPath, compressPath);
        }
    }

    /**
     * Shows the text-only dialog and sends the comment; the result arrives as CODE_SENDMSG in
     * handleMsgCallback, which dismisses the dialog.
     */
    private void startSubmitContent(){
        uploadDialog = new UploadDialog(NewCommentActivity.this, UploadDialog.DialogType.only_content);
        uploadDialog.showDialog();
        String title = mEditContent.getText().toString().trim();
        submitComment(title,uploadFileBeanList);
    }


    private BaseHandler.HandleMsgCallback handleMsgCallback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            // Only message CODE_SENDMSG is handled. A missing state or any rc other than 0 counts as
            // failure, and an empty server message falls back to the generic submit-failed text.
            if(msg.what == BizGalnefenTopic.CODE_SENDMSG){
                // The dialog is closed before the result is inspected, for success and failure
                // alike.
                if(uploadDialog.isShowing())
                    uploadDialog.dismissDialog();
                BasePostRespBean bean = (BasePostRespBean) msg.obj;
                if(bean.getState() == null || bean.getState().getRc() != 0){
                    String errorMsg = "";
                    if(bean.getState() != null){
                        errorMsg = bean.getState().getMsg();
                    }else{
                        errorMsg = "";
                    }
                    if(TextUtils.isEmpty(errorMsg)){
                        errorMsg = getResources().getString(R.string.topic_submit_failed);
                    }
                    Toast.makeText(NewCommentActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
                }else{
                    // On success the response data is parsed into SendMsgBean and mBiz turns it
                    // into the MsgBean returned to the caller.
                    SendMsgBean sendMsgBean = bean.parseData(SendMsgBean.class);
                    MsgBean completedBean = mBiz.completeCacheData(sendMsgBean);
                    showDialog(completedBean);
                }
            }
        }
    };

    // 消息处理器
    private BaseHandler handler = new BaseHandler(this, handleMsgCallback);


    /**
     * Shows the release dialog for 2000 ms, then closes it, puts msgBean into the result under
     * RESULT_DATA_MSG with RESULT_OK and finishes.
     */
    private void showDialog(final MsgBean msgBean){
        final ReleaseDialog manager = new ReleaseDialog(this,R.style.ReleaseCustomDialog);
        manager.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.dismiss();
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA_MSG,msgBean);
                setResult(RESULT_OK,intent);
                finish();
            }
        }, 2000);
    }


    /**
     * The receiver is registered in onCreate and removed in onDestroy, so upload results broadcast
     * while the screen is paused are still seen here. RECEIVER_NOT_EXPORTED limits delivery to
     * broadcasts from this app.
     */
    private void registReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts whose action equals this string reach the receiver.
        intentFilter.addAction("com.galnefen.topic.uploadresult");
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unRegistReceiver(){
        // receiver is assigned when the activity is constructed, so this normally unregisters the
        // receiver added in onCreate.
        if (receiver!=null)
            unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Integer.MAX_VALUE is the fallback for a missing eventcode extra, and such broadcasts
            // are ignored.
            int eventcode = intent.getIntExtra("eventcode", Integer.MAX_VALUE);
            String recordKey = intent.getStringExtra("recordkey");
            KLog.d("收到广播：" + eventcode + "|" + recordKey);

            if(eventcode == Integer.MAX_VALUE){
                return;
            }

            // 0 means the upload finished, -4 a user cancel, and any other code a failure; both
            // failure branches mark the bean failed and differ only in their toast.
            if(eventcode == 0){ //上传完成
                String url = intent.getStringExtra("remoteurl");
                dealUploadSuccess(recordKey, url ,uploadFileBeanList);
            }else if(eventcode == -4){ //用户手动取消
                dealUploadFailed(recordKey ,uploadFileBeanList);
                Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
            }else{ //其他失败
                dealUploadFailed(recordKey,uploadFileBeanList);
                Toast.makeText(context,"上传失败",Toast.LENGTH_SHORT).show();
            }

        }
    };


    private NewAttachAdapter.CommentAttachClickListener attachClickListener = new NewAttachAdapter.CommentAttachClickListener() {
        @Override
        public void onItemClick(int position) {
            KLog.d("点击查看：" + position);

            // Preview opens only when the position exists in mImageList, starting at the tapped
            // image.
            if(mImageList.size() > position){
                new PickConfig.Builder(NewCommentActivity.this)
                        .setDirectPreview(true)
                        .setPaths(mImageList)
                        .setPosition(position)
                        .build();
            }
        }

        @Override
        public void addImage() {
            KLog.d("添加附件");
            chooserImage();
        }

        // Removes the same position from both lists, which relies on them staying aligned; when
        // nothing is left the grid is hidden and cur_recoderKey is cleared.
        @Override
        public void removeAttach(int position) {
            KLog.d("删除附件：" + position);
            mImageList.remove(position);
            uploadFileBeanList.remove(position);
            if(uploadFileBeanList.size()>0){
                rl_image.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                newAttachAdapter.setData(uploadFileBeanList);
            }else{
                rl_image.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                cur_recoderKey = "";
            }
        }
    };

    /**
     * Returns true as soon as one original file is larger than limit bytes; empty paths are
     * skipped, and File.length gives 0 for a missing file, so such a file never counts as over the
     * limit.
     */
    private boolean hasLimitAttachByLimit(long limit){
        for(UploadFileBean fileBean :uploadFileBeanList){
            String bitMapPath = fileBean.getLocalPath();
            if(TextUtils.isEmpty(bitMapPath)) continue;
            File pathFile = new File(bitMapPath);
            long fileSize = pathFile.length();
            if(fileSize > limit){
                KLog.d("over limit size");
                return true;
            }
        }
        return false;
    }
}
