/*
 * Runs one screen that combines a battery readout, a torch control and a compass. onCreate looks
 * up the views, loads a banner ad, registers batteryReceiver for battery broadcasts and wires the
 * click handlers. Each broadcast then refreshes the level, temperature, voltage, technology,
 * charger icons and estimated usage times. The torch is driven through the static camera field,
 * which toggleFlash, strobeFlash and onBackPressed share, and the flash and green indicator image
 * pairs follow whether that field is null. Accelerometer and magnetometer readings are registered
 * in onResume and dropped in onPause; onSensorChanged turns them into a heading and rotates the
 * pointer image to it.
 */
package com.jaldenia.flashmagic;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SensorEventListener so that the accelerometer and magnetometer registered in onResume
 * deliver their readings and accuracy changes to this activity.
 */
public class MainActivity extends Activity implements SensorEventListener {
	private TextView batteryPercentView, batteryTempView, batteryTechView,	healthStatusView, deviceInfoView, batteryCapacityView,
			standbyView, phoneCallView, mobileDataView, wifiView, moviesView, musicView;
	private ImageView batteryIcon, acIcon, usbIcon, wirelessIcon,
			batteryChargingView, pointerView, flashOnView, flashOffView,
			greenOnView, greenOffView,
			infoButton, infoIconButton;
	private Toast toast;
	private SensorManager sensorManager;
	private Sensor accelerometer, magnetometer;
	/**
	 * Static, so it outlives a single activity instance: onCreate reads it to choose which
	 * indicator images to show, and onBackPressed releases it before exiting. Within this class,
	 * null means the torch is off and non-null means a camera is open in torch mode.
	 */
	public static Camera camera;
	Vibrator vibrator;
	/**
	 * Milliseconds of the back press that last showed the exit hint; the initial 0 makes the first
	 * press always show the hint.
	 */
	private long lastBackPressTime = 0;
	/**
	 * useFahrenheit tells which unit the next tap on the temperature switches to, and each battery
	 * broadcast resets it to true. torchReady is changed only inside strobeFlash.
	 */
	boolean useFahrenheit = true, torchReady = true;
	/**
	 * Read by the flash-on button as the argument to setStrobeLevel. Nothing in this class assigns
	 * it after initialization, so within this class that button takes the level-0 path, which is a
	 * plain toggle.
	 */
	int flashLevel = 0; // 0 = Normal, 1 = Slowest, 9 = Fastest
	/**
	 * Maps SensorManager accuracy status constants to toast text. onAccuracyChanged shows nothing
	 * for a status that has no entry here.
	 */
	private static Map<Integer, String> accuracyMessages = new HashMap<>();

	static {
		accuracyMessages.put(SensorManager.SENSOR_STATUS_UNRELIABLE, "Compass Unreliable");
		accuracyMessages.put(SensorManager.SENSOR_STATUS_ACCURACY_LOW, "Compass Low Accuracy");
		accuracyMessages.put(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, "Compass Medium Accuracy");
		accuracyMessages.put(SensorManager.SENSOR_STATUS_ACCURACY_HIGH, "Compass High Accuracy");
	}

	//for compass
	private float[] gravity = new float[3];
	/**
	 * Latest accelerometer and magnetometer vectors. getRotationMatrix needs both, so hasGravity
	 * and hasGeomagnetic record whether each one has arrived at least once.
	 */
	private float[] geomagnetic = new float[3];
	/**
	 * Angle in degrees that the pointer was last animated to. It becomes the start angle of the
	 * next animation so that successive rotations continue from where the last one stopped; it
	 * starts at 0.
	 */
	private float currentAzimuth;
	private boolean hasGravity = false;
	private boolean hasGeomagnetic = false;
	/**
	 * Reused buffers: a 3x3 rotation matrix and the azimuth, pitch and roll in radians that
	 * getOrientation writes.
	 */
	private float[] rotationMatrix = new float[9];
	private float[] orientation = new float[3];

