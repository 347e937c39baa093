package com.brinedor.fotophotoselector;

public final class R {

	public static final class styleable {
		public static final int[] HorizontalListView = {
				16842976, 16843049, 16843685,
				2130772305
		};
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;
	};

	public static final class style {



		public static final int AppTheme = 2131558566;
		public static final int MaskNumberAppearance = 2131558641;
		public static final int NavBtn = 2131558665;

		public static final int AlbumBtn = 2131558557;

		public static final int LeftFuncBtn = 2131558638;

		public static final int LeftFuncBtn_White = 2131558639;

		public static final int ShareBtn = 2131558667;

		public static final int AppBaseTheme = 2131558412;

		public static final int FrameNumLabel = 2131558636;

		public static final int encrypt_PhotoGridLayout = 2131558875;

		public static final int button_query = 2131558855;

		public static final int switchBtnOn = 2131558890;

		public static final int switchBtnOff = 2131558889;
	}

	public static final class string {

		public static final int app_name = 2131362169;

		public static final int no_network_connection_toast = 2131362420;

		public static final int create_pincode_first = 2131362188;

		public static final int create_pincode_second = 2131362189;

		public static final int dlg_choosedir_title = 2131362192;

		public static final int imageview_description = 2131362196;

		public static final int hello_world = 2131362195;

		public static final int title_activity_main = 2131362212;

		public static final int input_pincode = 2131362197;

		public static final int select_photos = 2131362210;
		public static final int album_choose = 2131362184;
		public static final int reenter_your_passcode = 2131362209;

		public static final int back = 2131362185;

		public static final int wrong_passcode = 2131362217;

		public static final int next = 2131362204;

		public static final int network_error = 2131362203;

		public static final int passcode_set = 2131362205;

		public static final int passcode_try_again = 2131362207;

		public static final int passcode_title = 2131362206;

		public static final int OK = 2131362183;
		public static final int photo_selected_zero = 2131362208;
		public static final int cancel = 2131362186;

		public static final int enter_your_passcode = 2131362194;

		public static final int menu_settings = 2131362201;

		public static final int collection_photo_count = 2131362187;

		public static final int menu_lock = 2131362198;

		public static final int menu_search = 2131362200;

		public static final int menu_refresh = 2131362199;

		public static final int menu_share = 2131362202;
	}

	public static final class menu {
		public static final int activity_main = 2131820544;

		public static final int main_menu = 2131820546;
	}

	public static final class layout {
		public static final int encrypt_image_grid_fragment = 2130968744;

		public static final int view_common_action_bar = 2130968868;
		public static final int view_bottombtngroup = 2130968861;
		public static final int selector_item_view = 2130968847;

		public static final int photo_select_fragment_new = 2130968841;
		public static final int view_encryptitem = 2130968881;

		public static final int view_datecollection = 2130968879;
		public static final int view_listcollectionitem = 2130968895;
		public static final int view_photocollectionlist = 2130968907;
		public static final int view_fullscreenpinquery = 2130968883;

		public static final int activity_photoselector_mine = 2130968645;
		public static final int photo_select_fragment_lib = 2130968840;
		public static final int activity_main = 2130968632;

		public static final int activity_photoselector_lib = 2130968644;

		public static final int image_detail_pager = 2130968773;

		public static final int image_detail_fragment = 2130968772;
	}

	public static final class id {
		public static final int title = 2131493012;
		public static final int localizedDate = 2131493874;
		public static final int checkBox1 = 2131493875;
		public static final int relativeLayout1 = 2131493727;

		public static final int Button07 = 2131493890;
		public static final int btnNegative = 2131493792;
		public static final int btnPostive = 2131493791;
		public static final int tableRow3 = 2131493889;
		public static final int delete_icon = 2131493733;
		public static final int title_bar1 = 2131493304;
		public static final int btn_cancel = 2131493074;

		public static final int tableRow1 = 2131493881;
		public static final int linearLayout1 = 2131493726;

		public static final int pager = 2131493255;
		public static final int next_text = 2131493830;
		public static final int menu_settings = 2131494185;
		public static final int Button05 = 2131493887;
		public static final int passwrodNote = 2131493880;
		public static final int txtView1 = 2131493827;
		public static final int next_btn = 2131493299;
		public static final int button03 = 2131493884;

		public static final int back_btn = 2131493298;
		public static final int Button08 = 2131493891;
		public static final int Button09 = 2131493892;

