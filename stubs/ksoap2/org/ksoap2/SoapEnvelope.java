/*
 * Stands in for ksoap2-android's org.ksoap2.SoapEnvelope, which no registry here serves: only the
 * SOAP 1.1 version constant that WebserviceCall uses.
 */
package org.ksoap2;

public class SoapEnvelope
{
	public static final int VER11 = 110;
}
