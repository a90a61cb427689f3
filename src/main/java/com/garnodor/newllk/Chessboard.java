/*
 * Runs one level of the matching game on a full-screen board. onCreate copies the grid size, time
 * and tip count from the launching intent into GameView's static fields, picks a theme and starts
 * a one-second Handler tick. The tick counts LeaveTime down while the board's mode is 4, and once
 * the mode is 1 or 2 it opens the win or lose dialog. The pause button, onPause and the dialog
 * buttons change the mode and post the tick again. scoreSum carries across levels played with 继续挑战
 * and is compared with the per-level best score kept in SharedPreferences.
 */
package com.garnodor.newllk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adview.AdViewLayout;
import com.garnodor.newllk.View.BoardView;
import com.garnodor.newllk.View.GameView;

public class Chessboard extends Activity {

    /**
     * Screen size in pixels, set in onCreate. Being static, it is overwritten by each new
     * Chessboard.
     */
    public static int mWidth,mHeight;
	/**
	 * Pixel offsets worked out in onCreate from the screen size, grid counts and icon size; the
	 * example there shows they can be negative.
	 */
	public static int x_drift,y_drift;
	// 主题包上下文
	public static Context selffaces_theme_Context = null;	// 自带脸谱
	/**
	 * Each theme context stays null until ReadWhichTheme loads that theme's package. Being static,
	 * a context loaded once stays set for later games.
	 */
	public static Context guoshu_theme_Context = null;		// 国粹
	public static Context chebiao_theme_Context = null;		// 车标主题
	public static Context qi_e_theme_Context = null;
	GameView boardView;
    public static TextView timerText;
    /**
     * The level's starting time from the intent. GameView.SetTime shrinks with each 继续挑战, and 重玩本关
     * restores it from this field.
     */
    private int SetTimeGet;
	private Button btn_pause, btn_tip;
	private SharedPreferences mBaseSettings;
    DisplayMetrics dm = new DisplayMetrics();
	private boolean mMusicFlag = true;
	/**
	 * Running total across levels played in a row. Each finished level adds score*4 + LeaveTime,
	 * and only 重玩本关 resets it to 0.
	 */
	private int scoreSum=0;
	private String mThemeFlag="faces";
    
    /**
     * Created with no Looper argument while the activity is built on the main thread, so
     * updateThread runs on the UI thread and may update views.
     */
    Handler handler = new Handler() ;
    /**
     * One countdown tick. It posts itself again a second later only while the mode stays 4 and
     * time is left, so pausing, winning or losing ends the chain, and a new handler.post is needed
     * to restart it.
     */
    Runnable updateThread = new Runnable() {

    	@Override
		public void run() {
			// 倒计时（4：运行中）
    		if(boardView.LeaveTime>0){
	    		if(boardView.mMode == 4 ){
					boardView.LeaveTime--;
					timerText.setText("剩余时间:\t" + boardView.LeaveTime+"\n帮助次数:\t"+boardView.Help);
					// Example: LeaveTime 1 becomes 0 here, the mode turns to 2, no further tick is
					// posted, and the check below opens the lose dialog in this same run.
					if(boardView.LeaveTime<=0){
						boardView.setMode(2); //输
					}
					if (boardView.mMode != 2)
						handler.postDelayed(updateThread , 1000);
				} 
    		}
			
			//判断游戏结束，如果是则弹出对话框（1：过关，2：输）
			if (boardView.mMode == 1) {
				showWinDialog();
				btn_pause.setClickable(false);
				btn_tip.setClickable(false);
			}else if(boardView.mMode == 2){
				showLoseDialog();
				btn_pause.setClickable(false);
				btn_tip.setClickable(false);
			}
		}
	};
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏

        // Missing extras fall back to an 8x9 grid, 50px icons, 200 seconds and 5 tips.
        Intent intent = this.getIntent();
        GameView.xCount = intent.getIntExtra("xCount", 8);
        GameView.yCount = intent.getIntExtra("yCount", 9);
        GameView.iconSize = intent.getIntExtra("iconSize", 50);
        GameView.SetTime = intent.getIntExtra("timer", 200);
        SetTimeGet=intent.getIntExtra("timer", 200);
        GameView.HelpTime=intent.getIntExtra("tips", 5);

        // Runs before setContentView, so GameView.whichTheme is set before the layout inflates the
        // game view.
        ReadWhichTheme();

