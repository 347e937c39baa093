/*
 * Binds and clears the imgThumb field of a WallpaperHolder for ButterKnife. bind finds the
 * required view with id img_thumb in the source, casts it into the field and returns an unbinder
 * that holds the target. unbind sets the field and the target reference to null, and a second
 * unbind throws IllegalStateException.
 */
package com.brinedor.locker.wallpaper;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class WallpaperHolder$$ViewBinder<T extends WallpaperHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(target);
        target.imgThumb = finder.castView(finder.findRequiredView(source, R.id.img_thumb, "field 'imgThumb'"), R.id.img_thumb, "field 'imgThumb'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder whose releaseViews clears further fields.
     */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<>(target);
    }

    protected static class HolderUnbinder<T extends WallpaperHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.imgThumb = null;
        }
    }
}
