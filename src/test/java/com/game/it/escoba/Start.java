/*
 * Runs the app end to end under Robolectric with native graphics, so the saved pictures show real
 * drawing. start walks the two activities in order, while the helpers turn a hand into a line of
 * bitmap names and a window into a PNG.
 */
package com.game.it.escoba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The example: does the host's part under Robolectric. It launches inicio1 as Android would,
 * presses play, starts the intent that inicio1 sends, lets the deal happen, and writes a
 * screenshot of each screen under target/. Run it with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Robolectric's shadow media player fails on data sources it has no info for. This
		// provider answers every source with 100 ms of length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		inicio1 inicio = Robolectric.buildActivity(inicio1.class).setup().get();
		foto(inicio, "inicio1");
		inicio.findViewById(R.id.jugar).performClick();
		// Replays the intent that inicio1 started on the click into a fresh Activity1, so the new
		// activity gets the same extras it would on a device.
		Activity1 a = Robolectric.buildActivity(Activity1.class, shadowOf(inicio).getNextStartedActivity()).setup().get();
		// Runs the main-looper work queued within 500 ms of fake time; without it, the picture and
		// the printed hands would come before the deal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		foto(a, "Activity1");
		System.out.println("Jugador: " + cartas(a.cartasj, a.ncj));
		System.out.println("CPU: " + cartas(a.cartaso, a.nco));
		System.out.println("Mesa: " + cartas(a.cartasm, a.ncmes));
	}

	static String cartas(Activity1.tcarta[] c, int n) {
		StringBuilder s = new StringBuilder();
		// Only the first n slots hold live cards, so callers pass the count from ncj, nco or
		// ncmes.
		for (int i = 0; i < n; i++)
			s.append(c[i].getbitmapname()).append(' ');
		return s.toString();
	}

	static void foto(Activity activity, String nombre) throws Exception {
		View v = activity.getWindow().getDecorView();
		// setup() has given the decor view its size; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		// The path is relative to the working directory, and the target folder must already exist,
		// as it does under Maven.
		File f = new File("target", nombre + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Captura: " + f.getAbsolutePath());
	}
}
