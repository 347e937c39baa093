/*
 * Binds the guide list and the never-show button of a FunctionGuideHolder by resource id, casting
 * each found view to its field's type. The returned Unbinder holds the holder until unbind nulls
 * both fields.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class FunctionGuideHolder$$ViewBinder<T extends FunctionGuideHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // The lookup requires the id to exist in the source, and the field name is carried into
        // the failure message when it does not.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.btn_never_show, "field 'btn_never_show'");
        target.btn_never_show = finder.castView(view, R.id.btn_never_show, "field 'btn_never_show'");
        return unbinder;
    }

    /**
     * Protected so an override can supply a different unbinder for the same target.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends FunctionGuideHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The first unbind clears target, so any later call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.recyclerView = null;
            target.btn_never_show = null;
        }
    }
}
