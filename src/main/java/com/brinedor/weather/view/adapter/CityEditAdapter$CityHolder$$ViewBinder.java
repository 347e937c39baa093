/*
 * Binds four views of a CityEditAdapter.CityHolder by resource id and returns an Unbinder that
 * clears them. bind looks up each id in the source with findRequiredView, which fails with the
 * given field description if the view is missing. It then casts mRoot and tvCity to their field
 * types. The Unbinder holds the target until unbind nulls the four fields and drops it, so a
 * second unbind throws IllegalStateException.
 */
package com.brinedor.weather.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class CityEditAdapter$CityHolder$$ViewBinder<T extends CityEditAdapter.CityHolder> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> inner = createUnbinder(target);
		target.mRoot = finder.castView(finder.findRequiredView(source, R.id.item_city_edit_root, "field 'mRoot'"), R.id.item_city_edit_root, "field 'mRoot'");
		target.tvCity = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'"), R.id.tv_city, "field 'tvCity'");
		target.btnView = finder.findRequiredView(source, R.id.btn_delete, "field 'btnView'");
		target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
		return inner;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends CityEditAdapter.CityHolder> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override public final void unbind() {
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(this.target);
			this.target = null;
		}

		protected void unbind(T target) {
			target.mRoot = null;
			target.tvCity = null;
			target.btnView = null;
			target.line = null;
		}
	}
}
