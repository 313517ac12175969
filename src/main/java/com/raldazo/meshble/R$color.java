/*
 * Maps each color resource name to a fixed int ID that Android's resource system resolves to a
 * color or color state list at run time, so callers pass a field to a lookup such as
 * ContextCompat.getColor or to a setter that takes a color resource. Every member is a public
 * static final int with a constant initializer and a @ColorRes mark, so each value is a
 * compile-time constant with no call order or mutable state behind it. The IDs climb by one from
 * 0x7f060000 to 0x7f060202 in the names' character order, 515 fields in all.
 */
package com.raldazo.meshble;

import androidx.annotation.ColorRes;

/**
 * Declared final and holding only static fields, so it cannot be subclassed and callers reach
 * every ID through the class name, for example R$color.white, without creating an instance.
 */
public final class R$color {

    /**
     * Lowest ID here: its low 16 bits are 0x0000, and each following field adds exactly one, so
     * this value is 2131099648 in decimal and the last field, 514 steps later, is 2131100162. The
     * top byte 0x7f keeps the sign bit clear, so every ID in the class is a positive int and none
     * is 0.
     */
    @ColorRes
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;

    /**
     * Sits one above its _dark twin only because '_dark' sorts before '_light'; the numbers follow
     * the names and carry no link between the pair, so code should read each field rather than
     * reach the light variant by adding 1 to the dark one.
     */
    @ColorRes
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;

    @ColorRes
    public static final int abc_btn_colored_borderless_text_material = 0x7f060002;

    /**
     * To turn an ID into a color, hand it to a resource lookup such as
     * ContextCompat.getColor(context, id), or getColorStateList where a state list is wanted.
     * Passing the ID straight to a method that takes a color int would paint with 0x7f060003 read
     * as ARGB: alpha 0x7f, red 0x06, green 0x00, blue 0x03, a half-transparent near black.
     */
    @ColorRes
    public static final int abc_btn_colored_text_material = 0x7f060003;

    /**
     * Each value is a constant expression, so Java copies the literal into every class that reads
     * it; a class compiled against an older copy of this class keeps its old number until it is
     * compiled again, and the same property lets these fields serve as switch case labels.
     */
    @ColorRes
    public static final int abc_color_highlight_material = 0x7f060004;

    /**
     * Fields are set once and never change, so any thread can read them without locks. Because the
     * value is inlined at each use, reading a field does not even require this class to be
     * initialized, and it loads no color; only the later Resources lookup does that work.
     */
    @ColorRes
    public static final int abc_hint_foreground_material_dark = 0x7f060005;

    @ColorRes
    public static final int abc_hint_foreground_material_light = 0x7f060006;

    @ColorRes
    public static final int abc_input_method_navigation_guard = 0x7f060007;

    @ColorRes
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060008;

    @ColorRes
    public static final int abc_primary_text_disable_only_material_light = 0x7f060009;

    @ColorRes
    public static final int abc_primary_text_material_dark = 0x7f06000a;

    @ColorRes
    public static final int abc_primary_text_material_light = 0x7f06000b;

    /**
     * abc_search_url_text takes 0x0c and its _normal, _pressed and _selected forms take 0x0d
     * through 0x0f, because a name that is a prefix of another sorts first and the suffixes then
     * order as n before p before s.
     */
    @ColorRes
    public static final int abc_search_url_text = 0x7f06000c;

    @ColorRes
    public static final int abc_search_url_text_normal = 0x7f06000d;

    @ColorRes
    public static final int abc_search_url_text_pressed = 0x7f06000e;

    @ColorRes
    public static final int abc_search_url_text_selected = 0x7f06000f;

    @ColorRes
    public static final int abc_secondary_text_material_dark = 0x7f060010;

    @ColorRes
    public static final int abc_secondary_text_material_light = 0x7f060011;

    @ColorRes
    public static final int abc_tint_btn_checkable = 0x7f060012;

    @ColorRes
    public static final int abc_tint_default = 0x7f060013;

    @ColorRes
    public static final int abc_tint_edittext = 0x7f060014;

    @ColorRes
    public static final int abc_tint_seek_thumb = 0x7f060015;

    @ColorRes
    public static final int abc_tint_spinner = 0x7f060016;

    @ColorRes
    public static final int abc_tint_switch_track = 0x7f060017;

    /**
     * The ac_ names start at 0x18 (24), right after the last abc_ name at 0x17, since the second
     * characters compare as 'b' before 'c'. They run to ac_theme_color at 0xe3 (227), so that
     * block holds 227 - 24 + 1 = 204 fields.
     */
    @ColorRes
    public static final int ac_about_bt_bg_box_color = 0x7f060018;

    @ColorRes
    public static final int ac_about_bt_bg_inner_color = 0x7f060019;

    @ColorRes
    public static final int ac_about_bt_text_color = 0x7f06001a;

    @ColorRes
    public static final int ac_about_ota_download_tv_info_text_color = 0x7f06001b;

    @ColorRes
    public static final int ac_about_ota_tv_info_text_color = 0x7f06001c;

    @ColorRes
    public static final int ac_about_ota_tv_message_content_text_color = 0x7f06001d;

    @ColorRes
    public static final int ac_about_ota_tv_message_title_text_color = 0x7f06001e;

    @ColorRes
    public static final int ac_about_ota_v_line_color = 0x7f06001f;

    @ColorRes
    public static final int ac_about_tv_bg_box_color = 0x7f060020;

    @ColorRes
    public static final int ac_about_tv_bg_inner_color = 0x7f060021;

    @ColorRes
    public static final int ac_about_tv_first_text_color = 0x7f060022;

    @ColorRes
    public static final int ac_about_tv_last_update_text_color = 0x7f060023;

    @ColorRes
    public static final int ac_about_tv_text_color = 0x7f060024;

    @ColorRes
    public static final int ac_about_tv_version_text_color = 0x7f060025;

    /**
     * This name at 0x26 precedes the dynamic_scene names at 0x27 to 0x2c because 'c' sorts before
     * 'd' at the first differing character; Java sets no length limit on such identifiers, and
     * only the number, not the name, reaches a lookup.
     */
    @ColorRes
    public static final int ac_accessories_combo_switch_tv_first_page_info_text_color = 0x7f060026;

    @ColorRes
    public static final int ac_accessories_dynamic_scene_new_tv_second_page_info_text_color = 0x7f060027;

    @ColorRes
    public static final int ac_accessories_dynamic_scene_new_tv_second_page_text_color = 0x7f060028;

    @ColorRes
    public static final int ac_accessories_dynamic_scene_new_v_line_color = 0x7f060029;

    @ColorRes
    public static final int ac_accessories_dynamic_scene_tv_info_text_color = 0x7f06002a;

    @ColorRes
    public static final int ac_accessories_dynamic_scene_tv_text_color = 0x7f06002b;

    @ColorRes
    public static final int ac_accessories_dynamic_scene_v_line_color = 0x7f06002c;

