/*
 * Entry menu that routes each button to its screen. Play and load both go through juega, which
 * packs the screen geometry into the Activity1 intent. Help is started for a result so that its
 * demo choice can come back here. The load button's state is recomputed from the "Escoba"
 * preferences each time the menu returns to the front.
 */
package com.game.it.escoba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Main menu: play, load the saved game, statistics, options and help. Help's demo result starts a
 * demo game.
 */
public class inicio1 extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicio);
		findViewById(R.id.jugar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				juega(false, false);
			}
		});
		findViewById(R.id.cargar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				juega(true, false);
			}
		});
		findViewById(R.id.estadisticas).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(inicio1.this, records1.class));
			}
		});
		findViewById(R.id.opciones).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(inicio1.this, opciones1.class));
			}
		});
		findViewById(R.id.ayuda).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 101 is the only code onActivityResult acts on; any other request code is ignored
				// there.
				startActivityForResult(new Intent(inicio1.this, Ayuda.class), 101);
			}
		});
	}

	/**
	 * The saved game can be loaded only while it exists: Activity1 clears its ncartas on loading.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Done in onResume rather than onCreate, so coming back from a game that saved or loaded
		// updates the button.
		findViewById(R.id.cargar).setEnabled(getSharedPreferences("Escoba", MODE_PRIVATE).getInt("ncartas", 0) != 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when Ayuda is left with back, so that case and a false extra both do
		// nothing.
		if (requestCode==101 && data!=null && data.getBooleanExtra("demo", false))
			juega(false, true);
	}

	/**
	 * Starts Activity1 with the display's size and the status bar's height, 0 when unknown.
	 */
	public void juega(boolean cargar, boolean demo) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// getIdentifier returns 0 when the platform has no such dimension, hence the id > 0 test
		// below.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		Intent intent = new Intent(this, Activity1.class);
		intent.putExtra("Cargar", cargar);
		intent.putExtra("Demo", demo);
		intent.putExtra("Height", metrics.heightPixels);
		intent.putExtra("Width", metrics.widthPixels);
		intent.putExtra("StatusBar", id > 0 ? getResources().getDimensionPixelSize(id) : 0);
		startActivity(intent);
	}
}
