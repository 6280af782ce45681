/*
 * Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE, which no registry here
 * serves: it POSTs a SOAP 1.1 envelope over HttpURLConnection and reads the result with Android's
 * XmlPullParser. A SOAP fault or an HTTP error status throws IOException, a time-out
 * SocketTimeoutException, a reply that is not SOAP XmlPullParserException.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpTransportSE
{
	/**
	 * Never read in this stub; in ksoap2, setting it makes call keep the request and reply text in
	 * requestDump and responseDump.
	 */
	public boolean debug;
	String url;
	int timeout;

	public HttpTransportSE(String url, int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException
	{
		SoapObject request = envelope.bodyOut;
		// With dotNet the method's namespace is the default one, so its properties are in it too.
		String tag = envelope.dotNet ? request.name : "n0:" + request.name;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		xml.append('<').append(tag).append(envelope.dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (Map.Entry<String, Object> property : request.properties.entrySet())
		{
			if (property.getValue() == null)
				xml.append('<').append(property.getKey()).append("/>");
			else
				xml.append('<').append(property.getKey()).append('>').append(escape(property.getValue().toString()))
						.append("</").append(property.getKey()).append('>');
		}
		xml.append("</").append(tag).append("></soap:Body></soap:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			OutputStream out = connection.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() >= 400)
				throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(connection.getInputStream(), null);
			int event = parser.next();
			while (event != XmlPullParser.END_DOCUMENT && !(event == XmlPullParser.START_TAG && "Body".equals(parser.getName())))
				event = parser.next();
			if (event == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("The reply holds no SOAP Body");
			parser.nextTag();
			if ("Fault".equals(parser.getName()))
				throw new IOException("SOAP fault");
			parser.nextTag();
			// bodyIn gets the result's text as a String here, whereas ksoap2 parses the body into
			// a SoapObject.
			envelope.bodyIn = parser.nextText();
		}
		finally
		{
			connection.disconnect();
		}
	}

	static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