    /**
     * Three related fields take 0x2d, 0x2e and 0x2f in the order bar_normal, bar_press, thumb,
     * because 'bar' sorts before 'thumb' and 'normal' before 'press'; the
     * ac_accessories_socket_sbx trio at 0x3f to 0x41 follows the same order.
     */
    @ColorRes
    public static final int ac_accessories_hcl_second_page_item_sbx_bar_normal_color = 0x7f06002d;

    @ColorRes
    public static final int ac_accessories_hcl_second_page_item_sbx_bar_press_color = 0x7f06002e;

    @ColorRes
    public static final int ac_accessories_hcl_second_page_item_sbx_thumb_color = 0x7f06002f;

    @ColorRes
    public static final int ac_accessories_hcl_second_page_item_tv_text_color = 0x7f060030;

    /**
     * The six light_sensor_bt fields run from 0x31 to 0x36: the three 'first' names come before
     * the three 'second' ones since 'f' sorts before 's', and within each group bg_box, bg_inner
     * and text follow in character order.
     */
    @ColorRes
    public static final int ac_accessories_light_sensor_bt_second_page_first_bg_box_color = 0x7f060031;

    @ColorRes
    public static final int ac_accessories_light_sensor_bt_second_page_first_bg_inner_color = 0x7f060032;

    @ColorRes
    public static final int ac_accessories_light_sensor_bt_second_page_first_text_color = 0x7f060033;

    @ColorRes
    public static final int ac_accessories_light_sensor_bt_second_page_second_bg_box_color = 0x7f060034;

    @ColorRes
    public static final int ac_accessories_light_sensor_bt_second_page_second_bg_inner_color = 0x7f060035;

    @ColorRes
    public static final int ac_accessories_light_sensor_bt_second_page_second_text_color = 0x7f060036;

    @ColorRes
    public static final int ac_accessories_light_sensor_tv_second_page_info_text_color = 0x7f060037;

    /**
     * The four tv_second_page text colors take 0x38 to 0x3b as left_first, left_second,
     * right_first, right_second, so the left and right entries stay together, while the info entry
     * at 0x37 comes first because 'i' sorts before 'l'.
     */
    @ColorRes
    public static final int ac_accessories_light_sensor_tv_second_page_left_first_text_color = 0x7f060038;

    @ColorRes
    public static final int ac_accessories_light_sensor_tv_second_page_left_second_text_color = 0x7f060039;

    @ColorRes
    public static final int ac_accessories_light_sensor_tv_second_page_right_first_text_color = 0x7f06003a;

    @ColorRes
    public static final int ac_accessories_light_sensor_tv_second_page_right_second_text_color = 0x7f06003b;

    @ColorRes
    public static final int ac_accessories_pir_second_page_v_line_color = 0x7f06003c;

    @ColorRes
    public static final int ac_accessories_pir_tp_text_color = 0x7f06003d;

    @ColorRes
    public static final int ac_accessories_scene_switch_tv_second_page_info_text_color = 0x7f06003e;

    @ColorRes
    public static final int ac_accessories_socket_sbx_bar_normal_color = 0x7f06003f;

    @ColorRes
    public static final int ac_accessories_socket_sbx_bar_press_color = 0x7f060040;

    @ColorRes
    public static final int ac_accessories_socket_sbx_thumb_color = 0x7f060041;

    @ColorRes
    public static final int ac_accessories_tv_first_page_info_text_color = 0x7f060042;

    @ColorRes
    public static final int ac_account_bt_bg_box_color = 0x7f060043;

    @ColorRes
    public static final int ac_account_bt_bg_inner_color = 0x7f060044;

    @ColorRes
    public static final int ac_account_bt_text_color = 0x7f060045;

    @ColorRes
    public static final int ac_account_choose_pop_bt_bg_box_color = 0x7f060046;

    @ColorRes
    public static final int ac_account_choose_pop_bt_bg_inner_color = 0x7f060047;

    @ColorRes
    public static final int ac_account_choose_pop_bt_text_color = 0x7f060048;

    /**
     * The select_all_and_none button colors fill 0x49 to 0x4e as box normal, box press, inner
     * normal, inner press, text normal, text press; each normal/press pair is adjacent, but the
     * three normal entries are spread over 0x49, 0x4b and 0x4d rather than packed together.
     */
    @ColorRes
    public static final int ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color = 0x7f060049;

    @ColorRes
    public static final int ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color = 0x7f06004a;

    @ColorRes
    public static final int ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color = 0x7f06004b;

    @ColorRes
    public static final int ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color = 0x7f06004c;

    @ColorRes
    public static final int ac_account_choose_pop_select_all_and_none_bt_text_normal_color = 0x7f06004d;

    @ColorRes
    public static final int ac_account_choose_pop_select_all_and_none_bt_text_press_color = 0x7f06004e;

    /**
     * ac_account_edit_pop repeats that interleaved pattern from 0x4f to 0x54, while its et and tv
     * entries at 0x55 to 0x58 have a single field each with no normal or press form.
     */
    @ColorRes
    public static final int ac_account_edit_pop_bt_bg_box_normal_color = 0x7f06004f;

    @ColorRes
    public static final int ac_account_edit_pop_bt_bg_box_press_color = 0x7f060050;

    @ColorRes
    public static final int ac_account_edit_pop_bt_bg_inner_normal_color = 0x7f060051;

    @ColorRes
    public static final int ac_account_edit_pop_bt_bg_inner_press_color = 0x7f060052;

    @ColorRes
    public static final int ac_account_edit_pop_bt_text_normal_color = 0x7f060053;

    @ColorRes
    public static final int ac_account_edit_pop_bt_text_press_color = 0x7f060054;

    @ColorRes
    public static final int ac_account_edit_pop_et_bg_box_color = 0x7f060055;

    @ColorRes
    public static final int ac_account_edit_pop_et_bg_inner_color = 0x7f060056;

    @ColorRes
    public static final int ac_account_edit_pop_et_text_color = 0x7f060057;

    @ColorRes
    public static final int ac_account_edit_pop_tv_text_color = 0x7f060058;

    @ColorRes
    public static final int ac_account_et_bg_box_color = 0x7f060059;

    @ColorRes
    public static final int ac_account_et_bg_inner_color = 0x7f06005a;

    @ColorRes
    public static final int ac_account_et_text_color = 0x7f06005b;

    @ColorRes
    public static final int ac_account_tv_first_text_color = 0x7f06005c;

    @ColorRes
    public static final int ac_add_light_bt_bg_box_normal_color = 0x7f06005d;

    @ColorRes
    public static final int ac_add_light_bt_bg_box_press_color = 0x7f06005e;

    @ColorRes
    public static final int ac_add_light_bt_bg_inner_normal_color = 0x7f06005f;

    @ColorRes
    public static final int ac_add_light_bt_bg_inner_press_color = 0x7f060060;

