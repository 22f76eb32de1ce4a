/*
 * Settings screen that reads the "Escoba" preferences once into its views and writes all of them
 * back in one commit on accept. Checkboxes map to booleans. Two spinners store their selected
 * position, and four store the text of the chosen entry, which elige matches back to a position on
 * load.
 */
package com.game.it.escoba;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * Options: one control per setting of the "Escoba" preferences, showing the readers' defaults
 * when unset. Accepting saves them and closes the screen; leaving otherwise changes nothing.
 */
public class opciones1 extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opciones);
		SharedPreferences settings = getSharedPreferences("Escoba", MODE_PRIVATE);
		marca(R.id.sonido, settings.getBoolean("sonido", true));
		marca(R.id.mospun, settings.getBoolean("mospun", true));
		marca(R.id.mospar, settings.getBoolean("mospar", true));
		marca(R.id.scopa, settings.getBoolean("scopa", false));
		marca(R.id.setenta, settings.getBoolean("setenta", false));
		// mosncartas and modoint are stored as the position of their choice.
		((Spinner) findViewById(R.id.mosncartas)).setSelection(settings.getInt("mosncartas", 1));
		((Spinner) findViewById(R.id.modoint)).setSelection(settings.getInt("modoint", 2));
		// vel and pungana are ints in the preferences but spinner entries are strings, so they are
		// compared as text: a stored 1500 picks the entry "1500".
		elige(R.id.vel, R.array.vel, Integer.toString(settings.getInt("vel", 1500)));
		elige(R.id.pungana, R.array.pungana, Integer.toString(settings.getInt("pungana", 21)));
		elige(R.id.tcarta, R.array.tcarta, settings.getString("TCarta", "Auto"));
		elige(R.id.cartashd, R.array.cartashd, settings.getString("CartasHD", "Auto"));

		findViewById(R.id.aceptar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("Escoba", MODE_PRIVATE).edit();
				editor.putBoolean("sonido", marcado(R.id.sonido));
				editor.putBoolean("mospun", marcado(R.id.mospun));
				editor.putBoolean("mospar", marcado(R.id.mospar));
				editor.putBoolean("scopa", marcado(R.id.scopa));
				editor.putBoolean("setenta", marcado(R.id.setenta));
				// Positions, not texts, are stored for these two, so reordering the mosncartas or
				// modoint arrays changes what saved values mean.
				editor.putInt("mosncartas", ((Spinner) findViewById(R.id.mosncartas)).getSelectedItemPosition());
				editor.putInt("modoint", ((Spinner) findViewById(R.id.modoint)).getSelectedItemPosition());
				// parseInt requires every vel and pungana entry to be a plain integer; their first
				// entries give 750 and 11, as the options test checks.
				editor.putInt("vel", Integer.parseInt(elegido(R.id.vel)));
				editor.putInt("pungana", Integer.parseInt(elegido(R.id.pungana)));
				editor.putString("TCarta", elegido(R.id.tcarta));
				editor.putString("CartasHD", elegido(R.id.cartashd));
				// commit writes synchronously, so the next Activity1 onCreate already reads the
				// new values; leaving without accept never reaches this.
				editor.commit();
				finish();
			}
		});
	}

	private void marca(int id, boolean valor) {
		((CheckBox) findViewById(id)).setChecked(valor);
	}

	private boolean marcado(int id) {
		return ((CheckBox) findViewById(id)).isChecked();
	}

	private void elige(int id, int array, String valor) {
		// indexOf gives -1 for a stored value missing from the array, and the spinner then keeps
		// its layout default.
		int pos = Arrays.asList(getResources().getStringArray(array)).indexOf(valor);
		if (pos>=0)
			((Spinner) findViewById(id)).setSelection(pos);
	}

	private String elegido(int id) {
		return ((Spinner) findViewById(id)).getSelectedItem().toString();
	}
}
