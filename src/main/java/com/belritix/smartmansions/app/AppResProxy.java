/*
 * Copies a set of Android resource identifiers as plain int constants, grouped into nested classes
 * named after resource kinds, the same layout as a generated R class. The values are literals, so
 * each must equal the identifier the build gives the resource of the same name. Otherwise a lookup
 * through these constants reaches a different resource or none. Names are kept exactly as the
 * resources spell them, so renaming a constant without renaming the resource breaks the match.
 */
package com.belritix.smartmansions.app;

public class AppResProxy {
	
	
	/**
	 * Animation style ids: one base style plus pop-down and pop-up menu variants, each in Center,
	 * Left, Reflect and Right forms.
	 */
	public static final class style {
	    public static final int Animations=2131230886;
	    public static final int Animations_PopDownMenu=2131230887;
	    public static final int Animations_PopDownMenu_Center=2131230888;
	    public static final int Animations_PopDownMenu_Left=2131230889;
	    public static final int Animations_PopDownMenu_Reflect=2131230890;
	    public static final int Animations_PopDownMenu_Right=2131230891;
	    public static final int Animations_PopUpMenu=2131230892;
	    public static final int Animations_PopUpMenu_Center=2131230893;
	    public static final int Animations_PopUpMenu_Left=2131230894;
	    public static final int Animations_PopUpMenu_Reflect=2131230895;
	    public static final int Animations_PopUpMenu_Right=2131230896;
	  }
	  /**
	   * Paired enter and exit animations for pushing views down and up.
	   */
	  public static final class anim {
	    public static final int push_down_in=2130968595;
	    public static final int push_down_out=2130968596;
	    public static final int push_up_in=2130968597;
	    public static final int push_up_out=2130968598;
	  }
	  /**
	   * Drawable ids for buttons, playback and navigation icons, paging dots, the splash image and
	   * tour artwork.
	   */
	  public static final class drawable {
			    public static final int btn_switch_list=2130837597;
		    public static final int btn_switch_maps=2130837598;
		    public static final int icon_current_audio_tour=2130837673;
		    public static final int icon_floor_room=2130837685;
		    public static final int icon_launcher=2130837692;
		    public static final int icon_nevigation_next=2130837707;
		    public static final int icon_nevigation_previous=2130837708;
		    public static final int icon_pause=2130837712;
		    public static final int icon_play=2130837714;

		    /**
		     * Each value is tied to its name only; the list is not kept in numeric order, so
		     * position in the class means nothing.
		     */
		    public static final int icon_sliding_up=2130837725;
	    public static final int paging_dot_selected=2130837764;
	    public static final int paging_dot_unselected=2130837765;
	    public static final int shadow=2130837769;
	    public static final int splash_screen=2130837784;
	    public static final int submenu_getting_here_icon=2130837789;
	    public static final int tour_menu_button=2130837795;
	    public static final int tour_one_exterior=2130837796;
	    public static final int tour_one_interior=2130837797;
	    

	   }
	
	  /**
	   * Dimension ids; the declaration order does not follow the values, as shadow_width is lower
	   * than tour_screen_footer_margin.
	   */
	  public static final class dimen {
			    public static final int slidingmenu_offset=2131165192;
			    public static final int tour_screen_footer_margin=2131165271;
			    public static final int shadow_width=2131165264;

	  }
	  /**
	   * XML resource ids; appconfig has the same name as the resource AppConfig's constructor
	   * parses through R.
	   */
	  public static final class xml {
		    public static final int appconfig=2131034112;
		    public static final int fonts=2131034113;
		  }
	  /**
	   * Color ids, looked up by name like every other group here.
	   */
	  public static final class color {
		    public static final int solid_black=2131427447;
		    public static final int solid_grey_xlight=2131427451;

		  }

	  /**
	   * String resource ids covering menu links, progress texts, popup titles and messages, rating
	   * prompts, sharing, URLs, notifications and feedback mail.
	   */
	  public static final class string {
		
		public static final int version_text=2131099863;

		public static final int main_menu_developer_web_url=2131099798;
		public static final int buy_tour=2131099754;
		public static final int share_text=2131099844;

