/*
 * A Dialog subclass that only forwards a context and theme to Dialog.
 */
package com.brinedor.photoselector;

import android.app.Dialog;
import android.content.Context;

public class SelectorDialog extends Dialog {

	public SelectorDialog(Context context, int theme) {
		super(context, theme);
	}

}
