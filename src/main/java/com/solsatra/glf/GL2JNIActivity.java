/*
 * Hosts a native GL engine inside an Android activity and bridges platform events to the native
 * side in GL2JNILib. onStart and onResume call initEngine, which runs its setup only while
 * `initialized` is false: it loads the native library, records the display rotation, builds the
 * orientation tracker and wake lock, then calls GL2JNILib.init. The `initialized` and `paused`
 * flags make native pause and resume calls happen once per transition. Static `s`-prefixed entry
 * points reach the running activity through the shared `instance` field, which initEngine sets.
 * Key, gamepad and joystick input is normalised and forwarded to native code, and a country check
 * combines SIM, network and geocoded-location data.
 */
package com.solsatra.glf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.InputDevice.MotionRange;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftCPHM.DataSharing;
import com.solsatra.android.ANMP.GloftCPHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftCPHM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftCPHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftCPHM.InGameBrowser;
import com.solsatra.android.ANMP.GloftCPHM.MyVideoView;
import com.solsatra.android.ANMP.GloftCPHM.R;
import com.solsatra.android.ANMP.GloftCPHM.SplashScreenActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class GL2JNIActivity extends Activity 
{
    /** Activity members */
	public static GL2JNIView view;
	/**
	 * Shared with the static `view`: both are built by createView and cleared when the activity
	 * finishes; onPause and onResume skip view calls while `view` is null.
	 */
	public static RelativeLayout layout;
	/**
	 * Created during construction, so it posts to the thread that built the activity; postUiTask
	 * uses it.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Stays null until initEngine runs on GINGERBREAD or later; onResume enables it, onPause
	 * disables it, and a finishing pause drops it.
	 */
	private OrientationEventListener orientationListener = null;
	/** Static activity members */
	public static GL2JNIActivity instance = null;
	public static String rewardsUrl = "https://rewards.example/redir/rewards.php?action=retrieveItems";
	private static final String TAG = "GLF";
	
	/**
	 * Guards initEngine and the native pause/resume forwarding; onConfigurationChanged and
	 * initEngine set it, while sExitGame and a finishing pause clear it.
	 */
	boolean initialized = false;
	/**
	 * Last value given to sKeepScreenOn, reapplied to the wake lock each time a paused engine
	 * resumes.
	 */
	public static boolean keepScreenOnFlag = true;
	/**
	 * Created, not acquired, in initEngine; until then keepScreenOn does nothing and returns
	 * false.
	 */
	static PowerManager.WakeLock wakeLock = null;
	
	InputDevice currentDevice;
	/**
	 * Input devices seen so far; updateInputDevices adds each event's device and prunes ones no
	 * longer connected.
	 */
	Vector<InputDevice> devices = new Vector<InputDevice>();
	/**
	 * Read only by initEngine, so setLibraryName has an effect only before the engine is first
	 * initialised.
	 */
	String libraryName = "gl2jni";

	/**
	 * Static, so it outlives a recreated activity within the same process; the deep-link extra is
	 * read only while it is still true.
	 */
	public static boolean firstStart = true;
	
	public boolean pointerChecked = false;
	
	private Process process = null;
	
	/**
	 * True once native onPause has been sent and native onResume has not yet followed.
	 */
	public boolean paused = false;
	/**
	 * Engine setup is deferred to onStart and onResume; here only POWERA and the SUtils context
	 * are prepared.
	 */
	protected void onCreate(Bundle onSavedInstanceState)
	{
		super.onCreate(onSavedInstanceState);
		POWERA.onCreate(this);
		SUtils.setContext(this);
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		POWERA.onDestroy();
	}

	/**
	 * If a configuration change arrives before initEngine, GL2JNILib.init runs here and the flag
	 * is set, so a later initEngine skips all of its own setup.
	 */
	public void onConfigurationChanged(Configuration conf)
	{
		super.onConfigurationChanged(conf);
		if(!initialized)
		{
			GL2JNILib.init();
			initialized=true;
		}
		
	}
	
	/**
	 * Only a launch that is the task root, or a first launch carrying VERIFIED_KEY equal to
	 * GOOGLE_DEEP_LINKING, proceeds; any other launch finishes immediately. After the first
	 * accepted start, firstStart is false and the extra is ignored.
	 */
	protected void onStart() {
		super.onStart();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String verifiedStr;
		boolean needSkipTaskRoot = false;
		if (bundle != null && firstStart == true) {
			verifiedStr = bundle.getString("VERIFIED_KEY");
			if (verifiedStr != null && verifiedStr.equals("GOOGLE_DEEP_LINKING")) {
				needSkipTaskRoot = true;
			}
		}
		// a deep-linking launch may start outside the task root and is still allowed to run
		if (isTaskRoot() == true || needSkipTaskRoot) {
			firstStart = false;
			// isResumable is public and non-final, so a subclass can return false to keep the
			// engine from starting here and in onResume.
			if(isResumable()) 
			{
				initEngine();
			}
		} else {
			finish();
		}
	}
	
	public final void setLibraryName(String name){
		libraryName=name;
	}
	public void applyResourcePath(String str){
		GL2JNILib.setResourcePath(str);
	}

	public void loadNativeLibrary(String name){
		System.loadLibrary(name);
	}
	
	/**
	 * The static `view` and `layout` fields keep these objects reachable for onPause, onResume and
	 * other callers; focus is requested so key events reach the view.
	 */
	public void createView()
	{
		view = new GL2JNIView(getApplication(), false);
		layout = new RelativeLayout(this);
		layout.addView(view);
		setContentView(layout);		   
		view.requestFocus();
	}
	
    /**
     * A null or empty URL is ignored; a failure to start the viewer, such as no matching activity,
     * is printed and swallowed.
     */
    public void openBrowser(String url)
    {   
        if(url!=null && url.length()>0)
        {
            try{            
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } catch(Exception ex){                     
                ex.printStackTrace();
            }
        }
    }
    public static void sBrowserLaunch(String url)
    {
    	instance.openBrowser(url);
    }
    
	public void onIgpEvent(int EventType, String str){
	}
	
	/**
	 * Parses DataSharing's stored string as a decimal int, so "42" gives 42 and null gives 0; a
	 * non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private static int getSharedValue(String key){
		int finalValue = 0;
    	String value = DataSharing.getSharedValue(key);
			if( value != null && value != ""){
				finalValue =  Integer.parseInt(value);
			}
			 return finalValue;
	}

	
	
	private static void setSharedValue(String key,String value){
		DataSharing.setSharedValue(key, value);
	}
	
	public void onIgpClosed(){
		GL2JNILib.OnIGPClosed();		
	}
	public void onKeyboardShown(){
	}
	public void onKeyboardHidden(){
	}
	public int getKeyboardVisible(){
		
		return 0;
	}
	
	/**
	 * A negative game_id is clamped to 0, so -3 is sent as language 0. Two activity classes in the
	 * app package are tried in order, IGPFreemiumActivity first; Class.forName checks that each
	 * exists. A missing class moves on silently, other errors are printed and then the next class
	 * is tried, and if neither starts nothing happens.
	 */
	public void launchIgpActivity(int game_id, String str){
		if(game_id < 0)
			game_id = 0;
		try{
			String gameName = "IGPFreemiumActivity";
			String name = this.getPackageName() + "."  + gameName;
			Class.forName(name);
			
			Intent myIntent  = new Intent();
			myIntent.setClassName(this.getPackageName(), name);
			myIntent.putExtra("language", game_id);
			myIntent.putExtra("gamecode", str);
			
			startActivity(myIntent);
			return;
		}
		catch (ClassNotFoundException e) {
		} catch (Throwable ex) { ex.printStackTrace(); }
		
		try{
			String gameName = "IGPActivity";
			String name = this.getPackageName() + "."  + gameName;
			Class.forName(name);
			
			Intent myIntent  = new Intent();
			myIntent.setClassName(this.getPackageName(), name);
			myIntent.putExtra("language", game_id);
			myIntent.putExtra("gamecode", str);
			
			startActivity(myIntent);
			return;
		}
		catch (ClassNotFoundException e) {
		} catch (Throwable ex) { ex.printStackTrace(); }	
		
	}
	
	/**
	 * Runs DeferredUiTask later on the handler's thread rather than inside the caller; sExitGame
	 * uses this.
	 */
	public void postUiTask()
	{
		uiHandler.post(new DeferredUiTask(this));
	}
	
	protected void onPause()
	{
		super.onPause();
		
		LowProfileListener.unRegisterListener(this);
		
		// Orientation callbacks stop before the view and native engine pause.
		if(orientationListener != null)
			orientationListener.disable();
		if(view!=null)
		{
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the soft keyboard from the focused window so it does not stay open over the
			// paused app.
			if (getCurrentFocus() != null)
				mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			view.pauseView();
		}
		POWERA.onPause();
		// The check on `paused` keeps a repeated onPause from sending native onPause or releasing
		// the wake lock twice.
		if (initialized && paused==false) {
			keepScreenOn(false);
			GL2JNILib.onPause();
			paused = true;
		}
		// On a finishing pause the static references are dropped and the process is killed, so
		// nothing after killProcess runs and the next launch starts in a new process.
		if (isFinishing())
		{
			instance = null;
			view = null;
			layout = null;
			if (orientationListener != null) {
				orientationListener.disable();
				orientationListener = null;
			}
			initialized = false;
			stopService(getIntent());
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Immersive mode and the low-profile listener are set up on every resume, even when
	 * isResumable returns false.
	 */
	protected void onResume()
	{
		super.onResume();
		LowProfileListener.makeActivityImmersive(this);
		LowProfileListener.registerListener(this);
		if(isResumable()) 
		{
			// initEngine does nothing once the engine is initialised, so only the first resume, or
			// one after sExitGame, loads and inits.
			initEngine();	
			if (orientationListener != null)
				orientationListener.enable();
			POWERA.onResume();
			
			if(view!=null)
			{
				view.resumeView();
				view.requestFocus();
			}
			
			// Passes only when an earlier onPause set `paused`, so the first resume after
			// initialisation does not send native onResume.
			if(initialized && paused==true)
			{
				// Reapplies the last keep-screen-on request, which onPause dropped by releasing
				// the lock.
				GL2JNIActivity.keepScreenOn(GL2JNIActivity.keepScreenOnFlag);
				GL2JNILib.onResume();
				paused = false;
			}
			
			// Starts a fresh reward-tracking thread on every resume.
			GL2JNIActivity.TrackingRewardIGB();
		}		
	}
	
	/**
	 * Runs its body once per activity instance: pointerChecked is set even when the lookup throws,
	 * so a failure is not retried.
	 */
	public void onUserInteraction() {
		if (false == pointerChecked) {
			try {
				final View viewDecor = getWindow().getDecorView().getRootView();
	
				if(viewDecor!=null)
				{
					final ViewParent vp = viewDecor.getParent();
					if(vp!=null)
					{
						final int requestPointerCapture = 0;
						GL2JNILib.processTouchpadAsPointer(requestPointerCapture, vp, true);
					}
				}
			} catch (Exception e) {}
			
			pointerChecked = true;
		}
	}
	
	private void enableTouchpadPointer(boolean enable)
	{
		try {
			final View viewDecor = getWindow().getDecorView().getRootView();
			if(viewDecor!=null)
			{
				final ViewParent vp = viewDecor.getParent();
				if(vp!=null)
				{
					final int requestPointerCapture = 0;
					GL2JNILib.processTouchpadAsPointer(requestPointerCapture, vp, true);
				}
			}
		} catch (Exception e) {}
	}
	
	private void makeImmersive()
	{
		LowProfileListener.makeActivityImmersive(this);
	}
	
	/**
	 * Each step runs only while the engine is uninitialised. `instance` must be set before the
	 * wake lock line, which reads it, and the library named by libraryName is loaded before
	 * GL2JNILib.init runs.
	 */
	private void initEngine()
	{
		if (initialized == false)
		{
			if (instance == null)
				instance = this;
	
			loadNativeLibrary(libraryName);
			
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			rotation = wm.getDefaultDisplay().getRotation();
			
			// Below GINGERBREAD no tracker is created, so the orientationListener null checks in
			// onPause and onResume skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				orientationListener = new OrientationTracker(this, this);
			
			// A full wake lock is created but not acquired; keepScreenOn decides when it is held.
			wakeLock = ((PowerManager)instance.getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "GL2JNIActivity");
			
			GL2JNILib.init();
			initialized = true;
		}
	}
	
	public boolean isResumable()
	{
		return true;
	}
	
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {}
	
	/**
	 * One Toast shared by every ShowWarningTask, so a new warning replaces the text of the one
	 * already shown.
	 */
	static Toast toast;
	
	/**
	 * Maps a reason code to a string resource; codes with no branch, such as 10, 11 or a negative
	 * value, fall back to the same confirmquit text as 0. The toast is shown through
	 * runOnUiThread, and `instance` must be non-null.
	 */
	public static void NoBackWarning(int warningReason)
	{
		String str = "";
		if (warningReason == 0)
			str = instance.getString(R.string.confirmquit);
		else if (warningReason == 1)
			str = instance.getString(R.string.costmessage);
		else if (warningReason == 4)
			str = instance.getString(R.string.gmslthmessage);
		else if (warningReason == 3)
			str = instance.getString(R.string.localjumpgmessage);
		else if (warningReason == 7)
			str = instance.getString(R.string.gbidqmessage);
		else if (warningReason == 2)
			str = instance.getString(R.string.pmesage);
		else if (warningReason == 5)
			str = instance.getString(R.string.gmescmessage);
		else if (warningReason == 8)
			str = instance.getString(R.string.gmmmmessage);
		else if (warningReason == 6)
			str = instance.getString(R.string.szhowmessage);
		else if (warningReason == 9)
			str = instance.getString(R.string.gmwdymessage);
		else if (warningReason == 12)
			str = instance.getString(R.string.vlineTRpmessage);
		else if (warningReason == 13)
			str = instance.getString(R.string.rmmessage);
		else if (warningReason == 14)
			str = instance.getString(R.string.confirmquitII);
		else
			str = instance.getString(R.string.confirmquit);
		
		instance.runOnUiThread(new ShowWarningTask(str));
	}
	
	public void finish() {
		super.finish();
	}
	
	public byte[] getKeyboardText()
	{
		return null;
	}
	
	/**
	 * LowProfileListener sees every key first. The excluded keys return false so the system still
	 * handles them, and every other key is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LowProfileListener.onKeyDown(this, keyCode);
		
		// Volume, zoom and camera keys return false so the system still handles
		// them; every other key is consumed here.
		if (keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
				keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
				keyCode != KeyEvent.KEYCODE_ZOOM_IN&&
				keyCode != KeyEvent.KEYCODE_ZOOM_OUT&&
				keyCode != KeyEvent.KEYCODE_CAMERA){
			
			// Auto-repeat downs are consumed but not forwarded, so native code gets one OnKeyDown
			// per press.
			if(event.getRepeatCount()==0)
				GL2JNILib.OnKeyDown(keyCode);
			return true;
		}
		return false;  
}
	
	/**
	 * Uses the same exclusion list as onKeyDown, so each key the native side saw go down is also
	 * reported when it goes up.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
				keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
				keyCode != KeyEvent.KEYCODE_ZOOM_IN&&
				keyCode != KeyEvent.KEYCODE_ZOOM_OUT&&
				keyCode != KeyEvent.KEYCODE_CAMERA){
			
			GL2JNILib.OnKeyUp(keyCode);
			return true;
		}
		return false;
	}
	
	/**
	 * Looks up an installer class by name and reads its static sbStarted field; if the field
	 * cannot be read, it counts as not started. Returns true only when the installer activity was
	 * launched, and false when the class is missing, already started or fails to launch.
	 */
	boolean launchInstaller()
	{
		try{
			String className="GameInstaller";
			String gameInst = this.getPackageName() + ".installer."  + className;
			Class <?> inst = Class.forName(gameInst);
			boolean started= false;
			try {
				started = inst.getField("sbStarted").getBoolean(null);
			} catch (Exception e) {}
			if(!started)
			{
				Intent myIntent  = new Intent();
				myIntent.setClassName(this.getPackageName(), gameInst);
				startActivityForResult(myIntent, 0);
				return true;
			}
		}
		catch (ClassNotFoundException e) {
		} catch (Throwable ex) { ex.printStackTrace(); }
		return false;
	}
	
	/**
	 * Width in pixels of the default display; getWindowHeight reads the same display's height.
	 */
	public final int getWindowWidth() {
		return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	
	public final int getWindowHeight() {
		return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}
	
	public float getKeyboardHeight(){ return 0;}
	
	static public void ActivityImmersive()
	{
		LowProfileListener.makeActivityImmersive(instance);
	}

	int rotation;	
	/**
	 * Sensor portrait lets the screen follow the device between portrait and upside-down portrait;
	 * otherwise the screen is fixed to portrait.
	 */
	private void applyOrientation(final boolean useSensor)
	{
		if (useSensor)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Requests sensor portrait only on GINGERBREAD or later and only once the running activity is
	 * initialised; otherwise the call does nothing.
	 */
	public static void SetOrientation(int orientation)
    {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    	if (instance != null && instance.initialized)
	    	{
	    		instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	    	}
		}
    }
	
	public static float ProcessAxis(MotionRange ax, float value)
	{
    	float abs = Math.abs(value);
    	// A missing axis and readings within the flat zone count as 0. Outside it, negative values
    	// are divided by getMin, which is itself negative, so the sign is kept. With flat 0.1,
    	// min -1 and max 1: 0.05 gives 0, -0.5 gives -0.5, and 0.5 gives 0.5.
    	return (ax != null && abs > ax.getFlat())?( (value<0)?abs / ax.getMin():abs / ax.getMax()):0;
	}
	
	/**
	 * Handles only joystick-class ACTION_MOVE events. Batched historical samples are forwarded
	 * oldest first, then the current sample; stick 0 carries X/Y and stick 1 carries Z/RZ. Each
	 * value goes through ProcessAxis, and super is always called, so the event is not consumed
	 * here.
	 */
	@Override
	public boolean dispatchGenericMotionEvent (final MotionEvent event)
	{
		if((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// The default input method id is read on each event and passed to native code along
			// with the device name.
			final String inputMethod = Settings.Secure.getString(getContentResolver(),
			        Settings.Secure.DEFAULT_INPUT_METHOD);
			currentDevice = event.getDevice();
		
			// An event with no device is passed to super without forwarding anything.
			if(currentDevice == null)
				return super.dispatchGenericMotionEvent(event);
			// Device bookkeeping runs before forwarding, so RemoveDevice for a disconnected pad
			// reaches native code before this event's axis values.
			updateInputDevices(event);
			// Multiple motion events
			final String deviceName = currentDevice.getName();
			
			final MotionRange xAxis = currentDevice.getMotionRange(MotionEvent.AXIS_X, event.getSource());
			final MotionRange yAxis = currentDevice.getMotionRange(MotionEvent.AXIS_Y, event.getSource());
			final MotionRange zAxis = currentDevice.getMotionRange(MotionEvent.AXIS_Z, event.getSource());
			final MotionRange rzAxis = currentDevice.getMotionRange(MotionEvent.AXIS_RZ, event.getSource());
			final int historySize = event.getHistorySize();
			for(int i=0; i<historySize; i++)
			{
				final float x = event.getHistoricalAxisValue(MotionEvent.AXIS_X,i);
				final float y = event.getHistoricalAxisValue(MotionEvent.AXIS_Y,i);
				final float z = event.getHistoricalAxisValue(MotionEvent.AXIS_Z,i);
				final float rz = event.getHistoricalAxisValue(MotionEvent.AXIS_RZ,i);
				GL2JNILib.AnalogicStickEvent(deviceName, inputMethod, 0, ProcessAxis(xAxis, x), ProcessAxis(yAxis, y));
				GL2JNILib.AnalogicStickEvent(deviceName, inputMethod, 1, ProcessAxis(zAxis, z), ProcessAxis(rzAxis, rz));
			}
			// Final position 
			final float x = event.getAxisValue(MotionEvent.AXIS_X);
			final float y = event.getAxisValue(MotionEvent.AXIS_Y);
			GL2JNILib.AnalogicStickEvent(deviceName, inputMethod, 0, ProcessAxis(xAxis, x), ProcessAxis(yAxis, y));
			
			final float z = event.getAxisValue(MotionEvent.AXIS_Z);
			final float rz = event.getAxisValue(MotionEvent.AXIS_RZ);
			GL2JNILib.AnalogicStickEvent(deviceName, inputMethod, 1, ProcessAxis(zAxis, z), ProcessAxis(rzAxis, rz));
		}
		return super.dispatchGenericMotionEvent(event);
	}
	
	/**
	 * Every non-repeat key event, down or up, is sent to GamepadKeyEvent, including volume and
	 * camera keys. Up events are sent with false, and a source-less event uses the name "no
	 * device". Super then dispatches to onKeyDown or onKeyUp, so non-excluded keys also reach
	 * native OnKeyDown/OnKeyUp.
	 */
	@Override
	public boolean dispatchKeyEvent (final KeyEvent event)
	{
		// Key repeats are passed on without reaching GamepadKeyEvent; onKeyDown skips them too, so
		// native code sees one down per press.
		if(event.getRepeatCount()!=0)
			return super.dispatchKeyEvent(event);
		
        final String inputMethod = Settings.Secure.getString(getContentResolver(),
        Settings.Secure.DEFAULT_INPUT_METHOD);
		
		String deviceName = "no device";
		currentDevice = event.getDevice();
		if(currentDevice!=null)
			deviceName = currentDevice.getName();
		
		final int key = event.getKeyCode();
		boolean isGamepadButton = false;
		// KeyEvent.isGamepadButton needs HONEYCOMB_MR1; on older versions it stays false and key
		// events never update the device list.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			isGamepadButton = KeyEvent.isGamepadButton(key);
		if(isGamepadButton && currentDevice!=null)
			updateInputDevices(event);
		GL2JNILib.GamepadKeyEvent(deviceName, inputMethod, key, event.getAction()==KeyEvent.ACTION_DOWN);
		
        return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Devices are compared by object identity. The event's device is added if it is not already in
	 * the list, then any listed device that no currently connected id resolves to is reported to
	 * native code by name and removed.
	 */
	private void updateInputDevices(final InputEvent event)
	{
		currentDevice = event.getDevice();
		final int[] deviceIds = InputDevice.getDeviceIds();
		boolean deviceAdded = false;
		// Register the event's device if it is not known yet
		for(InputDevice device : devices)
		{
			// `|=` keeps the flag true once a match is found while the loop finishes the list.
			deviceAdded |= (currentDevice == device);
		}
		if(!deviceAdded)
			devices.add(currentDevice);
		// Find disconnected devices
		boolean deviceFound = false;
		// Iterates over a copy so that removing from `devices` inside the loop cannot throw
		// ConcurrentModificationException.
		for(InputDevice device : new Vector<InputDevice>(devices))
		{
			deviceFound = false;
			for(int id : deviceIds)
			{
				InputDevice input = InputDevice.getDevice(id);
				deviceFound |= (input != null) && (input == device);
			}
			if(!deviceFound) // Remove device
			{
				GL2JNILib.RemoveDevice(device.getName());
				devices.remove(device);
			}
		}
	}
    
    /**
     * Uses the context stored by SUtils.setContext in onCreate rather than `instance`.
     */
    public static boolean DetectChinaMobile()
    {
    	return isUserFromChina(SUtils.getContext());
    }
	
    /**
     * Reads a hidden system property through reflection and returns its first three characters, so
     * "12345" gives "123". A missing method, a null value or a value shorter than three characters
     * throws, and the result stays "unknown".
     */
    public static String getCDMACountry()
    {
        String result = "unknown";
		try
        {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                String cdmaNumericData = (String) get.invoke(c, "ro.cdma.home.operator.numeric");

                result = cdmaNumericData.substring(0,3);
        }
		catch (Exception e){
		}
        return result;
    }
	
    /**
     * Tries the SIM country first and accepts it only when it is exactly two letters. A CDMA phone
     * falls back to getCDMACountry, and any other phone to the network country. Locale.US keeps
     * lower-casing independent of the device locale, and any exception leaves "unknown".
     */
    public static String getTeleCountry(final Context context)
    {
        String result = "unknown";
		try
        {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = manager.getSimCountryIso();
              
            if (simOperator != null && simOperator.length() == 2) 
            {
                result = simOperator.toLowerCase(Locale.US);
            }
			else if(manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				result = getCDMACountry();
			}
            else
            {
                String networkOperator = manager.getNetworkCountryIso();
                if (networkOperator != null && networkOperator.length() == 2) 
                {
                    result = networkOperator.toLowerCase(Locale.US);
                }
            }
			
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @param context
     * @param enabledOnly only query the providers that are enabled
     * @return the last known location of the last listed provider that has one, or null
     */
    private static Location getLastKnownLocation(Context context, boolean enabledOnly) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = lm.getProviders(enabledOnly);
            Location l = null;
            for (String provider : providers) {
                    Location fix = lm.getLastKnownLocation(provider);
                    if (fix != null)
                            l = fix;
            }
            return l;
    }
 
    /**
     * @param context
     * @return lower-case country code of the last known location, or
     *         "unknown" if there is none.
     */
    public static String getLocationCountry(Context context) {
            String countryCode = "unknown";
           
            Geocoder coder = new Geocoder(context, Locale.getDefault());
            List<Address> l_addr;
            try {
                    Location loc = getLastKnownLocation(context, false);
                    if (loc == null) {
                            return "unknown";
                    }
 
                    double latDegree = loc.getLatitude();
                    double lonDegree = loc.getLongitude();
                   
                    // Asks the Geocoder for at most one address; an IOException from the lookup is
                    // printed and the country stays "unknown".
                    l_addr = coder.getFromLocation(latDegree, lonDegree, 1);
                    if (l_addr != null && !l_addr.isEmpty()) {
                            Address addr = l_addr.get(0);
                   
                            if (addr.getCountryCode() != null)
                                    countryCode = addr.getCountryCode();
                    }
            } catch (IOException e) {
                    e.printStackTrace();
            }
 
            // Lower-cased with the default locale, unlike getTeleCountry's Locale.US.
            return countryCode.toLowerCase();
    }
    
    /**
     * Both lookups always run, so the location query happens even when the SIM alone already says
     * "cn"; either source reporting "cn" gives true.
     */
    public static boolean isUserFromChina(final Context context) {
        boolean flag = false;
        
        String teleCountry = getTeleCountry(context).toLowerCase();
        String locationCountry = getLocationCountry(context).toLowerCase();
        
        if (teleCountry.equals("cn") || locationCountry.equals("cn"))
        {
        	flag = true;
        }
        return flag;
    }

	/**
	 * This and the other `s`-prefixed wrappers below dereference `instance` directly, so calling
	 * one before initEngine or after a finishing pause throws NullPointerException.
	 */
	public static boolean sLaunchVideoPlayer(String str)
    {
    	return instance.launchVideoPlayer(str);
    }
    public static void sSetOrientationState(boolean state){
    	instance.applyOrientation(state);
    }
    public static void sIGPLaunch(int game_id,String str)
    {
    	instance.launchIgpActivity(game_id,str);
    }
    public static int sIsKeyboardVisible()
    {
    	return instance.getKeyboardVisible();
    }
    public static byte[] sGetKeyboardText()
    {
    	return instance.getKeyboardText();
    }
    /**
     * Routes to onIgpEvent with keyboard_id as the event type and params as the string.
     */
    public static void sShowKeyboard(int keyboard_id,String params,int max_length)
    {
    	instance.onIgpEvent(keyboard_id, params);
    }
    
    /**
     * Stores the int as a decimal string, so sActivityGetSharedValue reads 7 back as 7 through
     * getSharedValue.
     */
    public static void sActivitySetSharedValue(String key, int value)
    {
    	setSharedValue(key, Integer.toString(value));
    }
    
    public static int sActivityGetSharedValue(String key)
    {
    	return getSharedValue(key);
    }
    
    public static void sShowBanner(int iAdType)
    {
    }
    
    public static void sHideBanner()
    {
    }
    
    /**
     * Returns true only when the lock state actually changed: keep=true while already held returns
     * false, and so does any call before initEngine creates the lock.
     */
    public static boolean keepScreenOn(boolean keep)
    {
    	boolean result = false;
    	if(wakeLock!=null)
    	{
    		if(keep && !wakeLock.isHeld())
    		{
    			result = true;
    			wakeLock.acquire();
    		}
    		else if(!keep && wakeLock.isHeld())
    		{
    			result = true;
    			wakeLock.release();
    		}
    	}
    	return result;
    }
    
    /**
     * The flag is stored before applying so onResume can restore this choice after a pause.
     */
    public static void sKeepScreenOn(boolean keep)
    {
    	keepScreenOnFlag = keep;
    	instance.keepScreenOn(keep);
    }
    
    /**
     * The video path is built under SUtils.getSDFolder and the player is started with request code
     * 200. It returns false only if starting throws, and launchedFromGame is set even then.
     */
    private boolean launchVideoPlayer(String str){
    	boolean isPlayingMovie;
    	try
    	{
    		MyVideoView.launchedFromGame = true;
    		Intent myIntent  = new Intent();
    		myIntent.setClassName(this.getPackageName(), this.getPackageName() + ".MyVideoView");
        	myIntent.putExtra("video_name", SUtils.getSDFolder()+"/"+str);
        	startActivityForResult(myIntent, 200);
        	isPlayingMovie = true;
    	}
    	catch(Exception ex)
    	{
    		isPlayingMovie = false;    		
    	}
    	return isPlayingMovie;
    }
    
    static final ReentrantLock lock = new ReentrantLock();
    
    /**
     * Clearing `initialized` first makes the following onPause skip native onPause and the
     * wake-lock release, and lets initEngine run again on a later resume.
     */
    public static void sExitGame()
    {
    	instance.initialized = false;
    	instance.postUiTask();
    }
    
    /**
     * A negative type is clamped to 0 before caching and starting the splash screen.
     */
    public static void sWelcomeScreenLaunch(int type)
    {
    	type = (type<0)?0:type;
    	SplashScreenActivity.cacheAndStart(type);

    }
    private static void WelcomeScreenLaunch(int type)
    {
    	type = (type<0)?0:type;
    	SplashScreenActivity.cacheAndStart(type);
    }
    public static void sSetIsPauWS(boolean flag)
    {    	
    	SplashScreenActivity.setIsPAU(flag);
    }
    
    /**
     * These setters only store ids in InGameBrowser's static fields for its own later use.
     */
    public static void sInGameBrowserSetAnonID(String id)
    {
    	InGameBrowser.anonId = id;
    }
    public static void sInGameBrowserSetFBID(String id)
    {
    	InGameBrowser.fbId = id;
    }
    public static void sInGameBrowserSetGoolgeID(String id)
    {
    	InGameBrowser.googleId = id;
    }
    private static void InGameBrowserSetAnonID(String id)
    {
    	InGameBrowser.anonId = id;
    }
    private static void InGameBrowserSetFBID(String id)
    {
    	InGameBrowser.fbId = id;
    }
    private static void InGameBrowserSetGoolgeID(String id)
    {
    	InGameBrowser.googleId = id;
    }
    /**
     * cpid is stored before showing, so the browser reads the new value.
     */
    public static void sShowCustomerCare(int cpid)
    {   

    	InGameBrowser.cpid = cpid;
    	InGameBrowser.showCustomerCare();
    }
    private static void ShowCustomerCare(int cpid)
    {
    	InGameBrowser.cpid = cpid;
    	InGameBrowser.showCustomerCare();
    }

    /**
     * Placeholder words are replaced one after another with String.replaceAll, so a value inserted
     * earlier that contains a later placeholder word is replaced again. All spaces are removed
     * last, so a manufacturer "Acme" and model "Phone X" end up as "Acme_PhoneX". A null url
     * throws NullPointerException.
     */
    public static void sShowInGameBrowserWithUrl(String url,int cpid)
    {

    	String finalUrl = url;

    	finalUrl = finalUrl.replaceAll("FROM", "CPHM");
    	finalUrl = finalUrl.replaceAll("OPERATOR", "ANMP");
    	finalUrl = finalUrl.replaceAll("COUNTRY",  Locale.getDefault().getCountry());
    	finalUrl = finalUrl.replaceAll("UDID",     Device.getSerial());
    	finalUrl = finalUrl.replaceAll("ANDROID_ID",     Device.getAndroidId());
    	finalUrl = finalUrl.replaceAll("HDIDFV",     Device.getHDIDFV());
    	finalUrl = finalUrl.replaceAll("VERSION", "1.0.3a");
    	finalUrl = finalUrl.replaceAll("DEVICE", Build.MANUFACTURER + "_" + Build.MODEL);
    	finalUrl = finalUrl.replaceAll("FIRMWARE", Build.VERSION.RELEASE);
    	finalUrl = finalUrl.replaceAll(" ", "");
    	
    	InGameBrowser.cpid = cpid;
    	InGameBrowser.showInGameBrowserWithUrl(finalUrl);    
    }
    
    private static void ShowInGameBrowserWithUrl(String url,int cpid)
    {
    	String finalUrl = url;

    	finalUrl = finalUrl.replaceAll("FROM", "CPHM");
    	finalUrl = finalUrl.replaceAll("OPERATOR", "ANMP");
    	finalUrl = finalUrl.replaceAll("COUNTRY",  Locale.getDefault().getCountry());
    	finalUrl = finalUrl.replaceAll("UDID",     Device.getSerial());
    	finalUrl = finalUrl.replaceAll("ANDROID_ID",     Device.getAndroidId());
    	finalUrl = finalUrl.replaceAll("HDIDFV",     Device.getHDIDFV());
    	finalUrl = finalUrl.replaceAll("VERSION", "1.0.3a");
    	finalUrl = finalUrl.replaceAll("DEVICE", Build.MANUFACTURER + "_" + Build.MODEL);
    	finalUrl = finalUrl.replaceAll("FIRMWARE", Build.VERSION.RELEASE);
    	finalUrl = finalUrl.replaceAll(" ", "");
    	
    	InGameBrowser.cpid = cpid;
    	InGameBrowser.showInGameBrowserWithUrl(finalUrl);
    }
    
    /**
     * Each call starts a new thread; nothing here joins or cancels it.
     */
    public static void TrackingRewardIGB()
    {
		new Thread(new RewardTrackingTask()).start();
    }
    
    private static void SetIsPauWS(boolean flag)
    {    	
    	SplashScreenActivity.setIsPAU(flag);
    }
    public static String GetLeaderboardId()
    {
    	return instance.getString(R.string.gpgsleaderboard_id);
    }
    /**
     * commit writes synchronously to the private "my_mission" preferences; Getnumbermissionplayed
     * returns 0 until a value is stored.
     */
    public static void Setnumbermissionplayed(int indexmission) {
		SharedPreferences settings = instance.getSharedPreferences("my_mission",  MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("mission",indexmission);
		editor.commit();
	}

	public static int Getnumbermissionplayed() {
		SharedPreferences settings = instance.getSharedPreferences("my_mission", MODE_PRIVATE);
		return settings.getInt("mission" ,0);
	}
}

/**
 * Runs on the UI thread through runOnUiThread. The first warning creates the shared toast, later
 * ones reuse it with new text so messages do not queue up, and any exception is printed rather
 * than thrown.
 */
class ShowWarningTask implements java.lang.Runnable {
	private String warningText;
	ShowWarningTask(final String warningText){
		this.warningText = warningText;
	}
	
	public void run()
	{		
		try{
			if(GL2JNIActivity.toast == null){
				GL2JNIActivity.toast = Toast.makeText(GL2JNIActivity.instance, warningText, Toast.LENGTH_SHORT);
				GL2JNIActivity.toast.show();
			} else{
				GL2JNIActivity.toast.setText(warningText);
				GL2JNIActivity.toast.show();
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
}
