/*
 * Checks the screens around the board: the intent a level button sends, the countdown and pause
 * button, the time-out dialog and the saved best, the music, the theme fallback and the back key.
 * settings reads the preferences file the game writes. idle advances the main looper's clock so
 * timers fire, and press clicks a dialog button and then runs the work it posts.
 */
package com.garnodor.newllk.View;

import static com.garnodor.newllk.View.GameViewTest.board;
import static com.garnodor.newllk.View.GameViewTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.garnodor.newllk.Chessboard;
import com.garnodor.newllk.ChooseLevel;
import com.garnodor.newllk.Constant;
import com.garnodor.newllk.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.PREFERENCE_LLK_BASE_INFO, Context.MODE_PRIVATE);
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(0);
	}

	@Test
	public void levelButtonStartsChessboardAndClosesMenu() {
		ChooseLevel menu = Robolectric.setupActivity(ChooseLevel.class);
		menu.findViewById(R.id.lvl3).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Chessboard.class.getName(), started.getComponent().getClassName());
		assertEquals(120, started.getIntExtra("timer", 0));
		assertEquals(9, started.getIntExtra("xCount", 0));
		assertEquals(10, started.getIntExtra("yCount", 0));
		assertEquals(43, started.getIntExtra("iconSize", 0));
		assertEquals(3, started.getIntExtra("tips", -1));
		// The menu finishes itself once it has started the game screen.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void countdownRunsOnlyWhileRunning() {
		ActivityController<Chessboard> controller = play();
		Chessboard game = controller.get();
		GameView view = board(game);
		TextView label = game.findViewById(R.id.time);
		Button pause = game.findViewById(R.id.pause_ctrl);
		idle(2);
		// Level 1 starts at 120 s. After two idle seconds the label shows 117 and the five helps
		// on two lines.
		assertEquals(117, view.LeaveTime);
		assertEquals("剩余时间:\t117\n帮助次数:\t5", label.getText().toString());

		pause.performClick();
		idle(3);
		assertEquals(117, view.LeaveTime);
		// While the game is paused the time holds and the tip button cannot be clicked.
		assertFalse(game.findViewById(R.id.tip_ctrl).isClickable());
		pause.performClick();
		assertEquals("暂停", pause.getText().toString());
		idle(0);
		// Pausing and resuming within a second keeps one countdown, not two.
		pause.performClick();
		pause.performClick();
		idle(3);
		assertEquals(112, view.LeaveTime);

		// Leaving the screen pauses the game and changes the button to resume.
		controller.pause();
		assertEquals(3, view.mMode);
		assertEquals("继续", pause.getText().toString());
	}

	@Test
	public void timeOutSavesOnlyABeatenBestAndReplayStartsOver() {
		settings().edit().putInt(Constant.HIGHEST_SCORE_LVL1, 100).commit();
		Chessboard game = play().get();
		GameView view = board(game);
		view.score = 5;
		view.LeaveTime = 1;
		// The last second runs out and the game enters mode 2, lost.
		idle(1);
		assertEquals(2, view.mMode);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("时间到了！本次闯关总得分：20！\n\n历史最高分：100", shadowOf(dialog).getMessage().toString());
		// With no time left, a score of 5 gives a total of 20, below the stored 100, so the best
		// stays unchanged.
		assertEquals(100, settings().getInt(Constant.HIGHEST_SCORE_LVL1, 0));

		GameView.SetTime = 20;
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, view.mMode);
		// A replay deals again from the level's own 120 s, not from the 20 s set just before.
		assertEquals(119, view.LeaveTime);
		view.score = 30;
		view.LeaveTime = 1;
		idle(1);
		// A score of 30 gives a total of 120, which beats 100 and is saved.
		assertEquals(120, settings().getInt(Constant.HIGHEST_SCORE_LVL1, 0));

		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void musicPlaysUnlessSwitchedOffAndStopsOnLeaving() {
		List<MediaPlayer> players = new ArrayList<>();
		// The listener records every MediaPlayer created while the test runs.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<Chessboard> controller = play();
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		assertTrue(players.get(0).isLooping());
		// Pausing the screen releases its player, which ends in the END state.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		settings().edit().putBoolean(Constant.PREFERENCE_KEY_MUSIC, false).commit();
		play();
		// With music switched off, the second game creates no player.
		assertEquals(1, players.size());
	}

	@Test
	public void missingThemePackKeepsBuiltInIcons() {
		settings().edit().putString(Constant.LLK_WHICH_THEME, "guoshu").commit();
		GameView view = board(play().get());
		// The guoshu pack is absent, so no theme context is made and the board falls back to theme
		// 0 with its built-in icons loaded.
		assertNull(Chessboard.guoshu_theme_Context);
		assertEquals(0, BoardView.whichTheme);
		assertNotNull(view.icons[27]);
	}

	@Test
	public void backKeyKeepsGameOpen() {
		Chessboard game = play().get();
		// A full back press, down then up, is absorbed, and the game stays open.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(game.isFinishing());
	}
}
