package com.brinedor.commonlib;

 public final class R
 {
	 
	    public static final class attr
	    {
	    	public static final int dividerWidth = 2130772305;
	    }
	    public static final class styleable
	    {
	    	public static final int[] HorizontalListView = { 16842976, 16843049, 16843685, R.attr.dividerWidth };

	    	public static final int HorizontalListView_android_fadingEdgeLength = 0;
	    	public static final int HorizontalListView_android_divider = 1;
	    	public static final int HorizontalListView_android_requiresFadingEdge = 2;

	    	public static final int HorizontalListView_dividerWidth = 3;
	    }

	    public static final class style
	    {
	    	public static final int AppBaseTheme = 2131558412;
	    	public static final int AppTheme = 2131558566;
	    }

	    public static final class string
	    {
	    	
			public static final int app_name = 2131362169;
			public static final int no_network_connection_toast = 2131362420;
			
	    }
 }
