/*
 * Shows and plays a single audio item. BizPlayAudioAct takes the intent data, loads the audio
 * detail and posts the result to mHandler. On success, a NormalAudioDetailFragment built from the
 * album id and the AudioBean replaces the container. BizControlDefaultPage switches between the
 * loading, error and content views. Lifecycle calls are forwarded to mBiz, and a new intent for a
 * different audio id reloads in place.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.event.ChargeResultEvent;
import com.elnenix.yangfan.helper.RichTextHelper;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizPlayAudioAct;

public class PlayAudioActivity extends BaseIPlayerActivity implements
		NormalAudioDetailFragment.OnPlayCompletedListener {
	
	/**
	 * Null until a detail load succeeds and again after releasePlayer; getViewController and
	 * onNewIntent treat null as "no player shown".
	 */
	private NormalAudioDetailFragment mAudioDetailFragment;
	
	private BizPlayAudioAct mBiz;
	
	private BizControlDefaultPage controlDefaultPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_layout);
		RichTextHelper.initLocalHtml(this);

		// initView must run first, because initBiz calls controlDefaultPage.showLoadingView.
		initView();
		initBiz();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		KLog.d();
		String id = intent.getStringExtra("audioId");
		// An intent for the audio already shown is ignored.
		if (!mBiz.getAudioId().equals(id)) {
			setIntent(intent);

			// With a fragment present, the current view stays visible while data reloads; a
			// successful load then replaces the fragment. Otherwise the loading view is shown.
			if (mAudioDetailFragment != null) {
				mBiz.setIntentData(getIntent());
				mBiz.onActivityCreate();
			} else {
				controlDefaultPage.showLoadingView();
				resetBiz();
			}
		}
	}
	
	/**
	 * 初始化逻辑
	 */
	private void initBiz() {
		mBiz = new BizPlayAudioAct(this, mHandler);
		mBiz.setIntentData(getIntent());
		controlDefaultPage.showLoadingView();
		mBiz.onActivityCreate();
	}
	
	private void resetBiz() {
		KLog.d();
		releasePlayer();
		if (mBiz == null) {
			mBiz = new BizPlayAudioAct(this, mHandler);
		}
		mBiz.setIntentData(getIntent());
		mBiz.onActivityCreate();
	}


	private void initView() {
		controlDefaultPage = new BizControlDefaultPage(this,
				findViewById(R.id.container), findViewById(R.id.noDataView),
				findViewById(R.id.loadView), findViewById(R.id.errorView),
				(TextView) findViewById(R.id.error_msg), new View.OnClickListener() {

					// Retry handler for the error view: it shows loading and re-requests the
					// detail.
					@Override
					public void onClick(View v) {
						controlDefaultPage.showLoadingView();
						mBiz.startRequestData();
					}
				});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mBiz.onActivityPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBiz.onActivityDestory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBiz.onActivityResume();
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance to consume back; only when it declines is the player
		// released and the screen finished.
		if (mAudioDetailFragment != null && mAudioDetailFragment.onBackPressed()) {
			return;
		}
		releasePlayer();
		handleFinish();
	}

	/**
	 * Clearing the field makes getViewController return null from here on.
	 */
	private void releasePlayer() {
		if (mAudioDetailFragment != null) {
			mAudioDetailFragment.releasePlayView();
			mAudioDetailFragment = null;
		}
	}
	
	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch (msg.what) {
		case BizPlayAudioAct.MSG_QUERY_AUDIODETAIL_SUCCESS:
			// Builds the fragment before switching the default page to show the container.
			handleAudioDetail();
			controlDefaultPage.showListView();
			break;
		case BizPlayAudioAct.MSG_QUERY_AUDIODETAIL_FAIL:
			controlDefaultPage.showErrorViewOrToastError(getResources().getString(R.string.show_http_unknown_error),getResources().getString(R.string.show_http_unknown_error));
			break;
		case BizPlayAudioAct.MSG_INVIDAUDIO_FINISH:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	protected BaseVideoView getViewController() {
		if(mAudioDetailFragment != null){
			return mAudioDetailFragment.getGalnefenPlayer();
		}
		return null;
	}

	@Override
	protected String getChannelName() {
		if (mBiz != null && mBiz.getAudioDetailBean() != null) {
			return mBiz.getAudioDetailBean().getChannelName();
		}
		return null;
	}


	private void handleAudioDetail(){
		AudioBean mAudioBean = mBiz.getAudioDetailBean();
		if (mAudioBean == null) {
			return;
		}

		showPopAdById();


		addNormalAudioFragment(mAudioBean);
	}
	
	private void showPopAdById() {
		KLog.d();
		// An ad is requested, keyed by the audio id, only when the related-ads flag equals 1.
		if (mBiz != null && mBiz.getAudioDetailBean() != null
				&& mBiz.getAudioDetailBean().getRelatedAdsFlag() == 1) {
			getAdDataById(mBiz.getAudioDetailBean().getId());
		}
	}
	

	private void addNormalAudioFragment(AudioBean audioBean) {
		// Releases any previous fragment's player before a new one is created.
		releasePlayer();
		mAudioDetailFragment = (NormalAudioDetailFragment) Fragment.instantiate(this,
				NormalAudioDetailFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("album_id", mBiz.getAlbumId());
		bundle.putSerializable("audio_detail", audioBean);
		mAudioDetailFragment.setArguments(bundle);
		mAudioDetailFragment.setOnPlayCompletedListener(this);
		addFragment(mAudioDetailFragment, NormalAudioDetailFragment.class.getSimpleName());
	}

	private void addFragment(Fragment fargment, String tag) {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// replace removes whatever fragment was in the container; the tag is the fragment's simple
		// class name.
		transaction.replace(R.id.container, fargment, tag);
		transaction.commit();
	}
	
	/** 处理支付结果*/
	public void onEventMainThread(ChargeResultEvent event){
		if (mBiz != null) {
			controlDefaultPage.showLoadingView();
			mBiz.startRequestData();
		}
	}

	private void handleFinish() {
		// Base-class finish handling and intent handling run before finish() closes the activity.
		handleActFinish();

		dealWithIntent();


		finish();
	}

	@Override
	public void onPlayCompleted() {
		// The end of playback is handed to the base class.
		handleLiveEndInteractive();
	}

	@Override
	protected void setNoticeBannerInfo() {

	}

	@Override
	protected ChannelNoticeBanner getChannelNoticeBanner() {
		return null;
	}

	@Override
	protected boolean isFragmentAchieveBar() {
		return true;
	}

	@Override
	protected String getContentId() {
		// Returns an empty content id.
		return "";
	}

	@Override
	protected boolean needRegistEventBus() {
		return true;
	}


}
