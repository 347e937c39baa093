/*
 * Finishes hiding the recommendation overlay after its exit animation: the view is made invisible
 * and its removal from the owner's window manager is posted to a Handler. The owner's
 * recommendedRemoving flag stops a second end from scheduling another removal; in that case only
 * an event is logged.
 */
package com.brinedor.locker.service;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.view.ApplockRecommendedView;

class RecommendedViewHideListener implements Animator.AnimatorListener {
   final AppLockService owner;
   final ApplockRecommendedView view;

   RecommendedViewHideListener(final AppLockService owner, final ApplockRecommendedView view) {
      this.owner = owner;
      this.view = view;
   }

   @Override
   public void onAnimationCancel(final Animator arg0) {
   }

   @Override
   public void onAnimationEnd(final Animator arg0) {
      this.view.setVisibility(View.INVISIBLE);
      if (!owner.recommendedRemoving) {
         owner.recommendedRemoving = true;
         if (owner.windowManager != null) {
            try {
               // The removal is posted rather than run inline, so it happens after the current
               // animation callback returns.
               new Handler().post(new Runnable() {
                  public void run() {
                     removeFromWindow(view);
                  }
               });
            } catch (final Throwable e) {
               e.printStackTrace();
            }
         }
      } else {
         EventLogger.logEvent("applockRecommendedView_RecisAttaching");
      }

   }

   final void removeFromWindow(final ApplockRecommendedView view) {
      try {
         owner.windowManager.removeView(view);
      } catch (final IllegalArgumentException exception) {
         exception.printStackTrace();
      }
   }

   @Override
   public void onAnimationRepeat(final Animator arg0) {
   }

   @Override
   public void onAnimationStart(final Animator arg0) {
   }
}
