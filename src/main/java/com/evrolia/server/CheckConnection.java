package com.evrolia.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Runs a web-service call on a ParseThread when a network is connected. Without one it reports 21
 * to the handler, with the reason in WebserviceCall.Error.
 */
public class CheckConnection
{
	Context mContext;
	Handler mHandler;
	String methodName;
	String searchType, searchNo;

	public CheckConnection(Context context, Handler handler, String methodName)
	{
		this(context, handler, methodName, null, null);
	}

	public CheckConnection(Context context, Handler handler, String methodName, String searchType, String searchNo)
	{
		mContext = context;
		mHandler = handler;
		this.methodName = methodName;
		this.searchType = searchType;
		this.searchNo = searchNo;
	}

	public void checkNetworkAvailability()
	{
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			new ParseThread(mContext, mHandler, methodName, searchType, searchNo).start();
		else
		{
			WebserviceCall.Error = "No Internet Connection. Please check your network and try again.";
			mHandler.sendEmptyMessage(21);
		}
	}
}
