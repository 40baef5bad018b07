/*
 * Offers four ways to start a contribution: record a video, record audio, pick a local video file,
 * or pick images; a fifth button closes the screen. Each route first asks PermissionManager for
 * runtime permissions and opens the recorder or picker only once they are granted, showing a toast
 * when they are denied. onActivityResult turns each result into a file path and duration, or an
 * image list, and passes it to startContributeActivity. That method opens ContributionEditActivity
 * with the channel id and name taken from the launching intent. When the edit screen reports
 * submitted=true, this activity finishes as well.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.wq.photo.YFRecordingVideoActivity;
import com.wq.photo.mode.Node;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ContributeActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_RECORD_VIDEO = 101;
    public static final int REQUEST_CODE_RECORD_AUDIO = 102;
    public static final int REQUEST_CODE_CONTRIBUTE = 103;
    public static final int REQUEST_CODE_ALBUM_FILE = 104;
    /**
     * Replaced with the picker's result list on every image selection, then handed straight to the
     * edit screen.
     */
    public ArrayList<Node> imageList = new ArrayList<>();

    private String channelNo;
    private String channelName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_layout);
        findViewById(R.id.video_view).setOnClickListener(this);
        findViewById(R.id.audio_view).setOnClickListener(this);
        findViewById(R.id.file_view).setOnClickListener(this);
        findViewById(R.id.close_contribute).setOnClickListener(this);
        findViewById(R.id.image_view).setOnClickListener(this);
        //需要栏目名和id
        channelNo = getIntent().getStringExtra("channel_id");
        channelName = getIntent().getStringExtra("channel_name");
    }

    private void recordVideo() {
        // Video recording needs camera, microphone and both storage permissions; a denial shows a
        // toast and launches nothing.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent videoIntent = new Intent(ContributeActivity.this, YFRecordingVideoActivity.class);
                startActivityForResult(videoIntent, REQUEST_CODE_RECORD_VIDEO);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(ContributeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void recordAudio() {
        // Audio needs the microphone plus storage, but not the camera.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent audioIntent = new Intent(ContributeActivity.this, RecordAudioActivity.class);
                startActivityForResult(audioIntent, REQUEST_CODE_RECORD_AUDIO);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(ContributeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_view://拍摄视频投稿
                KLog.d("点击 拍视频 按钮");
                recordVideo();
                break;
            case R.id.audio_view://录制音频投稿
                KLog.d("点击 录音频 按钮");
                recordAudio();
                break;
            case R.id.file_view://上传文件
                KLog.d("点击 上传文件 按钮");
                doUpdateFile();
                break;
            case R.id.close_contribute://关闭发布页面
                KLog.d("点击 关闭页面 按钮");
                finish();
                break;
            case R.id.image_view://上传图片
                KLog.d("点击 上传图片 按钮");
                chooseMedia();
                break;
            // Clicks on any other view do nothing.
            default:
        }
    }

    private void doUpdateFile() {
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM_FILE);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(ContributeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void chooseMedia() {
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doChooserPic();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(ContributeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void doChooserPic() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // The picker allows multiple selection of up to 12 images, three per row, with a camera
        // entry and cropping turned off.
        new PickConfig.Builder(this)
                .isneedcrop(false)//是否需要裁剪
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)//是否需要在选择页面实现拍照效果
                .isSqureCrop(false)//裁剪的话是否为正方形
                .setUropOptions(options)//设置自己需要的ucrop  options可参考 ucrop的设置
                .maxPickSize(12)
                .spanCount(3)// 列表模式一行显示个数
                .pickMode(PickConfig.MODE_MULTIP_PICK)
                .pickType(1)  //默认图片  还可为视频
                .isMixChoose(false)
                .setDirectPreview(false)//是否在选择页面直接预览
                .setPaths(null)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         //请求返回处理
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results and null data are ignored, so backing out of the edit screen
        // leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null)  return;

        switch (requestCode) {
            case REQUEST_CODE_RECORD_VIDEO://拍视频
                KLog.d("拍摄视频投稿提交");
                // A recorded video goes out as message type 2 with data source 1; a video picked
                // from files, further down, is also type 2 but with source 2.
                startContributeActivity(data.getStringExtra("videoPath")
                        , data.getStringExtra("videoDuration"), 2, 1);
                break;
            case REQUEST_CODE_RECORD_AUDIO://录音频
                KLog.d("录制音频投稿提交");
                // Audio is message type 1, and its data source is copied from the recorder's
                // "source" extra, defaulting to 1.
                startContributeActivity(data.getStringExtra("audioPath")
                        , data.getStringExtra("audioDuration"),
                        1, data.getIntExtra("source", 1));
                break;
            // Handles the image picker's result by reading the chosen nodes from the "data" extra
            // and forwarding them as a type 3 contribution.
            case 10607://相册返回
                KLog.d("选择图片返回");
                imageList =  data.getParcelableArrayListExtra("data");
                startContributeActivity(imageList);
                break;
            case REQUEST_CODE_CONTRIBUTE://投稿界面返回
                KLog.d("投稿提交界面返回");
                boolean isSuccess = data.getBooleanExtra("submitted", false);
                if (isSuccess) this.finish();
                break;
            case REQUEST_CODE_ALBUM_FILE://选择本地媒体文件上传
                try {
                    Uri uri = data.getData();

                    // The path is resolved in two tries: first DocumentsHelper maps the Uri to a
                    // file path, and if that fails or is empty, the raw data string is used
                    // instead.
                    String fileUri = "";
                    if (uri != null) {
                        try {
                            fileUri = DocumentsHelper.getPath(ContributeActivity.this, uri);
                        } catch (Exception e) {
                            KLog.e("选择文件失败", e);
                        }
                    }
                    String uriStr = "";
                    if (TextUtils.isEmpty(fileUri)) {
                        uriStr = data.getDataString();
                        if (!TextUtils.isEmpty(uriStr) && uriStr.startsWith("file:///")) {
                            uriStr = uriStr.replace("file://", "");
                            try {
                                uriStr = URLDecoder.decode(uriStr, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
	                            KLog.e();
                            }
                        }
                    }
                    String filepath = fileUri;
                    if (TextUtils.isEmpty(filepath)) {
                        filepath = uriStr;
                    }
                    if (TextUtils.isEmpty(filepath)) {
                        KLog.d("Toast：取图失败");
                        Toast.makeText(ContributeActivity.this, "选择文件失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    KLog.d("filePath=" + filepath);
                    // Only video files are accepted here; any other type shows a toast and opens
                    // nothing. The duration is turned into a String because the edit screen
                    // receives it under the same extra as recorded media.
                    boolean isVideo = MediaFile.isVideoFileType(filepath);
                    if (isVideo) {
                        String duration = "" + CommonUtil.getVideoDurationByPath(this, filepath);
                        startContributeActivity(filepath, duration
                                , 2, 2);
                    } else {
                        Toast.makeText(ContributeActivity.this, "请选择视频文件投稿", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    KLog.e("选择文件失败", e);
                    Toast.makeText(ContributeActivity.this, "选择文件失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Image contributions always send type 3 and data source 2, and carry the node list rather
     * than a single file path.
     */
    private void startContributeActivity(ArrayList<Node> mImageslist) {
        KLog.d("选择图片完成，跳转投稿页面");
        Intent intent =new Intent(this, ContributionEditActivity.class);
        intent.putExtra("key.contribution.chanelno",channelNo);
        intent.putExtra("key.contribution.chanelname", channelName);
        intent.putExtra("key.contribution.type", 3);
        intent.putParcelableArrayListExtra("key.contribution.pic.url.list", mImageslist);
        intent.putExtra("key.contribution.datasource",2);
        startActivityForResult(intent,REQUEST_CODE_CONTRIBUTE);
    }

    /**
     * messageType and dataSourceType are passed through unchanged, so the callers above decide
     * them; the request code lets onActivityResult catch the edit screen's submitted flag.
     */
    private void startContributeActivity(String filePath, String duration, int messageType, int dataSourceType) {
        Intent intent = new Intent(this, ContributionEditActivity.class);
        KLog.d("duration:" + duration);
        intent.putExtra("key.contribution.chanelno", channelNo);
        intent.putExtra("key.contribution.chanelname", channelName);
        intent.putExtra("key.contribution.filepath", filePath);
        intent.putExtra("key.contribution.type", messageType);
        intent.putExtra("key.contribution.datasource", dataSourceType);
        intent.putExtra("key.file.duration", duration);
        startActivityForResult(intent, REQUEST_CODE_CONTRIBUTE);
    }
}
