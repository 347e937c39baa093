/*
 * Keeps one TipEntry per open count in a SparseArray, so adding a second entry for the same count
 * replaces the first. An entry names the dialog class, an optional condition and an optional
 * confirm listener, and is put together through TipEntry.Builder. show() creates the dialog from
 * its class by reflection, hands it the listener and shows it tagged with the class's simple name.
 */
package com.brinedor.weather.view.dialog.tips;

import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

/**
 * Tips keyed by the app-open count at which they are due. show() puts up the tip registered for
 * the given count, if its condition holds.
 */
public class TipDialogManager {

    private final SparseArray<TipEntry> tips = new SparseArray<>();

    public void addTip(int openCount, TipEntry entry) {
        tips.put(openCount, entry);
    }

    /**
     * Shows the tip due at this open count; returns whether one was shown.
     */
    public boolean show(FragmentManager fragmentManager, int openCount) {
        TipEntry entry = tips.get(openCount);
        // A missing condition counts as met. A count with no entry shows nothing; for example, 4
        // shows nothing when only 3 and 5 were added.
        if (entry == null || (entry.condition != null && !entry.condition.check())) {
            return false;
        }
        try {
            // newInstance needs an accessible no-argument constructor. Any failure to build or
            // show the dialog is swallowed and reported as false.
            BaseTipDialogFragment dialog = entry.dialogClass.newInstance();
            dialog.setTipClickListener(entry.listener);
            // Because the tag is the class name, two tips of the same class share one tag.
            dialog.show(fragmentManager, entry.dialogClass.getSimpleName());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public interface Condition {
        boolean check();
    }

    public static class TipEntry {

        private final Class<? extends BaseTipDialogFragment> dialogClass;
        private final Condition condition;
        private final BaseTipDialogFragment.ConfirmListener listener;

        /**
         * Entries are made only through Builder, which requires the dialog class up front.
         */
        private TipEntry(Builder builder) {
            this.dialogClass = builder.dialogClass;
            this.condition = builder.condition;
            this.listener = builder.listener;
        }

        public static class Builder {
            private final Class<? extends BaseTipDialogFragment> dialogClass;
            private Condition condition;
            private BaseTipDialogFragment.ConfirmListener listener;

            public Builder(Class<? extends BaseTipDialogFragment> dialogClass) {
                this.dialogClass = dialogClass;
            }

            public Builder setCondition(Condition condition) {
                this.condition = condition;
                return this;
            }

            public Builder setListener(BaseTipDialogFragment.ConfirmListener listener) {
                this.listener = listener;
                return this;
            }

            public TipEntry build() {
                return new TipEntry(this);
            }
        }
    }
}