		public static final int application_configuration_progress_text=2131099745;
		public static final int download_progress_text=2131099775;


		
		/**
		 * Popup strings come in title and message pairs, each pair sharing a prefix such as
		 * popup_download_tour.
		 */
		public static final int popup_comingup_tour_tittle_text=2131099830;
		public static final int popup_comingup_tour_message_text=2131099829;
		
		public static final int popup_delete_tour_tittle_text=2131099832;
		public static final int popup_delete_tour_message_text=2131099831;
		
		public static final int popup_download_tour_tittle_text=2131099836;
		public static final int popup_download_tour_message_text=2131099835;
		
		public static final int popup_download_tour_content_status_text=2131099834;
		public static final int popup_download_tour_content_message_text=2131099833;
		
		public static final int popup_firstuse_tittle_text=2131099838;
		public static final int popup_firstuse_message_text=2131099837;
		
		/**
		 * Shared button labels for the popups above.
		 */
		public static final int popup_cancel=2131099828;
		
		public static final int popup_button_ok=2131099827;

		public static final int app_feedback_button_title=2131099732;
		/**
		 * Yes, no and feedback choices together with the title and body of the rating prompt.
		 */
		public static final int ask_rating_no=2131099747;
		public static final int ask_rating_yes=2131099750;
		public static final int ask_rating_feedback=2131099746;
		public static final int ask_rating_title=2131099749;
		public static final int ask_rating_text=2131099748;
		
		public static final int wrong_password_message=2131099865;

		public static final int share_message_text=2131099843;
		public static final int share_title_text=2131099845;
		public static final int copyright_text=2131099758;
		public static final int direction_tittle_text=2131099764;

		/**
		 * URL strings stored as resources rather than in code.
		 */
		public static final int mansion_map_direction_url=2131099802;

		public static final int url_reedem_password=2131099861;
		public static final int url_join_and_support=2131099860;
		public static final int url_donate_today=2131099859;

		/**
		 * Unzip and download notifications each have four strings: base text, progress, complete
		 * and failure.
		 */
		public static final int unzip_notification_text=2131099858;
		public static final int unzip_notification_progress_text=2131099857;
		public static final int unzip_notification_complete_text=2131099855;
		public static final int unzip_notification_failure_text=2131099856;
		public static final int download_notification_text=2131099773;
		public static final int download_notification_progress_text=2131099772;
		public static final int download_notification_complete_text=2131099770;
		public static final int download_notification_failure_text=2131099771;
		/**
		 * Transcript strings: a text for when there is nothing to show, and a screen title.
		 */
		public static final int transcript_no_text=2131099853;
		public static final int transcript_screen_tittle=2131099854;
		public static final int app_name=2131099743;
		/**
		 * Feedback mail parts: recipient, subject, body and title.
		 */
		public static final int app_feedback_mail_to=2131099736;
		public static final int app_feedback_subject_text=2131099741;
		public static final int app_feedback_email_text=2131099734;
		public static final int app_feedback_title_text=2131099742;

	    public static final int action_settings=2131099731;

	  }

	    /**
	     * Layout ids for activities, dialogs, fragments and list rows.
	     */
	    public static final class layout {
	    public static final int action_item_horizontal=2130903068;
	    public static final int action_item_vertical=2130903069;
	    public static final int activity_donate_today=2130903071;
	    public static final int activity_download_tours=2130903072;
	    public static final int activity_floor=2130903073;
	    public static final int activity_getting_here=2130903074;
	    public static final int activity_home=2130903075;
	    public static final int activity_image=2130903076;
	    public static final int activity_info=2130903077;
	    public static final int activity_select_language=2130903079;
	    public static final int activity_splash=2130903081;
	    public static final int activity_substops=2130903083;
	    public static final int activity_tour=2130903084;
	    public static final int activity_tour_home=2130903085;
	    public static final int rating_popup_activity=2130903147;
	    public static final int custom_download_dialog=2130903092;
	    public static final int download_content_list_item=2130903094;
	    public static final int floor_map_fragment=2130903095;
	    public static final int floor_map_list_fragment=2130903096;
	    public static final int floor_map_room_list_item=2130903097;
	    public static final int fragment_view_pager=2130903098;
	    public static final int horiz_separator=2130903102;
	    public static final int image_fragment=2130903103;
	    public static final int info_dialog_activity=2130903104;
	    public static final int language_list_item=2130903105;
	    public static final int layout_getting_here=2130903106;
	    public static final int layout_getting_here_map=2130903107;
	    public static final int layout_store=2130903109;
	    public static final int layout_tour_home=2130903111;
	    public static final int main_menu=2130903115;
	    public static final int main_menu_row=2130903116;
	    public static final int menu_frame=2130903117;
	    public static final int password_entry_dialog=2130903141;
	    public static final int popup_activity=2130903142;
	    public static final int popup_horizontal=2130903143;
	    public static final int popup_vertical=2130903145;
	    
