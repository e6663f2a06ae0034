/*
 * Holds mail receiving settings and saves them as one string under the key ReceiveEmail: ao2String
 * joins six fields with "-@-" and string2AO splits them back into this same object.
 */
package com.calnovex.hnm.util;

import com.calnovex.hnm.db.IDBCenterAO;

import java.io.Serializable;

public class ReceiveEmail implements IDBCenterAO, Serializable{

	String username;
	String password;
	String svr;
	String port;
	String ssl;
	/**
	 * lut is not written by toString, so it does not survive a round trip through ao2String and
	 * string2AO.
	 */
	String lut;
	String lastupdate;

	public String getLut() {
		return lut;
	}

	public void setLut(String lut) {
		this.lut = lut;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSvr() {
		return svr;
	}

	public void setSvr(String svr) {
		this.svr = svr;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getSsl() {
		return ssl;
	}

	public void setSsl(String ssl) {
		this.ssl = ssl;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	@Override
	public String toString() {
		// A null field is appended as the text "null" and comes back as that text. Example: user,
		// pw, host, 993, 1, t gives user-@-pw-@-host-@-993-@-1-@-t.
		StringBuffer sb = new StringBuffer();
		sb.append(this.username).append("-@-");
		sb.append(this.password).append("-@-");
		sb.append(this.svr).append("-@-");
		sb.append(this.port).append("-@-");
		sb.append(this.ssl).append("-@-");
		sb.append(this.lastupdate);
		return sb.toString();
	}
	
	@Override
	public String getSaveKey() {
		// Every instance returns the same key.
		return "ReceiveEmail";
	}

	@Override
	public IDBCenterAO string2AO(String value) {
		// Parsing needs six "-@-" parts, empty ones included, or it throws
		// ArrayIndexOutOfBoundsException; a value containing "-@-" shifts every later field. A
		// null or empty value leaves this object unchanged.
		if(Util.isNotNull(value)) {
			String[] temp = value.split("-@-", -1);
			this.username = temp[0];
			this.password = temp[1];
			this.svr = temp[2];
			this.port = temp[3];
			this.ssl = temp[4];
			this.lastupdate = temp[5];
		}
		return this;
	}

	@Override
	public String ao2String() {
		return this.toString();
	}
	
	
}
