/*
 * Every subclass starts from the same state: onCreate loads the rule flags and three sets of
 * counters from the "Escoba" preferences, and onStart/onStop tie the Games client to the visible
 * lifetime. The three sets are the local totals, the o-prefixed set and the p-prefixed pending
 * set. guardrecords writes all three back together, and the actualiza methods reload one side
 * after another screen has written it. On a connection, onConnected pushes the local totals as
 * leaderboard scores and resets the pending set.
 */
package com.game.it.escoba;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Base of Activity1 and records1: the rule settings, the records kept in the "Escoba"
 * preferences, and the leaderboards. Records with an o prefix are online; those with a p prefix
 * are CPU results not yet sent to the leaderboards. A best pair starts empty as 0-50 and a worst
 * pair as 50-0.
 */
public abstract class recordutils extends Activity implements GoogleApiClient.ConnectionCallbacks
{
	/**
	 * Rule flags are read once in onCreate, so a change made in opciones1 applies to the next
	 * instance.
	 */
	boolean scopa;
	boolean setenta;
	int pungana;
	boolean online = false;
	// initcpu reaches 10 once this connection has sent the pending CPU results.
	int initcpu = 0;
	int initonl = 0;
	/**
	 * Never assigned here: a subclass must build it in onCreate, because onStart calls connect on
	 * it.
	 */
	GoogleApiClient mGoogleApiClient;
	PlusOneButton mPlusOneButton;

