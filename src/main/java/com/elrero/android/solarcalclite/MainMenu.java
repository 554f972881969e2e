/*
 * Collects up to five appliances into four parallel arrays (name, watts, quantity and daily
 * hours), with index pointing at the next free slot. It then totals their daily watt-hours and
 * derives a solar panel size from the sun hours passed in by the previous screen. The Next button
 * stores one entry per press and advances index. Calculate fills any remaining slots and calls
 * showResults, which starts Results with the totals and the arrays. Back steps index down so the
 * previous entry can be edited again, and onStop clears the arrays, index and total so a later
 * calculation starts empty.
 */
package com.elrero.android.solarcalclite;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainMenu extends AppCompatActivity {

    /**
     * maxEntries is the highest valid slot, not the count: every array holds maxEntries+1 = 5
     * entries, slots 0 to 4.
     */
    Integer maxEntries = 4;
    /**
     * Next free slot, which equals the number of stored entries; it runs from 0 up to
     * maxEntries+1.
     */
    Integer index = 0;
    String name[] = new String[maxEntries+1];
    Integer watt[] = new Integer[maxEntries+1];
    Integer qty[] = new Integer[maxEntries+1];
    Integer hrs[] = new Integer[maxEntries+1];
    /**
     * Running sum filled by showResults; it adds onto its current value, so it relies on onStop
     * setting it back to 0.
     */
    Integer watt_hours = 0;
    Integer sunny_hours;
    /**
     * Last known location, or unset when neither location permission is granted; passed to the
     * banner ad request.
     */
    Location locationUpdated;

    EditText et_name,
             et_watt,
             et_qty,
             et_hrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Runs before the ad request is built, so any cached location is already in
        // locationUpdated.
        startAcquiringLocation();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setLocation(locationUpdated).build();
        mAdView.loadAd(adRequest);

        sunny_hours             = getIntent().getExtras().getInt("hr");   // value coming from the Sun_exposure activity

        final Button next       = (Button) findViewById(R.id.btn_nextItem);
        Button calc             = (Button) findViewById(R.id.btn_calc);

        et_name                 = (EditText) findViewById(R.id.et_dvcname);
        et_watt                 = (EditText) findViewById(R.id.et_dvcwtts);
        et_qty                  = (EditText) findViewById(R.id.et_dvcqty);
        et_hrs                  = (EditText) findViewById(R.id.et_dvchrs);

            // Next Item Button :

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // index reaches 5 only after all five slots are stored; the press after that hides
                // the inputs and shows results instead of reading the fields.
                if(index>maxEntries) {

                    next.setVisibility(View.INVISIBLE);
                    et_name.setVisibility(View.INVISIBLE);
                    et_watt.setVisibility(View.INVISIBLE);
                    et_qty.setVisibility(View.INVISIBLE);
                    et_hrs.setVisibility(View.INVISIBLE);
                    showResults(name, watt, qty, hrs);
                }
                else {
                    // Empty fields get defaults first, so parseInt below is never handed an empty
                    // string.
                    editTextCheck();
                    name[index] = et_name.getText().toString();
                    watt[index] = Integer.parseInt(et_watt.getText().toString());
                    qty[index]  = Integer.parseInt(et_qty.getText().toString());
                    hrs[index]  = Integer.parseInt(et_hrs.getText().toString());
                    index++;
                    // Clears the fields so the next device is typed fresh, with the hints showing
                    // again.
                    restoreHints();
                    Toast t=Toast.makeText(getBaseContext(), getResources().getString(R.string.notf_next_dvc),Toast.LENGTH_SHORT);
                    t.show();
                }
            }
        });

            // Calculate Button

        calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Once index has passed maxEntries every slot is already stored, so no field is
                // read.
                if(index<=maxEntries){
                    // Fills from index to the last slot. Example: index 2 with fields 60, 1, 5:
                    // slot 2 gets 60/1/5, then restoreHints clears the fields. On the next passes
                    // editTextCheck fills slots 3 and 4 with NoName/0/0/0, which add nothing to
                    // the total.
                    for(int e = index ; e < name.length ; e++){
                        editTextCheck();    // fills empty fields with default values
                        name[e] = et_name.getText().toString();
                        watt[e] = Integer.parseInt(et_watt.getText().toString());
                        qty[e]  = Integer.parseInt(et_qty.getText().toString());
                        hrs[e]  = Integer.parseInt(et_hrs.getText().toString());
                        restoreHints();
                    }
                }
                showResults(name, watt, qty, hrs);
            }
        });


    }
        // Calculates the total watt-hours of the arrays sent as parameters

    public void showResults(String[] name,Integer[] wat,Integer[] qty,Integer[] hrs){

        // Every slot must hold values here; both buttons fill all five slots before calling.
        for(int i=0 ; i < name.length ; i++){

            // Adds watts × quantity × hours for each slot, e.g. 100 W × 2 × 5 h = 1000 Wh.
            watt_hours = watt_hours + (wat[i] * qty[i] * hrs[i]);
        }

        // Calculates solar panel capacity (W)

        Integer slr_pnl = watt_hours / sunny_hours;

        //  Send the calculation to the next activity:

        Intent i = new Intent(getBaseContext(),Results.class);

        // Results reads watts and slr_pnl with getInt; slr_pnl came from integer division above,
        // so 1000 Wh over 5 sun hours gives 200 W, and over 3 gives 333 W.
        i.putExtra("watts",watt_hours);
        i.putExtra("slr_pnl",slr_pnl);
        i.putExtra("array_names",name);
        i.putExtra("array_watt",wat);
        i.putExtra("array_qty",qty);
        i.putExtra("array_hrs",hrs);

        startActivity(i);

    }


    @Override
    public void onBackPressed() {

        // With entries stored, back steps to the previous slot and reloads its values into the
        // fields; the next Next press overwrites that slot, so an entry can be corrected.
        if (index != 0) {
            index--;

            // Only slots below the old index are read here, and Next stored all of them, so each
            // toString has a value.
            et_name.setText(name[index]);
            et_watt.setText(watt[index].toString());
            et_qty.setText(qty[index].toString());
            et_hrs.setText(hrs[index].toString());

        }
        else {
            // With nothing stored, back leaves the screen; onStop is also called directly, which
            // clears the arrays and total at once.
            super.onBackPressed();
            onStop();
        }
    }

    public void restoreHints(){
        // Null text empties each field, so editTextCheck treats it as empty.
        et_name.setText(null);
        et_watt.setText(null);
        et_qty.setText(null);
        et_hrs.setText(null);
    }

    /**
     * Only empty fields are changed: the name becomes NoName and the numbers 0, so a blank entry
     * adds 0 Wh.
     */
    public void editTextCheck(){

        if (et_name.getText().toString().isEmpty()){
            et_name.setText("NoName");
        }
        if (et_watt.getText().toString().isEmpty()){
            et_watt.setText("0");
        }
        if (et_qty.getText().toString().isEmpty()){
            et_qty.setText("0");
        }
        if (et_hrs.getText().toString().isEmpty()){
            et_hrs.setText("0");
        }
    }

    @Override
    protected void onStop() {

        //  Resets the variables for another calculation

        super.onStop();

        // Results is opened with startActivity, so onStop clears these values, and index with them,
        // for the next calculation.
        name    = new String[maxEntries+1];
        watt    = new Integer[maxEntries+1];
        qty     = new Integer[maxEntries+1];
        hrs     = new Integer[maxEntries+1];
        watt_hours = 0;
        index   = 0;

    }

    /**
     * Takes only the cached network-provider fix and requests no updates; nothing is set without
     * fine or coarse location permission.
     */
    private void startAcquiringLocation(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        String locationProvider = LocationManager.NETWORK_PROVIDER;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
            setLoc(lastKnownLocation);
        }
    }

    public void setLoc(Location loc){
        this.locationUpdated = loc;
    }
}
