/*
 * Marks a type with a layout resource id; SOURCE retention means the mark is discarded after
 * compilation.
 */
package com.brinedor.weather.view.adapter;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface HolderItem {

	@LayoutRes
	int value();

}
