/*
 * A plain holder of the name that PmAdapter shows and the pcode that goes with it; both are null
 * until set.
 */
package com.calnovex.hnm.view;

/**
 * One row of the province or city spinner: its name and its code.
 */
public class PmListItem {
	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