		public static final int encrypt_gridView = 2131493500;

		public static final int item_icon = 2131493732;

		public static final int layout_accept = 2131493828;
		public static final int navibar = 2131493297;
		public static final int selectedphotos = 2131493300;
		public static final int tx_tip = 2131493825;

		public static final int img_accept = 2131493829;

		public static final int FrameLayout1 = 2131493824;
		public static final int LinearLayout02 = 2131493729;
		public static final int layout_pre = 2131493826;
		public static final int Button00 = 2131493895;
		public static final int Button04 = 2131493886;
		public static final int Button06 = 2131493888;
		public static final int pwdinput = 2131493879;
		public static final int imageView2 = 2131493149;
		public static final int btn_cancel1 = 2131493305;
		public static final int button01 = 2131493882;
		public static final int ButtonCancel = 2131493894;
		public static final int tableRow4 = 2131493893;
		public static final int button02 = 2131493883;
		public static final int imageView = 2131493584;
		public static final int ButtonBackSpace = 2131493896;
		public static final int tableRow2 = 2131493885;

		public static final int photocollectionlistview = 2131493973;
		public static final int imageCollectionCover = 2131493931;
		public static final int photo_list_view = 2131493730;
		public static final int photo_fragment = 2131493301;

		public static final int textCollectionName = 2131493932;

		public static final int actionBarView = 2131493303;
		public static final int encryptActivityContent = 2131493302;

		public static final int ly_fg_root = 2131493731;

		public static final int collectionPhotosCount = 2131493933;

		public static final int LinearLayout01 = 2131493728;
		public static final int ly_bg = 2131493306;
		public static final int ly_root = 2131493051;
		public static final int title_bar = 2131493109;
	}

	public static final class drawable {
		public static final int album_btn = 2130837601;
		public static final int album_btn_down = 2130837602;
		public static final int btn_back_w = 2130837653;
		public static final int clr_normal = 2130838170;
		public static final int clr_pressed = 2130838171;
		public static final int del = 2130837774;
		public static final int empty_photo = 2130837795;
		public static final int ic_action_accept = 2130837839;
		public static final int ic_action_previous_item = 2130837840;
		public static final int ic_action_search = 2130837841;
		public static final int ic_file = 2130837843;
		public static final int ic_parentdir = 2130837847;
		public static final int item_horizon_btn = 2130837906;
		public static final int nav_back_btn = 2130837987;
		public static final int nav_bg = 2130837988;
		public static final int nav_next_btn = 2130837989;
		public static final int next_btn = 2130837992;
		public static final int next_btn_disable = 2130837993;
		public static final int next_btn_down = 2130837994;
		public static final int next_red = 2130837995;
		public static final int next_red_btn = 2130837996;
		public static final int next_red_dn = 2130837997;
		public static final int photo_checked = 2130838012;
		public static final int pinquery_button = 2130838023;
		public static final int pre_btn = 2130838028;
		public static final int pre_btn_disable = 2130838029;
		public static final int pre_btn_down = 2130838030;
		public static final int translucent_background = 2130838174;
	}

	public static final class dimen {
		public static final int actionbar_compat_button_home_width = 2131296367;
		public static final int actionbar_compat_button_width = 2131296368;
		public static final int actionbar_compat_height = 2131296369;
		public static final int activity_back_button_width = 2131296372;
		public static final int activity_top_bar_height = 2131296373;
		public static final int encrypt_image_detail_pager_margin = 2131296460;
		public static final int encrypt_image_thumbnail_size = 2131296461;
		public static final int encrypt_image_thumbnail_spacing = 2131296462;
		public static final int image_detail_pager_margin = 2131296475;
		public static final int iv_back_marginleft = 2131296479;
	}

	public static final class color {
		public static final int main_green = 2131755133;
		public static final int normal_bg_color = 2131755166;
		public static final int skyblue_text_color = 2131755200;
		public static final int solid_dark_gray = 2131755201;
		public static final int solid_gray = 2131755202;
		public static final int solid_red = 2131755203;
		public static final int solid_semi_gray = 2131755204;
		public static final int solid_white = 2131755205;
		public static final int transparent = 2131755218;
		public static final int transparent_20 = 2131755221;
		public static final int ui_action_bar_color = 2131755238;
	}

	public static final class attr {
		public static final int dividerWidth = 2130772305;
	}
}
