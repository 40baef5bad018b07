/*
 * Shows the user's submitted scoop items in a RecyclerView, switching loading, empty and error
 * views around it. BizMyScoopAct does the data work and reports back through handleActMessage.
 * MSG_UPDATE_LIST pulls and sorts its list into the adapter, MSG_UPLOAD_UICHANGE passes an upload
 * update to a row, and MSG_UPLOAD_NETERROR shows the error view. Row callbacks from MyScoopAdapter
 * start an upload, or delete an item after a confirmation dialog, and the scoop button opens the
 * editor. The dialog is kept in a static field that its confirm, cancel and on-cancel callbacks
 * all reset to null.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.ui.adapter.MyScoopAdapter;
import com.elnenix.yangfan.ui.biz.BizMyScoopAct;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MyScoopActivity extends BaseMineActvity implements MyScoopAdapter.OnMyScoopItemListener,View.OnClickListener{
	private View mLoadingView;
	private View mNoDataView;
	private View mErrorView;
	private TextView mErrorTv;
	
	private BizMyScoopAct mBiz;
	private MyScoopAdapter mAdapter;
	private RecyclerView recyclerView;

	private List<ScoopBean> mDataList;
	public boolean isSelectAll=false;
	public static CommonDialog dialog = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scoop);
        initView();
        // initBiz runs after initView, so mBiz is still null while the views are set up. Listeners
        // that use mBiz fire only later.
        initBiz();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Passes every resume to the biz object. This relies on initBiz having run in onCreate,
		// which always comes before onResume.
		mBiz.onActivityResume();
	}
	
	private void initBiz() {
		mBiz = new BizMyScoopAct(mHandler);
	}
	
	
	@Override
	protected boolean isTitleAchieveBar() {
		return true;
	}

	private void initView() {
		getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_scoop));
		getSkinTitleBar().enableBack(backListener);
		setImmersionTitle(getSkinTitleBar().getTitle());
		mLoadingView=findViewById(R.id.loadView);
		mNoDataView=findViewById(R.id.noDataView);
		mNoDataView.setVisibility(View.GONE);
		mErrorView=findViewById(R.id.errorView);
		mErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the error view: shows the loading view and asks for the data again.
				// The loading view is hidden again when MSG_UPDATE_LIST or MSG_UPLOAD_NETERROR is
				// handled.
				mLoadingView.setVisibility(View.VISIBLE);
				mErrorView.setVisibility(View.GONE);
				mBiz.requestData();
			}
		});
		mErrorView.setVisibility(View.GONE);
		mErrorTv=(TextView) findViewById(R.id.error_msg);
		TextView emptyTv = (TextView) findViewById(R.id.empty_msg);
		emptyTv.setText("您还没有报料");
		View imageview = findViewById(R.id.img_empty);
		imageview.setVisibility(View.VISIBLE);
		recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		// With no item animator, row updates redraw in place without change animations.
		recyclerView.setItemAnimator(null);
		mAdapter = new MyScoopAdapter(this);
		mAdapter.setOnMyWorkItemListener(this);
		recyclerView.setAdapter(mAdapter);
		findViewById(R.id.scoop_btn).setOnClickListener(this);
	}

	/**
	 * A from value of 0 treats url as a local file path and adds URI permissions through
	 * DocumentsHelper, 1 parses url as a URI, and any other value leaves uri null. A type of "1"
	 * sets a video MIME type, "2" sets audio, and any other type leaves the intent without data.
	 */
	private void playMedia(String url, String type, int from){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = null;
		if(from == 0) {
			uri = DocumentsHelper.getFileUrl(this.getBaseContext(), new File(url));
			DocumentsHelper.addUriPermission(intent);
		}else if(from == 1){
			uri = Uri.parse(url);
		}
		if("1".equals(type)) {
			intent.setDataAndType(uri, "video/*");
		}else if("2".equals(type)) {
			intent.setDataAndType(uri, "audio/*");
		}
		startActivity(intent);
	}
	
	/**
	 * 顶部标题栏的左键监听
	 */
	View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MyScoopActivity.this.finish();
		}
	};



	@Override
	public void onItemClick(View v, int position) {
		
	}

	@Override
	public void onUploadClick(int pos) {
		if(mAdapter!=null){
			ScoopBean bean=mAdapter.getMyWorkBean(pos);
			if(bean!=null){
				int type=bean.getStatus();
				// Only items with status 0 or 3 start an upload, keyed by their record key. Any
				// other status, a null adapter or a null bean does nothing.
				if(type==0||type==3){
					mBiz.startUploader(bean.getRecordkey());
					return;
				}
			}
		}
	}

	@Override
	public void onDelClick(final int position) {
		 // The new dialog replaces whatever the static field held. position is final, so the
		 // confirm callback deletes the row that was tapped.
		 dialog=new CommonDialog(this);
		   //设置标题
		   dialog.setTitle( R.string.commomdialog_title );
		   //设置提示内容
		   dialog.setMessage(getResources().getString(R.string.is_delete_scoop));
		   dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
		    //设置确定按钮接口并实现接口方法
		    @Override
		    public void onBtnClicked() {
		    	  dialog=null;
		    	KLog.d("删除节目");
		    	mBiz.deleteMyScoop(position);
		     
		    }
		   }, getResources().getString(R.string.confirm_message));
		   //设置取消按钮
		   dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
		    @Override
		    public void onBtnClicked() {
		       dialog=null;
		    }
		   } , getResources().getString(R.string.cancel_message));
		   
		   dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		    @Override
		    public void onCancel(DialogInterface dialog) {
		       // Cancelling the dialog, for example with back or a tap outside it, also clears the
		       // static reference, just as both buttons do.
		       MyScoopActivity.dialog = null;
		    }
		   });
		   //显示dialog
		   dialog.showDialog();
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scoop_btn:
                GotoActivityHelper.gotoScoopEditActivity(this);
                break;
        }
    }

	
	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch(msg.what){
		case BizMyScoopAct.MSG_UPDATE_LIST:
			if(mBiz!=null){
				mDataList = mBiz.getDatalist();
				// Sorts in place, by ScoopBean's natural ordering, the list object returned by
				// getDatalist, before it reaches the adapter.
				Collections.sort(mDataList);
				mAdapter.setData(mDataList);
				// A non-empty list shows the title bar's right button and hides the empty view. An
				// empty list hides the button, shows the empty view and resets isSelectAll.
				if(mDataList!=null&& mDataList.size()>0){
					getSkinTitleBar().setRightBtnVisibility(View.VISIBLE);
					mNoDataView.setVisibility(View.GONE);
				}else{
					isSelectAll=false;
					getSkinTitleBar().setRightBtnVisibility(View.GONE);
					mNoDataView.setVisibility(View.VISIBLE);
				}
			}
			// Runs even when mBiz is null, so any list message ends the loading and error states
			// and closes the waiting dialog.
			mErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			dismissWaitingDlg();
			break;
		case BizMyScoopAct.MSG_UPLOAD_UICHANGE:
			String progress=(String)msg.obj;
			// msg.obj carries a string that the adapter uses to find and update the matching row.
			mAdapter.updateViewByKey(progress);
			break;
		case BizMyScoopAct.MSG_UPLOAD_NETERROR:
			String errorMsg = (String) msg.obj;
			mErrorView.setVisibility(View.VISIBLE);
			mErrorTv.setText(errorMsg);
			mLoadingView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
			getSkinTitleBar().setRightBtnVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected String getColumnName() {
		return getResources().getString(R.string.title_activity_my_scoop);
	}


}