	/**
	 * Local totals are games and hands played, won and lost; each best or worst record is a
	 * jug-ord pair of the player's and the CPU's points.
	 */
	int npar,pargan,parper,nman,mangan,manper;
	int mejparjug,mejparord,perparjug,perparord,mejmanjug,mejmanord,permanjug,permanord;
	int onpar,opargan,oparper,onman,omangan,omanper;
	int omejparjug,omejparord,operparjug,operparord,omejmanjug,omejmanord,opermanjug,opermanord;
	/**
	 * Same layout as the local totals, holding the results not yet sent.
	 */
	int pnpar,ppargan,pparper,pnman,pmangan,pmanper;
	int pmejparjug,pmejparord,pperparjug,pperparord,pmejmanjug,pmejmanord,ppermanjug,ppermanord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("Escoba", MODE_PRIVATE);
		scopa = settings.getBoolean("scopa", false);
		setenta = settings.getBoolean("setenta", false);
		pungana = settings.getInt("pungana", 21);
		// leecpu fills both the local and the p-prefixed fields, and leeonl fills the o-prefixed
		// ones.
		leecpu(settings);
		leeonl(settings);
	}

	private void leecpu(SharedPreferences s) {
		npar = s.getInt("npar", 0);
		pargan = s.getInt("pargan", 0);
		parper = s.getInt("parper", 0);
		nman = s.getInt("nman", 0);
		mangan = s.getInt("mangan", 0);
		manper = s.getInt("manper", 0);
		mejparjug = s.getInt("mejparjug", 0);
		mejparord = s.getInt("mejparord", 50);
		perparjug = s.getInt("perparjug", 50);
		perparord = s.getInt("perparord", 0);
		mejmanjug = s.getInt("mejmanjug", 0);
		mejmanord = s.getInt("mejmanord", 50);
		permanjug = s.getInt("permanjug", 50);
		permanord = s.getInt("permanord", 0);
		pnpar = s.getInt("pnpar", 0);
		ppargan = s.getInt("ppargan", 0);
		pparper = s.getInt("pparper", 0);
		pnman = s.getInt("pnman", 0);
		pmangan = s.getInt("pmangan", 0);
		pmanper = s.getInt("pmanper", 0);
		pmejparjug = s.getInt("pmejparjug", 0);
		pmejparord = s.getInt("pmejparord", 50);
		pperparjug = s.getInt("pperparjug", 50);
		pperparord = s.getInt("pperparord", 0);
		pmejmanjug = s.getInt("pmejmanjug", 0);
		pmejmanord = s.getInt("pmejmanord", 50);
		ppermanjug = s.getInt("ppermanjug", 50);
		ppermanord = s.getInt("ppermanord", 0);
	}

	private void leeonl(SharedPreferences s) {
		onpar = s.getInt("onpar", 0);
		opargan = s.getInt("opargan", 0);
		oparper = s.getInt("oparper", 0);
		onman = s.getInt("onman", 0);
		omangan = s.getInt("omangan", 0);
		omanper = s.getInt("omanper", 0);
		omejparjug = s.getInt("omejparjug", 0);
		omejparord = s.getInt("omejparord", 50);
		operparjug = s.getInt("operparjug", 50);
		operparord = s.getInt("operparord", 0);
		omejmanjug = s.getInt("omejmanjug", 0);
		omejmanord = s.getInt("omejmanord", 50);
		opermanjug = s.getInt("opermanjug", 50);
		opermanord = s.getInt("opermanord", 0);
	}

	public void actualizacpu() {
		// Reloads the local and pending records from storage, picking up what another instance has
		// committed.
		leecpu(getSharedPreferences("Escoba", MODE_PRIVATE));
	}

	public void actualizaonl() {
		leeonl(getSharedPreferences("Escoba", MODE_PRIVATE));
	}

	/**
	 * Writes every field of all three sets, so stale values held for one set overwrite what
	 * another screen saved; call actualizacpu or actualizaonl first when that matters.
	 */
	public void guardrecords() {
		SharedPreferences.Editor editor = getSharedPreferences("Escoba", MODE_PRIVATE).edit();
		editor.putInt("npar", npar);
		editor.putInt("pargan", pargan);
		editor.putInt("parper", parper);
		editor.putInt("nman", nman);
		editor.putInt("mangan", mangan);
		editor.putInt("manper", manper);
		editor.putInt("mejparjug", mejparjug);
		editor.putInt("mejparord", mejparord);
		editor.putInt("perparjug", perparjug);
		editor.putInt("perparord", perparord);
		editor.putInt("mejmanjug", mejmanjug);
		editor.putInt("mejmanord", mejmanord);
		editor.putInt("permanjug", permanjug);
		editor.putInt("permanord", permanord);
		editor.putInt("onpar", onpar);
		editor.putInt("opargan", opargan);
		editor.putInt("oparper", oparper);
		editor.putInt("onman", onman);
		editor.putInt("omangan", omangan);
		editor.putInt("omanper", omanper);
		editor.putInt("omejparjug", omejparjug);
		editor.putInt("omejparord", omejparord);
		editor.putInt("operparjug", operparjug);
		editor.putInt("operparord", operparord);
		editor.putInt("omejmanjug", omejmanjug);
		editor.putInt("omejmanord", omejmanord);
		editor.putInt("opermanjug", opermanjug);
		editor.putInt("opermanord", opermanord);
		editor.putInt("pnpar", pnpar);
		editor.putInt("ppargan", ppargan);
		editor.putInt("pparper", pparper);
		editor.putInt("pnman", pnman);
		editor.putInt("pmangan", pmangan);
		editor.putInt("pmanper", pmanper);
		editor.putInt("pmejparjug", pmejparjug);
		editor.putInt("pmejparord", pmejparord);
		editor.putInt("pperparjug", pperparjug);
		editor.putInt("pperparord", pperparord);
		editor.putInt("pmejmanjug", pmejmanjug);
		editor.putInt("pmejmanord", pmejmanord);
		editor.putInt("ppermanjug", ppermanjug);
		editor.putInt("ppermanord", ppermanord);
		editor.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connection starts each time the screen becomes visible; onConnected runs later, once the
		// client is connected.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();
	}

	private void envia(int id, long puntos) {
		// The leaderboard id comes from a string resource, so each R.string.leaderboard_* must
		// hold the id configured for the game.
		Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(id), puntos);
	}

	/**
	 * Sends the ten CPU leaderboards from the local records, with the scores that Activity1 sends
	 * (an empty pair is skipped), and clears the pending records, so that Activity1 sends later
	 * results at once.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		// The guard skips the whole block once initcpu is 10, so a later onConnected on the same
		// object sends nothing.
		if (initcpu<10) {
			envia(R.string.leaderboard_partidas_jugadas_cpu, npar);
			envia(R.string.leaderboard_partidas_ganadas_cpu, pargan);
			envia(R.string.leaderboard_partidas_perdidas_cpu, parper);
			envia(R.string.leaderboard_manos_jugadas_cpu, nman);
			envia(R.string.leaderboard_manos_ganadas_cpu, mangan);
			envia(R.string.leaderboard_manos_perdidas_cpu, manper);
			if (!(mejparjug==0&&mejparord==50))
				envia(R.string.leaderboard_mejor_partida_cpu, (mejparjug-mejparord)*100+mejparjug);
			if (!(perparjug==50&&perparord==0))
				envia(R.string.leaderboard_peor_partida_cpu, (perparord-perparjug)*100+perparord);
			if (!(mejmanjug==0&&mejmanord==50))
				envia(R.string.leaderboard_mejor_mano_cpu, mejmanjug-mejmanord+mejmanjug*100);
			if (!(permanjug==50&&permanord==0))
				envia(R.string.leaderboard_peor_mano_cpu, permanord-permanjug+permanord*100);
			// The pending set goes back to the same empty values that leecpu uses as defaults.
			pnpar = 0;
			ppargan = 0;
			pparper = 0;
			pnman = 0;
			pmangan = 0;
			pmanper = 0;
			pmejparjug = 0;
			pmejparord = 50;
			pperparjug = 50;
			pperparord = 0;
			pmejmanjug = 0;
			pmejmanord = 50;
			ppermanjug = 50;
			ppermanord = 0;
			// Persisting the cleared pending set keeps a later start from reading the sent results
			// back as pending.
			guardrecords();
			initcpu = 10;
		}
	}
}
