// Stand-in for OpenTok's Connection (see Session.java): a participant's connection to a session.
package com.opentok.android;

public class Connection {

	private final String data;

	Connection(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
