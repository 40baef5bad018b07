/*
 * Builds the screen where a user finishes a contribution before it is uploaded: a description, an
 * optional location, and either one recorded or picked audio or video file or a grid of picked
 * images. Intent extras fill the fields in onCreate, and onResume rebuilds the views, the click
 * handlers and the title bar each time it runs. Location results come back through a listener that
 * moves a shared status value between four address states. The title bar's submit button checks
 * the input and then hands the data to UploadManager. The screen closes with a "submitted" flag in
 * its result. When opened with the MY_CONTRIBUTION_ACTIVITY flag, the screen only shows an earlier
 * contribution and offers no submit button.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.wq.photo.mode.Node;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.loc.LocationHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.adapter.ContributeImageAdapter;
import com.elnenix.yangfan.zjupload.UploadManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 投稿编辑页面
 */
public class ContributionEditActivity extends BaseActivity {

	private static String TAG = ContributionEditActivity.class.getSimpleName();

	/**
	 * Compared with MY_CONTRIBUTION_ACTIVITY in initView, initData and initTitleBar to choose
	 * read-only mode; it is null when the extra is absent, and the equals call on the constant
	 * still works then.
	 */
	private String activityFlag = "";

	/**
	 * Earlier address and description, shown unchanged in read-only mode instead of the live
	 * location and typed text.
	 */
	public String contri_address = "";
	public String contri_desc = "";

	private EditText editText = null;
	private RelativeLayout thumbLayout = null;
	private GlideImageView thumb = null;
	private ImageView thumbIcon = null;
	private TextView addressText = null;
	private ImageView addressColse = null;

	// 频道号
	private String channelNo = "";
	// 频道名称
	private String channelName = "";
	// 文件路径
	private String path = "";
	// 投稿类型：音频、视频或图片
	private int type = 0;
	// 数据源，录制的还是本地
	private int dataSource = 0;
	// 描述
	private String des = "";

	// 地址描述以及相应状态：0-添加地址，1-地址获取中，2-成功获取到地址，3-地址获取失败
	private int status = 0;
	/**
	 * Filled only by a successful location result and set back to 0.0 by the close icon, so a
	 * submit without a location sends the coordinate "0.0,0.0".
	 */
	private double longitude = 0.0;
	private double latitude = 0.0;
	private double altitude = 0.0;
	private String address = "";
	// 视频时长
	private String duration = "";

	/**
	 * The submit dialog, shared by its close text and the 3-second auto-close; each sets it to
	 * null after dismissing so the other does nothing.
	 */
	private CommonDialog dialog = null;

	public static final String KEY_CHANNEL_NO = "key.contribution.chanelno";
	public static final String KEY_CHANNEL_NAME = "key.contribution.chanelname";
	// 文件路径
	public static final String KEY_FILE_PATH = "key.contribution.filepath";
	// 类型
	public static final String KEY_TYPE = "key.contribution.type";
	// 数据源
	public static final String KEY_DATA_SOURCE = "key.contribution.datasource";
	// 视频时长
	public static final String KEY_FILE_DURATION = "key.file.duration";
	// 投稿地址
	public static final String KEY_ADDRESS = "contribution_address";
	// 投稿描述
	public static final String KEY_DESCRIPTION = "contibution_description";

	// 数据类型字段：1-音频 2-视频 3-图片
	public static final int CONTRIBUTE_TYPE_AUDIO = 1, CONTRIBUTE_TYPE_VEDIO = 2, CONTRIBUTE_TYPE_IMAGE = 3;
	// 数据源字段：1-录制的 2-选择的本地文件
	public static final int CONTRIBUTE_DATA_SOURCE_RECORD = 1, CONTRIBUTE_DATA_SOURCE_FILE = 2;

	/**
	 * Intent extra key whose value, when equal to MY_CONTRIBUTION_ACTIVITY, opens the screen in
	 * read-only mode.
	 */
	public static final String ACTIVITY_FLAG = "activity_flag";

	public static final String MY_CONTRIBUTION_ACTIVITY = "MyContributionActivity";

