package com.garnodor.newllk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of starting the game: `mvn -q test -Dtest=Start -Dlevel=lvl3`. Opens the launcher
 * activity, taps the level button, lets the game screen run a few seconds, and saves screenshots of
 * both screens to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Start {

	@Test
	public void start() throws Exception {
		// Robolectric plays no file: the music has to be known to its media player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.garnodor.newllk/" + R.raw.back),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Activity menu = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
		shot(menu, "menu");
		menu.findViewById(menu.getResources().getIdentifier(System.getProperty("level", "lvl1"), "id", pkg)).performClick();
		Activity game = open(shadowOf(menu).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		shot(game, "game");
		System.out.println(((TextView) game.findViewById(R.id.time)).getText());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void shot(Activity activity, String name) throws Exception {
		android.view.View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("target/screens/" + name + ".png");
	}
}