    @ColorRes
    public static final int ac_add_light_bt_text_normal_color = 0x7f060061;

    @ColorRes
    public static final int ac_add_light_bt_text_press_color = 0x7f060062;

    @ColorRes
    public static final int ac_add_light_edit_bt_bg_box_color = 0x7f060063;

    @ColorRes
    public static final int ac_add_light_edit_bt_bg_inner_color = 0x7f060064;

    @ColorRes
    public static final int ac_add_light_edit_bt_text_color = 0x7f060065;

    @ColorRes
    public static final int ac_add_light_edit_et_bg_box_color = 0x7f060066;

    @ColorRes
    public static final int ac_add_light_edit_et_bg_inner_color = 0x7f060067;

    @ColorRes
    public static final int ac_add_light_edit_et_hint_text_color = 0x7f060068;

    @ColorRes
    public static final int ac_add_light_edit_et_text_color = 0x7f060069;

    @ColorRes
    public static final int ac_add_light_edit_tv_text_color = 0x7f06006a;

    @ColorRes
    public static final int ac_add_light_edit_v_line = 0x7f06006b;

    @ColorRes
    public static final int ac_add_light_tv_text_color = 0x7f06006c;

    @ColorRes
    public static final int ac_add_light_v_line = 0x7f06006d;

    /**
     * ac_all_30dp_bg_color (0x6e) precedes ac_all_bg_color (0x6f) because the digit '3' (0x33)
     * sorts before the letter 'b' (0x62), so a name with a digit right after a shared prefix lands
     * ahead of its lettered neighbours.
     */
    @ColorRes
    public static final int ac_all_30dp_bg_color = 0x7f06006e;

    /**
     * After this entry come the ac_all_bt block at 0x70 to 0x75 and the ac_all_et block at 0x76 to
     * 0x79, each ordered by component, then by bg_box, bg_inner, hint or text, and normal before
     * press.
     */
    @ColorRes
    public static final int ac_all_bg_color = 0x7f06006f;

    @ColorRes
    public static final int ac_all_bt_bg_box_normal_color = 0x7f060070;

    @ColorRes
    public static final int ac_all_bt_bg_box_press_color = 0x7f060071;

    @ColorRes
    public static final int ac_all_bt_bg_inner_normal_color = 0x7f060072;

    @ColorRes
    public static final int ac_all_bt_bg_inner_press_color = 0x7f060073;

    @ColorRes
    public static final int ac_all_bt_text_normal_color = 0x7f060074;

    @ColorRes
    public static final int ac_all_bt_text_press_color = 0x7f060075;

    @ColorRes
    public static final int ac_all_et_bg_box_color = 0x7f060076;

    @ColorRes
    public static final int ac_all_et_bg_inner_color = 0x7f060077;

    @ColorRes
    public static final int ac_all_et_hint_color = 0x7f060078;

    @ColorRes
    public static final int ac_all_et_text_color = 0x7f060079;

    @ColorRes
    public static final int ac_all_gui_bg_color = 0x7f06007a;

    @ColorRes
    public static final int ac_all_include_button_save_v_line_color = 0x7f06007b;

    @ColorRes
    public static final int ac_all_include_edit_name_tv_above_text_color = 0x7f06007c;

    @ColorRes
    public static final int ac_all_include_edit_name_v_line_color = 0x7f06007d;

    @ColorRes
    public static final int ac_all_include_name_and_menu_pop_box_color = 0x7f06007e;

    @ColorRes
    public static final int ac_all_include_name_and_menu_pop_inner_color = 0x7f06007f;

    @ColorRes
    public static final int ac_all_include_name_and_menu_pop_tv_text_color = 0x7f060080;

    @ColorRes
    public static final int ac_all_include_name_and_menu_tv_text_color = 0x7f060081;

    @ColorRes
    public static final int ac_all_include_name_and_menu_v_line_color = 0x7f060082;

    @ColorRes
    public static final int ac_all_item_text_normal_color = 0x7f060083;

    @ColorRes
    public static final int ac_all_item_text_press_color = 0x7f060084;

    @ColorRes
    public static final int ac_all_snackbar_bg_color = 0x7f060085;

    @ColorRes
    public static final int ac_all_snackbar_text_color = 0x7f060086;

    /**
     * The ac_all_tb colors take 0x87 to 0x8a as bg normal, bg press, text normal, text press, the
     * same normal-then-press order used across the ac_all group.
     */
    @ColorRes
    public static final int ac_all_tb_bg_normal_color = 0x7f060087;

    @ColorRes
    public static final int ac_all_tb_bg_press_color = 0x7f060088;

    @ColorRes
    public static final int ac_all_tb_text_normal_color = 0x7f060089;

    @ColorRes
    public static final int ac_all_tb_text_press_color = 0x7f06008a;

    @ColorRes
    public static final int ac_all_titlebar_text_color = 0x7f06008b;

    @ColorRes
    public static final int ac_all_window_bg_color = 0x7f06008c;

    @ColorRes
    public static final int ac_electrician_mode_bt_bg_box_color = 0x7f06008d;

    @ColorRes
    public static final int ac_electrician_mode_bt_bg_inner_color = 0x7f06008e;

    @ColorRes
    public static final int ac_electrician_mode_bt_text_color = 0x7f06008f;

    @ColorRes
    public static final int ac_electrician_mode_tv_bg_box_color = 0x7f060090;

    @ColorRes
    public static final int ac_electrician_mode_tv_bg_inner_color = 0x7f060091;

    @ColorRes
    public static final int ac_electrician_mode_tv_first_text_color = 0x7f060092;

    @ColorRes
    public static final int ac_electrician_mode_tv_second_text_color = 0x7f060093;

    @ColorRes
    public static final int ac_electrician_mode_tv_text_color = 0x7f060094;

    @ColorRes
    public static final int ac_group_item_tv_text_color = 0x7f060095;

    @ColorRes
    public static final int ac_gui_bt_bg_box_color = 0x7f060096;

    @ColorRes
    public static final int ac_gui_bt_bg_inner_color = 0x7f060097;

    @ColorRes
    public static final int ac_gui_bt_text_color = 0x7f060098;

    @ColorRes
    public static final int ac_gui_cpi_box_color = 0x7f060099;

    @ColorRes
    public static final int ac_gui_cpi_inner_normal_color = 0x7f06009a;

    @ColorRes
    public static final int ac_gui_cpi_inner_press_color = 0x7f06009b;

    @ColorRes
    public static final int ac_lightsetting_switch_relay_select_color = 0x7f06009c;

    /**
     * The three ac_login_bg colors are numbered center 0x9d, end 0x9e, start 0x9f, which is
     * character order rather than the start, center, end order of a gradient; code building such a
     * sequence has to list the fields by name instead of walking the IDs.
     */
    @ColorRes
    public static final int ac_login_bg_center_color = 0x7f06009d;

    @ColorRes
    public static final int ac_login_bg_end_color = 0x7f06009e;

