/*
 * Lets the user look up a shipment by order, way bill, vehicle or transaction number, sends the
 * query through CheckConnection, and opens LoadDetails when the returned JSON holds a result
 * without an Error key. onCreate sizes the search panel from static screen metrics, while onStart
 * wires up the radio buttons, the text field and the search icon; the field and the icon both
 * validate input and call getDataFromServer. That method builds a Handler and a blocking progress
 * dialog; each message posted back dismisses the dialog and is routed by its what code to
 * loadResultData or an alert. Back opens an animated confirmation dialog before closing.
 */
package com.evrolia.sandi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrolia.server.CheckConnection;
import com.evrolia.server.WebserviceCall;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class HomeActivity extends ActionBarActivity {

	ProgressDialog progressDialog;
	LinearLayout search_layout;
	RadioGroup searchTypeRG;
	RadioButton orderRB, VehicleRB,TransRB,wayBillRB;
	EditText searchNoEt;
	TextView statusView;
	ImageView searchBtn;
	public static Context mContext;
	/**
	 * One of ORDER, WAYBILL, VEHICLE or TRANS, set by the radio buttons and passed to
	 * CheckConnection as the search type.
	 */
	String searchType;
	ActionBar ab;
	CheckConnection conn_obj;
	String transactionId;
	/**
	 * Replaced by getDataFromServer on each search.
	 */
	Handler mHandler;

	String orderId;
	AlertDialog.Builder builder;
	/**
	 * smiScreenDensity, width and height are static, so they hold the values from the most
	 * recently created instance.
	 */
	public static float smiScreenDensity;
	public static int width;
	public static int height;
	String waybillNo, CUSTOMER_ID, CustName;
	View paramView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is set, so this comes before
		// setContentView; the spinner it enables is then turned off below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);


		setContentView(R.layout.trackorderdetails);

		search_layout = (LinearLayout) findViewById(R.id.search_layout);

		builder = new AlertDialog.Builder(this);

		DisplayMetrics screen = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screen);
		setSupportProgressBarIndeterminateVisibility(false);
		smiScreenDensity = screen.density;
		System.out.println("**smiScreenDensity:::::" + smiScreenDensity);
		Display display = getWindowManager().getDefaultDisplay();
		// width and height are static and must be set before updateSearchLayoutWidth() runs on
		// the next line, because it sizes from width.
		width = display.getWidth();
        height = display.getHeight();
		updateSearchLayoutWidth();
	}

	/**
	 * Called from onStart, so it runs each time the activity becomes visible, including on return
	 * from LoadDetails: searchType and the hint go back to the order search and every listener is
	 * attached again.
	 */
	private void InitializeViews() {
		searchType = "ORDER";
		searchTypeRG = (RadioGroup) findViewById(R.id.search_typeRG);
		orderRB = (RadioButton) findViewById(R.id.radio0);
		wayBillRB = (RadioButton) findViewById(R.id.radio1);
		VehicleRB = (RadioButton) findViewById(R.id.radio3);
		TransRB = (RadioButton) findViewById(R.id.radio2);
		searchNoEt = (EditText) findViewById(R.id.search_no_search_text);
		searchBtn = (ImageView) findViewById(R.id.search_no_search_btn);
		statusView = (TextView) findViewById(R.id.search_vehicle_status_text);

		searchNoEt.setHint("Please Enter Order Number");

		// Each radio button sets searchType, empties the field and shows a matching hint, so a
		// number typed for one type is not sent as another.
		orderRB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchType = "ORDER";
				searchNoEt.setText(null);
				searchNoEt.setHint("Please Enter Order Number");
			}
		});

		wayBillRB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchType = "WAYBILL";
				searchNoEt.setText(null);
				searchNoEt.setHint("Please Enter Way Bill Number");
			}
		});

		VehicleRB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchType = "VEHICLE";
				searchNoEt.setText(null);
				searchNoEt.setHint("Please Enter Vehicle Number");
			}
		});

		TransRB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchType = "TRANS";
				searchNoEt.setText(null);
				searchNoEt.setHint("Please Enter Transaction Number");
			}
		});

		// Tapping the field hides the previous not-found status and clears the text for a new
		// entry.
		searchNoEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!(searchNoEt.getText().equals(""))) {
					statusView.setVisibility(View.GONE);
					searchNoEt.setText("");
				}
			}
		});

		searchNoEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only an Enter arriving while mCount is 0 is acted on. mCount is raised first, so
				// the rest of the same press reaches the final return false and gets default
				// handling, and its release sets mCount back to 0 for the next press.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)&&(mCount==0)) {
					mCount++;
				// An empty field only brings up a prompt naming the current search type; returning
				// false here leaves the Enter event to default handling.
				if (searchNoEt.getText().toString().equalsIgnoreCase("")) {
					if (searchType.equalsIgnoreCase("ORDER")) {
						AlertDialogs("Information!!",
								"Please Enter Order Number");
					} else if (searchType.equalsIgnoreCase("WAYBILL")) {
						AlertDialogs("Information!!",
								"Please Enter Way Bill Number");
					} else if (searchType.equalsIgnoreCase("VEHICLE")) {
						AlertDialogs("Information!!",
								"Please Enter Vehicle Number");
					} else {
						AlertDialogs("Information!!",
								"Please Enter Transaction Number");
					}
					return false;
				} else {
					statusView.setVisibility(View.GONE);
					// The keyboard is hidden before the blocking progress dialog appears.
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchNoEt.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
					getDataFromServer();
				}
					// Returning true consumes the Enter press that started the search.
					return true;
				}
				if ((keyCode == KeyEvent.KEYCODE_ENTER)&&(event.getAction() == KeyEvent.ACTION_UP))
					mCount = 0;
				return false;
			}
		});
		
		// The search icon applies the same empty check and request as an Enter press, without the
		// mCount guard.
		searchBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (searchNoEt.getText().toString().equalsIgnoreCase("")) {
					if (searchType.equalsIgnoreCase("ORDER")) {
						AlertDialogs("Information!!",
								"Please Enter Order Number");
					} else if (searchType.equalsIgnoreCase("WAYBILL")) {
						AlertDialogs("Information!!",
								"Please Enter Way Bill Number");
					} else if (searchType.equalsIgnoreCase("VEHICLE")) {
						AlertDialogs("Information!!",
								"Please Enter Vehicle Number");
					} else {
						AlertDialogs("Information!!",
								"Please Enter Transaction Number");
					}
				} else {
					statusView.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchNoEt.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
					getDataFromServer();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every message in this class goes through this helper; the Ok listener is empty because a
	 * positive button already dismisses the dialog when pressed.
	 */
	public void AlertDialogs(String title, String message) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(title);
		adb.setMessage(message);
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();
	}

	/**
	 * A new ProgressDialog and Handler are made for each search; the Handler must exist before
	 * CheckConnection is built, because it is passed in as the route by which results come back to
	 * this activity.
	 */
	private void getDataFromServer() {
		progressDialog = new ProgressDialog(this);
		mHandler = new Handler() {
			// dispatchMessage is overridden, so every message, including codes matched by none of
			// the checks below, first dismisses the progress dialog.
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Codes 12 and 20 are checked separately from the chain below, so they reach
				// loadResultData. Code 1 shows a download notice, 100, 11, 98 and 21 show
				// WebserviceCall.Error, and 10 shows a time-out notice.
				if ((msg.what == 12) || (msg.what == 20)) {

					loadResultData();
				}
				if ((msg.what == 1)) {
					System.out.println("********No New Data************");
					AlertDialogs("Information!!", "Successfully Data Downloaded");
				}
				if ((msg.what == 100)) {
					System.out.println("********Error Occered************");
					AlertDialogs("Information!!", WebserviceCall.Error);
				} else if ((msg.what == 11)
						|| (msg.what == 98) || (msg.what == 21)) {
					System.out.println("********Soap Fault or xml problem**********");
					AlertDialogs("Information!!", WebserviceCall.Error);
				} else if ((msg.what == 10)) {
					System.out.println("********No Internet Connection************");
					AlertDialogs("Information!!", "Time Out");

				}
			}
		};

		
		// Not cancelable, so the user cannot start another search until the handler receives a
		// message.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please Wait.......");
		progressDialog.show();
		
		// The operation name, the search type and the field's current text are handed to
		// CheckConnection along with the handler.
		conn_obj = new CheckConnection(HomeActivity.this, mHandler,"GetTrackOrderDetails", searchType,
				searchNoEt.getText().toString());

		conn_obj.checkNetworkAvailability();
	}

	/**
	 * Reads only the first inner array of WebserviceCall.serverJsonArray. A non-empty array whose
	 * first object has no Error key opens LoadDetails; an empty array or an Error entry makes the
	 * status text visible. A JSONException, such as from a missing or non-array element 0, is
	 * printed and leaves the status view unchanged.
	 */
	private void loadResultData() {

		try {
			JSONArray jsonArray = WebserviceCall.serverJsonArray
					.getJSONArray(0);
			if (jsonArray.length() > 0) {
				if (!jsonArray.getJSONObject(0).has("Error")) {
					statusView.setVisibility(View.GONE);
					startActivity(new Intent(HomeActivity.this, LoadDetails.class));
				} else {
					statusView.setVisibility(View.VISIBLE);
				}

			} else {
				statusView.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back does not close the activity directly; it shows a custom untitled dialog whose buttons
	 * run zoom_out and whose panel runs bounce, and only Yes leads to finish().
	 */
	public void onBackPressed() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		// A transparent window background, so only the dialog layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);
		Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
		Animation yesAnimation = AnimationUtils.loadAnimation(this,
				R.anim.zoom_out);
		Animation noAnimation = AnimationUtils.loadAnimation(this,
				R.anim.zoom_out);
		Animation cancelAnimation = AnimationUtils.loadAnimation(this,
				R.anim.zoom_out);
		TextView cancel = (TextView) dialog.findViewById(R.id.canclebutton);
		cancel.startAnimation(cancelAnimation);
		Button yes = (Button) dialog.findViewById(R.id.button1);
		yes.startAnimation(yesAnimation);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// finish() runs on a worker thread 500 ms after the dismissal, so the activity
				// closes half a second after the dialog goes away.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(500);
							finish();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		Button no = (Button) dialog.findViewById(R.id.button2);
		no.startAnimation(noAnimation);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("********no************");
				dialog.dismiss();
			}
		});
		// Cancel behaves the same as No: the dialog closes and the activity stays.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("********no************");
				dialog.dismiss();
			}
		});

		dialog.show();
		LinearLayout ll = (LinearLayout) dialog
				.findViewById(R.id.linearLayout1);
		ll.startAnimation(bounceAnimation);
	}

	/**
	 * Requests a garbage collection before the normal teardown.
	 */
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		InitializeViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// 1 from a handled Enter press in the search field until the key is released, else 0
	int mCount =0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets search_layout to a share of the static width, centred horizontally. The 75% width set
	 * first is kept for density 2.0 and above and for any density not matched below, such as 1.0;
	 * it becomes 80% at exactly 1.5 and 90% at exactly 0.75. For example, a 720-pixel screen at
	 * density 2.0 gives 540, and a 480-pixel one at 1.5 gives 384. Integer arithmetic truncates,
	 * so 75% of 321 is 240.
	 */
	private void updateSearchLayoutWidth() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(width * 75) / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
		search_layout.setLayoutParams(params);

		// Density is compared with == on a float, so only exact values such as 1.5 or 0.75 select
		// those branches.
		if (smiScreenDensity >= 2.0) {
			LinearLayout.LayoutParams xhdpiParams = new LinearLayout.LayoutParams(
					(width * 75) / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
			xhdpiParams.gravity = Gravity.CENTER_HORIZONTAL;
			xhdpiParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
			search_layout.setLayoutParams(xhdpiParams);

		} else if (smiScreenDensity == 1.5) {

			LinearLayout.LayoutParams hdpiParams = new LinearLayout.LayoutParams(
					(width * 80) / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
			hdpiParams.gravity = Gravity.CENTER_HORIZONTAL;
			hdpiParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
			search_layout.setLayoutParams(hdpiParams);

		} else {
			if (smiScreenDensity == 0.75) {
				LinearLayout.LayoutParams ldpiParams = new LinearLayout.LayoutParams(
						(width * 90) / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
				ldpiParams.gravity = Gravity.CENTER_HORIZONTAL;
				ldpiParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
				search_layout.setLayoutParams(ldpiParams);
			}
		}

	}
}
