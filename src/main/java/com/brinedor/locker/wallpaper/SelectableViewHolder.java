package com.brinedor.locker.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The Class SelectableViewHolder.
 */
public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Instantiates a new selectable view holder.
	 *
	 * @param v the item view
	 */
	public SelectableViewHolder(View v) {
		super(v);
	}

	/** The selected. */
	private boolean selected = false;

	/**
	 * Checks if is selected.
	 *
	 * @return true, if is selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the selected.
	 *
	 * @param selected the new selected
	 */
	public void setSelected(boolean selected) {
		// The hook runs on every call, even when the value does not change.
		this.selected = selected;
		if (selected) {
			onSelected();
		} else {
			onDeselected();
		}
	}

	/**
	 * On selected.
	 */
	protected void onSelected() {
	}

	/**
	 * On deselected.
	 */
	protected void onDeselected() {
	}
}
