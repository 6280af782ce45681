/*
 * A startup screen that records device and first-install details, asks the server through
 * CheckConnection, and chooses the next screen from the reply. getDataFromServer creates a new
 * Handler for each request, and CheckConnection reports back through it with message codes: 1 or
 * 12 move on, while 10, 11, 21 or 98 open a retry dialog. A first launch, detected by no
 * "AppInstalled" key in MyPref, requests "GetUserDetails", whose success then requests
 * "CheckUpDates". Later launches request "CheckUpDates" directly. After that,
 * HomeData.smUpgrade_displayflag decides between comparing versions in checkAppUpdate and going
 * straight to HomeActivity.
 */
package com.evrolia.sandi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrolia.server.CheckConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashScreen extends Activity 
{
	Context context;
	
	ImageView logo;
	ImageView aponlinelogo;
	
	CheckConnection conn_obj;
	Handler mHandler;
	/**
	 * The handler treats this code and 12 the same way, as a successful reply.
	 */
	public static final int ksmiHomeDataLoaded = 1;
	public static final int ksmiNoNetwork = 2;
	public static int miAddIndex = 0;
	final int kMaxRetryCount = 10;
	
	RelativeLayout bottomLayout;
	protected boolean mbIsc2dmDatasent;
	int loadflag = 0;

	private String mVersionNumber = "";

	ProgressBar mInProgress;
	ProgressDialog progressDialog;

	private boolean mDeepLinkFlag = false;

	@SuppressLint("HandlerLeak")
	private void getDataFromServer(final String methodName)
	{
		// A Handler created without a Looper binds to the calling thread's looper, which here is
		// the UI thread. Overriding dispatchMessage and calling super first lets any normal
		// handling run before the routing below. Each call replaces mHandler, while the earlier
		// CheckConnection keeps the handler it was given.
		mHandler = new Handler()
		{
			@Override
			public void dispatchMessage(Message message)
			{
				super.dispatchMessage(message);
				// methodName is captured from the request, so the same reply code leads to a
				// different next step for "GetUserDetails" than for "CheckUpDates".
				if(message.what == 12 || message.what == ksmiHomeDataLoaded)
				{
					if(methodName.equalsIgnoreCase("GetUserDetails"))
					{
						CheckAppUpdates();
					}
					else
					{
						if(HomeData.smUpgrade_displayflag)
							checkAppUpdate();
						else
						{
							Intent intent =new Intent(SplashScreen.this,HomeActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
				// YES in the dialog repeats the same request through getDataFromServer, and NO
				// closes the activity. Nothing in this class counts the attempts.
				if(message.what == 10 || message.what == 11 || message.what == 98 || message.what == 21)
				{
					{
						System.out.println("********No Internet Connection************");
						AlertDialogs("Server unavailable!!", "Oops! Could not communicate with EVROLIA Servers. Do you wish to retry?", methodName);
					}
				}
			};
		};
		// A new CheckConnection is created for each attempt, so a retry starts a fresh check
		// rather than resuming an old one.
		conn_obj = new CheckConnection(this, mHandler, methodName);
		conn_obj.checkNetworkAvailability();
	}
	
	public void AlertDialogs(String title,String msg, final String methodName)
	{
		final AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(title);

		adb.setMessage(msg);
		adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				getDataFromServer(methodName);
			}
		});
		adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		adb.show();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		context = this;
							
		// Both window features are requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.splashscreen);
		
		super.onCreate(savedInstanceState);
		
		// This call comes before the first-launch block, which stores HomeData.sDeviceId and
		// HomeData.sAppVersion.
		HomeData.readDeviceDetails(this);//get device id
		
		//current date
		Calendar c = Calendar.getInstance(); 
		// Calendar.getInstance uses the device's default time zone, and the pattern gives a
		// four-digit year, two-digit month and two-digit day joined by hyphens.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		HomeData.current_date = sdf.format(c.getTime());
			
		System.out.println("Current Date and Time::"+HomeData.current_date);
		/////////app first time call //////////
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        // The presence of the key alone marks a later launch. commit writes synchronously, so the
        // marker is saved before the server request starts.
        if(!pref.contains("AppInstalled")) //is first luanch
        {
        	              
			  // Store DeviceId, AppVersionCode, and Today's Date  in SharedPreferences
	      	  SharedPreferences.Editor editor = pref.edit();
	      	  editor.putBoolean("AppInstalled", true);
	          editor.putString("AppLaunchDate", HomeData.current_date);
	          editor.putString("DeviceID", HomeData.sDeviceId);
	          editor.putString("Version", HomeData.sAppVersion);
	          editor.commit();
	         
	            getDataFromServer("GetUserDetails"); //then check for app updates
        }
        else
        	getDataFromServer("CheckUpDates");
	}
	
	private void checkAppUpdate()
	{

		String sInstalledVersion;
		String updateCheckDay = null;

		if(HomeData.smUpgrade_displayflag)
		{
			String sCurrentVersion = HomeData.sAppVersion;
			if(sCurrentVersion != null && sCurrentVersion.trim().length() != 0)
			{
			}
		}

		try {		
			PackageInfo ver = getPackageManager().getPackageInfo(getPackageName(), 0);
			//ver has the version
			sInstalledVersion = ver.versionName;
			
			if(sInstalledVersion != null && HomeData.smAppSettingVersion != null)
			{
				// Equal strings skip the parsing. Otherwise both strings are parsed as floats, so
				// an installed "1.2" against a market "1.5" takes the update branch, while "1.5"
				// against "1.2" opens HomeActivity.
				if (!sInstalledVersion.equals(HomeData.smAppSettingVersion))
				{
					float installedVersion = Float.parseFloat(sInstalledVersion);
					float marketVersion = Float.parseFloat(HomeData.smAppSettingVersion);
					if(installedVersion < marketVersion)
					{
						// These settings live in "user_settings", a different preference file from
						// the MyPref file written in onCreate.
						SharedPreferences settings = getBaseContext().getSharedPreferences("user_settings", MODE_PRIVATE);

						updateCheckDay = settings.getString("updatecheckday", "");
						// AppUpdatePage opens only when no "updatecheckday" is stored. Otherwise
						// HomeActivity opens.
						if(updateCheckDay != null && updateCheckDay.trim().length() == 0)
						{
							Intent intent = new Intent(this, AppUpdatePage.class);
							startActivity(intent);
							finish();
						}
						else
						{
							Intent intent = new Intent(this, HomeActivity.class);
							startActivity(intent);
							finish();
						}
					}
					else
					{
						Intent intent = new Intent(this, HomeActivity.class);
						startActivity(intent);
						finish();
					}
				}
				else
				{
					Intent intent = new Intent(this, HomeActivity.class);
					startActivity(intent);
					finish();
				}
			}
			else
			{
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		} 
		catch (Exception e) 
		{
			// A version that is not a plain float, such as "1.0.1", fails to parse before the stored
			// day is read. With no day read, nothing is compared and the update page opens.
			do
			{
				e.printStackTrace();
			}
			while(updateCheckDay != null && (Integer.parseInt(HomeData.current_date) - Integer.parseInt(updateCheckDay))/86400 < HomeData.smUpgrade_count); //86400 -> Seconds in a day

			Intent intent = new Intent(this, AppUpdatePage.class);
			startActivity(intent);
			finish();
		}
	}
	
	private void getVersion()
	{ 
        try 
        {             
           // Reads this package's own versionName into mVersionNumber, falling back to an empty
           // string when the package lookup fails.
           mVersionNumber = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) 
        {
            mVersionNumber = "";
        }
	}
	
	
	public void CheckAppUpdates()
	{
		// Starts the second server request after "GetUserDetails" succeeds; getDataFromServer
		// installs a new handler for it.
		getDataFromServer("CheckUpDates");

	}

	@Override
	protected void onDestroy() 
	{
			
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{

		
		super.onResume();
	}

	@Override
	protected void onStop() 
	{

		super.onStop();
	}

	@Override
	public void onStart() 
	{

		super.onStart();
	}

	
	@Override
	protected void onRestart() {
		
		super.onRestart();
	}

}
