package com.Player.web.websocket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

@SuppressLint("InlinedApi")
public class PermissionUtils
{
	
	public static boolean checkCameraPermission(Context context)
	{
		int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
		// Logs the raw result, which is 0 for PERMISSION_GRANTED and -1 for PERMISSION_DENIED.
		Log.d("permission", "Manifest.permission.CAMERA="+permission);
		if (permission!= PackageManager.PERMISSION_GRANTED)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public static boolean checkRecordePermission(Context context)
	{
		int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
		if (permission != PackageManager.PERMISSION_GRANTED)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public static boolean checkStoragePermission(Activity activity)
	{
		int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public static boolean checkWifiPermission(Context context)
	{
		int permission = ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION);
		if (permission != PackageManager.PERMISSION_GRANTED)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	
	/**
	 * The context must be an Activity, because each verify method casts it for requestPermissions.
	 * Any other Context throws ClassCastException, but only when the permission is not yet
	 * granted.
	 */
	public static void verifyCameraPermissions(Context context, int settedRequestPermissionCode)
	{
		int cameraPermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
		if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			String[] PERMISSION_GROUP_STORAGE = { Manifest.permission.CAMERA };
			ActivityCompat.requestPermissions((Activity) context, PERMISSION_GROUP_STORAGE,
					settedRequestPermissionCode);
		}
	}
	
	public static void verifyRecordePermissions(Context context, int settedRequestPermissionCode)
	{
		int cameraPermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
		if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			String[] PERMISSION_GROUP_STORAGE = { Manifest.permission.RECORD_AUDIO };
			ActivityCompat.requestPermissions((Activity) context, PERMISSION_GROUP_STORAGE,
					settedRequestPermissionCode);
		}
	}
	/**
	 * Only WRITE_EXTERNAL_STORAGE decides whether to ask, but READ and WRITE are requested
	 * together, so a missing write grant asks for both.
	 */
	public static void verifyStoragePermissions(Context context, int settedRequestPermissionCode)
	{
		int storagePermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (storagePermissionCheck!= PackageManager.PERMISSION_GRANTED)
		{
			String[] PERMISSION_GROUP_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE };
			ActivityCompat.requestPermissions((Activity) context, PERMISSION_GROUP_STORAGE,
					settedRequestPermissionCode);
		}
	}
	
	/**
	 * Fine location alone decides whether to ask; when it is missing, fine location, coarse
	 * location and wifi state are requested in one call.
	 */
	public static void verifyWifiPermissions(Context context,int settedRequestPermissionCode)
	{
		int locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		if (locationPermission!= PackageManager.PERMISSION_GRANTED)
		{
			String[] PERMISSION_GROUP_LOCATION = { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE };
			ActivityCompat.requestPermissions((Activity) context, PERMISSION_GROUP_LOCATION,
					settedRequestPermissionCode);
		}
	}
	
	
	
	/**
	 * From KitKat on, location counts as on when LOCATION_MODE is anything other than
	 * LOCATION_MODE_OFF. On older systems it counts as on when the allowed-providers string is
	 * non-empty. If the LOCATION_MODE setting is missing, the result stays false.
	 */
	public static boolean checkGPSIsOpen(Context context)
	{
		boolean isOpen=false;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
		{
			int locationMode=Settings.Secure.LOCATION_MODE_OFF;
			try
			{
				locationMode=Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
				if(locationMode!=Settings.Secure.LOCATION_MODE_OFF){
					isOpen=true;
				} 
			}catch(Settings.SettingNotFoundException ex)
			{
				ex.printStackTrace();
			}
		}else
		{
		    String locationProviders=Settings.Secure.getString(context.getContentResolver(), 
		    				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		    if(!TextUtils.isEmpty(locationProviders)){
		    	isOpen=true;
		    }
		}
		return isOpen;
	}

}
