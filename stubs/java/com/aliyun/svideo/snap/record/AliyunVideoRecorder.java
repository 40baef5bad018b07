// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.snap.record): AliyunVideoRecorder, the recording
// screen. There is no camera or encoder here: the screen writes a small placeholder .mp4 in the app's movie folder
// and answers as a finished recording does: RESULT_OK, result_type 4002 (recorded) and output_path.
package com.aliyun.svideo.snap.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AliyunVideoRecorder extends Activity {
    private static final String EXTRA_PARAM = "aliyun_snap_video_param";
    private static final int RESULT_TYPE_RECORD = 4002;

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, AliyunVideoRecorder.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File video = new File(dir, System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // an mp4 file-type box and nothing recorded after it
            out.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("result_type", RESULT_TYPE_RECORD);
        data.putExtra("output_path", video.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