        setContentView(R.layout.main);
		LinearLayout adlayout = findViewById(R.id.adLayout);
/****** AdView 广告调用代码  *开始*****************************************************/
		if (adlayout != null) 
		{
			AdViewLayout adViewLayout = new AdViewLayout(this, "YOUR_ADVIEW_SDK_KEY");
			
			RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT); 
			adlayout.addView(adViewLayout, adParams); //添加广告view
			adlayout.invalidate();  //重画该view
/****** AdView 广告调用代码  *结束****************************************************/		
		    //获取窗口的像素点等参数
		    getWindowManager().getDefaultDisplay().getMetrics(dm);    
		    mHeight=dm.heightPixels;		
			mWidth=dm.widthPixels;
			
			// Example with a 480x800 screen, an 8x9 grid and 50px icons, using integer division:
			// x_drift = 50 - (480 - 6*50)/2 = 50 - 90 = -40, and y_drift = 50 - 60 - (800 - 60 -
			// 48 - 7*50)/2 = -10 - 171 = -181.
			x_drift=BoardView.iconSize-((mWidth-(BoardView.xCount-2)*BoardView.iconSize)/2);
			y_drift=BoardView.iconSize-60-((mHeight-60-48-(BoardView.yCount-2)*BoardView.iconSize)/2);
			
			boardView = findViewById(R.id.gameView);
	        timerText = findViewById(R.id.time);

	        // Queued on the main thread, so the first tick runs after onCreate returns and
	        // boardView and timerText are already set.
	        handler.post(updateThread);

