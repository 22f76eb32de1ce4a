/*
 * Plays a capture card game on a 40-card deck between the player and an opponent, which this class
 * plays itself when offline, with all game state held in instance fields that every method reads
 * and writes. barajar and dar deal from carta, and the d* methods place the hand and table
 * ImageViews and paint both capture piles on Canvas bitmaps. JugClick validates and applies the
 * player's move, then ordenador answers through pensar, asignar and puntua, or nocoger when
 * nothing can be taken, delayed on HandlerOrd while pausado blocks input. When both hands are
 * empty, dar deals again or ends the hand, which puntos, ganmano and ganpar score. graba and carga
 * save and restore the state in SharedPreferences under a key prefix.
 */
package com.game.it.escoba;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Fields such as online, scopa, setenta, pungana, initcpu, mGoogleApiClient and the record
 * counters are not declared in this class, so they come from recordutils.
 */
public class Activity1 extends recordutils
{

	/**
	 * One card, with valor 1 to 10 and palo 1 to 4 as barajar draws them; the deck objects created
	 * in onCreate are shared by reference between carta and the hand, table and pile arrays.
	 */
	public class tcarta {
		int valor;
		int palo;
		
		public tcarta(int valor,int palo) {
			this.valor = valor;
			this.palo = palo;
		}
		
		/**
		 * Builds the drawable name that callers pass to getIdentifier: a suit prefix, the image
		 * number and, when cartashd is set, an "hd" suffix; any palo other than 1 to 3 gets the
		 * fourth prefix.
		 */
		public String getbitmapname() {
			String r;
			int v;
			if (palo == 1) {
				r = "oro";
			} else if (palo == 2) {
				r = "cop";
			} else if (palo == 3) {
				r = "esp";
			} else {
				r = "bas";
			}
			// Ranks 8 to 10 map to image numbers 10 to 12, so valor 9 of palo 3 with HD art
			// resolves to "esp11hd".
			if (valor>7)
				v = valor + 2;
			else
				v = valor;
			if (cartashd) 
				return r + Integer.toString(v) + "hd";
			else
				return r + Integer.toString(v);
		}
	}

	/**
	 * The chosen move, filled by asignar, nocoger or recomienda: caro is the hand index or -1 for
	 * none, and carm holds up to eight taken table cards, where valor 0 marks an empty slot.
	 */
	public class ttirada {
		int caro;
		tcarta[] carm = new tcarta[8];
		boolean estar;
		
		public ttirada(int caro, tcarta[]carm,boolean estar) {
			this.caro = caro;
			this.carm = carm;
			this.estar = estar;
		}
	} 

	/**
	 * One concrete candidate capture built by asignar: the hand index, the table cards it takes
	 * (valor 0 in empty slots) and its heuristic score in sum.
	 */
	public class tcarcom {
		private int caro;
		private tcarta[] carm = new tcarta[8];
		private int sum;

		public tcarcom(int caro, int sum, tcarta[]carm) {
			this.caro = caro;
			this.sum = sum;
			this.carm = carm;
		}
	} 

	/**
	 * A capture found by pensar as values only: the hand index plus up to eight table values in
	 * nondecreasing order, with 0 meaning unused; asignar later binds each value to a particular
	 * table card.
	 */
	public class tcombinaciones {
		int caro;
		int n1;
		int n2;
		int n3;
		int n4;
		int n5;
		int n6;
		int n7;
		int n8;
		
		public tcombinaciones(int caro,int n1,int n2,int n3,int n4,int n5,int n6,int n7,int n8) {
			this.caro = caro;
			this.n1 = n1;
			this.n2 = n2;
			this.n3 = n3;
			this.n4 = n4;
			this.n5 = n5;
			this.n6 = n6;
			this.n7 = n7;
			this.n8 = n8;
		}
	} 

	/**
	 * Pools for pensar and asignar; guarda writes at index ncom, so the combinations of one turn
	 * must stay within these 200 slots.
	 */
	tcarcom []carcom = new tcarcom[200];
	ttirada tirada = new ttirada(0,new tcarta[8],false);
	tcombinaciones []combinaciones = new tcombinaciones[200];
	/**
	 * The deck in dealing order; each deal hands out carta[ncartas] onward.
	 */
	tcarta []carta = new tcarta[40];
	/**
	 * Cards captured by the player (jugcar, counted by nj) and by the computer (ordcar, counted by
	 * no), in capture order.
	 */
	tcarta []jugcar = new tcarta[40];
	tcarta []ordcar = new tcarta[40];
	tcarta []cartasj = new tcarta[3];//Cartas jugador
	tcarta []cartaso = new tcarta[3];//Cartas ordenador
	/**
	 * ncmes counts the table cards; Icartasm, select, cestar and cestar2 are indexed in parallel
	 * with cartasm.
	 */
	tcarta []cartasm = new tcarta[20];//Cartas mesa
	/**
	 * Reference copy of the table that ordenar sorts, so asignar can bind values in sorted order
	 * without reordering cartasm.
	 */
	tcarta []carta2 = new tcarta[20];
	ImageView[] Icartasm = new ImageView[20];
	ImageView[] Icartaso = new ImageView[3];
	ImageView[] Icartasj = new ImageView[3];
	/**
	 * select marks table cards chosen by the player or by recomienda; cestar and cestar2 are
	 * scratch availability flags consumed by estar and estar2.
	 */
	boolean []select = new boolean[20];
	boolean []cestar = new boolean[20];
	boolean []cestar2 = new boolean[20];
	/**
	 * Positions in jugcar and ordcar of the first card added by each capture that cleared the
	 * table; dmonj and dmono draw those cards face-up.
	 */
	int []jugesc = new int[20];
	int []ordesc = new int[20];
	/**
	 * Running game totals after each finished hand, indexed by hand number; dar appends to them
	 * and partida shows them.
	 */
	int []puntuacionord = new int[20];
	int []puntuacionjug = new int[20];
	int ncartas;
	/**
	 * Native art heights and widths for the LD and HD card sets, with the matching pile step;
	 * onCreate copies one set into oalto, oancho and sepm.
	 */
	final double oaltold = 110;
	final double oanchold = 80;
	final double oaltohd = 351;
	final double oanchohd = 229;
	final int sepmhd = 6;
	final int sepmld = 2;
	double oalto;
	double oancho;
	/**
	 * On-screen card height and width in pixels from onCreate; every layout position and bitmap
	 * scale is derived from them.
	 */
	int altoc;
	int anchoc;
	/**
	 * oland is true in landscape; ordpri is true when the computer leads the current hand.
	 */
	boolean oland;
	boolean ordpri;
	int sumord;
	int sumjug;
	/**
	 * Padding around each card view; onCreate resets it to a fraction of altoc.
	 */
	int cpad = 15;
	/**
	 * nco/ncj are cards in each hand, no/nj cards captured, neo/nej table clears, and gno/gnj how
	 * many captured cards are already painted on each pile canvas.
	 */
	int nco;
	int no;
	int ncj;
	int nj;
	int neo;
	int nej;
	int gno;
	int gnj;
	int ncmes;
	/**
	 * True when the computer made the last capture; dar gives that side the leftover table cards
	 * at the end of the hand.
	 */
	boolean ordult;
	int ncom = 0;
	boolean finmano = false;
	int sepm;
	/**
	 * Bitmaps and canvases behind marordIv and marjugIv, painted incrementally by dmono and dmonj.
	 */
	Canvas marordCan;
	Bitmap marordBmp;
	Canvas marjugCan;
	Bitmap marjugBmp;
	ImageView marordIv;
	ImageView marjugIv;
	int fsumord;
	int fsumjug;
	/**
	 * Weights used by puntua and nocoger; initcarpun sets them and puntos zeroes those whose point
	 * is already decided.
	 */
	int voro;
	int v7;
	int v7velo;
	int vcarta;
	int vsot;
	int vesc;
	/**
	 * Delay in milliseconds before a computer move is applied; cargaconf loads it from settings.
	 */
	int vel = 1500;
	/**
	 * Runs every delayed computer and demo move; created in onCreate on the main thread, and
	 * onPause clears its queue.
	 */
	Handler HandlerOrd;
	String name = "";
	String msgonline = "";
	boolean sonido = true;
	// Releases each sound's player once it has played.
	MediaPlayer.OnCompletionListener libera = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	/**
	 * True while a computer move is pending or running; JugClick, MesaClick and the menu refuse
	 * player actions while it is set, and delayed callbacks check it before acting.
	 */
	boolean pausado = false;
	/**
	 * Whether the hand score table and the game totals are shown.
	 */
	boolean mospun = false;
	boolean mospar = true;
	/**
	 * When true, onResume reloads the "Root" save; salir marks a deliberate exit so onPause skips
	 * the autosave.
	 */
	boolean cargar = true;
	boolean salir = false;
	boolean demostracion = false;
	/**
	 * Drawable ids of the card back for hands (back) and for the piles (mback).
	 */
	int back;
	int mback;
	/**
	 * Decides when puntos may zero weights: 1 always, 2 only when the score table is shown.
	 */
	int modoint;
	String GanaOp;
	String Empate;
	int npartidas;
	/**
	 * Cleared by iguala so the current binding loop in asignar takes only the first free matching
	 * card.
	 */
	boolean cont;
	/**
	 * ncar counts the table cards a candidate takes; nec is the target sum handed to ocho.
	 */
	int ncar;
	int nec;
	/**
	 * 0 always shows the remaining-card count, 1 shows it only in the last deal, any other value
	 * hides it.
	 */
	int mosncartas = 1;
	boolean cartashd = false;
	Menu omenu = null;

	/**
	 * Setenta points per card valor, index 0 unused since valor runs 1 to 10; puntos sums the best
	 * per suit and puntua weights it by three.
	 */
	int[] psetenta = {0,16,12,13,14,15,18,21,10,10,10};
	AlertDialog alertDialog = null;

	/**
	 * Restores the default weights and allocates fresh combination and candidate objects; called
	 * for each new game and hand and after carga, since puntos zeroes weights during a hand.
	 */
	public void initcarpun ()
	{
		int i,ii;
		vcarta = 10;
		v7velo = 200;
		voro = 25;
		v7 = 80;
		vsot = 70;
		vesc = 300;
		for (i=0;i<200;i++) {
			combinaciones[i] = new tcombinaciones(0,0,0,0,0,0,0,0,0);
			carcom[i] = new tcarcom(0,0,new tcarta[8]);
			// Each candidate gets its own eight card objects because iguala writes fields into
			// them rather than storing table references.
			for (ii=0;ii<8;ii++) {
				carcom[i].carm[ii] = new tcarta(0,0);
			}
		}
		for (i=0;i<8;i++)
			tirada.carm[i] = new tcarta(0,0);
	}

	/**
	 * Fills carta by drawing random rank and suit pairs and rejecting ones already drawn, then
	 * deals three cards to the player, three to the computer and four to the table.
	 */
	public void barajar() {
		int i, ii;
		boolean igualar;
		int valor,palo;
		int nreyes;

		do {
			nreyes = 0;
			i = 0;
			do {
				igualar = true;
				// Math.random() is below 1, so valor falls in 1 to 10 and palo in 1 to 4.
				valor = (int) (Math.random() * 10 + 1);
				palo = (int) (Math.random() * 4 + 1);
				// Linear scan of the cards already placed; a duplicate leaves i unchanged, so
				// drawing repeats until 40 distinct cards are in place.
				for (ii = i - 1; ii >= 0 && igualar; ii--) {
					if (carta[ii].valor == valor && carta[ii].palo == palo) {
						igualar = false;
					}
				}
				if (igualar) {
					// The existing carta objects are overwritten, so onCreate must create them
					// before the first deal.
					carta[i].valor = valor;
					carta[i++].palo = palo;
				}
			} while (i < 40);
			//Repartir
			ncmes = 4;
			ncj = 3;
			nco = 3;


			// Player gets carta[0..2], computer carta[3..5] and table carta[6..9], leaving ncartas
			// at 10.
			for (i = 0; i < ncj; i++) {
				cartasj[i] = carta[i];
			}
			for (i = 0; i < nco; i++) {
				cartaso[i] = carta[i + 3];
			}
			for (i = 0; i < ncmes; i++) {
				cartasm[i] = carta[i + 6];
				if (cartasm[i].valor == 10)
					nreyes++;
			}
			ncartas = ncmes + ncj + nco;
			dncartas();
		} while (scopa&&nreyes>=3);
	}

