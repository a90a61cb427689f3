/*
 * Keeps one static looping MediaPlayer. play first stops and releases any current player, so a new
 * track replaces the old one instead of overlapping it.
 */
package com.garnodor.newllk;

import android.content.Context;
import android.media.MediaPlayer;

public class Music {
	private static MediaPlayer mp = null; // 此为播放大类

	public static void play(Context context, int resource) {
		stop(context);
		// resource为音乐的位置
		mp = MediaPlayer.create(context, resource);
		// 设置循环播放
		mp.setLooping(true);
		mp.start();
	}

	// 停止播放音乐
	public static void stop(Context context) {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

}
