/*
 * Looks up the thirteen views that ConstellationHolder's fields need inside the source, casts each
 * to its field type and assigns it to the target. It then returns an InnerUnbinder that later
 * nulls the same thirteen fields. bind builds the unbinder through createUnbinder before any
 * assignment, so a subclass can swap in an unbinder with extra teardown without changing the
 * lookups.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class ConstellationHolder$$ViewBinder<T extends ConstellationHolder> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required, and the quoted description names the target field so that the
    // finder's error for a missing view or a wrong type points at it.
    view = finder.findRequiredView(source, R.id.constellation_iv, "field 'imageView'");
    target.imageView = finder.<ImageView>castView(view, R.id.constellation_iv, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.choose_cancel_iv, "field 'imageViewcancel'");
    target.imageViewcancel = finder.<ImageView>castView(view, R.id.choose_cancel_iv, "field 'imageViewcancel'");
    // The id horizontal_scroll_view goes to relativeLayout and choose_rl goes to relativeLayout1;
    // the holder toggles these two panels against each other, so this pairing must be kept if the
    // ids change.
    view = finder.findRequiredView(source, R.id.horizontal_scroll_view, "field 'relativeLayout'");
    target.relativeLayout = finder.<RelativeLayout>castView(view, R.id.horizontal_scroll_view, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.choose_rl, "field 'relativeLayout1'");
    target.relativeLayout1 = finder.<RelativeLayout>castView(view, R.id.choose_rl, "field 'relativeLayout1'");
    view = finder.findRequiredView(source, R.id.drop_down_text, "field 'dropDownTextView'");
    target.dropDownTextView = finder.<TextView>castView(view, R.id.drop_down_text, "field 'dropDownTextView'");
    view = finder.findRequiredView(source, R.id.drop_down_text2, "field 'dropDownTextView2'");
    target.dropDownTextView2 = finder.<TextView>castView(view, R.id.drop_down_text2, "field 'dropDownTextView2'");
    view = finder.findRequiredView(source, R.id.drop_down_iv, "field 'imageViewdown'");
    target.imageViewdown = finder.<ImageView>castView(view, R.id.drop_down_iv, "field 'imageViewdown'");
    view = finder.findRequiredView(source, R.id.drop_up_iv, "field 'imageViewup'");
    target.imageViewup = finder.<ImageView>castView(view, R.id.drop_up_iv, "field 'imageViewup'");
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'text_constellation'");
    target.text_constellation = finder.<TextView>castView(view, R.id.tv_constellation, "field 'text_constellation'");
    view = finder.findRequiredView(source, R.id.tv_constellation_time, "field 'text_constellation_time'");
    target.text_constellation_time = finder.<TextView>castView(view, R.id.tv_constellation_time, "field 'text_constellation_time'");
    view = finder.findRequiredView(source, R.id.luck_iv, "field 'imageluck'");
    target.imageluck = finder.<ImageView>castView(view, R.id.luck_iv, "field 'imageluck'");
    // recyclerView and progressBar must be non-null after binding, because the holder's
    // constructor installs the chooser adapter on recyclerView and that adapter toggles
    // progressBar.
    view = finder.findRequiredView(source, R.id.constellation_choose_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.constellation_choose_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.constellation_progressbar, "field 'progressBar'");
    target.progressBar = finder.<ProgressBar>castView(view, R.id.constellation_progressbar, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Simple unbinder that nulls views when unbind is called.
   * <p>
   * Override {@link #unbind(T)} to perform additional teardown.
   */
  protected static class InnerUnbinder<T extends ConstellationHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second unbind: after the first call target is null, so repeating the call
      // throws instead of touching a cleared holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the fields in the same order bind assigned them; an override should call super so that
     * none of the thirteen view references is kept.
     */
    protected void unbind(T target) {
      target.imageView = null;
      target.imageViewcancel = null;
      target.relativeLayout = null;
      target.relativeLayout1 = null;
      target.dropDownTextView = null;
      target.dropDownTextView2 = null;
      target.imageViewdown = null;
      target.imageViewup = null;
      target.text_constellation = null;
      target.text_constellation_time = null;
      target.imageluck = null;
      target.recyclerView = null;
      target.progressBar = null;
    }
  }
}
