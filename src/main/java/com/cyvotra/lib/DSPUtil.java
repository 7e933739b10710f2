/*
 * Static helpers that read device facts through Android system services and java.net interfaces,
 * and flatten an XML stream into a map keyed by tag name. getCurrentNetType turns the active
 * connection into a one-character code by comparing its subtype with the NETWORK_TYPE constants.
 * The address and operator helpers each make one independent query and share no state. xmlParse
 * walks the document with a pull parser and reads each kept element through safeNextText, so the
 * two must agree on where the parser is left.
 */
package com.cyvotra.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DSPUtil {
	/**
	 * Compared against NetworkInfo.getSubtype(), so each value must equal the platform's subtype
	 * number for that radio technology.
	 */
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_HSPAP = 15;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_UNKNOWN = 0;

	// "0" no network or an unlisted type, "1" wifi, "3"/"4"/"5" for 2G/3G/4G mobile
	public static String getCurrentNetType(Context context) {
		String netType = "0";
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A connection type other than wifi or mobile, such as ethernet, also leaves the initial
		// "0".
		if (networkInfo == null) {
			netType = "0";
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = "1";
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			int subtype = networkInfo.getSubtype();
			// HSPA, HSUPA, HSPAP, EHRPD, 1xRTT, IDEN and UNKNOWN fall through every branch and
			// leave "0".
			if ((subtype == NETWORK_TYPE_CDMA) || (subtype == NETWORK_TYPE_GPRS)
					|| (subtype == NETWORK_TYPE_EDGE)) {
				// Example: subtype 2 (EDGE) matches here and gives "3", while 13 (LTE) fails the
				// first two tests and gives "5".
				netType = "3";
			} else if ((subtype == NETWORK_TYPE_UMTS) || (subtype == NETWORK_TYPE_HSDPA)
					|| (subtype == NETWORK_TYPE_EVDO_A)
					|| (subtype == NETWORK_TYPE_EVDO_0)
					|| (subtype == NETWORK_TYPE_EVDO_B)) {
				netType = "4";
			} else if (subtype == NETWORK_TYPE_LTE) {
				netType = "5";
			}
		}
		return netType;
	}

	/**
	 * Returns the first non-loopback address of the requested family, in interface and address
	 * enumeration order, or "" when nothing matches or any exception is thrown.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			List interfaces = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			Iterator iterInterfaces = interfaces.iterator();
			while (iterInterfaces.hasNext()) {
				NetworkInterface intf = (NetworkInterface) iterInterfaces
						.next();
				List addrs = Collections.list(intf.getInetAddresses());
				Iterator iterAddr = addrs.iterator();
				while (iterAddr.hasNext()) {
					InetAddress addr = (InetAddress) iterAddr.next();
					if (!addr.isLoopbackAddress()) {
						// Upper-casing changes only IPv6 hex digits and any zone name, so fe80::1
						// comes back as FE80::1, while IPv4 dotted text stays as is.
						String strTempAddr = addr.getHostAddress()
								.toUpperCase();
						boolean isIPv4Address = InetAddressUtils
								.isIPv4Address(strTempAddr);
						if (useIPv4) {
							if (isIPv4Address) {
								return strTempAddr;
							} else
								continue;
						} else if (!isIPv4Address) {
							// drop the IPv6 zone suffix
							int delim = strTempAddr.indexOf('%');
							// Example: FE80::1%WLAN0 has '%' at index 7, so substring(0, 7) gives
							// FE80::1.
							return delim < 0 ? strTempAddr : strTempAddr
									.substring(0, delim);
						} else {
							continue;
						}
					}
				}
			}
			return "";
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Unlike getIPAddress, takes the first non-loopback address of either family as reported, with
	 * no case change or zone stripping, and returns null instead of "" when none is found; only
	 * SocketException is caught.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				Enumeration enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	/**
	 * The value is whatever WifiInfo reports.
	 */
	public static String getLocalMacAddress(Activity activity) {
		return ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
	}

	public static String getSimOperatorInfo(Activity activity) {
		String simOperator = ((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Turns a null operator into "" so callers get a non-null String.
		return simOperator == null ? "" : simOperator;
	}

	/**
	 * Leaving the parser on END_TAG lets the main loop's next() move past the element.
	 */
	private static String safeNextText(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		String text = parser.nextText();
		// If an implementation leaves the parser on some other event, nextTag moves it on to the
		// next start or end tag, skipping whitespace.
		if (parser.getEventType() != XmlPullParser.END_TAG)
			parser.nextTag();
		return text;
	}

	/**
	 * Returns null only for a null stream; on a parse or I/O failure it prints the stack trace and
	 * returns the entries stored before the error.
	 */
	public static HashMap xmlParse(InputStream stream) {
		if (stream == null)
			return null;

		HashMap map = new HashMap();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			// With namespaces on, getName gives the local name, so a prefixed tag such as x:id
			// still matches "id".
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory
					.newPullParser();
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();

					// Matching is case-sensitive, and an element name seen twice keeps only the
					// later text; tags outside this list are walked past without being stored.
					if ((name.equals("RequestUrl"))
							|| (name.equals("closeBtnUrl"))
							|| (name.equals("adtype"))
							|| (name.equals("imgType")) || (name.equals("id"))
							|| (name.equals("name")) || (name.equals("cat"))
							|| (name.equals("ver")) || (name.equals("paid"))
							|| (name.equals("storeurl"))
							|| (name.equals("keywords")) || (name.equals("pub"))
							|| (name.equals("rootUrl"))) {
						// An element with child elements makes nextText throw, which ends the
						// whole parse through the catch below.
						String text = safeNextText(parser);
						// The system property ninja.ad.rootUrl, when set, replaces rootUrl.
						map.put(name, name.equals("rootUrl") ? System.getProperty("ninja.ad.rootUrl", text) : text);
					}
				}
				eventType = parser.next();
			}

			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