	    public static final int store_list_item=2130903152;
	    public static final int submenu_list_item=2130903153;
	    public static final int substops_list_item=2130903154;
	    /**
	     * transcript_dialog_activity has the same name as the layout TranscriptPopupActivity sets
	     * as its content view.
	     */
	    public static final int transcript_dialog_activity=2130903160;
	   }

	  /**
	   * Array resource ids for lists of names, drawables, menu labels and store details.
	   */
	  public static final class array {
			    public static final int floor_name=2131492864;
		    public static final int main_pager_item_drawables=2131492865;
		    public static final int mansions_content_list=2131492866;
		    public static final int mansions_direction_list=2131492867;
		    public static final int mansions_list=2131492868;
		    public static final int mansions_name_list=2131492869;
		    public static final int menu_item_drawables=2131492870;
		    public static final int menu_item_label_texts=2131492871;
		    public static final int select_language_list=2131492872;
		    public static final int store_item_details=2131492873;
		    public static final int store_item_drawables=2131492874;

	  }

	  /**
	   * View ids from the layouts, used to find views and to dispatch clicks by id.
	   */
	  public static final class id {
	    /**
	     * arrow_up has a lower value than arrow_down; only the names carry meaning.
	     */
	    public static final int arrow_down=2131558720;
	    public static final int arrow_up=2131558719;
	    public static final int button_cancel=2131558656;
	    public static final int button_negative=2131558741;
	    public static final int button_feedback=2131558742;
	    public static final int button_positive=2131558743;
	    public static final int container=2131558545;
	    public static final int content_frame=2131558555;
	    public static final int delete_content_button=2131558629;
	    public static final int delete_content_text=2131558628;
	    public static final int dialog_message=2131558617;
	    public static final int divider=2131558534;
	    public static final int donate_navigation_back_button=2131558535;
	    public static final int donate_now=2131558530;
	    public static final int donate_today_webpage=2131558536;
	    public static final int enter_password_cancel=2131558709;
	    public static final int enter_password_ok=2131558710;
	    public static final int download_dialog_negative_button=2131558622;
	    public static final int download_dialog_postive_button=2131558620;
	    public static final int download_tours_cancel=2131558544;
	    public static final int enlarge_button=2131558590;
	    public static final int getting_here_direction_button=2131558637;
	    public static final int getting_here_map=2131558658;
	    public static final int getting_here_map_button=2131558636;
	    public static final int getting_here_store_button=2131558638;
	    public static final int floor_list_item_extra_label=2131558634;
	    public static final int floor_list_item_icon=2131558632;
	    public static final int floor_list_item_label=2131558633;
	    public static final int floor_map_image=2131558631;
	    public static final int floor_navigation_back_button=2131558548;
	    public static final int fragment_container=2131558550;
	    public static final int getting_here_map_key=2131558660;
	    public static final int one_button_bar=2131558716;
	    public static final int image=2131558485;
	    public static final int expandable_list=2131558680;
	    public static final int expanded_image=2131558551;
	    public static final int imageView=2131558635;
	    public static final int info_dialog_view=2131558651;
	    public static final int info_header=2131558652;
	    public static final int information_container=2131558564;
	    public static final int iv_icon=2131558532;
	    public static final int language_list=2131558566;
	    public static final int language_text=2131558657;
	    public static final int loading=2131558650;
	    public static final int loading_map=2131558659;
	    public static final int mansion_content_delete_layout=2131558627;
	    public static final int mansion_content_downloading_progress=2131558624;
	    public static final int mansion_header=2131558553;
	    public static final int mansion_list_item_download_text=2131558626;
	    public static final int mansion_list_item_text=2131558623;
	    /**
	     * mantions_list is spelled as its view id is, and must stay that way to match.
	     */
	    public static final int mantions_list=2131558543;
	    public static final int menu_frame=2131558684;
	    public static final int menu_bottom_image=2131558681;
	    public static final int menu_item_icon=2131558682;
	    public static final int menu_item_label=2131558683;
	    public static final int menu_sub_item_icon=2131558676;
	    public static final int menu_sub_item_label=2131558677;
	    public static final int more_menu_button=2131558595;
	    public static final int next_mansion=2131558603;
	    public static final int other_fragment_container=2131558602;
	    public static final int passwordEdit=2131558707;
	    public static final int play_audio_button=2131558593;
	    public static final int popup_button=2131558706;
	    public static final int popup_config_text=2131558713;
	    public static final int popup_title=2131558711;
	    public static final int powerdby_textview=2131558654;
	    public static final int previous_mansion=2131558604;
	    public static final int progress_bar=2131558594;
	    public static final int progress_bar_progress_text=2131558625;
	    public static final int scroller=2131558717;
	    public static final int select_language_cancel=2131558567;
	    public static final int store_header=2131558670;
	    public static final int store_detail_address=2131558731;
	    public static final int store_detail_phone=2131558732;
	    public static final int store_detail_title=2131558729;
	    public static final int store_mansion_image_view=2131558727;
	    public static final int store_schedule_text=2131558730;
	    public static final int substop_audio_toggle=2131558735;
	    public static final int substop_enlarge_button=2131558740;
	    public static final int substop_more_menu_button=2131558739;
	    public static final int substop_image_view=2131558734;
	    public static final int substop_audio_progress_bar=2131558738;
	    public static final int substop_title=2131558737;
	    public static final int switch_off=2131558755;
	    public static final int switch_on=2131558754;
	    public static final int text_language=2131558541;
	    public static final int text_select_language=2131558540;
	    public static final int text_download_header=2131558538;
	    public static final int text_select_language_header=2131558565;
	    public static final int toggle_button=2131558549;
	    public static final int tour_browse_substops_button=2131558599;
	    public static final int tour_exterior_media_view=2131558672;
	    public static final int tour_footer=2131558597;
	    public static final int tour_home_about_button=2131558745;
	    public static final int tour_home_direction_button=2131558748;
	    public static final int tour_home_share_button=2131558747;
	    public static final int tour_home_store_button=2131558749;
	    public static final int tour_home_tour_button=2131558746;
	    public static final int tour_image_view=2131558589;
	    public static final int tour_interior_media_view=2131558674;
	    public static final int tour_introduction_text=2131558673;
	    public static final int tour_navigation_back_button=2131558586;
	    public static final int tour_navigation_floormap_button=2131558588;
	    public static final int tour_navigation_title=2131558587;
	    public static final int tour_next_room_audio=2131558596;
	    public static final int tour_room_details=2131558591;
	    public static final int tour_room_next_button=2131558600;
	    public static final int tour_room_previous_button=2131558598;
	    public static final int tour_substop_up_button=2131558583;
	    public static final int tracks=2131558718;
	    /**
	     * The transcript header, text and cancel ids have the same names as the views
	     * TranscriptPopupActivity looks up; trancript is spelled as in the layout.
	     */
	    public static final int trancript_header=2131558751;
	    public static final int trancript_text=2131558752;
	    public static final int transcript_cancel=2131558753;
	    public static final int two_button_bar=2131558715;
	    public static final int version_textview=2131558653;
	    public static final int tv_title=2131558533;
	    public static final int version_text=2131558581;
	    public static final int view_page_first=2131558557;
	    public static final int view_page_fourth=2131558560;
	    public static final int view_page_second=2131558558;
	    public static final int view_page_third=2131558559;
	    public static final int wrongPasswordText=2131558708;
	    public static final int action_bar_menu_button=2131558529;
	  }
}