	/**
	 * Starts the given activity and then finishes this one, so this screen is not left on the back
	 * stack.
	 */
	private void launchActivity(Class c) {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, c);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Two-press exit. A press more than 4000 ms after the last hinted press shows the hint and
		// records the time; a press inside that window exits. Example: hint at 10000, next press
		// at 12500, so the test 10000 < 8500 is false and the app exits.
		if (this.lastBackPressTime < System.currentTimeMillis() - 4000L) {
			this.toast = Toast.makeText(this, getString(R.string.tapExit), Toast.LENGTH_SHORT);
			this.toast.show();
			this.lastBackPressTime = System.currentTimeMillis();
		} else {
			if (this.toast != null) {
				this.toast.cancel();
			}

			//-- release camera only if it's ON
			if (camera != null) {
				camera.release();
				camera = null;
			}

			super.onBackPressed(); //-- Exit app!!
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any throwable from the action bar, layout or ad setup is only logged, and onCreate
		// continues with the view lookups below.
		try {
			super.onCreate(savedInstanceState);
			//-- No title bar
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				this.getActionBar().hide();
			}

			//-- Main layout
			this.setContentView(R.layout.activity_main);

			//-- Banner Ad before anything
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (OutOfMemoryError e) {
			Log.e("exception", "" + e);
		} catch (Exception e) {
			Log.e("exception", "" + e);
		} catch (Throwable e) {
			Log.e("exception", "" + e);
			e.printStackTrace();
		}

		//-- Battery Power
		batteryPercentView = (TextView) this.findViewById(R.id.textViewBatteryPercent);
		batteryTempView = (TextView) this.findViewById(R.id.textViewBatteryTemp);
		batteryTechView = (TextView) this.findViewById(R.id.textViewBatteryTech);
		healthStatusView = (TextView) this.findViewById(R.id.textViewHealthStatusValue);
		deviceInfoView = (TextView) this.findViewById(R.id.textViewDeviceInfo);

		batteryChargingView = (ImageView) this.findViewById(R.id.imageViewBatteryCharging);
		batteryIcon = (ImageView) this.findViewById(R.id.imageViewChargeBatteryG);
		acIcon = (ImageView) this.findViewById(R.id.imageViewChargeAcG);
		usbIcon = (ImageView) this.findViewById(R.id.imageViewChargeUsbG);
		wirelessIcon = (ImageView) this.findViewById(R.id.imageViewChargeWirelessG);
		batteryCapacityView = (TextView) this.findViewById(R.id.textViewBatteryCapacityVal);

		//-- Battery Power Life
		standbyView = (TextView) this.findViewById(R.id.textStandby);
		phoneCallView = (TextView) this.findViewById(R.id.textPhoneCall);
		mobileDataView = (TextView) this.findViewById(R.id.textMobileData);
		wifiView = (TextView) this.findViewById(R.id.textWifi);
		moviesView = (TextView) this.findViewById(R.id.textMovies);
		musicView = (TextView) this.findViewById(R.id.textMusic);

		//-- Registering Receiver that receives Intent if battery state changes
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		//-- Compass
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		pointerView = (ImageView) findViewById(R.id.pointer);

		//-- Flash
		flashOnView = (ImageView) findViewById(R.id.flashOn);
		flashOffView = (ImageView) findViewById(R.id.flashOff);

		greenOnView = (ImageView) findViewById(R.id.greenOn);
		greenOffView = (ImageView) findViewById(R.id.greenOff);

		//-- Info Button
		infoButton = (ImageView) this.findViewById(R.id.info);
		infoIconButton = (ImageView) this.findViewById(R.id.infoi);
		//-- Vibrator
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		//-- Compass feature not supported!!
		boolean supported = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
		// Only warns the user. The sensor listeners are still registered in onResume whatever this
		// check returns.
		if (!supported) {
			Toast.makeText(this,"Sorry.. Compass NOT supported by your Device", Toast.LENGTH_SHORT).show();
		}

		//-- Init flash display based on "camera"
		if (camera == null) {
			flashOffView.setVisibility(View.INVISIBLE);
			flashOnView.setVisibility(View.VISIBLE);
			flashOnView.setImageResource(R.drawable.on5);
			greenOnView.setVisibility(View.INVISIBLE);
			greenOffView.setVisibility(View.VISIBLE);
			greenOffView.setImageResource(R.drawable.greenoff);
		} else {
			flashOnView.setVisibility(View.INVISIBLE);
			flashOffView.setVisibility(View.VISIBLE);
			flashOffView.setImageResource(R.drawable.off8);
			greenOffView.setVisibility(View.INVISIBLE);
			greenOnView.setVisibility(View.VISIBLE);
			greenOnView.setImageResource(R.drawable.greenon);
		}

		// Tapping the compass pointer only repeats the unsupported-device warning; on a device
		// that has a compass, the tap does nothing.
		pointerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean supported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
				if (!supported) {
					Toast.makeText(getApplicationContext(),"Sorry.. Compass NOT supported by your Device", Toast.LENGTH_SHORT).show();
				}
			}
		});

		deviceInfoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(50L);

				//-- Android 4.1++
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Intent intent;
					Bundle bndlanimation;
					try {
						intent = new Intent(MainActivity.this, ReportActivity.class);
						bndlanimation = ActivityOptions.makeCustomAnimation(
								MainActivity.this,
								R.anim.slide_in_left,
								R.anim.slide_out_left).toBundle();
						startActivity(intent, bndlanimation);
						MainActivity.super.finish();
					} catch (Exception e) {
						Log.e("exception", "" + e);
					}
				} else {
					Intent intent = new Intent(MainActivity.this, ReportActivity.class);
					startActivity(intent);
					MainActivity.super.finish();
				}
			}
		});

		// The flash-on button goes through setStrobeLevel. Level 0 turns the torch on through
		// toggleFlash, and levels 1 to 9 run the strobe loop.
		flashOnView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(50L);
				setStrobeLevel(view, flashLevel); // Start at 'normal' level
			}
		});

		// The off button is visible only while camera is non-null, so toggleFlash here takes its
		// release path.
		flashOffView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(50L);
				toggleFlash(view);
			}
		});

		infoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					vibrator.vibrate(50L);
					launchActivity(InfoActivity.class);
					MainActivity.super.finish();
				} catch (NoClassDefFoundError e) {
					// ignored
				} catch (OutOfMemoryError e) {
					Log.e("exception", "" + e);
				} catch (Exception e) {
					Log.e("exception", "" + e);
				} catch (Throwable e) {
					Log.e("exception", "" + e);
					e.printStackTrace();
				}
			}
		});

		infoIconButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					vibrator.vibrate(50L);
					// Every throwable from the about dialog is caught, and NoClassDefFoundError is
					// dropped without logging.
					AppActions.showAboutDialog(MainActivity.this);
				} catch (NoClassDefFoundError e) {
					// ignored
				} catch (OutOfMemoryError e) {
					Log.e("exception", "" + e);
				} catch (Exception e) {
					Log.e("exception", "" + e);
				} catch (Throwable e) {
					Log.e("exception", "" + e);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Called for each battery broadcast. It rebuilds every battery view from that intent alone,
	 * and it attaches new click listeners each time so they hold the strings from the latest
	 * reading.
	 */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//-- Pull values
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int batteryTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);

			//-- Part of the battery still missing to full
			int percentToFull = 100 - level;

			// plugged is compared with each single constant. A value of -1 (missing) or 0 matches
			// none of them.
			boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
			boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
			boolean wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

			//-- Battery Life - replaced below depending on the battery capacity
			int standbyValue = (percentToFull * 3) / 60;
			int standbyValueM = (percentToFull * 3) % 60;

			int callValue = (percentToFull * 5) / 60;
			int callValueM = (percentToFull * 5) % 60;

			int dataValue, dataValueM;
			int wifiValue, wifiValueM;
			int movieValue, movieValueM;
			int musicValue, musicValueM;

			//-- Invoke Battery Heal Status service
			Object powerProfile = null;
			try {
				Class<?> powerProfileClass;

				// Reflection on a hidden platform class. If it cannot be created, powerProfile stays
				// null, the invoke below fails, and the catch chain skips the capacity and
				// usage-time texts. Those views then keep whatever they showed before.
				powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");

				Constructor<?> constructor = powerProfileClass
						.getConstructor(Context.class);
				// Uses the constructor that takes a Context, passing the receiver's context.
				powerProfile = constructor.newInstance(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// getAveragePower("battery.capacity") returns the capacity in mAh as a boxed
				// Double, which is cast and unboxed here.
				double estimatedCapacity = ((Double) Class.forName(
						"com.android.internal.os.PowerProfile").getMethod(
						"getAveragePower", String.class)
						.invoke(powerProfile, "battery.capacity"));

				// Estimated current charge in mAh, taken as level percent of the capacity.
				// Example: level 50 and capacity 3000 give 1500, shown as "1500/3000 mAh".
				double batteryPower = (level * estimatedCapacity) / 100;

				// A capacity below 100 mAh shows the batteryPower string resource in place of the
				// numbers.
				if (estimatedCapacity < 100.0) {
					batteryCapacityView
							.setText(getString(R.string.batteryPower));
				} else {
					batteryCapacityView.setText(String.format("%.0f",
							batteryPower)
							+ "/"
							+ String.format("%.0f", estimatedCapacity)
							+ " mAh");
				}

				// A new listener replaces the old one on every broadcast. A tap shows the
				// currTotal explanation.
				batteryCapacityView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(MainActivity.this,
								getString(R.string.currTotal), Toast.LENGTH_LONG)
								.show();
					}
				});

				// batteryPower approximates the current charge in mAh,
				// estimatedCapacity is the battery's overall capacity.

				// Usage times in minutes grow with the current level and the capacity range
				if (estimatedCapacity < 1500.0) {
					// smaller than 1500 mAh
					int batteryLife = level * 7;
					// Each capacity branch sets batteryLife to level times a multiplier, read as
					// minutes. The multiplier is 7 below 1500 mAh and rises with capacity to 45 at
					// 4000 mAh and over. The six usage times are then fixed fractions of
					// batteryLife.
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					// Standby is 7/4 of batteryLife, computed left to right in int arithmetic.
					// Example: level 80 gives batteryLife 560, then 560*7=3920, 3920/4=980, shown
					// as "16h 20m".
					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					// Calls take 3/10. For batteryLife 560 that is 1680/10=168, shown as "2h 48m".
					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					// Mobile data takes a quarter. For 560 that is 140, shown as "2h 20m".
					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					// Wi-Fi takes 7/20. For 560 that is 3920/20=196, shown as "3h 16m".
					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					// Movies take 8/25, and integer division truncates. For 560 that is
					// 4480/25=179, shown as "2h 59m".
					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					// Music takes 16/25. For 560 that is 8960/25=358, shown as "5h 58m".
					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 1499.0 && estimatedCapacity < 1800.0) {
					// 1500-1800 mAh
					int batteryLife = level * 10;
					// Same ratios with multiplier 10. Each lower bound sits one below the previous
					// upper bound and earlier branches win, so a capacity such as 1799.5 lands
					// here and no value falls between branches. Example: level 50 gives 500, and
					// standby is 875 minutes, "14h 35m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 1799.0 && estimatedCapacity < 2000.0) {
					// 1800-2000 mAh
					int batteryLife = level * 12;
					// Multiplier 12. Example: level 100 gives 1200, and standby 2100 minutes shows
					// "35h 0m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 1999.0 && estimatedCapacity < 2200.0) {
					// 2000-2200 mAh
					int batteryLife = level * 15;
					// Multiplier 15. Example: level 60 gives 900, and calls are 270 minutes, "4h
					// 30m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 2199.0 && estimatedCapacity < 2400.0) {
					// 2200-2400 mAh
					int batteryLife = level * 18;
					// Multiplier 18. Example: level 50 gives 900, and data is 225 minutes, "3h
					// 45m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 2399.0 && estimatedCapacity < 2600.0) {
					// 2400-2600 mAh
					int batteryLife = level * 21;
					// Multiplier 21. Example: level 100 gives 2100, and Wi-Fi is 14700/20=735
					// minutes, "12h 15m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 2599.0 && estimatedCapacity < 2800.0) {
					// 2600-2800 mAh
					int batteryLife = level * 25;
					// Multiplier 25. Example: level 40 gives 1000, and movies are 8000/25=320
					// minutes, "5h 20m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 2799.0 && estimatedCapacity < 3000.0) {
					// 2800-3000 mAh
					int batteryLife = level * 28;
					// Multiplier 28. Example: level 25 gives 700, and music is 11200/25=448
					// minutes, "7h 28m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 2999.0 && estimatedCapacity < 3200.0) {
					// 3000-3200 mAh
					int batteryLife = level * 31;
					// Multiplier 31. Example: level 100 gives 3100, and standby is 21700/4=5425
					// minutes, "90h 25m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 3199.0 && estimatedCapacity < 3400.0) {
					// 3200-3400 mAh
					int batteryLife = level * 35;
					// Multiplier 35. Example: level 20 gives 700, and calls are 210 minutes, "3h
					// 30m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 3399.0 && estimatedCapacity < 3600.0) {
					// 3400-3600 mAh
					int batteryLife = level * 38;
					// Multiplier 38. Example: level 50 gives 1900, and data is 475 minutes, "7h
					// 55m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 3599.0 && estimatedCapacity < 4000.0) {
					// 3600-4000 mAh
					int batteryLife = level * 41;
					// Multiplier 41. Example: level 10 gives 410, and Wi-Fi is 2870/20=143
					// minutes, "2h 23m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");

				} else if (estimatedCapacity > 3999.0) {
					// 4000 mAh and more
					int batteryLife = level * 45;
					// Multiplier 45, the largest. At level 100 the biggest intermediate is
					// 4500*16=72000, far inside int range. Music then shows 2880 minutes, "48h
					// 0m".
					standbyValue = batteryLife / 60;
					standbyValueM = batteryLife % 60;

					standbyValue = batteryLife * 7 / 4 / 60;
					standbyValueM = (batteryLife * 7 / 4) % 60;
					standbyView.setText(standbyValue + "h " + standbyValueM + "m");

					callValue = batteryLife * 3 / 10 / 60;
					callValueM = (batteryLife * 3 / 10) % 60;
					phoneCallView.setText(callValue + "h " + callValueM + "m");

					dataValue = batteryLife / 4 / 60;
					dataValueM = (batteryLife / 4) % 60;
					mobileDataView.setText(dataValue + "h " + dataValueM + "m");

					wifiValue = batteryLife * 7 / 20 / 60;
					wifiValueM = (batteryLife * 7 / 20) % 60;
					wifiView.setText(wifiValue + "h " + wifiValueM + "m");

					movieValue = batteryLife * 8 / 25 / 60;
					movieValueM = (batteryLife * 8 / 25) % 60;
					moviesView.setText(movieValue + "h " + movieValueM + "m");

					musicValue = batteryLife * 16 / 25 / 60;
					musicValueM = (batteryLife * 16 / 25) % 60;
					musicView.setText(musicValue + "h " + musicValueM + "m");
				}

			} catch (OutOfMemoryError ex) {
				// Each handler only logs, so control falls through to the icon, percentage,
				// temperature and voltage updates below.
				Log.e("exception", "" + ex + "");
			} catch (android.content.ActivityNotFoundException ex) {
				Log.e("exception", "" + ex + "");
			} catch (NullPointerException ex) {
				Log.e("exception", "" + ex + "");
			} catch (IllegalStateException ex) {
				Log.e("exception", "" + ex + "");
			} catch (SecurityException ex) {
				Log.e("exception", "" + ex + "");
			} catch (RuntimeException ex) {
				Log.e("exception", "" + ex + "");
			} catch (Exception ex) {
				Log.e("exception", "" + ex + "");
			} catch (Throwable t) {
				Log.e("exception", "" + t);
				t.printStackTrace();
			}

			// Shows the icon of the matching source and hides the plain battery icon. The other
			// source icons keep their current visibility in this branch. A missing extra (-1)
			// takes the discharging branch.
			if (plugged > 0) {
				if (usbCharge) {
					batteryIcon.setVisibility(View.INVISIBLE);
					usbIcon.setVisibility(View.VISIBLE);
					usbIcon.setImageResource(R.drawable.usb_green3);
				} else if (acCharge) {
					batteryIcon.setVisibility(View.INVISIBLE);
					acIcon.setVisibility(View.VISIBLE);
					acIcon.setImageResource(R.drawable.ac_green3);
				} else if (wirelessCharge) {
					batteryIcon.setVisibility(View.INVISIBLE);
					wirelessIcon.setVisibility(View.VISIBLE);
					wirelessIcon.setImageResource(R.drawable.wireless_green3);
				}
			} else {
				// No power source is plugged! - so Icon:Discharging is viewed
				batteryIcon.setImageResource(R.drawable.battery_green3);
				acIcon.setVisibility(View.INVISIBLE);
				usbIcon.setVisibility(View.INVISIBLE);
				wirelessIcon.setVisibility(View.INVISIBLE);
				batteryIcon.setVisibility(View.VISIBLE); // Battery discharging
			}

			// -- Batter percentage level
			int percents = -1;
			// The guard skips missing values and a zero scale, and the view then shows "-1%".
			// Example: level 90 with scale 200 gives 45.
			if (level >= 0 && scale > 0) {
				percents = (level * 100) / scale;
			}

			batteryPercentView.setText(percents + "%");

			// -- Temperature
			final float tempCelcius = batteryTemp / 10.0f;
			final String celcius = tempCelcius + " \u00b0C";
			// EXTRA_TEMPERATURE is in tenths of a degree Celsius. Example: 312 gives 31.2 °C, and
			// 9*31.2/5+32 = 88.16, formatted as "88.2 °F".
			final float tempFahrenheit = ((9.0f*tempCelcius)/5.0f)+32.0f;
			final String fahrenheit = String.format("%.1f",tempFahrenheit) + " \u00b0F";

			//-- Voltage
			final float batteryVoltage = voltage / 1000.0f;
			// EXTRA_VOLTAGE is in millivolts. Example: 4150 gives "4.15 V", shown in the view
			// named for health status.
			final String v = String.format("%.2f", batteryVoltage) + " V";
			healthStatusView.setText(v);

			batteryTempView.setText(tempCelcius + " \u00b0C");
			// Reset so that the next tap switches to Fahrenheit, matching the Celsius text just
			// set.
			useFahrenheit = true;

			//-- toggle temperature format
			batteryTempView.setOnClickListener(new OnClickListener() {
				// Each tap flips between the two strings captured from this broadcast and updates
				// the flag to match.
				@Override
				public void onClick(View v) {
					if (useFahrenheit) {
						batteryTempView.setText(fahrenheit);
						useFahrenheit = false;
					} else {
						batteryTempView.setText(celcius);
						useFahrenheit = true;
					}
				}
			});

			//-- Battery technology
			batteryTechView.setText(technology);

			//-- Charging symbol ;)
			batteryChargingView.setImageResource(R.drawable.charging);
		}
	};

	/**
	 * Level 0 is a plain toggle; levels 1 to 9 choose a strobe step delay from 150 ms down to 10
	 * ms; any other value does nothing. Example: level 5 calls strobeFlash with 90 ms.
	 */
	public void setStrobeLevel(View view, int level) {
		long delay;
		switch (level) {
			case 0:
				toggleFlash(view);
				return;
			case 1:
				delay = 150;
				break;
			case 2:
				delay = 140;
				break;
			case 3:
				delay = 130;
				break;
			case 4:
				delay = 120;
				break;
			case 5:
				delay = 90;
				break;
			case 6:
				delay = 70;
				break;
			case 7:
				delay = 50;
				break;
			case 8:
				delay = 30;
				break;
			case 9:
				delay = 10;
				break;
			default:
				return;
		}
		strobeFlash(view, delay);
	}

	/**
	 * Runs ten steps on the calling thread, sleeping delay ms after each one. If the loop opens
	 * the camera itself, steps alternate on and off: five flashes that end with the torch
	 * released. Example: 90 ms gives at least 900 ms in the loop.
	 */
	public void strobeFlash(View view, long delay) {
		int durations = 10;
		for (int i = 0; i < durations; i++) {
			// torchReady is changed only inside this method. Its false value means this loop
			// opened the camera itself. toggleFlash opens the camera without touching
			// torchReady, so when the torch was lit that way, each step finds torchReady true and
			// camera non-null, does nothing and only sleeps.
			if (torchReady) {
				// -- Turn On!
				if (camera == null) {
					// Opens the default camera and puts it in torch mode through its parameters
					// before the preview starts.
					camera = Camera.open();
					Camera.Parameters parameters = camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);

					// Set before the preview texture is tried, so the next step takes the turn-off
					// branch even if texture setup throws.
					torchReady = false;
					try {
						// A SurfaceTexture gives the preview a target. IOException and
						// NoClassDefFoundError are ignored, and other failures are logged.
						SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
						camera.setPreviewTexture(mPreviewTexture);
					} catch (IOException | NoClassDefFoundError ex) {
						//-- preview texture is optional
					} catch (OutOfMemoryError ex) {
						Log.e("exception", "" + ex + "");
					} catch (android.content.ActivityNotFoundException ex) {
						Log.e("exception", "" + ex + "");
					} catch (NullPointerException ex) {
						Log.e("exception", "" + ex + "");
					} catch (IllegalStateException ex) {
						Log.e("exception", "" + ex + "");
					} catch (SecurityException ex) {
						Log.e("exception", "" + ex + "");
					} catch (RuntimeException ex) {
						Log.e("exception", "" + ex + "");
					} catch (Exception ex) {
						Log.e("exception", "" + ex + "");
					} catch (Throwable t) {
						Log.e("exception", "" + t);
						t.printStackTrace();
					}

					//-- Start Camera
					camera.startPreview();

					flashOnView.setVisibility(View.INVISIBLE);
					flashOffView.setVisibility(View.VISIBLE);
					flashOffView.setImageResource(R.drawable.off8);

					greenOffView.setVisibility(View.INVISIBLE);
					greenOnView.setVisibility(View.VISIBLE); // Green Power is ON
					greenOnView.setImageResource(R.drawable.greenon);
				}

			} else {
				// Turn Off!
				camera.stopPreview();
				// Releasing and clearing the field lets the next step reopen the camera.
				// torchReady goes back to true so that the next step is a turn-on.
				camera.release();
				camera = null;
				torchReady = true;

				flashOffView.setVisibility(View.INVISIBLE);
				flashOnView.setVisibility(View.VISIBLE);
				flashOnView.setImageResource(R.drawable.on5);

				greenOnView.setVisibility(View.INVISIBLE);
				greenOffView.setVisibility(View.VISIBLE); // Green Power is OFF
				greenOffView.setImageResource(R.drawable.greenoff);

				Log.i("Green Off ", toast + "\n");
			}

			try {
				// This sleep sets the strobe rate: each on or off state lasts about delay ms.
				Thread.sleep(delay);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError ex) {
				Log.e("exception", "" + ex + "");
			} catch (android.content.ActivityNotFoundException ex) {
				Log.e("exception", "" + ex + "");
			} catch (NullPointerException ex) {
				Log.e("exception", "" + ex + "");
			} catch (IllegalStateException ex) {
				Log.e("exception", "" + ex + "");
			} catch (SecurityException ex) {
				Log.e("exception", "" + ex + "");
			} catch (RuntimeException ex) {
				Log.e("exception", "" + ex + "");
			} catch (Exception ex) {
				Log.e("exception", "" + ex + "");
			} catch (Throwable t) {
				Log.e("exception", "" + t);
				t.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 logs each permission's grant or denial. Any other code, including the 2
		// used in onStart, goes to the superclass.
		switch (requestCode) {
			case 1: {
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						System.out.println("Permissions --> Permission Granted: " + permissions[i]);
					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						System.out.println("Permissions --> Permission Denied: " + permissions[i]);
					}
				}
			}
			break;
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runtime permissions exist from API 23 (M). Only camera and coarse location permissions
		// that are not yet granted are collected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
			int coarseLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			List<String> permissions = new ArrayList<String>();

			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.CAMERA);
			}

			if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}

			if (!permissions.isEmpty()) {
				// The same list is requested twice, under codes 1 and 2, and
				// onRequestPermissionsResult handles them differently.
				requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
				requestPermissions(permissions.toArray(new String[permissions.size()]), 2);
			}
		}
	}

	/**
	 * Toggles the torch. A null camera opens it in torch mode; a non-null
	 * camera stops and releases it. Releasing also happens only when the device reports
	 * FEATURE_CAMERA_FLASH.
	 */
	public void toggleFlash(View view) {
		if (camera == null) {
			try {
				// The camera is opened only when the device reports a camera flash; otherwise a
				// toast is shown and camera stays null.
				boolean bFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
				if (bFlash) {
					camera = Camera.open();

					Camera.Parameters parameters = camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);

					try {
						SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
						camera.setPreviewTexture(mPreviewTexture);
					} catch (IOException | NoClassDefFoundError ex) {
						//-- preview texture is optional
					}

					//-- Start Camera
					camera.startPreview();

					flashOnView.setVisibility(View.INVISIBLE);
					flashOffView.setVisibility(View.VISIBLE);
					flashOffView.setImageResource(R.drawable.off8);

					greenOffView.setVisibility(View.INVISIBLE);
					greenOnView.setVisibility(View.VISIBLE); // Green Power is ON
					greenOnView.setImageResource(R.drawable.greenon);
				} else {
					Toast.makeText(this, "Sorry.. Flash NOT supported in your Device", Toast.LENGTH_LONG).show();
				}
			} catch (OutOfMemoryError e) {
				Log.e("exception", "" + e + "");
			} catch (android.content.ActivityNotFoundException e) {
				Log.e("exception", "" + e + "");
			} catch (NullPointerException e) {
				Log.e("exception", "" + e + "");
			} catch (IllegalStateException e) {
				Log.e("exception", "" + e + "");
			} catch (SecurityException e) {
				Log.e("exception", "" + e + "");
			} catch (RuntimeException e) {
				Log.e("exception", "" + e + "");
			} catch (Exception e) {
				// Reached only by checked exceptions, because every unchecked exception type is
				// caught by an earlier clause.
				e.printStackTrace();
				Toast.makeText(getBaseContext(), "Please click on ALLOW when asked to turn Flash on.", Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
				Log.e("exception", "" + t);
				t.printStackTrace();
			}
		} else {
			try {
				boolean bFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
				if (bFlash) {
					camera.stopPreview();
					camera.release();
					camera = null;

					flashOffView.setVisibility(View.INVISIBLE);
					flashOnView.setVisibility(View.VISIBLE);
					flashOnView.setImageResource(R.drawable.on5);

					greenOnView.setVisibility(View.INVISIBLE);
					greenOffView.setVisibility(View.VISIBLE); // Green Power is OFF
					greenOffView.setImageResource(R.drawable.greenoff);
				}
			}  catch (OutOfMemoryError t) {
				Log.e("exception", "" + t + "");
			} catch (android.content.ActivityNotFoundException t) {
				Log.e("exception", "" + t + "");
			} catch (NullPointerException t) {
				Log.e("exception", "" + t + "");
			} catch (IllegalStateException t) {
				Log.e("exception", "" + t + "");
			} catch (SecurityException t) {
				Log.e("exception", "" + t + "");
			} catch (RuntimeException t) {
				Log.e("exception", "" + t + "");
			} catch (Exception t) {
				t.printStackTrace();
				Toast.makeText(getBaseContext(), "Exception flashLightOff()", Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
				Log.e("exception", "" + t);
				t.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registrations in onResume, so sensor events stop while the activity is
		// paused.
		sensorManager.unregisterListener(this, accelerometer);
		sensorManager.unregisterListener(this, magnetometer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// SENSOR_DELAY_GAME gives a fast update rate, so the pointer animations follow the heading
		// closely.
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, magnetometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			//-- Gets the value of the sensor that has been changed
			if (event.sensor == accelerometer) {
				System.arraycopy(event.values, 0, gravity, 0,
						event.values.length);
				hasGravity = true;

			} else if (event.sensor == magnetometer) {
				System.arraycopy(event.values, 0, geomagnetic, 0,
						event.values.length);
				hasGeomagnetic = true;

			}
		} catch (OutOfMemoryError e) {
			Log.e("exception", "" + e + "");
		} catch (android.content.ActivityNotFoundException e) {
			Log.e("exception", "" + e + "");
		} catch (NullPointerException e) {
			Log.e("exception", "" + e + "");
		} catch (IllegalStateException e) {
			Log.e("exception", "" + e + "");
		} catch (SecurityException e) {
			Log.e("exception", "" + e + "");
		} catch (RuntimeException e) {
			Log.e("exception", "" + e + "");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(
					getBaseContext(),
					"Please click on ALLOW when asked to turn Compass on.",
					Toast.LENGTH_SHORT).show();
		} catch (Throwable t) {
			Log.e("exception", "" + t);
			t.printStackTrace();
		}

		try {
			// we need both sensor values to get orientation
			if (hasGravity && hasGeomagnetic) {
				SensorManager.getRotationMatrix(
						rotationMatrix, null, gravity, geomagnetic);
				SensorManager.getOrientation(rotationMatrix, orientation);
				// orientation[0] is the azimuth in radians from -π to π. Adding 360 and taking %
				// 360 maps it to 0 to 360. Example: -90° becomes 270.
				float azimuth = (float) (Math.toDegrees(orientation[0]) + 360.0) % 360.0f;
				// code for reverse rotation(anticlockwise)

				float nAzimuth = -azimuth;

				// Rotates about the image's centre (0.5, 0.5 relative) from the last target angle
				// to the new one.
				Animation animation = new RotateAnimation(currentAzimuth,
						nAzimuth, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);

				animation.setDuration(250);

				// The animation does not change the view's real rotation, so fill-after keeps the
				// final angle shown until the next animation starts.
				animation.setFillAfter(true);

				pointerView.startAnimation(animation);

				currentAzimuth = nAzimuth;
			}
		} catch (OutOfMemoryError e) {
			Log.e("exception", "" + e + "");
		} catch (android.content.ActivityNotFoundException e) {
			Log.e("exception", "" + e + "");
		} catch (NullPointerException e) {
			Log.e("exception", "" + e + "");
		} catch (IllegalStateException e) {
			Log.e("exception", "" + e + "");
		} catch (SecurityException e) {
			Log.e("exception", "" + e + "");
		} catch (RuntimeException e) {
			Log.e("exception", "" + e + "");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(
					getBaseContext(),
					"Please click on ALLOW when asked to turn Compass on.",
					Toast.LENGTH_SHORT).show();
		} catch (Throwable t) {
			Log.e("exception", "" + t);
			t.printStackTrace();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// accuracy is autoboxed for the lookup, and a status without an entry gives null, so no
		// toast is shown.
		String message = accuracyMessages.get(accuracy);
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
}
