/*
 * Walks the whole help path. The menu starts Ayuda for a result, and the demo button's result is
 * fed back into inicio1. The game that this launches is then run on the idle clock until it
 * finishes.
 */
package com.game.it.escoba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AyudaTest extends Base {

	@Test
	public void laDemoJuegaHastaElFinDeLaPartida() {
		inicio().findViewById(R.id.ayuda).performClick();
		ShadowActivity.IntentForResult peticion = shadowOf(inicio()).getNextStartedActivityForResult();
		Ayuda ayuda = Robolectric.buildActivity(Ayuda.class, peticion.intent).setup().get();
		ayuda.findViewById(R.id.demo).performClick();
		assertTrue(ayuda.isFinishing());
		shadowOf(inicio()).receiveResult(peticion.intent, shadowOf(ayuda).getResultCode(), shadowOf(ayuda).getResultIntent());
		Intent demo = shadowOf(inicio()).getNextStartedActivity();
		assertTrue(demo.getBooleanExtra("Demo", false));
		Activity1 a = arranca(demo);
		// Each step advances the main looper by 10 s, and the 500-step limit bounds the run, so a
		// game that never ends fails the asserts instead of hanging.
		for (int i = 0; i < 500 && !a.isFinishing(); i++)
			espera(10000);
		assertTrue(a.isFinishing());
		// The last entry of the score arrays must reach 21, the default pungana.
		assertTrue(Math.max(a.puntuacionord[a.npartidas - 1], a.puntuacionjug[a.npartidas - 1]) >= 21);
		// npar stays 0 because a demo game leaves the played-games total untouched.
		assertEquals(0, a.getSharedPreferences("Escoba", 0).getInt("npar", 0));
	}
}
