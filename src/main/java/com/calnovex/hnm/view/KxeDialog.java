/*
 * Builds a themed dialog from layout_dialog; the content view is set first because the message
 * view can only be found inside it.
 */
package com.calnovex.hnm.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calnovex.hnm.R;

/**
 * A waiting dialog: the message beside an indeterminate progress bar.
 */
public class KxeDialog extends Dialog {

	public KxeDialog(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.layout_dialog);
		((TextView) findViewById(R.id.message)).setText(message);
	}
}
