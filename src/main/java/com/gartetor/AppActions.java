/*
 * Plain public static fields, with no setters or synchronization: booleans for the features a
 * build enables and strings for intent actions. The other strings stay null until a build assigns
 * them, while the two broadcast actions come with working defaults.
 */
package com.gartetor;

/**
 * App-wide switches and broadcast actions. The application classes set them in their static
 * blocks for each build; screens read them to decide what to show and which intent to send.
 */
public class AppActions {

	/**
	 * These switches start off; a build enables each one it needs.
	 */
	public static boolean libraryEdition = false;
	public static boolean standaloneEdition = false;
	public static boolean welcomeEnabled = false;
	public static boolean debugMode = false;
	public static boolean scanEnabled = false;
	public static boolean compactMode = false;
	public static boolean schoolSelectionEnabled = false;

	/**
	 * Class name of the school picker of this build.
	 */
	public static String schoolActivity;

	/**
	 * When set, login is opened with this intent action instead of the school district picker
	 * or LoginActivity.
	 */
	public static String loginAction;

	/**
	 * When set, the school selection dialog sends this action instead of opening the picker.
	 */
	public static String overrideAction;

	/**
	 * When set, the choose-school button sends this action instead of opening the picker.
	 */
	public static String action;

	/**
	 * Broadcast asking the best-libraries list to load its next page.
	 */
	public static String loadNextPageAction = "com.gartetor.loadNextPageAction";

	/**
	 * Broadcast telling the best-libraries screens that their list has new data.
	 */
	public static String notifyDataAction = "com.gartetor.notifyDataAction";

	/**
	 * These start on, so a build that must hide a feature sets it to false.
	 */
	public static boolean showNewhandNavigation = true;
	public static boolean homeButtonEnabled = false;
	public static boolean updateCheckEnabled = true;
	public static boolean showStyleSelector = true;
	public static boolean showAboutItem = true;
	public static boolean showCheckUpdate = true;
	public static boolean showContactEmail = true;
	public static boolean showContactWeibo = true;
}
