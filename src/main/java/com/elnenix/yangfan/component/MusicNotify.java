/*
 * Posts and removes one ongoing background-playback notification that opens LiveDetailActivity
 * when tapped. Its state is static: the notification manager and context are fetched from the
 * application when the class loads, so the static methods work without an instance. The
 * constructor only fetches them again. Both methods use the fixed id TYPE_Activity_NoFinish, so
 * each post replaces the previous notification and removal cancels it.
 */
package com.elnenix.yangfan.component;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;

/**
 * Des：通知
 */
public class MusicNotify {

    public static final int TYPE_Normal = 1;
    public static final int TYPE_Progress = 2;
    public static final int TYPE_BigText = 3;
    public static final int TYPE_Inbox = 4;
    public static final int TYPE_BigPicture = 5;
    public static final int TYPE_Hangup = 6;
    public static final int TYPE_Media = 7;
    public static final int TYPE_Customer = 8;
    public static final int TYPE_Activity_NoFinish = 1000;

    /**
     * This initializer also assigns mContext. The later declaration has no initializer, so that
     * value survives class loading.
     */
    private static NotificationManager manger = (NotificationManager) (mContext = AppApplication.getApp()
            .getBaseContext()).getSystemService(Context.NOTIFICATION_SERVICE);
    private static Context mContext;



    public MusicNotify() {

        mContext = AppApplication.getApp().getBaseContext();
        manger = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

    }


    public static void playingNotify(String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setTicker("后台播放");
        builder.setContentTitle(title);
        builder.setContentText(text);
        // Ongoing and not auto-cancelled, so tapping does not clear it. removePlayingNotify
        // cancels it.
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
        Intent intent = new Intent(mContext, LiveDetailActivity.class);
        intent.putExtra("programid","");
        intent.putExtra("noFinish","true");
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 1, so the new
        // extras are delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Only default lights are requested, with no default sound or vibration.
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        Notification myNotification = builder.build();
        manger.notify(TYPE_Activity_NoFinish, myNotification);
    }

    public static void removePlayingNotify(){
        manger.cancel(TYPE_Activity_NoFinish);
    }

}
