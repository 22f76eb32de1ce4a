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
		assertEquals(10, a.ncartas);
		assertEquals(3, a.ncj);
		assertEquals(3, a.nco);
		assertEquals(4, a.ncmes);
	}
}
