/*
 * Drives Activity1 through single plays. Cards are placed with Base's helpers, taps go to the
 * Icartasm and Icartasj views, and the looper clock is advanced so the CPU can answer after vel
 * ms. Asserts read the game's counters directly: cards taken (no, nj), escobas (neo, nej), cards
 * in hand and on the table, and pausado, which is true while the player may not play.
 */
package com.game.it.escoba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PartidaTest extends Base {

	static AlertDialog dialogo() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void boton(int cual) {
		dialogo().getButton(cual).performClick();
		// Idling for 0 ms runs whatever the button posted before the test continues.
		espera(0);
	}

	static String mensaje() {
		return shadowOf(dialogo()).getMessage().toString();
	}

	@Test
	public void laCpuEmpiezaCuandoOrdpri() {
		Activity1 a = juega();
		// nuevo(false) deals a new hand, repeated until the CPU is the one to start.
		do a.nuevo(false); while (!a.ordpri);
		assertTrue(a.pausado);
		// Three vel periods give the CPU time for its card; afterwards it holds 2 and the turn is
		// the player's.
		espera(a.vel * 3);
		assertEquals(2, a.nco);
		assertFalse(a.pausado);
	}

	@Test
	public void capturaDeQuinceYEscoba() {
		Activity1 a = juega();
		int nj = a.nj;
		mesa(a, 52, 34);
		mano(a, 73, 104, 103);
		// With the 5 and the 3 selected, playing the 7 makes 5+3+7 = 15: all three cards are taken
		// and the table is emptied, an escoba.
		a.Icartasm[0].performClick();
		a.Icartasm[1].performClick();
		a.Icartasj[0].performClick();
		assertEquals(0, a.ncmes);
		assertEquals(nj + 3, a.nj);
		assertEquals(1, a.nej);
		assertEquals(2, a.ncj);
		assertTrue(a.pausado);
	}

	@Test
	public void capturaDelMismoValorEnScopa() {
		Activity1 a = juega();
		a.scopa = true;
		mesa(a, 41, 22);
		mano(a, 42, 104, 103);
		// In scopa the 4 in hand takes the 4 on the table by equal value; the 2 stays, so the
		// table is not emptied and there is no escoba.
		a.Icartasm[0].performClick();
		a.Icartasj[0].performClick();
		assertEquals(1, a.ncmes);
		assertEquals(22, a.cartasm[0].valor * 10 + a.cartasm[0].palo);
		assertEquals(0, a.nej);
	}

	@Test
	public void jugadasRechazadas() {
		Activity1 a = juega();
		mesa(a, 101, 42, 33);
		mano(a, 32, 12, 74);
		// The 10 chosen with a played 3 makes 13, not 15, so the expected toast is noquince.
		a.Icartasm[0].performClick();
		a.Icartasj[0].performClick();
		assertEquals(a.getString(R.string.noquince), toast());
		a.Icartasm[0].performClick();
		// With the 1 played, 10+4+1 = 15 is available, and the expected toast is puedescoger.
		a.Icartasj[1].performClick();
		assertEquals(a.getString(R.string.puedescoger), toast());
		a.scopa = true;
		mesa(a, 21, 32, 53);
		mano(a, 54, 104, 103);
		// In scopa, the 2 chosen with a played 5 sums to 7, not the 5 needed, so the expected
		// toast is nosuman.
		a.Icartasm[0].performClick();
		a.Icartasj[0].performClick();
		assertEquals(a.getString(R.string.nosuman), toast());
		a.Icartasm[1].performClick();
		// Adding the 3 makes 2+3 = 5, but a 5 lies on the table, and in scopa that must be taken
		// by value: mismovalor.
		a.Icartasj[0].performClick();
		assertEquals(a.getString(R.string.mismovalor), toast());
		// None of the refused plays changes the hand, the table or the turn.
		assertEquals(3, a.ncj);
		assertEquals(3, a.ncmes);
		assertFalse(a.pausado);
	}

	@Test
	public void dejarUnaCartaQueNoCoge() {
		Activity1 a = juega();
		int nj = a.nj;
		mesa(a, 101);
		mano(a, 102, 103, 104);
		// 10+10 is not 15, so the 10 is dropped and appended after the table's 10.
		a.Icartasj[0].performClick();
		assertEquals(2, a.ncmes);
		assertEquals(102, a.cartasm[1].valor * 10 + a.cartasm[1].palo);
		assertEquals(nj, a.nj);
		assertTrue(a.pausado);
	}

	@Test
	public void laCpuCogeTrasVelMilisegundos() {
		Activity1 a = juega();
		int no = a.no, neo = a.neo;
		mesa(a, 44);
		mano(a, 22, 103, 104);
		cpu(a, 91, 102, 101);
		a.Icartasj[0].performClick();
		// One ms short of vel the CPU has not moved, so the table still holds the 4 and the
		// dropped 2.
		espera(a.vel - 1);
		assertEquals(2, a.ncmes);
		espera(1);
		// At vel the CPU's 9 takes the 4 and the 2 (9+4+2 = 15), clearing the table: three cards
		// and one escoba.
		assertEquals(0, a.ncmes);
		assertEquals(no + 3, a.no);
		assertEquals(neo + 1, a.neo);
		assertEquals(2, a.nco);
		assertFalse(a.pausado);
	}

	/** The CPU takes 10 of copas, 4 of espadas and 1 of copas, and leaves the 2 of copas: no escoba. */
	int sonidosDeUnaCapturaDeLaCpu() {
		Activity1 a = juega();
		mesa(a, 44, 12);
		mano(a, 22, 103, 104);
		cpu(a, 91, 102, 101);
		a.Icartasj[0].performClick();
		final int[] creados = {0};
		// Installed after the player's play, so only media players created for the CPU's capture
		// are counted.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> creados[0]++);
		espera(a.vel);
		assertEquals(1, a.ncmes);
		return creados[0];
	}

	@Test
	public void sinSonidoLaCapturaDeLaCpuNoSuena() {
		// One sound with a normal ringer; a silent ringer or the sonido option turned off each
		// give none.
		assertEquals(1, sonidosDeUnaCapturaDeLaCpu());
		AudioManager manager = (AudioManager) inicio().getSystemService(Context.AUDIO_SERVICE);
		manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertEquals(0, sonidosDeUnaCapturaDeLaCpu());
		manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		opciones1 o = opciones();
		((CheckBox) o.findViewById(R.id.sonido)).setChecked(false);
		o.findViewById(R.id.aceptar).performClick();
		assertEquals(0, sonidosDeUnaCapturaDeLaCpu());
	}

	@Test
	public void ultimoRepartoYContador() {
		Activity1 a = juega();
		TextView contador = (TextView) a.findViewById(R.id.TV_NCartas);
		assertEquals(View.GONE, contador.getVisibility());
		// 34 + 6 dealt = 40, the last deal, after which the counter shows R.string.ult.
		a.ncartas = 34;
		cpu(a);
		mesa(a, 101);
		mano(a, 102);
		a.Icartasj[0].performClick();
		assertEquals(a.getString(R.string.ultimas), toast());
		assertEquals(40, a.ncartas);
		assertEquals(3, a.ncj);
		assertEquals(3, a.nco);
		assertEquals(View.VISIBLE, contador.getVisibility());
		assertEquals(a.getString(R.string.ult), contador.getText().toString());
	}

	@Test
	public void finDeManoYSiguienteMano() {
		Activity1 a = juega();
		boolean ordpri = a.ordpri;
		// As set up in Base, the CPU takes 101, 12 and 102 (no = 3), and the hand adds a second
		// score entry of 2 - 0.
		ultimaCarta(a, 0, 0);
		assertEquals(3, a.no);
		assertEquals(2, a.npartidas);
		assertEquals(2, a.puntuacionord[1]);
		assertEquals(0, a.puntuacionjug[1]);
		assertEquals(a.getString(R.string.ganacpu) + " " + a.getString(R.string.lamano) + ": 2 - 0", mensaje());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tableMarc).getVisibility());
		assertEquals("CPU: 2 - Jugador: 0", ((TextView) a.findViewById(R.id.textViewPartida)).getText().toString());
		// Positive starts the next hand: the starter alternates, and the fresh deal sets ncartas
		// back to 10 and the taken counts to 0.
		boton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(!ordpri, a.ordpri);
		assertEquals(10, a.ncartas);
		assertEquals(0, a.no);
	}

	@Test
	public void finDePartidaAPunganaYEmpateQueSigue() {
		Activity1 a = juega();
		// 20+2 against 22+0 is 22-22, a tie above pungana, so the game goes on and npar stays 0.
		ultimaCarta(a, 20, 22);
		assertEquals(a.getString(R.string.ganacpu) + " " + a.getString(R.string.lamano) + ": 2 - 0", mensaje());
		assertEquals(0, a.npar);
		// 22-3 ends the game for the CPU: one game played and lost, and positive then closes the
		// screen.
		ultimaCarta(a, 20, 3);
		assertEquals(a.getString(R.string.ganacpu) + " " + a.getString(R.string.lapartida) + ": 22 - 3", mensaje());
		assertEquals(1, a.npar);
		assertEquals(1, a.parper);
		boton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void recomiendaYNoturno() {
		Activity1 a = juega();
		mesa(a, 101, 42, 33);
		mano(a, 104, 22, 82);
		menu(a, R.id.recomienda);
		// Recommends the 2 in hand (index 1) with table cards 0 and 2: 10+3+2 = 15.
		assertEquals(1, a.tirada.caro);
		assertTrue(a.select[0] && !a.select[1] && a.select[2]);
		a.pausado = true;
		// During the CPU's turn the recommendation is refused with noturno.
		menu(a, R.id.recomienda);
		assertEquals(a.getString(R.string.noturno), toast());
	}

	@Test
	public void grabarCargarYNocarga() {
		Activity1 a = juega();
		// Loading before any save gives nocarga.
		menu(a, R.id.cargar);
		assertEquals(a.getString(R.string.nocarga), toast());
		mesa(a, 101, 42);
		menu(a, R.id.grabar);
		mesa(a, 33);
		// The table was replaced with the 3 after saving, so getting back the 10 and the 4 proves
		// the load came from the save.
		menu(a, R.id.cargar);
		assertEquals(2, a.ncmes);
		assertEquals(42, a.cartasm[1].valor * 10 + a.cartasm[1].palo);
	}

	@Test
	public void opcionesReiniciaLaPartida() {
		Activity1 a = juega();
		menu(a, R.id.opciones);
		Intent opciones = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(opciones1.class.getName(), opciones.getComponent().getClassName());
		// Any result from opciones1 restarts the game: a new Activity1 is started and this one
		// finishes.
		shadowOf(a).receiveResult(opciones, 0, null);
		assertEquals(Activity1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void demoJuegaPorElJugador() {
		Activity1 a = juega();
		int ncj = a.ncj;
		menu(a, R.id.demo);
		assertTrue(a.demostracion);
		// Once demo is on, the player's card is played after one vel period.
		espera(a.vel);
		assertEquals(ncj - 1, a.ncj);
	}

	@Test
	public void ayudaEsperaturnoYNodemo() {
		Activity1 a = juega();
		a.pausado = true;
		menu(a, R.id.ayuda);
		assertEquals(a.getString(R.string.esperaturno), toast());
		a.pausado = false;
		menu(a, R.id.ayuda);
		Intent ayuda = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Ayuda.class.getName(), ayuda.getComponent().getClassName());
		// A demo request coming back from help inside a running game is refused with nodemo, and
		// the game stays open.
		shadowOf(a).receiveResult(ayuda, -1, new Intent().putExtra("demo", true));
		assertEquals(a.getString(R.string.nodemo), toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void salirYSusTresBotones() {
		Activity1 a = juega();
		a.pausado = true;
		// Back while pausado shows no dialog at all.
		a.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestDialog());
		a.pausado = false;
		menu(a, R.id.salir);
		assertEquals(a.getString(R.string.grabar), mensaje());
		// The positive button keeps the game open.
		boton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		// Neutral quits without saving, so ncartas stays 0 in the preferences.
		boton(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(a.isFinishing());
		assertEquals(0, a.getSharedPreferences("Escoba", 0).getInt("ncartas", 0));
		Activity1 b = juega();
		b.onBackPressed();
		// Negative quits and saves, storing the current ncartas.
		boton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(b.isFinishing());
		assertEquals(b.ncartas, b.getSharedPreferences("Escoba", 0).getInt("ncartas", 0));
	}

	@Test
	public void autograbadoAlPausarYRecuperacion() {
		Activity1 a = juega();
		mesa(a, 101, 42, 33);
		partida.pause().stop();
		// Stopping autosaves under Root-prefixed keys; 10 is the count after the opening deal.
		assertEquals(10, a.getSharedPreferences("Escoba", 0).getInt("Rootncartas", 0));
		// A plain play afterwards resumes the autosaved table instead of dealing a new one.
		Activity1 b = arranca(pulsa(R.id.jugar));
		assertEquals(3, b.ncmes);
		assertEquals(42, b.cartasm[1].valor * 10 + b.cartasm[1].palo);
	}

	@Test
	public void teclaMenuAbreElMenu() {
		Activity1 a = juega();
		// The menu key is consumed and builds omenu.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertNotNull(a.omenu);
	}
}
