/*
 * Plain holder for a title, description and author as public strings.
 */
package com.brinedor.locker.obrora;

public class MagInfo {

	public String title;
	public String description;
	public String author;
	
}
