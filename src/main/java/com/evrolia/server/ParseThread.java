/*
 * Runs one of three web service calls on a background thread and hands the resulting status code
 * to a UI Handler as the Message's what field. The method name chosen at construction picks the
 * call. The service's data is not passed in the message; it is left in WebserviceCall's static
 * fields for the receiver to read.
 */
package com.evrolia.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ParseThread extends Thread {

	Handler mUIHandler;
	Context mContext;
	String methodName;
	String paramString1;
	String paramString2;
	String paramString3;
	
	
	/**
	 * searchType and searchNo are set only by the five-argument constructor and stay null
	 * otherwise.
	 */
	String searchType,searchNo,paramString4;
	
	

	public ParseThread(Context context, Handler handler,String methodName,String searchType ,String searchNo) {
		mUIHandler = handler;
		mContext = context;
		this.methodName = methodName;
		this.searchType = searchType;
       this.searchNo = searchNo;
	
	}
	
	
	public ParseThread(Context context, Handler handler,String methodName) {
		mUIHandler = handler;
		mContext = context;
		this.methodName = methodName;
	}

	

	@Override
	public void run() {
		Message msg = new Message();
		try{
			System.out.println("***********Inside Parsethread**********");
			WebserviceCall mCallJSON = new WebserviceCall(mContext);
			int response;
		    	// "GetUserDetails" runs UploadUserDetails and "CheckUpDates" runs CheckUpDates,
		    	// both matched ignoring case; any other name, including a search made through the
		    	// three-argument constructor, runs GetTrackOrderDetails.
		    	if(methodName.equalsIgnoreCase("GetUserDetails"))
		        response = mCallJSON.UploadUserDetails();
		     else if(methodName.equalsIgnoreCase("CheckUpDates"))
			        response = mCallJSON.CheckUpDates();
			else
				response = mCallJSON.GetTrackOrderDetails(searchType, searchNo);
			Log.d("cricbuzz", "JSON PARSED");
			msg.what = response;
			
			if (mUIHandler != null) {
				Log.d("cricbuzz", "JSON SENT");
				mUIHandler.sendMessage(msg);
				Log.d("cricbuzz", "JSON AFTER SENT");
			}
		}catch (Exception e) {
			e.printStackTrace();
			// 98 reports an exception that escaped WebserviceCall's own catch blocks, for example
			// a null methodName, and differs from the codes 1, 10, 11, 12 and 100 that the calls
			// return.
			msg.what = 98;
			if (mUIHandler != null)
				mUIHandler.sendMessage(msg);
		}

	}



}
