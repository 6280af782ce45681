/*
 * Shows one order's tracking details from the three JSON arrays already held in
 * WebserviceCall.serverJsonArray: entry 0 holds customer and order fields, entry 1 the delivery
 * address, and entry 2 the assigned vehicles. onCreate styles the action bar and inflates the
 * layout. onStart then calls InitializeViews every time the screen becomes visible, so the shared
 * static array must be filled before this activity starts. Customer and delivery values go into
 * fixed TextViews. Each vehicle gets a card built in code, and HomeData lists turn numeric purpose
 * and vehicle-type codes into text.
 */
package com.evrolia.sandi;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolia.server.WebserviceCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi check is turned off for the whole class; InitializeViews calls View.setBackground,
 * which exists only from API level 16.
 */
@SuppressLint("NewApi")
public class LoadDetails extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this call comes ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
	
		// The support action bar gets the ac_bg drawable as its background and shows the up arrow.
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.ac_bg));	
		ab.setDisplayHomeAsUpEnabled(true);	

		setContentView(R.layout.loaddetails);
	}
	
	@Override
	protected void onDestroy() 
	{
			
		// System.gc only asks the runtime to collect; the runtime may ignore it, and it does not
		// release this activity's views by itself.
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
		// InitializeViews runs on every onStart, including a return from the background. The views
		// are therefore refilled from whatever serverJsonArray holds at that moment.
		InitializeViews();
	}

	
	@SuppressLint("NewApi")
	private void InitializeViews()
	{
		JSONArray customerDetailsJsonArray;
		JSONArray deliveryDetailsJsonArray;
		JSONArray vehicleDetailsJsonArray;
		JSONObject customerJsonObject;
		JSONObject jsonObject;
		JSONObject vehicleJsonObject;

		
		
		try
		{
			// getJSONArray throws JSONException when the shared array has fewer than three entries
			// or an entry is not an array. For example, a reply with only two arrays reaches the
			// catch before any view is touched, and the whole layout keeps its defaults.
			customerDetailsJsonArray = WebserviceCall.serverJsonArray.getJSONArray(0);
			deliveryDetailsJsonArray = WebserviceCall.serverJsonArray.getJSONArray(1);
			vehicleDetailsJsonArray = WebserviceCall.serverJsonArray.getJSONArray(2);
			
			//////////customernformation/////////
			if(customerDetailsJsonArray.length()>0)
			{
				// Only the first customer object is read. The delivery and vehicle blocks are
				// nested inside this check, so an "Error" key here also skips both of them.
				customerJsonObject = customerDetailsJsonArray.getJSONObject(0);
				// The status text is first set to the not-assigned message. The vehicle block
				// overwrites it only when a valid vehicle list follows.
				if(!customerJsonObject.has("Error"))
				{
					((TextView) findViewById(R.id.TrackOder_orderStatusSetTV)).setText("Vehicle are not Assigned");
					
					//Customer Details
					if(customerJsonObject.has("CUSTOMER_NAME"))
					  ((TextView) findViewById(R.id.TrackOder_CustNameSetTV)).setText(customerJsonObject.getString("CUSTOMER_NAME"));
					// Each customer field is written only when its key is present, so a missing
					// key leaves the layout's text in place. getString also accepts numeric JSON
					// values and shows their text form.
					if(customerJsonObject.has("MOBILE"))
					   ((TextView) findViewById(R.id.TrackOder_CustMobileSetTV)).setText(customerJsonObject.getString("MOBILE"));
					if(customerJsonObject.has("DISTRICT_DESCRIPTION"))
					   ((TextView) findViewById(R.id.TrackOder_CustDistNameSetTV)).setText(customerJsonObject.getString("DISTRICT_DESCRIPTION"));
					if(customerJsonObject.has("MANDAL_DESCRIPTION"))
					   ((TextView) findViewById(R.id.TrackOder_CustMandalSetTV)).setText(customerJsonObject.getString("MANDAL_DESCRIPTION"));
					if(customerJsonObject.has("PANCHAYAT_NAME"))
					   ((TextView) findViewById(R.id.TrackOder_CustPanchayatSetTV)).setText(customerJsonObject.getString("PANCHAYAT_NAME"));
					if(customerJsonObject.has("VILLAGE_NAME"))
					   ((TextView) findViewById(R.id.TrackOder_CustVillageSetTV)).setText(customerJsonObject.getString("VILLAGE_NAME"));
					if(customerJsonObject.has("C_STREET"))
					   ((TextView) findViewById(R.id.TrackOder_CustStreetSetTV)).setText(customerJsonObject.getString("C_STREET"));
					if(customerJsonObject.has("C_HOUSE"))
					   ((TextView) findViewById(R.id.TrackOder_CustHouseSetTV)).setText(customerJsonObject.getString("C_HOUSE"));
					if(customerJsonObject.has("C_PINCODE"))
					   ((TextView) findViewById(R.id.TrackOder_CustPincodeSetTV)).setText(customerJsonObject.getString("C_PINCODE"));
					
					
					
					//Oreder Details
					
					((TextView)findViewById(R.id.TrackOder_SandTypeSetTV)).setText("fine sand");
					// C_SANDPURPOSE is read as an integer and used as a position in
					// HomeData.mSandPurposeList. A missing, null or non-numeric value, or one outside
					// the list, leaves the view unset.
					int sandPurpose = customerJsonObject.optInt("C_SANDPURPOSE", -1);
					// For example, with three purposes in the list, a code of 2 shows the third
					// entry, while 3 or -1 leaves the view untouched.
					if(sandPurpose >= 0 && sandPurpose < HomeData.mSandPurposeList.size())
						((TextView)findViewById(R.id.TrackOder_PurposeofSandSetTV)).setText(HomeData.mSandPurposeList.get(sandPurpose));
					
					// All three fields must be present and numeric, else none of the four price
					// views is set.
					if(!Double.isNaN(customerJsonObject.optDouble("C_QUANTITY")) && !Double.isNaN(customerJsonObject.optDouble("C_SANDPRICE")) && !Double.isNaN(customerJsonObject.optDouble("C_TRANS_CHARGE")))
					{
						// optDouble also parses numeric strings, so "2" passes the check above.
						// The raw strings are shown as received, and only the total is computed.
						// For example, qty "2", price "500" and charge "150" give 2 × 500 + 150 =
						// 1150.
						String qty = customerJsonObject.getString("C_QUANTITY");
						String price = customerJsonObject.getString("C_SANDPRICE");
						String transcharge = customerJsonObject.getString("C_TRANS_CHARGE");
						//qty*sandprice + transport charges
						float fPrice = Float.parseFloat(qty) * Float.parseFloat(price) + Float.parseFloat(transcharge);
					    // Float.toString always prints a decimal part, so 1150 becomes "1150.0".
					    // From 10,000,000 upward it switches to exponent form, for example
					    // "1.0E7".
					    String totalCost = Float.toString(fPrice);
						((TextView) findViewById(R.id.TrackOder_OrderedQtySetTV)).setText(qty);
						((TextView) findViewById(R.id.TrackOder_SandPriceSetTV)).setText(price);
						((TextView) findViewById(R.id.TrackOder_TransCostSetTV)).setText(transcharge);
						((TextView) findViewById(R.id.TrackOder_TotalcostSetTV)).setText(totalCost);
					}
					
					// Only the first delivery object is examined, and only after a valid customer
					// object has been read.
					if(deliveryDetailsJsonArray.length()>0)
					{
						jsonObject = deliveryDetailsJsonArray.getJSONObject(0);
						// When the first delivery object carries an "Error" key, the else branch
						// hides the whole delivery section instead of showing empty address
						// fields.
						if(!jsonObject.has("Error"))
						{
							// An empty delivery array changes neither visibility, so the layout's
							// own visibility applies.
							findViewById(R.id.TrackOder_DeliveryInfoLL).setVisibility(View.VISIBLE);
							// The delivery object reuses the customer key names for district,
							// mandal, panchayat and village, but the values come from the delivery
							// array and go into the destination views.
							if(jsonObject.has("DISTRICT_DESCRIPTION"))
								((TextView)findViewById(R.id.TrackOder_DestDistNameSetTV)).setText(jsonObject.getString("DISTRICT_DESCRIPTION"));
							if(jsonObject.has("MANDAL_DESCRIPTION"))
								((TextView)findViewById(R.id.TrackOder_DestMandalSetTV)).setText(jsonObject.getString("MANDAL_DESCRIPTION"));
							if(jsonObject.has("PANCHAYAT_NAME"))
								((TextView)findViewById(R.id.TrackOder_DestPanchayatSetTV)).setText(jsonObject.getString("PANCHAYAT_NAME"));
							if(jsonObject.has("VILLAGE_NAME"))
								((TextView)findViewById(R.id.TrackOder_DestVillageSetTV)).setText(jsonObject.getString("VILLAGE_NAME"));
							if(jsonObject.has("D_STREET"))
								((TextView)findViewById(R.id.TrackOder_DestStreetSetTV)).setText(jsonObject.getString("D_STREET"));
							if(jsonObject.has("D_HOUSE"))
								((TextView)findViewById(R.id.TrackOder_DestHouseSetTV)).setText(jsonObject.getString("D_HOUSE"));
							if(jsonObject.has("D_PINCODE"))
								((TextView)findViewById(R.id.TrackOder_DestPincodeSetTV)).setText(jsonObject.getString("D_PINCODE"));
						}
						else
							findViewById(R.id.TrackOder_DeliveryInfoLL).setVisibility(View.GONE);
					}
					if(vehicleDetailsJsonArray.length()>0)//vehicle details
					{
						LinearLayout vehicleListLayout;
						LinearLayout vehicleEntryLayout;
						LinearLayout.LayoutParams vehicleEntryLayoutParam;

						LinearLayout.LayoutParams labelLayoutParams;
						LinearLayout.LayoutParams valueLayoutParams;
						TextView paramTV;
						TextView valueTV;

						LinearLayout row1LinearLayout;
						LinearLayout row2LinearLayout;
						LinearLayout row3LinearLayout;
						LinearLayout row4LinearLayout;
						LinearLayout row5LinearLayout;

						LinearLayout.LayoutParams row1LayoutParams;
						LinearLayout.LayoutParams row2LayoutParams;
						LinearLayout.LayoutParams row3LayoutParams;
						LinearLayout.LayoutParams row4LayoutParams;
						LinearLayout.LayoutParams row5LayoutParams;

						// Every card from an earlier onStart is removed before anything is added,
						// so revisiting the screen does not append a second set. The removal
						// happens before the "Error" check, so an error reply also leaves the list
						// empty before it is hidden.
						vehicleListLayout = (LinearLayout)findViewById(R.id.TrackOder_AssignedVehicelsLL);
						vehicleListLayout.removeAllViews();
						jsonObject = vehicleDetailsJsonArray.getJSONObject(0);
						// Only element 0 is checked for "Error". A valid first element switches
						// the status to the delivered text and shows the array length as the
						// vehicle count; for example, three objects show "3".
						if(!jsonObject.has("Error"))
						{
							((TextView) findViewById(R.id.TrackOder_orderStatusSetTV)).setText("Order Deliverd");
							((TextView)findViewById(R.id.TrackOder_noofVehicleSetTV)).setText(Integer.toString(vehicleDetailsJsonArray.length()));

							findViewById(R.id.TrackOder_AssignedVehicelsLL).setVisibility(View.VISIBLE);
							// One card is built per array element, in array order. Each card holds
							// five rows, and each row holds a label and a value.
							for(int iLoop = 0; iLoop < vehicleDetailsJsonArray.length(); iLoop++)
							{
								vehicleJsonObject = vehicleDetailsJsonArray.getJSONObject(iLoop);
								// setMargins takes pixels, so each card gets 2 px on three sides
								// and a 10 px gap below it.
								vehicleEntryLayout = new LinearLayout(LoadDetails.this);
								vehicleEntryLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								vehicleEntryLayoutParam.setMargins(2, 2, 2, 10);
								vehicleEntryLayout.setBackground(getResources().getDrawable(R.drawable.rounded_cornerwith_shadow));
								vehicleEntryLayout.setLayoutParams(vehicleEntryLayoutParam);
								vehicleEntryLayout.setOrientation(LinearLayout.VERTICAL);
								vehicleListLayout.addView(vehicleEntryLayout);

								// All five rows use the default horizontal orientation. Only the
								// first row has a 4 px top margin and only the last an 8 px bottom
								// margin, which pads the card at its top and bottom.
								row1LinearLayout = new LinearLayout(LoadDetails.this);
								row1LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								row1LayoutParams.setMargins(4, 4, 4, 1);
								row1LinearLayout.setLayoutParams(row1LayoutParams);
								vehicleEntryLayout.addView(row1LinearLayout);

								row2LinearLayout = new LinearLayout(LoadDetails.this);
								row2LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								row2LayoutParams.setMargins(4, 1, 4, 1);
								row2LinearLayout.setLayoutParams(row2LayoutParams);
								vehicleEntryLayout.addView(row2LinearLayout);

								row3LinearLayout = new LinearLayout(LoadDetails.this);
								row3LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								row3LayoutParams.setMargins(4, 1, 4, 1);
								row3LinearLayout.setLayoutParams(row3LayoutParams);
								vehicleEntryLayout.addView(row3LinearLayout);

								row4LinearLayout = new LinearLayout(LoadDetails.this);
								row4LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								row4LayoutParams.setMargins(4, 1, 4, 1);
								row4LinearLayout.setLayoutParams(row4LayoutParams);
								vehicleEntryLayout.addView(row4LinearLayout);
								
								row5LinearLayout = new LinearLayout(LoadDetails.this);
								row5LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								row5LayoutParams.setMargins(4, 1, 4, 8);
								row5LinearLayout.setLayoutParams(row5LayoutParams);
								vehicleEntryLayout.addView(row5LinearLayout);

								

								// Label and value both use MATCH_PARENT width with weight 1. In a
								// row of width W, the leftover space is W − 2W = −W, so each
								// shrinks by W/2 and ends up taking half. One params object is
								// shared by every label in a card, so changing it later would
								// change all five.
								labelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
								labelLayoutParams.leftMargin = 2;
								labelLayoutParams.weight = 1;

								valueLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
								valueLayoutParams.leftMargin = 2;
								valueLayoutParams.weight = 1;

								//Vehicle Info
								//Vehicle No
								paramTV = new TextView(getApplicationContext());
								// Labels are built from the application context and styled in full
								// here: blue background, white bold text and a size of 16 sp.
								paramTV.setLayoutParams(labelLayoutParams);
								paramTV.setText("Vehicle Number");
								paramTV.setBackgroundColor(getResources().getColor(R.color.blue));
								paramTV.setTextColor(Color.WHITE);
								paramTV.setPadding(2, 0, 0, 0);
								paramTV.setTextSize(16);
								paramTV.setTypeface(null, Typeface.BOLD);
								row1LinearLayout.addView(paramTV);

								valueTV = new TextView(LoadDetails.this);
								valueTV.setLayoutParams(valueLayoutParams);
								// When the key is absent, the value view is still added, but
								// empty, so the row keeps its label-value layout.
								if(vehicleJsonObject.has("VEHICLE_NO"))
								    valueTV.setText(vehicleJsonObject.getString("VEHICLE_NO"));
								valueTV.setTextColor(Color.BLUE);
								valueTV.setTextSize(16);
								valueTV.setPadding(2, 2, 2, 2);
								row1LinearLayout.addView(valueTV);


								//Vehicel Type
								paramTV = new TextView(getApplicationContext());
								paramTV.setLayoutParams(labelLayoutParams);
								paramTV.setText("Vehicle Type");
								paramTV.setBackgroundColor(getResources().getColor(R.color.blue));
								paramTV.setTextColor(Color.WHITE);
								paramTV.setPadding(2, 0, 0, 0);
								paramTV.setTextSize(16);
								paramTV.setTypeface(null, Typeface.BOLD);
								row2LinearLayout.addView(paramTV);

								valueTV = new TextView(LoadDetails.this);
								valueTV.setLayoutParams(valueLayoutParams);
								// VEHICLE_TYPE is read as an integer and used as a position in
								// HomeData.mVehicleTypeList. A value that is not one leaves the type empty.
								int vehicleType = vehicleJsonObject.optInt("VEHICLE_TYPE", -1);
								// optInt also parses numeric strings. With two types in the list,
								// "1" shows the second entry, while 2 leaves the value empty.
								if(vehicleType >= 0 && vehicleType < HomeData.mVehicleTypeList.size())
								  valueTV.setText(HomeData.mVehicleTypeList.get(vehicleType));
								valueTV.setTextColor(Color.BLUE);
								valueTV.setTextSize(16);
								valueTV.setPadding(2, 2, 2, 2);
								row2LinearLayout.addView(valueTV);


								//Driver Name
								paramTV = new TextView(getApplicationContext());
								paramTV.setLayoutParams(labelLayoutParams);
								paramTV.setText("Driver Name");
								paramTV.setBackgroundColor(getResources().getColor(R.color.blue));
								paramTV.setTextColor(Color.WHITE);
								paramTV.setPadding(2, 0, 0, 0);
								paramTV.setTextSize(16);
								paramTV.setTypeface(null, Typeface.BOLD);
								row3LinearLayout.addView(paramTV);

								valueTV = new TextView(LoadDetails.this);
								valueTV.setLayoutParams(valueLayoutParams);
								if(vehicleJsonObject.has("DRIVER_NAME"))
								   valueTV.setText(vehicleJsonObject.getString("DRIVER_NAME"));
								valueTV.setTextColor(Color.BLUE);
								valueTV.setTextSize(16);
								valueTV.setPadding(2, 2, 2, 2);
								row3LinearLayout.addView(valueTV);

								//Mobile Number
								paramTV = new TextView(getApplicationContext());
								paramTV.setLayoutParams(labelLayoutParams);
								paramTV.setText("Mobile Number");
								paramTV.setBackgroundColor(getResources().getColor(R.color.blue));
								paramTV.setTextColor(Color.WHITE);
								paramTV.setPadding(2, 0, 0, 0);
								paramTV.setTextSize(16);
								paramTV.setTypeface(null, Typeface.BOLD);
								row4LinearLayout.addView(paramTV);

								valueTV = new TextView(LoadDetails.this);
								valueTV.setLayoutParams(valueLayoutParams);
								if(vehicleJsonObject.has("DRIVER_MOBILE_NO"))
									valueTV.setText(vehicleJsonObject.getString("DRIVER_MOBILE_NO"));
								valueTV.setTextColor(Color.BLUE);
								valueTV.setTextSize(16);
								valueTV.setPadding(2, 2, 2, 2);
								row4LinearLayout.addView(valueTV);
								
								//Waybill no 
								
								paramTV = new TextView(getApplicationContext());
								paramTV.setLayoutParams(labelLayoutParams);
								paramTV.setText("Waybill Number");
								paramTV.setBackgroundColor(getResources().getColor(R.color.blue));
								paramTV.setTextColor(Color.WHITE);
								paramTV.setPadding(2, 0, 0, 0);
								paramTV.setTextSize(16);
								paramTV.setTypeface(null, Typeface.BOLD);
								row5LinearLayout.addView(paramTV);

								valueTV = new TextView(LoadDetails.this);
								valueTV.setLayoutParams(valueLayoutParams);
								if(vehicleJsonObject.has("WAYBILLNO"))
									valueTV.setText(vehicleJsonObject.getString("WAYBILLNO"));
								valueTV.setTextColor(Color.BLUE);
								valueTV.setTextSize(16);
								valueTV.setPadding(2, 2, 2, 2);
								row5LinearLayout.addView(valueTV);
							}
						}
						else
							findViewById(R.id.TrackOder_AssignedVehicelsLL).setVisibility(View.GONE);
					}
				}
			}
		}
		catch(JSONException je)
		{
			// Views filled before the failing call keep their new text, and the rest keep whatever
			// they showed before. The exception is only printed.
			je.printStackTrace();
		}
		
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
	}

}
