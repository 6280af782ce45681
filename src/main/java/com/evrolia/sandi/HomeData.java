package com.evrolia.sandi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

/**
 * State shared by the screens: the device details sent to the server, today's date, the update
 * settings from CheckUpDates, and the names behind the numeric codes in an order's details.
 */
public class HomeData
{
	public static String current_date;
	public static String sDeviceId;
	public static String sAppVersion;

	public static String smAppSettingVersion;
	public static String smUpgrade_header;
	public static String smUpgrade_Content;
	public static boolean smUpgrade_displayflag;
	public static int smUpgrade_count;

	// C_SANDPURPOSE and VEHICLE_TYPE are positions in these lists.
	public static List<String> mSandPurposeList = Arrays.asList("Own House Construction", "Government Works", "Commercial Construction", "Other Works");
	public static List<String> mVehicleTypeList = Arrays.asList("Tractor", "Lorry (6 Wheels)", "Lorry (10 Wheels)", "Tipper");

	public static void readDeviceDetails(Context context)
	{
		sDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try
		{
			sAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
