/*
 * Drives the home screen against the service that WithService starts for each test. Each search
 * type with a known number must start LoadDetails, and so must a second search made with the Enter
 * key. An unknown number, an empty field or a missing network must raise an alert instead. It also
 * checks the confirmation that back asks for, and the settings item of the options menu.
 */
package com.evrolia.sandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import com.evrolia.server.WebserviceCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends WithService
{
	HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

	/**
	 * Message of the latest alert dialog; the test must have shown one before calling this.
	 */
	static String alert()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void searchByEachTypeOpensTheDetails() throws Exception
	{
		// Radio i pairs with numbers[i]: radio0 takes an order number, radio1 a waybill, radio2 a
		// transaction and radio3 a vehicle number, as the alerts and searches below show.
		int[] radios = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
		String[] numbers = {"ORD1001", "WB7002", "TXN5002", "AP16TX1234"};
		for (int i = 0; i < radios.length; i++)
		{
			search(home, radios[i], numbers[i]);
			assertEquals(LoadDetails.class.getName(), nextScreen(home));
		}
	}

	@Test
	public void enterSearchesEachTime() throws Exception
	{
		EditText field = (EditText) home.findViewById(R.id.search_no_search_text);
		for (String number : new String[] {"ORD1001", "ORD1002"})
		{
			field.setText(number);
			// A full press, down then up, is sent; the second pass shows that the field still
			// searches after the first search has already started LoadDetails.
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			finishCalls();
			assertEquals(LoadDetails.class.getName(), nextScreen(home));
		}
	}

	@Test
	public void unknownNumberAlertsNoData() throws Exception
	{
		// WB0000 is in no order file, so the service answers with its No Data Found error, and the
		// screen must show that as the alert's message and open nothing.
		search(home, R.id.radio1, "WB0000");
		assertEquals("No Data Found", alert());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void emptyFieldAlertFollowsTheSearchType() throws Exception
	{
		// The empty-field message names the picked type: radio3 asks for a vehicle number, radio2
		// for a transaction number.
		search(home, R.id.radio3, "");
		assertEquals("Please Enter Vehicle Number", alert());
		search(home, R.id.radio2, "");
		assertEquals("Please Enter Transaction Number", alert());
	}

	@Test
	public void noNetworkAlertsTheReason() throws Exception
	{
		// With no active network CheckConnection sets WebserviceCall.Error and sends 21 instead of
		// starting a ParseThread, and the alert must show that same text.
		dropNetwork();
		search(home, R.id.radio0, "ORD1001");
		assertEquals(WebserviceCall.Error, alert());
		assertTrue(alert().startsWith("No Internet Connection"));
	}

	@Test
	public void backAsksBeforeExiting() throws Exception
	{
		home.onBackPressed();
		// button2 is the answer that stays on the screen; button1, pressed next, is the one that
		// exits.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		assertFalse(home.isFinishing());

		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// The finish is checked only after a real 700 ms wait and an idle of the main looper, so
		// work that follows the click, posted or on another thread, can run first.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void optionsMenuHoldsSettings() throws Exception
	{
		// A RoboMenu lets the test inflate and select the options menu directly; both calls must
		// report the event as handled.
		Menu menu = new RoboMenu(home);
		assertTrue(home.onCreateOptionsMenu(menu));
		assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