	        btn_pause = this.findViewById(R.id.pause_ctrl);
			btn_tip =this.findViewById(R.id.tip_ctrl);
	        btn_pause.setOnClickListener(new Button.OnClickListener(){
	        	public void onClick(View arg0) {
	                // Mode 4 is running and 3 is paused. The tip button is disabled while paused,
	                // and the label switches between 暂停 and 继续.
	                if (boardView.mMode == 4) {
	                	boardView.setMode(3);
	                	btn_pause.setText("继续");
	                	btn_tip.setClickable(false);
	                }else if(boardView.mMode == 3) {
	                	boardView.setMode(4);
	                	btn_pause.setText("暂停");
	                	btn_tip.setClickable(true);
	                	// A tick still pending from before the pause would run a second countdown.
	                	handler.removeCallbacks(updateThread);
	                	handler.post(updateThread);
	                }
	        	}
	        });
	        btn_tip.setOnClickListener(new Button.OnClickListener(){
	        	public void onClick(View arg0) {
	        		// onBtnDown(1) is the tip action. The text is refreshed at once so it shows
	        		// the current Help count without waiting for a tick, which does not come while
	        		// paused.
	        		boardView.onBtnDown(1);
	        		timerText.setText("剩余时间:\t" + boardView.LeaveTime+"\n帮助次数:\t"+boardView.Help);
	        	}
	        });
	        // Read here, before onResume uses it to start the background music. Music is on by
	        // default.
	        mMusicFlag = getSharedPreferences(Constant.PREFERENCE_LLK_BASE_INFO, MODE_PRIVATE).getBoolean(Constant.PREFERENCE_KEY_MUSIC, true);
	    }
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for every key, Back included, keeps this screen open. The dialogs' 返回菜单
		// button finishes it. The superclass is not called: it would track Back and finish on its release.
		// 消耗所有按键事件
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen pauses a running game the same way the pause button does. onResume does
		// not unpause it, so the player must press 继续. A cleared or lost level keeps its mode.
		if (boardView.mMode == 4) {
			boardView.setMode(3);
	        btn_pause.setText("继续");
	        btn_tip.setClickable(false);
		}
        // Music stops on every pause, even when no game is running. onResume starts it again from
        // the beginning when it is enabled.
        Music.stop(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(mMusicFlag){
	        Music.play(this, R.raw.back);
		}
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	getMenuInflater().inflate(R.menu.menu, menu);
		return true;
    }   
    
    private void showWinDialog()
	{
    	// Example: a level ending with score 30 and 45 seconds left adds 30*4 + 45 = 165 to the
    	// total carried from earlier levels.
    	scoreSum+=boardView.score*4+boardView.LeaveTime;
    	mBaseSettings = getSharedPreferences(Constant.PREFERENCE_LLK_BASE_INFO, MODE_PRIVATE);//获取配置文件句柄并读取字段值
    	int mhighest_score =0;
    	final String levelKey;
    	// The level is recognised by its cell count, matching ChooseLevel's grids: 56, 72, 90,
    	// 110, 120. Any other size shows a best score of 0 and saves none.
    	if(GameView.xCount*GameView.yCount==56)
    		levelKey=Constant.HIGHEST_SCORE_LVL1;
    	else if(GameView.xCount*GameView.yCount==72)
    		levelKey=Constant.HIGHEST_SCORE_LVL2;
    	else if(GameView.xCount*GameView.yCount==90)
    		levelKey=Constant.HIGHEST_SCORE_LVL3;
    	else if(GameView.xCount*GameView.yCount==110)
    		levelKey=Constant.HIGHEST_SCORE_LVL4;
    	else if(GameView.xCount*GameView.yCount==120)
    		levelKey=Constant.HIGHEST_SCORE_LVL5;
    	else
    		levelKey=null;
    	if(levelKey!=null)
    		mhighest_score=mBaseSettings.getInt(levelKey, 0);
    	// The best score shown is the stored value read above. It is not yet compared with this
    	// total.
    	AlertDialog.Builder builder=new AlertDialog.Builder(this) ;
		Dialog dlg=builder.setTitle("连连看")
           .setMessage("真棒，恭喜过关！\n当前总得分："+scoreSum+"！"+"\n本关历史最高分："+mhighest_score+"！\n\n点击“继续挑战”，你可支配的时间将大大减小哦！不过你将有机会增加自己的总得分哦！")
    	   .setPositiveButton("继续挑战", new DialogInterface.OnClickListener() {
    		              public void onClick(DialogInterface dialog, int whichButton) { // 确定按钮的响应事件
    		            	  dialog.dismiss();
    		            	  // Each further level gets less time: 20 seconds less when above 30,
    		            	  // otherwise 15 less. Example from 120: 100, 80, 60, 40, 20, then 5.
    		            	  if(GameView.SetTime>30){
    		            		  GameView.SetTime-=20;
    		            	  }else{
    		            		  GameView.SetTime-=15;
    		            	  }
    			          	  // 重玩本关 makes the same onBtnDown(2) call. After it the buttons are
    			          	  // enabled again and the tick chain, which stopped when the mode left
    			          	  // 4, is posted again.
    			          	  boardView.onBtnDown(2);
    			          	  btn_pause.setClickable(true);
    			          	  btn_tip.setClickable(true);
    			        	  handler.post(updateThread);
    		              }
    	               })
    		           .setNegativeButton("返回菜单", new DialogInterface.OnClickListener() {
    			              public void onClick(DialogInterface dialog, int whichButton) { // 取消按钮的响应事件
    			            	  // Leaving here ends the run, so the total is saved if it beats the best.
    			            	  if(levelKey!=null && mBaseSettings.getInt(levelKey, 0)<scoreSum)
    			            		  mBaseSettings.edit().putInt(levelKey,scoreSum).commit();
    			            	  Chessboard.this.finish();
    		              }
    		           })
    		           .create();// 创建按钮
    	dlg.show();
	}
    

	private void showLoseDialog() {
		// When the loss came from the countdown, LeaveTime is 0 here, so only score*4 is added.
		scoreSum+=boardView.score*4+boardView.LeaveTime;
		mBaseSettings = getSharedPreferences(Constant.PREFERENCE_LLK_BASE_INFO, MODE_PRIVATE);//获取配置文件句柄并读取字段值
		int mhighest_score =0;
		
		// Same cell-count mapping as showWinDialog. The run ends here or on the win dialog's 返回菜单,
		// and the best score is written then, only if the total beats it.
		if(GameView.xCount*GameView.yCount==56){
			mhighest_score=mBaseSettings.getInt(Constant.HIGHEST_SCORE_LVL1, 0);
			// mhighest_score ends as the larger of the stored best and this total, which is the
			// value the dialog shows.
			if(mhighest_score<scoreSum){
				mhighest_score=scoreSum;
				mBaseSettings.edit().putInt(Constant.HIGHEST_SCORE_LVL1,mhighest_score).commit();
			}
		}else if(GameView.xCount*GameView.yCount==72){
			mhighest_score=mBaseSettings.getInt(Constant.HIGHEST_SCORE_LVL2, 0);
			if(mhighest_score<scoreSum){
				mhighest_score=scoreSum;
				mBaseSettings.edit().putInt(Constant.HIGHEST_SCORE_LVL2,mhighest_score).commit();
			}
		}else if(GameView.xCount*GameView.yCount==90){
			mhighest_score=mBaseSettings.getInt(Constant.HIGHEST_SCORE_LVL3, 0);
			if(mhighest_score<scoreSum){
				mhighest_score=scoreSum;
				mBaseSettings.edit().putInt(Constant.HIGHEST_SCORE_LVL3,mhighest_score).commit();
			}
		}else if(GameView.xCount*GameView.yCount==110){
			mhighest_score=mBaseSettings.getInt(Constant.HIGHEST_SCORE_LVL4, 0);
			if(mhighest_score<scoreSum){
				mhighest_score=scoreSum;
				mBaseSettings.edit().putInt(Constant.HIGHEST_SCORE_LVL4,mhighest_score).commit();
			}
		}else if(GameView.xCount*GameView.yCount==120){
			mhighest_score=mBaseSettings.getInt(Constant.HIGHEST_SCORE_LVL5, 0);
			if(mhighest_score<scoreSum){
				mhighest_score=scoreSum;
				mBaseSettings.edit().putInt(Constant.HIGHEST_SCORE_LVL5,mhighest_score).commit();
			}
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(this) ;
		Dialog dlg=builder.setTitle("连连看")
           .setMessage("时间到了！本次闯关总得分："+scoreSum+"！\n\n历史最高分："+mhighest_score)
    	   .setPositiveButton("重玩本关", new DialogInterface.OnClickListener() {
    		              public void onClick(DialogInterface dialog, int whichButton) { // 确定按钮的响应事件
    		            	  dialog.dismiss();
    		            	  // Replay restores the level's starting time and clears the total, so
    		            	  // the run starts over from this level.
    		            	  GameView.SetTime=SetTimeGet;
    		            	  scoreSum=0;
    			          	  boardView.onBtnDown(2);
    			          	  btn_pause.setClickable(true);
    			          	  btn_tip.setClickable(true);
    			        	  handler.post(updateThread);
    		              }
    	               })
    		           .setNegativeButton("返回菜单", new DialogInterface.OnClickListener() {
    			              public void onClick(DialogInterface dialog, int whichButton) { // 取消按钮的响应事件
    			            	  // No score is written here, because the comparison above already
    			            	  // saved any new best before the dialog opened.
    			            	  Chessboard.this.finish();
    		              }
    		           })
    		           .create();// 创建按钮
		dlg.show();
	}
	/**
	 * Maps the saved theme name to GameView.whichTheme. faces gives 0 directly, while guoshu,
	 * chebiao and qie give 2, 3 and 4 only when a context for that theme package exists. An
	 * unknown name leaves whichTheme as it was.
	 */
	private void ReadWhichTheme(){
		mThemeFlag = getSharedPreferences(Constant.PREFERENCE_LLK_BASE_INFO, MODE_PRIVATE).getString(Constant.LLK_WHICH_THEME,"faces");//读取配置文件中的皮肤字段
		if("faces".equals(mThemeFlag)){
			GameView.whichTheme=0;
		}else if("guoshu".equals(mThemeFlag)){
			// createPackageContext throws NameNotFoundException when the theme package is not
			// installed. The error is only printed, and the static field keeps its earlier value.
			try {
				guoshu_theme_Context = createPackageContext(
						"com.garnodor.newllkthemeguoshu",
						Context.CONTEXT_IGNORE_SECURITY); 
				}
				catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (guoshu_theme_Context != null) {
					GameView.whichTheme=2;
				}
		}else if("chebiao".equals(mThemeFlag)){
			try {
				chebiao_theme_Context = createPackageContext(
						"com.garnodor.newllkthemechebiao",
						Context.CONTEXT_IGNORE_SECURITY); 
				}
				catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (chebiao_theme_Context != null) {
					GameView.whichTheme=3;
				}
		}else if("qie".equals(mThemeFlag)){
			try {
				qi_e_theme_Context = createPackageContext(
						"com.garnodor.newllkthemeqie",
						Context.CONTEXT_IGNORE_SECURITY); 
				}
				catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				if (qi_e_theme_Context != null) {
					GameView.whichTheme=4;
				}
		}
	}
} // End of main class
