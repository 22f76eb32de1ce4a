/*
 * Shows the help layout; its demo button finishes with RESULT_OK and the demo extra, which inicio1
 * turns into a demo game.
 */
package com.game.it.escoba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Help: the rules, and a demo button whose result ("demo"=true) asks the caller for a demo game.
 */
public class Ayuda extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayuda);
		findViewById(R.id.demo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing right after setResult hands the result to the screen that started
				// Ayuda for a result; leaving by back returns no data.
				setResult(RESULT_OK, new Intent().putExtra("demo", true));
				finish();
			}
		});
	}
}
