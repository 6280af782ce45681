package com.evrolia.sandi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.evrolia.server.ParseThread;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import sandservice.SandService;

/**
 * Starts the stand-in service for each test and points the app at it through sandv.url.
 */
public abstract class WithService
{
	SandService service;

	@Before
	public void startService() throws IOException
	{
		serve(SandService.appVersion());
	}

	void serve(String latestVersion) throws IOException
	{
		if (service != null)
			service.stop();
		service = new SandService(0, latestVersion);
		System.setProperty("sandv.url", service.url());
	}

	@After
	public void stopService()
	{
		service.stop();
		System.clearProperty("sandv.url");
	}

	// Starts the app and lets its calls finish
	static SplashScreen launch() throws InterruptedException
	{
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		finishCalls();
		return splash;
	}

	// The class name of the screen that the activity started last
	static String nextScreen(Activity activity)
	{
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	// Leaves the app with no active network
	static void dropNetwork()
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	// Picks the search type on the home screen, types the number and presses the search button
	static void search(HomeActivity home, int radioId, String number) throws InterruptedException
	{
		home.findViewById(radioId).performClick();
		((EditText) home.findViewById(R.id.search_no_search_text)).setText(number);
		home.findViewById(R.id.search_no_search_btn).performClick();
		finishCalls();
	}

	// Waits for the calls running on ParseThreads, and lets the main looper handle what they send
	static void finishCalls() throws InterruptedException
	{
		boolean running;
		do
		{
			shadowOf(Looper.getMainLooper()).idle();
			running = false;
			for (Thread thread : Thread.getAllStackTraces().keySet())
			{
				if (thread instanceof ParseThread)
				{
					thread.join();
					running = true;
				}
			}
		}
		while (running || !shadowOf(Looper.getMainLooper()).isIdle());
	}
}
