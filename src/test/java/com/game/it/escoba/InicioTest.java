/*
 * Checks what the menu sends and what Activity1 does with it: a fresh deal from play, and load
 * enabled only while a saved game exists.
 */
package com.game.it.escoba;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;

public class InicioTest extends Base {

	@Test
	public void jugarReparteTresCartasACadaUnoYCuatroALaMesa() {
		Intent intent = pulsa(R.id.jugar);
		assertFalse(intent.getBooleanExtra("Cargar", true));
		assertFalse(intent.getBooleanExtra("Demo", true));
		assertEquals(470, intent.getIntExtra("Height", 0));
		Activity1 a = arranca(intent);
		// ncartas counts cards dealt so far: 3 each plus 4 on the table gives 10.
		assertEquals(10, a.ncartas);
		assertEquals(3, a.ncj);
		assertEquals(3, a.nco);
		assertEquals(4, a.ncmes);
	}

	@Test
	public void cargarSoloConPartidaGrabada() {
		assertFalse(inicio().findViewById(R.id.cargar).isEnabled());
		Activity1 a = juega();
		mesa(a, 101, 42);
		menu(a, R.id.grabar);
		// Pausing and resuming the menu reruns onResume, which reads ncartas again.
		menu.pause().resume();
		assertTrue(inicio().findViewById(R.id.cargar).isEnabled());
		Intent intent = pulsa(R.id.cargar);
		assertTrue(intent.getBooleanExtra("Cargar", false));
		Activity1 b = arranca(intent);
		assertEquals(42, b.cartasm[1].valor * 10 + b.cartasm[1].palo);
		// Loading clears the saved ncartas, so the same save cannot be loaded twice.
		assertEquals(0, b.getSharedPreferences("Escoba", 0).getInt("ncartas", -1));
	}
}
