/*
 * Reads the daily sun hours, rejects empty or out-of-range input with a toast, and otherwise
 * starts MainMenu with the hours as the "hr" extra.
 */
package com.elrero.android.solarcalclite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Sun_Exposure extends AppCompatActivity {

    /*** Reads the daily sun hours and passes them to MainMenu ***/
    Number sunny_hours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_exposure);

        Button btn = (Button)findViewById(R.id.btn_sun);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read again on each press, so edits after a rejected value are
                // picked up.
                final EditText sun_hrs = (EditText)findViewById(R.id.txt_sun_hrs);
                final String temp = sun_hrs.getText().toString();

                if (temp.isEmpty()){
                    Toast.makeText(Sun_Exposure.this, getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
                }
                else {

                    // Non-empty text is parsed as an int; text that is not an integer makes
                    // parseInt throw.
                    sunny_hours = Integer.parseInt(temp);

                    // Accepts 1 to 24 inclusive, the hours in one day: MainMenu divides by them.
                    if (sunny_hours.intValue() <= 24 && sunny_hours.intValue() >= 1){
                        start();
                    }
                    else Toast.makeText(Sun_Exposure.this, getResources().getString(R.string.not_valid_value), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void start (){

        Intent i = new Intent(getBaseContext(), MainMenu.class);
        // Stored as an Integer under "hr", the key MainMenu reads with getInt; by this point the
        // value is between 1 and 24.
        i.putExtra("hr",sunny_hours);
        startActivity(i);
    }
}
