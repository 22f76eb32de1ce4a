/*
 * Tests the game rules in Activity1 by calling them directly. Hands and tables are set through
 * helpers inherited from Base, and card numbers are read as valor*10+palo, the code the checks
 * rebuild from tcarta fields. Each test calls puntos, pensar, nocoger or barajar and then reads
 * the fields the call leaves behind. pensar reports through a.tirada: caro is the chosen hand
 * index or -1, and carm lists the taken table cards.
 */
package com.game.it.escoba;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ReglasTest extends Base {

	@Test
	public void puntosDeCartasOrosSietesSetentaVeloYEscobas() {
		Activity1 a = juega();
		cartas(a, a.ordcar, 71, 72, 11, 54);
		cartas(a, a.jugcar, 73, 21, 32, 104);
		a.no = a.nj = 4;
		a.neo = 1;
		a.nej = 0;
		// With setenta off, these hands give all 4 points to sumord and none to sumjug.
		a.puntos(true);
		assertEquals(4, a.sumord);
		assertEquals(0, a.sumjug);
		// Turning setenta on moves one point across, so the score becomes 3 to 1.
		a.setenta = true;
		a.puntos(true);
		assertEquals(3, a.sumord);
		assertEquals(1, a.sumjug);
		assertEquals("0", texto(a, R.id.TV_SietesO));
		assertEquals("56", texto(a, R.id.TV_SietesJ));
		// Only nj changes here, and sumord gets its 4 back, so the card count nj enters the tally.
		a.nj = 3;
		a.puntos(true);
		assertEquals(4, a.sumord);
	}

	static String texto(Activity1 a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** pensar on random tables: a capture chosen is legal, and none is chosen only when none exists. */
	void soloCapturasLegales(Activity1 a) {
		// Each of the 300 fresh shuffles gets a table size from 1 to 8 through k % 8, so every
		// size is tried many times.
		for (int k = 0; k < 300; k++) {
			a.barajar();
			a.ncmes = 1 + k % 8;
			for (int i = 0; i < a.ncmes; i++)
				a.cartasm[i] = a.carta[6 + i];
			a.pensar(a.cartasj, 3);
			// When no card is chosen, poder must hold for every one of the three hand cards.
			if (a.tirada.caro == -1) {
				for (int j = 0; j < 3; j++)
					assertTrue(a.poder(j));
				continue;
			}
			int jugada = a.cartasj[a.tirada.caro].valor, suma = 0, n = 0, igual = 0;
			Set<Activity1.tcarta> mesa = new HashSet<Activity1.tcarta>();
			for (Activity1.tcarta c : a.tirada.carm) {
				// Entries with valor 0 are empty slots and take no part in the sum or the count.
				if (c.valor == 0)
					continue;
				for (int i = 0; i < a.ncmes; i++)
					if (a.cartasm[i].valor == c.valor && a.cartasm[i].palo == c.palo)
						assertTrue(mesa.add(a.cartasm[i]));
				suma += c.valor;
				n++;
			}
			// Equal sizes also prove that every taken card was found on the table, since a card
			// that is absent adds nothing to mesa.
			assertEquals(n, mesa.size());
			// igual counts the table cards whose value equals the played card.
			for (int i = 0; i < a.ncmes; i++)
				if (a.cartasm[i].valor == jugada)
					igual++;
			// Under scopa rules the taken cards must add up to the played card, and a table card
			// of equal value forces a single-card capture. Otherwise played plus taken must make
			// 15, as when a 7 takes an 8.
			if (a.scopa) {
				assertEquals(jugada, suma);
				assertTrue(igual == 0 || n == 1);
			} else
				assertEquals(15, suma + jugada);
		}
	}

	@Test
	public void pensarSoloEligeCapturasLegales() {
		Activity1 a = juega();
		soloCapturasLegales(a);
		// The same kind of check runs once under each rule set.
		a.scopa = true;
		soloCapturasLegales(a);
	}

	@Test
	public void asignarPrefiereElOroYLaEscoba() {
		Activity1 a = juega();
		mesa(a, 52, 51, 44);
		mano(a, 102);
		a.pensar(a.cartasj, 1);
		// Against 5, 5 and 4, a 10 makes 15 only with a five, and pensar must take the five with
		// palo 1, alone.
		assertEquals(0, a.tirada.caro);
		assertEquals(51, a.tirada.carm[0].valor * 10 + a.tirada.carm[0].palo);
		assertEquals(0, a.tirada.carm[1].valor);
		// The 7 of oros taking the 8 scores 325; the 5 sweeping the table, 30 and the escoba's 300.
		mesa(a, 82, 22);
		mano(a, 71, 52);
		a.pensar(a.cartasj, 2);
		assertEquals(1, a.tirada.caro);
	}

	@Test
	public void nocogerEligeLaCartaQueDejar() {
		Activity1 a = juega();
		mesa(a, 32);
		// nocoger gets the hand that cartas filled and its size 3, and returns a hand index; each
		// table pins the index expected.
		assertEquals(0, a.nocoger(cartas(a, a.cartasj, 13, 104, 62), 3));
		mesa(a, 92);
		assertEquals(2, a.nocoger(cartas(a, a.cartasj, 23, 42, 104), 3));
		// The third case runs under scopa rules, with a new hand and table.
		a.scopa = true;
		assertEquals(2, a.nocoger(cartas(a, a.cartasj, 71, 32, 92), 3));
	}

	@Test
	public void barajarReparteCuarentaCartasDistintas() {
		Activity1 a = juega();
		a.barajar();
		Set<Integer> vistas = new HashSet<Integer>();
		for (Activity1.tcarta c : a.carta) {
			assertTrue(c.valor >= 1 && c.valor <= 10 && c.palo >= 1 && c.palo <= 4);
			// Every card must sit in the 10-by-4 grid of values and palos.
			vistas.add(c.valor * 10 + c.palo);
		}
		// 40 distinct codes inside a grid of 40 means the whole deck, each card once.
		assertEquals(40, vistas.size());
		// The hands and table hold the very tcarta objects of carta, not copies, dealt from fixed
		// positions.
		assertSame(a.carta[0], a.cartasj[0]);
		assertSame(a.carta[3], a.cartaso[0]);
		assertSame(a.carta[9], a.cartasm[3]);
	}
}
