/*
 * Checks what the splash screen does at start against the service from WithService. A first launch
 * stores the device in MyPref and registers it through GetUserDetails. A later launch only checks
 * for updates. A latest version that differs from the app's opens AppUpdatePage, unless
 * updatecheckday is already stored. A server that can't be reached, or no network, brings a Server
 * unavailable dialog whose buttons retry or close.
 */
package com.evrolia.sandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends WithService
{
	/**
	 * Launches the app, waits for its calls and gives the class of the screen it opened.
	 */
	static String opened() throws InterruptedException
	{
		return nextScreen(launch());
	}

	static SharedPreferences pref(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void firstLaunchRecordsItselfAndGoesHome() throws Exception
	{
		// ANDROID_ID is set so the same id can be followed into the preferences and into the
		// service's devices list.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		assertEquals(HomeActivity.class.getName(), opened());
		SharedPreferences pref = pref("MyPref");
		assertTrue(pref.getBoolean("AppInstalled", false));
		assertEquals(HomeData.current_date, pref.getString("AppLaunchDate", null));
		assertEquals("1.0", pref.getString("Version", null));
		assertEquals("device-1", pref.getString("DeviceID", null));
		// SandService adds each GetUserDetails deviceId to devices, so this shows exactly one
		// registration call with this id.
		assertEquals(Arrays.asList("device-1"), service.devices);
	}

	@Test
	public void laterLaunchOnlyChecksForUpdates() throws Exception
	{
		pref("MyPref").edit().putBoolean("AppInstalled", true).commit();
		assertEquals(HomeActivity.class.getName(), opened());
		// An empty devices list shows that GetUserDetails is not called once AppInstalled is true.
		assertEquals(0, service.devices.size());
	}

	@Test
	public void newerVersionOpensTheUpdatePageOnce() throws Exception
	{
		pref("MyPref").edit().putBoolean("AppInstalled", true).commit();
		// serve restarts the service with latest version 2.0, so CheckUpDates reports display
		// true, since it differs from the 1.0 the app sends.
		serve("2.0");
		assertEquals(AppUpdatePage.class.getName(), opened());
		// Storing updatecheckday, as AppUpdatePage does on opening, must make the next launch go
		// straight home.
		pref("user_settings").edit().putString("updatecheckday", "2026-12-17").commit();
		assertEquals(HomeActivity.class.getName(), opened());
	}

	@Test
	public void versionThatIsNoFloatOpensTheUpdatePage() throws Exception
	{
		pref("MyPref").edit().putBoolean("AppInstalled", true).commit();
		// The service's display flag is true for any version other than the app's; 1.0.1, which is
		// no float, must still lead to the update page.
		serve("1.0.1");
		assertEquals(AppUpdatePage.class.getName(), opened());
	}

	@Test
	public void unavailableServiceOffersRetry() throws Exception
	{
		// Binding port 0 and closing the socket gives a local port that nothing listens on, so the
		// first launch's calls fail to connect.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("sandv.url", "http://127.0.0.1:" + closed.getLocalPort() + "/SandV/SandVerification.asmx");
		closed.close();
		SplashScreen splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server unavailable!!", shadowOf(dialog).getTitle().toString());

		// Only the property is switched back to the live service before retry is pressed, so
		// passing shows the retry reads the address anew.
		System.setProperty("sandv.url", service.url());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishCalls();
		assertEquals(HomeActivity.class.getName(), nextScreen(splash));
	}

	@Test
	public void noNetworkOffersRetryAndNoCloses() throws Exception
	{
		dropNetwork();
		// Without a network the same dialog appears, and its negative button must finish the
		// splash screen.
		SplashScreen splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server unavailable!!", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		finishCalls();
		assertTrue(splash.isFinishing());
	}
}
