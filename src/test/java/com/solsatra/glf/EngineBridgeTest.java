/*
 * Checks the bridge between the game activity and the native engine, whose calls are recorded as
 * strings in ShadowGL2JNILib.calls. launch clears that list, starts the game through
 * Launch.controller and waits up to about five seconds for the rewards reply asked for on resume.
 * That wait keeps later asserts from racing with the reply. Each test then drives the activity
 * with lifecycle steps, keys, pad motion, touches, sensor events or static GL2JNIActivity calls,
 * and compares the recorded strings. Helpers build input devices and events bound to them, and a
 * geocoder shadow gives addresses without a country code.
 */
package com.solsatra.glf;

import static com.solsatra.stubs.ShadowGL2JNILib.calls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.Surface;

import com.solsatra.Launch;
import com.solsatra.android.ANMP.GloftCPHM.GameActivity;
import com.solsatra.android.ANMP.GloftCPHM.R;
import com.solsatra.stubs.ShadowGL2JNILib;
import com.solsatra.stubs.pad.PadService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest
{
	static int count(String call)
	{
		// The number of recorded calls equal to the given string.
		return Collections.frequency(calls, call);
	}

	/** Starts the launcher and waits for the reward reply that its resume asked for. */
	static ActivityController<GameActivity> launch() throws InterruptedException
	{
		ShadowGL2JNILib.reset();
		ActivityController<GameActivity> c = Launch.controller();
		// 500 rounds of 10 ms bound the wait to about five seconds; if no reply arrives, the loop
		// just ends without failing.
		for (int i = 0; i < 500 && !calls.contains("rewardsReceived()"); i++)
			Thread.sleep(10);
		return c;
	}

	@Test
	public void engineStartsOnceAndFollowsPauseAndResume() throws Exception
	{
		ActivityController<GameActivity> c = launch();
		GameActivity a = c.get();
		// init must be the very first engine call.
		assertEquals("init()", calls.get(0));
		// A configuration change must not start the engine again.
		a.onConfigurationChanged(new Configuration());
		assertEquals(1, count("init()"));
		assertSame(GL2JNIActivity.layout, GL2JNIActivity.view.getParent());
		assertTrue(GL2JNIActivity.view.isAttachedToWindow() && GL2JNIActivity.view.isFocused());
		// The resume that is part of launch does not reach the engine's onResume; only a later
		// resume does.
		assertEquals(0, count("onResume()"));
		c.pause();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// Pausing releases the wake lock, and the resume below takes it again.
		assertFalse(lock.isHeld());
		c.resume();
		assertEquals(1, count("onPause()"));
		assertEquals(1, count("onResume()"));
		assertTrue(lock.isHeld());
		// With keep-screen-on turned off, the lock is released and stays released across a later
		// pause and resume.
		GL2JNIActivity.sKeepScreenOn(false);
		assertFalse(lock.isHeld());
		c.pause().resume();
		assertFalse(lock.isHeld());
	}

	@Test
	public void keysReachTheEngineExceptSystemKeysAndRepeats() throws Exception
	{
		GameActivity a = launch().get();
		// Volume and camera keys return false, leaving them to the system, and never reach the
		// engine, as checked at the end.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertFalse(a.onKeyUp(KeyEvent.KEYCODE_CAMERA, null));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// The last argument is a repeat count of 1, so this repeated down event must not reach the
		// engine.
		a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 1));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// 29 is KEYCODE_A; the event has no device, hence "no device".
		assertEquals(1, count("GamepadKeyEvent(no device,null,29,true)"));
		assertEquals(1, count("GamepadKeyEvent(no device,null,29,false)"));
		assertEquals(1, count("OnKeyUp(29)"));
		assertEquals(1, count("OnKeyDown(29)"));
		assertFalse(calls.contains("OnKeyDown(24)") || calls.contains("OnKeyUp(27)"));
	}

	static <T extends InputEvent> T from(InputDevice d, T e)
	{
		// Binds the event to the device through its shadow and returns the same event.
		shadowOf(e).setDevice(d);
		return e;
	}

	/** A pad with the given axes, by default both sticks. */
	static InputDevice pad(int id, int... axes)
	{
		// Each pad is both a joystick and a gamepad, and each axis ranges from -1 to 1 with a flat
		// of 0.1. The InputManager registration lets the activity find the pad by id.
		InputDevice.Builder b = new InputDevice.Builder().setId(id).setName("Pad" + id)
				.setSources(InputDevice.SOURCE_JOYSTICK | InputDevice.SOURCE_GAMEPAD);
		for (int axis : axes.length > 0 ? axes : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ})
			b.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0);
		InputDevice d = b.build();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(d);
		return d;
	}

	static PointerCoords sticks(float x, float y, float z, float rz)
	{
		PointerCoords p = new PointerCoords();
		p.setAxisValue(MotionEvent.AXIS_X, x);
		p.setAxisValue(MotionEvent.AXIS_Y, y);
		p.setAxisValue(MotionEvent.AXIS_Z, z);
		p.setAxisValue(MotionEvent.AXIS_RZ, rz);
		return p;
	}

	static MotionEvent move(InputDevice d, PointerCoords p)
	{
		// A single-pointer joystick move whose device id is the pad's id.
		return from(d, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new int[] {0}, new PointerCoords[] {p},
				0, 1, 1, d.getId(), 0, InputDevice.SOURCE_JOYSTICK, 0));
	}

	@Test
	public void gamepadSticksButtonsAndRemoval() throws Exception
	{
		ActivityController<GameActivity> c = launch();
		GameActivity a = c.get();
		InputDevice p7 = pad(7), p8 = pad(8);
		// pointerChecked is set and the list cleared, so the expected list below holds only this
		// pad's calls.
		a.pointerChecked = true;
		calls.clear();
		MotionEvent m = move(p7, sticks(0.5f, -0.5f, 0.05f, 1));
		// The first sample becomes history and this batch the current sample, so each sample
		// yields one call per stick, oldest first.
		m.addBatch(1, new PointerCoords[] {sticks(0.05f, 0, -1, 0.5f)}, 0);
		a.dispatchGenericMotionEvent(m);
		a.dispatchKeyEvent(from(p7, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
		// Worked through: 0.05 lies inside the 0.1 flat, so Z reads 0.0 in the first sample and X
		// reads 0.0 in the second.
		assertEquals("[AnalogicStickEvent(Pad7,null,0,0.5,-0.5), AnalogicStickEvent(Pad7,null,1,0.0,1.0), "
				+ "AnalogicStickEvent(Pad7,null,0,0.0,0.0), AnalogicStickEvent(Pad7,null,1,-1.0,0.5), "
				+ "GamepadKeyEvent(Pad7,null,96,true), OnKeyDown(96)]", calls.toString());
		// a pad with one stick reports the other one at rest
		calls.clear();
		// Pad 10 has only X and Y, so the Z and RZ values of 1 are ignored and stick 1 reads 0,0.
		a.dispatchGenericMotionEvent(move(pad(10, MotionEvent.AXIS_X, MotionEvent.AXIS_Y), sticks(0.5f, 0, 1, 1)));
		assertEquals("[AnalogicStickEvent(Pad10,null,0,0.5,0.0), AnalogicStickEvent(Pad10,null,1,0.0,0.0)]", calls.toString());
		// a pad that went away is reported on the next pad event, of either kind
		InputManager im = a.getSystemService(InputManager.class);
		shadowOf(im).removeInputDevice(7);
		// After pad 7 is removed, this motion from pad 8 reports it; after pad 8 is removed, a key
		// from pad 9 reports pad 8. Each removal is reported once.
		a.dispatchGenericMotionEvent(move(p8, sticks(0, 0, 0, 0)));
		shadowOf(im).removeInputDevice(8);
		a.dispatchKeyEvent(from(pad(9), new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B)));
		assertEquals(1, count("RemoveDevice(Pad7)"));
		assertEquals(1, count("RemoveDevice(Pad8)"));
		// PowerA pads reach the same calls while the activity runs
		calls.clear();
		// PadService feeds the same engine calls and returns true while the activity runs; 99 is
		// KEYCODE_BUTTON_X. After pause it returns false.
		assertTrue(PadService.deliverKey(KeyEvent.KEYCODE_BUTTON_X, true));
		assertTrue(PadService.deliverStick(1, 0.25f, -1));
		assertEquals("[GamepadKeyEvent(" + PadService.PAD_NAME + ",null,99,true), AnalogicStickEvent("
				+ PadService.PAD_NAME + ",null,1,0.25,-1.0)]", calls.toString());
		c.pause();
		assertFalse(PadService.deliverKey(KeyEvent.KEYCODE_BUTTON_X, false));
	}

	@Test
	public void warningsAndExit() throws Exception
	{
		GameActivity a = launch().get();
		// A value of 1 shows the cost message and 11 the quit confirmation.
		GL2JNIActivity.NoBackWarning(1);
		assertEquals(a.getString(R.string.costmessage), ShadowToast.getTextOfLatestToast());
		GL2JNIActivity.NoBackWarning(11);
		assertEquals(a.getString(R.string.confirmquit), ShadowToast.getTextOfLatestToast());
		GL2JNIActivity.sExitGame();
		// The exit is posted to the main looper, which must idle before the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void touchesAndTouchpadPointerOnFirstInteraction() throws Exception
	{
		GameActivity a = launch().get();
		calls.clear();
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 40, 0));
		a.onUserInteraction();
		// The touchpad pointer call comes first in the list even though both touches were
		// dispatched before onUserInteraction.
		assertTrue(calls.get(0).startsWith("processTouchpadAsPointer(0,android.view.ViewRootImpl"));
		// Each touchEvent carries the action code first (0 down, 1 up) and the coordinates last.
		assertEquals("[touchEvent(0,0,10,20), touchEvent(1,0,30,40)]", calls.subList(1, calls.size()).toString());
	}

	@Test
	public void orientationChangeReachesTheEngineOnce() throws Exception
	{
		SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// The accelerometer is registered with the sensor manager before launch.
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(s);
		GameActivity a = launch().get();
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// Two readings pointed different ways with the display at 90 degrees give a single
		// orientationChanged(1) call.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {9.8f, 0, 0}).build());
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {0, 9.8f, 0}).build());
		assertEquals(1, count("orientationChanged(1)"));
		// The activity's rotation field follows the display.
		assertEquals(Surface.ROTATION_90, ((GL2JNIActivity) a).rotation);
	}

	@Test
	public void outsideUrlIgpMissionAndLeaderboard() throws Exception
	{
		GameActivity a = launch().get();
		shadowOf(a).clearNextStartedActivities();
		// An empty URL and an IGP launch with -1 both start nothing.
		GL2JNIActivity.sBrowserLaunch("");
		GL2JNIActivity.sIGPLaunch(-1, "code");
		assertNull(shadowOf(a).getNextStartedActivity());
		GL2JNIActivity.sBrowserLaunch("http://127.0.0.1/page");
		Intent i = shadowOf(a).getNextStartedActivity();
		// A non-empty URL becomes an ACTION_VIEW intent carrying that URL as its data.
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/page", i.getAction() + " " + i.getData());
		// The mission counter starts at 0 and keeps the value set into it.
		assertEquals(0, GL2JNIActivity.Getnumbermissionplayed());
		GL2JNIActivity.Setnumbermissionplayed(5);
		assertEquals(5, GL2JNIActivity.Getnumbermissionplayed());
		assertEquals(a.getString(R.string.gpgsleaderboard_id), GL2JNIActivity.GetLeaderboardId());
	}

	/** A geocoder whose address for any place has no country code. */
	@Implements(Geocoder.class)
	public static class ShadowNoCountryGeocoder
	{
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
		{
			// The address has a locale but no country code, whatever place is asked for.
			return List.of(new Address(Locale.FRANCE));
		}
	}

	@Test
	@Config(shadows = ShadowNoCountryGeocoder.class)
	public void countryCheckForChina() throws Exception
	{
		GameActivity a = launch().get();
		TelephonyManager tm = a.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimCountryIso("CN");
		// China detection reads the SIM country ISO from the telephony manager.
		assertTrue(GL2JNIActivity.DetectChinaMobile());
		shadowOf(tm).setSimCountryIso("fr");
		assertFalse(GL2JNIActivity.DetectChinaMobile());
		// an earlier provider's fix is kept when a later one has none
		LocationManager lm = a.getSystemService(LocationManager.class);
		List<String> providers = lm.getProviders(false);
		Location fix = new Location(providers.get(0));
		shadowOf(lm).setLastKnownLocation(providers.get(0), fix);
		// At least two providers are needed so that a later provider without a fix follows the
		// first.
		assertTrue(providers.size() > 1);
		// getLastKnownLocation is reached through reflection with the context and false.
		assertSame(fix, ReflectionHelpers.callStaticMethod(GL2JNIActivity.class, "getLastKnownLocation",
				ClassParameter.from(Context.class, a), ClassParameter.from(boolean.class, false)));
		// an address without a country code leaves the country unknown
		assertEquals("unknown", GL2JNIActivity.getLocationCountry(a));
	}

	@Test
	public void rewardReplyReachesTheEngine() throws Exception
	{
		ActivityController<GameActivity> c = launch();
		// Port 0 picks a free port on loopback, with a backlog of one connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			server.setSoTimeout(5000);
			// rewardsUrl is static; pointing it here makes the next resume request rewards from
			// this socket.
			GL2JNIActivity.rewardsUrl = "http://127.0.0.1:" + server.getLocalPort() + "/rewards";
			// Pause then resume sends the rewards request again.
			c.pause().resume();
			try (Socket s = server.accept())
			{
				s.setSoTimeout(5000);
				// Only the request line is read before replying; the five-byte body "items" must
				// reach the engine as rewardsReceived(items).
				new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\nConnection: close\r\n\r\nitems".getBytes());
			}
		}
		// As in launch, the test polls for up to about five seconds for the reply to be recorded.
		for (int i = 0; i < 500 && !calls.contains("rewardsReceived(items)"); i++)
			Thread.sleep(10);
		assertTrue(calls.contains("rewardsReceived(items)"));
	}
}
