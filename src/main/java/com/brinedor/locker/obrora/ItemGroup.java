/*
 * Groups resource items under an id, title and thumbnail, and itemCount treats a null list as
 * empty.
 */
package com.brinedor.locker.obrora;

import java.util.ArrayList;

public class ItemGroup {

	public int groupId;
	public String title;
	public String thumbnail;
	public ArrayList<MagResource> items;

	public int itemCount() {
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

}
