/*
 * Holds fifty-eight int constants for animation names, listed alphabetically, with each value one
 * greater than the one before. Each is a compile-time constant, so Java copies its value into
 * every class that reads it, and a changed value reaches those classes only after they are
 * recompiled. The values are literals rather than references to a generated R class, so they do
 * not follow changes made to the resources elsewhere.
 */
package com.gartetor.scholarship;

public final class ResAnim {
	/**
	 * alpha_in holds the lowest value, and each later field is one greater, e.g. alpha_out is
	 * alpha_in + 1 and zoom_exit is alpha_in + 57.
	 */
	public static final int alpha_in = 2130968576;
	public static final int alpha_out = 2130968577;
	public static final int disappear=2130968578;
	public static final int drag_scale=2130968579;
	public static final int fadein=2130968580;
	public static final int get_in_top=2130968581;
	public static final int get_out_top=2130968582;
	public static final int griditem_longclick_disappear=2130968583;
	public static final int grow_from_bottom=2130968584;
	public static final int grow_from_bottomleft_to_topright=2130968585;
	public static final int grow_from_bottomright_to_topleft=2130968586;
	public static final int grow_from_top=2130968587;
	public static final int grow_from_top_anim=2130968588;
	public static final int grow_from_topleft_to_bottomright=2130968589;
	public static final int grow_from_topright_to_bottomleft=2130968590;
	public static final int hold = 2130968591;
	public static final int layout_grid_fade=2130968592;
	public static final int pump_bottom=2130968593;
	public static final int pump_top=2130968594;
	public static final int push_left_in=2130968595;
	public static final int push_left_out=2130968596;
	public static final int push_right_in=2130968597;
	public static final int push_right_out=2130968598;
	public static final int push_top_out=2130968599;
	public static final int readviewfadeout=2130968600;
	public static final int reaeviewfadein=2130968601;
	public static final int recent_finish=2130968602;
	public static final int rotate=2130968603;
	public static final int scale_in_left = 2130968604;
	public static final int scale_out_left = 2130968605;
	public static final int shrink_from_bottom=2130968606;
	public static final int shrink_from_bottomleft_to_topright=2130968607;
	public static final int shrink_from_bottomright_to_topleft=2130968608;
	public static final int shrink_from_top=2130968609;
	public static final int shrink_from_topleft_to_bottomright=2130968610;
	public static final int shrink_from_topright_to_bottomleft=2130968611;
	public static final int slide_alpha_in_bottom=2130968612;
	public static final int slide_alpha_in_left=2130968613;
	public static final int slide_alpha_in_right=2130968614;
	public static final int slide_alpha_in_top=2130968615;
	public static final int slide_alpha_out_bottom=2130968616;
	public static final int slide_alpha_out_left=2130968617;
	public static final int slide_alpha_out_right=2130968618;
	public static final int slide_alpha_out_top=2130968619;
	public static final int slide_in_bottom = 2130968620;
	public static final int slide_in_left=2130968621;
	public static final int slide_in_right = 2130968622;
	public static final int slide_in_top=2130968623;
	public static final int slide_out_bottom = 2130968624;
	public static final int slide_out_left=2130968625;
	public static final int slide_out_right = 2130968626;
	public static final int slide_out_top=2130968627;
	public static final int toolbar_slide_in_bottom=2130968628;
	public static final int toolbar_slide_out_bottom=2130968629;
	public static final int translate_btn_end=2130968630;
	public static final int translate_btn_speak=2130968631;
	public static final int zoom_enter=2130968632;
	/**
	 * zoom_exit ends the run; an entry given alpha_in + 58 would keep the sequence unbroken,
	 * though nothing in the class checks that.
	 */
	public static final int zoom_exit=2130968633;
}
