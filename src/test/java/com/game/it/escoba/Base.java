/*
 * Shared fixture for the screen tests. One inicio1 per test is built lazily and reused; each
 * button's started intent is captured from its shadow and then built into the real activity. Time
 * only moves when espera idles the main looper. The card helpers write straight into Activity1's
 * arrays and counters and then call its redraw methods, so a test can set any table or hand before
 * acting.
 */
package com.game.it.escoba;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Starts the screens as inicio1 does, with the host's media known; cards are written as valor*10+palo. */
@RunWith(RobolectricTestRunner.class)
public abstract class Base {
	ActivityController<inicio1> menu;
	ActivityController<Activity1> partida;

	@Before
	public void medios() {
		// Every data source reports a 100 ms length and no preparation delay, so sounds can be
		// prepared without real files.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	inicio1 inicio() {
		// Built on first use, so menu is the same controller for pulsa and for tests that pause
		// and resume it.
		if (menu == null)
			menu = Robolectric.buildActivity(inicio1.class).setup();
		return menu.get();
	}

	/** Presses a button of inicio1 and starts what it sends. */
	Intent pulsa(int boton) {
		inicio().findViewById(boton).performClick();
		return shadowOf(inicio()).getNextStartedActivity();
	}

	opciones1 opciones() {
		return Robolectric.buildActivity(opciones1.class, pulsa(R.id.opciones)).setup().get();
	}

	Activity1 arranca(Intent intent) {
		partida = Robolectric.buildActivity(Activity1.class, intent).setup();
		return partida.get();
	}

	/** Presses play and waits for the player's turn. */
	Activity1 juega() {
		Activity1 a = arranca(pulsa(R.id.jugar));
		// Waits at most 20 steps of 500 ms for the CPU's opening play; a game still pausado after
		// that is returned as is.
		for (int i = 0; i < 20 && a.pausado; i++)
			espera(500);
		return a;
	}

	static void espera(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Activity1.tcarta[] cartas(Activity1 a, Activity1.tcarta[] en, int... c) {
		for (int i = 0; i < c.length; i++)
			en[i] = a.new tcarta(c[i] / 10, c[i] % 10);
		return en;
	}

	static void mesa(Activity1 a, int... c) {
		cartas(a, a.cartasm, c);
		// ncmes must equal c.length before dcarmes redraws the table.
		a.ncmes = c.length;
		a.dcarmes();
	}

	static void mano(Activity1 a, int... c) {
		cartas(a, a.cartasj, c);
		a.ncj = c.length;
		a.dcarjug();
	}

	/** Opens the game's menu from its icon and chooses an item. */
	static void menu(Activity1 a, int item) {
		a.findViewById(R.id.imenu).performClick();
		// Runs the item by its id with no flags, as a tap on it would.
		a.omenu.performIdentifierAction(item, 0);
	}

	/**
	 * The player drops the hand's last card, a 10 of copas; the CPU, which took last, gets the
	 * table (10 of oros, 1 of copas): 2 - 0 for the CPU on top of a first hand of ord - jug.
	 */
	static void ultimaCarta(Activity1 a, int ord, int jug) {
		// With all 40 cards dealt there is nothing left to deal, so this play ends the hand.
		a.ncartas = 40;
		// Zeroing every per-hand count makes the hand's result depend only on the three cards
		// placed below.
		a.no = a.nj = a.neo = a.nej = a.gno = a.gnj = 0;
		a.npartidas = 1;
		a.puntuacionord[0] = ord;
		a.puntuacionjug[0] = jug;
		// ordult sends the leftover table to the CPU at the end of the hand.
		a.ordult = true;
		cpu(a);
		mesa(a, 101, 12);
		mano(a, 102);
		// The CPU holds no cards after cpu(a), so this single click ends the hand.
		a.Icartasj[0].performClick();
	}

	static void cpu(Activity1 a, int... c) {
		cartas(a, a.cartaso, c);
		a.nco = c.length;
		a.dcarord();
	}
}
