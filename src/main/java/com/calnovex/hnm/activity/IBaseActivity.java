/*
 * Declares the layout, binding and view-setup hooks each activity implements.
 */
package com.calnovex.hnm.activity;

public interface IBaseActivity {
	int getThisLayout();

	void startBind();

	void setThisView();

}
