/*
 * Stands in for the SandVerification SOAP service (SandV/SandVerification.asmx), which can't be had
 * here. It answers GetUserDetails, CheckUpDates and GetTrackOrderDetails as SOAP 1.1 on the JDK's
 * HttpServer. The orders are the JSON files in stubs/server/orders, each the answer for one order.
 * Run from the project's root: java stubs/server/sandservice/SandService.java [port] [latest version]
 */
package sandservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class SandService implements HttpHandler
{
	static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	public final List<String> devices = Collections.synchronizedList(new ArrayList<String>());
	final String latestVersion;
	final HttpServer server;

	public SandService(int port, String latestVersion) throws IOException
	{
		this.latestVersion = latestVersion;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/SandV/SandVerification.asmx", this);
		server.start();
	}

	public static void main(String[] args) throws IOException
	{
		SandService service = new SandService(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : appVersion());
		System.out.println("SandVerification stand-in at " + service.url() + ", latest version " + service.latestVersion);
	}

	// The versionName in the app's manifest
	public static String appVersion() throws IOException
	{
		Matcher m = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(read(new File("src/main/AndroidManifest.xml")));
		m.find();
		return m.group(1);
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/SandV/SandVerification.asmx";
	}

	public void stop()
	{
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		int status = 200;
		String body;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node method = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(SOAP, "Body").item(0).getFirstChild();
			while (method.getNodeType() != Node.ELEMENT_NODE)
				method = method.getNextSibling();
			Map<String, String> p = new HashMap<String, String>();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE)
					p.put(n.getLocalName(), n.getTextContent().trim());

			String name = method.getLocalName();
			String result;
			if (name.equals("GetUserDetails"))
			{
				devices.add(p.get("deviceId"));
				result = "[{\"DeviceId\":\"" + p.get("deviceId") + "\",\"VersionNo\":\"" + p.get("versionNo") + "\",\"Status\":\"Registered\"}]";
			}
			else if (name.equals("CheckUpDates"))
				result = "[{\"display\":\"" + !latestVersion.equals(p.get("versionId"))
						+ "\",\"LatestVersion\":\"" + latestVersion + "\"}]";
			else if (name.equals("GetTrackOrderDetails"))
				result = findOrder(p.get("OrderID"), p.get("TransactionID"), p.get("WaybillNo"), p.get("VehicleNo"));
			else
				throw new IllegalArgumentException("Unknown method " + name);
			body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + escape(result)
					+ "</" + name + "Result></" + name + "Response>";
		}
		catch (Exception e)
		{
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	// The order that holds any of the non-empty numbers, as [[customer],[delivery],[vehicles]]
	static String findOrder(String orderId, String transactionId, String waybillNo, String vehicleNo) throws IOException
	{
		for (File file : new File("stubs/server/orders").listFiles())
		{
			String order = read(file);
			if (holds(order, "ORDER_ID", orderId) || holds(order, "TRANSACTION_ID", transactionId)
					|| holds(order, "WAYBILLNO", waybillNo) || holds(order, "VEHICLE_NO", vehicleNo))
				return order.trim();
		}
		return "[[{\"Error\":\"No Data Found\"}]]";
	}

	static boolean holds(String order, String key, String value)
	{
		return value.length() > 0 && Pattern.compile("\"" + key + "\"\\s*:\\s*\"" + Pattern.quote(value) + "\"",
				Pattern.CASE_INSENSITIVE).matcher(order).find();
	}

	static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
