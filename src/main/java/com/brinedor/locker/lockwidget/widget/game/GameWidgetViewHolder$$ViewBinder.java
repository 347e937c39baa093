/*
 * Binds a game tile holder's icon image and name text from its item view by resource id, and
 * returns an unbinder that nulls both fields. The unbinder drops its target after clearing, so a
 * second unbind throws IllegalStateException instead of clearing twice.
 */
package com.brinedor.locker.lockwidget.widget.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class GameWidgetViewHolder$$ViewBinder<T extends GameWidgetViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    GameWidgetViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error.
    target.mGameIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.game_icon, "field 'mGameIcon'"), R.id.game_icon, "field 'mGameIcon'");
    target.mGameName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_name, "field 'mGameName'"), R.id.game_name, "field 'mGameName'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected GameWidgetViewHolderUnbinder<T> createUnbinder(T target) {
    return new GameWidgetViewHolderUnbinder<>(target);
  }

  protected static class GameWidgetViewHolderUnbinder<T extends GameWidgetViewHolder> implements Unbinder {
    private T target;

    protected GameWidgetViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mGameIcon = null;
      target.mGameName = null;
    }
  }
}