	/**
	 * Shows or hides the remaining-deck counter: hidden unless mosncartas is 0, or is 1 with at
	 * most six cards left. Example: ncartas 34 with mosncartas 1 gives 40 − 34 = 6, which is not
	 * above 6, so "6" is shown; at 40 the ult text replaces 0.
	 */
	public void dncartas() {
		if (mosncartas!=0 && (mosncartas!=1||(40-ncartas>6)))
			findViewById(R.id.TV_NCartas).setVisibility(View.GONE);
		else {
			if (ncartas==40)
				((TextView) findViewById(R.id.TV_NCartas)).setText(getString(R.string.ult));
			else
				((TextView) findViewById(R.id.TV_NCartas)).setText(Integer.toString(40 - ncartas));
			findViewById(R.id.TV_NCartas).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Status bar height passed in the launching intent, 0 when absent.
	 */
	public int getStatusBarHeight() {
		return getIntent().getExtras().getInt("StatusBar", 0);
	}

	/**
	 * Returns the screen height for the current orientation from the Height and Width extras: the
	 * larger in portrait, the smaller in landscape. Example: extras Height 1280, Width 720 on a
	 * 1280×720 landscape display give min = 720; widthPixels − 1280 is 0, so no correction
	 * applies.
	 */
	public int Height() {
		DisplayMetrics metrics = new DisplayMetrics();
		Bundle reicieveParams = getIntent().getExtras();
		int aHeight = 0;
		int Height = reicieveParams.getInt("Height", metrics.heightPixels);
		int Width = reicieveParams.getInt("Width", metrics.widthPixels);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (metrics.heightPixels>metrics.widthPixels)
			aHeight = Math.max(Height,Width);
		else
			aHeight = Math.min(Height,Width);
		// When the chosen value is not the passed Height and the display is wider than that
		// Height, the excess width is subtracted.
		if (aHeight != Height) {
			if (metrics.widthPixels-Height>0)
				aHeight -= (metrics.widthPixels-Height);
		}
		return aHeight;

	}

	/**
	 * Mirror of Height(): the larger extra in landscape and the smaller in portrait; the same
	 * example gives 1280, and the excess width is added instead.
	 */
	public int Width() {
		DisplayMetrics metrics = new DisplayMetrics();
		int aWidth = 0;
		Bundle reicieveParams = getIntent().getExtras();
		int Height = reicieveParams.getInt("Height", metrics.heightPixels);
		int Width = reicieveParams.getInt("Width", metrics.widthPixels);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (metrics.widthPixels>metrics.heightPixels)
			aWidth = Math.max(Height, Width);
		else
			aWidth = Math.min(Height, Width);
		if (aWidth != Width) {
			if (metrics.widthPixels-Height>0)
				aWidth += (metrics.widthPixels-Height);
		}
		return aWidth;
	}

	/**
	 * Places the computer's face-down hand centred in the top row: total width is
	 * (anchoc+2·cpad)·nco plus cpad·sep per gap. Example: Width 720, anchoc 100, cpad 5, sep 0.5,
	 * nco 3 give 335, first left (720−335)/2 = 192 and step (int)112.5 = 112, so 192, 304, 416.
	 */
	public void dcarord() {
		int i;
		double auxm,mary; 
		double sep,sepy;
		int l = 0;
		RelativeLayout.LayoutParams lp;

		// In portrait the three rows share 88% of the usable height starting 6% down; in landscape
		// they share all of it, with wider gaps.
		if (oland) {
			sep = 2;
			mary = 0.75;
			auxm = 1;
			sepy = 0;
		} else {
			sep = 0.5;
			mary = 0.5;
			auxm = 0.88;
			sepy = 0.06;
		}
		// HD art gets gaps wider by the factor 5/3.5.
		if (cartashd) 
			sep=sep*5/3.5;
		for (i=0;i<3;i++) {
			if (i<nco) {
				Icartaso[i].setImageResource(back);
				lp  = (android.widget.RelativeLayout.LayoutParams) Icartaso[i].getLayoutParams();
				l = (int) (((Width())-((anchoc+2*cpad)*nco+cpad*sep*(nco-1)))/2) + (int)(anchoc+cpad*(2+sep))*i;
				// Top = usable height·sepy plus mary of the space left in one row's share after a
				// padded card.
				lp.setMargins(l,(int)((Height()-getStatusBarHeight())*sepy+((Height()-getStatusBarHeight())*(auxm/3)-(altoc+2*cpad))*mary), 0, 0);
				Icartaso[i].setLayoutParams(lp);
				Icartaso[i].setPadding(cpad, cpad, cpad, cpad);
				Icartaso[i].setVisibility(View.VISIBLE);
			} else {
				Icartaso[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears a highlight; setBackground needs API 16, so older devices use setBackgroundDrawable.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackgroundEmpty(ImageView v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
			v.setBackground(null);
		else
			v.setBackgroundDrawable(null);
	}

	/**
	 * Same layout as dcarord for the player's face-up hand in the bottom row; in landscape the
	 * card sits a quarter of the spare space down (mary 0.25).
	 */
	public void dcarjug() {
		int i;
		double auxm,mary; 
		double sep,sepy;
		int l = 0;
		RelativeLayout.LayoutParams lp;

		if (oland) {
			sep = 2;
			mary = 0.25;
			auxm = 1;
			sepy = 0;
		} else {
			sep = 0.5;
			mary = 0.5;
			auxm = 0.88;
			sepy = 0.06;
		}
		if (cartashd) 
			sep=sep*5/3.5;
		for (i=0;i<3;i++) {
			if (i<ncj) {
				if (cartashd)
					Icartasj[i].setImageResource(this.getResources().getIdentifier(cartasj[i].getbitmapname(), "drawable", this.getPackageName()));
				else
					Icartasj[i].setImageResource(this.getResources().getIdentifier(cartasj[i].getbitmapname(), "drawable", this.getPackageName()));
				lp = (android.widget.RelativeLayout.LayoutParams) Icartasj[i].getLayoutParams();
				l = (int) (((Width())-((anchoc+2*cpad)*ncj+cpad*sep*(ncj-1)))/2) + (int)(anchoc+cpad*(2+sep))*i;
				lp.setMargins(l,(int)((Height()-getStatusBarHeight())*(2*auxm/3+sepy)+((Height()-getStatusBarHeight())/3.0*auxm-(altoc+2*cpad))*mary), 0, 0);
				Icartasj[i].setLayoutParams(lp);
				Icartasj[i].setPadding(cpad, cpad, cpad, cpad);
				Icartasj[i].setVisibility(View.VISIBLE);
			} else {
				Icartasj[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Lays out the table cards centred in the middle third of the usable height and paints
	 * selected ones blue.
	 */
	public void dcarmes() { 
		int i;
		double sep;
		int marx;
		int l;
		RelativeLayout.LayoutParams lp;

		if (oland) {
			sep = 2;
		} else {
			sep = 0.5;
		}
		if (cartashd) 
			sep=sep*5/3.5;
		for (i=0;i<20;i++) {
			if (i<ncmes) {
				if (cartashd)
					Icartasm[i].setImageResource(this.getResources().getIdentifier(cartasm[i].getbitmapname(), "drawable", this.getPackageName()));
				else
					Icartasm[i].setImageResource(this.getResources().getIdentifier(cartasm[i].getbitmapname(), "drawable", this.getPackageName()));
				lp = (android.widget.RelativeLayout.LayoutParams) Icartasm[i].getLayoutParams();
				marx = (int)Math.round((((Width())-((anchoc+2*cpad)*ncmes+Math.round(cpad*sep*(ncmes-1))))/2.0));
				// When the row no longer fits, marx ≤ 0 and cards spread edge to edge with
				// overlap. Example: Width 720, padded width 110, ncmes 8 gives a row of 898, so
				// card i sits at 610·i/7: 0, 87, … 610.
				if (marx>0)
					l = (int)(marx+i*Math.round(anchoc+cpad*(2+sep)));
				else 
					l = Math.round(Width()-anchoc-cpad*2)*i/(ncmes-1);
				lp.setMargins(l,(int)((Height()-getStatusBarHeight())/3.0+((Height()-getStatusBarHeight())/3.0-(altoc+2*cpad))/2.0), 0, 0);
				Icartasm[i].setLayoutParams(lp);
				Icartasm[i].setPadding(cpad, cpad, cpad, cpad);
				if (select[i])
					Icartasm[i].setBackgroundColor(Color.BLUE);
				else 
					setBackgroundEmpty(Icartasm[i]);
				Icartasm[i].setVisibility(View.VISIBLE);
			} else {
				Icartasm[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Toggles one table card's selection and blue highlight; ignored during a computer move or the
	 * demo. The sum is only checked when a hand card is played in JugClick.
	 */
	public void MesaClick(int csel) { 
		if (!pausado && !demostracion) {
			select[csel] = !select[csel];
			if (select[csel])
				Icartasm[csel].setBackgroundColor(Color.BLUE);
			else 
				setBackgroundEmpty(Icartasm[csel]);
		}
	}

	/**
	 * Starts a hand: optionally shuffles and deals, then zeroes capture and table-clear counters,
	 * the drawn-pile markers and the selection; it draws nothing.
	 */
	public void nuevo2(boolean baraja) {
		int i;
		if (baraja) barajar();
		//Colocar cartas 
		ordult = false;
		nj = 0;
		no = 0;
		gnj = 0;
		gno = 0;
		nej = 0;
		neo = 0;
		//Limpiar select
		for (i=0;i<20;i++) { 
			select[i] = false;
		}
	}

	/**
	 * Writes the opponent label and shows game totals: in landscape a table of at most the last 12
	 * hands, in portrait one line with the latest totals. Example: npartidas 15 gives aux 3, so
	 * rows 1 to 12 show hands 4 to 15.
	 */
	public void partida(boolean mos) { 
		String sord;
		int i,aux;

		if (online) 
			sord = getString(R.string.op);
		else
			sord = getString(R.string.ord);
		((TextView) findViewById(R.id.TV_Ord_P2)).setText(sord);
		((TextView) findViewById(R.id.TV_Ord_P1)).setText(sord);

		if (mos) {
			if (oland) {
				findViewById(R.id.tablePartida).setVisibility(View.VISIBLE);
				findViewById(R.id.textViewPartida).setVisibility(View.GONE);
				findViewById(R.id.textPartida).setVisibility(View.GONE);
				if (npartidas<=12)
					aux = 0;
				else 
					aux = npartidas-12;
				for (i=aux;i<npartidas;i++) {
					((TextView) findViewById(this.getResources().getIdentifier("TV_POrd" + (i+1-aux), "id",this.getPackageName()))).setText(Integer.toString(puntuacionord[i]));
					((TextView) findViewById(this.getResources().getIdentifier("TV_PJug" + (i+1-aux), "id",this.getPackageName()))).setText(Integer.toString(puntuacionjug[i]));
				}
			} else {
				findViewById(R.id.tablePartida).setVisibility(View.GONE);
				TextView Tv = (TextView)findViewById(R.id.textViewPartida);
				if (npartidas==0)
					Tv.setText(sord + ": 0 - " + getString(R.string.jug) + ": 0");
				else
					Tv.setText(sord + ": " + puntuacionord[npartidas-1] + " - " + getString(R.string.jug) + ": " + puntuacionjug[npartidas-1]);
				findViewById(R.id.textViewPartida).setVisibility(View.VISIBLE);
				findViewById(R.id.textPartida).setVisibility(View.VISIBLE);
			} 
		} else {
			findViewById(R.id.textViewPartida).setVisibility(View.GONE);
			findViewById(R.id.tablePartida).setVisibility(View.GONE);
			findViewById(R.id.textPartida).setVisibility(View.GONE);
		} 
	}

	/**
	 * Scores the current hand from both piles and fills the score table: each table clear is one
	 * point, and one point each goes to the side with more cards, the seven of suit 1, more suit-1
	 * cards and more sevens or the higher setenta total; ties give nothing. It also zeroes weights
	 * for points already decided.
	 */
	public void puntos(boolean mos) { 
		int i,oroso,sieo,orosj,siej,p,max;
		boolean velo;
		String sord;

		if (online) 
			sord = getString(R.string.op);
		else
			sord = getString(R.string.ord);
		((TextView) findViewById(R.id.TV_Ord)).setText(sord);
		// The leader's label turns cyan and the side that captured last is underlined.
		if (ordpri) { 
			((TextView) findViewById(R.id.TV_Ord)).setTextColor(Color.CYAN);
			((TextView) findViewById(R.id.TV_Jug)).setTextColor(Color.WHITE);
		} else {
			((TextView) findViewById(R.id.TV_Ord)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.TV_Jug)).setTextColor(Color.CYAN);
		}

		if (ordult) {
			((TextView) findViewById(R.id.TV_Ord)).setPaintFlags(((TextView) findViewById(R.id.TV_Ord)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			((TextView) findViewById(R.id.TV_Jug)).setPaintFlags(((TextView) findViewById(R.id.TV_Jug)).getPaintFlags() &~ Paint.UNDERLINE_TEXT_FLAG);
		} else {
			((TextView) findViewById(R.id.TV_Ord)).setPaintFlags( ((TextView) findViewById(R.id.TV_Ord)).getPaintFlags() &~ Paint.UNDERLINE_TEXT_FLAG);
			((TextView) findViewById(R.id.TV_Jug)).setPaintFlags( ((TextView) findViewById(R.id.TV_Jug)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		((TextView) findViewById(R.id.TV_CartasO)).setText(Integer.toString(no));
		((TextView) findViewById(R.id.TV_CartasJ)).setText(Integer.toString(nj));
		((TextView) findViewById(R.id.TV_EscobasO)).setText(Integer.toString(neo));	
		((TextView) findViewById(R.id.TV_EscobasJ)).setText(Integer.toString(nej));

		sumord = neo;
		sumjug = nej;
		// With more than 20 of the 40 cards taken the card-count point is settled, so vcarta drops
		// to 0; with modoint 2 this happens only when mos is set.
		if ((no>20||nj>20)&&(modoint==1||(modoint==2&&mos))) 
			vcarta=0;
		if (nj>no) sumjug++;
		if (no>nj) sumord++;

		velo = false;
		sieo = 0;
		oroso = 0;
		// Counts the computer's sevens and suit-1 cards and whether it holds the seven of suit 1.
		for (i=0;i<no;i++) {
			if (ordcar[i].valor==7) {
				sieo++;
				if (ordcar[i].palo==1) {
					velo = true;
				}
			}
			if (ordcar[i].palo==1) 
				oroso++;
		}
		// Setenta replaces the seven count: per suit the best psetenta value among captured cards
		// is added, and a missing suit makes the total 0. Example: best cards of valor 7, 7, 6 and
		// 1 give 21+21+18+16 = 76.
		if (setenta) {
			sieo = 0;
			boolean set = true;
			for (p=1;p<5;p++){
				max = -1;
				for (i=0;i<no;i++) {
					if (ordcar[i].palo==p) {
						// Only a strictly higher value replaces max, so the first best card found
						// is kept.
						if (max==-1)
							max = i;
						else if (psetenta[ordcar[i].valor]>psetenta[ordcar[max].valor])
							max = i;
					}
				}
				if (max==-1)
					set = false;
				else 
					sieo += psetenta[ordcar[max].valor];
			}
			if (!set) 
				sieo = 0;
		}

		if (velo) {
			((TextView) findViewById(R.id.TV_SVeloO)).setText("X"); 
			sumord++;
			if ((modoint==1||(modoint==2&&mos))) v7velo = 0;
		} else
			((TextView) findViewById(R.id.TV_SVeloO)).setText("");
		//Jugador
		velo = false;
		siej = 0;
		orosj = 0;
		for (i=0;i<nj;i++) {
			if (jugcar[i].valor==7) {
				siej++;
				if (jugcar[i].palo==1) {
					velo = true;
				}
			}
			if (jugcar[i].palo==1) 
				orosj++;
		}			
		if (setenta) {
			siej = 0;
			boolean set = true;
			for (p=1;p<5;p++){
				max = -1;
				for (i=0;i<nj;i++) {
					if (jugcar[i].palo==p) {
						if (max==-1)
							max = i;
						else if (psetenta[jugcar[i].valor]>psetenta[jugcar[max].valor])
							max = i;
					}
				}
				if (max==-1)
					set = false;
				else 
					siej += psetenta[jugcar[max].valor];
			}
			if (!set) 
				siej = 0;
		}			
		if (velo) {
			((TextView) findViewById(R.id.TV_SVeloJ)).setText("X");
			sumjug++;
			if ((modoint==1||(modoint==2&&mos))) v7velo = 0;
		} else
			((TextView) findViewById(R.id.TV_SVeloJ)).setText("");

		((TextView) findViewById(R.id.TV_OrosO)).setText(Integer.toString(oroso));
		((TextView) findViewById(R.id.TV_OrosJ)).setText(Integer.toString(orosj));
		((TextView) findViewById(R.id.TV_SietesO)).setText(Integer.toString(sieo));
		((TextView) findViewById(R.id.TV_SietesJ)).setText(Integer.toString(siej));
		if (!setenta) {
			// Three sevens on one side, or all four already split, settle the seven point, so v7
			// drops; once v7 and v7velo are both 0, vsot drops too.
			if (((siej>2)||(sieo>2))&&(modoint==1||(modoint==2&&mos))) v7 = 0;
			if (((siej+sieo==4))&&(modoint==1||(modoint==2&&mos))) v7 = 0;
			if (v7==0&&v7velo==0&&(modoint==1||(modoint==2&&mos))) vsot = 0;
		} else {
			// Under setenta, v7 drops when either total exceeds 78, and vsot whenever v7velo is 0.
			if (((siej>78)||(sieo>78))&&(modoint==1||(modoint==2&&mos))) v7 = 0;
			if (v7velo==0&&(modoint==1||(modoint==2&&mos))) vsot = 0;
		}
		// Six of the ten suit-1 cards settle that point, so voro drops.
		if (((orosj>5)||(oroso>5))&&(modoint==1||(modoint==2&&mos))) voro = 0;
		if (orosj>oroso) sumjug++;
		if (oroso>orosj) sumord++;
		if (siej>sieo) sumjug++;
		if (sieo>siej) sumord++;
		((TextView) findViewById(R.id.TV_TotalO)).setText(Integer.toString(sumord));
		((TextView) findViewById(R.id.TV_TotalJ)).setText(Integer.toString(sumjug));
		// Landscape shows the full table; portrait shows a single summary line.
		if (mos) { 
			if (oland) {
				findViewById(R.id.tableMarc).setVisibility(View.VISIBLE);
				findViewById(R.id.textViewMarc).setVisibility(View.GONE);
				findViewById(R.id.textMano).setVisibility(View.GONE);
			} else {
				findViewById(R.id.tableMarc).setVisibility(View.GONE);
				((TextView) findViewById(R.id.textViewMarc)).setText(sord + ": " + sumord + " - " + getString(R.string.jug) + ": " + sumjug);
				findViewById(R.id.textViewMarc).setVisibility(View.VISIBLE);
				findViewById(R.id.textMano).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.textViewMarc).setVisibility(View.GONE);
			findViewById(R.id.tableMarc).setVisibility(View.GONE);
			findViewById(R.id.textMano).setVisibility(View.GONE);
		} 
	}

	/**
	 * Ends a game: counts it in local or online records, updates best and worst results, submits
	 * leaderboards when the conditions hold, then shows the result. suma false, used by carga for
	 * a restored finished game, shows the result without counting again.
	 */
	public void ganpar(boolean suma) {
		String msg;
		int pdifm,pdifp,ppar,difm,difp,difmej,difper;

		ppar = pmanper+pmangan;
		// dif is player minus opponent; a best record is beaten by a larger dif, or an equal dif
		// with a higher player score, and a worst record by a smaller dif or a higher opponent
		// score.
		int dif = puntuacionjug[npartidas-1]-puntuacionord[npartidas-1];
		if (online) {
			difm = omejparjug-omejparord;
			difp = operparjug-operparord;
			difmej = omejparjug;
			difper = operparord;
		} else {
			difm = mejparjug-mejparord;
			difp = perparjug-perparord;
			difmej = mejparjug;
			difper = perparord;
		}
		pdifm = pmejparjug-pmejparord;
		pdifp = pperparjug-pperparord;
		if (!demostracion&&suma) {
			if (online) {
				onpar++;
			} else {
				npar++; //Partidas jugadas
				// Submits only when the client is connected, initcpu is 10 and ppar (pmanper plus
				// pmangan) is 0; otherwise pnpar is increased instead.
				if (mGoogleApiClient.isConnected() && initcpu==10 && ppar==0) {
					Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_partidas_jugadas_cpu), npar);
				} else
					pnpar++;
			}
		}
		if ((dif>difm)||(dif==difm&&puntuacionjug[npartidas-1]>difmej)) {
			if (!demostracion&&suma) {
				if (online) {
					omejparjug = puntuacionjug[npartidas-1];
					omejparord = puntuacionord[npartidas-1];
				} else { 
					mejparjug = puntuacionjug[npartidas-1];
					mejparord = puntuacionord[npartidas-1];
				}
			}
		}
		if ((dif<difp)||(dif==difp&&puntuacionord[npartidas-1]>difper)) {
			if (!demostracion&&suma) {
				if (online) {
					operparjug = puntuacionjug[npartidas-1];
					operparord = puntuacionord[npartidas-1];
				} else { 
					perparjug = puntuacionjug[npartidas-1];
					perparord = puntuacionord[npartidas-1];
				}
			}
		}
		if (!online) {
			if ((dif>pdifm)||(dif==pdifm&&puntuacionjug[npartidas-1]>pmejparjug)) {
				if (!demostracion&&suma) {
					if (mGoogleApiClient.isConnected() && initcpu==10 && pmejparjug==0&&pmejparord==50) {
						// The score packs the margin and the player's points: 21 to 15 gives
						// 6·100+21 = 621.
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,getString(R.string.leaderboard_mejor_partida_cpu),(puntuacionjug[npartidas-1]-puntuacionord[npartidas-1])*100+puntuacionjug[npartidas-1]);
					} else { 
						pmejparjug = puntuacionjug[npartidas-1];
						pmejparord = puntuacionord[npartidas-1];
					} 
				}
			}
			if ((dif<pdifp)||(dif==pdifp&&puntuacionord[npartidas-1]>pperparord)) {
				if (!demostracion&&suma) {
					if (mGoogleApiClient.isConnected() && initcpu==10 && pperparjug==50&&pperparord==0) {
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,getString(R.string.leaderboard_peor_partida_cpu),(puntuacionord[npartidas-1]-puntuacionjug[npartidas-1])*100+puntuacionord[npartidas-1]);
					} else {	
						pperparjug = puntuacionjug[npartidas-1];
						pperparord = puntuacionord[npartidas-1];
					}
				}
			}
		}

		// dar and carga call this only with unequal totals, so the else branch means the player
		// leads.
		if (puntuacionord[npartidas-1]>puntuacionjug[npartidas-1]) {
			msg = GanaOp + " " + getString(R.string.lapartida) + ": " + puntuacionord[npartidas-1] + " - " + puntuacionjug[npartidas-1]; 

			if (!demostracion&&suma) {
				if (online) {
					oparper++;
				} else {
					parper++;
					if (mGoogleApiClient.isConnected() && initcpu==10 && ppar==0) {
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_partidas_perdidas_cpu), parper);
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_partidas_ganadas_cpu), pargan);
					} else 
						pparper++;
				}
			}
		} else {
			msg = getString(R.string.ganaspartida) + ": " + puntuacionord[npartidas-1] + " - " + puntuacionjug[npartidas-1]; 
			if (!demostracion&&suma) {
				if (online) {
					opargan++;
				} else {
					pargan++;
					if (mGoogleApiClient.isConnected() && initcpu==10 && ppar==0) {
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_partidas_perdidas_cpu), parper);
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_partidas_ganadas_cpu), pargan);
					} else 
						ppargan++;
				}
			}
		}

		// The demo exits at once; otherwise records are saved and the activity closes when the
		// dialog is confirmed.
		if (demostracion) {
			salir();
		} else {
			if (suma)
				guardrecords();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.aceptar),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					salir();
				}
			});
			alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	/**
	 * New hand: nuevo2 shuffles and deals and, when red is set, hands and table are redrawn, both
	 * pile bitmaps cleared and scores refreshed.
	 */
	public void nuevo3(boolean red) {
		nuevo2(true);
		if (red) {
			dcarord();
			dcarjug();
			dcarmes();
			// PorterDuff CLEAR empties the pile bitmaps, matching gnj and gno reset to 0 by
			// nuevo2, so incremental painting restarts from an empty pile.
			marordCan.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			marjugCan.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			marjugIv.invalidate();
			marordIv.invalidate();
			puntos(mospun);
			partida(mospar);
		}
	}

	/**
	 * Counts the finished hand in records, builds the result text from sumord and sumjug, and
	 * updates best and worst hands; only online or demo shows it as a toast here, since dar shows
	 * it itself otherwise.
	 */
	public String ganmano() {
		String msg = "";
		int pman = pnman+pmanper+pmangan;

		if (!demostracion){
			if (online) {
				onman++;
			} else {
				nman++;
				if (mGoogleApiClient.isConnected() && initcpu==10 && pman==0) {
					Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_manos_jugadas_cpu), nman);
				} else 
					pnman++;
			}
		}

		if (sumord==sumjug){
			msg = Empate + " " + getString(R.string.enestamano) + " " + sumord;
		}
		if (sumord>sumjug){
			msg = GanaOp + " " + getString(R.string.lamano) + ": " + sumord + " - " + sumjug;
			if (!demostracion)	{
				if (online) {
					omanper++;
				} else {
					manper++;
					if (mGoogleApiClient.isConnected() && initcpu==10 && pman==0) {
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_manos_perdidas_cpu), manper);
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_manos_ganadas_cpu), mangan);
					} else 
						pmanper++;
				}
			}
		}
		if (sumord<sumjug){
			msg = getString(R.string.ganasmano) + ": " + sumjug + " - " + sumord;
			if (!demostracion) {
				if (online) {
					omangan++;
				} else {
					mangan++;
					if (mGoogleApiClient.isConnected() && initcpu==10 && pman==0) {
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_manos_perdidas_cpu), manper);
						Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, getString(R.string.leaderboard_manos_ganadas_cpu), mangan);
					} else 
						pmangan++;
				}
			}
		}
		if (online || demostracion) {
			Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
		}
		if (online) {
			if (((sumjug>omejmanjug)||(sumjug==omejmanjug&&sumord<omejmanord)) &&!demostracion) {
				omejmanjug = sumjug;
				omejmanord = sumord;
			}
			if (((sumord>opermanord)||(sumord==opermanord&&sumjug<opermanjug)) && !demostracion) {
				opermanjug = sumjug;
				opermanord = sumord;
			}

		} else {
			if (((sumjug>mejmanjug)||(sumjug==mejmanjug&&sumord<mejmanord)) && !demostracion) {
				mejmanjug = sumjug;
				mejmanord = sumord;
			}
			if (((sumord>permanord)||(sumord==permanord&&sumjug<permanjug)) && !demostracion) {
				permanjug = sumjug;
				permanord = sumord;
			}
			if (((sumjug>pmejmanjug)||(sumjug==pmejmanjug&&sumord<pmejmanord)) && !demostracion) {
				if (mGoogleApiClient.isConnected() && initcpu==10 && pmejmanjug==0&&pmejmanord==50) {
					// The score is margin plus player points times 100: 7 to 3 gives 4+700 = 704.
					Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,getString(R.string.leaderboard_mejor_mano_cpu),sumjug-sumord+sumjug*100);
				} else { 
					pmejmanjug = sumjug;
					pmejmanord = sumord;
				}
			}
			if (((sumord>ppermanord)||(sumord==ppermanord&&sumjug<ppermanjug)) && !demostracion) {
				if (mGoogleApiClient.isConnected() && initcpu==10 && ppermanjug==50&&ppermanord==0) {
					Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,getString(R.string.leaderboard_peor_mano_cpu),sumord-sumjug+sumord*100);
				} else {
					ppermanjug = sumjug;
					ppermanord = sumord;
				}
			}
		}
		if (!demostracion)
			guardrecords();
		return msg;
	}

	/**
	 * Swaps the leader, deals a fresh hand and restores the weights; a computer lead sets pausado
	 * and plays after vel/2 ms, while a player lead in demo schedules the demo move.
	 */
	public void siguientemano() {
		ordpri = !ordpri;
		nuevo3(true);
		initcarpun();
		if (ordpri) {
			pausado = true;
			HandlerOrd.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs only if the turn is still pending and the game is offline.
					if (pausado && !online) ordenador(vel);
				}
			}, vel/2);
		} else if (demostracion) 
			JugDemo(vel*2);
	}

	/**
	 * Deals three cards each and returns false while the deck lasts; once all 40 are out it gives
	 * the table to the last capturer, scores the hand, appends the game total and returns true
	 * after starting the next hand or ending the game.
	 */
	public boolean dar() { //Devuelve el final o no de la mano
		int i;
		// ncartas goes 10, 16, 22, 28, 34, 40, so only the deal at 34 is the last one and triggers
		// the announcement.
		if (ncartas>32 && ncartas<40) {
			msgonline = getString(R.string.ultimas);
			if (sonido) {
				AudioManager manager = (AudioManager)(this.getSystemService(Context.AUDIO_SERVICE));
				if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
					MediaPlayer mpcog = MediaPlayer.create(getApplicationContext(), R.raw.ultimas); //Crear el recurso
					mpcog.setOnCompletionListener(libera);
					mpcog.start();
				}	
			}
			Toast.makeText(getApplicationContext(),msgonline,Toast.LENGTH_SHORT).show();
		}
		if (ncartas<40) {
			ncj = 3;
			nco = 3;
			// The player takes carta[ncartas..ncartas+2] and the computer the next three.
			for (i=0;i<ncj;i++)
				cartasj[i] = carta[ncartas+i];
			for (i=0;i<nco;i++)
				cartaso[i] = carta[ncartas+3+i];

			dcarord();
			dcarjug();
			ncartas += 6;
			dncartas();
			return false;
		} else {
			// Leftover table cards go to whoever captured last.
			if (ordult) {
				for (i=0;i<ncmes;i++) {
					ordcar[no] = cartasm[i];
					no++;
				}

				ncmes = 0;
				dcarmes();
				dmono();
			} else {
				for (i=0;i<ncmes;i++) {
					jugcar[nj] = cartasm[i];
					nj++;
				}
				ncmes = 0;
				dcarmes();
				dmonj();
			}
			puntos(mospun);
			// Totals are cumulative: each hand adds its score to the previous total.
			if (npartidas==0) {
				puntuacionord[npartidas] = sumord;	
				puntuacionjug[npartidas] = sumjug;	
			} else {
				puntuacionord[npartidas] = puntuacionord[npartidas-1]+sumord;
				puntuacionjug[npartidas] = puntuacionjug[npartidas-1]+sumjug;
			}
			npartidas++;
			partida(mospar);
			finmano = true;
			fsumjug = sumjug;
			fsumord = sumord;
			String msg = ganmano();
			// The game goes on while both totals are below pungana or they are tied, so a tie past
			// the target forces another hand.
			if (puntuacionord[npartidas-1]<pungana&&puntuacionjug[npartidas-1]<pungana||puntuacionord[npartidas-1]==puntuacionjug[npartidas-1]) {
				if (!online&&!demostracion) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.aceptar),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							siguientemano();
						}
					});
					alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					mostrarmarc();
				} else 
					siguientemano();
				return true;
			} else {
				if (!online&&!demostracion) Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
				ganpar(true);
				if (!online&&!demostracion) mostrarmarc();
				return true;
			}
		}
	}


	/**
	 * Appends one combination at ncom; pensar resets ncom to 0 before filling.
	 */
	public void guarda(int car,int a,int b,int c,int d,int e, int f,int g,int h) { 
		combinaciones[ncom].caro = car;
		combinaciones[ncom].n1 = a;
		combinaciones[ncom].n2 = b;
		combinaciones[ncom].n3 = c;
		combinaciones[ncom].n4 = d;
		combinaciones[ncom].n5 = e;
		combinaciones[ncom].n6 = f;
		combinaciones[ncom].n7 = g;
		combinaciones[ncom].n8 = h;
		ncom++;
	}

	/**
	 * Bubble-sorts carta2 by valor, then moves each suit-1 card to the front of its run of equal
	 * values, so asignar, which binds the first free match, takes the suit-1 card on ties.
	 * Example: 5b, 5c, 5(suit 1) becomes 5(suit 1), 5b, 5c after two swaps.
	 */
	public void ordenar() {
		int i,ii;
		tcarta car;
		for (i=1;i<ncmes;i++) {
			for (ii=ncmes-1;ii>=i;ii--) {
				if (carta2[ii-1].valor>carta2[ii].valor) {
					car = carta2[ii-1];
					carta2[ii-1] = carta2[ii];
					carta2[ii] = car;
				}
			}
		}
		for (i=0;i<ncmes;i++) {
			if (carta2[i].palo==1) {
				for (ii=0;ii<i;ii++) {
					if (carta2[ii].valor==carta2[i].valor) {
						car = carta2[ii];
						carta2[ii] = carta2[i];
						carta2[i] = car;
					}
				}
			}
		}
	}

	/**
	 * Copies table references, not cards, into carta2.
	 */
	public void copiar() {
		int i;
		for (i=0;i<ncmes;i++) {
			carta2[i] = cartasm[i];
		}
	}

	/**
	 * Copies the chosen card's valor and palo into slot en of candidate ig2 and clears cont so
	 * later equal cards are skipped.
	 */
	public void iguala(int ig2,int ig, int en) { 
		carcom[ig2].carm[en].palo = carta2[ig].palo;
		carcom[ig2].carm[en].valor = carta2[ig].valor;
		cont = false;
	}

	/**
	 * Worth of taking one card: vcarta, plus voro for suit 1, plus three times its setenta value
	 * or v7 for a seven, plus v7velo for the seven of suit 1. Example with the initcarpun defaults
	 * and no setenta: seven of suit 1 = 10+25+80+200 = 315, a plain three = 10.
	 */
	public int puntua(tcarta car) { 
		int pun;

		//VCarta
		pun = vcarta;
		//voro
		if (car.palo==1) pun += voro;
		//7
		if (setenta)
			pun += psetenta[car.valor]*3;
		else if (car.valor==7)
			pun += v7;
		//v7velo	
		if (car.valor==7&&car.palo==1) pun +=v7velo;
		return pun;
	}

	/**
	 * Returns true when the table, after marking candidate num's cards as used if estan is set,
	 * still holds a multiset of up to six values summing to need; need ≤ 0 returns false. A target
	 * of 8 matters because, with the 15 rule in pensar, a seven plus 8 makes 15.
	 */
	private boolean ocho(int num,int need,boolean estan) {
		int a,b,c,d,e,f,i,min,max;
		boolean sal = false;

		if (need>0) {
			max = 1;
			min = 10;
			for (i=0;i<ncmes;i++) {
				if (cartasm[i].valor>max) 
					max = cartasm[i].valor;
				if (cartasm[i].valor<min) 
					min = cartasm[i].valor;
			}
			todas();
			// Marking the candidate's cards makes the search look only at what that capture would
			// leave.
			if (estan) {
				for (i=0;i<8;i++)
					estar(carcom[num].carm[i].valor);
			}
			nec = need;
			// Loops keep a ≤ b ≤ … ≤ f so each multiset is tried once, and estar fails when the
			// table lacks another card of that value.
			for (a=min;a<=max;a++) {
				if (a==nec) {
					if (estar(a)) sal = true;
				}
				for (b=a;b<=max;b++)
				{
					if (a+b==nec) {
						if (estar(a)&&estar(b)) {
							sal = true;
						}
					}
					for (c=b;c<=max;c++)
					{
						if (a+b+c==nec) {
							if (estar(a)&&estar(b)&&estar(c)) {
								sal = true;
							}
						}
						for (d=c;d<=max;d++)
						{
							if (a+b+c+d==nec) {
								if (estar(a)&&estar(b)&&estar(c)&&estar(d)) {
									sal = true;
								}
							}
							for (e=d;e<=max;e++)
							{
								if (a+b+c+d+e==nec) {
									if (estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)) {
										sal = true;
									}
								}
								for (f=e;f<=max;f++)
								{
									if (a+b+c+d+e+f==nec) {
										if (estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)&&estar(f)) {
											sal = true;
										}
									}
									// Availability is reset and the candidate's cards re-marked
									// only here, in the innermost loop, before the next multiset.
									todas();
									if (estan) {
										for (i=0;i<8;i++)
											estar(carcom[num].carm[i].valor);
									}
									if (sal) return true;
								}
							}
						}
					}
				}
			}
			return sal;
		}
		return false; //Para el caso de que no se tenga que hacer ninguna
	}

	/**
	 * Turns each value combination into a concrete candidate by binding every value to the first
	 * unused card of that value in the sorted copy, scores the candidates when there is more than
	 * one, and copies the best into tirada; with none, tirada.caro becomes -1.
	 */
	public void asignar (tcarta []carjug, int num) {
		int pun,mejpun,mejtir;
		int ii,i;

		copiar();
		ordenar();

		ncar = 0;    

		for (i=0;i<ncom;i++)
		{
			// cestar2 lets each table card be bound once per combination, so two equal values take
			// two different cards.
			todas2();
			for (ii=0;ii<8;ii++) {
				carcom[i].carm[ii].palo = 0;	
				carcom[i].carm[ii].valor = 0;
			}
			carcom[i].caro = combinaciones[i].caro;
			cont = true;
			for (ii=0;ii<ncmes;ii++) {
				if (carta2[ii].valor==combinaciones[i].n1&&cont&&estar2(ii)) {
					iguala(i,ii,0);
				}
			}
			cont = true;
			for (ii=0;ii<ncmes;ii++) {
				if (carta2[ii].valor==combinaciones[i].n2&&cont&&estar2(ii)) {
					iguala(i,ii,1);
				}
			}
			cont = true;
			for (ii=0;ii<ncmes;ii++) {
				if (carta2[ii].valor==combinaciones[i].n3&&cont&&estar2(ii)) {
					iguala(i,ii,2);
				}
			}
			cont = true;
			for (ii=0;ii<ncmes;ii++) {
				if (carta2[ii].valor==combinaciones[i].n4&&cont&&estar2(ii)) {
					iguala(i,ii,3);
				}
			}
			cont = true;
			for (ii=0;ii<ncmes;ii++) {
				if (carta2[ii].valor==combinaciones[i].n5&&cont&&estar2(ii)) {
					iguala(i,ii,4);
				}
			}
			cont = true;
			for (ii=0;ii<ncmes;ii++) {
				if (carta2[ii].valor==combinaciones[i].n6&&cont&&estar2(ii)) {
					iguala(i,ii,5);
				}
			}
			cont = true;
			for (ii=0;ii<ncmes;ii++) {
				if (carta2[ii].valor==combinaciones[i].n7&&cont&&estar2(ii)) {
					iguala(i,ii,6);
				}
			}
			cont = true;
			for (ii=0;ii<ncmes;ii++) {
				if (carta2[ii].valor==combinaciones[i].n8&&cont&&estar2(ii)) {
					iguala(i,ii,7);
				}
			}
		}

		mejtir = 0;
		mejpun = 0;
		// With a single combination, scoring is skipped and candidate 0 is used.
		if (ncom>1)
		{
			for (i=0;i<ncom;i++)
			{
				// Score sums the hand card and the taken cards, adds vesc when the table is
				// cleared, and subtracts vsot if an 8-sum would remain while seven weights still
				// matter. Example: a 5 of suit 1 taking the seven of suit 1 and a plain three from
				// a two-card table scores 35+315+10+300 = 660.
				pun = puntua(carjug[carcom[i].caro]);
				// ncar counts the table cards this capture takes: all of them make an escoba.
				ncar = 0;
				for (ii=0;ii<8;ii++)
					if (carcom[i].carm[ii].valor!=0) {
						pun += puntua(carcom[i].carm[ii]);
						ncar++;
					}
				if (ncar==ncmes) pun += vesc;
				if ((v7!=0||v7velo!=0)&&ncmes!=0&&ocho(i,8,true))
					pun -= vsot;
				carcom[i].sum = pun;
				// The strict comparison keeps the earliest best; mejpun starts at 0, so candidate
				// 0 wins when no score is positive.
				if (pun>mejpun) {
					mejpun = pun;
					mejtir = i;
				}
			}
		}
		tirada.caro = carcom[mejtir].caro;
		for (i=0;i<8;i++) {
			tirada.carm[i].valor = carcom[mejtir].carm[i].valor;
			tirada.carm[i].palo = carcom[mejtir].carm[i].palo;
		}
		if (ncom==0) {
			tirada.caro = -1;
			for (i=0;i<8;i++) {
				tirada.carm[i].palo = 0;
				tirada.carm[i].valor = 0;
			}
		}
	}

	/**
	 * Lists every capture each of the first num hand cards can make: the target is 15 minus the
	 * card's valor, or its valor under scopa, met by multisets of one to eight table values
	 * between the table's smallest and largest. Results go to combinaciones through guarda, then
	 * asignar picks the move.
	 */
	public void pensar(tcarta []carjug, int num) {
		int max,min,i;

		for (i=0;i<8;i++) {
			tirada.carm[i].valor = 0;
			tirada.carm[i].palo = 0;
		}
		for (i=0;i<ncom;i++) {
			carcom[i].caro = 0;
		}
		tirada.caro = -1;

		ncom = 0;


		max = 1;
		min = 10;
		for (i=0;i<ncmes;i++) {
			if (cartasm[i].valor>max) 
				max = cartasm[i].valor;
			if (cartasm[i].valor<min) 
				min = cartasm[i].valor;
		}
		todas();
		for (i=0;i<num;i++)
		{
			int nec;
			boolean unica;
			
			if (!scopa)
				nec = 15 - carjug[i].valor;
			else
				nec = carjug[i].valor;
			unica = false;
			// Under scopa a table card equal to the target must be taken alone, so each equal card
			// is stored as a one-card capture and sums are not searched.
			if (scopa) {
				for (int z=0;z<ncmes;z++) {
					if (cartasm[z].valor==nec) {
						unica = true;
						guarda(i,nec,0,0,0,0,0,0,0);
					}
				}
			}
			if (!unica) {
				for (int a=min;a<=max;a++)
				{
					// Each level checks its own partial sum before going deeper, so captures of 1
					// to 8 cards come out of one pass with a ≤ b ≤ … ≤ h.
					if (a==nec&&estar(a)) 
						guarda(i,a,0,0,0,0,0,0,0);
						for (int b=a;b<=max;b++)
						{
						if (a+b==nec&&estar(a)&&estar(b)) 
							guarda(i,a,b,0,0,0,0,0,0);
							for (int c=b;c<=max;c++)
							{
							if (a+b+c==nec&&estar(a)&&estar(b)&&estar(c)) 
								guarda(i,a,b,c,0,0,0,0,0);
								for (int d=c;d<=max;d++)
								{
								if (a+b+c+d==nec&&estar(a)&&estar(b)&&estar(c)&&estar(d)) 
									guarda(i,a,b,c,d,0,0,0,0);
									for (int e=d;e<=max;e++)
									{
									if (a+b+c+d+e==nec&&estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)) 
										guarda(i,a,b,c,d,e,0,0,0);
										for (int f=e;f<=max;f++)
										{
										if (a+b+c+d+e+f==nec&&estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)&&estar(f)) 
											guarda(i,a,b,c,d,e,f,0,0);
											for (int g=f;g<=max;g++)
											{
											if (a+b+c+d+e+f+g==nec&&estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)&&estar(f)&&estar(g)) 
												guarda(i,a,b,c,d,e,f,g,0);
												for (int h=g;h<=max;h++)
												{
												if (a+b+c+d+e+f+g+h==nec&&estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)&&estar(f)&&estar(g)&&estar(h)) 
													guarda(i,a,b,c,d,e,f,g,h);
													todas();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		asignar(carjug,num);
	}	

	/**
	 * Picks which card to discard when nothing can be captured and returns its hand index. Under
	 * scopa it takes the lowest puntua, preferring the higher rank on ties; otherwise it narrows
	 * candidates by the table total pmes and then takes the lowest adjusted puntua.
	 */
	int nocoger(tcarta []carjug, int num) {
		int min,nc,nc2,max,carmin,i,pmes;
		int[] car = new int[3];
		int[] car2 = new int[3];
		int[] punt = new int[3];

		if (num == 1) 
			return 0;
		pmes = 0;
		min = 1000;
		if (!scopa) {

			for (i = 0; i < ncmes; i++) 
				pmes += cartasm[i].valor;
			nc = 0;
			nc2 = 0;
			max = 0;
			// With a table total under 4, cards keeping it under 5 are preferred: even a 10 then
			// leaves the total at most 14, so no card can reach 15; the highest such card is kept.
			if (pmes < 4) {
				for (i = 0; i < num; i++) {
					if ((carjug[i].valor + pmes) < 5) {
						car2[nc2] = i;
						nc2++;
					}
				}
				//Obtener el mayor 
				//nc2 es el numero de cartas que se pueden coger
				if (nc2 > 0) {
					for (i = 0; i < nc2; i++) {
						if (carjug[car2[i]].valor >= max)
							max = carjug[car2[i]].valor;
					}
				}
				//Almacenamos todas las cartas que tengan el valor maximo en car	
				for (i = 0; i < nc2; i++) {
					if (carjug[car2[i]].valor == max) {
						car[nc] = car2[i];
						nc++;
					}
				}
				nc2 = 0;
			} else if (pmes < 15) {
				for (i = 0; i < num; i++) {
					if (((carjug[i].valor + pmes) >= 15) && (carjug[i].valor != 7 && carjug[i].valor != 8 || v7 == 0 && v7velo == 0)) {
						car[nc] = i;
						nc++;
					}
				}
				nc2 = 0;
				if (nc > 0) {
					for (i = 0; i < nc; i++) {
						boolean seg = true;
						if (carjug[car[i]].valor > 8 || carjug[car[i]].valor == 8 && v7 == 0 && v7velo == 0) {
							for (int zz = 0; zz < ncmes; zz++) {
								if (carjug[car[i]].valor == cartasm[zz].valor && seg) {
									car2[nc2] = car[i];
									nc2++;
									seg = false;
								}
							}
						}
					}
				}
			}
			carmin = 0;
			// With no candidate yet, high cards that match a table card's value are used.
			if (nc == 0) {
				nc2 = 0;
				for (i = 0; i < num; i++) {
					boolean seg = true;
					if (carjug[i].valor > 8 || carjug[i].valor == 8 && v7 == 0 && v7velo == 0) {
						for (int zz = 0; zz < ncmes; zz++) {
							if (carjug[i].valor == cartasm[zz].valor && seg) {
								car2[nc2] = i;
								nc2++;
								seg = false;
							}
						}
					}
				}
			}
			if (nc2 > 0) {
				nc = nc2;
				for (i = 0; i < nc2; i++)
					car[i] = car2[i];
			}

			//AsignarValoracion
			if (nc > 0) {
				for (int zz = 0; zz < nc; zz++) {
					if (carjug[car[zz]].valor == 8 && (carjug[car[zz]].valor != 8 || v7 != 0 || v7velo != 0)) {
						punt[zz] = vsot + puntua(carjug[car[zz]]);
					} else {
						punt[zz] = puntua(carjug[car[zz]]);
					}
					if ((ocho(0, 8 - carjug[car[zz]].valor, false)) && (v7 != 0 || v7velo != 0))
						punt[zz] = punt[zz] + vsot;
					if (carjug[car[zz]].valor > 8 || carjug[car[zz]].valor == 8 && v7 == 0 || v7velo == 0)
						punt[zz] = punt[zz] - vsot;
					if (punt[zz] < min) {
						min = punt[zz];
						carmin = car[zz];
					}
				}
				return carmin;
			}
			// With no candidate at all, the same cost rule runs over the whole hand.
			min = 1000;
			for (int zz = 0; zz < num; zz++) {
				if (carjug[zz].valor == 8 && (carjug[zz].valor != 8 || v7 != 0 || v7velo != 0)) {
					punt[zz] = vsot + puntua(carjug[zz]);
				} else {
					punt[zz] = puntua(carjug[zz]);
				}
				if ((ocho(0, 8 - carjug[zz].valor, false)) && (v7 != 0 || v7velo != 0))
					punt[zz] = punt[zz] + vsot;
				if (carjug[zz].valor > 8 || carjug[zz].valor == 8 && v7 == 0 || v7velo == 0)
					punt[zz] = punt[zz] - vsot;
				if (punt[zz] < min) {
					min = punt[zz];
					carmin = zz;
				}
			}
		} else {
			carmin = 0;
			for (int zz = 0;zz<num;zz++) {
				punt[zz] = puntua(carjug[zz]);
				if (punt[zz]<min||(punt[zz]==min&&carjug[zz].valor>carjug[carmin].valor)) {
					min = punt[zz];
					carmin = zz;
				}
			}
		}
		return carmin;
	}

	/**
	 * Finishes a computer move: shrinks the hand, redraws, paints the new pile cards, marks them
	 * drawn through gno, rescores and releases pausado. dar runs whenever both hands are empty,
	 * demo or not; in demo the next player move is then scheduled if the player still holds cards.
	 */
	public void fin() { //Fin de apunte

		nco--;
		dcarord();
		dcarmes();
		dmono();

		gno = no;
		puntos(mospun);
		tirada.caro = -1;
		pausado = false;
		if ((nco!=0||ncj!=0||!dar())&&demostracion) {
			if (ncj!=0) JugDemo(vel);
		}
	}

	/**
	 * Plays the computer's turn: pensar finds a capture or nocoger a discard, the card is shown
	 * face-up and highlighted, and vel ms later a posted Runnable applies the move and calls fin.
	 * pausado stays set in between so the player cannot act, and the Runnable does nothing once
	 * pausado is cleared.
	 */
	public void ordenador(int vel) {
		int sum,ii,i;

		pausado = true;
		pensar(cartaso,nco);
		if (tirada.caro!=-1) {
			if (!scopa) 
				sum = cartaso[tirada.caro].valor;
			else 
				sum = 0;
			for (i=0;i<8;i++) 
				sum = sum+tirada.carm[i].valor;
			// Check that the taken values make 15 with the card, or equal it under scopa; a
			// mismatch only shows a toast.
			if ((sum!=15&&!scopa)||(sum!=cartaso[tirada.caro].valor&&scopa))
				Toast.makeText(getApplicationContext(),"Error de pensamiento, suma= "+Integer.toString(sum), Toast.LENGTH_SHORT).show();
			if (cartashd)
				Icartaso[tirada.caro].setImageResource(this.getResources().getIdentifier(cartaso[tirada.caro].getbitmapname(), "drawable", this.getPackageName()));
			else
				Icartaso[tirada.caro].setImageResource(this.getResources().getIdentifier(cartaso[tirada.caro].getbitmapname(), "drawable", this.getPackageName()));
			Icartaso[tirada.caro].setBackgroundColor(Color.BLUE);
			for (i=0;i<ncmes;i++) {
				boolean seguir = true;
				for (ii=0;ii<8;ii++) {
					// Each table card is matched by rank and suit against the eight slots; empty
					// slots hold valor 0 and never match.
					if (cartasm[i].valor==tirada.carm[ii].valor&&cartasm[i].palo==tirada.carm[ii].palo&&seguir) {
						seguir = false;
						Icartasm[i].setBackgroundColor(Color.BLUE);
					}
				}
			}

			HandlerOrd.postDelayed(new Runnable() {
				@Override
				public void run() {
					int i,ii;
					boolean sv;

					if (pausado) {
						if (cartaso[tirada.caro].valor==7&&cartaso[tirada.caro].palo==1) {
							sv = true;
						} else {
							sv = false;
						}
						setBackgroundEmpty(Icartaso[tirada.caro]);
						ordult = true;	
						// car keeps the ordcar position of this capture's first card, stored as
						// the table-clear marker.
						int car = no;
						for (i=0;i<ncmes;i++) {
							boolean seguir = true;
							for (ii=0;ii<8;ii++) {
								if (seguir&&cartasm[i].valor==tirada.carm[ii].valor&&cartasm[i].palo==tirada.carm[ii].palo) {
									if (cartasm[i].valor==7&&cartasm[i].palo==1) {
										sv = true;

									}
									ordcar[no] = cartasm[i];
									no++;
									// Removing a card shifts the table left, so i is decremented
									// to re-examine the same slot.
									for (int iii=i;iii<ncmes-1;iii++) {
										cartasm[iii] = cartasm[iii+1];
									}
									ncmes--;
									seguir = false;
									i--;
								}
							}

						}
						// The played hand card goes onto the pile after the taken table cards.
						ordcar[no] = cartaso[tirada.caro];
						no++;

						// Clearing the table counts, except under scopa when this capture brings
						// the piles to all 40 cards.
						if (ncmes==0&&(!scopa||nj+no<40)) {
							ordesc[neo] = car;
							neo++;
							//Escoba
							if (sonido) {
								AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
								if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
									MediaPlayer mpcog=MediaPlayer.create(getApplicationContext(), R.raw.escoba); //Crear el recurso
									mpcog.setOnCompletionListener(libera);
									mpcog.start();
								}
							}				    
						} else if (sonido&&((AudioManager)(getSystemService(Context.AUDIO_SERVICE))).getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
							if (sv) {
								MediaPlayer mpcog=MediaPlayer.create(getApplicationContext(), R.raw.sietev); //Crear el recurso
								mpcog.setOnCompletionListener(libera);
								mpcog.start();
							} else { 
								MediaPlayer mpcog=MediaPlayer.create(getApplicationContext(), R.raw.baza); //Crear el recurso
								mpcog.setOnCompletionListener(libera);
								mpcog.start();
							}	
						}		
						// Closes the gap in cartaso; fin then decrements nco.
						for (i=tirada.caro;i<nco-1;i++)
							cartaso[i] = cartaso[i+1];

						fin(); 
					}
				}
			}, vel);
		} else {
			tirada.caro = nocoger(cartaso,nco);
			if (cartashd)
				Icartaso[tirada.caro].setImageResource(this.getResources().getIdentifier(cartaso[tirada.caro].getbitmapname(),"drawable", this.getPackageName()));
			else
				Icartaso[tirada.caro].setImageResource(this.getResources().getIdentifier(cartaso[tirada.caro].getbitmapname(),"drawable", this.getPackageName()));
			HandlerOrd.postDelayed(new Runnable() {
				@Override
				public void run() {
					int i;
					if (pausado) {
						if (sonido) { 
							AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
							if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
								MediaPlayer mpcog=MediaPlayer.create(getApplicationContext(), R.raw.echar); //Crear el recurso
								mpcog.setOnCompletionListener(libera);
								mpcog.start();
							}
						}
						// The discard joins the end of the table.
						cartasm[ncmes] = cartaso[tirada.caro];
						ncmes++;
						for (i=tirada.caro;i<nco-1;i++)
							cartaso[i] = cartaso[i+1];
						fin();
					}
				}
			}, vel);
		}
	}

	/**
	 * Consumes the first table card of valor num still flagged in cestar and reports whether one
	 * was found; todas must reset the flags before a new search.
	 */
	public boolean estar(int num) { 
		boolean z = false;
		for (int i=0;i<ncmes;i++)
		{
			if (cartasm[i].valor==num&&cestar[i]) {
				cestar[i] = false;
				z = true;
				break;
			}
		}
		return z;
	}

	/**
	 * Same as estar for one table index in cestar2, reset by todas2.
	 */
	public boolean estar2(int num) { 
		boolean z = false;
		if (cestar2[num]) {
			cestar2[num] = false;
			z = true;
		}
		return z;
	}

	public void todas() {
		for (int i=0;i<ncmes;i++) {
			cestar[i] = true;
		}
	}

	public void todas2() {
		for (int i=0;i<ncmes;i++) {
			cestar2[i] = true;
		}
	}


	/**
	 * Returns true when the player's card can capture nothing, that is no multiset of up to eight
	 * table values reaches its target, so JugClick may let it be dropped on the table.
	 */
	public boolean poder(int car2) { 
		int a,b,c,d,e,f,g,h,i;
		int min,max,nec;
		boolean poder = true;

		max = 1;
		min = 10;
		for (i=0;i<ncmes;i++) {
			if (cartasm[i].valor>max) 
				max = cartasm[i].valor;
			if (cartasm[i].valor<min) 
				min = cartasm[i].valor;
		}
		todas();
		if (scopa)
			nec = cartasj[car2].valor;
		else
			nec = 15-cartasj[car2].valor;

		for (a=min;a<=max;a++) {
			if (a==nec) {
				if (estar(a)) poder = false;
			}
			for (b=a;b<=max;b++)
			{
				if (a+b==nec) {
					if (estar(a)&&estar(b)) {
						poder = false;
					}
				}
				for (c=b;c<=max;c++)
				{
					if (a+b+c==nec) {
						if (estar(a)&&estar(b)&&estar(c)) {
							poder = false;
						}
					}
					for (d=c;d<=max;d++)
					{
						if (a+b+c+d==nec) {
							if (estar(a)&&estar(b)&&estar(c)&&estar(d)) {
								poder = false;
							}
						}
						for (e=d;e<=max;e++)
						{
							if (a+b+c+d+e==nec) {
								if (estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)) {
									poder = false;
								}
							}
							for (f=e;f<=max;f++)
							{
								if (a+b+c+d+e+f==nec) {
									if (estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)&&estar(f)) {
										poder = false;
									}
								}
								for (g=f;g<=max;g++)
								{
									if (a+b+c+d+e+f+g==nec) {
										if (estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)&&estar(f)&&estar(g)) {
											poder = false;
										}
									}
									for (h=g;h<=max;h++)
									{
										if (a+b+c+d+e+f+g+h==nec) {
											if (estar(a)&&estar(b)&&estar(c)&&estar(d)&&estar(e)&&estar(f)&&estar(g)&&estar(h)) {
												poder = false;
											}
										}
										todas();
									}
								}
							}
						}
					}
				}
			}
		}
		return poder;
	}

	/**
	 * Applies the player's move with hand card car2 and the selected table cards, returning true
	 * when accepted. A selection must make 15 with the card, or equal it under scopa; no selection
	 * is a discard, refused while poder finds a capture. On success the cards move to jugcar,
	 * table clears are recorded, pile and scores are redrawn and, offline, the computer plays.
	 */
	public boolean JugClick(int car2) {
		int i,nsel,sum,nj2;
		boolean sel,unica,sv;
		MediaPlayer mpcog;

		if (!pausado) {
			// Clears the hand-card highlight left by recomienda.
			if (tirada.caro!=-1) {
				setBackgroundEmpty(Icartasj[tirada.caro]);
				tirada.caro = -1;
			} 
			sel = false;
			nsel = 0;
			if (scopa)
				sum = 0;
			else
				sum = cartasj[car2].valor;
			unica = false;
			if (cartasj[car2].valor==7&&cartasj[car2].palo==1) 
				sv = true;
			else
				sv = false;
			for (i=0;i<ncmes;i++){
				if (select[i]) {
					sum = sum + cartasm[i].valor;
					sel = true;
					nsel++;
					if (cartasm[i].valor==7&&cartasm[i].palo==1)
						sv = true;
				}
				// unica notes a table card equal to the played card, used by the scopa rule below.
				if (cartasm[i].valor==cartasj[car2].valor) unica = true;
			}
			if (scopa) {
				if (sum!=cartasj[car2].valor&&sel) {
					if (sonido) {
						AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
						if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
							mpcog=MediaPlayer.create(getApplicationContext(), R.raw.error); //Crear el recurso
							mpcog.setOnCompletionListener(libera);
							mpcog.start();
						}
					}
					Toast.makeText(getApplicationContext(),getString(R.string.nosuman),Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if (sum!=15&&sel) {
				if (sonido) {
					AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
					if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
						mpcog=MediaPlayer.create(getApplicationContext(), R.raw.error); //Crear el recurso
						mpcog.setOnCompletionListener(libera);
						mpcog.start();
					}
				}
				Toast.makeText(getApplicationContext(),getString(R.string.noquince),Toast.LENGTH_SHORT).show();
				return false;
			}
			// No selection and no exact match: a discard, refused while a capture exists.
			if ((sum!=15&&!sel&&!scopa)||(sum!=cartasj[car2].valor&&!sel&&scopa)) {
				if (!poder(car2)) {
					if (sonido) {
						AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
						if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
							mpcog = MediaPlayer.create(getApplicationContext(), R.raw.error); //Crear el recurso
							mpcog.setOnCompletionListener(libera);
							mpcog.start();
						}
					}
					Toast.makeText(getApplicationContext(),getString(R.string.puedescoger),Toast.LENGTH_SHORT).show();
					return false;
				}
				// La carta se deja en la mesa
				ncmes++;
				cartasm[ncmes-1] = cartasj[car2];
				select[ncmes-1] = false;
			}
			// Under scopa a multi-card selection is refused while a table card equals the played
			// one.
			if (sum==cartasj[car2].valor&&scopa&&nsel>1&&unica) {
				if (sonido) {
					AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
					if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
						mpcog = MediaPlayer.create(getApplicationContext(), R.raw.error); //Crear el recurso
						mpcog.setOnCompletionListener(libera);
						mpcog.start();
					}
				}
				Toast.makeText(getApplicationContext(),getString(R.string.mismovalor),Toast.LENGTH_SHORT).show();
				return false;
			}
			if ((sum==15&&!scopa)||(sum==cartasj[car2].valor&&scopa)) ordult = false;//Suma 15
			ncj--;
			// The played card is written at jugcar[nj] either way, but nj only advances on a
			// capture, so a discard's entry is later overwritten.
			jugcar[nj] = cartasj[car2];
			// nj2 remembers where this capture starts, stored as the table-clear marker.
			nj2 = nj;
			if (sel) nj++;
			for (i=car2;i<ncj;i++)
				cartasj[i] = cartasj[i+1];
			dcarjug();

			if (sel) {
				// i advances only when a card stays, since removal shifts the next card into slot
				// i; select shifts with cartasm to stay aligned.
				for (i=0;i<ncmes;) {
					if (select[i]) {
						ncmes--;
						jugcar[nj] = cartasm[i];
						nj++;
						for (int ii=i;ii<ncmes;ii++) {
							cartasm[ii] = cartasm[ii+1];
							select[ii] = select[ii+1];
						}
					} else 
						i++;
				}
			} else {
				if (sonido) {
					AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
					if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
						mpcog=MediaPlayer.create(getApplicationContext(), R.raw.echar); //Crear el recurso
						mpcog.setOnCompletionListener(libera);
						mpcog.start();
					}
				}				    
			}
			// Clears through index ncmes, including the slot vacated by the last shift.
			for (i=0;i<=ncmes;i++) {
				select[i] = false;
			}

			dcarmes();
			if (ncmes==0&&(!scopa||nj+no<40)) {
				jugesc[nej] = nj2;
				nej++;
				if (sonido) {
					AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
					if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
						mpcog = MediaPlayer.create(getApplicationContext(), R.raw.escoba); //Crear el recurso
						mpcog.setOnCompletionListener(libera);
						mpcog.start();
					}
				}				    
			} else if (sel){
				if (sonido) {
					AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
					if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
						if (sv) {
							mpcog = MediaPlayer.create(getApplicationContext(), R.raw.sietev); //Crear el recurso
						} else { 
							mpcog = MediaPlayer.create(getApplicationContext(), R.raw.baza); //Crear el recurso
						}
						mpcog.setOnCompletionListener(libera);
						mpcog.start();
					}
				}				    
			}
			dmonj();

			gnj = nj;
			puntos(mospun);

			// dar runs only when both hands are empty; true means the hand ended and the computer
			// must not move, while after a fresh deal the computer plays next.
			if (nco==0&&ncj==0&&dar())
				return true;

			if (!online)
				ordenador(vel);

			return true;
		} else 
			return false;
	}

	/**
	 * Paints the player's pile on marjugCan for cards from gnj on only, so callers set gnj = nj
	 * afterwards to avoid repainting. Cards listed in jugesc appear face-up, the rest as backs,
	 * stacked with a step of sepm scaled to the card size and at least 1 pixel; in portrait cards
	 * run right to left.
	 */
	public void dmonj() {
		int ii,i;
		double sep,seph,sepesc;
		boolean escoba;
		Bitmap bmp;
		Matrix matrix;
		int nesc = 0;

		// In portrait, each table-clear card shifts later cards by sepesc, which is 0 when the
		// pile is taller than 0.7 of a card; shorter piles also double the step seph.
		sepesc = oancho/5*marjugIv.getLayoutParams().height/oalto;
		if (marjugIv.getLayoutParams().height>0.7*altoc) sepesc = 0; 

		if (marjugIv.getLayoutParams().height>0.7*altoc) {
			seph = Math.round(sepm*marjugIv.getLayoutParams().height/oalto);
		} else {
			seph = Math.round(sepm*2*marjugIv.getLayoutParams().height/oalto);
		}
		if (seph < 1) seph = 1;
		// Example: sepm 6, anchoc 185, oancho 229 give round(4.85) = 5 pixels between landscape
		// cards.
		sep = Math.round(sepm*anchoc/oancho);
		if (sep < 1) sep = 1;	
		for (i=0;i<nj;i++) {
			escoba=false;
			for (ii=0;ii<nej;ii++) {
				if (i==jugesc[ii]) {
					if (i>=gnj) {
						matrix = new Matrix();
						if (cartashd)
							bmp = BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier(jugcar[i].getbitmapname(),"drawable", this.getPackageName()));
						else
							bmp = BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier(jugcar[i].getbitmapname(),"drawable", this.getPackageName()));
						if (oland) {
							matrix.postScale((float) anchoc / bmp.getWidth()*marjugIv.getLayoutParams().width/altoc, (float) marjugIv.getLayoutParams().width / bmp.getHeight());
							marjugCan.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true),(altoc-anchoc)/2,Math.round(i*sep)+1,null);
						} else {
							matrix.postScale((float) anchoc / bmp.getWidth()*marjugIv.getLayoutParams().height/altoc, (float) marjugIv.getLayoutParams().height / bmp.getHeight());
							matrix.postRotate(90);
							marjugCan.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true),(int)(marjugCan.getWidth()-marjugIv.getLayoutParams().height-nesc*sepesc-i*seph-1),(int)(0.5*(oalto-oancho)*marjugIv.getLayoutParams().height/oalto),null);
						}
					}
					escoba = true;
					nesc++;
				}
			}
			if (!escoba&&i>=gnj) {
				matrix = new Matrix();
				if (oland) {
					bmp = BitmapFactory.decodeResource(getResources(), back);
					matrix.postScale((float) anchoc / bmp.getWidth()*marjugIv.getLayoutParams().width/altoc, (float) marjugIv.getLayoutParams().width / bmp.getHeight());
					matrix.postRotate(90);
					marjugCan.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true),0,Math.round(i*sep+oalto*5.0/11.0*anchoc/oancho)+1,null);
				} else {
					bmp = BitmapFactory.decodeResource(getResources(), mback);
					matrix.postScale((float) anchoc / bmp.getWidth()*marjugIv.getLayoutParams().height/altoc, (float) marjugIv.getLayoutParams().height / bmp.getHeight());
					marjugCan.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true),(int)(marjugCan.getWidth()-(oancho+oalto*5.0/11.0)*marjugIv.getLayoutParams().height/oalto-nesc*sepesc-i*seph-1),0,null);
				}
			}	
		}
		marjugIv.invalidate();
	}

	/**
	 * Mirror of dmonj for the computer's pile: landscape stacks from the bottom up and portrait
	 * runs left to right. Its scaling reads marjugIv's size, which onCreate makes equal to
	 * marordIv's.
	 */
	public void dmono() {
		int i,ii;
		double sep,seph,sepesc;
		boolean escoba;
		Bitmap bmp;
		Matrix matrix;
		int nesc = 0;

		sepesc = oancho/5*marordIv.getLayoutParams().height/oalto;
		if (marordIv.getLayoutParams().height>0.7*altoc) sepesc = 0;

		if (marordIv.getLayoutParams().height>0.7*altoc) 
			seph = Math.round(sepm*marordIv.getLayoutParams().height/oalto);
		else  
			seph = Math.round(sepm*2*marordIv.getLayoutParams().height/oalto);
		if (seph < 1) seph = 1;
		sep = Math.round(sepm*anchoc/oancho);
		if (sep < 1) sep = 1;
		for (i=0;i<no;i++) {
			escoba=false;
			for (ii=0;ii<neo;ii++) {
				if (i==ordesc[ii]) {
					if (i>=gno) {
						matrix = new Matrix();
						if (cartashd)
							bmp = BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier(ordcar[i].getbitmapname(),"drawable", this.getPackageName()));
						else
							bmp = BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier(ordcar[i].getbitmapname(),"drawable", this.getPackageName()));
						if (oland) {
							matrix.postScale((float) anchoc / bmp.getWidth()*marjugIv.getLayoutParams().width/altoc, (float) marjugIv.getLayoutParams().width / bmp.getHeight());
							marordCan.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true),(altoc-anchoc)/2,Math.round(marordCan.getHeight()-altoc-i*sep-1),null);
						} else {
							matrix.postScale((float) anchoc / bmp.getWidth()*marjugIv.getLayoutParams().height/altoc, (float) marjugIv.getLayoutParams().height / bmp.getHeight());
							matrix.postRotate(90);
							marordCan.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true),(int)(nesc*sepesc+i*seph+1),(int)(0.5*(oalto-oancho)*marordIv.getLayoutParams().height/oalto),null);
						}
					}
					escoba = true;
					nesc++;
				}
			}
			if (!escoba&&i>=gno) {
				matrix = new Matrix();
				if (oland) {
					bmp = BitmapFactory.decodeResource(getResources(), back);
					matrix.postScale((float) anchoc / bmp.getWidth()*marjugIv.getLayoutParams().width/altoc, (float) marjugIv.getLayoutParams().width / bmp.getHeight());
					matrix.postRotate(90);
					marordCan.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true),0,Math.round(marordCan.getHeight()-(oancho+oalto*5.0/11.0)*anchoc/oancho-i*sep-1),null);
				} else {
					bmp = BitmapFactory.decodeResource(getResources(), mback);
					matrix.postScale((float) anchoc / bmp.getWidth()*marjugIv.getLayoutParams().height/altoc, (float) marjugIv.getLayoutParams().height / bmp.getHeight());
					marordCan.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true),(int)(oalto*5.0/11.0*marordIv.getLayoutParams().height/oalto+nesc*sepesc+i*seph+1),0,null);
				}
			}
		}
		marordIv.invalidate();
	}

	/**
	 * Starts a game: resets weights and totals and picks the leader at random; unless a save will
	 * be loaded it deals and redraws, and a computer lead is scheduled after vel/2 ms at double
	 * delay.
	 */
	public void nuevo(boolean cargar) {
		initcarpun();
		npartidas = 0;
		if (Math.random()<0.5) ordpri = true;
		else ordpri = false;
		nuevo3(cargar!=true);
		if (cargar!=true&&ordpri) {
			pausado = true;
			HandlerOrd.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (pausado && !online) ordenador(vel*2);
				}
			}, vel/2);
		}
	}

	/**
	 * Demo step: recomienda picks and highlights the player's move, and vel ms later JugClick
	 * plays it with that selection if the demo is still on.
	 */
	private void JugDemo(int vel) {
		recomienda();
		HandlerOrd.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (demostracion) JugClick(tirada.caro);
			}
		}, vel);
	}

	/**
	 * Builds the game screen: picks LD or HD art, orientation and card size, sizes the score
	 * texts, creates the pile bitmaps and all card views, then starts a game, loads a save, or
	 * leaves an autosave to onResume. Sizes must be set before the views, and carta filled before
	 * nuevo or carga.
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		Bitmap.Config conf;
		RelativeLayout.LayoutParams lp,lp2;

		RelativeLayout ll;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity1);

		GanaOp = getString(R.string.ganacpu);
		Empate = getString(R.string.empatecpu);

		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES)
		.build();

		HandlerOrd = new Handler();

		SharedPreferences settings = getSharedPreferences("Escoba", MODE_PRIVATE);
		String Tcarta = settings.getString("TCarta","Auto");

		// HD is used when chosen, or on Auto when Height() exceeds 480.
		if (settings.getString("CartasHD", "Auto").equals("HD") || (settings.getString("CartasHD", "Auto").equals("Auto") && Height()>480)) {
			cartashd = true;
			oalto = oaltohd;
			oancho = oanchohd;
			sepm = sepmhd;
		} else {
			oalto = oaltold;
			oancho = oanchold;
			sepm = sepmld;
		}

		if (!online) {
			findViewById(R.id.imenu).setVisibility(View.VISIBLE);
		}

		// Portrait gives the three card rows 88% of the usable height, as dcarord expects.
		double auxm;
		if (Width()<Height()) {
			oland = false;
			auxm = 0.88;
		} else {
			oland = true;
			auxm = 1; 
		}

		if (Tcarta.equals("Auto") || Tcarta.equals("Original")) {
			// Card height is the smaller of a width limit and a height limit. Example: Width 720,
			// usable height 1230, portrait, HD: 720/3.6/229·351 = 306 and 1230·0.88/3.6 = 300, so
			// altoc 300, then 285 after the 5% portrait shrink.
			if (Width()/3.6/oancho*oalto<(Height()-getStatusBarHeight())*auxm/3.6)
				altoc = (int)((Width()/3.6/oancho)*oalto);
			else
				altoc = (int)((Height()-getStatusBarHeight())*auxm/3.6);

			// LD heights of 107 to 120 snap to the native oalto; tall portrait cards shrink by 5%
			// and LD ones stop at 250.
			if (altoc >= 107 && altoc <= 120 && !cartashd && !Tcarta.equals("Original")) {
				altoc = (int)oalto;
			} else if (altoc>250 && Width()<Height()) {
				if (!Tcarta.equals("Original"))
					altoc = (int)(altoc*0.95);
				if (altoc>250 && !cartashd && !Tcarta.equals("Original")) {
					altoc = 250;
				}
			}
		} else {
			// A numeric setting is a percentage applied to both limits.
			int IntTcarta = Integer.parseInt(Tcarta);
			if (Width()/3.48125*IntTcarta/100/oancho*oalto<(Height()-getStatusBarHeight())*auxm/3.3*IntTcarta/100)
				altoc = (int)((Width()/3.48125*IntTcarta/100/oancho)*oalto);
			else
				altoc = (int)((Height()-getStatusBarHeight())*auxm/3.3*IntTcarta/100);
		}

		if (Tcarta.equals("Original") && altoc>oalto)
			altoc = (int)oalto;

		// Width follows from the height, and altoc is recomputed from the truncated width to keep
		// the art's ratio. Example: 285 gives anchoc 185, cpad (int)9.975 = 9 and altoc 283.
		anchoc = (int) (altoc/oalto*oancho);
		if (cartashd)
			cpad = (int) (altoc*0.035);
		else
			cpad = (int) (altoc*0.05);
		altoc = (int) ((anchoc/oancho)*oalto);

		if (settings.getString("CartasHD", "Auto").equals("LD")) {
			back = R.drawable.f1021; 
		} else if (!cartashd) { 
			back = R.drawable.fback; 
		} else {
			if (altoc<=100) {
				back = R.drawable.back100; 
			} else if (altoc<150) { 
				back = R.drawable.back150;
			} else {
				back = R.drawable.back; 
			}
		} 

		ll = (RelativeLayout) findViewById(R.id.LayoutP); 
		registerForContextMenu(ll);

		// Text size is 1/36 of the usable height, so 1230 gives 34 px; TEsc scales the fixed
		// margins.
		int TSize = (Height()-getStatusBarHeight())/36;
		double TEsc = (Height()-getStatusBarHeight())*0.0021;
		((TextView)findViewById(R.id.TV_OrdJug)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Ord)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Jug)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Cartas)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_CartasO)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_CartasJ)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Oros)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_OrosO)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_OrosJ)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Sietes)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_SietesO)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_SietesJ)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_SVelo)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_SVeloO)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_SVeloJ)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Escobas)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_EscobasO)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_EscobasJ)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Total)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_TotalO)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_TotalJ)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		findViewById(R.id.TV_Ord).getLayoutParams().width = (int)(TSize*3.6); 
		findViewById(R.id.TV_Jug).getLayoutParams().width = (int)(TSize*3.6);
		int i;
		findViewById(R.id.tableMarc).setPadding(TSize/8,TSize/8,TSize/8,TSize/8);
		for (i=1;i<=6;i++)
			findViewById(this.getResources().getIdentifier("tableRow" + i, "id",this.getPackageName())).setPadding(TSize/8,TSize/8,TSize/8,TSize/8);
		findViewById(R.id.TV_Ord).setPadding((int)(TSize/1.5),0,(int)(TSize/1.5),0);
		findViewById(R.id.TV_Jug).setPadding((int)(TSize/1.5),0,(int)(TSize/1.5),0);
		lp  = (android.widget.RelativeLayout.LayoutParams) findViewById(R.id.tableMarc).getLayoutParams();
		lp.setMargins(0,(int)(TSize/1.5),(TSize*2),0);
		findViewById(R.id.tableMarc).setLayoutParams(lp);

		for (i=1;i<=7;i++)
			findViewById(this.getResources().getIdentifier("tableRowP" + i, "id",this.getPackageName())).setPadding(TSize/8,TSize/8,TSize/8,TSize/8);
		for (i=1;i<=12;i++) {
			((TextView)findViewById(this.getResources().getIdentifier("TV_POrd" + i, "id", this.getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
			((TextView)findViewById(this.getResources().getIdentifier("TV_PJug" + i, "id", this.getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		}	
		findViewById(R.id.TV_Ord_P1).setPadding((int)(TSize/1.5),0,(int)(TSize/1.5),0);
		findViewById(R.id.TV_Jug_P1).setPadding((int)(TSize/1.5),0,(int)(TSize/1.5),0);
		findViewById(R.id.TV_Ord_P2).setPadding((int)(TSize/1.5),0,(int)(TSize/1.5),0);
		findViewById(R.id.TV_Jug_P2).setPadding((int)(TSize/1.5),0,(int)(TSize/1.5),0);
		((TextView)findViewById(R.id.TV_Ord_P1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Jug_P1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Ord_P2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		((TextView)findViewById(R.id.TV_Jug_P2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TSize);
		lp  = (android.widget.RelativeLayout.LayoutParams) findViewById(R.id.tablePartida).getLayoutParams();
		lp.setMargins((TSize*2),0,0,(int)(TSize/1.5));
		findViewById(R.id.tablePartida).setLayoutParams(lp);

		if (Width()<Height()) {
			lp  = (android.widget.RelativeLayout.LayoutParams) findViewById(R.id.textViewMarc).getLayoutParams();
			lp.setMargins(0,(int)(8.0*TEsc),(int)(15.0*TEsc),0);
			lp  = (android.widget.RelativeLayout.LayoutParams) findViewById(R.id.textViewPartida).getLayoutParams();
			lp.setMargins((int)(15.0*TEsc),0,0,(int)(8.0*TEsc));
			((TextView)findViewById(R.id.textViewMarc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(TSize*0.8));
			((TextView)findViewById(R.id.textViewPartida)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(TSize*0.8));
			((TextView)findViewById(R.id.textMano)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(TSize*0.55));
			((TextView)findViewById(R.id.textPartida)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(TSize*0.55));
		}

		// Each pile gets its own ARGB_8888 bitmap, drawn through a Canvas and shown by an
		// ImageView added to the root layout.
		conf = Bitmap.Config.ARGB_8888; 
		marordIv = new ImageView(this);
		ll.addView(marordIv);
		lp2  = (android.widget.RelativeLayout.LayoutParams) marordIv.getLayoutParams();

		// Landscape piles are one card wide and a quarter of the height plus 5/11 of a card tall;
		// portrait piles take 60% of the width, with heights above altoc set to altoc and those
		// above 0.75·altoc set to 0.75·altoc.
		if (oland) {
			marordIv.getLayoutParams().width = altoc;
			marordIv.getLayoutParams().height = (int)((Height()-getStatusBarHeight())*0.25+(oalto*5.0/11.0*altoc/oalto));
			marordBmp = Bitmap.createBitmap(marordIv.getLayoutParams().width, marordIv.getLayoutParams().height, conf);
			lp2.setMargins((int)(Width()*0.2-altoc),0, 0, 0);
		} else {

			marordIv.getLayoutParams().width = (int)(Width()*0.60);
			marordIv.getLayoutParams().height = (int)(((Height()-getStatusBarHeight())/3.0-(altoc+2*cpad))*0.8);
			if (marordIv.getLayoutParams().height>altoc) {
				marordIv.getLayoutParams().height = altoc;
			} else if (marordIv.getLayoutParams().height>0.75*altoc) {
				marordIv.getLayoutParams().height = (int)(altoc*0.75);
			} 
			marordBmp = Bitmap.createBitmap(marordIv.getLayoutParams().width, marordIv.getLayoutParams().height, conf);
			lp2.setMargins((int)(15.0*TEsc),(int)(((Height()-getStatusBarHeight())/3.0-(altoc+2*cpad))*0.1), 0, 0);
		}

		marordCan = new Canvas(marordBmp);
		marordIv.setImageBitmap(marordBmp);
		marordIv.setLayoutParams(lp2);

		marjugIv = new ImageView(this);
		ll.addView(marjugIv);
		lp2  = (android.widget.RelativeLayout.LayoutParams) marjugIv.getLayoutParams();
		marjugIv.getLayoutParams().width = marordIv.getLayoutParams().width;
		marjugIv.getLayoutParams().height = marordIv.getLayoutParams().height;
		// The player's pile copies the computer's size, which dmono relies on.
		marjugBmp = Bitmap.createBitmap(marordBmp.getWidth(), marordBmp.getHeight(), conf);
		if (oland)
			lp2.setMargins((int)(Width()*0.8),Height()-getStatusBarHeight()-marjugIv.getLayoutParams().height,0, 0);
		else
			lp2.setMargins((int)(Width()-marjugIv.getLayoutParams().width-25.0*TEsc),(int)((Height()-getStatusBarHeight()-marjugIv.getLayoutParams().height)-(((Height()-getStatusBarHeight())/3.0-(altoc+2*cpad))*0.1)), 0, 0);
		marjugCan = new Canvas(marjugBmp);
		marjugIv.setImageBitmap(marjugBmp);
		marjugIv.setLayoutParams(lp2);

		// The pile back is chosen by pile height, unless LD art or landscape LD fixes it.
		if (settings.getString("CartasHD", "Auto").equals("LD")) {
			mback = R.drawable.f1021;
		} else if (!cartashd && oland) {
			mback = R.drawable.fback;
		} else {
			if (marordIv.getLayoutParams().height <= 30) {
				mback = R.drawable.back30;
			} else if (marordIv.getLayoutParams().height <= 60) {
				mback = R.drawable.back60;
			} else if (marordIv.getLayoutParams().height <= 100) {
				mback = R.drawable.back100;
			} else if (marordIv.getLayoutParams().height < 150) { 
				mback = R.drawable.back150;
			} else { 
				mback = R.drawable.back;
			}
		}

		// Views are created for the full capacity and hidden; the layout methods show the ones in
		// use.
		for (i=0;i<20;i++) {
			select[i] = false;
			Icartasm[i] = new ImageView(this);
			Icartasm[i].setVisibility(View.GONE);
			ll.addView(Icartasm[i]); 
			Icartasm[i].getLayoutParams().width = anchoc+2*cpad;
			Icartasm[i].getLayoutParams().height = altoc+2*cpad;
		}
		for (i=0;i<3;i++) {
			Icartaso[i] = new ImageView(this);
			Icartaso[i].setVisibility(View.GONE);
			ll.addView(Icartaso[i]);
			Icartaso[i].getLayoutParams().width = anchoc+2*cpad;
			Icartaso[i].getLayoutParams().height = altoc+2*cpad;
		}
		for (i=0;i<3;i++) {
			Icartasj[i] = new ImageView(this);
			Icartasj[i].setVisibility(View.GONE);
			ll.addView(Icartasj[i]);
			Icartasj[i].getLayoutParams().width = anchoc+2*cpad;
			Icartasj[i].getLayoutParams().height = altoc+2*cpad;
		}

		// Deck objects are created once here; barajar and carga overwrite their fields.
		for (i=0;i<40;i++) {
			carta[i] = new tcarta(0, 0);
		}

		// A nonzero Rootncartas means onPause left an autosave; offline the game is then left for
		// onResume to reload.
		int auxncartas = settings.getInt("Rootncartas", 0);

		Bundle reicieveParams = getIntent().getExtras();
		demostracion = reicieveParams.getBoolean("Demo", false);

		cargaconf();

		double r;

		// The right margin of the remaining-card counter depends on layout and on whether the
		// score table is shown.
		if (oland)
			r = 185;
		else if (mospun==false)
			r = 15;
		else
			r = 87;
		((TextView) findViewById(R.id.TV_NCartas)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(Math.max(Width(), Height()-getStatusBarHeight())/36*0.55));
		lp  = (android.widget.RelativeLayout.LayoutParams) findViewById(R.id.TV_NCartas).getLayoutParams();
		lp.setMargins(0,(int)(15.0*TEsc),(int)(r*TEsc),0);
		findViewById(R.id.TV_NCartas).setPadding((int) (altoc * 0.025), (int) (altoc * 0.008), (int) (altoc * 0.025), (int) (altoc * 0.008));
		if (!(auxncartas != 0 && !online)) {
			boolean auxcargar = reicieveParams.getBoolean("Cargar", false);
			tirada.caro = -1;
			nuevo(auxcargar);
			// A manual load consumes the save by zeroing its ncartas key, which carga treats as
			// nothing to load.
			if (auxcargar) {
				carga("");
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("ncartas", 0);
				editor.commit();
			}
			cargar=false;
			if (demostracion && !ordpri) 
				JugDemo(vel*2);
		} else 
			cargar=true;
		salir=false;

		// Each table view toggles its own index.
		Icartasm[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(0);
			}
		});	
		Icartasm[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(1);
			}
		});	
		Icartasm[2].setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				MesaClick(2);
			}
		});	
		Icartasm[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(3);
			}
		});	
		Icartasm[4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(4);
			}
		});	
		Icartasm[5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(5);
			}
		});	
		Icartasm[6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(6);
			}
		});	
		Icartasm[7].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(7);
			}
		});	
		Icartasm[8].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(8);
			}
		});	
		Icartasm[9].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(9);
			}
		});	
		Icartasm[10].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(10);
			}
		});	
		Icartasm[11].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(11);
			}
		});	
		Icartasm[12].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(12);
			}
		});	
		Icartasm[13].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(13);
			}
		});	
		Icartasm[14].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(14);
			}
		});	
		Icartasm[15].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(15);
			}
		});	
		Icartasm[16].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(16);
			}
		});	
		Icartasm[17].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(17);
			}
		});	
		Icartasm[18].setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				MesaClick(18);
			}
		});	
		Icartasm[19].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MesaClick(19);
			}
		});	
		// Hand clicks are ignored in demo, where JugDemo plays.
		Icartasj[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!demostracion)
					JugClick(0);
			}
		});		
		Icartasj[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!demostracion)
					JugClick(1);
			}
		});	
		Icartasj[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!demostracion)
					JugClick(2);
			}
		});	

		findViewById(R.id.imenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openContextMenu(findViewById(R.id.LayoutP));
			}
		});
	}	

	public void confjugador(SharedPreferences settings) {}

	/**
	 * Reads sound, display and speed settings; the demo slows vel by half again, 1500 becoming
	 * 2250 ms.
	 */
	public void cargaconf() { //Cargar configuracion

		SharedPreferences settings = getSharedPreferences("Escoba", MODE_PRIVATE);
		sonido = settings.getBoolean("sonido",true);
		mospar = settings.getBoolean("mospar",true);
		mospun = settings.getBoolean("mospun",true);
		mosncartas = settings.getInt("mosncartas", 1);
		vel = settings.getInt("vel",1500);
		if (demostracion)
			vel=(int)(vel*1.5);
		modoint = settings.getInt("modoint",2);

		confjugador(settings);
	}

	/**
	 * Forces the full score table into view, as shown beside end-of-hand dialogs.
	 */
	public void mostrarmarc() {
		findViewById(R.id.tableMarc).setVisibility(View.VISIBLE);
		findViewById(R.id.textMano).setVisibility(View.GONE);
		findViewById(R.id.textViewMarc).setVisibility(View.GONE);
	}

	/**
	 * Restores a game saved by graba under the sjug prefix; a stored ncartas of 0 means no save
	 * and only shows a toast. Cards are found by rank and suit among the carta objects, so
	 * restored hands share references with the deck. It then redraws, re-shows a pending hand
	 * result or finished game, and resumes the computer or demo.
	 */
	public void carga(String sjug) {
		int ii,i,valor,palo, auxncartas;
		SharedPreferences settings = getSharedPreferences("Escoba", MODE_PRIVATE);
		auxncartas = settings.getInt(sjug+"ncartas", 0);
		if (auxncartas!=0) {
			ncartas = auxncartas;
			online = settings.getBoolean(sjug + "online", false);
			ordpri = settings.getBoolean(sjug + "ordpri", false);
			ordult = settings.getBoolean(sjug + "ordult", false);
			pausado = settings.getBoolean(sjug + "pausado", false);
			demostracion = settings.getBoolean(sjug + "demostracion", false);
			ncmes = settings.getInt(sjug + "ncmes", 0);
			nco = settings.getInt(sjug + "nco", 0);
			ncj = settings.getInt(sjug + "ncj", 0);
			no = settings.getInt(sjug + "no", 0);
			nj = settings.getInt(sjug + "nj", 0);
			neo = settings.getInt(sjug + "neo", 0);
			nej = settings.getInt(sjug + "nej", 0);
			npartidas = settings.getInt(sjug + "npartidas", 0);
			for (i=0;i<npartidas;i++) {
				puntuacionord[i] = settings.getInt(sjug + "npartidasord" + i, 0);
				puntuacionjug[i] = settings.getInt(sjug + "npartidasjug" + i, 0);
			}
			for (i=0;i<neo;i++) {
				ordesc[i] = settings.getInt(sjug + "ordesc" + i, 0);
			}
			for (i=0;i<nej;i++) {
				jugesc[i] = settings.getInt(sjug + "jugesc" + i, 0);
			}
			for (i=0;i<40;i++) {
				carta[i].valor = settings.getInt(sjug + "cartavalor" + i, 0);
				carta[i].palo = settings.getInt(sjug + "cartapalo" + i, 0);
			}
			for (i=0;i<nco;i++) {
				valor = settings.getInt(sjug + "cartasovalor" + i, 0);
				palo = settings.getInt(sjug + "cartasopalo" + i, 0);
				// Each saved card is looked up by rank and suit in the restored deck.
				for (ii=0;ii<40;ii++) {
					if (palo==carta[ii].palo&&valor==carta[ii].valor) {
						cartaso[i] = carta[ii];
					}
				}
			}
			for (i=0;i<ncj;i++) {
				valor = settings.getInt(sjug + "cartasjvalor" + i, 0);
				palo = settings.getInt(sjug + "cartasjpalo" + i, 0);
				for (ii=0;ii<40;ii++) {
					if (palo==carta[ii].palo&&valor==carta[ii].valor) {
						cartasj[i] = carta[ii];
					} 
				}
			}
			for (i=0;i<ncmes;i++) {
				valor = settings.getInt(sjug + "cartasmvalor" + i, 0);
				palo = settings.getInt(sjug + "cartasmpalo" + i, 0);
				for (ii=0;ii<40;ii++) {
					if (palo==carta[ii].palo&&valor==carta[ii].valor) {
						cartasm[i] = carta[ii];					    
					}
				}
				select[i] = settings.getBoolean(sjug + "select" + i, false);
			}
			for (i=0;i<no;i++) {
				valor = settings.getInt(sjug + "ordcarvalor" + i, 0);
				palo = settings.getInt(sjug + "ordcarpalo" + i, 0);
				for (ii=0;ii<40;ii++) {
					if (palo==carta[ii].palo&&valor==carta[ii].valor) {
						ordcar[i] = carta[ii];
					}
				}
			}
			for (i=0;i<nj;i++) {
				valor = settings.getInt(sjug + "jugcarvalor" + i, 0);
				palo = settings.getInt(sjug + "jugcarpalo" + i, 0);
				for (ii=0;ii<40;ii++) {
					if (palo==carta[ii].palo&&valor==carta[ii].valor) {
						jugcar[i] = carta[ii];
					}
				}
			}
			tirada.caro = settings.getInt(sjug + "tirada", -1);
			// A recommendation highlight is restored only on the player's turn.
			if (tirada.caro!=-1&&!pausado) {
				Icartasj[tirada.caro].setBackgroundColor(Color.BLUE);
			}
			initcarpun();
			dcarord();
			dcarjug();
			dcarmes();
			dncartas();
			puntos(mospun);
			partida(mospar);
			// gnj and gno at 0 make dmonj and dmono repaint whole piles on the cleared canvases;
			// afterwards all cards are marked drawn.
			gnj = 0;
			gno = 0;
			marordCan.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			marjugCan.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			marjugIv.invalidate();
			marordIv.invalidate();
			dmonj();
			dmono();
			gnj = nj;
			gno = no;
			if (npartidas>0) {
				if (puntuacionord[npartidas-1]<pungana&&puntuacionjug[npartidas-1]<pungana||puntuacionord[npartidas-1]==puntuacionjug[npartidas-1]) {
					// A hand whose result was still pending shows as a fully dealt deck, empty
					// hands and no computer move; sumord and sumjug come from the puntos call
					// above.
					if (ncartas>=40 && ncj==0 && nco==0 && !pausado && !online && !demostracion) {
						String msg = "";
						if (sumord==sumjug){
							msg = Empate + " " + getString(R.string.enestamano) + " " + sumord;
						} else if (sumord>sumjug){
							msg = GanaOp + " " + getString(R.string.lamano) + ": " + sumord + " - " + sumjug;
						} else if (sumord<sumjug){
							msg = getString(R.string.ganasmano) + ": " + sumjug + " - " + sumord;
						}
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
						alertDialogBuilder.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.aceptar),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								siguientemano();
							}
						});
						alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						mostrarmarc();
					}
				} else {
					// suma false shows the finished game again without counting it twice.
					ganpar(false);
					if (!online && !demostracion) mostrarmarc();
				}
			}
			// A save taken during the computer's turn resumes that turn, since onPause removed its
			// Runnable.
			if (pausado && !online)
				ordenador(vel*2);
			else
				if (demostracion) 
					JugDemo(vel*2);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.nocarga), Toast.LENGTH_SHORT).show();
		}
	}

	public void onCancelar() {}

	/**
	 * Switches to demo mode and lets the demo play the player's next move.
	 */
	public void demo() {
		demostracion = true;
		JugDemo(vel);
	}

	/**
	 * Writes the full state under the sjug prefix; entries beyond the current counts may remain
	 * from older saves, but carga reads only up to the saved counts.
	 */
	public void graba(String sjug) {
		SharedPreferences settings = getSharedPreferences("Escoba", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int i;

		editor.putBoolean(sjug + "online", online);
		editor.putBoolean(sjug + "ordpri", ordpri);
		editor.putBoolean(sjug + "ordult", ordult);
		editor.putBoolean(sjug + "pausado", pausado);
		editor.putBoolean(sjug + "demostracion", demostracion);
		editor.putInt(sjug + "ncartas", ncartas);
		editor.putInt(sjug + "ncmes", ncmes);
		editor.putInt(sjug + "nco", nco);
		editor.putInt(sjug + "ncj", ncj);
		editor.putInt(sjug + "no", no);
		editor.putInt(sjug + "nj", nj);
		editor.putInt(sjug + "neo", neo);
		editor.putInt(sjug + "nej", nej);
		editor.putInt(sjug + "npartidas", npartidas);
		for (i=0;i<npartidas;i++) {
			editor.putInt(sjug + "npartidasord" + i,puntuacionord[i]);
			editor.putInt(sjug + "npartidasjug" + i,puntuacionjug[i]);
		}
		for (i=0;i<neo;i++) {
			editor.putInt(sjug + "ordesc" + i,ordesc[i]);
		}
		for (i=0;i<nej;i++) {
			editor.putInt(sjug + "jugesc" + i,jugesc[i]);
		}
		for (i=0;i<40;i++) {
			editor.putInt(sjug + "cartavalor" + i,carta[i].valor); 
			editor.putInt(sjug + "cartapalo" + i,carta[i].palo);
		}
		for (i=0;i<nco;i++) {
			editor.putInt(sjug + "cartasovalor" + i,cartaso[i].valor); 
			editor.putInt(sjug + "cartasopalo" + i,cartaso[i].palo);
		}
		for (i=0;i<ncj;i++) {
			editor.putInt(sjug + "cartasjvalor" + i,cartasj[i].valor); 
			editor.putInt(sjug + "cartasjpalo" + i,cartasj[i].palo);
		}
		for (i=0;i<ncmes;i++) {
			editor.putInt(sjug + "cartasmvalor" + i,cartasm[i].valor); 
			editor.putInt(sjug + "cartasmpalo" + i,cartasm[i].palo);
			editor.putBoolean(sjug + "select"+ i, select[i]);
		}
		for (i=0;i<no;i++) {
			editor.putInt(sjug + "ordcarvalor" + i,ordcar[i].valor); 
			editor.putInt(sjug + "ordcarpalo" + i,ordcar[i].palo);
		}
		for (i=0;i<nj;i++) {
			editor.putInt(sjug + "jugcarvalor" + i,jugcar[i].valor); 
			editor.putInt(sjug + "jugcarpalo" + i,jugcar[i].palo);
		}
		editor.putInt(sjug + "tirada", tirada.caro);
		editor.commit();
	}

	/**
	 * Suggests the player's move: on the player's turn it runs pensar on the player's hand and
	 * selects and highlights the table cards of the best capture, or takes nocoger's discard when
	 * none exists; the chosen hand card is highlighted either way.
	 */
	public void recomienda() { 
		int ii,i;
		boolean seguir;

		if (!pausado) {
			if (ncj==0) return;
			pensar(cartasj,ncj);
			for (i=0;i<ncmes;i++) select[i] = false;
		}
		if (tirada.caro!=-1) {
			for (i=0;i<ncmes;i++) {
				seguir = true;
				for (ii=0;ii<8;ii++) {
					if (cartasm[i].valor==tirada.carm[ii].valor&&cartasm[i].palo==tirada.carm[ii].palo&&seguir) {
						select[i] = true;
						seguir = false;
					}
				}
				if (select[i])
					Icartasm[i].setBackgroundColor(Color.BLUE);
				else
					setBackgroundEmpty(Icartasm[i]);
			}
		} else 
			tirada.caro = nocoger(cartasj,ncj);

		Icartasj[tirada.caro].setBackgroundColor(Color.BLUE);
	}

	/**
	 * Offline, zeroes Rootncartas so the next start begins a new game; salir = true stops onPause
	 * from autosaving on the way out.
	 */
	protected void salir() {
		if (!online) {
			SharedPreferences settings = getSharedPreferences("Escoba", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("Rootncartas", 0);
			editor.commit();
		}
		salir = true;
		finish();
	}

	/**
	 * Demo and online exit at once; otherwise, only on the player's turn, a dialog offers to save
	 * then exit, exit without saving, or cancel.
	 */
	@Override
	public void onBackPressed() {
		if (demostracion || online) {
			salir();
		} else {
			if (!pausado) {
				new AlertDialog.Builder(this)
				.setMessage(getString(R.string.grabar))
				.setNegativeButton(getString(R.string.si),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						graba("");
						salir();
					}
				})
				.setPositiveButton(getString(R.string.cancelar), null)
				.setNeutralButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						salir();
					}
				}).show();	    		
			}
		}
	} 

	@Override 
	public boolean onCreateOptionsMenu (Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Dispatches menu actions; recommendation is refused with a sound and toast during the
	 * computer's turn, and help likewise offline.
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item) { 
		int id = item.getItemId();
		if (id == R.id.recomienda) {
			if (pausado) {
				if (sonido) {
					AudioManager manager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
					if (manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
						MediaPlayer mpcog = MediaPlayer.create(getApplicationContext(), R.raw.error); //Crear el recurso
						mpcog.setOnCompletionListener(libera);
						mpcog.start();
					}
				}
				Toast.makeText(getApplicationContext(),getString(R.string.noturno),Toast.LENGTH_SHORT).show();
			} else {
				if (!demostracion) 
					recomienda();
			}
		} else if (id == R.id.grabar) { 
			graba("");
		} else if (id == R.id.cargar) { 
			carga("");
		} else if (id == R.id.opciones) { 

			Intent intent = new Intent(this, opciones1.class);
			startActivityForResult(intent,100);

		} else if (id == R.id.demo) {
			demo();
		} else if (id == R.id.ayuda) {
			if (pausado && !online) {	
				Toast.makeText(getApplicationContext(),getString(R.string.esperaturno),Toast.LENGTH_SHORT).show();
			} else {
				if (!demostracion) {
					Intent intent = new Intent(this, Ayuda.class);
					startActivityForResult(intent,101);
				}
			}
		} else if (id == R.id.salir) { 
			onBackPressed();
		} else if (id == R.id.cancelar) { 
			onCancelar();
		} 
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The context menu reuses the options handler.
	 */
	@Override
	public boolean onContextItemSelected (MenuItem item) { 
		onOptionsItemSelected(item);
		return super.onContextItemSelected(item); 
	}

	/**
	 * Returning from options restarts the activity with fresh extras so new settings apply;
	 * returning from help with the demo flag only shows a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;

		if (requestCode==100 && !online) {
			intent = new Intent(this, Activity1.class);
			intent.putExtra("Cargar", false);
			intent.putExtra("Demo", false);
			intent.putExtra("Height", Height());
			intent.putExtra("Width", Width());
			intent.putExtra("StatusBar",getStatusBarHeight());
			startActivity(intent);
			finish();
		} else if (requestCode==101 && data!=null && data.getBooleanExtra("demo", false)) {
			Toast.makeText(getApplicationContext(),getString(R.string.nodemo),Toast.LENGTH_SHORT).show();			
		}
	} 

	/**
	 * Dismisses any open dialog, drops every pending delayed move and, unless exiting or online,
	 * autosaves under "Root" and sets cargar so onResume reloads it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (alertDialog!=null) 
			if (alertDialog.isShowing())
				alertDialog.dismiss();
		HandlerOrd.removeCallbacksAndMessages(null);
		if (!salir && !online)  {
			graba("Root");
			cargar = true;
		}
	} 

	/**
	 * Reloads the autosave when onCreate or onPause asked for it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (cargar) carga("Root");
	} 

	/**
	 * Inflates the game menu, hiding recommendation and options online and showing cancel only
	 * online.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) { 
		super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_partida, menu);
	    menu.findItem(R.id.recomienda).setVisible(!online);
		menu.findItem(R.id.opciones).setVisible(!online);
		menu.findItem(R.id.cancelar).setVisible(online);
		omenu = menu;
	}

	/**
	 * Reconnects the games client after a suspension.
	 */
	@Override
	public void onConnectionSuspended(int i) {
		mGoogleApiClient.connect(); 
	}

    /**
     * The hardware menu key opens the context menu while the game layout is visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
        	RelativeLayout ll = (RelativeLayout) findViewById(R.id.LayoutP); 
        	if (ll.getVisibility() == View.VISIBLE)
        		openContextMenu(ll);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
