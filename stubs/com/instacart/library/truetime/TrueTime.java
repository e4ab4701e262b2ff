// Replacement for Instacart's TrueTime (com.instacart.library.truetime, not served here), used by
// the virtual card tokens (cartaovirtual/token, carteirinha). initialize() runs one SNTP exchange
// through commons-net's NTP client against the host in the system property "truetime.host"
// (default pool.ntp.org; port "truetime.port", default 123) and keeps the measured clock offset;
// it throws IOException when the exchange fails. now() is the device time corrected by that offset.
package com.instacart.library.truetime;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

public class TrueTime {

	private static volatile Long offset;

	public static TrueTime build() {
		return new TrueTime();
	}

	public void initialize() throws IOException {
		String host = System.getProperty("truetime.host", "pool.ntp.org");
		int port = Integer.getInteger("truetime.port", 123);
		NTPUDPClient client = new NTPUDPClient();
		client.setDefaultTimeout(5000);
		try {
			client.open();
			TimeInfo info = client.getTime(InetAddress.getByName(host), port);
			info.computeDetails();
			if (info.getOffset() == null) throw new IOException("SNTP: no offset from " + host);
			offset = info.getOffset();
		} finally {
			client.close();
		}
	}

	public static boolean isInitialized() {
		return offset != null;
	}

	public static Date now() {
		if (offset == null) throw new IllegalStateException("TrueTime not initialized");
		return new Date(System.currentTimeMillis() + offset);
	}
}
