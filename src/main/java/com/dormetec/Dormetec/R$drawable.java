/*
 * Maps each drawable name to a fixed int, so code can name a drawable by constant instead of by a
 * bare number. The class holds only public static final int fields with hex literals: there are no
 * methods, no mutable state and no call order to keep. The names are sorted by character code,
 * with '_' (0x5F) above the digits and below the lower-case letters, and the values rise strictly
 * in that same order. Every initializer is a constant expression, so javac copies the literal into
 * each class that reads a field, and a changed value reaches only callers that are recompiled.
 */
package com.dormetec.Dormetec;

// Numeric IDs of the app's drawable resources, one constant per resource name.
// This file is one excerpt of a much larger class. It holds a run of public static final
// int constants that map drawable icon names to resource IDs. The other excerpts hold the
// remaining members.
public final class R$drawable {
    /**
     * First value of this group, 0x7f080183. Each following field is exactly one higher up to
     * icon_aorrw_1_2x, so dida_pic_theme_time_1_n is 0x7f080184. That spacing is a fact of this
     * table, not a contract, so read each field by name instead of adding an offset to a
     * neighbour.
     */
    public static final int dida_icon_vj_9_y=0x7f080183;
    /**
     * Twelve fields cover time themes 1 to 6, each as an _n and _y pair, from 0x7f080184 to
     * 0x7f08018f. For theme k the _n value is 0x7f080184 + 2(k−1) and _y is one more. For k = 4
     * that gives 0x7f08018a and 0x7f08018b, which match the literals.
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
    /**
     * dida_shape_main_bg follows the pic_theme fields because 's' sorts after 'p'.
     * dida_sleep_item_bg_selector comes next because 'h' sorts below 'l' in the second letter
     * after the prefix.
     */
    public static final int dida_shape_main_bg=0x7f080190;
    public static final int dida_sleep_item_bg_selector=0x7f080191;
    /**
     * Eight fields cover x4 through x7, each with an _h and a _w variant. Because 'h' sorts below
     * 'w', the _h field holds the even value of each pair here: dx2_icon_d_x4_h is 0x7f080192 and
     * dx2_icon_d_x4_w is 0x7f080193.
     */
    public static final int dx2_icon_d_x4_h=0x7f080192;
    public static final int dx2_icon_d_x4_w=0x7f080193;
    public static final int dx2_icon_d_x5_h=0x7f080194;
    public static final int dx2_icon_d_x5_w=0x7f080195;
    public static final int dx2_icon_d_x6_h=0x7f080196;
    public static final int dx2_icon_d_x6_w=0x7f080197;
    public static final int dx2_icon_d_x7_h=0x7f080198;
    public static final int dx2_icon_d_x7_w=0x7f080199;
    /**
     * The dx2_ group sits before the dx_ group because, in the third character, '2' (0x32) sorts
     * below '_' (0x5F). The same byte comparison decides where every field lands in this class.
     */
    public static final int dx_3_bg3x=0x7f08019a;
    /**
     * Within dx_3_, each icon has a c3x and an h3x variant on consecutive values, with c first.
     * For example, filllight_c3x is 0x7f08019b and filllight_h3x is 0x7f08019c.
     */
    public static final int dx_3_icon_filllight_c3x=0x7f08019b;
    public static final int dx_3_icon_filllight_h3x=0x7f08019c;
    public static final int dx_3_icon_mozzi_c3x=0x7f08019d;
    public static final int dx_3_icon_mozzi_h3x=0x7f08019e;
    public static final int dx_3_icon_plant_c3x=0x7f08019f;
    public static final int dx_3_icon_plant_h3x=0x7f0801a0;
    public static final int dx_3_icon_sleep_c3x=0x7f0801a1;
    public static final int dx_3_icon_sleep_h3x=0x7f0801a2;
    /**
     * dx_ld_ follows dx_3_ because 'l' is above '3'. Its button field comes before its icons
     * because 'b' is below 'i'.
     */
    public static final int dx_ld_btn_box_h=0x7f0801a3;
    /**
     * Three icons, m_1 to m_3, each _h then _w, fill 0x7f0801a4 to 0x7f0801a9. m_2_w, for example,
     * is 0x7f0801a4 + 3 = 0x7f0801a7.
     */
    public static final int dx_ld_icon_m_1_h=0x7f0801a4;
    public static final int dx_ld_icon_m_1_w=0x7f0801a5;
    public static final int dx_ld_icon_m_2_h=0x7f0801a6;
    public static final int dx_ld_icon_m_2_w=0x7f0801a7;
    public static final int dx_ld_icon_m_3_h=0x7f0801a8;
    public static final int dx_ld_icon_m_3_w=0x7f0801a9;
    /**
     * dx_music_btn_bg_h sorts ahead of the dx_music_icon_ fields because 'b' is below 'i'.
     */
    public static final int dx_music_btn_bg_h=0x7f0801aa;
    /**
     * Seven icons, 1 to 7, each with _n before _y, take 14 consecutive values from 0x7f0801ab to
     * 0x7f0801b8. Every field is a compile-time constant and all are distinct, so any of them can
     * serve together as case labels in one switch without a duplicate-label error.
     */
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
    /**
     * edittext_bg and enroll_icon_mailbox sit between the dx_ and exo_ groups only by spelling: at
     * the second character, 'd' < 'n' < 'x'.
     */
    public static final int edittext_bg=0x7f0801b9;
    public static final int enroll_icon_mailbox=0x7f0801ba;
    /**
     * Twelve exo_controls_ fields run from 0x7f0801bb to 0x7f0801c6. The three repeat_ fields come
     * in the order all, off, one, which is the letter order of their suffixes, so their values
     * rise in that order.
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
    /**
     * exo_edit_mode_logo lands between the controls_ and icon_ fields because 'e' falls between
     * 'c' and 'i'.
     */
    public static final int exo_edit_mode_logo=0x7f0801c7;
    /**
     * Seven exo_icon_ fields fill 0x7f0801c8 to 0x7f0801ce. They share suffixes such as pause and
     * play with the controls_ and notification_ fields, but each holds its own value, so the
     * groups are not equal under ==.
     */
    public static final int exo_icon_fastforward=0x7f0801c8;
    public static final int exo_icon_next=0x7f0801c9;
    public static final int exo_icon_pause=0x7f0801ca;
    public static final int exo_icon_play=0x7f0801cb;
    public static final int exo_icon_previous=0x7f0801cc;
    public static final int exo_icon_rewind=0x7f0801cd;
    public static final int exo_icon_stop=0x7f0801ce;
    /**
     * Eight exo_notification_ fields fill 0x7f0801cf to 0x7f0801d6. small_icon falls between
     * rewind and stop: 'r' is below 's', and after the shared 's', 'm' is below 't'.
     */
    public static final int exo_notification_fastforward=0x7f0801cf;
    public static final int exo_notification_next=0x7f0801d0;
    public static final int exo_notification_pause=0x7f0801d1;
    public static final int exo_notification_play=0x7f0801d2;
    public static final int exo_notification_previous=0x7f0801d3;
    public static final int exo_notification_rewind=0x7f0801d4;
    public static final int exo_notification_small_icon=0x7f0801d5;
    public static final int exo_notification_stop=0x7f0801d6;
    /**
     * The expert_ fields follow exo_ because, in the third character, 'p' is above 'o'.
     */
    public static final int expert_details_is_follow_bg=0x7f0801d7;
    public static final int expert_sub_btn_shape_corner=0x7f0801d8;
    /**
     * Each switch side has _off, _on and _selector fields, with _selector last because 's' is
     * above 'o'. So left_off, left_on and left_selector take 0x7f0801d9, 0x7f0801da and
     * 0x7f0801db, and the right side repeats the pattern three higher.
     */
    public static final int expert_sub_switch_left_off=0x7f0801d9;
    public static final int expert_sub_switch_left_on=0x7f0801da;
    public static final int expert_sub_switch_left_selector=0x7f0801db;
    public static final int expert_sub_switch_right_off=0x7f0801dc;
    public static final int expert_sub_switch_right_on=0x7f0801dd;
    public static final int expert_sub_switch_right_selector=0x7f0801de;
    /**
     * fastscroll__default_bubble and fastscroll__default_handle have a double underscore, and any
     * reference must use that exact spelling. Both sort ahead of fill_ because 'a' is below 'i'.
     */
    public static final int fastscroll__default_bubble=0x7f0801df;
    public static final int fastscroll__default_handle=0x7f0801e0;
    public static final int fill_game_guide_shape=0x7f0801e1;
    public static final int fill_game_shape=0x7f0801e2;
    /**
     * fire has no group prefix. It sorts before flag_ because, in the second character, 'i' is
     * below 'l'.
     */
    public static final int fire=0x7f0801e3;
    /**
     * Start of the flag_ group: 247 fields from 0x7f0801e4 through 0x7f0802da, since 0x2da − 0x1e4
     * + 1 = 247. Each region name is spelled as in its field, so code mapping a region to its flag
     * has to use these names exactly as written.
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
     * flag_iraq comes before flag_iraq_new because a name that is a prefix of another sorts first.
     * The two are separate fields at 0x7f080248 and 0x7f080249.
     */
    public static final int flag_iraq_new=0x7f080249;
    public static final int flag_ireland=0x7f08024a;
    /**
     * The field is spelled flag_isleof_man. It sorts before flag_israel because, after "is", 'l'
     * is below 'r'.
     */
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
    /**
     * flag_netherlands precedes flag_netherlands_antilles by the prefix rule, at 0x7f080279 and
     * 0x7f08027a.
     */
    public static final int flag_netherlands_antilles=0x7f08027a;
    public static final int flag_new_caledonia=0x7f08027b;
    public static final int flag_new_zealand=0x7f08027c;
    public static final int flag_nicaragua=0x7f08027d;
    /**
     * flag_niger and flag_nigeria show the same prefix-first order, at 0x7f08027e and 0x7f08027f.
     */
    public static final int flag_niger=0x7f08027e;
    public static final int flag_nigeria=0x7f08027f;
    public static final int flag_niue=0x7f080280;
    public static final int flag_norfolk_island=0x7f080281;
    public static final int flag_north_korea=0x7f080282;
    public static final int flag_northern_mariana_islands=0x7f080283;
    public static final int flag_norway=0x7f080284;
    /**
     * flag_of_montenegro is filed under 'o', between flag_norway and flag_oman, not near the other
     * names beginning with m. A scan for a region by the word after flag_ will not find it in the
     * m section.
     */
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
    /**
     * flag_saint_vicent_and_the_grenadines keeps the spelling shown. A reference under any other
     * spelling fails to compile.
     */
    public static final int flag_saint_vicent_and_the_grenadines=0x7f08029e;
    public static final int flag_samoa=0x7f08029f;
    public static final int flag_san_marino=0x7f0802a0;
    public static final int flag_sao_tome_and_principe=0x7f0802a1;
    public static final int flag_saudi_arabia=0x7f0802a2;
    public static final int flag_senegal=0x7f0802a3;
    public static final int flag_serbia=0x7f0802a4;
    /**
     * flag_serbia_and_montenegro, at 0x7f0802a5, is a separate field from flag_serbia and from
     * flag_of_montenegro. It follows flag_serbia by the prefix rule.
     */
    public static final int flag_serbia_and_montenegro=0x7f0802a5;
    public static final int flag_seychelles=0x7f0802a6;
    public static final int flag_sierra_leone=0x7f0802a7;
    public static final int flag_singapore=0x7f0802a8;
    public static final int flag_sint_maarten=0x7f0802a9;
    public static final int flag_slovakia=0x7f0802aa;
    public static final int flag_slovenia=0x7f0802ab;
    /**
     * The field is spelled flag_soloman_islands, and references must match that spelling.
     */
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
     * flag_transparent sits inside the flag_ group at 0x7f0802c4, between flag_tonga and
     * flag_trinidad_and_tobago, by spelling alone. A range test over the flag_ values therefore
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
    /**
     * flag_zimbabwe, at 0x7f0802da, ends the flag_ group. The next field takes the next value.
     */
    public static final int flag_zimbabwe=0x7f0802da;
    /**
     * The fm_ fields follow flag_ because 'm' is above 'l'. Within fm_s_, each pair is _d/_w or
     * _h/_w, one value apart in that order.
     */
    public static final int fm_cb_tip_dialog=0x7f0802db;
    public static final int fm_fav_selector=0x7f0802dc;
    public static final int fm_radio=0x7f0802dd;
    /**
     * fm_s_btn_x_d and fm_s_btn_x_w hold 0x7f0802de and 0x7f0802df. 'd' sorts below 'w', so the _d
     * field comes first.
     */
    public static final int fm_s_btn_x_d=0x7f0802de;
    public static final int fm_s_btn_x_w=0x7f0802df;
    public static final int fm_s_icon_d_d=0x7f0802e0;
    public static final int fm_s_icon_d_w=0x7f0802e1;
    /**
     * fm_s_icon_mas_ sorts before fm_s_icon_max_ because 's' is below 'x'. That gives the mas_
     * pair 0x7f0802e2 and 0x7f0802e3.
     */
    public static final int fm_s_icon_mas_h=0x7f0802e2;
    public static final int fm_s_icon_mas_w=0x7f0802e3;
    public static final int fm_s_icon_max_h=0x7f0802e4;
    public static final int fm_s_icon_max_w=0x7f0802e5;
    public static final int fm_tab_icon_sm=0x7f0802e6;
    public static final int fm_tab_icon_ss=0x7f0802e7;
    /**
     * The fragme_tv_ names come before fragment_tv_ although both begin with "fragme". After those
     * six letters, '_' (0x5F) sorts below 'n' (0x6E).
     */
    public static final int fragme_tv_game_down_bg=0x7f0802e8;
    public static final int fragme_tv_game_top_bg=0x7f0802e9;
    public static final int fragme_tv_light_time_type_bg=0x7f0802ea;
    public static final int fragment_tv_game_down_ellipse=0x7f0802eb;
    /**
     * gallery_icon_plus precedes the game_ fields because, in the third character, 'l' is below
     * 'm'.
     */
    public static final int gallery_icon_plus=0x7f0802ec;
    public static final int game_bg_arcade=0x7f0802ed;
    public static final int game_bg_down_b=0x7f0802ee;
    public static final int game_bg_smile=0x7f0802ef;
    public static final int game_bg_top_b=0x7f0802f0;
    public static final int game_btn_box=0x7f0802f1;
    /**
     * Six game_icon_ fields, s1 to s3, each _h then _w, hold 0x7f0802f2 to 0x7f0802f7. s2_h is
     * therefore 0x7f0802f4.
     */
    public static final int game_icon_s1_h=0x7f0802f2;
    public static final int game_icon_s1_w=0x7f0802f3;
    public static final int game_icon_s2_h=0x7f0802f4;
    public static final int game_icon_s2_w=0x7f0802f5;
    public static final int game_icon_s3_h=0x7f0802f6;
    public static final int game_icon_s3_w=0x7f0802f7;
    /**
     * Seven game_key_ shapes use 0x7f0802f8 to 0x7f0802fe. Their order is down, go, left, right,
     * start, switch, up, which follows spelling and not any on-screen arrangement.
     */
    public static final int game_key_down_shape=0x7f0802f8;
    public static final int game_key_go_shape=0x7f0802f9;
    public static final int game_key_left_shape=0x7f0802fa;
    public static final int game_key_right_shape=0x7f0802fb;
    public static final int game_key_start_shape=0x7f0802fc;
    public static final int game_key_switch_shape=0x7f0802fd;
    public static final int game_key_up_shape=0x7f0802fe;
    /**
     * gray_radius sorts after the game_ fields because, in the second character, 'r' is above 'a'.
     */
    public static final int gray_radius=0x7f0802ff;
    /**
     * The order here is group, group5, group_2, group_21, group_3, group_31, group_5. The bare
     * name is first. '5' comes before '_' because digits are below 0x5F. group_21 precedes group_3
     * because names compare character by character, not as numbers.
     */
    public static final int group=0x7f080300;
    public static final int group5=0x7f080301;
    public static final int group_2=0x7f080302;
    public static final int group_21=0x7f080303;
    public static final int group_3=0x7f080304;
    public static final int group_31=0x7f080305;
    public static final int group_5=0x7f080306;
    /**
     * The home_itme_ names are spelled as shown. The four corners sort left_bottom, left_top,
     * right_bottom, right_top and take 0x7f080308 to 0x7f08030b.
     */
    public static final int home_banner_shape=0x7f080307;
    public static final int home_itme_left_bottom_shape=0x7f080308;
    public static final int home_itme_left_top_shape=0x7f080309;
    public static final int home_itme_right_bottom_shape=0x7f08030a;
    public static final int home_itme_right_top_shape=0x7f08030b;
    /**
     * The hot_1 to hot_4 selectors take 0x7f08030c to 0x7f08030f. For a single digit n, the value
     * is 0x7f08030b + n, but nothing in this class promises that for other numbers.
     */
    public static final int hot_1_bg_selector=0x7f08030c;
    public static final int hot_2_bg_selector=0x7f08030d;
    public static final int hot_3_bg_selector=0x7f08030e;
    public static final int hot_4_bg_selector=0x7f08030f;
    /**
     * The ic_ fields come before the icon_ ones because, after "ic", '_' sorts below 'o'. This
     * group runs from 0x7f080310 to 0x7f080322.
     */
    public static final int ic_arrow_back=0x7f080310;
    public static final int ic_backspace_black_24dp=0x7f080311;
    public static final int ic_buffering=0x7f080312;
    public static final int ic_clear=0x7f080313;
    public static final int ic_clear_black_24dp=0x7f080314;
    public static final int ic_cover_shade=0x7f080315;
    public static final int ic_default_image=0x7f080316;
    /**
     * ic_launcher and ic_launcher_new are separate fields, at 0x7f080317 and 0x7f080318. A name
     * that is a prefix of another lands first every time in this table.
     */
    public static final int ic_launcher=0x7f080317;
    public static final int ic_launcher_new=0x7f080318;
    /**
     * The three ic_mtrl_chip_ fields are ordered checked_black, checked_circle, close_circle,
     * purely by letter comparison.
     */
    public static final int ic_mtrl_chip_checked_black=0x7f080319;
    public static final int ic_mtrl_chip_checked_circle=0x7f08031a;
    public static final int ic_mtrl_chip_close_circle=0x7f08031b;
    /**
     * ic_pause, ic_play, ic_skip_next, ic_skip_previous and ic_stop are distinct from the exo_
     * fields with similar words. An == test matches only the exact field intended.
     */
    public static final int ic_pause=0x7f08031c;
    public static final int ic_play=0x7f08031d;
    public static final int ic_skip_next=0x7f08031e;
    public static final int ic_skip_previous=0x7f08031f;
    public static final int ic_stop=0x7f080320;
    public static final int ic_vector_check=0x7f080321;
    public static final int ic_vector_delete=0x7f080322;
    /**
     * The icon_ fields begin here at 0x7f080323 and continue to the end of the class. As
     * compile-time constants they may appear in annotation element values and case labels, as well
     * as in ordinary expressions.
     */
    public static final int icon_account_h3x=0x7f080323;
    public static final int icon_add_album=0x7f080324;
    public static final int icon_add_decice=0x7f080325;
    public static final int icon_add_eq=0x7f080326;
    public static final int icon_add_i=0x7f080327;
    public static final int icon_add_y=0x7f080328;
    public static final int icon_an_back=0x7f080329;
    /**
     * icon_an_rec__n_y has two underscores after "rec", so it sorts before icon_an_rec_baby_n. At
     * that position, '_' (0x5F) is below 'b' (0x62).
     */
    public static final int icon_an_rec__n_y=0x7f08032a;
    public static final int icon_an_rec_baby_n=0x7f08032b;
    public static final int icon_an_rec_baby_y=0x7f08032c;
    public static final int icon_an_rec_man_n=0x7f08032d;
    public static final int icon_an_rec_man_y=0x7f08032e;
    /**
     * icon_an_rec_n_n falls after man_y and before ok because 'n' lies between 'm' and 'o'.
     */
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
     * icon_aorrw_1_2x, at 0x7f080339, holds the highest value in this first group. Each field
     * above it is exactly one more than the field before.
     */
    public static final int icon_aorrw_1_2x=0x7f080339;
          /**
           * icon_joimt is spelled as shown. From here to the end of the class the values again
           * rise by one per field, from 0x7f0804d5 to 0x7f080675, which is 0x675 − 0x4d5 + 1 = 417
           * fields.
           */
          public static final int icon_joimt=0x7f0804d5;
          /**
           * icon_l_0 and icon_l_100 sort ahead of icon_leditor_ because '_' is below 'e'. 0
           * precedes 100 because '0' is below '1'.
           */
          public static final int icon_l_0=0x7f0804d6;
          public static final int icon_l_100=0x7f0804d7;
          public static final int icon_leditor_list_n3x=0x7f0804d8;
          public static final int icon_leditor_list_y3x=0x7f0804d9;
          public static final int icon_left_letter3x=0x7f0804da;
          /**
           * The icon_light_ef_ fields are ordered by character, not by number: 1, 10, 10_o, 11,
           * through 18_o, then 1_o, 2, 2_o, through 9_o. So icon_light_ef_1 is 0x7f0804db and
           * icon_light_ef_1_o is 0x7f0804ec, 17 apart, with the 16 fields for 10 through 18 in
           * between. Code that picks an effect icon from a number therefore needs a lookup table,
           * not arithmetic.
           */
          public static final int icon_light_ef_1=0x7f0804db;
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
           * icon_light_ef_1_o lands here instead of next to icon_light_ef_1. The character after
           * '1' is '_', which sorts above every digit.
           */
          public static final int icon_light_ef_1_o=0x7f0804ec;
          /**
           * From 2 to 9, each effect has its plain field and then its _o field on consecutive
           * values. For example, icon_light_ef_5 is 0x7f0804f3 and icon_light_ef_5_o is
           * 0x7f0804f4.
           */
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
          /**
           * The l and r letter pairs and the mic pair each put _n before _y. n3x and y3x appear as
           * single fields between them.
           */
          public static final int icon_light_l_n=0x7f0804fd;
          public static final int icon_light_l_y=0x7f0804fe;
          public static final int icon_light_mic_n=0x7f0804ff;
          public static final int icon_light_mic_y=0x7f080500;
          public static final int icon_light_n3x=0x7f080501;
          public static final int icon_light_r_n=0x7f080502;
          public static final int icon_light_r_y=0x7f080503;
          public static final int icon_light_y3x=0x7f080504;
          /**
           * icon_lightup follows icon_light_y3x because, after "light", '_' (0x5F) sorts below
           * 'u'.
           */
          public static final int icon_lightup=0x7f080505;
          /**
           * The icon_like_20_ and icon_like_40_ pairs, each _n then _y, take 0x7f080506 through
           * 0x7f080509.
           */
          public static final int icon_like_20_n=0x7f080506;
          public static final int icon_like_20_y=0x7f080507;
          public static final int icon_like_40_n=0x7f080508;
          public static final int icon_like_40_y=0x7f080509;
          /**
           * icon_loading_3x sorts before loading_black_2 and loading_white because '3' is below
           * any letter.
           */
          public static final int icon_loading_3x=0x7f08050a;
          public static final int icon_loading_black_2=0x7f08050b;
          public static final int icon_loading_white=0x7f08050c;
          /**
           * icon_login_qq, icon_login_skip and icon_login_wechat keep the spellings shown and lie
           * at 0x7f08050d to 0x7f08050f.
           */
          public static final int icon_login_qq=0x7f08050d;
          public static final int icon_login_skip=0x7f08050e;
          public static final int icon_login_wechat=0x7f08050f;
          /**
           * The three icon_love_ fields, h3x, r3x and w3x, sit on consecutive values in letter
           * order of their suffix.
           */
          public static final int icon_love_h3x=0x7f080510;
          public static final int icon_love_r3x=0x7f080511;
          public static final int icon_love_w3x=0x7f080512;
          public static final int icon_lum_1=0x7f080513;
          public static final int icon_lum_2=0x7f080514;
          public static final int icon_max_chat_desgin_h=0x7f080515;
          public static final int icon_max_chat_photo_h=0x7f080516;
          /**
           * The icon_memo_baby_ variants run 13x, n, n3x, y3x. '1' sorts below 'n', and n is a
           * prefix of n3x.
           */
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
          /**
           * icon_memo_v_13x sorts before icon_memo_v_1_13x because, after "v_1", '3' (0x33) is
           * below '_' (0x5F). That is why v_13x, v_1_13x, v_1_23x and v_23x hold 0x7f080524 to
           * 0x7f080527 in that order.
           */
          public static final int icon_memo_v_13x=0x7f080524;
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
          /**
           * The icon_message_ fields follow icon_memo_ because, after "me", 'm' is below 's'.
           */
          public static final int icon_message_keyboard3x=0x7f08052f;
          public static final int icon_message_mic=0x7f080530;
          public static final int icon_message_pic=0x7f080531;
          public static final int icon_message_send_n3x=0x7f080532;
          public static final int icon_message_send_y3x=0x7f080533;
          /**
           * icon_mixer_ holds ninety fields from 0x7f080534 to 0x7f08058d, since 0x58d − 0x534 + 1
           * = 90. Instrument names appear in spelling order, not grouped by any other rule.
           */
          public static final int icon_mixer_banjo=0x7f080534;
          public static final int icon_mixer_bass_1=0x7f080535;
          public static final int icon_mixer_bass_2=0x7f080536;
          public static final int icon_mixer_bass_w=0x7f080537;
          /**
           * icon_mixer_bell sorts before bell_1, bell_n and bell_y because it is their common
           * prefix.
           */
          public static final int icon_mixer_bell=0x7f080538;
          public static final int icon_mixer_bell_1=0x7f080539;
          public static final int icon_mixer_bell_n=0x7f08053a;
          public static final int icon_mixer_bell_y=0x7f08053b;
          public static final int icon_mixer_chimes=0x7f08053c;
          /**
           * dian_1 to dian_5 take 0x7f08053d to 0x7f080541. For a single digit n, the value is
           * 0x7f08053c + n.
           */
          public static final int icon_mixer_dian_1=0x7f08053d;
          public static final int icon_mixer_dian_2=0x7f08053e;
          public static final int icon_mixer_dian_3=0x7f08053f;
          public static final int icon_mixer_dian_4=0x7f080540;
          public static final int icon_mixer_dian_5=0x7f080541;
          public static final int icon_mixer_domra=0x7f080542;
          public static final int icon_mixer_drum_1=0x7f080543;
          public static final int icon_mixer_drum_2=0x7f080544;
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
          /**
           * icon_mixer_orff_group9 follows orff_4 because 'g' is above every digit.
           */
          public static final int icon_mixer_orff_group9=0x7f08055c;
          /**
           * The three percission fields keep that spelling, and references must use it.
           */
          public static final int icon_mixer_percission_1=0x7f08055d;
          public static final int icon_mixer_percission_2=0x7f08055e;
          public static final int icon_mixer_percission_w=0x7f08055f;
          /**
           * The four piano key fields are spelled keybooard. black precedes white, and _n precedes
           * _y, giving 0x7f080560 to 0x7f080563.
           */
          public static final int icon_mixer_piano_keybooard_black_n=0x7f080560;
          public static final int icon_mixer_piano_keybooard_black_y=0x7f080561;
          public static final int icon_mixer_piano_keybooard_white_n=0x7f080562;
          public static final int icon_mixer_piano_keybooard_white_y=0x7f080563;
          public static final int icon_mixer_piano_n=0x7f080564;
          public static final int icon_mixer_piano_y=0x7f080565;
          /**
           * The icon_mixer_rec_ pair comes before the records_ fields because, after "rec", '_' is
           * below 'o'.
           */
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
          /**
           * icon_mixer_xy_n and icon_mixer_xy_y come before every xylo_ field because, after "xy",
           * '_' (0x5F) is below 'l'.
           */
          public static final int icon_mixer_xy_n=0x7f080579;
          public static final int icon_mixer_xy_y=0x7f08057a;
          /**
           * Seventeen xylo_ fields, numbered 1 to 9, fill 0x7f08057b to 0x7f08058b. For bar k from
           * 1 to 8, the _n value is 0x7f08057b + 2(k−1) and _y is one more, so bar 8 gives
           * 0x7f080589 and 0x7f08058a. xylo_9_n is 0x7f08058b.
           */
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
           * icon_mixer_xylophone_ comes after xylo_9_n because, at the fifth letter, 'p' is above
           * '_'.
           */
          public static final int icon_mixer_xylophone_n=0x7f08058c;
          public static final int icon_mixer_xylophone_y=0x7f08058d;
          /**
           * icon_moment precedes icon_multi_ because, in the second letter, 'o' is below 'u'.
           */
          public static final int icon_moment=0x7f08058e;
          /**
           * Five icon_multi_ modes, fit, h, mirror, r and v, each _n then _y, use ten values from
           * 0x7f08058f to 0x7f080598.
           */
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
          /**
           * The icon_music_ fields mix names with and without a 3x suffix, and only spelling
           * decides placement. So icon_music_n, at 0x7f08059f, lands between left_3x and one3x.
           */
          public static final int icon_music_blue3x=0x7f080599;
          public static final int icon_music_cir3x=0x7f08059a;
          public static final int icon_music_collection_n=0x7f08059b;
          public static final int icon_music_collection_y=0x7f08059c;
          public static final int icon_music_default=0x7f08059d;
          public static final int icon_music_left_3x=0x7f08059e;
          public static final int icon_music_n=0x7f08059f;
          public static final int icon_music_one3x=0x7f0805a0;
          /**
           * icon_music_play precedes icon_music_playing_now_223x because "play" is a prefix of
           * "playing".
           */
          public static final int icon_music_play=0x7f0805a1;
          public static final int icon_music_playing_now_223x=0x7f0805a2;
          public static final int icon_music_qt_select=0x7f0805a3;
          public static final int icon_music_ran3x=0x7f0805a4;
          public static final int icon_music_right_3x=0x7f0805a5;
          public static final int icon_music_sd_3x=0x7f0805a6;
          public static final int icon_music_select=0x7f0805a7;
          public static final int icon_music_stop=0x7f0805a8;
          public static final int icon_music_y=0x7f0805a9;
          /**
           * The icon_new_message_ pair comes before icon_next because, in the third letter, 'w' is
           * below 'x'.
           */
          public static final int icon_new_message_n=0x7f0805aa;
          public static final int icon_new_message_y=0x7f0805ab;
          public static final int icon_next=0x7f0805ac;
          public static final int icon_nickname_h3x=0x7f0805ad;
          public static final int icon_orange_circle=0x7f0805ae;
          /**
           * icon_palying3x is spelled as shown. It sorts before icon_parts_ because 'l' is below
           * 'r'.
           */
          public static final int icon_palying3x=0x7f0805af;
          /**
           * Six icon_parts_ fields, ch, left, long, power, right and single, lie at 0x7f0805b0 to
           * 0x7f0805b5.
           */
          public static final int icon_parts_ch=0x7f0805b0;
          public static final int icon_parts_left=0x7f0805b1;
          public static final int icon_parts_long=0x7f0805b2;
          public static final int icon_parts_power=0x7f0805b3;
          public static final int icon_parts_right=0x7f0805b4;
          public static final int icon_parts_single=0x7f0805b5;
          public static final int icon_password_h3x=0x7f0805b6;
          public static final int icon_pause3x=0x7f0805b7;
          public static final int icon_phone_h=0x7f0805b8;
          /**
           * icon_picf_ sorts before icon_picture because, after "pic", 'f' is below 't'.
           */
          public static final int icon_picf_default=0x7f0805b9;
          public static final int icon_picf_pic1=0x7f0805ba;
          public static final int icon_picture3x=0x7f0805bb;
          public static final int icon_picture_new=0x7f0805bc;
          public static final int icon_picture_num=0x7f0805bd;
          /**
           * The icon_planner_ fields run from add3x to w3x at 0x7f0805be to 0x7f0805c4, in
           * spelling order of their suffixes.
           */
          public static final int icon_planner_add3x=0x7f0805be;
          public static final int icon_planner_baby6_h3x=0x7f0805bf;
          public static final int icon_planner_chil6_h3x=0x7f0805c0;
          public static final int icon_planner_pl_c3x=0x7f0805c1;
          public static final int icon_planner_pl_h3x=0x7f0805c2;
          public static final int icon_planner_recommen_h3x=0x7f0805c3;
          public static final int icon_planner_w3x=0x7f0805c4;
          public static final int icon_qq=0x7f0805c5;
          public static final int icon_qzone=0x7f0805c6;
          /**
           * icon_radio_404 and icon_radio_404_circle follow the prefix rule, at 0x7f0805c7 and
           * 0x7f0805c8.
           */
          public static final int icon_radio_404=0x7f0805c7;
          public static final int icon_radio_404_circle=0x7f0805c8;
          public static final int icon_reading3x=0x7f0805c9;
          /**
           * The icon_record_ fields come before the icon_records_ ones because, after "record",
           * '_' is below 's'. icon_red_circle follows them because, at the fourth letter, 'd' is
           * above 'c'.
           */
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
          /**
           * In icon_report, icon_report_2 and icon_report_20, each name is a prefix of the next.
           * Their values are 0x7f0805d3, 0x7f0805d4 and 0x7f0805d5.
           */
          public static final int icon_report_2=0x7f0805d4;
          public static final int icon_report_20=0x7f0805d5;
          public static final int icon_reset=0x7f0805d6;
          public static final int icon_right_letter3x=0x7f0805d7;
          public static final int icon_sacas=0x7f0805d8;
          /**
           * icon_sb__b3x and icon_sb__r3x use a doubled underscore. They therefore sort ahead of
           * icon_sb_b3x and icon_sb_r3x, because '_' is below 'b' and 'r' at that position.
           */
          public static final int icon_sb__b3x=0x7f0805d9;
          public static final int icon_sb__r3x=0x7f0805da;
          public static final int icon_sb_b3x=0x7f0805db;
          public static final int icon_sb_r3x=0x7f0805dc;
          public static final int icon_scan_n3x=0x7f0805dd;
          /**
           * The icon_scene_ pairs, lettered a to p with _n before _y, hold 30 values from
           * 0x7f0805de to 0x7f0805fb. The h pair ends at 0x7f0805ed and the j pair starts at
           * 0x7f0805ee, so the letters are not consecutive. Code mapping a letter to a scene icon
           * needs a table, not an offset from icon_scene_a_n.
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
          /**
           * The four icon_search_ names, icon_search, icon_search_2, icon_search_b and
           * icon_search_new, sort with the bare name first and the digit before the letters.
           */
          public static final int icon_search=0x7f0805fc;
          public static final int icon_search_2=0x7f0805fd;
          public static final int icon_search_b=0x7f0805fe;
          public static final int icon_search_new=0x7f0805ff;
          public static final int icon_search_s_h3x=0x7f080600;
          /**
           * In icon_set_w, icon_set_w3x and icon_set_w_s, '3' is below '_', so w3x precedes w_s.
           */
          public static final int icon_set=0x7f080601;
          public static final int icon_set_w=0x7f080602;
          public static final int icon_set_w3x=0x7f080603;
          public static final int icon_set_w_s=0x7f080604;
          /**
           * icon_setup_n_dot comes after every icon_set_ field because 'u' is above '_'.
           */
          public static final int icon_setup_n_dot=0x7f080605;
          /**
           * icon_share, icon_share_c and icon_share_voice follow the prefix rule, with c before
           * voice.
           */
          public static final int icon_share=0x7f080606;
          public static final int icon_share_c=0x7f080607;
          public static final int icon_share_voice=0x7f080608;
          /**
           * Twelve icon_sign_ pairs, _n before _y, span 0x7f080609 to 0x7f080620. sign_l_ sorts
           * before sign_love_ because '_' is below 'o'. sign_s_, sign_show_ and sign_sw_ follow
           * one another because '_' < 'h' < 'w'.
           */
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
          /**
           * icon_size_c_all precedes icon_size_c_all_light by the prefix rule.
           */
          public static final int icon_size_c_all=0x7f080621;
          public static final int icon_size_c_all_light=0x7f080622;
          /**
           * icon_sort3x and icon_sort3x_ differ only by a trailing underscore. They are separate
           * fields one value apart.
           */
          public static final int icon_sort3x=0x7f080623;
          public static final int icon_sort3x_=0x7f080624;
          /**
           * The order icon_speed_0, 0_n, 100, 100_n comes from two rules: a prefix precedes its
           * extension, and after "speed_", '0' is below '1'. That gives 0x7f080625 to 0x7f080628.
           */
          public static final int icon_speed_0=0x7f080625;
          public static final int icon_speed_0_n=0x7f080626;
          public static final int icon_speed_100=0x7f080627;
          public static final int icon_speed_100_n=0x7f080628;
          /**
           * The fast and slow pairs each put b3x before y3x, at 0x7f080629 to 0x7f08062c.
           */
          public static final int icon_speed_fast_b3x=0x7f080629;
          public static final int icon_speed_fast_y3x=0x7f08062a;
          public static final int icon_speed_slow_b3x=0x7f08062b;
          public static final int icon_speed_slow_y3x=0x7f08062c;
          /**
           * Twelve icon_store_ fields run from 0x7f08062d to 0x7f080638, ordered by the spelling
           * of their suffixes.
           */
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
          /**
           * Four tabs, 1 to 4, each _n then _y, hold 0x7f080639 to 0x7f080640. Tab k's _y field is
           * 0x7f080638 + 2k, so tab 4 gives 0x7f080640.
           */
          public static final int icon_tab_1_n=0x7f080639;
          public static final int icon_tab_1_y=0x7f08063a;
          public static final int icon_tab_2_n=0x7f08063b;
          public static final int icon_tab_2_y=0x7f08063c;
          public static final int icon_tab_3_n=0x7f08063d;
          public static final int icon_tab_3_y=0x7f08063e;
          public static final int icon_tab_4_n=0x7f08063f;
          public static final int icon_tab_4_y=0x7f080640;
          /**
           * The seven icon_text_ fields sit in letter order of their suffixes. font comes before
           * font_size by the prefix rule.
           */
          public static final int icon_text_delete=0x7f080641;
          public static final int icon_text_effect=0x7f080642;
          public static final int icon_text_font=0x7f080643;
          public static final int icon_text_font_size=0x7f080644;
          public static final int icon_text_move=0x7f080645;
          public static final int icon_text_ok=0x7f080646;
          public static final int icon_text_speed=0x7f080647;
          /**
           * The icon_theme_ pairs, date, filllight, gradient, mozzi, pic, plant, sleep,
           * temperature and weather, each put _n before _y. icon_theme_time_y stands alone between
           * temperature_y and weather_n, at 0x7f080658.
           */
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
          /**
           * The icon_tools_ fields mix 3x and plain suffixes, and sort by spelling from game to
           * timer3x.
           */
          public static final int icon_tools_game=0x7f08065b;
          public static final int icon_tools_noisemeter3x=0x7f08065c;
          public static final int icon_tools_notifications=0x7f08065d;
          public static final int icon_tools_planner=0x7f08065e;
          public static final int icon_tools_scoreboard3x=0x7f08065f;
          public static final int icon_tools_timer3x=0x7f080660;
          public static final int icon_topbar_list3x=0x7f080661;
          /**
           * icon_trumpet comes before icon_twitter because 'r' is below 'w'. icon_twitter comes
           * before icon_twitter_l3x by the prefix rule.
           */
          public static final int icon_trumpet=0x7f080662;
          public static final int icon_twitter=0x7f080663;
          public static final int icon_twitter_l3x=0x7f080664;
          /**
           * icon_vel_1 and icon_vel_2 precede icon_video_led3x because, after "v", 'e' is below
           * 'i'.
           */
          public static final int icon_vel_1=0x7f080665;
          public static final int icon_vel_2=0x7f080666;
          public static final int icon_video_led3x=0x7f080667;
          /**
           * From icon_vj_10 onward, each n3x field is paired with a y3x field one value higher.
           * For example, icon_vj_13_n3x is 0x7f08066e and icon_vj_13_y3x is 0x7f08066f.
           */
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
          /**
           * icon_vj_16_n sorts before icon_vj_16_n3x because it is a prefix of that name.
           */
          public static final int icon_vj_16_n=0x7f080674;
          /**
           * icon_vj_16_n3x, at 0x7f080675, ends the rising sequence. Any field placed after it in
           * name order must hold a larger value to keep that order.
           */
          public static final int icon_vj_16_n3x=0x7f080675;
}
