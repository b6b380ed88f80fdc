/*
 * Builds the loading dialog from the dialog_loading layout and the Theme_dialog style. Callers
 * show and dismiss it themselves.
 */
package com.brameria.aznature.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brameria.aznature.R;

public class DialogUtils {

	/** A loading dialog (spinner and msg), not yet shown. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = View.inflate(context, R.layout.dialog_loading, null);
		((TextView) view.findViewById(R.id.tv_loading_msg)).setText(msg);
		Dialog dialog = new Dialog(context, R.style.Theme_dialog);
		// A touch outside the dialog leaves it open.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		return dialog;
	}
}
