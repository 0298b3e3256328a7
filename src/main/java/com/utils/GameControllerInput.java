/*
 * Turns Android key and joystick events into game-level button codes for two known controllers, an
 * Xperia keypad and a PS3 controller, identified by substrings of the device name. A shared
 * instance holds a per-controller table that maps Android key codes to GAMEPAD_BUTTON_* values.
 * For Xperia the OK and back entries are swapped when the device reports swapped keys. getKeyCode
 * wraps the event's device, filters system keys, identifies the controller and looks up the table.
 * Joystick motion is split into historical and current samples, whose X and Y values are passed to
 * InputDeviceState.
 */
package com.utils;

import android.app.Activity;
import android.util.Log;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameControllerInput {
	
	/**
	 * Both names are lowercased and matched as substrings of a lowercased device name.
	 */
	public static final String KEYPAD_XPERIA = "keypad-zeus";
	public static final String KEYPAD_PS3_CONTROLLER = "PLAYSTATION(R)3";
	/**
	 * Game-level codes returned by getKeyCode for mapped keys; an unmapped key on a known
	 * controller yields -1.
	 */
	public static final int GAMEPAD_BUTTON_1 = 1000;
	public static final int GAMEPAD_BUTTON_2 = 1001;
	public static final int GAMEPAD_BUTTON_BACK = 1002;
	public static final int GAMEPAD_BUTTON_OK = 1003;
	/**
	 * A system key with this scan code is kept out of gamepad mapping while the Xperia keypad is
	 * open.
	 */
	public static final int MENU_BACK_SCAN_CODE = 158;
	
	public static final int CONTROLLER_ID_UNKNOWN = 0;
	public static final int CONTROLLER_ID_XPERIA = 1;
	public static final int CONTROLLER_ID_PS3 = 2;
	
	public static final int DEFAULT_CONTROL_SET = 0;
	
	public Activity activity = null;
	private static GameControllerInput _instance = null;
	private HashMap<String, GameControllerInput.KeyMapInfo[]> keyCodesMap = new HashMap<String, GameControllerInput.KeyMapInfo[]>();
	/**
	 * Replaced on every getKeyCode call with a fresh state for that event's device, or null.
	 */
	private InputDeviceState actDeviceState = null;
	
	/**
	 * The key table is built once, on the first call, so the Xperia swap setting is read only at
	 * that moment.
	 */
	public static GameControllerInput getInstance()
	{
		if (_instance == null)
		{
			_instance = new GameControllerInput();
			_instance.initKeyCodeMap();
		}
		return _instance;
	}
	
	public void init(Activity activity)
	{
		Log.i("game", "GameControllerInput is inited");
		this.activity = activity;
	}
	
	/**
	 * When swapping is active, okBtn and backBtn trade values. For example, KEYCODE_DPAD_CENTER
	 * then maps to 1002 (BACK) and KEYCODE_BACK maps to 1003 (OK).
	 */
	public void initKeyCodeMap()
	{
		boolean xOkeys = Cocos2dxActivity.xperiaIsXOkeysSwapped();
		int okBtn = GAMEPAD_BUTTON_OK;
		int backBtn = GAMEPAD_BUTTON_BACK;
		if (xOkeys)
		{
			int tmp = okBtn;
			okBtn = backBtn;
			backBtn = tmp;			
		}
		keyCodesMap.put(KEYPAD_XPERIA, new KeyMapInfo[]{
				new KeyMapInfo(KeyEvent.KEYCODE_BUTTON_X, GAMEPAD_BUTTON_1),
				new KeyMapInfo(KeyEvent.KEYCODE_BUTTON_Y, GAMEPAD_BUTTON_2),
				new KeyMapInfo(KeyEvent.KEYCODE_DPAD_CENTER, okBtn),
				new KeyMapInfo(KeyEvent.KEYCODE_BACK, backBtn),
		});

		keyCodesMap.put(KEYPAD_PS3_CONTROLLER, new KeyMapInfo[]{
				new KeyMapInfo(KeyEvent.KEYCODE_BUTTON_A, GAMEPAD_BUTTON_1),
				new KeyMapInfo(KeyEvent.KEYCODE_BUTTON_B, GAMEPAD_BUTTON_2),
				new KeyMapInfo(KeyEvent.KEYCODE_BUTTON_X, GAMEPAD_BUTTON_OK),
				new KeyMapInfo(KeyEvent.KEYCODE_BUTTON_Y, GAMEPAD_BUTTON_BACK),
		});
	}
	
	public boolean isInited()
	{
		return activity != null;
	}
	
	/**
	 * An open Xperia keypad wins outright. Otherwise the input devices are scanned in id order,
	 * and the first whose name gives a positive type is returned; if none does, the result is
	 * CONTROLLER_ID_UNKNOWN.
	 */
	public static int getControllerID()
	{
		int cid = CONTROLLER_ID_UNKNOWN;
		if (Cocos2dxActivity.xperiaIsKeypadOpen())
			cid = CONTROLLER_ID_XPERIA;
		else
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
		{
			int[] ids = android.view.InputDevice.getDeviceIds();
			int i = 0;
			while ((ids != null) && (i < ids.length))
			{
				InputDevice device = InputDevice.getDevice(ids[i]);
				if (device != null)
				{
					cid = GameControllerInput.getInstance().getControllerType(device.getName());
					if (cid > 0)
						break;
				}
				++i;
			}			
		}
		return cid;
	}
	
	public static int getActiveControllerSet()
	{
		return getControllerSet(getControllerID());
	}
	
	/**
	 * Every branch leaves resC unchanged, so DEFAULT_CONTROL_SET is returned for any id.
	 */
	public static int getControllerSet(int id)
	{
		int resC = DEFAULT_CONTROL_SET;
		switch (id)
		{
		case CONTROLLER_ID_PS3:
			break;
		case CONTROLLER_ID_XPERIA:
			break;
		}
		return resC;
	}
	
	/**
	 * A name containing the Xperia substring never falls through to the PS3 test. With the keypad
	 * closed it yields CONTROLLER_ID_UNKNOWN.
	 */
	public int getControllerType(String id)
	{
		id = id.toLowerCase();
		if (id.contains(KEYPAD_XPERIA.toLowerCase()))
		{
			if (Cocos2dxActivity.xperiaIsKeypadOpen())
				return CONTROLLER_ID_XPERIA;
		}
		else
		if (id.contains(KEYPAD_PS3_CONTROLLER.toLowerCase()))
			return CONTROLLER_ID_PS3;
		return CONTROLLER_ID_UNKNOWN;
	}
	
	/**
	 * System keys are refused while the keypad is closed. While it is open, they are refused only
	 * when the scan code is MENU_BACK_SCAN_CODE.
	 */
	private boolean canMappingToGamePad(KeyEvent event)
	{		
		final boolean isOpen = Cocos2dxActivity.xperiaIsKeypadOpen();
		if (event.isSystem() && !isOpen)
			return false;
		if ((event.isSystem() && isOpen) && (event.getScanCode() == MENU_BACK_SCAN_CODE))
			return false;
		return true;
	}
		
	/**
	 * Returns -1 when the event has no device, a system key is refused, or the action is neither
	 * down nor up. For example, KEYCODE_BUTTON_X on a PS3 controller returns 1003; a key absent
	 * from that table returns -1. On an unknown device the raw Android key code comes back.
	 */
	public int getKeyCode(KeyEvent event)
	{
		int keyCode = -1;
		actDeviceState = getInputDeviceState(event);
		if (actDeviceState == null)
			return keyCode;		
		if (!canMappingToGamePad(event))
			return keyCode;
		switch (event.getAction())
		{
		case KeyEvent.ACTION_DOWN:
		case KeyEvent.ACTION_UP:
			String deviceName = actDeviceState.getDeviceName();
			keyCode = event.getKeyCode();
			final int cType = getControllerType(deviceName);
			actDeviceState.setControllerID(cType);
			switch (cType)
			{			
				case CONTROLLER_ID_PS3:
					keyCode = findKeyCode(GameControllerInput.KEYPAD_PS3_CONTROLLER, keyCode);
					break;
				case CONTROLLER_ID_XPERIA:
				{
					if (Cocos2dxActivity.xperiaIsKeypadOpen())
						keyCode = findKeyCode(KEYPAD_XPERIA, keyCode);
				}
			}
			break;
		}
		return keyCode;
	}
	
	/**
	 * Linear search of the device's table for the first entry whose key matches; -1 if the device
	 * or the key is not listed.
	 */
	private int findKeyCode(String device, int key)
	{
		if (keyCodesMap.containsKey(device))
		{
			KeyMapInfo[] mapInfo = keyCodesMap.get(device);
			if (mapInfo != null)
			{
				for (int i = 0; i < mapInfo.length; ++i)
					if (mapInfo[i].key == key)
						return mapInfo[i].code;				
			}
		}
		return -1;
	}
	
	/**
	 * The result is true whenever the event has a device, whatever onKeyDown or onKeyUp return.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		InputDeviceState state = getInputDeviceState(event);
		boolean handled = (state != null);
		if (handled)
		{
			switch (event.getAction()) {
	        case KeyEvent.ACTION_DOWN:
	            if (state.onKeyDown(event))
	                {
	                }
	            break;

	        case KeyEvent.ACTION_UP:
	            if (state.onKeyUp(event))
	                {
	                }
	            break;    
	        	}
		}
		return handled;
	}
	
	/**
	 * A new state object is built for each event, so no per-device state carries over between
	 * calls here.
	 */
	private InputDeviceState getInputDeviceState(InputEvent event) {
        InputDeviceState state = null;

        // The source input device is only available from API level 9 on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            InputDevice device = event.getDevice();
            if (device != null) {
                state = new InputDeviceState(device);
            }
        }

        return state;
	}
	
	/**
	 * Pairs an Android key code (key) with the game button code (code) that it becomes.
	 */
	private class KeyMapInfo
	{
		public KeyMapInfo(int k, int c)
		{
			key = k;
			code = c;
		}
		
		public int key;
		public int code;
	}
	
	/**
	 * Always returns true. Only joystick-class ACTION_MOVE events accepted by onJoystickMotion are
	 * processed: first the historical samples, oldest first, then the current sample as position
	 * -1.
	 */
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		int source = event.getSource();

        // Check that the event came from a game controller
        if ((source & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
        	
        	InputDeviceState state = getInputDeviceState(event);
        		
            // Process all historical movement samples in the batch
            if (state != null && state.onJoystickMotion(event)) {
                final int historySize = event.getHistorySize();

                // Process the movements starting from the
                // earliest historical position in the batch
                for (int i = 0; i < historySize; i++) {
                    // Process the event at historical position i
                	processJoystickInput(event.getDevice(), event, i);
                }

                // Process the current movement sample in the batch (position -1)
                 processJoystickInput(event.getDevice(), event, -1);
            }
        }
        return true;
	}
	
	private void processJoystickInput(InputDevice device, MotionEvent event, int historyPos)
	{
		// getMotionRange with an axis and getAxisValue need API level 12, so older devices skip
		// the axis processing.
		if (!(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1))
			return;
		// An axis the device does not report has no range and is skipped.
		InputDevice.MotionRange range = device.getMotionRange(MotionEvent.AXIS_X, event.getSource());
		if (range != null)
		{	
			float xValue = (historyPos < 0) ? event.getAxisValue(MotionEvent.AXIS_X) : event.getHistoricalAxisValue(MotionEvent.AXIS_X, historyPos);
			InputDeviceState.ProcessAxis(range, xValue);			
		}
		range = device.getMotionRange(MotionEvent.AXIS_Y, event.getSource());
		if (range != null)
		{	
			float yValue = (historyPos < 0) ? event.getAxisValue(MotionEvent.AXIS_Y) : event.getHistoricalAxisValue(MotionEvent.AXIS_Y, historyPos);
			InputDeviceState.ProcessAxis(range, yValue);			
		}		
	}
}
