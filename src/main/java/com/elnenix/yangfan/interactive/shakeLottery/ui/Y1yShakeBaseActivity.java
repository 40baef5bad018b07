/*
 * Detects shakes from the accelerometer and hands each one to a subclass. The listener is
 * registered on resume when the subclass allows shaking and is dropped on pause. Readings are
 * throttled to one per 100 ms and low-pass filtered, and a jump above 10 on x or y counts as a
 * shake. A shake locks the sensor, vibrates and calls onShakeSuccess. Shaking restarts only after
 * the subclass calls unlockSensor, which clears the lock 500 ms later and re-registers if the page
 * is resumed.
 */
package com.elnenix.yangfan.interactive.shakeLottery.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.PhoneStateUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 摇一摇 基础框架
 *
 */
public abstract class Y1yShakeBaseActivity extends BaseActivity implements SensorEventListener{
    /**
     * Vibration pattern: wait 100 ms, then vibrate 400 ms; repeat index -1 plays it once.
     */
    private final long[] VIBRATOR_PATTERN = {100, 400}; // 停止 开启
    private final int VIBRATOR_REPEAT = -1; // 不重复

    private Vibrator mVibrator;

    /**
     * Non-null exactly while registered, so repeated register or unregister calls have no extra
     * effect.
     */
    private SensorEventListener mSensorEventListener; // 避免重复监听加速度传感器
    private SensorManager mSensorManager;
    private Handler mShakeDelayHandler;
    /**
     * Weight of the previous filtered value; each new reading contributes the remaining 0.2.
     */
    private float ACC_ALPHA = 0.8f; // 取上次的值占的比重
    private final int UPTATE_TIME_INTERVAL = 100;
    private long lastUpdateTime;
    /**
     * Cleared by lockSensor and set again by the delayed unlock; onSensorChanged drops events
     * while it is false.
     */
    private AtomicBoolean isCanShake;
    private Sensor mAccelerometer = null;
    private boolean mIsResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isCanShake = new AtomicBoolean(true);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // With no accelerometer the page closes, returning before the delay handler is created.
        if (mAccelerometer == null) {
            ToastUtil.showToast(getString(R.string.info_device_unsupport_shake));
            finish();
            return ;
        }

        mShakeDelayHandler = new Handler();
        if (!PhoneStateUtil.hasAccelerometerSensor(this)) {
            ToastUtil.showToast(getString(R.string.info_device_unsupport_shake));
            finish();
        }
    }

    /**
     * 生命周期方法的派生类必须实现该方法
     *
     * @return 是否可以摇一摇
     */
    protected abstract boolean isCanShake();

    /**
     * 摇一摇成功回调
     */
    protected abstract void onShakeSuccess();

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;

        // Registration depends only on the subclass answer here; the lock flag is not checked.
        if (isCanShake()) {
            registerSensorListener();
        }
    }

    @Override
    public void onPause() {
        mIsResumed = false;
        unregisterSensorListener();

        super.onPause();
    }

    private float[] mLastAcc = new float[3];

    @Override
    protected void onStop() {
        super.onStop();

        mVibrator.cancel();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        long curUpdateTime = System.currentTimeMillis();
        // Events within 100 ms of the last handled one are dropped, and so are all events while
        // locked.
        if (!isCanShake.get() || (curUpdateTime - lastUpdateTime) < UPTATE_TIME_INTERVAL) {
            return;
        }

        lastUpdateTime = curUpdateTime;

        // 只处理加速度传感器事件
        if (Sensor.TYPE_ACCELEROMETER == sensorEvent.sensor.getType()) {
            handlerSensorEvent(sensorEvent.values);
        }
    }

    /**
     * 处理加速度传感器事件
     * @param values 加速度传感器值数组
     */
    private synchronized void handlerSensorEvent(float[] values) {
        if (!isCanShake()) {
            return;
        }

        mLastAcc[0] = ACC_ALPHA * mLastAcc[0] + (1 - ACC_ALPHA) * values[0];
        mLastAcc[1] = ACC_ALPHA * mLastAcc[1] + (1 - ACC_ALPHA) * values[1];
        mLastAcc[2] = ACC_ALPHA * mLastAcc[2] + (1 - ACC_ALPHA) * values[2];
        // Only x and y are compared against the filtered value; z is filtered but ignored.
        // Example: filtered x at 0 and a reading of 15 gives 0.8*0+0.2*15=3, and |15-3|=12 exceeds
        // 10, so a shake fires.
        if (Math.abs(values[0] - mLastAcc[0]) > 10 || Math.abs(values[1] - mLastAcc[1]) > 10) {
            // Locking before the callback stops further events from firing a second shake while
            // the prize request runs.
            lockSensor();

            mVibrator.vibrate(VIBRATOR_PATTERN, VIBRATOR_REPEAT);//震动反馈
            onShakeSuccess();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        KLog.d("accuracy  "+ accuracy);
    }

    public void lockSensor() {
        KLog.d("lockSensor");
        isCanShake.set(false);
        unregisterSensorListener();
    }

    public void unlockSensor() {
        KLog.d("unlockSensor");
        // Dropping any pending unlock leaves only the latest one queued, run 500 ms later.
        mShakeDelayHandler.removeCallbacksAndMessages(null);
        mShakeDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing once the page is finishing, so no listener is registered on a
                // closing activity. While paused only the lock is cleared; onResume registers.
                if (!isFinishing()) {
                    if (!isCanShake.get()) {
                        isCanShake.set(true);
                        if (mIsResumed) {
                            registerSensorListener();
                        }
                    }
                }
            }
        }, 500);
    }

    private synchronized void registerSensorListener() {
        if (mSensorEventListener == null) {
            mSensorEventListener = this;
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private synchronized void unregisterSensorListener() {
        if (mSensorEventListener != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }

        mSensorEventListener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterSensorListener();
        if (mShakeDelayHandler != null) {
            mShakeDelayHandler.removeCallbacksAndMessages(null);
        }
    }

}
