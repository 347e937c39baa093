/*
 * Forwards each click, with its clicked view, to ApplockRecommendedView.onLockClick. Instances can
 * only be built through the static create method, which returns the plain OnClickListener type.
 */
package com.brinedor.locker.applock.view;

import android.view.View;

final class RecommendedItemClickListener implements View.OnClickListener {
  private final ApplockRecommendedView recommendedView;

  private RecommendedItemClickListener(ApplockRecommendedView recommendedView) {
    this.recommendedView = recommendedView;
  }

  public static View.OnClickListener create(ApplockRecommendedView recommendedView) {
    return new RecommendedItemClickListener(recommendedView);
  }

  @Override public void onClick(View v) {
    recommendedView.onLockClick(v);
  }
}
