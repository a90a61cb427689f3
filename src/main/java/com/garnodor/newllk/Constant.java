/*
 * Holds the SharedPreferences file name and the keys the game reads and writes, plus numeric flags
 * for which message effect to show.
 */
package com.garnodor.newllk;

public class Constant {

	// preference 的KEY
	public static final String PREFERENCE_LLK_BASE_INFO = "LLK_RANKING_INFOS";
	
	/************************************* 常量定义区 ***************************************/
	// 设置项 (sharedPreference 中的)
	public static final String PREFERENCE_KEY_SOUNDS = "com.garnodor.newllk.sounds";	//音效是否开启
	public static final String PREFERENCE_KEY_VIBRATE = "com.garnodor.newllk.vibrate";	//震动是否开启
	public static final String PREFERENCE_KEY_MUSIC = "com.garnodor.newllk.music";	//背景音乐是否开启
	public static final String PREFERENCE_KEY_SHOWTIPS = "com.garnodor.newllk.showtips";	//是否显示提示框
	public static final String LLK_WHICH_THEME="com.garnodor.newllk.mytheme";	//选择的皮肤
	//历史最高分 (sharedPreference 中的)
	public static final String HIGHEST_SCORE_LVL1 = "com.garnodor.newllk.highest_score_lvl1";	//闯关lvl1历史最高分
	public static final String HIGHEST_SCORE_LVL2 = "com.garnodor.newllk.highest_score_lvl2";	//闯关lvl2历史最高分
	public static final String HIGHEST_SCORE_LVL3 = "com.garnodor.newllk.highest_score_lvl3";	//闯关lvl3历史最高分
	public static final String HIGHEST_SCORE_LVL4 = "com.garnodor.newllk.highest_score_lvl4";	//闯关lvl4历史最高分
	public static final String HIGHEST_SCORE_LVL5 = "com.garnodor.newllk.highest_score_lvl5";	//闯关lvl5历史最高分
	// 提示标志位常量定义
	public static final int EFFECT_FLAG_NO_EFFECT = 0; // 不显示提示
	public static final int EFFECT_FLAG_PASS = 1;      // 显示通关提示
	public static final int EFFECT_FLAG_TIMEOUT = 2;   // 显示超时提示
	public static final int EFFECT_FLAG_MISS = 3;      // 显示失败提示
}
