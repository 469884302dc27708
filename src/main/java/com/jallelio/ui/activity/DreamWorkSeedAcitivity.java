/*
 * Turns a phone shake into a seed request while the screen is visible. The accelerometer listener
 * is registered in onResume and removed in onPause. A reading above the threshold on any axis,
 * more than four whole seconds after the previous accepted shake, sends a type 115 request and
 * vibrates. A successful reply opens DreamWorkTipsActivity with type 2, the seed type and the
 * message, and a failure shows the returned message as a toast. The return button just finishes
 * the screen.
 */
package com.jallelio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.task.BaseAsyncTask;
import com.jallelio.task.GetSeedData;
import com.jallelio.task.ICallBack;

import java.util.Map;

public class DreamWorkSeedAcitivity extends RootActivity implements View.OnClickListener, ICallBack, SensorEventListener {
	private Button   mBtnReturn;
	private SensorManager sensorManager = null; // 传感器管理器
	private Vibrator vibrator = null; // 震动器
    private long     nLastTime = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_work_seed);
		Init();
	}
	
	private void Init(){
		mBtnReturn =(Button)findViewById(R.id.btn_dm_seed_return);
		mBtnReturn.setOnClickListener(this);
		
		// 获得传感器管理器
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// 获得震动器
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairing this with the unregister in onPause keeps sensor events, and so seed requests,
		// limited to when the screen is in the foreground.
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_dm_seed_return){
			finish();
		}
	}
	
	private void GetSeedNum() {
		BaseAsyncTask baseTask = new BaseAsyncTask(mApp);
		baseTask.execute(this,Integer.valueOf(115));
	}

	@SuppressWarnings("unchecked")
	public void doCallBack(Map<String, Object> map) {
		// errno "2000" marks success; any other value carries a message string in data.
		if(!((String)map.get("errno")).equals("2000")){
			String sMessage = (String)map.get("data");
			Log.d("DreamWorkSeedAcitivity  doCallBack", "Get seed Error" +(String)map.get("data"));
			Toast.makeText(this, sMessage, Toast.LENGTH_SHORT).show();
		}else{
			int type = (Integer)map.get("type");
			if(115 == type){
				GetSeedData seedData = (GetSeedData)map.get("data");
				Intent intent = new Intent(this,DreamWorkTipsActivity.class);
				// Type 2 plus the seed type and message tell the tips screen what to show for a
				// seed result.
				intent.putExtra("type", 2);
				intent.putExtra("seed_type", seedData.getSeed());
				intent.putExtra("message", seedData.getMsg());
				startActivity(intent);
			}			
		}
	}
		    
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 传感器信息改变时执行该方法
		float[] gravity = event.values;
		// 获得x,y,z坐标
		float x = gravity[0];//X轴
		float y = gravity[1];//Y轴
		float z = gravity[2];//Z轴
		// shake threshold
		int medumValue = 17;
		if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
				|| Math.abs(z) > medumValue) {
			// 摇晃时手机震动
			int sensor = event.sensor.getType();
			if(sensor == Sensor.TYPE_ACCELEROMETER){
				// Timestamps are in nanoseconds, and integer division truncates, so a gap of 4.9 s
				// gives 4 and is rejected, while 5.0 s gives 5 and passes; nLastTime starts at 0,
				// so the first strong shake passes once the timestamp reaches 5 s.
				if((event.timestamp - nLastTime)/ 1000000000 > 4){
					nLastTime = event.timestamp;
					GetSeedNum();
					Log.e("sensor ", "============ values[0] = "+ gravity[0]);
					Log.e("sensor ", "============ values[1] = "+ gravity[1]);
					Log.e("sensor ", "============ values[2] = "+ gravity[2]);
					// Vibrates for 500 ms as feedback that the shake was accepted.
					vibrator.vibrate(500);
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {		
	}

}
