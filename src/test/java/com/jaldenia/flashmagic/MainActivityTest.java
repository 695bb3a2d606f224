/*
 * Drives MainActivity under Robolectric: the torch and its strobe, the battery panel fed by faked
 * ACTION_BATTERY_CHANGED broadcasts, the compass, the permission request, the about dialog,
 * navigation to other screens and the double-back exit. Most tests call start, which builds a
 * fresh activity and keeps it in the activity field that view and text read from. Device features
 * are switched on through the shadow package manager before start. The torch camera is a static
 * field on MainActivity, so setUp and tearDown clear and release it around every test.
 */
package com.jaldenia.flashmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Gives the battery capacity that PowerProfile reports, which is 1000 mAh as Robolectric comes. */
	@Implements(className = "com.android.internal.os.PowerProfile", isInAndroidSdk = false)
	public static class ShadowPowerProfile {
		static double capacity;

		@Implementation
		protected double getAveragePower(String type) {
			// Every power type name gets the same value, so whichever PowerProfile entry the
			// activity reads for capacity, it sees this number.
			return capacity;
		}
	}

	private Context context;
	private MainActivity activity;

	@Before
	public void setUp() {
		// The camera is static and outlives an activity, so a torch left on by an earlier test
		// would otherwise carry into this one.
		MainActivity.camera = null;
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		if (MainActivity.camera != null) {
			// Frees any Robolectric camera a test left open; tests that turn the torch off have
			// already nulled the field.
			MainActivity.camera.release();
			MainActivity.camera = null;
		}
	}

	private MainActivity start() {
		// setup() creates, starts, resumes and shows the activity. Calling start twice in one test
		// replaces the activity field, so later view lookups go to the newer activity.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	private void setFeature(String feature) {
		shadowOf(context.getPackageManager()).setSystemFeature(feature, true);
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void sendBattery(int level, int scale, int plugged) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// A negative level or scale leaves that extra out, so the receiver meets a missing value.
		// Temperature is sent in tenths of a degree and voltage in millivolts, so 300 and 4200
		// show as 30.0 °C and 4.20 V. Idling the main looper delivers the broadcast before the
		// method returns.
		if (level >= 0) intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		if (scale >= 0) intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
		intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
		intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
		intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheLayoutWithTheTorchOffAndTellsOfNoCompass() throws Exception {
		// Starts the launcher activity that the manifest names, as the launcher does.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		// The launch intent is passed along so the activity receives the same intent the launcher
		// would give it.
		activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
		sendBattery(50, 100, BatteryManager.BATTERY_PLUGGED_USB);
		// Prints the visible text of the whole content view to standard output; nothing is
		// asserted on it.
		System.out.println(InfoActivityTest.textOf(activity.findViewById(android.R.id.content)));
		assertFalse(activity.getActionBar().isShowing());
		// This text is set by the AdView stub's loadAd, so it shows that the banner's ad request
		// was made.
		assertEquals("Ad placeholder", text(R.id.adView));
		assertEquals(View.VISIBLE, view(R.id.flashOn).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.flashOff).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.greenOff).getVisibility());
		// No compass feature is set in this test, so creating the activity shows the no-compass
		// toast.
		assertEquals("Sorry.. Compass NOT supported by your Device", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("exception").isEmpty());
	}

	@Test
	public void startWithTheCameraOpenDrawsTheTorchOn() {
		setFeature(PackageManager.FEATURE_CAMERA_FLASH);
		start();
		view(R.id.flashOn).performClick();
		// This second activity is built while the static camera is still open. It draws the torch
		// as on, so that state comes from the camera the first activity left, not from a tap on
		// this one.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, view(R.id.flashOff).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.greenOn).getVisibility());
	}

	@Test
	public void tappingOnLightsTheTorchAndOffReleasesIt() {
		setFeature(PackageManager.FEATURE_CAMERA_FLASH);
		start();
		view(R.id.flashOn).performClick();
		assertNotNull(MainActivity.camera);
		// The torch counts as lit when the camera parameters hold torch mode and a preview is
		// running.
		assertEquals("torch", MainActivity.camera.getParameters().getFlashMode());
		assertTrue(shadowOf(MainActivity.camera).isPreviewing());
		assertEquals(View.VISIBLE, view(R.id.flashOff).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.flashOn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.greenOn).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.greenOff).getVisibility());

		android.hardware.Camera opened = MainActivity.camera;
		// Turning the torch off releases the camera and nulls the static field, so a later tap
		// opens a new one.
		view(R.id.flashOff).performClick();
		assertNull(MainActivity.camera);
		assertTrue(shadowOf(opened).isReleased());
		assertEquals(View.VISIBLE, view(R.id.flashOn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.greenOff).getVisibility());
	}

	@Test
	public void aDeviceWithoutFlashGetsTheToast() {
		start();
		// No flash feature is set, so the tap shows the toast and opens no camera.
		view(R.id.flashOn).performClick();
		assertNull(MainActivity.camera);
		assertEquals("Sorry.. Flash NOT supported in your Device", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void strobeBlinksTenStepsAndEndsDark() {
		setFeature(PackageManager.FEATURE_CAMERA_FLASH);
		start();
		long before = System.nanoTime();
		// Level 9 blocks the caller for at least 100 ms while it toggles ten times. Five of those
		// toggles are off steps, counted by the "Green Off " log tag with its trailing space. The
		// strobe ends with the camera released, torchReady true and the off icons shown.
		activity.setStrobeLevel(view(R.id.flashOn), 9);
		assertTrue(System.nanoTime() - before >= 100_000_000L);
		assertEquals(5, ShadowLog.getLogsForTag("Green Off ").size());
		assertNull(MainActivity.camera);
		assertTrue(activity.torchReady);
		assertEquals(View.VISIBLE, view(R.id.flashOn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.greenOff).getVisibility());
	}

	@Test
	public void strobeLevelZeroTogglesAndOtherLevelsDoNothing() {
		setFeature(PackageManager.FEATURE_CAMERA_FLASH);
		start();
		View on = view(R.id.flashOn);
		// Levels outside 0 to 9 change nothing. Level 0 is a plain toggle that first opens and
		// then releases the camera, and it logs no strobe step.
		activity.setStrobeLevel(on, 10);
		activity.setStrobeLevel(on, -1);
		assertNull(MainActivity.camera);
		assertEquals(View.VISIBLE, on.getVisibility());
		activity.setStrobeLevel(on, 0);
		assertNotNull(MainActivity.camera);
		activity.setStrobeLevel(on, 0);
		assertNull(MainActivity.camera);
		assertTrue(ShadowLog.getLogsForTag("Green Off ").isEmpty());
	}

	@Test
	public void batteryBroadcastFillsThePanel() {
		start();
		// With Robolectric's default 1000 mAh profile, 50 of 100 gives 50% and 500/1000 mAh. The
		// six usage times are those of the lowest capacity band, which is proven below.
		sendBattery(50, 100, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("50%", text(R.id.textViewBatteryPercent));
		assertEquals("4.20 V", text(R.id.textViewHealthStatusValue));
		assertEquals("30.0 \u00b0C", text(R.id.textViewBatteryTemp));
		assertEquals("Li-ion", text(R.id.textViewBatteryTech));
		assertEquals(View.VISIBLE, view(R.id.imageViewChargeAcG).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.imageViewChargeBatteryG).getVisibility());
		assertEquals(R.drawable.charging,
				shadowOf(((ImageView) view(R.id.imageViewBatteryCharging)).getDrawable()).getCreatedFromResId());
		assertEquals("500/1000 mAh", text(R.id.textViewBatteryCapacityVal));
		assertEquals("10h 12m", text(R.id.textStandby));
		assertEquals("1h 45m", text(R.id.textPhoneCall));
		assertEquals("1h 27m", text(R.id.textMobileData));
		assertEquals("2h 2m", text(R.id.textWifi));
		assertEquals("1h 52m", text(R.id.textMovies));
		assertEquals("3h 44m", text(R.id.textMusic));

		view(R.id.textViewBatteryTemp).performClick();
		// 30.0 °C converts as 30 × 9 / 5 + 32 = 86.0 °F.
		assertEquals("86.0 \u00b0F", text(R.id.textViewBatteryTemp));
		view(R.id.textViewBatteryCapacityVal).performClick();
		// Tapping the capacity figure explains it with the currTotal toast.
		assertEquals(context.getString(R.string.currTotal), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = ShadowPowerProfile.class)
	public void capacityBandsSetTheUsageTimes() {
		start();
		// Each capacity is paired by index with the standby time it must give. 99 and 1499 give
		// the same time as the 1000 mAh default. 1500, 1800 and every 200 mAh up to 3600 each give
		// a longer time. 3999 still gives the 3600 time, and 4000 gives a longer one.
		double[] capacities = {99, 1499, 1500, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200, 3400, 3600, 3999, 4000};
		String[] standby = {"10h 12m", "10h 12m", "14h 35m", "17h 30m", "21h 52m", "26h 15m", "30h 37m",
				"36h 27m", "40h 50m", "45h 12m", "51h 2m", "55h 25m", "59h 47m", "59h 47m", "65h 37m"};
		for (int i = 0; i < capacities.length; i++) {
			ShadowPowerProfile.capacity = capacities[i];
			sendBattery(50, 100, 0);
			assertEquals("capacity " + capacities[i], standby[i], text(R.id.textStandby));
		}
		// After the loop the last capacity, 4000, is still in force, so half charge reads
		// 2000/4000 mAh.
		assertEquals("2000/4000 mAh", text(R.id.textViewBatteryCapacityVal));
		ShadowPowerProfile.capacity = 99;
		sendBattery(50, 100, 0);
		// A capacity of 99 replaces the charge figure with the batteryPower string.
		assertEquals(context.getString(R.string.batteryPower), text(R.id.textViewBatteryCapacityVal));
	}

	@Test
	public void percentageChargeIconsAndTemperatureToggle() {
		start();
		// Level is scaled against scale, so 90 of 200 gives 45%. A missing level or missing scale
		// shows -1%.
		sendBattery(90, 200, 0);
		assertEquals("45%", text(R.id.textViewBatteryPercent));
		sendBattery(-1, 100, 0);
		assertEquals("-1%", text(R.id.textViewBatteryPercent));
		sendBattery(50, -1, 0);
		assertEquals("-1%", text(R.id.textViewBatteryPercent));

		int[] plugs = {BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_PLUGGED_AC,
				BatteryManager.BATTERY_PLUGGED_WIRELESS, 0};
		int[] icons = {R.id.imageViewChargeUsbG, R.id.imageViewChargeAcG,
				R.id.imageViewChargeWirelessG, R.id.imageViewChargeBatteryG};
		for (int i = 0; i < plugs.length; i++) {
			// Each plug type is sent after an unplugged broadcast, so each check proves the icons
			// switch from the battery state. Exactly one of the four icons must be visible: the
			// one at the same index as the plug.
			sendBattery(50, 100, 0);
			sendBattery(50, 100, plugs[i]);
			for (int j = 0; j < icons.length; j++) {
				assertEquals("plug " + plugs[i] + " icon " + j, i == j ? View.VISIBLE : View.INVISIBLE,
						view(icons[j]).getVisibility());
			}
		}

		View temp = view(R.id.textViewBatteryTemp);
		// Each tap flips the unit, starting from Celsius, so three taps give °F, °C, °F.
		temp.performClick();
		assertEquals("86.0 \u00b0F", text(R.id.textViewBatteryTemp));
		temp.performClick();
		assertEquals("30.0 \u00b0C", text(R.id.textViewBatteryTemp));
		temp.performClick();
		assertEquals("86.0 \u00b0F", text(R.id.textViewBatteryTemp));
	}

	@Test
	public void compassTurnsThePointerWhileResumedAndTellsOfAccuracy() {
		// Robolectric has no sensors by default. The compass feature and both sensors are added
		// before the activity is built, so it registers for them.
		setFeature(PackageManager.FEATURE_SENSOR_COMPASS);
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensorManager).addSensor(accelerometer);
		shadowOf(sensorManager).addSensor(magnetometer);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// When a compass is present, creation shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(shadowOf(sensorManager).hasListener(activity, accelerometer));
		assertTrue(shadowOf(sensorManager).hasListener(activity, magnetometer));

		// A gravity reading alone does not turn the pointer. Only once a magnetic reading has also
		// arrived does the pointer get a rotation animation.
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.81f}).build());
		assertNull(view(R.id.pointer).getAnimation());
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(magnetometer, new float[] {0f, -20f, -40f}).build());
		assertNotNull(view(R.id.pointer).getAnimation());

		// Accuracy changes are reported as toasts, with one text for each status.
		activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		assertEquals("Compass High Accuracy", ShadowToast.getTextOfLatestToast());
		activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_UNRELIABLE);
		assertEquals("Compass Unreliable", ShadowToast.getTextOfLatestToast());

		// Pausing unregisters the activity from every sensor, so listening is tied to the resumed
		// state.
		controller.pause();
		assertFalse(shadowOf(sensorManager).hasListener(activity));
	}

	@Test
	public void tappingThePointerWithoutACompassShowsTheToast() {
		start();
		// Clearing the toasts left from creation makes sure the toast checked comes from the tap.
		ShadowToast.reset();
		view(R.id.pointer).performClick();
		assertEquals("Sorry.. Compass NOT supported by your Device", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startAsksForMissingPermissionsAndLogsTheAnswers() {
		start();
		// With nothing granted, start asks for both permissions in a single request.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(2, request.requestedPermissions.length);

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The results are printed to standard output, so output is captured for the call and
		// restored in finally even if the call throws.
		System.setOut(new PrintStream(printed));
		try {
			// Request code 1 with one grant and one denial; each permission must be printed with
			// its own outcome.
			activity.onRequestPermissionsResult(1,
					new String[] {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION},
					new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Permission Granted: android.permission.CAMERA"));
		assertTrue(printed.toString().contains("Permission Denied: android.permission.ACCESS_COARSE_LOCATION"));
	}

	@Test
	public void startAsksOnlyForWhatIsMissing() {
		// With CAMERA granted up front, coarse location is the only permission left to ask for.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		start();
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		start();
		// With both permissions granted, a second, fresh activity makes no request, so its shadow
		// has none to give.
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void tappingDeviceInfoOpensTheReportWithTheSlide() {
		start();
		view(R.id.textViewDeviceInfo).performClick();
		// The report is started for a result with a non-null options bundle, and MainActivity
		// finishes itself.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ReportActivity.class.getName(), started.intent.getComponent().getClassName());
		assertNotNull(started.options);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void infoButtonOpensInfoActivity() {
		start();
		// The info button opens InfoActivity and finishes MainActivity. This is why InfoActivity's
		// back starts MainActivity again.
		view(R.id.info).performClick();
		assertEquals(InfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void infoIconShowsTheAboutDialog() {
		start();
		view(R.id.infoi).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String message = shadowOf(dialog).getMessage().toString();
		// The message is built from Build at run time, so the test builds the expected parts the
		// same way, with the manufacturer upper-cased.
		assertTrue(message, message.contains(" 5.9.11"));
		assertTrue(message, message.contains(Build.MANUFACTURER.toUpperCase() + ", " + Build.MODEL));
		assertTrue(message, message.contains("OS: " + Build.VERSION.RELEASE));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the looper lets the click handler and the dismissal run: the positive button
		// opens the apps link and closes the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://apps.example", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());

		// Clearing the started intents makes the final null check about the negative button alone.
		shadowOf(activity).clearNextStartedActivities();
		view(R.id.infoi).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void secondBackWithinFourSecondsReleasesTheCameraAndLeaves() {
		setFeature(PackageManager.FEATURE_CAMERA_FLASH);
		start();
		// The torch is turned on so the test can see that exiting releases the camera.
		view(R.id.flashOn).performClick();
		android.hardware.Camera opened = MainActivity.camera;
		// The first back only shows the tapExit hint. A second back within four seconds finishes
		// the activity and releases the camera.
		activity.onBackPressed();
		assertEquals(context.getString(R.string.tapExit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(MainActivity.camera);
		assertTrue(shadowOf(opened).isReleased());
	}

	@Test
	public void backAfterFourSecondsOnlyHintsAgain() {
		start();
		ShadowToast.reset();
		activity.onBackPressed();
		// The private lastBackPressTime is moved 4001 ms into the past, just beyond the
		// four-second window. The next press therefore counts as a first press again and gives a
		// second hint.
		ReflectionHelpers.setField(activity, "lastBackPressTime", System.currentTimeMillis() - 4001);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
