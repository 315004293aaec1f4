/*
 * Turns an accelerometer jolt into an editing action inside the input method service. The
 * constructor registers the listener at game rate. Each event is sampled at most once per 120 ms,
 * and each sample is compared with the previous one. When all three axes dropped and the computed
 * speed reaches SHAKE_SPEED, it sends Enter if the field has text. Otherwise it starts voice
 * recognition and commits a fixed text. mContext must be an IMEService for the casts to hold.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.IMEService;

import iqt.iqqi.inputmethod.Resource.iqlog;

public class ShakeSensor implements SensorEventListener {

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Context mContext = null;
	private long mLastTime;// 最後搖一搖時間
	private float mLastX;// 最後搖一搖X軸數值
	private float mLastY;// 最後搖一搖Y軸數值
	private float mLastZ;// 最後搖一搖Z軸數值
	/**
	 * With the formula below, this threshold equals a change vector length of 3000 * 60 / 10000 =
	 * 18 between samples.
	 */
	private final int SHAKE_SPEED = 3000;// 搖一搖最低速度(檢測搖動的平均速度)
	private final int SHAKE_INTERVAL = 60;// 檢測搖動的周期

	public ShakeSensor(Context context) {
		mContext = context;
		Start();
	}

	/**
	 * Does nothing if there is no sensor service or no accelerometer.
	 */
	public void Start() {
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			// TYPE_ACCELEROMETER代表有三軸
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (mSensor != null) {
			mSensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void Stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 如果Context已經回收，關閉感應事件，停止接收訊號。
		if ((IMEService) mContext == null) {
			Stop();
		} else {
			long currentTime = System.currentTimeMillis();
			long time = currentTime - mLastTime;
			// The sampling gap is twice SHAKE_INTERVAL, i.e. 120 ms. mLastTime starts at 0, so the
			// first event always passes.
			if (time >= SHAKE_INTERVAL * 2) {
				// 重置上一次搖的時間
				mLastTime = currentTime;
				// x軸,y軸,z軸目前感應訊號
				float currentX = event.values[0];
				float currentY = event.values[1];
				float currentZ = event.values[2];
				// x,y,z分別減去上一次的搖動(x,y,z軸)目前值
				float currentXDvalue = currentX - mLastX;
				float currentYDvalue = currentY - mLastY;
				float currentZDvalue= currentZ - mLastZ;
				iqlog.i("ShakeSensor", "deltaX= " + currentXDvalue + " deltaY= "
						+ currentYDvalue + " deltaZ= " + currentZDvalue);
				// 重置Last值
				mLastX = currentX;
				mLastY = currentY;
				mLastZ = currentZ;
				// 判斷是否向負方向搖動
				if ((currentXDvalue < 0) && (currentYDvalue < 0) && (currentZDvalue < 0)) {
					// 計算出搖動檢測的平均速度
					double currentSpeed = Math.sqrt(currentXDvalue * currentXDvalue
							+ currentYDvalue * currentYDvalue
							+ currentZDvalue * currentZDvalue)
							/ SHAKE_INTERVAL * 10000;
					// 如果速度大於SHAKE_SPEED，屬於有效Shake動作，即可觸發送字功能
					if (currentSpeed >= SHAKE_SPEED) {
						// 判斷目前編輯區是否有文字 
						ExtractedText text = ((IMEService) mContext)
								.getCurrentInputConnection().getExtractedText(
										new ExtractedTextRequest(), 0);
						// Nothing happens if the connection returns no extracted text.
						if (text != null && text.text != null) {
							if (text.text.length() > 0) {
								// 如果有，送出enter。
								((IMEService) mContext).sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
							} else {
								// 如果沒有，開始聽寫，共來送字(中文:"送字")
								IMEController.startVoiceRecognizer();
								((IMEService) mContext).getCurrentInputConnection().commitText("送字", 1);
							}
						}
					}
				}
			}
		}
	}
}