    @ColorRes
    public static final int ac_login_bg_start_color = 0x7f06009f;

    @ColorRes
    public static final int ac_login_bt_bg_box_normal_color = 0x7f0600a0;

    @ColorRes
    public static final int ac_login_bt_bg_box_press_color = 0x7f0600a1;

    @ColorRes
    public static final int ac_login_bt_bg_inner_normal_color = 0x7f0600a2;

    @ColorRes
    public static final int ac_login_bt_bg_inner_press_color = 0x7f0600a3;

    @ColorRes
    public static final int ac_login_bt_text_normal_color = 0x7f0600a4;

    @ColorRes
    public static final int ac_login_bt_text_press_color = 0x7f0600a5;

    @ColorRes
    public static final int ac_login_cb_bg_box_normal_color = 0x7f0600a6;

    @ColorRes
    public static final int ac_login_cb_bg_box_press_color = 0x7f0600a7;

    @ColorRes
    public static final int ac_login_cb_bg_inner_normal_color = 0x7f0600a8;

    @ColorRes
    public static final int ac_login_cb_bg_inner_press_color = 0x7f0600a9;

    @ColorRes
    public static final int ac_login_cb_text_normal_color = 0x7f0600aa;

    @ColorRes
    public static final int ac_login_cb_text_press_color = 0x7f0600ab;

    @ColorRes
    public static final int ac_login_et_bg_box_color = 0x7f0600ac;

    @ColorRes
    public static final int ac_login_et_bg_inner_color = 0x7f0600ad;

    @ColorRes
    public static final int ac_login_et_text_normal_color = 0x7f0600ae;

    @ColorRes
    public static final int ac_login_et_text_press_color = 0x7f0600af;

    @ColorRes
    public static final int ac_login_lv_bg_box_color = 0x7f0600b0;

    @ColorRes
    public static final int ac_login_lv_tv_text_color = 0x7f0600b1;

    @ColorRes
    public static final int ac_login_tv_name_info_content_text_color = 0x7f0600b2;

    @ColorRes
    public static final int ac_login_tv_name_info_title_text_color = 0x7f0600b3;

    /**
     * The choice line colors (0xb4, 0xb5) come before the text colors (0xb6, 0xb7) of the same
     * bottom bar because 'choice' sorts before 'text', and each pair keeps normal one below press.
     */
    @ColorRes
    public static final int ac_main_bottom_choice_line_normal_color = 0x7f0600b4;

    @ColorRes
    public static final int ac_main_bottom_choice_line_press_color = 0x7f0600b5;

    @ColorRes
    public static final int ac_main_bottom_text_normal_color = 0x7f0600b6;

    @ColorRes
    public static final int ac_main_bottom_text_press_color = 0x7f0600b7;

    @ColorRes
    public static final int ac_main_dl_content_text_color = 0x7f0600b8;

    @ColorRes
    public static final int ac_main_dl_title_text_color = 0x7f0600b9;

    @ColorRes
    public static final int ac_main_fm_light_item_tv_group_name_text_color = 0x7f0600ba;

    @ColorRes
    public static final int ac_main_fm_light_item_v_group_line_color = 0x7f0600bb;

    @ColorRes
    public static final int ac_main_fm_light_menu_bg_box_color = 0x7f0600bc;

    @ColorRes
    public static final int ac_main_fm_light_menu_bg_inner_color = 0x7f0600bd;

    @ColorRes
    public static final int ac_main_fm_light_menu_text_color = 0x7f0600be;

    @ColorRes
    public static final int ac_main_fm_scene_item_bg_no_data_color = 0x7f0600bf;

    @ColorRes
    public static final int ac_main_fm_scene_item_tv_info_text_color = 0x7f0600c0;

    @ColorRes
    public static final int ac_music_sb_bg_bar_normal_color = 0x7f0600c1;

    @ColorRes
    public static final int ac_music_sb_bg_bar_press_color = 0x7f0600c2;

    @ColorRes
    public static final int ac_music_sb_thumb_box_color = 0x7f0600c3;

    @ColorRes
    public static final int ac_music_sb_thumb_inner_color = 0x7f0600c4;

    @ColorRes
    public static final int ac_scene_setting_item_tv_name_text_color = 0x7f0600c5;

    @ColorRes
    public static final int ac_scene_setting_item_v_line_color = 0x7f0600c6;

    @ColorRes
    public static final int ac_sche_setting_bt_bg_box_color = 0x7f0600c7;

    @ColorRes
    public static final int ac_sche_setting_bt_bg_inner_color = 0x7f0600c8;

    @ColorRes
    public static final int ac_sche_setting_bt_text_color = 0x7f0600c9;

    @ColorRes
    public static final int ac_sche_setting_cb_repeat_text_normal_color = 0x7f0600ca;

    @ColorRes
    public static final int ac_sche_setting_cb_repeat_text_press_color = 0x7f0600cb;

    /**
     * The cb_week entries from 0xcc to 0xd1 follow the six-entry box, inner, text pattern with
     * normal before press, and they sit after the two cb_repeat text entries at 0xca and 0xcb
     * because 'r' sorts before 'w'.
     */
    @ColorRes
    public static final int ac_sche_setting_cb_week_bg_box_normal_color = 0x7f0600cc;

    @ColorRes
    public static final int ac_sche_setting_cb_week_bg_box_press_color = 0x7f0600cd;

    @ColorRes
    public static final int ac_sche_setting_cb_week_bg_inner_normal_color = 0x7f0600ce;

    @ColorRes
    public static final int ac_sche_setting_cb_week_bg_inner_press_color = 0x7f0600cf;

    @ColorRes
    public static final int ac_sche_setting_cb_week_text_normal_color = 0x7f0600d0;

    @ColorRes
    public static final int ac_sche_setting_cb_week_text_press_color = 0x7f0600d1;

    @ColorRes
    public static final int ac_sche_setting_et_bg_box_color = 0x7f0600d2;

    @ColorRes
    public static final int ac_sche_setting_et_bg_inner_color = 0x7f0600d3;

    @ColorRes
    public static final int ac_sche_setting_et_text_color = 0x7f0600d4;

    @ColorRes
    public static final int ac_sche_setting_tp_text_color = 0x7f0600d5;

    /**
     * In these group item entries at 0xd6 to 0xdb the state word sits mid-name, as in
     * tv_bg_box_item_group_normal_color, yet character order still yields bg_box pair, then
     * bg_inner pair, then the text pair.
     */
    @ColorRes
    public static final int ac_sche_setting_tv_bg_box_item_group_normal_color = 0x7f0600d6;

    @ColorRes
    public static final int ac_sche_setting_tv_bg_box_item_group_press_color = 0x7f0600d7;

    @ColorRes
    public static final int ac_sche_setting_tv_bg_inner_item_group_normal_color = 0x7f0600d8;

    @ColorRes
    public static final int ac_sche_setting_tv_bg_inner_item_group_press_color = 0x7f0600d9;

