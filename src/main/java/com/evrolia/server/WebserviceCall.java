/*
 * Wraps three SOAP 1.1 operations on one endpoint. Each operation builds a SoapObject under the
 * tempuri namespace, posts it through HttpTransportSE and returns an int status instead of
 * throwing. Results are left in static fields (serverJsonArray, serverResponse, trackOrderDetails,
 * Error) and in HomeData, so callers read them after the status comes back, and the latest call
 * overwrites them. The request, envelope and transport fields of an instance are also replaced on
 * every call.
 */
package com.evrolia.server;

import android.content.Context;
import android.util.Log;

import com.evrolia.sandi.HomeData;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebserviceCall extends Thread
{
	String SOAP_ACTION;
	/**
	 * The endpoint comes from the "sandv.url" system property and falls back to the given address
	 * when the property is unset.
	 */
	private String url = System.getProperty("sandv.url", "https://verification.example/SandV/SandVerification.asmx");
	
	/**
	 * These static fields are shared by every instance, so a caller sees whatever the most recent
	 * call left there.
	 */
	public static JSONArray serverJsonArray;
	public static String serverResponse,districtId;
    public static HashMap<String,String> trackOrderDetails;
    public static String Error;
    public static String reachId;
    public static ArrayList<String> methodsArrayList=new ArrayList<String>();

	String TotalTrans,TransDate;

	SoapObject request = null,objMessages=null;
	SoapSerializationEnvelope envelope;
	HttpTransportSE androidHttpTransport;
	StringBuilder stringBuilder;
	Context mContext;
	public ArrayList<ArrayList<String>> mData;

	public WebserviceCall(Context context) {
		mContext = context;
	}

	String  namespace = "http://tempuri.org/" ;
	
	

	// 1-unexpected failure, 10-timeout, 11-connection or XML error, 12-success, 100-server error or no data
	public int GetTrackOrderDetails(String search_type,String search_no)
	{
		// Starting at 100 makes both the early return on an "Error" entry and a JSON parse failure
		// report 100; only reaching the end of the try block yields 12.
		int status_connection = 100;
		try
		{
			String METHOD_NAME="GetTrackOrderDetails";
			Log.e("Method Name",METHOD_NAME);
			Log.e("Search Type",search_type);
			Log.e("Search No",search_no);

			SOAP_ACTION = namespace+METHOD_NAME;
			request = new SoapObject(namespace, METHOD_NAME);
			/* Input parameters */
			if("ORDER".equals(search_type))
			{
				// "ORDER", "WAYBILL" and "VEHICLE" are matched case-sensitively and place
				// search_no in their own field. Any other value, null included, sends it as
				// TransactionID. The remaining three fields are always sent as empty strings.
				request.addProperty("OrderID", search_no);
				request.addProperty("TransactionID", "");
				request.addProperty("WaybillNo", "");
				request.addProperty("VehicleNo", "");
			}
			else if("WAYBILL".equals(search_type))
			{
				request.addProperty("OrderID", "");
				request.addProperty("TransactionID", "");
				request.addProperty("WaybillNo", search_no);
				request.addProperty("VehicleNo", "");
			}
			else if("VEHICLE".equals(search_type))
			{
				request.addProperty("OrderID", "");
				request.addProperty("TransactionID", "");
				request.addProperty("WaybillNo", "");
				request.addProperty("VehicleNo", search_no);
			}
			else
			{
				request.addProperty("OrderID", "");
				request.addProperty("TransactionID", search_no);
				request.addProperty("WaybillNo", "");
				request.addProperty("VehicleNo", "");
			}

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			// Waits up to 70000 ms, longer than the 50000 ms the other two calls use.
			androidHttpTransport = new HttpTransportSE(url,70000);

			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			String response=envelope.getResponse().toString();


			Log.d("TRACK ORDER DATA",response);

			// The reply is expected to be a JSON array of arrays. For example, [[{"Error":"x"}]]
			// sets Error to "x" and returns 100, [] returns 12, and a reply that is not JSON sets
			// Error to "No Data Found" and returns 100.
			WebserviceCall.serverJsonArray = new JSONArray(response);

			if(serverJsonArray.length() > 0)
			{
               // The map is replaced with an empty one only when the outer array is non-empty, and
               // nothing in this method fills it.
               trackOrderDetails=new HashMap<String,String>();

				JSONArray jsonArray=serverJsonArray.getJSONArray(0);

				if(jsonArray.length() > 0)
				{
					JSONObject jsonObject=jsonArray.getJSONObject(0);
					
					if(jsonObject.has("Error"))
					{
						Error=jsonObject.getString("Error");
						return status_connection;
					}
				
				}
				

			}

			status_connection=12;
			
		} 
		catch (SocketTimeoutException e) { e.printStackTrace(); status_connection = 10;} 
		catch (IOException e) { e.printStackTrace(); status_connection = 11; }
		catch (XmlPullParserException e) {e.printStackTrace(); status_connection = 11; }
		catch (JSONException e) {Error="No Data Found";}
		catch (Exception e) { e.printStackTrace(); status_connection = 1; }
		return status_connection;
	}
	
	public int CheckUpDates()
	{
		// Starting at 11 lets the IOException and XmlPullParserException handlers, which set no
		// status, report 11. A JSONException here falls into the generic handler and gives 1.
		int status_connection = 11;
		try
		{
			String METHOD_NAME="CheckUpDates";

			SOAP_ACTION = namespace+METHOD_NAME;
			request = new SoapObject(namespace, METHOD_NAME);
			/* Input parameters */
			request.addProperty("versionId",HomeData.sAppVersion);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,50000);

			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			WebserviceCall.serverResponse=envelope.getResponse().toString();

			JSONArray jsonArray = new JSONArray(WebserviceCall.serverResponse);

			if(jsonArray.length() > 0)
			{
				// Only the first object is read. A "display" value equal to "true" in any case
				// sets the flag and any other value clears it. When the key is absent, the flag
				// keeps its previous value.
				JSONObject jsonObject=jsonArray.getJSONObject(0);
				if(jsonObject.has("display")){
				if(jsonObject.getString("display").equalsIgnoreCase("true"))
				{
					HomeData.smUpgrade_displayflag=true;
				}
				else
					HomeData.smUpgrade_displayflag=false;
				}
				
				// The version string is stored as received and is not compared to
				// HomeData.sAppVersion here.
				if(jsonObject.has("LatestVersion"))
				{
					HomeData.smAppSettingVersion=jsonObject.getString("LatestVersion");
				}

			}

			Log.d("TRACK ORDER DATA",WebserviceCall.serverResponse);

			status_connection=12;
		} 
		catch (SocketTimeoutException e) { e.printStackTrace(); status_connection = 10;} 
		catch (IOException e) { e.printStackTrace(); }
		catch (XmlPullParserException e) {e.printStackTrace();  }
		 catch (Exception e) { e.printStackTrace(); status_connection = 1; }
		return status_connection;
	}
	
public int UploadUserDetails()
{
	// Uses the same status scheme as CheckUpDates. The reply is stored raw in serverResponse
	// without any parsing, so any SOAP response that arrives gives 12.
	int status_connection = 11;
	try
	{
		String METHOD_NAME="GetUserDetails";

		SOAP_ACTION = namespace+METHOD_NAME;
		request = new SoapObject(namespace, METHOD_NAME);
		/* Input parameters */
		request.addProperty("deviceId",HomeData.sDeviceId);
		// Sends the device id and app version taken from HomeData's static fields.
		request.addProperty("versionNo",HomeData.sAppVersion);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(url,50000);

		androidHttpTransport.debug = true;

		androidHttpTransport.call(SOAP_ACTION, envelope);

		WebserviceCall.serverResponse=envelope.getResponse().toString();

		status_connection=12;


		Log.d("TRACK ORDER DATA",WebserviceCall.serverResponse);

	} 
	catch (SocketTimeoutException e) { e.printStackTrace(); status_connection = 10;} 
	catch (IOException e) { e.printStackTrace(); }
	catch (XmlPullParserException e) {e.printStackTrace();  }
	 catch (Exception e) { e.printStackTrace(); status_connection = 1; }
	return status_connection;
}



}
