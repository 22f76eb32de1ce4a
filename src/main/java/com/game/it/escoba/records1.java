/*
 * Shows the player's records in two tables, one against the computer (TV_ views) and one online
 * (OTV_ views), and links each figure to a Google Play Games leaderboard. onCreate inflates the
 * layout, builds a GoogleApiClient with the Plus and Games APIs, scales the text to the display
 * width and attaches the click listeners. The counters are not declared here; actualizacpu and
 * actualizaonl read them after calling the superclass method of the same name, and onResume runs
 * both so the tables are redrawn each time the screen comes back. Sign-in is driven by
 * mSignInClicked and mResolvingConnectionFailure across the button, onConnectionFailed and
 * onActivityResult. mtoast and mT are shared by onResume and onPause and the connection callbacks,
 * so toasts are only made while the screen is resumed.
 */
package com.game.it.escoba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;

/**
 * The activity acts as both connection callback and failure listener for the client it builds, so
 * connect outcomes arrive at onConnected and onConnectionFailed below.
 */
public class records1 extends recordutils implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    
	/**
	 * Request code for the sign-in resolution flow. onActivityResult reacts only to this value, so
	 * returning from a leaderboard screen, which is started with code 0, leaves the sign-in flags
	 * alone.
	 */
	private static final int RC_SIGN_IN = 9001;
    int defrec=0;
	// mResolvingConnectionFailure is set while a connection failure is being resolved.
    // mSignInClicked tracks whether the user has pressed the sign-in button.
    private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;  
    /**
     * True between onResume and onPause. The connection callbacks only create a toast while it is
     * true, so a paused screen does not pop up a message.
     */
    boolean mtoast=true;
    /**
     * Most recent toast made by the connection callbacks, or null. onPause cancels it and onResume
     * resets it to null.
     */
    Toast    mT=null;	

	
	/**
	 * Returns the display width in pixels. On API 17 and later getRealMetrics reports the whole
	 * physical display. Older versions fall back to getMetrics, which can leave out areas taken by
	 * system decoration. The run-time version check is what guards the newer call, and TargetApi
	 * only quiets the lint check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public int Width()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
		   getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		}
		else{
		   getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		
		return metrics.widthPixels;
	}
	/**
	 * Same as Width, but returns the height. onCreate calls both.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public int Height()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
		   getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		}
		else{
		   getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.heightPixels;
	}
	
	
	/**
	 * Rewrites the computer-opponent table from the counters after the superclass version has run.
	 * Win counts get a rounded percentage suffix: for example, pargan 3 of npar 8 gives 37.5,
	 * which rounds to 38 and shows "3 (38%)".
	 */
	@Override
    public void actualizacpu()
    {
		super.actualizacpu();
    	// The suffixes start empty and stay empty when no games or hands have been counted, which
    	// keeps the divisions below from running with a zero divisor.
    	String epgan="";
    	String emgan="";
    	
		if (npar > 0)
			epgan= " ("+Math.round(100.0 * pargan / npar)+"%)";
		if (nman > 0)
			emgan= " ("+Math.round(100.0 * mangan / nman)+"%)";
		
		((TextView)findViewById(R.id.TV_JugadasP)).setText(   Integer.toString(npar));
		((TextView)findViewById(R.id.TV_GanadasP)).setText(   Integer.toString(pargan) + epgan);
		((TextView)findViewById(R.id.TV_PerdidasP)).setText(  Integer.toString(parper));
		((TextView)findViewById(R.id.TV_JugadasM)).setText(   Integer.toString(nman));
		((TextView)findViewById(R.id.TV_GanadasM)).setText(   Integer.toString(mangan) + emgan);
		((TextView)findViewById(R.id.TV_PerdidasM)).setText(  Integer.toString(manper));
		// A best pair of 0 and 50 counts as no record and blanks the label. Any other pair is
		// printed as first-second, so 40 and 12 show "40-12". The worst checks use the mirrored
		// pair 50 and 0.
		if (mejparjug==0 && mejparord==50)
			((TextView)findViewById(R.id.TV_MejorP)).setText(  "");
		else
			((TextView)findViewById(R.id.TV_MejorP)).setText(  Integer.toString(mejparjug)+"-"+Integer.toString(mejparord));
		if (perparjug==50 && perparord==0)
			((TextView)findViewById(R.id.TV_PeorP)).setText(  "");
		else
			((TextView)findViewById(R.id.TV_PeorP)).setText( Integer.toString(perparjug)+"-"+Integer.toString(perparord));
		// Same sentinel rules, applied to the hand columns instead of the game columns.
		if (mejmanjug==0 && mejmanord==50)
			((TextView)findViewById(R.id.TV_MejorM)).setText(  "");
		else
			((TextView)findViewById(R.id.TV_MejorM)).setText( Integer.toString(mejmanjug)+"-"+Integer.toString(mejmanord));
		if (permanjug==50 && permanord==0)
			((TextView)findViewById(R.id.TV_PeorM)).setText(  "");
		else
		 ((TextView)findViewById(R.id.TV_PeorM)).setText( Integer.toString(permanjug)+"-"+Integer.toString(permanord));

    }
	
	
	
    /**
     * Online counterpart of actualizacpu. It writes the OTV_ views from the o-prefixed counters
     * with the same percentage and sentinel rules.
     */
    @Override
    public void actualizaonl()
    {
    	super.actualizaonl();
    	// Only refresh the online views in these initialization states
    	if (initonl==0 || initonl==6 || initonl==10){
    	String epgan="";
    	String emgan="";
    	
		// As in the computer table, a zero count leaves the percentage suffix empty instead of
		// dividing.
		if (onpar > 0)
			epgan=" ("+Math.round(100.0 * opargan / onpar)+"%)";
		if (onman > 0)
			emgan= " ("+Math.round(100.0 * omangan / onman)+"%)";
		
		((TextView)findViewById(R.id.OTV_JugadasP)).setText(   Integer.toString(onpar));
		((TextView)findViewById(R.id.OTV_GanadasP)).setText(   Integer.toString(opargan) + epgan);
		((TextView)findViewById(R.id.OTV_PerdidasP)).setText(  Integer.toString(oparper));
		((TextView)findViewById(R.id.OTV_JugadasM)).setText(   Integer.toString(onman));
		((TextView)findViewById(R.id.OTV_GanadasM)).setText(   Integer.toString(omangan) + emgan);
		((TextView)findViewById(R.id.OTV_PerdidasM)).setText(  Integer.toString(omanper));
		if (omejparjug==0 && omejparord==50)
			((TextView)findViewById(R.id.OTV_MejorP)).setText(  "");
		else
			((TextView)findViewById(R.id.OTV_MejorP)).setText(  Integer.toString(omejparjug)+"-"+Integer.toString(omejparord));
		if (operparjug==50 && operparord==0)
			((TextView)findViewById(R.id.OTV_PeorP)).setText(  "");
		else
			((TextView)findViewById(R.id.OTV_PeorP)).setText( Integer.toString(operparjug)+"-"+Integer.toString(operparord));
		if (omejmanjug==0 && omejmanord==50)
			((TextView)findViewById(R.id.OTV_MejorM)).setText(  "");
		else
			((TextView)findViewById(R.id.OTV_MejorM)).setText( Integer.toString(omejmanjug)+"-"+Integer.toString(omejmanord));
		if (opermanjug==50 && opermanord==0)
			((TextView)findViewById(R.id.OTV_PeorM)).setText(  "");
		else
		 ((TextView)findViewById(R.id.OTV_PeorM)).setText( Integer.toString(opermanjug)+"-"+Integer.toString(opermanord));
    	}

	
    	
    }
	
   
    /**
     * Builds the client here but does not connect it. A connection only starts from the sign-in
     * button, a suspension, or a successful sign-in result.
     */
    @Override
	public void onCreate(Bundle savedInstanceState){
    
		super.onCreate(savedInstanceState);
		// Must run before any findViewById below, since every lookup reads views from this layout.
		setContentView(R.layout.records);
		  
		
		// Find the +1 button

        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        
        // Setup the APIs we want to use.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API)
              .addScope(Plus.SCOPE_PLUS_LOGIN)
        .addApi(Games.API)
        .addScope(Games.SCOPE_GAMES)
        .build(); 
       
        int ancho;
        int alto;
        if(Width()<Height()){  
    		ancho=Width()/22;
    		alto=(int)(Width()/2.5);
       }else{
    		ancho=Height()/22;
    		alto=(int)(Height()/2.5);
       }
        
        // zoom sets the scale of the table titles relative to the base text size.
        int zoom=2;
        // Base text size is one thirty-sixth of the display width in pixels, so 1080 wide gives
        // 30. TV_0 then gets 30*2 = 60 px, and TV_1 and TV_2 get (int)(30*1.5) = 45 px, midway
        // between the base size and TV_0.
        int TSize=Width()/36;
        ((TextView)findViewById(getResources().getIdentifier("TV_0", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize*zoom);
        ((TextView)findViewById(getResources().getIdentifier("TV_1", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(TSize*((1+zoom)/2.0)));
        ((TextView)findViewById(getResources().getIdentifier("TV_2", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(TSize*((1+zoom)/2.0)));
        // Views TV_3 through TV_12, ten in all, are found by building their resource name and
        // resolving it with getIdentifier. Each gets the base size and left and right padding of
        // TSize/1.5, which is 20 px when TSize is 30. getIdentifier returns 0 for a name the
        // resources lack, and the lookup then yields null.
        for(int q=3;q<=12;q++){
        ((TextView)findViewById(getResources().getIdentifier("TV_"+q, "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        findViewById(getResources().getIdentifier("TV_"+q,"id",getPackageName())).setPadding(((int)(TSize/1.5)), 0, (int)(TSize/1.5), 0);
        }
        ((TextView)findViewById(R.id.TV_JugadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_GanadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_PerdidasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_JugadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_GanadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_PerdidasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_MejorP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_PeorP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_MejorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.TV_PeorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        
        ((TextView)findViewById(getResources().getIdentifier("OTV_0", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize*zoom);
        ((TextView)findViewById(getResources().getIdentifier("OTV_1", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(TSize*((1+zoom)/2.0)));
        ((TextView)findViewById(getResources().getIdentifier("OTV_2", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(TSize*((1+zoom)/2.0)));
        // Same sizing for the online table: OTV_0 is the largest, OTV_1 and OTV_2 are midway, and
        // OTV_3 to OTV_12 use the base size with side padding.
        for(int q=3;q<=12;q++){
        ((TextView)findViewById(getResources().getIdentifier("OTV_"+q, "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        findViewById(getResources().getIdentifier("OTV_"+q,"id",getPackageName())).setPadding(((int)(TSize/1.5)), 0, (int)(TSize/1.5), 0);
        }
        ((TextView)findViewById(R.id.OTV_JugadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_GanadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_PerdidasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_JugadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_GanadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_PerdidasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_MejorP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_PeorP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_MejorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);
        ((TextView)findViewById(R.id.OTV_PeorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,TSize);

        
        // Set click listeners
                
        OnClickListener listenerTVJugadasP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click while disconnected does nothing. When connected, it opens the Play Games
                // leaderboard whose id is in the string resource, using request code 0 so
                // onActivityResult does not treat the return as a sign-in result.
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_partidas_jugadas_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_JugadasP)).setOnClickListener(listenerTVJugadasP);
        // Each listener below follows the same pattern: one computer-table view maps to one
        // leaderboard id ending in _cpu.
        OnClickListener listenerTVGanadasP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_partidas_ganadas_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_GanadasP)).setOnClickListener(listenerTVGanadasP);
        OnClickListener listenerTVPerdidasP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_partidas_perdidas_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_PerdidasP)).setOnClickListener(listenerTVPerdidasP);
        OnClickListener listenerTVJugadasM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_manos_jugadas_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_JugadasM)).setOnClickListener(listenerTVJugadasM);
        OnClickListener listenerTVGanadasM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_manos_ganadas_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_GanadasM)).setOnClickListener(listenerTVGanadasM);
        OnClickListener listenerTVPerdidasM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_manos_perdidas_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_PerdidasM)).setOnClickListener(listenerTVPerdidasM);
        OnClickListener listenerTVMejorP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_mejor_partida_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_MejorP)).setOnClickListener(listenerTVMejorP);
        OnClickListener listenerTVPeorP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_peor_partida_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_PeorP)).setOnClickListener(listenerTVPeorP);
        OnClickListener listenerTVMejorM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_mejor_mano_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_MejorM)).setOnClickListener(listenerTVMejorM);
        OnClickListener listenerTVPeorM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_peor_mano_cpu)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.TV_PeorM)).setOnClickListener(listenerTVPeorM);
        
        // The online listeners do the same for the OTV_ views, using the leaderboard ids without
        // the _cpu suffix.
        OnClickListener OlistenerTVJugadasP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_partidas_jugadas)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_JugadasP)).setOnClickListener(OlistenerTVJugadasP);
        OnClickListener OlistenerTVGanadasP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_partidas_ganadas)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_GanadasP)).setOnClickListener(OlistenerTVGanadasP);
        OnClickListener OlistenerTVPerdidasP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_partidas_perdidas)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_PerdidasP)).setOnClickListener(OlistenerTVPerdidasP);
        OnClickListener OlistenerTVJugadasM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_manos_jugadas)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_JugadasM)).setOnClickListener(OlistenerTVJugadasM);
        OnClickListener OlistenerTVGanadasM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_manos_ganadas)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_GanadasM)).setOnClickListener(OlistenerTVGanadasM);
        OnClickListener OlistenerTVPerdidasM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_manos_perdidas)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_PerdidasM)).setOnClickListener(OlistenerTVPerdidasM);
        OnClickListener OlistenerTVMejorP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_mejor_partida)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_MejorP)).setOnClickListener(OlistenerTVMejorP);
        OnClickListener OlistenerTVPeorP = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_peor_partida)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_PeorP)).setOnClickListener(OlistenerTVPeorP);
        OnClickListener OlistenerTVMejorM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_mejor_mano)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_MejorM)).setOnClickListener(OlistenerTVMejorM);
        OnClickListener OlistenerTVPeorM = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleApiClient.isConnected()) {
                     startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        mGoogleApiClient,getString(R.string.leaderboard_peor_mano)), 0);
                }
            }
        };
        ((TextView)findViewById(R.id.OTV_PeorM)).setOnClickListener(OlistenerTVPeorM);

        // Set the OnClickListener for the signIn button.
        
        findViewById(R.id.sign_in_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) 
            {
            	// User clicked the sign-in button, so begin the sign-in process.
                mSignInClicked = true;
                // The flag is set before connect so that, if the attempt fails, onConnectionFailed
                // sees a user request and starts resolution instead of only showing the button
                // again.
                mGoogleApiClient.connect();

            }
        });
  
    }

  
    /**
     * Calls connect again straight away, and the outcome arrives at onConnected or
     * onConnectionFailed as usual.
     */
    @Override
    public void onConnectionSuspended(int cause) 
    {
        // Attempt to reconnect
        mGoogleApiClient.connect();
    }


	@Override
    public void onConnected(Bundle connectionHint)
    {
		
		// Passes the event to the superclass before this screen's own handling.
		super.onConnected(connectionHint);

		// The toast is made only while resumed, and it is kept in mT so onPause can cancel it.
		if(mtoast){
			mT=Toast.makeText(getApplicationContext(), getString(R.string.pulsa), Toast.LENGTH_SHORT);
			mT.show();
		}
	

        // The sign-in button is hidden once connected. onConnectionFailed makes it visible again
        // on a failure the user did not start.
        findViewById(R.id.sign_in_button).setVisibility(View.GONE);
     
     
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) 
    {
		// Covers a failure with no pending user request. It shows the prompt toast, shows the
		// sign-in button and hides the +1 button, then stops without opening any resolution
		// screen.
		if (!mSignInClicked) {
    		if(mtoast){
    			mT=Toast.makeText(this, getString(R.string.conectate), Toast.LENGTH_SHORT);
    			mT.show();
    		}

    	    findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
    	    findViewById(R.id.plus_one_button).setVisibility(View.GONE);

    	    return;
    	}
    	
		
		// While a resolution is already in progress, further failures are ignored. The boolean
		// returned by resolveConnectionFailure decides whether the flag stays set until
		// onActivityResult clears it.
		if (!mResolvingConnectionFailure && mSignInClicked)
        {
			
		    mResolvingConnectionFailure = BaseGameUtils
		        .resolveConnectionFailure(this, mGoogleApiClient,
		            connectionResult, RC_SIGN_IN,
		            getString(R.string.signin_other_error));
		    
        }
    }

	@Override
    public void onActivityResult(int request, int response, Intent data)
    {
		
		super.onActivityResult(request, response, data);

        // Only the sign-in request code clears both flags, so a later failure starts a fresh
        // resolution. RESULT_OK retries the connection, and any other response is reported through
        // BaseGameUtils with the signin_other_error text.
        if (request == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (response == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this,request,response, R.string.signin_other_error);
            }
        }
        
		
    }
	

	  /**
	   * Re-enables toasts, drops the reference to any earlier toast, and redraws both tables so
	   * figures that changed while the screen was away are shown.
	   */
	  @Override
	    public void onResume() {
	        super.onResume();
				mtoast=true;
				mT=null;
	    	actualizacpu();
	    	actualizaonl();
	    	
	    }
	  
	  /**
	   * Blocks new toasts and cancels the last one, so a message from this screen is withdrawn
	   * when the activity pauses.
	   */
	  @Override
	    public void onPause() {
	        super.onPause();
			mtoast=false;
			if(mT!=null){ 
				mT.cancel();
				
			}

	    }
	


}
