/*
 * Checks the update screen with HomeData.current_date fixed: opening it saves that date as
 * updatecheckday in the user_settings preferences, its ok button starts an ACTION_VIEW intent for
 * the app's store page, and skip starts HomeActivity.
 */
package com.evrolia.sandi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdatePageTest
{
	AppUpdatePage open()
	{
		// Set before the build, because the page saves this value when it opens and the first test
		// reads it back.
		HomeData.current_date = "2026-12-17";
		return Robolectric.buildActivity(AppUpdatePage.class).setup().get();
	}

	@Test
	public void openingStoresTheDayAndUpdateOpensTheStore()
	{
		AppUpdatePage page = open();
		assertEquals("2026-12-17", RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", 0).getString("updatecheckday", null));
		page.findViewById(R.id.ok).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.evrolia.sandi", intent.getDataString());
	}

	@Test
	public void skipGoesHome()
	{
		AppUpdatePage page = open();
		page.findViewById(R.id.skip).performClick();
		assertEquals(HomeActivity.class.getName(), WithService.nextScreen(page));
	}
}