	//选中的图片列表
	private RecyclerView recyclerView = null;
	private LinearLayoutManager layoutManager = null;
	ContributeImageAdapter imageAdapter = null;
	public static final String KEY_PIC_URL_LIST = "key.contribution.pic.url.list";
	/**
	 * Backing list for the image grid, handed to the adapter and the picker; onCreate replaces it
	 * with the passed list for image contributions, and onActivityResult refills it in place so
	 * the adapter keeps the same reference.
	 */
	ArrayList<Node> imageList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contribute_edit);

		// Every extra is read once here, so values survive the view rebuilds that onResume does on
		// each resume.
		channelNo = getIntent().getStringExtra(KEY_CHANNEL_NO);
		channelName = getIntent().getStringExtra(KEY_CHANNEL_NAME);
		path = getIntent().getStringExtra(KEY_FILE_PATH);
		type = getIntent().getIntExtra(KEY_TYPE, CONTRIBUTE_TYPE_AUDIO);
		dataSource = getIntent().getIntExtra(KEY_DATA_SOURCE, CONTRIBUTE_DATA_SOURCE_RECORD);
		duration = getIntent().getStringExtra(KEY_FILE_DURATION);
		activityFlag = getIntent().getStringExtra(ACTIVITY_FLAG);
		contri_address = getIntent().getStringExtra(KEY_ADDRESS);
		contri_desc = getIntent().getStringExtra(KEY_DESCRIPTION);
		KLog.d("contri_desc=" + contri_desc +"|contri_address=" +contri_address);

		if(CONTRIBUTE_TYPE_IMAGE == type){
			KLog.d("多图上传");
			imageList = (ArrayList<Node>)getIntent().getSerializableExtra(KEY_PIC_URL_LIST);
		}

		KLog.d("channelNo:" + channelNo + "channelNanme:" + channelName + " type:" + type);
		KLog.d("path:" + path);

		// One listener on the shared LocationHelper instance; starting and stopping location
		// elsewhere all report back through it.
		LocationHelper.getInstance(getBaseContext()).setListener(new LocationHelper.LocationListener() {
			@Override
			public void onResult(boolean isLocationSuccess, BDLocation bdLocation) {
				// A failed result sets state 3 only when no address is held yet, so an address
				// already found stays in place and status keeps its value.
				if (isLocationSuccess && bdLocation != null) {
					status = 2;
					longitude = bdLocation.getLongitude();
					latitude = bdLocation.getLatitude();
					altitude = bdLocation.getAltitude();
					address = bdLocation.getAddrStr();
				} else if (TextUtils.isEmpty(address)) {
					status = 3;
				}
				updateAddressText(status);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The views, adapter and listeners are built again on each resume, so anything set on them
		// outside these methods is replaced.
		initView();
		initData();
		initTitleBar();
		// onStop stops location, so a lookup still in progress (state 1) has to start again when
		// the screen comes back.
		if (status == 1) {
			LocationHelper.getInstance(getBaseContext()).start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocationHelper.getInstance(getBaseContext()).stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Replaces the picked images with the returned "data" list, clearing first so returned
		// entries are not added twice.
		if (resultCode == RESULT_OK && requestCode == 10607) {
			ArrayList<Node> paths = data.getParcelableArrayListExtra("data");
			imageList.clear();
			imageList.addAll(paths);
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isTitleAchieveBar() {
		return true;
	}

	private void initView() {
		editText = (EditText) findViewById(R.id.edit_des);
		thumb = (GlideImageView) findViewById(R.id.thumb);
		thumbIcon = (ImageView) findViewById(R.id.thumb_icon);
		thumbLayout = (RelativeLayout) findViewById(R.id.thumb_layout);
		addressText = (TextView) findViewById(R.id.address_txt);
		addressColse = (ImageView) findViewById(R.id.address_close);

		recyclerView = findViewById(R.id.piclist);
		// A four-column grid for the picked images.
		layoutManager = new WrapContentGridLayoutManager(this,
				4);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		imageAdapter = new ContributeImageAdapter(this);
		imageAdapter.setData(imageList);
		recyclerView.setAdapter(imageAdapter);

		// Read-only mode: the adapter is told the list comes from the user's earlier
		// contributions, the description box is locked, and the saved address is shown without the
		// close icon.
		if(MY_CONTRIBUTION_ACTIVITY.equals(activityFlag)){
			imageAdapter.setFromMyContrbution();
		}

		if(MY_CONTRIBUTION_ACTIVITY.equals(activityFlag)){
			editText.setText("" + contri_desc);
			editText.setEnabled(false);
			editText.setActivated(false);
			editText.setFocusable(false);

			addressText.setText("" + contri_address);
			addressColse.setVisibility(View.INVISIBLE);
		}

		imageAdapter.setItemClickListener(new ContributeImageAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Tapping an image opens the picker straight into preview at that position; in
				// read-only mode deleting in the preview is turned off.
				if(MY_CONTRIBUTION_ACTIVITY.equals(activityFlag)){
					new PickConfig.Builder(ContributionEditActivity.this)
							.setDirectPreview(true)
							.setPaths(imageList)
							.setPosition(position)
							.setDeleteEnable(false)
							.build();
				}else{
					new PickConfig.Builder(ContributionEditActivity.this)
							.setDirectPreview(true)
							.setPaths(imageList)
							.setPosition(position)
							.build();
				}
			}

			@Override
			public void addImage() {
				// The image picker opens only after both storage permissions are granted; a
				// refusal shows a toast and leaves the list unchanged.
				PermissionManager.requestPermission(ContributionEditActivity.this, new PermissionManager.PermissionCallBack() {
					@Override
					public void onPositive() {
						KLog.i("requestPermission onPositive");

						// Multi-pick of up to 12 images with the camera shown and no cropping; the
						// passed list is the current selection. The local type here shadows the
						// activity's type field and goes only to pickType.
						UCrop.Options options = new UCrop.Options();
						options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
						int mode = PickConfig.MODE_MULTIP_PICK;
						//Maximum selectable quantity of pictures
						int maxSize = 12;
						//Set the number of spans per line
						int spanCount = 3;
						//Set Action Bar color
						int actionBarColor = Color.parseColor("#E91E63");
						//Set statusBar color
						int statusBarColor = Color.parseColor("#D81B60");
						//Do you want to show a camera？
						boolean isneedCamera = true;
						//Whether to crop to a square
						boolean isSquareCrop = false;
						//Do you want to crop it?
						boolean isneedcrop = false;
						//Select picture and video at the same time？
						boolean isMixPick = false;
						//set the type of support(pick image or video or both)

						int type = 1;

						new PickConfig.Builder(ContributionEditActivity.this)
								.isneedcrop(isneedcrop)
								.actionBarcolor(actionBarColor)
								.statusBarcolor(statusBarColor)
								.isneedcamera(isneedCamera)
								.isSqureCrop(isSquareCrop)
								.setUropOptions(options)
								.maxPickSize(maxSize)
								.spanCount(spanCount)
								.pickMode(mode)
								.pickType(type)
								.isMixChoose(isMixPick)
								.setDirectPreview(false) //不直接预览
								.setPaths(imageList)
								.build();
					}

					@Override
					public void onNegative() {
						KLog.i("requestPermission onNegative");
						Toast.makeText(ContributionEditActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
					}
				}, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		});

		// Image contributions show the grid; audio and video show the single thumbnail.
		if (CONTRIBUTE_TYPE_IMAGE == type) {
			thumbLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			thumbLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Audio gets a fixed background, and video loads its thumbnail from the file path; image
		// contributions skip both because their thumbnail layout is hidden.
		if (type == CONTRIBUTE_TYPE_AUDIO) { // 音频
			thumb.setImageResource(R.drawable.contri_audio_bg);
			thumbIcon.setImageResource(R.drawable.contribt_audio_icon_selector);
		} else if (type == CONTRIBUTE_TYPE_VEDIO) {
			thumb.loadImageUrl(path);
			thumbIcon.setImageResource(R.drawable.contribt_vedio_icon_selector);
		}

		View.OnClickListener thumbClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the file in an outside player through a content URI, with the MIME type
				// taken from the contribution type; when no app can handle it, the failure is only
				// logged.
				Uri uri = DocumentsHelper.getFileUrl(getBaseContext(), new File(path));
				KLog.d("uri:" + uri.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, type == CONTRIBUTE_TYPE_AUDIO ? "audio/*" : "video/*");
				DocumentsHelper.addUriPermission(intent);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					KLog.d("没有找到相关应用");
				}
			}
		};
		thumb.setOnClickListener(thumbClickListener);
		thumbIcon.setOnClickListener(thumbClickListener);

		// The address prompt and its tap-to-locate handler are set up only outside read-only mode,
		// so the saved address text set in initView is not overwritten.
		if (!MY_CONTRIBUTION_ACTIVITY.equals(activityFlag)) {
		updateAddressText(status);

		addressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestLocationPermission();
			}
		});
		}

		// The close icon goes back to state 0, stops location and clears every stored location
		// value, so the next submit carries an empty address and zero coordinates.
		addressColse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				status = 0;
				updateAddressText(status);
				LocationHelper.getInstance(getBaseContext()).stop();

				longitude = 0.0;
				latitude = 0.0;
				altitude = 0.0;
				address = "";
			}
		});
	}

	private void requestLocationPermission() {

		// Location starts only after both location permissions are granted; a refusal shows a
		// toast and leaves the state unchanged.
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

	private void startRequestLocation()
	{
		// A lookup already running (state 1) is not started a second time; otherwise the state
		// becomes 1 from 0 or 3 and the text shows that a lookup is in progress.
		if (status == 1) {
			return;
		}
		LocationHelper.getInstance(getBaseContext()).start();
		// 0-添加位置：点击后开始定位，变为定位中
		if (status == 0) {
			status = 1;
		} else { // 3-定位失败：点击后重新定位，变为定位中
			status = 1;
		}
		updateAddressText(status);
	}

	private void updateAddressText(int status) {
		KLog.d("status:" + status);
		// The address text can be tapped only in states 0 and 3, the two states that start a
		// lookup; the close icon appears only in state 2, next to a found address.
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
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Only recorded files ask whether to keep the recording; picked local files just leave.
		// "Don't save" deletes the recorded file if it exists and then leaves, and "Save" leaves
		// without deleting.
		if (dataSource == CONTRIBUTE_DATA_SOURCE_RECORD) {
			CommonDialog closeDialog = new CommonDialog(this);
			if (type == CONTRIBUTE_TYPE_AUDIO) {
				closeDialog.setMessage("是否保存当前录音？");
			} else if (type == CONTRIBUTE_TYPE_VEDIO) {
				closeDialog.setMessage("是否保存当前视频？");
			}
			closeDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
				@Override
				public void onBtnClicked() {
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						if (file.isFile() && file.exists()) {
							boolean deleted = file.delete();
							KLog.d("deleted recorded file:" + path + " | deleted:" + deleted);
						}
					}
					exitActivity();
				}
			}, "不保存");
			closeDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
				@Override
				public void onBtnClicked() {
					exitActivity();
				}
			}, "保存");
			closeDialog.showDialog();
		} else {
			exitActivity();
		}
	}

	@Override
	protected void exitActivity() {
		// Leaving without submitting still returns RESULT_OK, with "submitted" set to false so the
		// caller can tell the two ways of leaving apart.
		Intent intent = new Intent();
		intent.putExtra("submitted", false);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initTitleBar() {
		setImmersionTitle(getSkinTitleBar().getTitle());
		//从我的投稿中来 右上角按钮不可见
		if(MY_CONTRIBUTION_ACTIVITY.equals(activityFlag)){
			// In read-only mode the title is blank and the right button is hidden, so there is no
			// submit path; in either mode the back arrow goes through onBackPressed so the
			// keep-or-delete prompt still applies.
			getSkinTitleBar().enableBack(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			getSkinTitleBar().setTitle("");

			getSkinTitleBar().setRightBtnVisibility(View.GONE);
		}else{
			getSkinTitleBar().enableBack(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			getSkinTitleBar().setTitle("投稿");

			getSkinTitleBar().enableRightBtn("提交", getResources().getColor(R.color.subscribe_bg_color_F94C08), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Checks run in order: a non-blank description, then at least one image for
					// image contributions, then an existing file for audio or video. The first
					// failure shows a toast and stops the submit.
					if (editText != null) {
						des = editText.getText().toString().trim();
					}
					if (TextUtils.isEmpty(des)) {
						showToast("请输入有效的描述");
						return;
					}

					if (CONTRIBUTE_TYPE_IMAGE == type && getImagePath().isEmpty()) {
						showToast("请选择图片");
						return;
					}

					if (CONTRIBUTE_TYPE_IMAGE != type && !(new File(path)).exists()) {
						if (dataSource == CONTRIBUTE_DATA_SOURCE_RECORD) {
							showToast("文件不存在，请重新录制后再提交");
						} else {
							showToast("文件不存在，请重新选择后再提交");
						}
						return;
					}

					// The submit starts only when UploadManager calls onAllow, after its check of
					// a non-Wi-Fi connection.
					UploadManager.handleNetworkNotWifiConnect(ContributionEditActivity.this, new UploadManager.OnAllowUploadListener() {
						@Override
						public void onAllow() {
							submitContribute();
						}
					});
					return;
				}
			});
		}
	}

	private void submitContribute() {

		// 检查用户登录状态
		boolean result = GotoActivityHelper.checkLogin(this);
		// When the login check fails, nothing is queued and no dialog is shown.
		if (!result) {
			return;
		}

		showSubmitDialog();

		String uid = UserData.getInstance().getUserId();
		String nickname = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
		// The time is formatted to the minute, for example "2024-05-01 14:30", and the coordinate
		// is longitude then latitude, for example "120.15,30.28".
		String time = DateUtil.getDateTimeByFormatAndMs(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
		String coordinate = Double.toString(longitude) + "," + Double.toString(latitude);

		KLog.d("uid: " + uid);
		KLog.d("des:" + des);
		KLog.d("address:" + address);
		KLog.d("coordinate:" + coordinate);
		KLog.d("time:" + time);

		// Audio is sent as resource type 2 and video as 1; image uploads take a separate path and
		// do not use this value.
		int resType = 1; // 资源类型：音频为2，其他为1
		if (type == CONTRIBUTE_TYPE_AUDIO) {
			resType = 2;
		}

		/**
		 * 通过 zjupload 的上传任务队列上传
		 */
		if (CONTRIBUTE_TYPE_IMAGE == type) {
			// Images are queued as a list of paths; audio and video go as one file, along with the
			// resource type and duration.
			KLog.d("投稿图片文件 image size="+imageList.size());
			UploadManager.getInstance().putMultiImage(getImagePath(), channelNo, channelName, uid, nickname, des, time, address, coordinate);
		} else {
			UploadManager.getInstance().putResumeUploader(path, channelNo, channelName, uid, nickname, des, time, address, coordinate, resType, duration);
		}
	}

	/**
	 * 收集所选图片的路径
	 * @return 图片路径列表
	 */
	private ArrayList<String> getImagePath()
	{
		// Returns an empty list when nothing is selected or the list is null, which is the case
		// the submit check treats as "no images".
		ArrayList<String> imagePath = new ArrayList<>();
		if(imageList != null && imageList.size() > 0)
		{
			for (Node node : imageList)
			{
				imagePath.add(node.getPath());
			}
		}
		return imagePath;
	}

	private void showSubmitDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.contribute_submit_dialog_layout, null);

		TextView closeTxt = (TextView) layout.findViewById(R.id.click2close);
		closeTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});

		// The dialog cannot be cancelled by back or an outside tap, so it ends only through the
		// close text or the timer.
		dialog = new CommonDialog(this, getLocalClassName());
		dialog.addView(layout);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Each dismissal ends the screen with "submitted" set to true, whether the user closed the
		// dialog or the timer did.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				Intent intent = new Intent();
				intent.putExtra("submitted", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		dialog.showDialog();

		// Closes the dialog by itself after 3000 ms if the user has not done so already.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 自动关闭
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		}, 3000);
	}
}