    @ColorRes
    public static final int ac_sche_setting_tv_item_group_text_normal_color = 0x7f0600da;

    @ColorRes
    public static final int ac_sche_setting_tv_item_group_text_press_color = 0x7f0600db;

    @ColorRes
    public static final int ac_sche_setting_v_line = 0x7f0600dc;

    @ColorRes
    public static final int ac_share_bt_bg_box_normal_color = 0x7f0600dd;

    @ColorRes
    public static final int ac_share_bt_bg_box_press_color = 0x7f0600de;

    @ColorRes
    public static final int ac_share_bt_bg_inner_normal_color = 0x7f0600df;

    @ColorRes
    public static final int ac_share_bt_bg_inner_press_color = 0x7f0600e0;

    @ColorRes
    public static final int ac_share_bt_text_normal_color = 0x7f0600e1;

    @ColorRes
    public static final int ac_share_bt_text_press_color = 0x7f0600e2;

    /**
     * Last of the ac_ names at 0xe3; the next ID, 0xe4, begins the names that start with 'acc'.
     */
    @ColorRes
    public static final int ac_theme_color = 0x7f0600e3;

    /**
     * accent_material_dark (0xe4) lands after ac_theme_color (0xe3) because at the third character
     * '_' (0x5F) sorts before 'c' (0x63), which keeps every ac_ name ahead of every name starting
     * with 'acc'.
     */
    @ColorRes
    public static final int accent_material_dark = 0x7f0600e4;

    @ColorRes
    public static final int accent_material_light = 0x7f0600e5;

    /**
     * aliceblue holds 0x7f0600e6; its low 16 bits are 0xe6 = 230, so counting from 0 it is the
     * 231st field, and the position of any field is read the same way as id - 0x7f060000.
     */
    @ColorRes
    public static final int aliceblue = 0x7f0600e6;

    /**
     * Names with the androidx_core_ prefix fall between aliceblue and antiquewhite because 'l'
     * sorts before 'n' and 'd' before 't' at the first differing characters; a prefix groups names
     * only as far as plain character order does.
     */
    @ColorRes
    public static final int androidx_core_ripple_material_light = 0x7f0600e7;

    @ColorRes
    public static final int androidx_core_secondary_text_default_material_light = 0x7f0600e8;

    @ColorRes
    public static final int antiquewhite = 0x7f0600e9;

    /**
     * The app_main colors run main center, end, start (0xea to 0xec) and then welcome center, end,
     * start (0xed to 0xef), again in character order rather than gradient order.
     */
    @ColorRes
    public static final int app_main_main_center_color = 0x7f0600ea;

    @ColorRes
    public static final int app_main_main_end_color = 0x7f0600eb;

    @ColorRes
    public static final int app_main_main_start_color = 0x7f0600ec;

    @ColorRes
    public static final int app_main_welcome_center_color = 0x7f0600ed;

    @ColorRes
    public static final int app_main_welcome_end_color = 0x7f0600ee;

    @ColorRes
    public static final int app_main_welcome_start_color = 0x7f0600ef;

    @ColorRes
    public static final int aqua = 0x7f0600f0;

    @ColorRes
    public static final int aquamarine = 0x7f0600f1;

    @ColorRes
    public static final int azure = 0x7f0600f2;

    @ColorRes
    public static final int background_floating_material_dark = 0x7f0600f3;

    @ColorRes
    public static final int background_floating_material_light = 0x7f0600f4;

    @ColorRes
    public static final int background_material_dark = 0x7f0600f5;

    @ColorRes
    public static final int background_material_light = 0x7f0600f6;

    @ColorRes
    public static final int base_dialog_button_normal_color = 0x7f0600f7;

    @ColorRes
    public static final int base_loading_inside_color = 0x7f0600f8;

    @ColorRes
    public static final int base_loading_outside_color = 0x7f0600f9;

    @ColorRes
    public static final int base_loading_text_color = 0x7f0600fa;

    @ColorRes
    public static final int base_loading_window_bg_color = 0x7f0600fb;

    @ColorRes
    public static final int beige = 0x7f0600fc;

    @ColorRes
    public static final int bisque = 0x7f0600fd;

    /**
     * black is 0x7f0600fe and blanchedalmond 0x7f0600ff, the last two values whose entry number
     * still fits in the lowest byte.
     */
    @ColorRes
    public static final int black = 0x7f0600fe;

    @ColorRes
    public static final int blanchedalmond = 0x7f0600ff;

    /**
     * blue is where the count carries: 0x7f0600ff + 1 = 0x7f060100, so the third byte becomes 01
     * while the top two bytes 7f06 stay fixed; every field in the class satisfies (id &
     * 0xffff0000) == 0x7f060000.
     */
    @ColorRes
    public static final int blue = 0x7f060100;

    @ColorRes
    public static final int blueviolet = 0x7f060101;

    @ColorRes
    public static final int bright_foreground_disabled_material_dark = 0x7f060102;

    @ColorRes
    public static final int bright_foreground_disabled_material_light = 0x7f060103;

    @ColorRes
    public static final int bright_foreground_inverse_material_dark = 0x7f060104;

    @ColorRes
    public static final int bright_foreground_inverse_material_light = 0x7f060105;

    @ColorRes
    public static final int bright_foreground_material_dark = 0x7f060106;

    @ColorRes
    public static final int bright_foreground_material_light = 0x7f060107;

    @ColorRes
    public static final int brown = 0x7f060108;

    @ColorRes
    public static final int burlywood = 0x7f060109;

    @ColorRes
    public static final int button_material_dark = 0x7f06010a;

    @ColorRes
    public static final int button_material_light = 0x7f06010b;

    @ColorRes
    public static final int cadetblue = 0x7f06010c;

    @ColorRes
    public static final int cardview_dark_background = 0x7f06010d;

    @ColorRes
    public static final int cardview_light_background = 0x7f06010e;

    @ColorRes
    public static final int cardview_shadow_end_color = 0x7f06010f;

    @ColorRes
    public static final int cardview_shadow_start_color = 0x7f060110;

    @ColorRes
    public static final int chartreuse = 0x7f060111;

    @ColorRes
    public static final int chocolate = 0x7f060112;

    /**
     * colorAccent (0x113), colorPrimary (0x114) and colorPrimaryDark (0x115) keep their mixed
     * case; 'A' sorts before 'P', and colorPrimary precedes colorPrimaryDark because a name that
     * is a prefix of a longer one comes first.
     */
    @ColorRes
    public static final int colorAccent = 0x7f060113;

    @ColorRes
    public static final int colorPrimary = 0x7f060114;

    @ColorRes
    public static final int colorPrimaryDark = 0x7f060115;

    @ColorRes
    public static final int contents_text = 0x7f060116;

    @ColorRes
    public static final int coral = 0x7f060117;

    @ColorRes
    public static final int cornflowerblue = 0x7f060118;

    @ColorRes
    public static final int cornsilk = 0x7f060119;

