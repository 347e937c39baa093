/*
 * Contract for filling a View with data from a MagResource item.
 */
package com.brinedor.locker.obrora;

import android.view.View;

public interface ViewBinder2 {
	public void bind(View view, MagResource item);
}
