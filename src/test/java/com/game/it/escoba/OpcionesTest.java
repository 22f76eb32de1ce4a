/*
 * Options reach play only through the committed preferences: accepting must carry over to the next
 * game, and going back must not.
 */
package com.game.it.escoba;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;

public class OpcionesTest extends Base {

	@Test
	public void lasOpcionesAceptadasSonLasDeLaSiguientePartida() {
		opciones1 o = opciones();
		assertEquals("1500", ((Spinner) o.findViewById(R.id.vel)).getSelectedItem());
		assertEquals("21", ((Spinner) o.findViewById(R.id.pungana)).getSelectedItem());
		((CheckBox) o.findViewById(R.id.scopa)).setChecked(true);
		((Spinner) o.findViewById(R.id.vel)).setSelection(0);
		((Spinner) o.findViewById(R.id.pungana)).setSelection(0);
		o.findViewById(R.id.aceptar).performClick();
		assertTrue(o.isFinishing());
		// juega builds a new Activity1, whose onCreate reads the committed values.
		Activity1 a = juega();
		assertTrue(a.scopa);
		assertEquals(750, a.vel);
		assertEquals(11, a.pungana);
	}

	@Test
	public void salirSinAceptarNoCambiaNada() {
		opciones1 o = opciones();
		((CheckBox) o.findViewById(R.id.scopa)).setChecked(true);
		// Back finishes without running the accept handler, so the checked scopa is never written.
		o.onBackPressed();
		assertTrue(o.isFinishing());
		assertFalse(juega().scopa);
	}
}
