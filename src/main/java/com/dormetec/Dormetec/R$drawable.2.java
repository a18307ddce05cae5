package com.dormetec.Dormetec;

// This file is one excerpt of a much larger class. It holds a run of public static final
// int constants that map drawable icon names to resource IDs. The other excerpts hold the
// remaining members.
public final class R$drawable {
          /**
           * Each value packs three fields as 0xPPTTEEEE. PP is the package byte; 0x7f marks
           * resources built into this app rather than the platform. TT is the resource type, and
           * it is the same for every constant in this class. EEEE is the entry index within that
           * type. For this line, 0x7f0804d5 splits into package 0x7f, type 0x08 and entry 0x04d5,
           * which is 1237 in decimal.
           */
          public static final int icon_joimt=0x7f0804d5;
          /**
           * Each constant name is the drawable's file name without its extension, character for
           * character. Resource file names may contain only lowercase letters, digits and
           * underscores, so each one is already a valid Java identifier. Renaming the file renames
           * the constant and breaks every reference to the old name.
           */
          public static final int icon_l_0=0x7f0804d6;
          public static final int icon_l_100=0x7f0804d7;
          public static final int icon_leditor_list_n3x=0x7f0804d8;
          public static final int icon_leditor_list_y3x=0x7f0804d9;
          public static final int icon_left_letter3x=0x7f0804da;
          public static final int icon_light_ef_1=0x7f0804db;
          /**
           * icon_light_ef_10 follows icon_light_ef_1 directly rather than icon_light_ef_9. Names
           * are compared character by character, not as numbers.
           */
          public static final int icon_light_ef_10=0x7f0804dc;
          public static final int icon_light_ef_10_o=0x7f0804dd;
          public static final int icon_light_ef_11=0x7f0804de;
          public static final int icon_light_ef_11_o=0x7f0804df;
          public static final int icon_light_ef_12=0x7f0804e0;
          public static final int icon_light_ef_12_o=0x7f0804e1;
          public static final int icon_light_ef_13=0x7f0804e2;
          public static final int icon_light_ef_13_o=0x7f0804e3;
          public static final int icon_light_ef_15=0x7f0804e4;
          public static final int icon_light_ef_15_o=0x7f0804e5;
          public static final int icon_light_ef_16=0x7f0804e6;
          public static final int icon_light_ef_16_o=0x7f0804e7;
          public static final int icon_light_ef_17=0x7f0804e8;
          public static final int icon_light_ef_17_o=0x7f0804e9;
          public static final int icon_light_ef_18=0x7f0804ea;
          public static final int icon_light_ef_18_o=0x7f0804eb;
          /**
           * icon_light_ef_1_o lands after icon_light_ef_18_o, not beside icon_light_ef_1. '_'
           * (0x5F) sorts after every digit (0x30 to 0x39). As a result, icon_light_ef_1 is 0x04db
           * while icon_light_ef_1_o is 0x04ec, 17 entries later.
           */
          public static final int icon_light_ef_1_o=0x7f0804ec;
          public static final int icon_light_ef_2=0x7f0804ed;
          public static final int icon_light_ef_2_o=0x7f0804ee;
          public static final int icon_light_ef_3=0x7f0804ef;
          public static final int icon_light_ef_3_o=0x7f0804f0;
          public static final int icon_light_ef_4=0x7f0804f1;
          public static final int icon_light_ef_4_o=0x7f0804f2;
          public static final int icon_light_ef_5=0x7f0804f3;
          public static final int icon_light_ef_5_o=0x7f0804f4;
          public static final int icon_light_ef_6=0x7f0804f5;
          public static final int icon_light_ef_6_o=0x7f0804f6;
          public static final int icon_light_ef_7=0x7f0804f7;
          public static final int icon_light_ef_7_o=0x7f0804f8;
          public static final int icon_light_ef_8=0x7f0804f9;
          public static final int icon_light_ef_8_o=0x7f0804fa;
          public static final int icon_light_ef_9=0x7f0804fb;
          public static final int icon_light_ef_9_o=0x7f0804fc;
          public static final int icon_light_l_n=0x7f0804fd;
          public static final int icon_light_l_y=0x7f0804fe;
          public static final int icon_light_mic_n=0x7f0804ff;
          public static final int icon_light_mic_y=0x7f080500;
          public static final int icon_light_n3x=0x7f080501;
          public static final int icon_light_r_n=0x7f080502;
          public static final int icon_light_r_y=0x7f080503;
          public static final int icon_light_y3x=0x7f080504;
          public static final int icon_lightup=0x7f080505;
          public static final int icon_like_20_n=0x7f080506;
          public static final int icon_like_20_y=0x7f080507;
          public static final int icon_like_40_n=0x7f080508;
          public static final int icon_like_40_y=0x7f080509;
          public static final int icon_loading_3x=0x7f08050a;
          public static final int icon_loading_black_2=0x7f08050b;
          public static final int icon_loading_white=0x7f08050c;
          public static final int icon_login_qq=0x7f08050d;
          public static final int icon_login_skip=0x7f08050e;
          public static final int icon_login_wechat=0x7f08050f;
          public static final int icon_love_h3x=0x7f080510;
          public static final int icon_love_r3x=0x7f080511;
          public static final int icon_love_w3x=0x7f080512;
          public static final int icon_lum_1=0x7f080513;
          public static final int icon_lum_2=0x7f080514;
          public static final int icon_max_chat_desgin_h=0x7f080515;
          public static final int icon_max_chat_photo_h=0x7f080516;
          public static final int icon_memo_baby_13x=0x7f080517;
          public static final int icon_memo_baby_n=0x7f080518;
          public static final int icon_memo_baby_n3x=0x7f080519;
          public static final int icon_memo_baby_y3x=0x7f08051a;
          public static final int icon_memo_man_13x=0x7f08051b;
          public static final int icon_memo_man_n=0x7f08051c;
          public static final int icon_memo_man_n3x=0x7f08051d;
          public static final int icon_memo_man_y3x=0x7f08051e;
          public static final int icon_memo_normal_13x=0x7f08051f;
          public static final int icon_memo_normal_n3x=0x7f080520;
          public static final int icon_memo_normal_y=0x7f080521;
          public static final int icon_memo_normal_y3x=0x7f080522;
          public static final int icon_memo_reading3x=0x7f080523;
          public static final int icon_memo_v_13x=0x7f080524;
          /**
           * icon_memo_v_1_13x comes after icon_memo_v_13x. The two names first differ at '3'
           * versus '_', and '3' sorts first.
           */
          public static final int icon_memo_v_1_13x=0x7f080525;
          public static final int icon_memo_v_1_23x=0x7f080526;
          public static final int icon_memo_v_23x=0x7f080527;
          public static final int icon_memo_v_2_13x=0x7f080528;
          public static final int icon_memo_v_2_23x=0x7f080529;
          public static final int icon_memo_warn3x=0x7f08052a;
          public static final int icon_memo_woman_13x=0x7f08052b;
          public static final int icon_memo_woman_n=0x7f08052c;
          public static final int icon_memo_woman_n3x=0x7f08052d;
          public static final int icon_memo_woman_y3x=0x7f08052e;
          public static final int icon_message_keyboard3x=0x7f08052f;
          public static final int icon_message_mic=0x7f080530;
          public static final int icon_message_pic=0x7f080531;
          public static final int icon_message_send_n3x=0x7f080532;
          public static final int icon_message_send_y3x=0x7f080533;
          public static final int icon_mixer_banjo=0x7f080534;
          public static final int icon_mixer_bass_1=0x7f080535;
          public static final int icon_mixer_bass_2=0x7f080536;
          public static final int icon_mixer_bass_w=0x7f080537;
          public static final int icon_mixer_bell=0x7f080538;
          public static final int icon_mixer_bell_1=0x7f080539;
          public static final int icon_mixer_bell_n=0x7f08053a;
          public static final int icon_mixer_bell_y=0x7f08053b;
          public static final int icon_mixer_chimes=0x7f08053c;
          public static final int icon_mixer_dian_1=0x7f08053d;
          public static final int icon_mixer_dian_2=0x7f08053e;
          public static final int icon_mixer_dian_3=0x7f08053f;
          public static final int icon_mixer_dian_4=0x7f080540;
          public static final int icon_mixer_dian_5=0x7f080541;
          public static final int icon_mixer_domra=0x7f080542;
          public static final int icon_mixer_drum_1=0x7f080543;
          public static final int icon_mixer_drum_2=0x7f080544;
          /**
           * icon_mixer_drum_n (0x0545) and icon_mixer_drum_y (0x0547) are two apart, because
           * icon_mixer_drum_w sorts between them. Do not derive one ID from another by adding or
           * subtracting, even where a pair happens to be adjacent.
           */
          public static final int icon_mixer_drum_n=0x7f080545;
          public static final int icon_mixer_drum_w=0x7f080546;
          public static final int icon_mixer_drum_y=0x7f080547;
          public static final int icon_mixer_gong=0x7f080548;
          public static final int icon_mixer_guitar=0x7f080549;
          public static final int icon_mixer_harp=0x7f08054a;
          public static final int icon_mixer_home_i=0x7f08054b;
          public static final int icon_mixer_home_n=0x7f08054c;
          public static final int icon_mixer_lead_1=0x7f08054d;
          public static final int icon_mixer_lead_g=0x7f08054e;
          public static final int icon_mixer_lead_w=0x7f08054f;
          public static final int icon_mixer_loop_1=0x7f080550;
          public static final int icon_mixer_loop_2=0x7f080551;
          public static final int icon_mixer_loop_w=0x7f080552;
          public static final int icon_mixer_melodic_1=0x7f080553;
          public static final int icon_mixer_melodic_2=0x7f080554;
          public static final int icon_mixer_melodic_w=0x7f080555;
          public static final int icon_mixer_mixer_n=0x7f080556;
          public static final int icon_mixer_mixer_y=0x7f080557;
          public static final int icon_mixer_orff_1=0x7f080558;
          public static final int icon_mixer_orff_2=0x7f080559;
          public static final int icon_mixer_orff_3=0x7f08055a;
          public static final int icon_mixer_orff_4=0x7f08055b;
          public static final int icon_mixer_orff_group9=0x7f08055c;
          public static final int icon_mixer_percission_1=0x7f08055d;
          public static final int icon_mixer_percission_2=0x7f08055e;
          public static final int icon_mixer_percission_w=0x7f08055f;
          public static final int icon_mixer_piano_keybooard_black_n=0x7f080560;
          public static final int icon_mixer_piano_keybooard_black_y=0x7f080561;
          public static final int icon_mixer_piano_keybooard_white_n=0x7f080562;
          public static final int icon_mixer_piano_keybooard_white_y=0x7f080563;
          public static final int icon_mixer_piano_n=0x7f080564;
          public static final int icon_mixer_piano_y=0x7f080565;
          public static final int icon_mixer_rec_n=0x7f080566;
          public static final int icon_mixer_rec_y=0x7f080567;
          public static final int icon_mixer_records_n=0x7f080568;
          public static final int icon_mixer_records_y=0x7f080569;
          public static final int icon_mixer_records_y3x=0x7f08056a;
          public static final int icon_mixer_rhythm_n=0x7f08056b;
          public static final int icon_mixer_rhythm_y=0x7f08056c;
          public static final int icon_mixer_string_n=0x7f08056d;
          public static final int icon_mixer_string_y=0x7f08056e;
          public static final int icon_mixer_synth_1=0x7f08056f;
          public static final int icon_mixer_synth_2=0x7f080570;
          public static final int icon_mixer_synth_w=0x7f080571;
          public static final int icon_mixer_triangle=0x7f080572;
          public static final int icon_mixer_violin=0x7f080573;
          public static final int icon_mixer_vocal_1=0x7f080574;
          public static final int icon_mixer_vocal_2=0x7f080575;
          public static final int icon_mixer_vocal_w=0x7f080576;
          public static final int icon_mixer_wind_n=0x7f080577;
          public static final int icon_mixer_wind_y=0x7f080578;
          public static final int icon_mixer_xy_n=0x7f080579;
          public static final int icon_mixer_xy_y=0x7f08057a;
          public static final int icon_mixer_xylo_1_n=0x7f08057b;
          public static final int icon_mixer_xylo_1_y=0x7f08057c;
          public static final int icon_mixer_xylo_2_n=0x7f08057d;
          public static final int icon_mixer_xylo_2_y=0x7f08057e;
          public static final int icon_mixer_xylo_3_n=0x7f08057f;
          public static final int icon_mixer_xylo_3_y=0x7f080580;
          public static final int icon_mixer_xylo_4_n=0x7f080581;
          public static final int icon_mixer_xylo_4_y=0x7f080582;
          public static final int icon_mixer_xylo_5_n=0x7f080583;
          public static final int icon_mixer_xylo_5_y=0x7f080584;
          public static final int icon_mixer_xylo_6_n=0x7f080585;
          public static final int icon_mixer_xylo_6_y=0x7f080586;
          public static final int icon_mixer_xylo_7_n=0x7f080587;
          public static final int icon_mixer_xylo_7_y=0x7f080588;
          public static final int icon_mixer_xylo_8_n=0x7f080589;
          public static final int icon_mixer_xylo_8_y=0x7f08058a;
          public static final int icon_mixer_xylo_9_n=0x7f08058b;
          /**
           * icon_mixer_xylophone_n follows the icon_mixer_xylo_ run. At the first difference, '_'
           * (0x5F) sorts before 'p' (0x70).
           */
          public static final int icon_mixer_xylophone_n=0x7f08058c;
          public static final int icon_mixer_xylophone_y=0x7f08058d;
          public static final int icon_moment=0x7f08058e;
          public static final int icon_multi_fit_n=0x7f08058f;
          public static final int icon_multi_fit_y=0x7f080590;
          public static final int icon_multi_h_n=0x7f080591;
          public static final int icon_multi_h_y=0x7f080592;
          public static final int icon_multi_mirror_n=0x7f080593;
          public static final int icon_multi_mirror_y=0x7f080594;
          public static final int icon_multi_r_n=0x7f080595;
          public static final int icon_multi_r_y=0x7f080596;
          public static final int icon_multi_v_n=0x7f080597;
          public static final int icon_multi_v_y=0x7f080598;
          public static final int icon_music_blue3x=0x7f080599;
          public static final int icon_music_cir3x=0x7f08059a;
          public static final int icon_music_collection_n=0x7f08059b;
          public static final int icon_music_collection_y=0x7f08059c;
          public static final int icon_music_default=0x7f08059d;
          public static final int icon_music_left_3x=0x7f08059e;
          public static final int icon_music_n=0x7f08059f;
          public static final int icon_music_one3x=0x7f0805a0;
          public static final int icon_music_play=0x7f0805a1;
          public static final int icon_music_playing_now_223x=0x7f0805a2;
          public static final int icon_music_qt_select=0x7f0805a3;
          public static final int icon_music_ran3x=0x7f0805a4;
          public static final int icon_music_right_3x=0x7f0805a5;
          public static final int icon_music_sd_3x=0x7f0805a6;
          public static final int icon_music_select=0x7f0805a7;
          public static final int icon_music_stop=0x7f0805a8;
          public static final int icon_music_y=0x7f0805a9;
          public static final int icon_new_message_n=0x7f0805aa;
          public static final int icon_new_message_y=0x7f0805ab;
          public static final int icon_next=0x7f0805ac;
          public static final int icon_nickname_h3x=0x7f0805ad;
          public static final int icon_orange_circle=0x7f0805ae;
          public static final int icon_palying3x=0x7f0805af;
          public static final int icon_parts_ch=0x7f0805b0;
          public static final int icon_parts_left=0x7f0805b1;
          public static final int icon_parts_long=0x7f0805b2;
          public static final int icon_parts_power=0x7f0805b3;
          public static final int icon_parts_right=0x7f0805b4;
          public static final int icon_parts_single=0x7f0805b5;
          public static final int icon_password_h3x=0x7f0805b6;
          public static final int icon_pause3x=0x7f0805b7;
          public static final int icon_phone_h=0x7f0805b8;
          public static final int icon_picf_default=0x7f0805b9;
          public static final int icon_picf_pic1=0x7f0805ba;
          public static final int icon_picture3x=0x7f0805bb;
          public static final int icon_picture_new=0x7f0805bc;
          public static final int icon_picture_num=0x7f0805bd;
          public static final int icon_planner_add3x=0x7f0805be;
          public static final int icon_planner_baby6_h3x=0x7f0805bf;
          public static final int icon_planner_chil6_h3x=0x7f0805c0;
          public static final int icon_planner_pl_c3x=0x7f0805c1;
          public static final int icon_planner_pl_h3x=0x7f0805c2;
          public static final int icon_planner_recommen_h3x=0x7f0805c3;
          public static final int icon_planner_w3x=0x7f0805c4;
          public static final int icon_qq=0x7f0805c5;
          public static final int icon_qzone=0x7f0805c6;
          public static final int icon_radio_404=0x7f0805c7;
          public static final int icon_radio_404_circle=0x7f0805c8;
          public static final int icon_reading3x=0x7f0805c9;
          public static final int icon_record_default=0x7f0805ca;
          public static final int icon_record_n=0x7f0805cb;
          public static final int icon_record_press=0x7f0805cc;
          public static final int icon_records_play_3x=0x7f0805cd;
          public static final int icon_records_stop_3x=0x7f0805ce;
          public static final int icon_red_circle=0x7f0805cf;
          public static final int icon_release_g3x=0x7f0805d0;
          public static final int icon_release_n3x=0x7f0805d1;
          public static final int icon_rename=0x7f0805d2;
          public static final int icon_report=0x7f0805d3;
          public static final int icon_report_2=0x7f0805d4;
          /**
           * icon_report_20 (0x05d5) follows icon_report_2 (0x05d4). A name that is a prefix of a
           * longer one always sorts immediately before names that extend it.
           */
          public static final int icon_report_20=0x7f0805d5;
          public static final int icon_reset=0x7f0805d6;
          public static final int icon_right_letter3x=0x7f0805d7;
          public static final int icon_sacas=0x7f0805d8;
          /**
           * icon_sb__b3x, with two underscores, is a different name from icon_sb_b3x on the line
           * after next. It sorts first because '_' (0x5F) comes before 'b' (0x62). The two
           * constants are distinct and must stay that way.
           */
          public static final int icon_sb__b3x=0x7f0805d9;
          public static final int icon_sb__r3x=0x7f0805da;
          public static final int icon_sb_b3x=0x7f0805db;
          public static final int icon_sb_r3x=0x7f0805dc;
          public static final int icon_scan_n3x=0x7f0805dd;
          /**
           * In this run each _n name is directly followed by its _y partner, one index higher.
           * That holds only because no other name sorts between them; a new file such as one
           * ending in _p would split the pair.
           */
          public static final int icon_scene_a_n=0x7f0805de;
          public static final int icon_scene_a_y=0x7f0805df;
          public static final int icon_scene_b_n=0x7f0805e0;
          public static final int icon_scene_b_y=0x7f0805e1;
          public static final int icon_scene_c_n=0x7f0805e2;
          public static final int icon_scene_c_y=0x7f0805e3;
          public static final int icon_scene_d_n=0x7f0805e4;
          public static final int icon_scene_d_y=0x7f0805e5;
          public static final int icon_scene_e_n=0x7f0805e6;
          public static final int icon_scene_e_y=0x7f0805e7;
          public static final int icon_scene_f_n=0x7f0805e8;
          public static final int icon_scene_f_y=0x7f0805e9;
          public static final int icon_scene_g_n=0x7f0805ea;
          public static final int icon_scene_g_y=0x7f0805eb;
          public static final int icon_scene_h_n=0x7f0805ec;
          public static final int icon_scene_h_y=0x7f0805ed;
          public static final int icon_scene_j_n=0x7f0805ee;
          public static final int icon_scene_j_y=0x7f0805ef;
          public static final int icon_scene_k_n=0x7f0805f0;
          public static final int icon_scene_k_y=0x7f0805f1;
          public static final int icon_scene_l_n=0x7f0805f2;
          public static final int icon_scene_l_y=0x7f0805f3;
          public static final int icon_scene_m_n=0x7f0805f4;
          public static final int icon_scene_m_y=0x7f0805f5;
          public static final int icon_scene_n_n=0x7f0805f6;
          public static final int icon_scene_n_y=0x7f0805f7;
          public static final int icon_scene_o_n=0x7f0805f8;
          public static final int icon_scene_o_y=0x7f0805f9;
          public static final int icon_scene_p_n=0x7f0805fa;
          public static final int icon_scene_p_y=0x7f0805fb;
          public static final int icon_search=0x7f0805fc;
          public static final int icon_search_2=0x7f0805fd;
          public static final int icon_search_b=0x7f0805fe;
          public static final int icon_search_new=0x7f0805ff;
          public static final int icon_search_s_h3x=0x7f080600;
          public static final int icon_set=0x7f080601;
          public static final int icon_set_w=0x7f080602;
          public static final int icon_set_w3x=0x7f080603;
          public static final int icon_set_w_s=0x7f080604;
          public static final int icon_setup_n_dot=0x7f080605;
          public static final int icon_share=0x7f080606;
          public static final int icon_share_c=0x7f080607;
          public static final int icon_share_voice=0x7f080608;
          public static final int icon_sign_c_n=0x7f080609;
          public static final int icon_sign_c_y=0x7f08060a;
          public static final int icon_sign_g_n=0x7f08060b;
          public static final int icon_sign_g_y=0x7f08060c;
          public static final int icon_sign_h_n=0x7f08060d;
          public static final int icon_sign_h_y=0x7f08060e;
          public static final int icon_sign_l_n=0x7f08060f;
          public static final int icon_sign_l_y=0x7f080610;
          public static final int icon_sign_love_n=0x7f080611;
          public static final int icon_sign_love_y=0x7f080612;
          public static final int icon_sign_m_n=0x7f080613;
          public static final int icon_sign_m_y=0x7f080614;
          public static final int icon_sign_r_n=0x7f080615;
          public static final int icon_sign_r_y=0x7f080616;
          public static final int icon_sign_s_n=0x7f080617;
          public static final int icon_sign_s_y=0x7f080618;
          public static final int icon_sign_show_n=0x7f080619;
          public static final int icon_sign_show_y=0x7f08061a;
          public static final int icon_sign_sw_n=0x7f08061b;
          public static final int icon_sign_sw_y=0x7f08061c;
          public static final int icon_sign_t_n=0x7f08061d;
          public static final int icon_sign_t_y=0x7f08061e;
          public static final int icon_sign_w_n=0x7f08061f;
          public static final int icon_sign_w_y=0x7f080620;
          public static final int icon_size_c_all=0x7f080621;
          public static final int icon_size_c_all_light=0x7f080622;
          public static final int icon_sort3x=0x7f080623;
          /**
           * icon_sort3x_ with a trailing underscore is a separate resource from icon_sort3x on the
           * previous line. The shorter name is a prefix of the longer, so it takes 0x0623 and this
           * one takes 0x0624.
           */
          public static final int icon_sort3x_=0x7f080624;
          public static final int icon_speed_0=0x7f080625;
          /**
           * icon_speed_0_n follows icon_speed_0 by the same prefix rule, and icon_speed_100 comes
           * after both because '1' sorts after '0'.
           */
          public static final int icon_speed_0_n=0x7f080626;
          public static final int icon_speed_100=0x7f080627;
          public static final int icon_speed_100_n=0x7f080628;
          public static final int icon_speed_fast_b3x=0x7f080629;
          public static final int icon_speed_fast_y3x=0x7f08062a;
          public static final int icon_speed_slow_b3x=0x7f08062b;
          public static final int icon_speed_slow_y3x=0x7f08062c;
          public static final int icon_store_alie=0x7f08062d;
          public static final int icon_store_am=0x7f08062e;
          public static final int icon_store_email=0x7f08062f;
          public static final int icon_store_facebook=0x7f080630;
          public static final int icon_store_fancy=0x7f080631;
          public static final int icon_store_ins=0x7f080632;
          public static final int icon_store_jd=0x7f080633;
          public static final int icon_store_of=0x7f080634;
          public static final int icon_store_s=0x7f080635;
          public static final int icon_store_ti=0x7f080636;
          public static final int icon_store_tmall=0x7f080637;
          public static final int icon_store_weibo=0x7f080638;
          public static final int icon_tab_1_n=0x7f080639;
          public static final int icon_tab_1_y=0x7f08063a;
          public static final int icon_tab_2_n=0x7f08063b;
          public static final int icon_tab_2_y=0x7f08063c;
          public static final int icon_tab_3_n=0x7f08063d;
          public static final int icon_tab_3_y=0x7f08063e;
          public static final int icon_tab_4_n=0x7f08063f;
          public static final int icon_tab_4_y=0x7f080640;
          public static final int icon_text_delete=0x7f080641;
          public static final int icon_text_effect=0x7f080642;
          public static final int icon_text_font=0x7f080643;
          public static final int icon_text_font_size=0x7f080644;
          public static final int icon_text_move=0x7f080645;
          public static final int icon_text_ok=0x7f080646;
          public static final int icon_text_speed=0x7f080647;
          public static final int icon_theme_date_n=0x7f080648;
          public static final int icon_theme_date_y=0x7f080649;
          public static final int icon_theme_filllight_n=0x7f08064a;
          public static final int icon_theme_filllight_y=0x7f08064b;
          public static final int icon_theme_gradient_n=0x7f08064c;
          public static final int icon_theme_gradient_y=0x7f08064d;
          public static final int icon_theme_mozzi_n=0x7f08064e;
          public static final int icon_theme_mozzi_y=0x7f08064f;
          public static final int icon_theme_pic_n=0x7f080650;
          public static final int icon_theme_pic_y=0x7f080651;
          public static final int icon_theme_plant_n=0x7f080652;
          public static final int icon_theme_plant_y=0x7f080653;
          public static final int icon_theme_sleep_n=0x7f080654;
          public static final int icon_theme_sleep_y=0x7f080655;
          public static final int icon_theme_temperature_n=0x7f080656;
          public static final int icon_theme_temperature_y=0x7f080657;
          public static final int icon_theme_time_y=0x7f080658;
          public static final int icon_theme_weather_n=0x7f080659;
          public static final int icon_theme_weather_y=0x7f08065a;
          public static final int icon_tools_game=0x7f08065b;
          public static final int icon_tools_noisemeter3x=0x7f08065c;
          public static final int icon_tools_notifications=0x7f08065d;
          public static final int icon_tools_planner=0x7f08065e;
          public static final int icon_tools_scoreboard3x=0x7f08065f;
          public static final int icon_tools_timer3x=0x7f080660;
          public static final int icon_topbar_list3x=0x7f080661;
          public static final int icon_trumpet=0x7f080662;
          public static final int icon_twitter=0x7f080663;
          public static final int icon_twitter_l3x=0x7f080664;
          public static final int icon_vel_1=0x7f080665;
          public static final int icon_vel_2=0x7f080666;
          public static final int icon_video_led3x=0x7f080667;
          public static final int icon_vj_10_n3x=0x7f080668;
          public static final int icon_vj_10_y3x=0x7f080669;
          public static final int icon_vj_11_n3x=0x7f08066a;
          public static final int icon_vj_11_y3x=0x7f08066b;
          public static final int icon_vj_12_n3x=0x7f08066c;
          public static final int icon_vj_12_y3x=0x7f08066d;
          public static final int icon_vj_13_n3x=0x7f08066e;
          public static final int icon_vj_13_y3x=0x7f08066f;
          public static final int icon_vj_14_n3x=0x7f080670;
          public static final int icon_vj_14_y3x=0x7f080671;
          public static final int icon_vj_15_n3x=0x7f080672;
          public static final int icon_vj_15_y3x=0x7f080673;
          public static final int icon_vj_16_n=0x7f080674;
          /**
           * icon_vj_16_n3x follows icon_vj_16_n by the prefix rule. It holds entry 0x0675, the
           * highest index in this run.
           */
          public static final int icon_vj_16_n3x=0x7f080675;
}
