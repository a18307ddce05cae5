package com.dormetec.Dormetec;

// Numeric IDs of the app's drawable resources, one constant per resource name.
public final class R$drawable {
    /**
     * These are static final ints set from literals, so they are compile-time constants. Java
     * copies each value into every class that reads it, and those classes keep the old number
     * until they are recompiled as well. Values in this block rise by exactly one per line with no
     * gaps, from 0x7f080183 here to 0x7f080339 at the end. The difference is 0x1B6 = 438, so the
     * block holds 439 constants, every one distinct and every one sharing the high half 0x7f08.
     * Being distinct constant ints, any of them can serve as a switch case label next to the
     * others without a clash.
     */
    public static final int dida_icon_vj_9_y=0x7f080183;
    /**
     * Each numbered _n and _y pair sits on adjacent values, for example 0x7f080184 and 0x7f080185
     * for 1. Each step in the number moves the _n value up by two, from 0x7f080184 for 1 to
     * 0x7f08018e for 6.
     */
    public static final int dida_pic_theme_time_1_n=0x7f080184;
    public static final int dida_pic_theme_time_1_y=0x7f080185;
    public static final int dida_pic_theme_time_2_n=0x7f080186;
    public static final int dida_pic_theme_time_2_y=0x7f080187;
    public static final int dida_pic_theme_time_3_n=0x7f080188;
    public static final int dida_pic_theme_time_3_y=0x7f080189;
    public static final int dida_pic_theme_time_4_n=0x7f08018a;
    public static final int dida_pic_theme_time_4_y=0x7f08018b;
    public static final int dida_pic_theme_time_5_n=0x7f08018c;
    public static final int dida_pic_theme_time_5_y=0x7f08018d;
    public static final int dida_pic_theme_time_6_n=0x7f08018e;
    public static final int dida_pic_theme_time_6_y=0x7f08018f;
    public static final int dida_shape_main_bg=0x7f080190;
    public static final int dida_sleep_item_bg_selector=0x7f080191;
    /**
     * The dx2_ names (0x7f080192 to 0x7f080199) come before every dx_ name because '2' (0x32) is
     * below '_' (0x5F). The dx_3_, dx_ld_ and dx_music_ groups then follow in the order '3', 'l',
     * 'm'.
     */
    public static final int dx2_icon_d_x4_h=0x7f080192;
    public static final int dx2_icon_d_x4_w=0x7f080193;
    public static final int dx2_icon_d_x5_h=0x7f080194;
    public static final int dx2_icon_d_x5_w=0x7f080195;
    public static final int dx2_icon_d_x6_h=0x7f080196;
    public static final int dx2_icon_d_x6_w=0x7f080197;
    public static final int dx2_icon_d_x7_h=0x7f080198;
    public static final int dx2_icon_d_x7_w=0x7f080199;
    public static final int dx_3_bg3x=0x7f08019a;
    public static final int dx_3_icon_filllight_c3x=0x7f08019b;
    public static final int dx_3_icon_filllight_h3x=0x7f08019c;
    public static final int dx_3_icon_mozzi_c3x=0x7f08019d;
    public static final int dx_3_icon_mozzi_h3x=0x7f08019e;
    public static final int dx_3_icon_plant_c3x=0x7f08019f;
    public static final int dx_3_icon_plant_h3x=0x7f0801a0;
    public static final int dx_3_icon_sleep_c3x=0x7f0801a1;
    public static final int dx_3_icon_sleep_h3x=0x7f0801a2;
    public static final int dx_ld_btn_box_h=0x7f0801a3;
    public static final int dx_ld_icon_m_1_h=0x7f0801a4;
    public static final int dx_ld_icon_m_1_w=0x7f0801a5;
    public static final int dx_ld_icon_m_2_h=0x7f0801a6;
    public static final int dx_ld_icon_m_2_w=0x7f0801a7;
    public static final int dx_ld_icon_m_3_h=0x7f0801a8;
    public static final int dx_ld_icon_m_3_w=0x7f0801a9;
    public static final int dx_music_btn_bg_h=0x7f0801aa;
    public static final int dx_music_icon_1_n=0x7f0801ab;
    public static final int dx_music_icon_1_y=0x7f0801ac;
    public static final int dx_music_icon_2_n=0x7f0801ad;
    public static final int dx_music_icon_2_y=0x7f0801ae;
    public static final int dx_music_icon_3_n=0x7f0801af;
    public static final int dx_music_icon_3_y=0x7f0801b0;
    public static final int dx_music_icon_4_n=0x7f0801b1;
    public static final int dx_music_icon_4_y=0x7f0801b2;
    public static final int dx_music_icon_5_n=0x7f0801b3;
    public static final int dx_music_icon_5_y=0x7f0801b4;
    public static final int dx_music_icon_6_n=0x7f0801b5;
    public static final int dx_music_icon_6_y=0x7f0801b6;
    public static final int dx_music_icon_7_n=0x7f0801b7;
    public static final int dx_music_icon_7_y=0x7f0801b8;
    public static final int edittext_bg=0x7f0801b9;
    public static final int enroll_icon_mailbox=0x7f0801ba;
    /**
     * The exo_ names take 0x7f0801bb through 0x7f0801d6. That is 0x1D6 minus 0x1BB = 27, so there
     * are 28 constants, split by name order into controls, edit, icon and notification groups.
     */
    public static final int exo_controls_fastforward=0x7f0801bb;
    public static final int exo_controls_fullscreen_enter=0x7f0801bc;
    public static final int exo_controls_fullscreen_exit=0x7f0801bd;
    public static final int exo_controls_next=0x7f0801be;
    public static final int exo_controls_pause=0x7f0801bf;
    public static final int exo_controls_play=0x7f0801c0;
    public static final int exo_controls_previous=0x7f0801c1;
    public static final int exo_controls_repeat_all=0x7f0801c2;
    public static final int exo_controls_repeat_off=0x7f0801c3;
    public static final int exo_controls_repeat_one=0x7f0801c4;
    public static final int exo_controls_rewind=0x7f0801c5;
    public static final int exo_controls_shuffle=0x7f0801c6;
    public static final int exo_edit_mode_logo=0x7f0801c7;
    public static final int exo_icon_fastforward=0x7f0801c8;
    public static final int exo_icon_next=0x7f0801c9;
    public static final int exo_icon_pause=0x7f0801ca;
    public static final int exo_icon_play=0x7f0801cb;
    public static final int exo_icon_previous=0x7f0801cc;
    public static final int exo_icon_rewind=0x7f0801cd;
    public static final int exo_icon_stop=0x7f0801ce;
    public static final int exo_notification_fastforward=0x7f0801cf;
    public static final int exo_notification_next=0x7f0801d0;
    public static final int exo_notification_pause=0x7f0801d1;
    public static final int exo_notification_play=0x7f0801d2;
    public static final int exo_notification_previous=0x7f0801d3;
    public static final int exo_notification_rewind=0x7f0801d4;
    public static final int exo_notification_small_icon=0x7f0801d5;
    public static final int exo_notification_stop=0x7f0801d6;
    public static final int expert_details_is_follow_bg=0x7f0801d7;
    public static final int expert_sub_btn_shape_corner=0x7f0801d8;
    public static final int expert_sub_switch_left_off=0x7f0801d9;
    public static final int expert_sub_switch_left_on=0x7f0801da;
    public static final int expert_sub_switch_left_selector=0x7f0801db;
    public static final int expert_sub_switch_right_off=0x7f0801dc;
    public static final int expert_sub_switch_right_on=0x7f0801dd;
    public static final int expert_sub_switch_right_selector=0x7f0801de;
    public static final int fastscroll__default_bubble=0x7f0801df;
    public static final int fastscroll__default_handle=0x7f0801e0;
    public static final int fill_game_guide_shape=0x7f0801e1;
    public static final int fill_game_shape=0x7f0801e2;
    public static final int fire=0x7f0801e3;
    /**
     * The flag_ names form one unbroken run from 0x7f0801e4 here to flag_zimbabwe at 0x7f0802da.
     * That is 0x2DA minus 0x1E4 = 0xF6 = 246, so there are 247 constants, one per flag_ name, with
     * no other name between them.
     */
    public static final int flag_afghanistan=0x7f0801e4;
    public static final int flag_aland=0x7f0801e5;
    public static final int flag_albania=0x7f0801e6;
    public static final int flag_algeria=0x7f0801e7;
    public static final int flag_american_samoa=0x7f0801e8;
    public static final int flag_andorra=0x7f0801e9;
    public static final int flag_angola=0x7f0801ea;
    public static final int flag_anguilla=0x7f0801eb;
    public static final int flag_antarctica=0x7f0801ec;
    public static final int flag_antigua_and_barbuda=0x7f0801ed;
    public static final int flag_argentina=0x7f0801ee;
    public static final int flag_armenia=0x7f0801ef;
    public static final int flag_aruba=0x7f0801f0;
    public static final int flag_australia=0x7f0801f1;
    public static final int flag_austria=0x7f0801f2;
    public static final int flag_azerbaijan=0x7f0801f3;
    public static final int flag_bahamas=0x7f0801f4;
    public static final int flag_bahrain=0x7f0801f5;
    public static final int flag_bangladesh=0x7f0801f6;
    public static final int flag_barbados=0x7f0801f7;
    public static final int flag_belarus=0x7f0801f8;
    public static final int flag_belgium=0x7f0801f9;
    public static final int flag_belize=0x7f0801fa;
    public static final int flag_benin=0x7f0801fb;
    public static final int flag_bermuda=0x7f0801fc;
    public static final int flag_bhutan=0x7f0801fd;
    public static final int flag_bolivia=0x7f0801fe;
    public static final int flag_bosnia=0x7f0801ff;
    public static final int flag_botswana=0x7f080200;
    public static final int flag_brazil=0x7f080201;
    public static final int flag_british_indian_ocean_territory=0x7f080202;
    public static final int flag_british_virgin_islands=0x7f080203;
    public static final int flag_brunei=0x7f080204;
    public static final int flag_bulgaria=0x7f080205;
    public static final int flag_burkina_faso=0x7f080206;
    public static final int flag_burundi=0x7f080207;
    public static final int flag_cambodia=0x7f080208;
    public static final int flag_cameroon=0x7f080209;
    public static final int flag_canada=0x7f08020a;
    public static final int flag_cape_verde=0x7f08020b;
    public static final int flag_cayman_islands=0x7f08020c;
    public static final int flag_central_african_republic=0x7f08020d;
    public static final int flag_chad=0x7f08020e;
    public static final int flag_chile=0x7f08020f;
    public static final int flag_china=0x7f080210;
    public static final int flag_christmas_island=0x7f080211;
    public static final int flag_cocos=0x7f080212;
    public static final int flag_colombia=0x7f080213;
    public static final int flag_comoros=0x7f080214;
    public static final int flag_cook_islands=0x7f080215;
    public static final int flag_costa_rica=0x7f080216;
    public static final int flag_cote_divoire=0x7f080217;
    public static final int flag_croatia=0x7f080218;
    public static final int flag_cuba=0x7f080219;
    public static final int flag_curacao=0x7f08021a;
    public static final int flag_cyprus=0x7f08021b;
    public static final int flag_czech_republic=0x7f08021c;
    public static final int flag_democratic_republic_of_the_congo=0x7f08021d;
    public static final int flag_denmark=0x7f08021e;
    public static final int flag_djibouti=0x7f08021f;
    public static final int flag_dominica=0x7f080220;
    public static final int flag_dominican_republic=0x7f080221;
    public static final int flag_ecuador=0x7f080222;
    public static final int flag_egypt=0x7f080223;
    public static final int flag_el_salvador=0x7f080224;
    public static final int flag_equatorial_guinea=0x7f080225;
    public static final int flag_eritrea=0x7f080226;
    public static final int flag_estonia=0x7f080227;
    public static final int flag_ethiopia=0x7f080228;
    public static final int flag_falkland_islands=0x7f080229;
    public static final int flag_faroe_islands=0x7f08022a;
    public static final int flag_fiji=0x7f08022b;
    public static final int flag_finland=0x7f08022c;
    public static final int flag_france=0x7f08022d;
    public static final int flag_french_polynesia=0x7f08022e;
    public static final int flag_gabon=0x7f08022f;
    public static final int flag_gambia=0x7f080230;
    public static final int flag_georgia=0x7f080231;
    public static final int flag_germany=0x7f080232;
    public static final int flag_ghana=0x7f080233;
    public static final int flag_gibraltar=0x7f080234;
    public static final int flag_greece=0x7f080235;
    public static final int flag_greenland=0x7f080236;
    public static final int flag_grenada=0x7f080237;
    public static final int flag_guadeloupe=0x7f080238;
    public static final int flag_guam=0x7f080239;
    public static final int flag_guatemala=0x7f08023a;
    public static final int flag_guernsey=0x7f08023b;
    public static final int flag_guinea=0x7f08023c;
    public static final int flag_guinea_bissau=0x7f08023d;
    public static final int flag_guyana=0x7f08023e;
    public static final int flag_guyane=0x7f08023f;
    public static final int flag_haiti=0x7f080240;
    public static final int flag_honduras=0x7f080241;
    public static final int flag_hong_kong=0x7f080242;
    public static final int flag_hungary=0x7f080243;
    public static final int flag_iceland=0x7f080244;
    public static final int flag_india=0x7f080245;
    public static final int flag_indonesia=0x7f080246;
    public static final int flag_iran=0x7f080247;
    public static final int flag_iraq=0x7f080248;
    /**
     * flag_iraq (0x7f080248) and flag_iraq_new (0x7f080249) are separate ids. The shorter name
     * sorts first because it is a prefix of the longer one. flag_serbia and
     * flag_serbia_and_montenegro follow the same rule at 0x7f0802a4 and 0x7f0802a5.
     */
    public static final int flag_iraq_new=0x7f080249;
    public static final int flag_ireland=0x7f08024a;
    public static final int flag_isleof_man=0x7f08024b;
    public static final int flag_israel=0x7f08024c;
    public static final int flag_italy=0x7f08024d;
    public static final int flag_jamaica=0x7f08024e;
    public static final int flag_japan=0x7f08024f;
    public static final int flag_jersey=0x7f080250;
    public static final int flag_jordan=0x7f080251;
    public static final int flag_kazakhstan=0x7f080252;
    public static final int flag_kenya=0x7f080253;
    public static final int flag_kiribati=0x7f080254;
    public static final int flag_kosovo=0x7f080255;
    public static final int flag_kuwait=0x7f080256;
    public static final int flag_kyrgyzstan=0x7f080257;
    public static final int flag_laos=0x7f080258;
    public static final int flag_latvia=0x7f080259;
    public static final int flag_lebanon=0x7f08025a;
    public static final int flag_lesotho=0x7f08025b;
    public static final int flag_liberia=0x7f08025c;
    public static final int flag_libya=0x7f08025d;
    public static final int flag_liechtenstein=0x7f08025e;
    public static final int flag_lithuania=0x7f08025f;
    public static final int flag_luxembourg=0x7f080260;
    public static final int flag_macao=0x7f080261;
    public static final int flag_macedonia=0x7f080262;
    public static final int flag_madagascar=0x7f080263;
    public static final int flag_malawi=0x7f080264;
    public static final int flag_malaysia=0x7f080265;
    public static final int flag_maldives=0x7f080266;
    public static final int flag_mali=0x7f080267;
    public static final int flag_malta=0x7f080268;
    public static final int flag_marshall_islands=0x7f080269;
    public static final int flag_martinique=0x7f08026a;
    public static final int flag_mauritania=0x7f08026b;
    public static final int flag_mauritius=0x7f08026c;
    public static final int flag_mexico=0x7f08026d;
    public static final int flag_micronesia=0x7f08026e;
    public static final int flag_moldova=0x7f08026f;
    public static final int flag_monaco=0x7f080270;
    public static final int flag_mongolia=0x7f080271;
    public static final int flag_montserrat=0x7f080272;
    public static final int flag_morocco=0x7f080273;
    public static final int flag_mozambique=0x7f080274;
    public static final int flag_myanmar=0x7f080275;
    public static final int flag_namibia=0x7f080276;
    public static final int flag_nauru=0x7f080277;
    public static final int flag_nepal=0x7f080278;
    public static final int flag_netherlands=0x7f080279;
    public static final int flag_netherlands_antilles=0x7f08027a;
    public static final int flag_new_caledonia=0x7f08027b;
    public static final int flag_new_zealand=0x7f08027c;
    public static final int flag_nicaragua=0x7f08027d;
    public static final int flag_niger=0x7f08027e;
    public static final int flag_nigeria=0x7f08027f;
    public static final int flag_niue=0x7f080280;
    public static final int flag_norfolk_island=0x7f080281;
    public static final int flag_north_korea=0x7f080282;
    public static final int flag_northern_mariana_islands=0x7f080283;
    public static final int flag_norway=0x7f080284;
    public static final int flag_of_montenegro=0x7f080285;
    public static final int flag_oman=0x7f080286;
    public static final int flag_pakistan=0x7f080287;
    public static final int flag_palau=0x7f080288;
    public static final int flag_palestine=0x7f080289;
    public static final int flag_panama=0x7f08028a;
    public static final int flag_papua_new_guinea=0x7f08028b;
    public static final int flag_paraguay=0x7f08028c;
    public static final int flag_peru=0x7f08028d;
    public static final int flag_philippines=0x7f08028e;
    public static final int flag_pitcairn_islands=0x7f08028f;
    public static final int flag_poland=0x7f080290;
    public static final int flag_portugal=0x7f080291;
    public static final int flag_puerto_rico=0x7f080292;
    public static final int flag_qatar=0x7f080293;
    public static final int flag_republic_of_the_congo=0x7f080294;
    public static final int flag_romania=0x7f080295;
    public static final int flag_russian_federation=0x7f080296;
    public static final int flag_rwanda=0x7f080297;
    public static final int flag_saint_barthelemy=0x7f080298;
    public static final int flag_saint_helena=0x7f080299;
    public static final int flag_saint_kitts_and_nevis=0x7f08029a;
    public static final int flag_saint_lucia=0x7f08029b;
    public static final int flag_saint_martin=0x7f08029c;
    public static final int flag_saint_pierre=0x7f08029d;
    public static final int flag_saint_vicent_and_the_grenadines=0x7f08029e;
    public static final int flag_samoa=0x7f08029f;
    public static final int flag_san_marino=0x7f0802a0;
    public static final int flag_sao_tome_and_principe=0x7f0802a1;
    public static final int flag_saudi_arabia=0x7f0802a2;
    public static final int flag_senegal=0x7f0802a3;
    public static final int flag_serbia=0x7f0802a4;
    public static final int flag_serbia_and_montenegro=0x7f0802a5;
    public static final int flag_seychelles=0x7f0802a6;
    public static final int flag_sierra_leone=0x7f0802a7;
    public static final int flag_singapore=0x7f0802a8;
    public static final int flag_sint_maarten=0x7f0802a9;
    public static final int flag_slovakia=0x7f0802aa;
    public static final int flag_slovenia=0x7f0802ab;
    public static final int flag_soloman_islands=0x7f0802ac;
    public static final int flag_somalia=0x7f0802ad;
    public static final int flag_south_africa=0x7f0802ae;
    public static final int flag_south_georgia=0x7f0802af;
    public static final int flag_south_korea=0x7f0802b0;
    public static final int flag_south_sudan=0x7f0802b1;
    public static final int flag_soviet_union=0x7f0802b2;
    public static final int flag_spain=0x7f0802b3;
    public static final int flag_sri_lanka=0x7f0802b4;
    public static final int flag_sudan=0x7f0802b5;
    public static final int flag_suriname=0x7f0802b6;
    public static final int flag_swaziland=0x7f0802b7;
    public static final int flag_sweden=0x7f0802b8;
    public static final int flag_switzerland=0x7f0802b9;
    public static final int flag_syria=0x7f0802ba;
    public static final int flag_taiwan=0x7f0802bb;
    public static final int flag_tajikistan=0x7f0802bc;
    public static final int flag_tanzania=0x7f0802bd;
    public static final int flag_thailand=0x7f0802be;
    public static final int flag_tibet=0x7f0802bf;
    public static final int flag_timor_leste=0x7f0802c0;
    public static final int flag_togo=0x7f0802c1;
    public static final int flag_tokelau=0x7f0802c2;
    public static final int flag_tonga=0x7f0802c3;
    /**
     * flag_transparent lands between flag_tonga and flag_trinidad_and_tobago purely by name order.
     * Its value 0x7f0802c4 lies inside the flag_ run, so a test by value range over that run
     * includes it.
     */
    public static final int flag_transparent=0x7f0802c4;
    public static final int flag_trinidad_and_tobago=0x7f0802c5;
    public static final int flag_tunisia=0x7f0802c6;
    public static final int flag_turkey=0x7f0802c7;
    public static final int flag_turkmenistan=0x7f0802c8;
    public static final int flag_turks_and_caicos_islands=0x7f0802c9;
    public static final int flag_tuvalu=0x7f0802ca;
    public static final int flag_uae=0x7f0802cb;
    public static final int flag_uganda=0x7f0802cc;
    public static final int flag_ukraine=0x7f0802cd;
    public static final int flag_united_kingdom=0x7f0802ce;
    public static final int flag_united_states_of_america=0x7f0802cf;
    public static final int flag_uruguay=0x7f0802d0;
    public static final int flag_us_virgin_islands=0x7f0802d1;
    public static final int flag_uzbekistan=0x7f0802d2;
    public static final int flag_vanuatu=0x7f0802d3;
    public static final int flag_vatican_city=0x7f0802d4;
    public static final int flag_venezuela=0x7f0802d5;
    public static final int flag_vietnam=0x7f0802d6;
    public static final int flag_wallis_and_futuna=0x7f0802d7;
    public static final int flag_yemen=0x7f0802d8;
    public static final int flag_zambia=0x7f0802d9;
    public static final int flag_zimbabwe=0x7f0802da;
    public static final int fm_cb_tip_dialog=0x7f0802db;
    public static final int fm_fav_selector=0x7f0802dc;
    public static final int fm_radio=0x7f0802dd;
    public static final int fm_s_btn_x_d=0x7f0802de;
    public static final int fm_s_btn_x_w=0x7f0802df;
    public static final int fm_s_icon_d_d=0x7f0802e0;
    public static final int fm_s_icon_d_w=0x7f0802e1;
    public static final int fm_s_icon_mas_h=0x7f0802e2;
    public static final int fm_s_icon_mas_w=0x7f0802e3;
    public static final int fm_s_icon_max_h=0x7f0802e4;
    public static final int fm_s_icon_max_w=0x7f0802e5;
    public static final int fm_tab_icon_sm=0x7f0802e6;
    public static final int fm_tab_icon_ss=0x7f0802e7;
    /**
     * The three fragme_tv_ names (0x7f0802e8 to 0x7f0802ea) come before
     * fragment_tv_game_down_ellipse (0x7f0802eb). After the shared "fragme", '_' (0x5F) is below
     * 'n' (0x6E).
     */
    public static final int fragme_tv_game_down_bg=0x7f0802e8;
    public static final int fragme_tv_game_top_bg=0x7f0802e9;
    public static final int fragme_tv_light_time_type_bg=0x7f0802ea;
    public static final int fragment_tv_game_down_ellipse=0x7f0802eb;
    public static final int gallery_icon_plus=0x7f0802ec;
    public static final int game_bg_arcade=0x7f0802ed;
    public static final int game_bg_down_b=0x7f0802ee;
    public static final int game_bg_smile=0x7f0802ef;
    public static final int game_bg_top_b=0x7f0802f0;
    public static final int game_btn_box=0x7f0802f1;
    public static final int game_icon_s1_h=0x7f0802f2;
    public static final int game_icon_s1_w=0x7f0802f3;
    public static final int game_icon_s2_h=0x7f0802f4;
    public static final int game_icon_s2_w=0x7f0802f5;
    public static final int game_icon_s3_h=0x7f0802f6;
    public static final int game_icon_s3_w=0x7f0802f7;
    public static final int game_key_down_shape=0x7f0802f8;
    public static final int game_key_go_shape=0x7f0802f9;
    public static final int game_key_left_shape=0x7f0802fa;
    public static final int game_key_right_shape=0x7f0802fb;
    public static final int game_key_start_shape=0x7f0802fc;
    public static final int game_key_switch_shape=0x7f0802fd;
    public static final int game_key_up_shape=0x7f0802fe;
    public static final int gray_radius=0x7f0802ff;
    public static final int group=0x7f080300;
    /**
     * The order follows character codes, not human sorting. The digit '5' (0x35) is below '_'
     * (0x5F), so group5 (0x7f080301) comes before group_2 (0x7f080302). The bare name group, a
     * prefix of both, comes first at 0x7f080300.
     */
    public static final int group5=0x7f080301;
    public static final int group_2=0x7f080302;
    public static final int group_21=0x7f080303;
    public static final int group_3=0x7f080304;
    public static final int group_31=0x7f080305;
    public static final int group_5=0x7f080306;
    public static final int home_banner_shape=0x7f080307;
    public static final int home_itme_left_bottom_shape=0x7f080308;
    public static final int home_itme_left_top_shape=0x7f080309;
    public static final int home_itme_right_bottom_shape=0x7f08030a;
    public static final int home_itme_right_top_shape=0x7f08030b;
    public static final int hot_1_bg_selector=0x7f08030c;
    public static final int hot_2_bg_selector=0x7f08030d;
    public static final int hot_3_bg_selector=0x7f08030e;
    public static final int hot_4_bg_selector=0x7f08030f;
    /**
     * All ic_ names (0x7f080310 to 0x7f080322) come before all icon_ names, which start at
     * 0x7f080323, since '_' (0x5F) is below 'o' (0x6F). The two prefixes form two separate
     * contiguous runs rather than one mixed run.
     */
    public static final int ic_arrow_back=0x7f080310;
    public static final int ic_backspace_black_24dp=0x7f080311;
    public static final int ic_buffering=0x7f080312;
    public static final int ic_clear=0x7f080313;
    public static final int ic_clear_black_24dp=0x7f080314;
    public static final int ic_cover_shade=0x7f080315;
    public static final int ic_default_image=0x7f080316;
    public static final int ic_launcher=0x7f080317;
    public static final int ic_launcher_new=0x7f080318;
    public static final int ic_mtrl_chip_checked_black=0x7f080319;
    public static final int ic_mtrl_chip_checked_circle=0x7f08031a;
    public static final int ic_mtrl_chip_close_circle=0x7f08031b;
    public static final int ic_pause=0x7f08031c;
    public static final int ic_play=0x7f08031d;
    public static final int ic_skip_next=0x7f08031e;
    public static final int ic_skip_previous=0x7f08031f;
    public static final int ic_stop=0x7f080320;
    public static final int ic_vector_check=0x7f080321;
    public static final int ic_vector_delete=0x7f080322;
    public static final int icon_account_h3x=0x7f080323;
    public static final int icon_add_album=0x7f080324;
    public static final int icon_add_decice=0x7f080325;
    public static final int icon_add_eq=0x7f080326;
    public static final int icon_add_i=0x7f080327;
    public static final int icon_add_y=0x7f080328;
    public static final int icon_an_back=0x7f080329;
    /**
     * The double underscore sorts ahead of icon_an_rec_baby_n because '_' (0x5F) is below 'b'
     * (0x62). That gives this name 0x7f08032a, one below icon_an_rec_baby_n at 0x7f08032b.
     */
    public static final int icon_an_rec__n_y=0x7f08032a;
    public static final int icon_an_rec_baby_n=0x7f08032b;
    public static final int icon_an_rec_baby_y=0x7f08032c;
    public static final int icon_an_rec_man_n=0x7f08032d;
    public static final int icon_an_rec_man_y=0x7f08032e;
    public static final int icon_an_rec_n_n=0x7f08032f;
    public static final int icon_an_rec_ok=0x7f080330;
    public static final int icon_an_rec_pause=0x7f080331;
    public static final int icon_an_rec_play=0x7f080332;
    public static final int icon_an_rec_rec=0x7f080333;
    public static final int icon_an_rec_robot_n=0x7f080334;
    public static final int icon_an_rec_robot_y=0x7f080335;
    public static final int icon_an_rec_stop=0x7f080336;
    public static final int icon_an_rec_weman_n=0x7f080337;
    public static final int icon_an_rec_weman_y=0x7f080338;
    /**
     * This is the highest value in the block, 0x7f080339. Everything listed here falls between
     * 0x7f080183 and this value inclusive.
     */
    public static final int icon_aorrw_1_2x=0x7f080339;
}
