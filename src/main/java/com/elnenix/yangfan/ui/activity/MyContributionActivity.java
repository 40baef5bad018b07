/*
 * Lists the user's contributions and supports uploading, playback and multi-select deletion.
 * BizMyContributionAct loads the data and reports back through handleActMessage. MSG_UPDATE_LIST
 * replaces the sorted list and toggles the empty view, MSG_UPLOAD_NETERROR shows the error view,
 * and MSG_UPLOAD_UICHANGE refreshes one row by record key. Edit mode is state shared by the title
 * bar, the adapter's check boxes and selectMap. The right button toggles it, the left button
 * becomes select-all or unselect-all while editing, and row taps add or remove entries keyed by
 * contribution id. Deleting asks for confirmation, hands the selected beans to the biz object and
 * clears the selection.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.ui.adapter.MyWorkAdapter;
import com.elnenix.yangfan.ui.biz.BizMyContributionAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的投稿
 */
public class MyContributionActivity extends BaseMineActvity implements
        MyWorkAdapter.OnMyWorkItemListener {

    /** 对话框 */
    public static CommonDialog dialog;

    /**
     * Created in initBiz after the views exist; everything it reports arrives in handleActMessage.
     */
    private BizMyContributionAct mBiz;
    // 编辑
    private boolean isEdit = false;
    /** 全不选|全选标志 */
    public boolean isSelectAll = false;
    // 数据列表
    private MyWorkAdapter mAdapter;
    /**
     * Replaced and sorted on each list update; onItemClick indexes it with adapter positions, so
     * it must keep the order given to the adapter.
     */
    private List<ContributionBean> mDataList;
    // 加载提示
    private View mLoadingView, mErrorView, mNoDataView;
    // Error Text View
    private TextView mErrorTv;
    // 视图
    private RecyclerView recyclerView;
    /**
     * Visible only in edit mode. It turns grey when nothing is selected and orange when at least
     * one entry is.
     */
    private Button deletBtn;

    /**
     * Selected contributions keyed by getId; after every change it is handed to the adapter again
     * so the check marks match.
     */
    public Map<String, Object> selectMap = new HashMap<String, Object>();// 选中Map

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_work);

        // initView runs first, so the adapter and the load/error/empty views already exist when
        // the biz object starts and its messages begin to arrive.
        initView();

        initBiz();

    }

    private void initBiz() {
        mBiz = new BizMyContributionAct(mHandler);
        mBiz.onActivityCreate();
    }

    private void initView() {
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_work));
        getSkinTitleBar().enableBack(backListener);
        getSkinTitleBar().enableRightBtn(
                getResources().getString(R.string.string_edit_btn), editListener);
        // The edit button stays hidden until MSG_UPDATE_LIST brings a non-empty list.
        getSkinTitleBar().setRightBtnVisibility(View.GONE);
        // 设置沉浸式状态栏
        setImmersionTitle(getSkinTitleBar().getTitle());
        mLoadingView = findViewById(R.id.loadView);
        mNoDataView = findViewById(R.id.noDataView);
        mNoDataView.setVisibility(View.GONE);
        mErrorView = findViewById(R.id.errorView);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view swaps it for the loading view and asks the biz object
                // again; the next list or error message hides the loading view.
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mBiz.requestData();
            }
        });
        mErrorView.setVisibility(View.GONE);
        mErrorTv = (TextView) findViewById(R.id.error_msg);
        ((TextView) findViewById(R.id.empty_msg)).setText("您还没有投稿");
        findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        deletBtn = (Button) findViewById(R.id.contribtn_btn_delete);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // No item animator, so the frequent notifyDataSetChanged calls and per-row upload updates
        // redraw without animations.
        recyclerView.setItemAnimator(null);

        mAdapter = new MyWorkAdapter(this);
        mAdapter.setOnMyWorkItemListener(this);
        recyclerView.setAdapter(mAdapter);

        deletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the button does nothing.
                if (selectMap.size() == 0) {
                    return;
                }
                // Held in a static field, which every exit path sets back to null: confirm, the
                // cancel button and a dismiss by cancel.
                dialog = new CommonDialog(MyContributionActivity.this);
                dialog.setTitle(R.string.commomdialog_title);
                dialog.setMessage(getResources().getString(
                        R.string.is_delete_coll_program));
                dialog.setPositiveButton(
                        new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                dialog = null;
                                KLog.d("删除节目");

                                // The waiting dialog stays up until the next MSG_UPDATE_LIST,
                                // which dismisses it.
                                showWaitingDlg("正在删除，请稍候...");
                                deleteItems();

                            }
                        }, getResources().getString(R.string.confirm_message));

                dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                                           @Override
                                           public void onBtnClicked() {
                                               dialog = null;
                                           }
                                       }, getResources()
                        .getString(R.string.cancel_message));

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MyContributionActivity.dialog = null;

                    }
                });
                dialog.showDialog();
            }
        });
    }

    /**
     * Leaving edit mode restores the back button, clears the selection and greys out the delete
     * button. Entering edit mode relabels the left button as select-all and the right button as
     * cancel, and shows the check boxes.
     */
    private void changeTitleView() {
        if (isEdit) {
            isEdit = false;
            getSkinTitleBar().enableBack();
            getSkinTitleBar().setRightBtnTxt(getResources().getString(R.string.string_edit_btn));
            mAdapter.setShowCheck(false);
            selectMap.clear();
            mAdapter.setSelectMap(selectMap);
            deletBtn.setVisibility(View.GONE);
            // Resets the delete button to the grey, nothing-selected look for the next time edit
            // mode is entered.
            deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
        } else {
            isEdit = true;
            getSkinTitleBar().setLeftBtnTxt(getResources().getString(R.string.string_select_all_btn));
            getSkinTitleBar().setRightBtnTxt(getResources().getString(R.string.string_cancel_btn));
            mAdapter.setShowCheck(true);
            deletBtn.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    // 播放
    private void playMedia(String url, String subtype, int mediaType) {

        Intent it = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;

        // mediaType 0 is a local path, turned into a shareable content URI with read permission
        // granted on the intent; mediaType 1 is a remote URL parsed as it is.
        if (mediaType == 0) {
            uri = DocumentsHelper.getFileUrl(getBaseContext(), new File(url));
            DocumentsHelper.addUriPermission(it);
        } else if (mediaType == 1) {
            uri = Uri.parse(url);
        }

        if ("1".equals(subtype)) {
            it.setDataAndType(uri, "video/*");
        } else if ("2".equals(subtype)) {
            it.setDataAndType(uri, "audio/*");
        }
        startActivity(it);
    }

    @Override
    public void onUploadClick(int postion) {
        if(null == mAdapter){
            return ;
        }

        ContributionBean conBean = mAdapter.getMyWorkBean(postion);
        if(null == conBean){
            return;
        }

        // Status chooses the action: 0 (waiting) and 3 (failed) start an upload, 1 (uploading)
        // pauses it, and any other status ignores the tap.
        int visibilityType = conBean.getStatus();

        switch (visibilityType) {
        case 0: // 等待上传0
        case 3: {// 上传失败3
            String vSubType = conBean.getvSubType();
            // Subtypes "1" and "2" map to 0 and 1 and use the single-file uploader; "3" maps to 2
            // and uses the multi-image uploader; any other subtype leaves -1 and nothing happens.
            int vtypeTmp = -1;
            if("1".equals(vSubType)) {
                vtypeTmp = 0;
            } else if ("2".equals(vSubType)) {
                vtypeTmp = 1;
            } else if ("3".equals(vSubType)) {
                vtypeTmp = 2;
            }
            if(vtypeTmp == 0 || vtypeTmp == 1) {
                mBiz.startUploader(conBean.getRecordkey());
            } else if(vtypeTmp == 2) {
                mBiz.startMultiImageUploader(conBean.getRecordkey());
            }
        }
            break;
        case 1:// 正在上传1

            String vSubType = conBean.getvSubType();
            int vtypeTmp = -1;
            if("1".equals(vSubType)) {
                vtypeTmp = 0;
            } else if ("2".equals(vSubType)) {
                vtypeTmp = 1;
            } else if ("3".equals(vSubType)) {
                vtypeTmp = 2;
            }
            // The pause call follows the same split as the start call, so a contribution is always
            // paused on the uploader that started it.
            if(vtypeTmp == 0 || vtypeTmp == 1) {
                mBiz.pauseUploader(conBean.getRecordkey());
            } else if(vtypeTmp == 2) {
                mBiz.pauseMultiImageUploader(conBean.getRecordkey());
            }

            break;

        default:
            break;
        }
    }

    @Override
    public void onPlayClick(int postion) {
        if(null == mAdapter){
            return ;
        }

        ContributionBean conBean = mAdapter.getMyWorkBean(postion);
        if(null == conBean){
            return;
        }

        // The subtype is first mapped to 0 video, 1 audio or 2 image-text; other values fall
        // through and the tap is ignored.
        int type = -1;
        String subtype = conBean.getvSubType();
        switch (subtype) {
        case "1":// 视频
            type = 0;
            break;
        case "2":// 音频
            type = 1;
            break;
        case "3":// 图文
            type = 2;
            break;
        default:
            break;
        }

        switch (type) {
        case 0:
        case 1:
            // A record key marks a locally recorded item. Its file is tried first and the play URL
            // is the fallback, with a toast when neither exists. Items without a key go straight
            // to the remote URL.
            if (!TextUtils.isEmpty(conBean.getRecordkey())) {
                File file = new File(conBean.getFilepath());
                if (file.exists()) {
                    playMedia(conBean.getFilepath(), conBean.getvSubType(), 0);
                } else {
                    if (!TextUtils.isEmpty(conBean.getPlayUrl())) {
                        playMedia(conBean.getPlayUrl(), conBean.getvSubType(), 1);
                    } else {
                        showToast("本地文件不存在，播放失败");
                    }
                }
            } else {
                playMedia(conBean.getPlayUrl(), conBean.getvSubType(), 1);
            }
            break;
        case 2:
            KLog.d("-----------");
            // Image-text entries open the editor instead of a player, with description, address,
            // type 3, the picture list and data source 2.
            Intent intent = new Intent(this, ContributionEditActivity.class);
            intent.putExtra("contibution_description", conBean.getName());
            intent.putExtra("contribution_address", conBean.getAddress());
            intent.putExtra("key.contribution.type", 3);
            ArrayList<String> pathList = conBean.getUploadPathList();
            // Without an upload path list, the pictures come from the comma-separated play URL,
            // e.g. "a.jpg,b.jpg" becomes [a.jpg, b.jpg].
            if(null == pathList){
                String photoPathStr = conBean.getPlayUrl();
                String[] pathStrArray = photoPathStr.split(",");
                pathList = new ArrayList<String>(Arrays.asList(pathStrArray));
            }
            intent.putStringArrayListExtra("key.contribution.pic.url.list", pathList);
            intent.putExtra("key.contribution.datasource", 2);
            intent.putExtra("activity_flag", "MyContributionActivity");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Taps change the selection only in edit mode; the same tap removes an id that is already
        // selected and adds one that is not.
        ContributionBean infor = mDataList.get(postion);
        if (isEdit) {
            if (selectMap.containsKey(infor.getId())) {
                selectMap.remove(infor.getId());
            } else {
                selectMap.put(infor.getId(), infor);
            }
            mAdapter.setSelectMap(selectMap);
            // 删除按钮显示状态
            if (selectMap != null && selectMap.size() > 0) {
                deletBtn.setVisibility(View.VISIBLE);
                deletBtn.setText(getResources().getString(R.string.string_delete_btn)+"(" + selectMap
                        .size() + ")");
                deletBtn.setBackgroundResource(R.color.subscribe_bg_color_F94C08);
            } else {
                deletBtn.setText(getResources().getString(R.string.string_delete_btn));
                deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
            }
            // 全选按钮的显示标题状态；全选/全不选
            if (selectMap.size() == mDataList.size()) {
                getSkinTitleBar().setLeftBtnTxt(getResources().getString(R.string.string_un_select_btn));
            } else {
                getSkinTitleBar().setLeftBtnTxt(getResources().getString(R.string.string_select_all_btn));
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizMyContributionAct.MSG_UPDATE_LIST: {
                if (mBiz != null) {
                    mDataList = mBiz.getDatalist();
                    // Sorted by ContributionBean's natural order before the adapter sees it, and
                    // the selection is handed over again so the check marks survive the reload.
                    Collections.sort(mDataList);
                    mAdapter.setData(mDataList);
                    mAdapter.setSelectMap(selectMap);
                    if (mDataList != null && mDataList.size() > 0) {
                        getSkinTitleBar().setRightBtnVisibility(View.VISIBLE);
                        mNoDataView.setVisibility(View.GONE);
                    } else {
                        // An empty list forces edit mode off and clears the selection, and the
                        // edit button is hidden because there is nothing left to edit.
                        isEdit = false;
                        isSelectAll = false;
                        editProgram();
                        getSkinTitleBar().setRightBtnVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after every list update, including the one that follows a delete, which is
                // why the waiting dialog is dismissed here.
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                dismissWaitingDlg();
                break;
            }

            case BizMyContributionAct.MSG_UPLOAD_NETERROR: {
                // The biz object posts the error text as the message object; the edit button is
                // hidden while the error view shows.
                String errMsg = (String) msg.obj;
                mErrorView.setVisibility(View.VISIBLE);
                mErrorTv.setText(errMsg);
                mLoadingView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.GONE);
                getSkinTitleBar().setRightBtnVisibility(View.GONE);
                break;
            }

            case BizMyContributionAct.MSG_UPLOAD_UICHANGE: {
                String keyStr = (String) msg.obj;
                // Only the row whose record key matches is refreshed, so upload progress does not
                // redraw the whole list.
                mAdapter.updateViewByKey(keyStr);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The left button does two jobs: outside edit mode it finishes the activity, and inside edit
     * mode its current text decides between selecting all and clearing all.
     */
    View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isEdit) {
                if (getResources().getString(R.string.string_select_all_btn)
                        .equals(getSkinTitleBar().getLeftBtnTxt())) {
                    getSkinTitleBar().setLeftBtnTxt(getResources().getString(
                            R.string.string_un_select_btn));
                    isSelectAll = true;
                    selectAll();
                } else if (getResources().getString(
                        R.string.string_un_select_btn).equals(
                        getSkinTitleBar().getLeftBtnTxt())) {
                    getSkinTitleBar().setLeftBtnTxt(getResources().getString(
                            R.string.string_select_all_btn));
                    isSelectAll = false;
                    cancleSelectAll();
                }
            } else {
                finish();
            }
        }
    };

    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeTitleView();
        }
    };

    /**
     * Adds every contribution id to the selection and shows the delete button in its active
     * colour.
     */
    private void selectAll() {
        for (ContributionBean b : mDataList) {
            selectMap.put(b.getId(), b);
        }
        mAdapter.setSelectMap(selectMap);
        deletBtn.setVisibility(View.VISIBLE);
        deletBtn.setBackgroundResource(R.color.subscribe_bg_color_F94C08);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the selection and hides the delete button, since nothing remains to delete.
     */
    private void cancleSelectAll() {
        selectMap.clear();
        deletBtn.setVisibility(View.GONE);
        mAdapter.setSelectMap(selectMap);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 编辑按钮是否显示
     */
    public void editProgram() {
        if (isEdit) {
            mAdapter.setShowCheck(true);
        } else {
            mAdapter.setShowCheck(false);
            deletBtn.setVisibility(View.GONE);
            selectMap.clear();
            mAdapter.setSelectMap(selectMap);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 封装删除功能
     */
    private void deleteItems() {
        // The button is reset before the request because selectMap is about to be emptied. The
        // selected beans are handed over before clear, so reversing these two calls would send no
        // beans.
        deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
        deletBtn.setText(getResources().getString(R.string.string_delete_btn));
        mBiz.deleteMyContribution(selectMap.values());
        selectMap.clear();
    }

    @Override
    protected String getColumnName() {
        // Same title text as the title bar set in initView.
        return getResources().getString(R.string.title_activity_my_work);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
