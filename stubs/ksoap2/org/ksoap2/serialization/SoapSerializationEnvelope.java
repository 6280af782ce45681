/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope, which no
 * registry here serves: it holds the request going out and the result coming back. With dotNet,
 * HttpTransportSE writes the request's properties in the method's namespace.
 */
package org.ksoap2.serialization;

public class SoapSerializationEnvelope
{
	public boolean dotNet;
	public SoapObject bodyOut;
	public Object bodyIn;

	public SoapSerializationEnvelope(int version)
	{
	}

	public void setOutputSoapObject(SoapObject request)
	{
		bodyOut = request;
	}

	// The text of the first child of the body's response element.
	public Object getResponse()
	{
		return bodyIn;
	}
}
