/*
 * Shows the totals computed by MainMenu: daily watt-hours, panel watts, and a 12 V battery size
 * derived from the watt-hours. The rate and share buttons each record a flag in shared preferences
 * when pressed. On each later creation, updateText hides the used button and shows a link button
 * instead. An interstitial ad is loaded at start, reloaded each time it closes, and shown if ready
 * when the user goes back.
 */
package com.elrero.android.solarcalclite;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Results extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    String url = "https://rate.example/app";
    String url_Plus = "https://plus.example/app";
    Location locationUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading again after each close keeps an ad ready for the next back press.
                requestNewInterstitial();
            }   });
        // This first request is built before startAcquiringLocation runs, so locationUpdated is
        // still unset for it; reloads after a close use any location found since.
        requestNewInterstitial();

        startAcquiringLocation();

        // Hidden by default; updateText shows them again once either flag is set.
        findViewById(R.id.plusNoteText).setVisibility(View.GONE);
        findViewById(R.id.btn_SCP).setVisibility(View.GONE);

        updateText();

        Button rate = ((Button)findViewById(R.id.btn_rate));
        // Background resource 0 removes the button's background.
        rate.setBackgroundResource(0);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before leaving, so the rate button is hidden the next time
                // Results is created, not on the current screen.
                pressed("rate");
                Intent web = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(web);
            }
        });

        Button plus = ((Button)findViewById(R.id.btn_SCP));
        plus.setBackgroundResource(0);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent web = new Intent(Intent.ACTION_VIEW,Uri.parse(url_Plus));
                startActivity(web);
            }
        });

        Button back = (Button) findViewById(R.id.btn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with rate, the flag only changes the layout on the next creation of this
                // screen.
                pressed("share");
                share();
            }
        });


    }
    private void updateText(){

        TextView tv_wat = (TextView)findViewById(R.id.result);
        TextView tv_bat = (TextView)findViewById(R.id.battery);
        TextView tv_pnl = (TextView)findViewById(R.id.panel);

        // getInt returns 0 when a key is missing.
        Integer res_wat = getIntent().getExtras().getInt("watts");
        Integer res_pnl = getIntent().getExtras().getInt("slr_pnl");

        tv_wat.setText(res_wat.toString());
        tv_pnl.setText(res_pnl.toString()+" "+getResources().getString(R.string.reswatts));

        // Battery capacity in amp-hours at 12 V, by integer division: 1000 Wh / 12 = 83, with the
        // .33 dropped.
        Integer bat = res_wat/12; /*Amps*/
        String amp = getResources().getString(R.string.amp);
        tv_bat.setText(bat.toString() +" "+amp+" - 12v");

        // The flags live in shared preferences and outlast the process, so a button once pressed
        // stays replaced in every later result.
        if (prevPressed("share")){
            findViewById(R.id.btn_back).setVisibility(View.GONE);
            findViewById(R.id.shareText).setVisibility(View.GONE);
            findViewById(R.id.plusNoteText).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_SCP).setVisibility(View.VISIBLE);
            // Asks the button container to redraw after the visibility changes.
            findViewById(R.id.top_btns).invalidate();
        }
        if (prevPressed("rate")){
            // INVISIBLE keeps the rate button's space in the layout, unlike the GONE used for
            // share.
            findViewById(R.id.btn_rate).setVisibility(View.INVISIBLE);
            findViewById(R.id.rateText).setVisibility(View.INVISIBLE);
            findViewById(R.id.plusNoteText).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_SCP).setVisibility(View.VISIBLE);
            findViewById(R.id.top_btns).invalidate();
        }


    }

    private void share (){  // Intent to share

        String message = getResources().getString(R.string.msg_share);

        // ACTION_SEND with plain text is offered to any app that accepts text; the chooser lets
        // the user pick one each time.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(share,
                getResources().getString(R.string.btn_share)));
    }

    /**
     * Same lookup as in MainMenu: only the cached network-provider location, and only with fine or
     * coarse permission.
     */
    private void startAcquiringLocation(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        String locationProvider = LocationManager.NETWORK_PROVIDER;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
            setLoc(lastKnownLocation);
        }
    }

    @Override
    public void onBackPressed() {

        // Shows the ad only if a load has finished; the back navigation goes ahead either way.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    /**
     * A missing key defaults to false, so a button counts as pressed only after pressed() has
     * stored true for it.
     */
    public boolean prevPressed(String btn_name){
        SharedPreferences shrd_prf = getSharedPreferences(getString(R.string.shrd_prf),Context.MODE_PRIVATE);
        return shrd_prf.getBoolean(btn_name,false);
    }

    public void pressed(String btn_name){
        SharedPreferences shrd = getSharedPreferences(getString(R.string.shrd_prf),Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shrd.edit();
        edit.putBoolean(btn_name,true);
        // commit writes synchronously, so the flag is stored before the browser or chooser starts.
        edit.commit();
    }

    public void setLoc(Location l){
        this.locationUpdated = l;
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().setLocation(locationUpdated).build();
        mInterstitialAd.loadAd(adRequest);
    }
}