    @ColorRes
    public static final int crimson = 0x7f06011a;

    @ColorRes
    public static final int cyan = 0x7f06011b;

    @ColorRes
    public static final int darkblue = 0x7f06011c;

    @ColorRes
    public static final int darkcyan = 0x7f06011d;

    @ColorRes
    public static final int darkgoldenrod = 0x7f06011e;

    /**
     * darkgray (0x11f) and darkgrey (0x121) are two fields with two IDs, with darkgreen (0x120)
     * between them since 'gra' sorts before 'gree' and 'gree' before 'grey'; an equality test on
     * IDs tells the two spellings apart whatever colors they resolve to.
     */
    @ColorRes
    public static final int darkgray = 0x7f06011f;

    @ColorRes
    public static final int darkgreen = 0x7f060120;

    @ColorRes
    public static final int darkgrey = 0x7f060121;

    @ColorRes
    public static final int darkkhaki = 0x7f060122;

    @ColorRes
    public static final int darkmagenta = 0x7f060123;

    @ColorRes
    public static final int darkolivegreen = 0x7f060124;

    @ColorRes
    public static final int darkorange = 0x7f060125;

    @ColorRes
    public static final int darkorchid = 0x7f060126;

    @ColorRes
    public static final int darkred = 0x7f060127;

    @ColorRes
    public static final int darksalmon = 0x7f060128;

    @ColorRes
    public static final int darkseagreen = 0x7f060129;

    @ColorRes
    public static final int darkslateblue = 0x7f06012a;

    @ColorRes
    public static final int darkslategray = 0x7f06012b;

    @ColorRes
    public static final int darkslategrey = 0x7f06012c;

    @ColorRes
    public static final int darkturquoise = 0x7f06012d;

    @ColorRes
    public static final int darkviolet = 0x7f06012e;

    @ColorRes
    public static final int deeppink = 0x7f06012f;

    @ColorRes
    public static final int deepskyblue = 0x7f060130;

    /**
     * defaultColor (0x131) comes before default_circle_indicator_fill_color (0x132) because
     * uppercase 'C' (0x43) sorts ahead of '_' (0x5F), so camel-case names can precede underscore
     * names that share their stem.
     */
    @ColorRes
    public static final int defaultColor = 0x7f060131;

    @ColorRes
    public static final int default_circle_indicator_fill_color = 0x7f060132;

    @ColorRes
    public static final int default_circle_indicator_page_color = 0x7f060133;

    @ColorRes
    public static final int default_circle_indicator_stroke_color = 0x7f060134;

    @ColorRes
    public static final int default_underline_indicator_selected_color = 0x7f060135;

    @ColorRes
    public static final int design_bottom_navigation_shadow_color = 0x7f060136;

    @ColorRes
    public static final int design_default_color_primary = 0x7f060137;

    @ColorRes
    public static final int design_default_color_primary_dark = 0x7f060138;

    @ColorRes
    public static final int design_error = 0x7f060139;

    @ColorRes
    public static final int design_fab_shadow_end_color = 0x7f06013a;

    @ColorRes
    public static final int design_fab_shadow_mid_color = 0x7f06013b;

    @ColorRes
    public static final int design_fab_shadow_start_color = 0x7f06013c;

    @ColorRes
    public static final int design_fab_stroke_end_inner_color = 0x7f06013d;

    @ColorRes
    public static final int design_fab_stroke_end_outer_color = 0x7f06013e;

    @ColorRes
    public static final int design_fab_stroke_top_inner_color = 0x7f06013f;

    @ColorRes
    public static final int design_fab_stroke_top_outer_color = 0x7f060140;

    @ColorRes
    public static final int design_snackbar_background_color = 0x7f060141;

    @ColorRes
    public static final int design_tint_password_toggle = 0x7f060142;

    @ColorRes
    public static final int dim_foreground_disabled_material_dark = 0x7f060143;

    @ColorRes
    public static final int dim_foreground_disabled_material_light = 0x7f060144;

    @ColorRes
    public static final int dim_foreground_material_dark = 0x7f060145;

    @ColorRes
    public static final int dim_foreground_material_light = 0x7f060146;

    @ColorRes
    public static final int dimgray = 0x7f060147;

    @ColorRes
    public static final int dimgrey = 0x7f060148;

    @ColorRes
    public static final int dodgerblue = 0x7f060149;

    @ColorRes
    public static final int encode_view = 0x7f06014a;

    @ColorRes
    public static final int error_color_material_dark = 0x7f06014b;

    @ColorRes
    public static final int error_color_material_light = 0x7f06014c;

    @ColorRes
    public static final int firebrick = 0x7f06014d;

    @ColorRes
    public static final int floralwhite = 0x7f06014e;

    @ColorRes
    public static final int foreground_material_dark = 0x7f06014f;

    @ColorRes
    public static final int foreground_material_light = 0x7f060150;

    @ColorRes
    public static final int forestgreen = 0x7f060151;

    @ColorRes
    public static final int fuchsia = 0x7f060152;

    @ColorRes
    public static final int gainsboro = 0x7f060153;

    @ColorRes
    public static final int ghostwhite = 0x7f060154;

    @ColorRes
    public static final int gold = 0x7f060155;

    @ColorRes
    public static final int goldenrod = 0x7f060156;

    /**
     * gray (0x157) and grey (0x15a) are three steps apart with green (0x158) and greenyellow
     * (0x159) between them, which shows that the gap between two IDs says nothing about how their
     * colors relate.
     */
    @ColorRes
    public static final int gray = 0x7f060157;

    @ColorRes
    public static final int green = 0x7f060158;

    @ColorRes
    public static final int greenyellow = 0x7f060159;

    @ColorRes
    public static final int grey = 0x7f06015a;

    @ColorRes
    public static final int highlighted_text_material_dark = 0x7f06015b;

    @ColorRes
    public static final int highlighted_text_material_light = 0x7f06015c;

    @ColorRes
    public static final int honeydew = 0x7f06015d;

    @ColorRes
    public static final int hotpink = 0x7f06015e;

    @ColorRes
    public static final int indianred = 0x7f06015f;

    @ColorRes
    public static final int indigo = 0x7f060160;

    @ColorRes
    public static final int ivory = 0x7f060161;

    @ColorRes
    public static final int khaki = 0x7f060162;

    @ColorRes
    public static final int lavender = 0x7f060163;

    @ColorRes
    public static final int lavenderblush = 0x7f060164;

    @ColorRes
    public static final int lawngreen = 0x7f060165;

    @ColorRes
    public static final int lemonchiffon = 0x7f060166;

    @ColorRes
    public static final int lightblue = 0x7f060167;

    @ColorRes
    public static final int lightcoral = 0x7f060168;

    @ColorRes
    public static final int lightcyan = 0x7f060169;

    @ColorRes
    public static final int lightgoldenrodyellow = 0x7f06016a;

    @ColorRes
    public static final int lightgray = 0x7f06016b;

