/*
 * Listens for connectivity-change broadcasts, reads the network state once per event and
 * republishes it twice: as an app broadcast through BroadcastHelper and as a NetWorkChangeEvent on
 * the default EventBus.
 */
package com.elnenix.yangfan.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.elnenix.yangfan.event.NetWorkChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * description : 网络状态变化通知
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果相等的话就说明网络状态发生了变化
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			int netWorkState = NetWorkUtil.getNetWorkState(context);
			// 接口回调传过去状态的类型
			KLog.d("监测到网络变化(-1：无网络，0:移动数据，1：WIFI)：" + netWorkState);
			BroadcastHelper.sendNetChangeBroadcast(context, netWorkState);
			EventBus.getDefault().post(new NetWorkChangeEvent(netWorkState));
		}
	}
}
