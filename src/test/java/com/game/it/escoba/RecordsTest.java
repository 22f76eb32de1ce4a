/*
 * Covers records1 and the score path through recordutils. Sign-in is simulated through the "gms"
 * preferences. The tests set its signedin flag and read submitted scores as score_ plus the
 * leaderboard id, so they can tell whether a result is sent at once or stays in the p-prefixed
 * pending set.
 */
package com.game.it.escoba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecordsTest extends Base {

	records1 estadisticas() {
		records1 r = Robolectric.buildActivity(records1.class, pulsa(R.id.estadisticas)).setup().get();
		// Idling lets the connection attempt and its toast run before the asserts.
		espera(0);
		return r;
	}

	static String texto(Activity r, int id) {
		return ((TextView) r.findViewById(id)).getText().toString();
	}

	SharedPreferences gms() {
		return inicio().getSharedPreferences("gms", 0);
	}

	/** Presses the sign-in button and answers the resolution's dialog. */
	static void conecta(records1 r, int respuesta) {
		r.findViewById(R.id.sign_in_button).performClick();
		espera(0);
		Intent dialogo = shadowOf(r).getNextStartedActivityForResult().intent;
		// The resolution's result comes back under the request code records1 used, so RESULT_OK or
		// RESULT_CANCELED decides the outcome.
		shadowOf(r).receiveResult(dialogo, respuesta, null);
		espera(0);
	}

	@Test
	public void sinSesionYResolucionCancelada() {
		records1 r = estadisticas();
		assertEquals(r.getString(R.string.conectate), toast());
		assertEquals(View.VISIBLE, r.findViewById(R.id.sign_in_button).getVisibility());
		// The best game is blank while no game has been recorded.
		assertEquals("", texto(r, R.id.TV_MejorP));
		r.findViewById(R.id.TV_GanadasP).performClick();
		// Without a session, tapping a record opens no leaderboard.
		assertNull(shadowOf(r).getNextStartedActivity());
		conecta(r, Activity.RESULT_CANCELED);
		// A cancelled resolution ends in BaseGameUtils' dialog showing signin_other_error.
		assertEquals(r.getString(R.string.signin_other_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void inicioDeSesionYClasificacion() {
		records1 r = estadisticas();
		conecta(r, Activity.RESULT_OK);
		assertEquals(r.getString(R.string.pulsa), toast());
		assertEquals(View.GONE, r.findViewById(R.id.sign_in_button).getVisibility());
		r.findViewById(R.id.TV_GanadasP).performClick();
		Intent clasificacion = shadowOf(r).getNextStartedActivity();
		// The tapped row opens its own leaderboard, passed as the leaderboard extra.
		assertEquals(r.getString(R.string.leaderboard_partidas_ganadas_cpu), clasificacion.getStringExtra("leaderboard"));
	}

	@Test
	public void manoYPartidaActualizanLosRecords() {
		ultimaCarta(juega(), 20, 3);
		records1 r = estadisticas();
		assertEquals("1", texto(r, R.id.TV_JugadasP));
		assertEquals("0 (0%)", texto(r, R.id.TV_GanadasP));
		assertEquals("1", texto(r, R.id.TV_PerdidasP));
		// A single 3-22 loss is both the best and the worst game, shown as jug-ord; its 0-2 hand
		// is the worst hand.
		assertEquals("3-22", texto(r, R.id.TV_MejorP));
		assertEquals("3-22", texto(r, R.id.TV_PeorP));
		assertEquals("1", texto(r, R.id.TV_JugadasM));
		assertEquals("0-2", texto(r, R.id.TV_PeorM));
	}

	@Test
	public void conSesionLaPartidaSeEnviaEnseguida() {
		gms().edit().putBoolean("signedin", true).commit();
		Activity1 a = juega();
		ultimaCarta(a, 20, 3);
		// When signed in, the finished game is submitted at once, so nothing is left pending.
		assertEquals(1, gms().getLong("score_" + a.getString(R.string.leaderboard_partidas_jugadas_cpu), 0));
		assertEquals(0, a.pnpar);
	}

	@Test
	public void sinSesionQuedaPendienteHastaConectar() {
		Activity1 a = juega();
		ultimaCarta(a, 20, 3);
		// When signed out, the game counts as pending (pnpar 1) and nothing is submitted.
		assertEquals(1, a.pnpar);
		assertFalse(gms().contains("score_" + a.getString(R.string.leaderboard_partidas_jugadas_cpu)));
		gms().edit().putBoolean("signedin", true).commit();
		estadisticas();
		// Opening records after sign-in connects, sends npar and writes back the cleared pending
		// set.
		assertEquals(1, gms().getLong("score_" + a.getString(R.string.leaderboard_partidas_jugadas_cpu), 0));
		assertEquals(0, a.getSharedPreferences("Escoba", 0).getInt("pnpar", -1));
	}
}
