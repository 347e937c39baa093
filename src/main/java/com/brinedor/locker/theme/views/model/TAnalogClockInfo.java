package com.brinedor.locker.theme.views.model;


/**
 * Analog clock widget: dial and hand images.
 */
public class TAnalogClockInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public String dialPath;
	public String hand_hourPath;
	public String hand_minutePath;
	public TAnalogClockInfo() {
	}
}
