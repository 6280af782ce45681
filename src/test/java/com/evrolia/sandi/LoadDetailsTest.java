package com.evrolia.sandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadDetailsTest extends WithService
{
	// Searches the order on the home screen and opens the details screen that it starts
	LoadDetails details(String orderId) throws InterruptedException
	{
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		search(home, R.id.radio0, orderId);
		// getNextStartedActivity gives null when the search started nothing, so an order the
		// service doesn't know fails here rather than in an assertion.
		return Robolectric.buildActivity(LoadDetails.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// The value beside the label in a row of a vehicle's card
	static String value(View card, int row)
	{
		// A card is a LinearLayout of rows, each a LinearLayout with the label at child 0 and the
		// value at child 1; any other layout throws ClassCastException.
		return ((TextView) ((LinearLayout) ((LinearLayout) card).getChildAt(row)).getChildAt(1)).getText().toString();
	}

	@Test
	public void showsTheOrderWithDeliveryAndVehicles() throws Exception
	{
		LoadDetails details = details("ORD1001");
		View screen = details.getWindow().getDecorView();
		assertEquals("Ravi Kumar", text(screen, R.id.TrackOder_CustNameSetTV));
		assertEquals("521225", text(screen, R.id.TrackOder_CustPincodeSetTV));
		// C_SANDPURPOSE is a position in mSandPurposeList, so expecting get(0) means this order's
		// code picks the first entry.
		assertEquals(HomeData.mSandPurposeList.get(0), text(screen, R.id.TrackOder_PurposeofSandSetTV));
		assertEquals("1750.0", text(screen, R.id.TrackOder_TotalcostSetTV));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.TrackOder_DeliveryInfoLL).getVisibility());
		assertEquals("Mangalagiri", text(screen, R.id.TrackOder_DestMandalSetTV));
		assertEquals("Order Deliverd", text(screen, R.id.TrackOder_orderStatusSetTV));
		assertEquals("2", text(screen, R.id.TrackOder_noofVehicleSetTV));

		LinearLayout vehicles = (LinearLayout) screen.findViewById(R.id.TrackOder_AssignedVehicelsLL);
		assertEquals(View.VISIBLE, vehicles.getVisibility());
		// One card per assigned vehicle, matching the count of 2 shown above.
		assertEquals(2, vehicles.getChildCount());
		assertEquals("AP16TY5678", value(vehicles.getChildAt(1), 0));
		// The second card's type text is entry 2 of mVehicleTypeList, the position its
		// VEHICLE_TYPE code gives.
		assertEquals(HomeData.mVehicleTypeList.get(2), value(vehicles.getChildAt(1), 1));
	}

	@Test
	public void orderWithoutVehiclesHidesTheList() throws Exception
	{
		View screen = details("ORD1002").getWindow().getDecorView();
		assertEquals("Vehicle are not Assigned", text(screen, R.id.TrackOder_orderStatusSetTV));
		// With no vehicles, both the vehicle list and the delivery block are removed with GONE,
		// not just left empty.
		assertEquals(View.GONE, screen.findViewById(R.id.TrackOder_AssignedVehicelsLL).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.TrackOder_DeliveryInfoLL).getVisibility());
	}

	@Test
	public void unreadableCodesAndPricesStayUnset() throws Exception
	{
		View screen = details("ORD1003").getWindow().getDecorView();
		// Codes and prices that can't be read leave their fields empty instead of failing the
		// screen, while the card's other rows still fill, as row 2 shows.
		assertEquals("", text(screen, R.id.TrackOder_PurposeofSandSetTV));
		assertEquals("", text(screen, R.id.TrackOder_TotalcostSetTV));
		View card = ((LinearLayout) screen.findViewById(R.id.TrackOder_AssignedVehicelsLL)).getChildAt(0);
		assertEquals("", value(card, 1));
		assertEquals("Ramesh", value(card, 2));
	}

	@Test
	public void upArrowLeadsHome() throws Exception
	{
		LoadDetails details = details("ORD1001");
		// The up arrow is handled by navigating up to the manifest's parent: Robolectric does not
		// carry out the navigation itself.
		assertTrue(shadowOf(details).clickMenuItem(android.R.id.home));
		assertEquals(HomeActivity.class.getName(), details.getSupportParentActivityIntent().getComponent().getClassName());
	}
}