    @ColorRes
    public static final int lightgreen = 0x7f06016c;

    @ColorRes
    public static final int lightgrey = 0x7f06016d;

    @ColorRes
    public static final int lightpink = 0x7f06016e;

    @ColorRes
    public static final int lightsalmon = 0x7f06016f;

    @ColorRes
    public static final int lightseagreen = 0x7f060170;

    @ColorRes
    public static final int lightskyblue = 0x7f060171;

    @ColorRes
    public static final int lightslategray = 0x7f060172;

    @ColorRes
    public static final int lightslategrey = 0x7f060173;

    @ColorRes
    public static final int lightsteelblue = 0x7f060174;

    @ColorRes
    public static final int lightyellow = 0x7f060175;

    @ColorRes
    public static final int lime = 0x7f060176;

    @ColorRes
    public static final int limegreen = 0x7f060177;

    @ColorRes
    public static final int linen = 0x7f060178;

    @ColorRes
    public static final int magenta = 0x7f060179;

    @ColorRes
    public static final int maroon = 0x7f06017a;

    /**
     * material_blue_grey_800, _900 and _950 take 0x17b to 0x17d; the digits are compared one
     * character at a time, which matches numeric order here only because all three suffixes have
     * three digits.
     */
    @ColorRes
    public static final int material_blue_grey_800 = 0x7f06017b;

    @ColorRes
    public static final int material_blue_grey_900 = 0x7f06017c;

    @ColorRes
    public static final int material_blue_grey_950 = 0x7f06017d;

    @ColorRes
    public static final int material_deep_teal_200 = 0x7f06017e;

    @ColorRes
    public static final int material_deep_teal_500 = 0x7f06017f;

    /**
     * material_grey_50 (0x182) lands between material_grey_300 (0x181) and material_grey_600
     * (0x183): its '5' is compared with '3' and '6' as a single character, so a two-digit suffix
     * does not sort by numeric value.
     */
    @ColorRes
    public static final int material_grey_100 = 0x7f060180;

    @ColorRes
    public static final int material_grey_300 = 0x7f060181;

    @ColorRes
    public static final int material_grey_50 = 0x7f060182;

    @ColorRes
    public static final int material_grey_600 = 0x7f060183;

    @ColorRes
    public static final int material_grey_800 = 0x7f060184;

    @ColorRes
    public static final int material_grey_850 = 0x7f060185;

    @ColorRes
    public static final int material_grey_900 = 0x7f060186;

    @ColorRes
    public static final int mediumaquamarine = 0x7f060187;

    @ColorRes
    public static final int mediumblue = 0x7f060188;

    @ColorRes
    public static final int mediumorchid = 0x7f060189;

    @ColorRes
    public static final int mediumpurple = 0x7f06018a;

    @ColorRes
    public static final int mediumseagreen = 0x7f06018b;

    @ColorRes
    public static final int mediumslateblue = 0x7f06018c;

    @ColorRes
    public static final int mediumspringgreen = 0x7f06018d;

    @ColorRes
    public static final int mediumturquoise = 0x7f06018e;

    @ColorRes
    public static final int mediumvioletred = 0x7f06018f;

    @ColorRes
    public static final int midnightblue = 0x7f060190;

    @ColorRes
    public static final int mintcream = 0x7f060191;

    @ColorRes
    public static final int mistyrose = 0x7f060192;

    @ColorRes
    public static final int moccasin = 0x7f060193;

    /**
     * The mtrl_ names begin at 0x194 just after moccasin (0x193), because 'o' sorts before 't' at
     * the second character, and run to 0x1ad before navajowhite at 0x1ae.
     */
    @ColorRes
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060194;

    @ColorRes
    public static final int mtrl_bottom_nav_item_tint = 0x7f060195;

    @ColorRes
    public static final int mtrl_btn_bg_color_disabled = 0x7f060196;

    @ColorRes
    public static final int mtrl_btn_bg_color_selector = 0x7f060197;

    @ColorRes
    public static final int mtrl_btn_ripple_color = 0x7f060198;

    @ColorRes
    public static final int mtrl_btn_stroke_color_selector = 0x7f060199;

    @ColorRes
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f06019a;

    @ColorRes
    public static final int mtrl_btn_text_color_disabled = 0x7f06019b;

    @ColorRes
    public static final int mtrl_btn_text_color_selector = 0x7f06019c;

    @ColorRes
    public static final int mtrl_btn_transparent_bg_color = 0x7f06019d;

    @ColorRes
    public static final int mtrl_chip_background_color = 0x7f06019e;

    @ColorRes
    public static final int mtrl_chip_close_icon_tint = 0x7f06019f;

    @ColorRes
    public static final int mtrl_chip_ripple_color = 0x7f0601a0;

    @ColorRes
    public static final int mtrl_chip_text_color = 0x7f0601a1;

    @ColorRes
    public static final int mtrl_fab_ripple_color = 0x7f0601a2;

    @ColorRes
    public static final int mtrl_scrim_color = 0x7f0601a3;

    @ColorRes
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0601a4;

    @ColorRes
    public static final int mtrl_tabs_icon_color_selector = 0x7f0601a5;

    @ColorRes
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0601a6;

    @ColorRes
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0601a7;

    @ColorRes
    public static final int mtrl_tabs_ripple_color = 0x7f0601a8;

    @ColorRes
    public static final int mtrl_text_btn_text_color_selector = 0x7f0601a9;

    @ColorRes
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0601aa;

    @ColorRes
    public static final int mtrl_textinput_disabled_color = 0x7f0601ab;

    @ColorRes
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0601ac;

    @ColorRes
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0601ad;

    @ColorRes
    public static final int navajowhite = 0x7f0601ae;

    @ColorRes
    public static final int navy = 0x7f0601af;

    @ColorRes
    public static final int notification_action_color_filter = 0x7f0601b0;

    @ColorRes
    public static final int notification_icon_bg_color = 0x7f0601b1;

    @ColorRes
    public static final int oldlace = 0x7f0601b2;

    @ColorRes
    public static final int olive = 0x7f0601b3;

    @ColorRes
    public static final int olivedrab = 0x7f0601b4;

    @ColorRes
    public static final int orange = 0x7f0601b5;

    @ColorRes
    public static final int orangered = 0x7f0601b6;

    @ColorRes
    public static final int orchid = 0x7f0601b7;

    @ColorRes
    public static final int palegoldenrod = 0x7f0601b8;

    @ColorRes
    public static final int palegreen = 0x7f0601b9;

    @ColorRes
    public static final int paleturquoise = 0x7f0601ba;

    @ColorRes
    public static final int palevioletred = 0x7f0601bb;

    @ColorRes
    public static final int papayawhip = 0x7f0601bc;

    @ColorRes
    public static final int peachpuff = 0x7f0601bd;

    @ColorRes
    public static final int peru = 0x7f0601be;

    @ColorRes
    public static final int pink = 0x7f0601bf;

