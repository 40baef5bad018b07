/*
 * Records an MP4 clip with audio from a device camera in a full-screen landscape screen, lets the
 * user retake or discard it, and returns its path and length to the caller. onCreate checks
 * permissions, picks a CamcorderProfile and waits for the preview surface. surfaceCreated then
 * opens the back camera and starts a preview sized from that profile. record() hands the unlocked
 * camera to a MediaRecorder. Recording stops from the button, the back dialog, surface destruction
 * or a Timer that posts message 2 to mHandler. The shared field recordStatus (0 idle, 1 recording,
 * 2 finished) drives resetRecordingUI, while CountTimeRunnable counts seconds on a worker thread
 * and posts message 1 to refresh the time label.
 */
package com.wq.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.task.InstantTaskManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for every button and as its own SurfaceHolder callback, so the
 * camera is opened and released with the preview surface.
 */
public class YFRecordingVideoActivity extends GalnefenActivity implements
		OnClickListener, SurfaceHolder.Callback {
	private static final String TAG = YFRecordingVideoActivity.class
			.getSimpleName();

	/**
	 * Screen size cached on the first getDeviceSize call and shared by all instances; it is never
	 * recomputed afterwards.
	 */
	private static Point deviceSize = null;
	private SurfaceView surfaceView;
	// 是 1： 前置摄像头
	// 是 0： 后置摄像头
	private int cameraType = -1;
	/**
	 * Null whenever no camera is held; every release path also resets cameraType to -1, so the
	 * switch button does nothing until a camera is open again.
	 */
	private Camera mCamera;
	/**
	 * Exists only between record() and a stop path; each stop path releases it and sets it back to
	 * null.
	 */
	private MediaRecorder mRecorder;
	// 当前录像文件
	private File recordedFile = null;
	// 当前录像状态  0是未录像 1是录像中 2是录制完成
	private int recordStatus = 0;
	private ImageView changeCameraBtn;
	private ImageView closeBtn;
	private Button recordBtn;
	private View recordTimeIcon;
	private TextView cancelBtn;
	private TextView submitBtn;
	private TextView recordTimeTv;
	private ImageView lightBtn;
	/**
	 * Created only when recordTime is positive; each stop path cancels it.
	 */
	private Timer timerLength;
	/**
	 * Holds the first profile the device supports, from 720P down to LOW. It sets the preview
	 * size, the recorder frame rate and the recorder video size; it is null only when no profile
	 * matched.
	 */
	private CamcorderProfile lowQualityProf = null;
	/**
	 * A new instance is made for each recording; publishRecording reads its recordTimeSec as the
	 * clip duration.
	 */
	private CountTimeRunnable countTimeRun = null;
	/**
	 * Auto-stop delay in milliseconds, passed to Timer.schedule; 0 means no limit.
	 */
	private int recordTime = 0;
	
	private boolean lightOn = false;//当前摄像头是否开灯

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 检查权限
		List<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.CAMERA);
		permissions.add(Manifest.permission.RECORD_AUDIO);
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// If any of the three permissions is missing, the activity finishes before any layout or
		// camera setup; onDestroy still runs and skips the null recorder and camera.
		boolean per = PermissionManager.checkPermission(this,permissions);

		if (!per) {
			Toast.makeText(this, getString(R.string.string_no_permission), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		Log.d(TAG, "BEGIN:::");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//强制为横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Keeps the screen awake and shows the activity over the lock screen while it is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.yf_recording_video);
		// The extra key is used exactly as spelled; a missing extra gives 0, which turns off the
		// auto-stop timer.
		recordTime = getIntent().getIntExtra("recordtTime", 0);
		recordBtn = (Button) findViewById(R.id.record_btn);
		recordBtn.setOnClickListener(this);
		changeCameraBtn = (ImageView) findViewById(R.id.change_camera);
		changeCameraBtn.setOnClickListener(this);
		recordTimeIcon = findViewById(R.id.record_time_icon);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		submitBtn = (TextView) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		closeBtn = (ImageView) findViewById(R.id.close_record);
		closeBtn.setOnClickListener(this);
		lightBtn = (ImageView) findViewById(R.id.camera_light);
		lightBtn.setOnClickListener(this);
		recordTimeTv = (TextView) findViewById(R.id.record_time_tv);
		// CamcorderProfile.hasProfile exists only from API 11, so older devices take QUALITY_LOW
		// directly. Newer ones take the first supported entry of 720P, 480P, CIF, QCIF, HIGH, LOW;
		// for example, a device without 720P but with 480P gets 480P.
		if (VERSION.SDK_INT < 11) {
			// 相机兼容性适配
			lowQualityProf = CamcorderProfile
					.get(CamcorderProfile.QUALITY_LOW);
		} else {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
				lowQualityProf = CamcorderProfile
						.get(CamcorderProfile.QUALITY_720P);
			} else if (CamcorderProfile
					.hasProfile(CamcorderProfile.QUALITY_480P)) {
				lowQualityProf = CamcorderProfile
						.get(CamcorderProfile.QUALITY_480P);
			} else if (CamcorderProfile
					.hasProfile(CamcorderProfile.QUALITY_CIF)) {
				lowQualityProf = CamcorderProfile
						.get(CamcorderProfile.QUALITY_CIF);
			} else if (CamcorderProfile
					.hasProfile(CamcorderProfile.QUALITY_QCIF)) {
				lowQualityProf = CamcorderProfile
						.get(CamcorderProfile.QUALITY_QCIF);
			} else if (CamcorderProfile
					.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
				lowQualityProf = CamcorderProfile
						.get(CamcorderProfile.QUALITY_HIGH);
			} else if (CamcorderProfile
					.hasProfile(CamcorderProfile.QUALITY_LOW)) {
				lowQualityProf = CamcorderProfile
						.get(CamcorderProfile.QUALITY_LOW);
			}
		}
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		// 当SurfaceView中的Surface被创建的时候被调用
		// 在这里我们指定Camera服务与这个Surface相关联
		surfaceView.getHolder().setKeepScreenOn(true);
		// The camera is opened in surfaceCreated rather than here, because the preview needs a
		// live surface.
		surfaceView.getHolder().addCallback(this);
		// Shows the idle layout, since recordStatus starts at 0.
		resetRecordingUI();
		Log.d(TAG, "END:::");
	}

	/**
	 * 根据当前录制状态 重置UI
	 */
	private void resetRecordingUI(){
		//必须在主线程更新UI
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Log.i(TAG, "recordStatus:"+recordStatus);
				// Idle: start label, cancel and submit hidden and disabled, timer hidden and reset
				// to 00:00:00, camera switch shown.
				if (0 == recordStatus) {
					recordBtn.setBackgroundResource(R.drawable.begin_record);
					recordBtn.setText("开始拍");
					cancelBtn.setVisibility(View.GONE);
					submitBtn.setVisibility(View.GONE);
					cancelBtn.setEnabled(false);
					submitBtn.setEnabled(false);
					recordTimeTv.setVisibility(View.GONE);
					recordTimeIcon.setVisibility(View.GONE);
					changeCameraBtn.setVisibility(View.VISIBLE);
					recordTimeTv.setText(formatSec2HHMMSS(0,true));
				}else if (1 == recordStatus) {
					// Recording: cancel and submit are shown but stay disabled until recording
					// stops, and the camera switch is hidden while the recorder holds the camera.
					recordBtn.setBackgroundResource(R.drawable.stop_record);
					recordBtn.setText("");
					cancelBtn.setVisibility(View.VISIBLE);
					submitBtn.setVisibility(View.VISIBLE);
					cancelBtn.setEnabled(false);
					submitBtn.setEnabled(false);
					recordTimeTv.setVisibility(View.VISIBLE);
					recordTimeTv.setTextColor(getResources().getColor(android.R.color.white));
					recordTimeIcon.setVisibility(View.VISIBLE);
					changeCameraBtn.setVisibility(View.INVISIBLE);
				}else if (2 == recordStatus) {
					// Finished: retake label, cancel and submit enabled, and the timer stays
					// visible in red at the last counted second.
					recordBtn.setBackgroundResource(R.drawable.begin_record);
					recordBtn.setText("重新拍");
					cancelBtn.setVisibility(View.VISIBLE);
					submitBtn.setVisibility(View.VISIBLE);
					cancelBtn.setEnabled(true);
					submitBtn.setEnabled(true);
					recordTimeTv.setVisibility(View.VISIBLE);
					recordTimeTv.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
					recordTimeIcon.setVisibility(View.GONE);
					changeCameraBtn.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	/**
	 * These lifecycle overrides only log; camera setup and teardown follow the surface callbacks
	 * and onDestroy.
	 */
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		// Teardown order is timer, then recorder, then camera, so the recorder is released before
		// the camera it was given through setCamera.
		if (timerLength != null) {
			timerLength.cancel();
		}
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			cameraType = -1;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back while recording asks before stopping, back with a finished unsubmitted clip asks
		// before deleting it, and back when idle exits at once.
		if (recordStatus == 1) {
			Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("确认取消录制视频？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				// Stopping with status -1 deletes the partial file before the activity finishes.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 录制完成(不清屏)
					completeRecording(-1);
					exitActivity();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.create().show();
		} else if (recordStatus == 2) {
			Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("您录制的视频还未提交，确定放弃？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteMP4File();
					exitActivity();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dialog.create().show();
		} else {
			exitActivity();
		}
	}

	private void exitActivity() {
		finish();
	}

	// 录制完成(不清屏)
	private void completeRecording(int status) {
		// Acts only while recording (status 1); otherwise it just logs, so the call from
		// surfaceDestroyed does nothing when idle. The status returns to 0, not 2, so the UI goes
		// back to the start state. Then -1 deletes the file, -2 shows the failure toast and
		// finishes, and any other value keeps the file.
		Log.d(TAG, "BEGIN:::completeRecording:" + status);
		if (recordStatus == 1) {
			if (timerLength != null) {
				timerLength.cancel();
			}
			// Drops a queued auto-stop message so it cannot run after this stop.
			mHandler.removeMessages(2);
			// Any exception from stop, reset or release is logged and not rethrown.
			try {
				mRecorder.stop();
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				Log.e(TAG, "mRecorder出现操作异常", e);
			}
			if (countTimeRun != null) {
				// The counter thread sees this flag and leaves its loop after its current
				// one-second sleep.
				countTimeRun.isRunning = false;
			}
			recordStatus = 0;
			resetRecordingUI();
			if (status == -1) {
				deleteMP4File();
			} else if (status == -2) {
				Toast.makeText(this, R.string.takevedio_fale, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		Log.d(TAG, "END:::");
	}

	/**
	 * Static, so the debounce window is shared by every instance of this activity.
	 */
	private static long lastClickTime;

	/**
	 * Only accepted clicks update the timestamp. Example: clicks at 0, 600 and 1200 ms give
	 * accepted, rejected (600 < 1000), accepted (1200 - 0 = 1200). A zero or negative gap counts
	 * as accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			Log.d(TAG, "快速点击");
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public void onClick(View view) {
		// The debounce applies to every button, including close and flash.
		if (isFastDoubleClick()) {
			return;
		}
		int id = view.getId();
		if (id == R.id.record_btn) {// 【开始录制/结束录制】
			if (recordStatus == 0 || recordStatus == 2) { // 【开始录制】
				// A retake with a clip still on disk first asks for confirmation; confirming
				// deletes the old file and then starts the new recording.
				if (recordStatus == 2 && recordedFile != null
						&& recordedFile.exists()) {
					Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("您录制的视频还未提交，确定放弃？");
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface, int i) {
									deleteMP4File();
									record();
								}
							});
					dialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface, int i) {
								}
							});
					dialog.create().show();
				} else {
					record();
				}
			} else {// 【结束录制】
				// A manual stop sets status 2 and keeps the file for submit or retake; only stop()
				// is guarded, while reset and release run outside the try.
				if (timerLength != null) {
					timerLength.cancel();
				}
				try {
					mRecorder.stop();
				} catch (Exception e) {
					Log.d(TAG, "mRecorder出现操作异常", e);
				}
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
				recordStatus = 2;
				if(countTimeRun != null)
					countTimeRun.isRunning = false;
				resetRecordingUI();
			}
		} else if (id == R.id.change_camera) { // 【转换摄像头】
			// Ignores the click when no camera is held.
			if (mCamera == null || cameraType == -1) {
				return;
			}
			// Releases the current camera first; the loop then opens the first camera facing the
			// other way.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			try {
				CameraInfo cameraInfo = new CameraInfo();
				int cam = Camera.getNumberOfCameras();
				// Example: with cameraType 0 (back) the loop looks for the first front camera. If
				// none exists mCamera stays null, and the fallback below opens the default camera
				// with cameraType 0.
				for (int i = 0; i < cam; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraType == 0
							&& cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
						// 现在是后置，变更为前置
						mCamera = Camera.open(i);
						if (mCamera != null) {
							cameraType = 1;
						}
						break;
					} else if (cameraType == 1
							&& cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
						// 现在是前置， 变更为后置
						mCamera = Camera.open(i);
						if (mCamera != null) {
							cameraType = 0;
						}
						break;
					}
				}
				if (mCamera == null) {
					mCamera = Camera.open();
					if (mCamera != null) {
						cameraType = 0;
					}
				}
				startCameraPreview(surfaceView.getHolder());// 启动摄像头
			} catch (Exception e) {
				// On failure, any camera opened so far is released and cameraType becomes -1,
				// which blocks further switching until the surface is recreated.
				Log.e(TAG, TAG, e);
				if (mCamera != null) {
					mCamera.release();
					mCamera = null;
					cameraType = -1;
				}
				Toast.makeText(this, R.string.switch_false, Toast.LENGTH_SHORT).show();
			}

		} else if (id == R.id.cancel_btn) { // 【放弃】
			Log.d(TAG, "点击 放弃 按钮");
			giveUpRecording();
		} else if (id == R.id.submit_btn) { //【发布】
			Log.d(TAG, "点击 发布 按钮");
			publishRecording();
		} else if (id == R.id.close_record) { // 【关闭按钮】
			Log.d(TAG, "点击  关闭页面  按钮");
			onBackPressed();
		} else if (id ==R.id.camera_light){
			Log.d(TAG, "点击 闪光灯 按钮");
			changeFlashMode();
		}
	}

	private void record() {
		try {
			// Needs mounted storage with more than 20 MB free, plus a held camera; otherwise it
			// returns without recording (the storage check shows its own toast).
			if (!checkExternalStorage(this, true))
				return;
			if (mCamera == null)
				return;
			// Output folder under the root directory from DeviceRootHelper, created on first use;
			// if it cannot be created, recording is refused with a toast.
			String foldPath = DeviceRootHelper.getInstance().getRoot_dir(this) + File.separator + "FWXPhotoGallery";
			File foder = new File(foldPath);
			if (!foder.exists()) {
				if (!foder.mkdirs()) {
					Toast.makeText(this, R.string.create_vedio_false, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The preview is stopped and the camera unlocked before MediaRecorder.setCamera, as
			// the Camera API requires for handing the camera to a recorder.
			mCamera.stopPreview();
			mCamera.unlock();
			// File names are the creation time down to milliseconds, so clips sort by when they
			// were recorded.
			String name = getCurrentTimeSpecifyFormat("yyyyMMddHHmmssSSS");
			recordedFile = new File(foder, name + ".mp4");
			recordedFile.createNewFile();
			Log.d(TAG, "视频文件: " + recordedFile.getAbsolutePath());
			// MediaRecorder setters must follow this order (sources, output format, encoding
			// settings, output file, preview, prepare, start); calls out of order throw
			// IllegalStateException and end up in recordFailure.
			mRecorder = new MediaRecorder();
			// 第一步：设置音视频的源
			mRecorder.setCamera(mCamera);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			// 第二步：设置视频的输出格式，视频的编码格式和帧率
			// 设置输出格式（必须放在setVideoFrameRate、setVideoEncodingBitRate及setVideoEncoder前）
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// A rejected frame rate is only logged, and the recorder keeps its default.
			try {
				if(null != lowQualityProf){
					Log.d(TAG, "videoFrameRate:" + lowQualityProf.videoFrameRate);
					mRecorder.setVideoFrameRate(lowQualityProf.videoFrameRate);
				}

			} catch (Exception e) {
				Log.e(TAG, "mRecorder.setVideoFrameRate(15)", e);
			}
			// 设置码率，参数计算公式：视频分辨率（640*480） * 帧率 * 每个像素用的bit * 1.4
			if(null != lowQualityProf){
				Log.d(TAG, "videoBitRate:" + lowQualityProf.videoBitRate);
				// Uses a fixed 1,200,000 bps; the profile's own bitrate is only logged. The video
				// size matches the preview size that setSurfaceViewLayoutParam set from the same
				// profile.
				mRecorder.setVideoEncodingBitRate(1 * 1200000);
				Log.d(TAG, "recordVedio Width:" + lowQualityProf.videoFrameWidth+" | height:"+lowQualityProf.videoFrameHeight);
				mRecorder.setVideoSize(lowQualityProf.videoFrameWidth,lowQualityProf.videoFrameHeight);
			}else {
				Log.d(TAG," EncodingBitRate  =  600000  正常的情况这个Case无法运行到");
				// Without a profile the rate is 30 * 20000 = 600,000 bps and no video size is set.
				mRecorder.setVideoEncodingBitRate(30 * 20000);
			}
			// 设置视频编码, H264 因为这个编码相对H263更加高效，但是会占用更多的硬件资源。
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// 设置音频编码
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			// 第三步设置录制视频文件输出的路径
			mRecorder.setOutputFile(recordedFile.getAbsolutePath());

			// 第四步设置捕获视频图像的预览界面
			mRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			// 第五步准备，开始
			mRecorder.prepare();
			mRecorder.start();
			// With a limit, EndTimerThread fires after recordTime ms and posts message 2, which
			// stops the recording.
			if (recordTime > 0) {
				timerLength = new Timer();
				timerLength.schedule(new EndTimerThread(), recordTime);
			}

			// The status becomes 1 only after start() succeeds; the seconds counter then runs on
			// an InstantTaskManager thread.
			recordStatus = 1;
			countTimeRun = new CountTimeRunnable();
			InstantTaskManager.getInstance().execute(countTimeRun);
			resetRecordingUI();
		} catch (Exception e) {
			// Any setup failure goes to recordFailure; the status is still 0 at this point, so the
			// activity finishes.
			Log.d(TAG, TAG, e);
			recordFailure();
		}
	}

	/**
	 * Runs on the Timer thread and only posts message 2, so the stop itself runs in mHandler.
	 */
	class EndTimerThread extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * 改变闪光灯模式
	 */
	private void changeFlashMode(){
		// Asks for the opposite of the current state. lightOn and the icon change only when
		// turnOnOffLight reports a real change, and the icon then shows the action the next click
		// will take.
		boolean flashResult = turnOnOffLight(!lightOn);
		boolean open = lightOn;
		if(flashResult){
			open = !open;
			lightOn = open;
			if(open){
				lightBtn.setImageResource(R.drawable.close_camera_light_icon);
			}else {
				lightBtn.setImageResource(R.drawable.open_camera_light_icon);
			}
		}
	}

	/**
	 * 放弃录制
	 */
	private void giveUpRecording() {
		// With a clip on disk, asks before discarding; without one, resets to idle at once.
		if (recordedFile != null && recordedFile.exists()) {
			Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("您录制的视频还未提交，确定放弃？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					recordStatus = 0;
					resetRecordingUI();
					deleteMP4File();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			});
			dialog.create().show();
		} else {
			recordStatus = 0;
			resetRecordingUI();
			deleteMP4File();
		}
		
	}

	/**
	 * 发布录制的
	 */
	private void publishRecording() {
		// FINISH ACTIVITY
		scanFileAsync(this, recordedFile.getAbsolutePath());
		// Needs a finished recording, since recordedFile and countTimeRun are read here; submit is
		// enabled only in status 2. The media scan runs first, then the result carries the path
		// and the duration in seconds as a string, for example "12".
		Intent intent = new Intent();
		intent.putExtra("videoPath", recordedFile.getAbsolutePath());
		intent.putExtra("videoDuration", countTimeRun.recordTimeSec+"");
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 删除已录制的文件
	 */
	private void deleteMP4File() {
		// Does nothing when there is no file or it is already gone.
		if (recordedFile != null && recordedFile.exists()) {
			recordedFile.delete();
		}
	}

	/**
	 * 录制失败处理 (清屏)
	 */
	private void recordFailure() {
		// 录制完成(不清屏)
		if (recordStatus == 1) {
			// While recording, completeRecording(-2) stops, shows the toast and finishes.
			// Otherwise the recorder alone is released before the same toast and finish.
			completeRecording(-2);
		} else {
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			Toast.makeText(this, R.string.takevedio_fale, Toast.LENGTH_SHORT).show();
			finish();
		}
		// In both cases the camera is then released and cameraType reset; RuntimeExceptions from
		// unlock, stopPreview or release are logged, and the finally clears the field either way.
		if (mCamera != null) {
			try {
				mCamera.unlock();
				mCamera.stopPreview();
				mCamera.release();
			} catch (RuntimeException e) {
				Log.d(TAG, "recordFailure e:", e);
			} finally {
				mCamera = null;
				cameraType = -1;
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs each time the surface is created, such as on returning to the screen, so the camera
		// is reopened then.
		Log.d(TAG, "BEGIN:::surfaceCreated...");
		openCamera(holder);
		Log.d(TAG, "END:::");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only logs; the preview size is set when the camera is opened.
		Log.d(TAG, "surfaceChanged...width:" + width + "|height:" + height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Leaving the screen while recording stops and deletes the partial file (-1), then
		// releases the camera.
		Log.d(TAG, "surfaceDestroyed...");
		// 录制完成(不清屏)
		completeRecording(-1);
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			cameraType = -1;
		}
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			// The switch button is shown only when there are two or more cameras. The first
			// back-facing camera is opened, with Camera.open() as the fallback; if starting the
			// preview fails, the camera is released and a toast is shown.
			CameraInfo cameraInfo = new CameraInfo();
			int cam = Camera.getNumberOfCameras();
			if (cam >= 2) {
				changeCameraBtn.setVisibility(View.VISIBLE);
			} else {
				changeCameraBtn.setVisibility(View.INVISIBLE);
			}
			for (int i = 0; i < cam; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
					// 默认为后置
					mCamera = Camera.open(i);
					if (mCamera != null) {
						cameraType = 0;
					}
					break;
				}
			}
			if (mCamera == null) {
				mCamera = Camera.open();
				if (mCamera != null) {
					cameraType = 0;
				}
			}
			startCameraPreview(holder);
		} catch (Exception e) {
			Log.d(TAG, TAG, e);
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
				cameraType = -1;
			}
			Toast.makeText(this, R.string.open_camera, Toast.LENGTH_SHORT).show();
		}
	}

	private void startCameraPreview(SurfaceHolder holder) throws Exception {
		if (mCamera != null) {
			// setSurfaceViewLayoutParam writes the preview size to the camera, so the parameters
			// are read again afterwards; the focus, format and rate set below then keep that size.
			Parameters params = mCamera.getParameters();
			Log.d(TAG, "camera before parameters:" + params.flatten());
			setSurfaceViewLayoutParam();
			params = mCamera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			// Prefers continuous video focus, then auto focus; otherwise the focus mode is left as
			// it was.
			if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				// 不停地对焦
				params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			} else if (focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
				params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			}
			params.setPreviewFormat(ImageFormat.NV21);// NV21
			params.setPreviewFrameRate(30);
			mCamera.setParameters(params);
			mCamera.setPreviewDisplay(holder);// 通过SurfaceView显示取景画面
			mCamera.startPreview();// 开始预览
		} else {
			// With no camera this only shows a toast and does not throw.
			Toast.makeText(this, R.string.unuse_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调整摄像头的预览显示大小,使其在屏幕中间，且是屏幕显示的最大大小
	 */
	private void setSurfaceViewLayoutParam() throws Exception {
		// Fits the preview to the screen height and keeps the preview's aspect ratio. If the
		// result is wider than the screen, equal negative side margins centre it by cropping.
		Parameters params = mCamera.getParameters();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView
				.getLayoutParams();
		// 调整摄像头的预览显示大小,使其在屏幕中间，且是屏幕显示的最大大小
		int w = YFRecordingVideoActivity.getDeviceSize(this).y;
		int h = YFRecordingVideoActivity.getDeviceSize(this).x;
		// The swap makes w the longer screen side and h the shorter, whatever orientation the
		// cached size was taken in.
		if (w < h) {
			int t = w;
			w = h;
			h = t;
		}
		Log.d(TAG, "screenWidth=" + w + " | screenHeight=" + h);
		if (null != lowQualityProf) {
			// Example: a 1024x768 screen with a 1280x720 profile gives height 768, width
			// 768*1280/720 = 1365, left margin (1024-1365)/2 = -170. The top stays 0 because the
			// height always equals h.
			layoutParams.height = h;
			layoutParams.width = h * lowQualityProf.videoFrameWidth
					/ lowQualityProf.videoFrameHeight;
			params.setPreviewSize(lowQualityProf.videoFrameWidth,
					lowQualityProf.videoFrameHeight);
		} else {
			Size preferredSize = getMaxPreviewSize(mCamera.getParameters()
					.getSupportedPreviewSizes());
			// With no supported sizes the exception reaches the caller's catch, which releases the
			// camera.
			if (null == preferredSize) {
				throw new Exception("camera has no support preview size.");
			}
			Log.d(TAG, "preferredSize.width=" + preferredSize.width
					+ " | preferredSize.height=" + preferredSize.height);
			layoutParams.height = h;
			layoutParams.width = h * preferredSize.width / preferredSize.height;
			params.setPreviewSize(preferredSize.width, preferredSize.height);
		}
		Log.d(TAG, "params.width=" + layoutParams.width + " | params.height="
				+ layoutParams.height);
		int left = 0;
		int top = 0;
		if (layoutParams.width > w) {
			left = (w - layoutParams.width) / 2;
		}
		if (layoutParams.height > h) {
			top = (h - layoutParams.height) / 2;
		}
		Log.d(TAG, "hPadding=" + left + " vPadding=" + top);
		// 将surfaceView限制在一个范围内
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		layoutParams.rightMargin = left;
		layoutParams.bottomMargin = top;
		surfaceView.setLayoutParams(layoutParams);
		mCamera.setParameters(params);
	}

	/**
	 * true：表示打开闪光灯 false:表示关闭闪光灯
	 * @param open
	 * @return
	 */
	public boolean turnOnOffLight(boolean open) {
		// Returns true only when the flash mode actually changed. It returns false with no camera,
		// no parameters, no flash support, the mode already set, the mode unsupported, or
		// setParameters failing. "On" means torch mode, a steady light.
		if (mCamera == null) {
			Log.d(TAG, "camera对象未获取到");
			return false;
		}
		Parameters parameters = mCamera.getParameters();
		if (parameters == null) {
			Log.d(TAG, "camera参数未获取到");
			return false;
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashModes == null) {
			Log.d(TAG, "camera闪光灯未找到");
			return false;
		}
		String flashMode = parameters.getFlashMode();
		try {
			if (open) {
				if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
					if (flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
						parameters
								.setFlashMode(Parameters.FLASH_MODE_TORCH);
						mCamera.setParameters(parameters);
						return true;
					}
				} else {
					Log.d(TAG, "闪光灯已打开，不能重复打开");
				}
			} else {
				if (!Parameters.FLASH_MODE_OFF.equals(flashMode)) {
					if (flashModes.contains(Parameters.FLASH_MODE_OFF)) {
						parameters
								.setFlashMode(Parameters.FLASH_MODE_OFF);
						mCamera.setParameters(parameters);
						return true;
					}
				} else {
					Log.d(TAG, "闪光灯已关闭，不能重复关闭");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "闪光灯操作失败", e);
		}
		return false;
	}
	/**
	 * 计算系统支持的做大分辨率
	 */
	private Size getMaxPreviewSize(List<Size> supportedPreviewSizes) {
		// Picks the size with the largest width + height, and the first one wins on ties. Example:
		// 1920x1080 (3000) beats 1280x960 (2240). Returns null for a null or empty list.
		if (supportedPreviewSizes == null
				|| supportedPreviewSizes.size() == 0) {
			return null;
		}
		int sum = 0;
		Size result = null;
		for (Size size : supportedPreviewSizes) {
			int newSum = size.width + size.height;
			if (sum < newSum) {
				sum = newSum;
				result = size;
			}
		}
		return result;
	}

	/**
	 * Counts seconds by sleeping one second, incrementing and posting message 1. After isRunning
	 * turns false, at most one more sleep and increment happen; an interrupted sleep still counts
	 * a second.
	 */
	class CountTimeRunnable implements Runnable{
		public boolean isRunning = true;
		public int recordTimeSec = 0;//单位 ：秒

		@Override
		public void run() {
			recordTimeSec = 0;
			while (isRunning){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.d(TAG, TAG, e);
				}
				recordTimeSec ++;
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * 根据指定格式获取当前时间
	 * 
	 * @param format
	 * @return
	 */
	public static String getCurrentTimeSpecifyFormat(String format) {
		// Uses the current time with the given SimpleDateFormat pattern.
		return formatDate2String(new Date(), format);
	}

	/**
	 * 根据指定格式格式化日期
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String formatDate2String(Date date, String format) {
		// Returns "" for a null date or an invalid pattern; a new formatter is made on each call.
		if (null == date) {
			return "";
		}
		try {
			SimpleDateFormat threadLocal = new SimpleDateFormat(format);
			return threadLocal.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取当前可用存储空间(M)
	 *
	 * @return
	 */
	public long getAvailaleSize() {
		// Returns 0 when external storage is not mounted. Otherwise free space is block size times
		// free blocks, in whole MB by integer division; for example 4096-byte blocks times 10,000
		// gives 40,960,000 bytes, which is 39 MB.
		if (!isHasSDCard()) {
			Log.d("getAvailaleSize", "当前sd卡不存在或不可用状态");
			return 0;
		}
		// 获取可用block 数量
		StatFs stat = new StatFs(DeviceRootHelper.getInstance().getRoot_dir(this));
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long size = blockSize * availableBlocks / 1024 / 1024;
		Log.d("getAvailaleSize", "当前sd卡可用空间为：" + size + "M");
		return size;
	}

	/**
	 * 检查存储卡是否可用且空间足够
	 *
	 * @param context
	 * @param needNotify
	 * @return true:存储卡可用 false:不可用
	 */
	public boolean checkExternalStorage(final Context context, boolean needNotify) {
		// The limit is strict: exactly 20 MB free fails. needNotify controls whether the reason is
		// shown as a toast.
		if (isHasSDCard()) {
			// 空间大于20M
			if (getAvailaleSize() > 20) {
				return true;
			} else {
				if (needNotify) {
					Toast.makeText(context, "存储空间不足，请清理后再次尝试", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (needNotify) {
				Toast.makeText(context, "无存储卡", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	/**
	 * 发出媒体扫描更新相册
	 *
	 * @param context
	 * @param filePath
	 */
	public static void scanFileAsync(Context context, String filePath) {
		Log.d(TAG, "filePath:" + filePath);
		// Asks the media scanner to index the file so it appears in gallery apps.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		context.sendBroadcast(scanIntent);
	}

	/**
	 * 是否有SD卡
	 *
	 * @return
	 */
	public static boolean isHasSDCard() {
		// True only when the state is MEDIA_MOUNTED; read-only storage returns false.
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取设备屏幕分辨率
	 *
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static Point getDeviceSize(Context context) {
		// Computed once and cached; API 13 and later uses Display.getSize, and older levels use
		// the older width and height getters.
		if (deviceSize == null) {
			deviceSize = new Point(0, 0);
			if (VERSION.SDK_INT >= 13) {
				Display display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				display.getSize(deviceSize);
			} else {
				Display display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				deviceSize.x = display.getWidth();
				deviceSize.y = display.getHeight();
			}
		}
		return deviceSize;
	}
	/**
	 * 秒转时分秒
	 *
	 * @param second
	 * @param isTimeZone
	 *            是否需要带小时位
	 * @return
	 */
	public static String formatSec2HHMMSS(int second, boolean isTimeZone) {
		// Examples: 0 or negative gives "00:00:00" or "00:00"; 75 gives minute 1 and "00:01:15";
		// 3725 gives 62 minutes, so hour 1, minute 2, second 3725-3600-120=5 and "01:02:05". From
		// one hour up, the hour field appears even when isTimeZone is false, and more than 99
		// hours gives "99:59:59".
		String hhStr = unitFormat(0);
		String mmStr = unitFormat(0);
		String ssStr = unitFormat(0);
		if (second <= 0) {
			if (isTimeZone) {
				return hhStr + ":" + mmStr + ":" + ssStr;//00:00:00
			} else {
				return mmStr + ":" + ssStr;//00:00
			}
		} else {
			int minute = second / 60;
			if (minute < 60) {
				int scend = second % 60;
				if (isTimeZone){
					return "00:" + unitFormat(minute) + ":" + unitFormat(scend);// 00:mm:ss
				}else{
					return unitFormat(minute) + ":" + unitFormat(scend);// mm:ss
				}
			}else {
				int hour = minute / 60;
				if (hour > 99) {
					return "99:59:59";// 99:59:59 max
				}
				minute = minute % 60;
				second = second - hour * 3600 - minute * 60;
				return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);// hh:mm:ss
			}
		}
	}
	/**
	 * @Description: 位补 0
	 *
	 * @Param: i
	 * @return: java.lang.String
	 */
	public static String unitFormat(int i) {
		// Pads 0 to 9 to two digits; any other value is printed as is, for example -3 as "-3" and
		// 123 as "123".
		String retStr = "";
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it uses that
	 * thread's looper and its messages run on the main thread. Message 1 refreshes the time label
	 * only while the counter runs. Message 2 is the auto-stop, which behaves like a manual stop:
	 * status 2, file kept, timer cancelled, toast.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// 1. 更新时长
					if(countTimeRun != null && countTimeRun.isRunning){
						recordTimeTv.setText(formatSec2HHMMSS(countTimeRun.recordTimeSec,true));
					}
					break;
				case 2:
					//2. 录制视频时长到达限制时间自动停止
					try {
						// stop() sits in its own try, and the null check below guards reset and
						// release.
						mRecorder.stop();
					} catch (Exception e) {
						Log.d(TAG, "mRecorder出现操作异常", e);
					}
					if (mRecorder != null) {
						mRecorder.reset();
						mRecorder.release();
						mRecorder = null;
					}
					recordStatus = 2;
					if(countTimeRun != null)
						countTimeRun.isRunning = false;
					resetRecordingUI();
					if (timerLength != null) {
						timerLength.cancel();
					}
					Toast.makeText(YFRecordingVideoActivity.this, "录制视频已到30秒，自动停止！", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
