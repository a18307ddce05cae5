/*
 * Defines drawable resource IDs as integer constants that other code hands to the Android resource
 * system to fetch an image, shape or selector. The class is final and has a private constructor,
 * so it serves only as a holder of static fields and is never instantiated. Every value follows
 * the standard Android resource ID layout: the top byte 0x7f marks the app's own package, the next
 * byte 0x08 is a type byte shared by all entries here, and the low 16 bits are the entry index.
 * The 459 fields run from 0x7f08099A to 0x7f080B64, rising by one per declaration, with names in
 * character-code order.
 */
package com.dormetec.Dormetec;

// Drawable resource IDs.
public final class R$drawable {
	/**
	 * This is the lowest ID in the class. Its entry index is 0x099A, which is 9×256 + 9×16 + 10 =
	 * 2458 in decimal, so the whole value is 0x7f000000 + (0x08 << 16) + 2458. Because the top
	 * byte 0x7f is below 0x80, this value and every later one are positive Java ints, so comparing
	 * them as signed ints keeps the same order as the hex listing.
	 */
	public static final int selector_design_line=0x7f08099A;
	/**
	 * Each field is a static final int with a literal initializer, which makes it a compile-time
	 * constant. javac therefore copies the number itself into every class that reads it. If a
	 * value here changes and a referring class is not recompiled, that class keeps the old number.
	 * Being constant expressions, these fields can also appear as case labels in a switch.
	 */
	public static final int selector_design_mirror=0x7f08099B;
	public static final int selector_design_move=0x7f08099C;
	public static final int selector_design_music=0x7f08099D;
	public static final int selector_design_next_fram=0x7f08099E;
	public static final int selector_design_photo=0x7f08099F;
	/**
	 * The index moves from 0x099F to 0x09A0 with only a step of one. The low 16 bits act as a
	 * single counter rather than as separate hex-digit groups.
	 */
	public static final int selector_design_play=0x7f0809A0;
	public static final int selector_design_pre=0x7f0809A1;
	public static final int selector_design_reset=0x7f0809A2;
	public static final int selector_design_retreat=0x7f0809A3;
	public static final int selector_design_save=0x7f0809A4;
	public static final int selector_design_scan=0x7f0809A5;
	public static final int selector_design_square=0x7f0809A6;
	public static final int selector_design_text=0x7f0809A7;
	public static final int selector_genius_dialog_voice=0x7f0809A8;
	public static final int selector_grid_camera_bg=0x7f0809A9;
	/**
	 * Source code refers to these fields by name, so renaming one breaks every reference at
	 * compile time. The numeric value is what reaches the resource table at runtime and must match
	 * the entry compiled for it there; a number that has no entry makes lookups through Resources
	 * fail with Resources.NotFoundException.
	 */
	public static final int selector_group_2=0x7f0809AA;
	public static final int selector_icon_arrow_yes_w=0x7f0809AB;
	public static final int selector_icon_multi_fit=0x7f0809AC;
	public static final int selector_icon_multi_h=0x7f0809AD;
	public static final int selector_icon_multi_mirror=0x7f0809AE;
	public static final int selector_icon_multi_r=0x7f0809AF;
	public static final int selector_icon_multi_v=0x7f0809B0;
	public static final int selector_icon_music=0x7f0809B1;
	public static final int selector_icon_qt=0x7f0809B2;
	public static final int selector_icon_speed_0=0x7f0809B3;
	public static final int selector_icon_speed_100=0x7f0809B4;
	public static final int selector_item_checked=0x7f0809B5;
	public static final int selector_led_load=0x7f0809B6;
	public static final int selector_led_pause=0x7f0809B7;
	public static final int selector_led_play=0x7f0809B8;
	public static final int selector_led_save=0x7f0809B9;
	public static final int selector_light=0x7f0809BA;
	public static final int selector_multi_tab=0x7f0809BB;
	public static final int selector_music=0x7f0809BC;
	public static final int selector_music_collection=0x7f0809BD;
	public static final int selector_noun_1617586_cc=0x7f0809BE;
	public static final int selector_scroll=0x7f0809BF;
	public static final int selector_shape=0x7f0809C0;
	public static final int selector_top_ok=0x7f0809C1;
	/**
	 * setting_temp_type comes after the selector_ block because names compare character by
	 * character: "se" matches, then 't' (0x74) beats 'l' (0x6C). The ID sequence follows this
	 * order and ignores any prefix grouping.
	 */
	public static final int setting_temp_type=0x7f0809C2;
	public static final int shap_bt_bglight=0x7f0809C3;
	public static final int shap_gallery_center=0x7f0809C4;
	public static final int shap_gallery_center_un=0x7f0809C5;
	public static final int shap_gallery_left=0x7f0809C6;
	public static final int shap_gallery_left_un=0x7f0809C7;
	public static final int shap_gallery_right=0x7f0809C8;
	public static final int shap_gallery_right_un=0x7f0809C9;
	/**
	 * The bare name shape comes after shap_gallery_right_un because '_' (0x5F) has a lower
	 * character code than 'e' (0x65). As a result, the shap_ group ends up between
	 * setting_temp_type and shape in both name order and ID order.
	 */
	public static final int shape=0x7f0809CA;
	public static final int shape1=0x7f0809CB;
	public static final int shape_corner=0x7f0809CC;
	public static final int shape_edit_text=0x7f0809CD;
	public static final int shape_gradient_aura=0x7f0809CE;
	public static final int shape_gradient_clock=0x7f0809CF;
	public static final int shape_gradient_equalizer=0x7f0809D0;
	public static final int shape_gradient_frame=0x7f0809D1;
	public static final int shape_gradient_hot=0x7f0809D2;
	public static final int shape_gradient_vj=0x7f0809D3;
	public static final int shape_led_background=0x7f0809D4;
	public static final int shape_led_background_bottom=0x7f0809D5;
	public static final int shape_led_box=0x7f0809D6;
	public static final int shape_led_text_box=0x7f0809D7;
	public static final int shape_login_box=0x7f0809D8;
	public static final int shape_login_button=0x7f0809D9;
	public static final int shape_login_button_uncheck=0x7f0809DA;
	public static final int shape_mall_address=0x7f0809DB;
	public static final int shape_mall_address_buy=0x7f0809DC;
	public static final int shape_mall_address_buy_not=0x7f0809DD;
	public static final int shape_mall_buy_button=0x7f0809DE;
	public static final int shape_mall_buy_button_not=0x7f0809DF;
	public static final int shape_mall_dialog_bottom=0x7f0809E0;
	public static final int shape_mall_dialog_top=0x7f0809E1;
	public static final int shape_medal=0x7f0809E2;
	public static final int shape_memorial_box=0x7f0809E3;
	public static final int shape_play_icon=0x7f0809E4;
	public static final int shape_record=0x7f0809E5;
	public static final int shape_red_solid=0x7f0809E6;
	public static final int shape_register_send=0x7f0809E7;
	public static final int shape_stopwatch_button=0x7f0809E8;
	public static final int shape_stopwatch_gray_button=0x7f0809E9;
	public static final int shape_voice_cir=0x7f0809EA;
	public static final int shape_voice_left=0x7f0809EB;
	public static final int shape_voice_right=0x7f0809EC;
	public static final int shape_voice_un_read=0x7f0809ED;
	public static final int share_via_barcode=0x7f0809EE;
	public static final int sleep_but_bg_state=0x7f0809EF;
	public static final int soutdown_radio=0x7f0809F0;
	public static final int speed=0x7f0809F1;
	public static final int swatches_color1=0x7f0809F2;
	public static final int swatches_color2=0x7f0809F3;
	public static final int swatches_color3=0x7f0809F4;
	public static final int swatches_color4=0x7f0809F5;
	public static final int swatches_color5=0x7f0809F6;
	public static final int swatches_color6=0x7f0809F7;
	public static final int switch_btn_bg_green=0x7f0809F8;
	public static final int switch_btn_bg_white=0x7f0809F9;
	public static final int switch_btn_normal=0x7f0809FA;
	public static final int switch_btn_pressed=0x7f0809FB;
	/**
	 * The tab_ entries begin at 0x7f0809FC, index 2556. A name that ends in ed3x sits directly
	 * after its counterpart without ed, for example tab_alarm3x and tab_alarm_ed3x, because the
	 * shared prefix matches up to the point where '3' (0x33) is compared with '_' (0x5F).
	 */
	public static final int tab_alarm3x=0x7f0809FC;
	public static final int tab_alarm_ed3x=0x7f0809FD;
	public static final int tab_background=0x7f0809FE;
	public static final int tab_background_1=0x7f0809FF;
	/**
	 * This is the carry point for the index: tab_background_1 holds 0x09FF (2559) and this field
	 * holds 0x0A00 (2560). The step is still one, which confirms that the value is a plain counter
	 * over the sorted names.
	 */
	public static final int tab_background_1_unselected=0x7f080A00;
	public static final int tab_background_2=0x7f080A01;
	public static final int tab_background_2_unselected=0x7f080A02;
	public static final int tab_background_layout=0x7f080A03;
	public static final int tab_background_left=0x7f080A04;
	public static final int tab_background_left_selected=0x7f080A05;
	public static final int tab_background_left_unselected=0x7f080A06;
	public static final int tab_background_right=0x7f080A07;
	public static final int tab_background_right_selected=0x7f080A08;
	public static final int tab_background_right_unselected=0x7f080A09;
	public static final int tab_background_selected=0x7f080A0A;
	public static final int tab_background_unselected=0x7f080A0B;
	public static final int tab_bluetooth3x=0x7f080A0C;
	public static final int tab_bluetooth_ed3x=0x7f080A0D;
	public static final int tab_c_d=0x7f080A0E;
	public static final int tab_c_n=0x7f080A0F;
	public static final int tab_k_k_h3x=0x7f080A10;
	public static final int tab_k_k_o3x=0x7f080A11;
	public static final int tab_light3x=0x7f080A12;
	public static final int tab_light_ed3x=0x7f080A13;
	public static final int tab_lighting_h_3x=0x7f080A14;
	public static final int tab_lighting_h_b3x=0x7f080A15;
	public static final int tab_lighting_h_cg3x=0x7f080A16;
	public static final int tab_lighting_h_g3x=0x7f080A17;
	public static final int tab_lighting_h_lb3x=0x7f080A18;
	public static final int tab_lighting_h_o3x=0x7f080A19;
	public static final int tab_lighting_h_p3x=0x7f080A1A;
	public static final int tab_lighting_h_r3x=0x7f080A1B;
	public static final int tab_lighting_h_w3x=0x7f080A1C;
	public static final int tab_lighting_h_y3x=0x7f080A1D;
	public static final int tab_music3x=0x7f080A1E;
	public static final int tab_music_ed3x=0x7f080A1F;
	/**
	 * tb_dx2_bg_4 comes after tab_music_ed3x because the second character 'b' (0x62) is greater
	 * than 'a' (0x61). The tem_ and thumb entries that follow it are ordered by the same
	 * per-character rule.
	 */
	public static final int tb_dx2_bg_4=0x7f080A20;
	public static final int tb_icon_opt=0x7f080A21;
	public static final int tem_bg_round=0x7f080A22;
	public static final int tem_bg_round_left=0x7f080A23;
	public static final int tem_bg_round_left_checked=0x7f080A24;
	public static final int tem_bg_round_right=0x7f080A25;
	public static final int tem_bg_round_right_checked=0x7f080A26;
	public static final int tem_cb_bg_left=0x7f080A27;
	public static final int tem_cb_bg_right=0x7f080A28;
	/**
	 * thumb sorts before thumb_drawable because a name that is a prefix of another comes first.
	 * This gives thumb the value 0x7f080A29 and thumb_drawable the next value, 0x7f080A2A.
	 */
	public static final int thumb=0x7f080A29;
	public static final int thumb_drawable=0x7f080A2A;
	public static final int timbox_save_a=0x7f080A2B;
	public static final int time_open_a=0x7f080A2C;
	public static final int timebox_animation_icon_box_n=0x7f080A2D;
	public static final int timebox_animation_icon_box_y=0x7f080A2E;
	public static final int timebox_btn_fm_t=0x7f080A2F;
	public static final int timebox_clock_pic_bird=0x7f080A30;
	public static final int timebox_clock_pic_brook=0x7f080A31;
	public static final int timebox_clock_pic_cave=0x7f080A32;
	public static final int timebox_clock_pic_citynoise=0x7f080A33;
	public static final int timebox_clock_pic_countrysude=0x7f080A34;
	public static final int timebox_clock_pic_cradle=0x7f080A35;
	public static final int timebox_clock_pic_eagle=0x7f080A36;
	public static final int timebox_clock_pic_fire=0x7f080A37;
	public static final int timebox_clock_pic_fm=0x7f080A38;
	public static final int timebox_clock_pic_forest=0x7f080A39;
	public static final int timebox_clock_pic_frog=0x7f080A3A;
	public static final int timebox_clock_pic_garden=0x7f080A3B;
	public static final int timebox_clock_pic_hum=0x7f080A3C;
	public static final int timebox_clock_pic_immerse=0x7f080A3D;
	public static final int timebox_clock_pic_meditation=0x7f080A3E;
	public static final int timebox_clock_pic_mine=0x7f080A3F;
	public static final int timebox_clock_pic_music=0x7f080A40;
	public static final int timebox_clock_pic_musicbox=0x7f080A41;
	public static final int timebox_clock_pic_night=0x7f080A42;
	public static final int timebox_clock_pic_noise=0x7f080A43;
	public static final int timebox_clock_pic_normal1=0x7f080A44;
	public static final int timebox_clock_pic_normal2=0x7f080A45;
	public static final int timebox_clock_pic_normal3=0x7f080A46;
	public static final int timebox_clock_pic_piano=0x7f080A47;
	public static final int timebox_clock_pic_rain=0x7f080A48;
	public static final int timebox_clock_pic_relax=0x7f080A49;
	public static final int timebox_clock_pic_seaside=0x7f080A4A;
	public static final int timebox_clock_pic_seawave=0x7f080A4B;
	public static final int timebox_clock_pic_sonw=0x7f080A4C;
	public static final int timebox_clock_pic_summer=0x7f080A4D;
	public static final int timebox_clock_pic_summer1=0x7f080A4E;
	public static final int timebox_clock_pic_thunderstorm=0x7f080A4F;
	public static final int timebox_clock_pic_vitality=0x7f080A50;
	public static final int timebox_clock_pic_water=0x7f080A51;
	public static final int timebox_clock_pic_whale=0x7f080A52;
	public static final int timebox_clock_pic_windchime=0x7f080A53;
	public static final int timebox_dx_z_icon=0x7f080A54;
	public static final int timebox_game_icon_car_h=0x7f080A55;
	public static final int timebox_game_icon_car_s=0x7f080A56;
	public static final int timebox_game_racing_bg=0x7f080A57;
	public static final int timebox_game_racing_pic=0x7f080A58;
	public static final int timebox_icon_fm_k=0x7f080A59;
	public static final int timebox_icon_fm_q=0x7f080A5A;
	public static final int timebox_open_b=0x7f080A5B;
	public static final int timebox_pic_fm_s=0x7f080A5C;
	public static final int timebox_reset_a=0x7f080A5D;
	public static final int timebox_reset_b=0x7f080A5E;
	public static final int timebox_save_b=0x7f080A5F;
	public static final int timebox_sm_btn_c=0x7f080A60;
	public static final int timebox_sm_btn_s=0x7f080A61;
	public static final int timebox_sm_icon_c_c=0x7f080A62;
	public static final int timebox_sm_icon_c_r=0x7f080A63;
	public static final int timebox_sm_icon_l_0=0x7f080A64;
	public static final int timebox_sm_icon_l_100=0x7f080A65;
	public static final int timebox_sm_icon_m_0=0x7f080A66;
	public static final int timebox_sm_icon_m_100=0x7f080A67;
	public static final int timebox_sz_icon_z_dian_n=0x7f080A68;
	public static final int timebox_sz_icon_z_xian=0x7f080A69;
	public static final int timebox_x_pic_instagram=0x7f080A6A;
	public static final int timebox_x_pic_kakao=0x7f080A6B;
	public static final int timebox_x_pic_snapchat=0x7f080A6C;
	public static final int tooltip_frame_dark=0x7f080A6D;
	public static final int tooltip_frame_light=0x7f080A6E;
	public static final int trans_bg=0x7f080A6F;
	public static final int triangle=0x7f080A70;
	public static final int triangle_left=0x7f080A71;
	/**
	 * Fields with outside prefixes such as tw__, upsdk_ and weibosdk_ take IDs from the same run
	 * as all the other names. The numbers carry no mark of where a drawable came from; only the
	 * name shows the prefix.
	 */
	public static final int tw__btn_composer_tweet=0x7f080A72;
	public static final int tw__composer_close=0x7f080A73;
	public static final int tw__composer_logo_blue=0x7f080A74;
	public static final int tw__composer_logo_white=0x7f080A75;
	public static final int tw__ic_logo_default=0x7f080A76;
	public static final int tw__login_btn=0x7f080A77;
	public static final int tw__login_btn_default=0x7f080A78;
	public static final int tw__login_btn_disabled=0x7f080A79;
	public static final int tw__login_btn_pressed=0x7f080A7A;
	/**
	 * Names made of u followed by hex-like characters are used exactly as written. They still
	 * follow character order, not numeric order.
	 */
	public static final int u1f004=0x7f080A7B;
	/**
	 * u1f12 comes after u1f004 because at the fourth character '1' (0x31) beats '0' (0x30). The
	 * lengths of the two names and any numeric reading of them play no part in the ordering.
	 */
	public static final int u1f12=0x7f080A7C;
	public static final int u1f30f=0x7f080A7D;
	public static final int u1f319=0x7f080A7E;
	public static final int u1f332=0x7f080A7F;
	public static final int u1f339=0x7f080A80;
	public static final int u1f33b=0x7f080A81;
	public static final int u1f349=0x7f080A82;
	public static final int u1f356=0x7f080A83;
	public static final int u1f35a=0x7f080A84;
	public static final int u1f366=0x7f080A85;
	public static final int u1f36b=0x7f080A86;
	public static final int u1f377=0x7f080A87;
	public static final int u1f37b=0x7f080A88;
	public static final int u1f381=0x7f080A89;
	public static final int u1f382=0x7f080A8A;
	public static final int u1f384=0x7f080A8B;
	public static final int u1f389=0x7f080A8C;
	public static final int u1f393=0x7f080A8D;
	public static final int u1f3a4=0x7f080A8E;
	public static final int u1f3b2=0x7f080A8F;
	public static final int u1f3b5=0x7f080A90;
	public static final int u1f3c0=0x7f080A91;
	public static final int u1f3c2=0x7f080A92;
	public static final int u1f3e1=0x7f080A93;
	public static final int u1f434=0x7f080A94;
	public static final int u1f436=0x7f080A95;
	public static final int u1f437=0x7f080A96;
	public static final int u1f44a=0x7f080A97;
	public static final int u1f44c=0x7f080A98;
	public static final int u1f44d=0x7f080A99;
	public static final int u1f44e=0x7f080A9A;
	public static final int u1f44f=0x7f080A9B;
	public static final int u1f451=0x7f080A9C;
	public static final int u1f46a=0x7f080A9D;
	public static final int u1f46b=0x7f080A9E;
	public static final int u1f47b=0x7f080A9F;
	public static final int u1f47c=0x7f080AA0;
	public static final int u1f47d=0x7f080AA1;
	public static final int u1f47f=0x7f080AA2;
	public static final int u1f484=0x7f080AA3;
	public static final int u1f48a=0x7f080AA4;
	public static final int u1f48b=0x7f080AA5;
	public static final int u1f48d=0x7f080AA6;
	public static final int u1f494=0x7f080AA7;
	public static final int u1f4a1=0x7f080AA8;
	public static final int u1f4a2=0x7f080AA9;
	public static final int u1f4a3=0x7f080AAA;
	public static final int u1f4a4=0x7f080AAB;
	public static final int u1f4a9=0x7f080AAC;
	public static final int u1f4aa=0x7f080AAD;
	public static final int u1f4b0=0x7f080AAE;
	public static final int u1f4da=0x7f080AAF;
	public static final int u1f4de=0x7f080AB0;
	public static final int u1f4e2=0x7f080AB1;
	public static final int u1f525=0x7f080AB2;
	public static final int u1f52b=0x7f080AB3;
	public static final int u1f556=0x7f080AB4;
	public static final int u1f600=0x7f080AB5;
	public static final int u1f601=0x7f080AB6;
	public static final int u1f602=0x7f080AB7;
	public static final int u1f603=0x7f080AB8;
	public static final int u1f605=0x7f080AB9;
	public static final int u1f606=0x7f080ABA;
	public static final int u1f607=0x7f080ABB;
	public static final int u1f608=0x7f080ABC;
	public static final int u1f609=0x7f080ABD;
	public static final int u1f60a=0x7f080ABE;
	public static final int u1f60b=0x7f080ABF;
	public static final int u1f60c=0x7f080AC0;
	public static final int u1f60d=0x7f080AC1;
	public static final int u1f60e=0x7f080AC2;
	public static final int u1f60f=0x7f080AC3;
	public static final int u1f611=0x7f080AC4;
	public static final int u1f612=0x7f080AC5;
	public static final int u1f613=0x7f080AC6;
	public static final int u1f614=0x7f080AC7;
	public static final int u1f615=0x7f080AC8;
	public static final int u1f616=0x7f080AC9;
	public static final int u1f618=0x7f080ACA;
	public static final int u1f61a=0x7f080ACB;
	public static final int u1f61c=0x7f080ACC;
	public static final int u1f61d=0x7f080ACD;
	public static final int u1f61e=0x7f080ACE;
	public static final int u1f61f=0x7f080ACF;
	public static final int u1f621=0x7f080AD0;
	public static final int u1f622=0x7f080AD1;
	public static final int u1f623=0x7f080AD2;
	public static final int u1f624=0x7f080AD3;
	public static final int u1f628=0x7f080AD4;
	public static final int u1f629=0x7f080AD5;
	public static final int u1f62a=0x7f080AD6;
	public static final int u1f62b=0x7f080AD7;
	public static final int u1f62c=0x7f080AD8;
	public static final int u1f62d=0x7f080AD9;
	public static final int u1f62e=0x7f080ADA;
	public static final int u1f62f=0x7f080ADB;
	public static final int u1f630=0x7f080ADC;
	public static final int u1f631=0x7f080ADD;
	public static final int u1f632=0x7f080ADE;
	public static final int u1f633=0x7f080ADF;
	public static final int u1f634=0x7f080AE0;
	public static final int u1f635=0x7f080AE1;
	public static final int u1f636=0x7f080AE2;
	public static final int u1f637=0x7f080AE3;
	public static final int u1f648=0x7f080AE4;
	public static final int u1f649=0x7f080AE5;
	public static final int u1f64a=0x7f080AE6;
	public static final int u1f64f=0x7f080AE7;
	public static final int u1f680=0x7f080AE8;
	public static final int u1f6ab=0x7f080AE9;
	public static final int u1f6b2=0x7f080AEA;
	public static final int u1f6bf=0x7f080AEB;
	public static final int u1f91d=0x7f080AEC;
	/**
	 * u23f0 comes after u1f91d because the second character '2' (0x32) is greater than '1' (0x31).
	 * Its ID, 0x7f080AED, is one above u1f91d's 0x7f080AEC.
	 */
	public static final int u23f0=0x7f080AED;
	public static final int u23f3=0x7f080AEE;
	public static final int u2600=0x7f080AEF;
	public static final int u2601=0x7f080AF0;
	public static final int u2614=0x7f080AF1;
	public static final int u2615=0x7f080AF2;
	public static final int u261d=0x7f080AF3;
	public static final int u263a=0x7f080AF4;
	public static final int u26a1=0x7f080AF5;
	public static final int u26bd=0x7f080AF6;
	public static final int u26c4=0x7f080AF7;
	public static final int u26c5=0x7f080AF8;
	public static final int u270a=0x7f080AF9;
	public static final int u270b=0x7f080AFA;
	public static final int u270c=0x7f080AFB;
	public static final int u270f=0x7f080AFC;
	public static final int u2744=0x7f080AFD;
	public static final int u2764=0x7f080AFE;
	public static final int u2b50=0x7f080AFF;
	/**
	 * The index carries again here, from 0x0AFF to 0x0B00 (11×256 = 2816). ufe0f sorts after u2b50
	 * since 'f' (0x66) is above '2' (0x32).
	 */
	public static final int ufe0f=0x7f080B00;
	public static final int upsdk_btn_emphasis_normal_layer=0x7f080B01;
	public static final int upsdk_cancel_normal=0x7f080B02;
	public static final int upsdk_cancel_pressed=0x7f080B03;
	public static final int upsdk_third_download_bg=0x7f080B04;
	public static final int upsdk_update_all_button=0x7f080B05;
	public static final int voice=0x7f080B06;
	public static final int voice_boby=0x7f080B07;
	public static final int voice_check_background=0x7f080B08;
	public static final int voice_man=0x7f080B09;
	public static final int voice_message_baby_sound_selector=0x7f080B0A;
	public static final int voice_message_man_sound_selector=0x7f080B0B;
	public static final int voice_message_original_sound_selector=0x7f080B0C;
	public static final int voice_message_woman_sound_selector=0x7f080B0D;
	public static final int voice_mic_animation_friend_left=0x7f080B0E;
	public static final int voice_mic_animation_mine_right=0x7f080B0F;
	public static final int voice_not_check_background=0x7f080B10;
	public static final int voice_robot=0x7f080B11;
	public static final int voice_show_touch=0x7f080B12;
	public static final int voice_text_shape=0x7f080B13;
	public static final int voice_voice_shape=0x7f080B14;
	public static final int voice_wifi_shape=0x7f080B15;
	public static final int voice_wman=0x7f080B16;
	public static final int voidce_biaozhuan=0x7f080B17;
	/**
	 * The w, wb and ws families come in pairs ending in d and n, and each pair has consecutive
	 * IDs. For example, w01d is 0x7f080B18 and w01n is 0x7f080B19. This adjacency comes only from
	 * name order, because 'd' (0x64) sorts just below 'n' (0x6E) and no other name falls between
	 * the two.
	 */
	public static final int w01d=0x7f080B18;
	public static final int w01n=0x7f080B19;
	public static final int w02d=0x7f080B1A;
	public static final int w02n=0x7f080B1B;
	public static final int w03d=0x7f080B1C;
	public static final int w03n=0x7f080B1D;
	public static final int w04d=0x7f080B1E;
	public static final int w04n=0x7f080B1F;
	public static final int w09d=0x7f080B20;
	public static final int w09n=0x7f080B21;
	public static final int w10d=0x7f080B22;
	public static final int w10n=0x7f080B23;
	public static final int w11d=0x7f080B24;
	public static final int w11n=0x7f080B25;
	public static final int w13d=0x7f080B26;
	public static final int w13n=0x7f080B27;
	public static final int w50d=0x7f080B28;
	public static final int w50n=0x7f080B29;
	/**
	 * wb10d comes after w50n because the second character 'b' (0x62) is above '5' (0x35). The
	 * entire wb run therefore follows all the w entries.
	 */
	public static final int wb10d=0x7f080B2A;
	public static final int wb10n=0x7f080B2B;
	public static final int wb11d=0x7f080B2C;
	public static final int wb11n=0x7f080B2D;
	public static final int wb13d=0x7f080B2E;
	public static final int wb13n=0x7f080B2F;
	/**
	 * wb1d comes after wb13n rather than next to wb10d because '3' (0x33) is lower than 'd'
	 * (0x64). The order runs wb10, wb11, wb13, wb1, wb2 and so on, not in numeric sequence. The ws
	 * run that begins at 0x7f080B43 is ordered the same way.
	 */
	public static final int wb1d=0x7f080B30;
	public static final int wb1n=0x7f080B31;
	public static final int wb2d=0x7f080B32;
	public static final int wb2n=0x7f080B33;
	public static final int wb3d=0x7f080B34;
	public static final int wb3n=0x7f080B35;
	public static final int wb4d=0x7f080B36;
	public static final int wb4n=0x7f080B37;
	public static final int wb50d=0x7f080B38;
	public static final int wb50n=0x7f080B39;
	public static final int wb9d=0x7f080B3A;
	public static final int wb9n=0x7f080B3B;
	public static final int weather_metric_selector=0x7f080B3C;
	public static final int weibosdk_common_shadow_top=0x7f080B3D;
	public static final int weibosdk_empty_failed=0x7f080B3E;
	public static final int white_radius=0x7f080B3F;
	public static final int wlan_icon_wifi=0x7f080B40;
	public static final int works_send_msg_txt_bg=0x7f080B41;
	public static final int works_shape_corner=0x7f080B42;
	/**
	 * ws10d comes after works_shape_corner because at the second character 's' (0x73) is greater
	 * than 'o' (0x6F). It starts an 18-field block from 0x7f080B43 to 0x7f080B54.
	 */
	public static final int ws10d=0x7f080B43;
	public static final int ws10n=0x7f080B44;
	public static final int ws11d=0x7f080B45;
	public static final int ws11n=0x7f080B46;
	public static final int ws13d=0x7f080B47;
	public static final int ws13n=0x7f080B48;
	public static final int ws1d=0x7f080B49;
	public static final int ws1n=0x7f080B4A;
	public static final int ws2d=0x7f080B4B;
	public static final int ws2n=0x7f080B4C;
	public static final int ws3d=0x7f080B4D;
	public static final int ws3n=0x7f080B4E;
	public static final int ws4d=0x7f080B4F;
	public static final int ws4n=0x7f080B50;
	public static final int ws50d=0x7f080B51;
	public static final int ws50n=0x7f080B52;
	public static final int ws9d=0x7f080B53;
	public static final int ws9n=0x7f080B54;
	public static final int xrefresh_ok=0x7f080B55;
	public static final int xrefreshview_arrow=0x7f080B56;
	public static final int ysq_bg_box_bk=0x7f080B57;
	public static final int ysq_btn_b_k=0x7f080B58;
	public static final int ysq_btn_b_o=0x7f080B59;
	public static final int ysq_btn_dian_k=0x7f080B5A;
	public static final int ysq_btn_dian_n=0x7f080B5B;
	public static final int ysq_icon_m_d=0x7f080B5C;
	public static final int ysq_icon_m_w_1=0x7f080B5D;
	public static final int ysq_icon_m_w_2=0x7f080B5E;
	public static final int ysq_icon_m_w_3=0x7f080B5F;
	public static final int ysq_icon_m_w_4=0x7f080B60;
	public static final int ysq_icon_m_w_5=0x7f080B61;
	public static final int ysq_icon_m_w_6=0x7f080B62;
	public static final int ysq_icon_m_w_7=0x7f080B63;
	/**
	 * This is the highest ID. Its entry index is 0x0B64 = 11×256 + 6×16 + 4 = 2916. From 2458 to
	 * 2916 inclusive there are 2916 − 2458 + 1 = 459 values, which equals the number of field
	 * declarations. Since the values strictly increase, no two fields share an ID.
	 */
	public static final int ysq_icon_m_w_8=0x7f080B64;

	/**
	 * The constructor is empty and private, so no other class can create an instance. Together
	 * with the final class and all-static members, this means every use goes through the class
	 * name, as in R$drawable.voice.
	 */
	private R$drawable() {}
}