    @ColorRes
    public static final int plum = 0x7f0601c0;

    /**
     * No field here equals 0. Resources.getIdentifier returns 0 when no resource matches, and
     * lookups such as ContextCompat.getColor throw Resources.NotFoundException for an ID the
     * resource table does not hold, so a 0 reaching such a call did not come from this class.
     */
    @ColorRes
    public static final int possible_result_points = 0x7f0601c1;

    @ColorRes
    public static final int powderblue = 0x7f0601c2;

    @ColorRes
    public static final int primary_dark_material_dark = 0x7f0601c3;

    @ColorRes
    public static final int primary_dark_material_light = 0x7f0601c4;

    @ColorRes
    public static final int primary_material_dark = 0x7f0601c5;

    @ColorRes
    public static final int primary_material_light = 0x7f0601c6;

    @ColorRes
    public static final int primary_text_default_material_dark = 0x7f0601c7;

    @ColorRes
    public static final int primary_text_default_material_light = 0x7f0601c8;

    @ColorRes
    public static final int primary_text_disabled_material_dark = 0x7f0601c9;

    @ColorRes
    public static final int primary_text_disabled_material_light = 0x7f0601ca;

    @ColorRes
    public static final int purple = 0x7f0601cb;

    @ColorRes
    public static final int react = 0x7f0601cc;

    @ColorRes
    public static final int red = 0x7f0601cd;

    @ColorRes
    public static final int result_minor_text = 0x7f0601ce;

    @ColorRes
    public static final int result_points = 0x7f0601cf;

    @ColorRes
    public static final int result_text = 0x7f0601d0;

    @ColorRes
    public static final int result_view = 0x7f0601d1;

    @ColorRes
    public static final int ripple_material_dark = 0x7f0601d2;

    @ColorRes
    public static final int ripple_material_light = 0x7f0601d3;

    @ColorRes
    public static final int rosybrown = 0x7f0601d4;

    @ColorRes
    public static final int royalblue = 0x7f0601d5;

    @ColorRes
    public static final int saddlebrown = 0x7f0601d6;

    @ColorRes
    public static final int salmon = 0x7f0601d7;

    @ColorRes
    public static final int sandybrown = 0x7f0601d8;

    /**
     * scanLineColor (0x1d9) sits between sandybrown (0x1d8) and seagreen (0x1da) because 'c' falls
     * between 'a' and 'e' at the second character; the uppercase 'L' later in the name has no
     * effect since the names already differ earlier.
     */
    @ColorRes
    public static final int scanLineColor = 0x7f0601d9;

    @ColorRes
    public static final int seagreen = 0x7f0601da;

    @ColorRes
    public static final int seashell = 0x7f0601db;

    @ColorRes
    public static final int secondary_text_default_material_dark = 0x7f0601dc;

    @ColorRes
    public static final int secondary_text_default_material_light = 0x7f0601dd;

    @ColorRes
    public static final int secondary_text_disabled_material_dark = 0x7f0601de;

    @ColorRes
    public static final int secondary_text_disabled_material_light = 0x7f0601df;

    @ColorRes
    public static final int sienna = 0x7f0601e0;

    @ColorRes
    public static final int silver = 0x7f0601e1;

    @ColorRes
    public static final int silverwhlte = 0x7f0601e2;

    @ColorRes
    public static final int skyblue = 0x7f0601e3;

    @ColorRes
    public static final int slateblue = 0x7f0601e4;

    @ColorRes
    public static final int slategray = 0x7f0601e5;

    @ColorRes
    public static final int slategrey = 0x7f0601e6;

    @ColorRes
    public static final int snow = 0x7f0601e7;

    @ColorRes
    public static final int springgreen = 0x7f0601e8;

    @ColorRes
    public static final int status_text = 0x7f0601e9;

    @ColorRes
    public static final int steelblue = 0x7f0601ea;

    /**
     * The six switch_thumb fields from 0x1eb to 0x1f0 pair dark and light for the disabled, plain
     * and normal names in that order, since 'd' sorts before 'm' and 'm' before 'n'.
     */
    @ColorRes
    public static final int switch_thumb_disabled_material_dark = 0x7f0601eb;

    @ColorRes
    public static final int switch_thumb_disabled_material_light = 0x7f0601ec;

    @ColorRes
    public static final int switch_thumb_material_dark = 0x7f0601ed;

    @ColorRes
    public static final int switch_thumb_material_light = 0x7f0601ee;

    @ColorRes
    public static final int switch_thumb_normal_material_dark = 0x7f0601ef;

    @ColorRes
    public static final int switch_thumb_normal_material_light = 0x7f0601f0;

    @ColorRes
    public static final int tan = 0x7f0601f1;

    @ColorRes
    public static final int teal = 0x7f0601f2;

    @ColorRes
    public static final int thistle = 0x7f0601f3;

    @ColorRes
    public static final int tomato = 0x7f0601f4;

    @ColorRes
    public static final int tooltip_background_dark = 0x7f0601f5;

    @ColorRes
    public static final int tooltip_background_light = 0x7f0601f6;

    /**
     * This field holds a reference, not a color: read directly as ARGB, 0x7f0601f7 has alpha 0x7f
     * and would draw half opaque, so the actual color behind the name has to be fetched through a
     * Resources lookup.
     */
    @ColorRes
    public static final int transparent = 0x7f0601f7;

    @ColorRes
    public static final int turquoise = 0x7f0601f8;

    @ColorRes
    public static final int viewfinder_mask = 0x7f0601f9;

    @ColorRes
    public static final int violet = 0x7f0601fa;

    @ColorRes
    public static final int wheat = 0x7f0601fb;

    @ColorRes
    public static final int white = 0x7f0601fc;

    @ColorRes
    public static final int whitesmoke = 0x7f0601fd;

    /**
     * The xml_ac names (0x1fe to 0x201) sit after whitesmoke (0x1fd) because 'x' follows 'w', so
     * the ac_ inside them does not gather them with the ac_ block at 0x18 to 0xe3.
     */
    @ColorRes
    public static final int xml_ac_remote_text_color = 0x7f0601fe;

    @ColorRes
    public static final int xml_ac_sche_lv_text_color = 0x7f0601ff;

    @ColorRes
    public static final int xml_ac_sche_repeatcb_text_color = 0x7f060200;

    @ColorRes
    public static final int xml_ac_sche_weekcb_text_bg = 0x7f060201;

    /**
     * yellow holds the highest value, 0x7f060202, whose low bits 0x202 = 514 confirm 515 fields
     * counted from 0; the range check id >= 0x7f060000 && id <= 0x7f060202 covers exactly the
     * values defined here.
     */
    @ColorRes
    public static final int yellow = 0x7f060202;

    /**
     * The public no-argument constructor does nothing; an instance has no fields of its own, and
     * since every member is static, creating one gives calling code nothing it cannot reach
     * through the class name.
     */
    public R$color() {
    }
}
