/*
 * Drives the real game screen under Robolectric: play opens level 1 from the menu, lay rewrites
 * the board into a known layout, and each test then taps cells, presses the tip button or answers
 * the end-of-round dialog. It checks the board's map, selection, score, helps and mode directly.
 * GameView.SetTime is static, so a value set in one step carries into the next deal.
 */
package com.garnodor.newllk.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;

import com.garnodor.newllk.Chessboard;
import com.garnodor.newllk.ChooseLevel;
import com.garnodor.newllk.Constant;
import com.garnodor.newllk.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

	/** Opens level 1 (7 x 8 cells, 120 s, 5 tips) from the menu, as a player does. */
	static ActivityController<Chessboard> play() {
		// The game screen starts the background music during setup, so the resource is registered
		// as 1000 ms long for Robolectric's media player to accept it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.garnodor.newllk/" + R.raw.back),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ChooseLevel menu = Robolectric.setupActivity(ChooseLevel.class);
		menu.findViewById(R.id.lvl1).performClick();
		// The intent the level button started carries the level's settings, so the board gets the
		// same extras a player's tap would give it.
		return Robolectric.buildActivity(Chessboard.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	static GameView board(Chessboard game) {
		return game.findViewById(R.id.gameView);
	}

	/** Empties the board but for the given cells, {x, y, icon} each. */
	static void lay(GameView view, int filler, int[]... cells) {
		// The outer ring is always emptied, as a deal leaves it. With filler 9 every other inner
		// cell blocks paths; with 0 the board is empty except for the listed cells.
		for (int i = 0; i < view.map.length; i++)
			for (int j = 0; j < view.map[i].length; j++)
				view.map[i][j] = (i == 0 || j == 0 || i == view.map.length - 1 || j == view.map[i].length - 1) ? 0 : filler;
		for (int[] c : cells)
			view.map[c[0]][c[1]] = c[2];
		view.selected.clear();
	}

	private static boolean links(GameView view, int[]... cells) {
		// Only the first two cells form the pair. Any further ones, given icon 0, open the
		// corridor the expected path needs.
		lay(view, 9, cells);
		Point a = new Point(cells[0][0], cells[0][1]), b = new Point(cells[1][0], cells[1][1]);
		view.onClick(a);
		view.onClick(b);
		boolean linked = view.map[a.x][a.y] == 0 && view.map[b.x][b.y] == 0;
		// A link clears the selection, while a failed link leaves the second tap selected, so the
		// size must match the outcome.
		assertEquals(linked ? 0 : 1, view.selected.size());
		return linked;
	}

	@Test
	public void joinsEqualIconsByAtMostTwoTurns() {
		GameView view = board(play().get());
		assertTrue("straight", links(view, new int[] {2, 2, 1}, new int[] {2, 4, 1}, new int[] {2, 3, 0}));
		assertTrue("one turn", links(view, new int[] {2, 2, 1}, new int[] {4, 3, 1}, new int[] {3, 2, 0}, new int[] {4, 2, 0}));
		assertTrue("two turns", links(view, new int[] {2, 2, 1}, new int[] {4, 4, 1}, new int[] {2, 3, 0}, new int[] {3, 3, 0}, new int[] {4, 3, 0}));
		// Column 1 borders the empty ring, so the pair joins by leaving at (0,2) and coming back
		// at (0,5).
		assertTrue("round the outer ring", links(view, new int[] {1, 2, 1}, new int[] {1, 5, 1}));
		// Four links at 2 points each give 8.
		assertEquals(8, view.score);
		// With every other inner cell filled, no route of at most two turns joins these cells, so
		// nothing is removed.
		assertFalse("three turns", links(view, new int[] {1, 1, 1}, new int[] {5, 6, 1}));
		assertFalse("different icons", links(view, new int[] {2, 2, 1}, new int[] {2, 3, 3}));
		// The second, unequal tap replaces the first as the selection.
		assertEquals(new Point(2, 3), view.selected.get(0));

		// Mode 3 is paused, and onClick returns before it touches the selection.
		view.setMode(3);
		view.selected.clear();
		view.onClick(new Point(2, 2));
		assertTrue("paused", view.selected.isEmpty());
	}

	@Test
	public void lastPairTappedWinsAndContinueDealsWithLessTime() {
		Chessboard game = play().get();
		GameView view = board(game);
		lay(view, 0, new int[] {1, 2, 5}, new int[] {4, 2, 5});
		int size = BoardView.iconSize;
		for (int x : new int[] {0, 1, 4}) {
			// Each tap lands in the middle of cell (x, 2), shifted by the board's drift so that
			// screenToindex maps it back to that cell. x = 0 is the empty ring.
			float sx = x * size - Chessboard.x_drift + size / 2, sy = 2 * size - Chessboard.y_drift + size / 2;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sx, sy, 0));
			assertTrue("a tap on the empty ring selects nothing", x > 0 || view.selected.isEmpty());
		}
		// Mode 1: the last pair cleared the board.
		assertEquals(1, view.mMode);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("当前总得分：" + (2 * 4 + view.LeaveTime)));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Continuing from level 1's 120 s leaves 100 s for the next deal, and that deal refills
		// inner cells such as (1,1).
		assertEquals(100, GameView.SetTime);
		assertEquals(4, view.mMode);
		assertTrue(view.map[1][1] > 0);

		// At 30 s or less, a continue takes 15 s off.
		GameView.SetTime = 30;
		// Only two adjacent 5s remain, so these two taps clear the board again.
		lay(view, 0, new int[] {1, 1, 5}, new int[] {1, 2, 5});
		view.onClick(new Point(1, 1));
		view.onClick(new Point(1, 2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, GameView.SetTime);

		// 返回菜单 ends the run, so its total becomes the level's best.
		lay(view, 0, new int[] {1, 1, 5}, new int[] {1, 2, 5});
		view.onClick(new Point(1, 1));
		view.onClick(new Point(1, 2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button returns to the menu.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int best = game.getSharedPreferences(Constant.PREFERENCE_LLK_BASE_INFO, Context.MODE_PRIVATE).getInt(Constant.HIGHEST_SCORE_LVL1, 0);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("当前总得分：" + best + "！"));
		assertTrue(best > 0 && game.isFinishing());
	}

	@Test
	public void tipMarksAJoinablePairWhileHelpsLast() {
		Chessboard game = play().get();
		GameView view = board(game);
		// Two joinable pairs, 7s and 8s, lie on an otherwise empty board, so the tip may mark
		// either pair.
		lay(view, 0, new int[] {2, 2, 7}, new int[] {3, 3, 8}, new int[] {5, 6, 7}, new int[] {3, 5, 8});
		game.findViewById(R.id.tip_ctrl).performClick();
		assertEquals(4, view.Help);
		assertEquals(2, view.selected.size());
		Point a = view.selected.get(0), b = view.selected.get(1);
		assertEquals(view.map[a.x][a.y], view.map[b.x][b.y]);
		// Tapping the first marked cell selects it alone, and the next tap then links it to the
		// second.
		view.onClick(a);
		view.onClick(b);
		assertEquals(0, view.map[b.x][b.y]);

		// With no helps left, or while paused, the tip marks nothing and keeps the count.
		view.Help = 0;
		view.onBtnDown(1);
		assertTrue("no help left", view.selected.isEmpty());
		view.Help = 3;
		view.setMode(3);
		view.onBtnDown(1);
		assertTrue("paused", view.selected.isEmpty());
		assertEquals(3, view.Help);
	}
}
