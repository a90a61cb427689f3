/*
 * Shows five level buttons. A click starts Chessboard with that level's grid size, time, icon size
 * and tip count as intent extras, then finishes this screen. The cell counts, from 7x8=56 up to
 * 10x12=120, are what Chessboard uses to pick each level's best-score key, so a changed grid must
 * keep its product distinct.
 */
package com.garnodor.newllk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ChooseLevel extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 保持屏幕常亮
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 隐藏状态栏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.choose_level);
		findViewById(R.id.lvl1).setOnClickListener(this);
		findViewById(R.id.lvl2).setOnClickListener(this);
		findViewById(R.id.lvl3).setOnClickListener(this);
		findViewById(R.id.lvl4).setOnClickListener(this);
		findViewById(R.id.lvl5).setOnClickListener(this);
		
	}
	/**
	 * Larger grids pair with smaller icons and fewer tips: icon size drops from 50 to 35 and tips
	 * from 5 to 0. Time is 120 seconds for the first three levels and 200 for the last two.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.lvl1) {
			// Start the game
			Intent i = new Intent(this, Chessboard.class);
			i.putExtra("timer", 120);
			i.putExtra("xCount", 7);
			i.putExtra("yCount", 8);
			i.putExtra("iconSize", 50);
			i.putExtra("tips", 5);
			startActivity(i);
			// finish removes the chooser, so leaving the game does not return to it.
			finish();
		}else if(view.getId() == R.id.lvl2) {
			Intent i = new Intent(this, Chessboard.class);
			i.putExtra("timer", 120);
	        i.putExtra("xCount", 8);
	        i.putExtra("yCount", 9);
	        i.putExtra("iconSize", 50);
	        i.putExtra("tips", 4);
			startActivity(i);
			finish();
		}else if(view.getId() == R.id.lvl3) {
			Intent i = new Intent(this, Chessboard.class);
			i.putExtra("timer", 120);
	        i.putExtra("xCount", 9);
	        i.putExtra("yCount", 10);
	        i.putExtra("iconSize", 43);
	        i.putExtra("tips", 3);
			startActivity(i);
			finish();
		}else if(view.getId() == R.id.lvl4) {
			Intent i = new Intent(this, Chessboard.class);
			i.putExtra("timer", 200);
	        i.putExtra("xCount", 10);
	        i.putExtra("yCount", 11);
	        i.putExtra("iconSize", 37);
	        i.putExtra("tips", 2);
			startActivity(i);
			finish();
		}else if(view.getId() == R.id.lvl5) {
			Intent i = new Intent(this, Chessboard.class);
			i.putExtra("timer", 200);
			i.putExtra("xCount", 10);
	        i.putExtra("yCount", 12);
	        i.putExtra("iconSize", 35);
	        i.putExtra("tips", 0);
			startActivity(i);
			finish();
		}
		
	}
    
    
}
