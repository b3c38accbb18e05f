/*
 * Screen that collects a username and password and then opens a registration, login or help
 * screen. The button handlers trim the two fields and copy them into the static fields, which any
 * class in the package can read after this activity starts the next one. Registration checks both
 * values first and stays on this screen if either fails. Login skips those checks and always moves
 * on. The activity's own onClick is attached to two buttons but acts only on the about button.
 */
package com.quavaza.editcadlt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;

public class RegLog extends AppCompatActivity implements View.OnClickListener{
	private Button b_login;
	private Button b_register;
	private Button helpButton;
	private EditText et_unm;
	private EditText et_pwd;
	/**
	 * Static, so the values outlive this activity instance and each press overwrites the values
	 * from the last one.
	 */
	static String unm;
	static String pwd;
	// Timestamp in seconds (UTC), set when register or login is pressed
	static Long rgs;
	/**
	 * Created once when the class loads and shared by both the register and login handlers.
	 */
	static Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reglog);
		View continueButton = findViewById(R.id.button1);
		continueButton.setOnClickListener(this);
		View aboutButton = findViewById(R.id.button5);
		aboutButton.setOnClickListener(this);
		helpButton=(Button)findViewById(R.id.button_help);
		b_login = (Button) findViewById(R.id.b_login);
        b_register = (Button) findViewById(R.id.b_register);
        et_unm = (EditText) findViewById(R.id.et_unm);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        // Shows the orientation hint, then opens the help screen without waiting for the toast to
        // go away.
        helpButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				Toast.makeText(RegLog.this, "Please use Landscape Orientation to view Help",
						Toast.LENGTH_LONG).show();
				Intent myIntent = new Intent(RegLog.this,EditCADHelp.class);
				startActivity(myIntent);
			}
		});
        b_register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               	unm = et_unm.getText().toString().trim();
                pwd = et_pwd.getText().toString().trim();
				// The && short-circuits, so a bad username skips the password check and only its
				// toast shows. Either failure is followed by a second "Try again..." toast.
				if (validateUnm(unm) && validatePwd(pwd)){
                	// Integer division drops the milliseconds, so 1234567999 ms becomes 1234567 s.
                	rgs = utcCalendar.getTimeInMillis()/1000;
                	Intent myIntent = new Intent(RegLog.this,Register.class);
					startActivity(myIntent);
				} else{
					Toast.makeText(RegLog.this, "Try again...",
							Toast.LENGTH_LONG).show();
                }
        	}
        });
        b_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               unm = et_unm.getText().toString().trim();
                pwd = et_pwd.getText().toString().trim();
                // No validation here, so empty or short values still reach the login screen.
                rgs = utcCalendar.getTimeInMillis()/1000;
                Intent myIntent = new Intent(RegLog.this,Login.class);
                startActivity(myIntent);
			}
        });
    }

	@Override
	public void onClick(View thisView){
		// button1 also routes here but has no branch, so its clicks do nothing.
		if(thisView.getId()==R.id.button5){
			Toast.makeText(this, "EditCADLT Ver 2.0 : A Mobile application for Editing AutoCAD Drawings.\nPowered by Acme Labs.\nContact : info@acmelabs.example",
					Toast.LENGTH_LONG).show();
		}
	}

	Boolean validateUnm(String unm){
        // Needs at least 3 characters and an '@' anywhere. For example, "a@b" passes and "abc"
        // fails.
        if(unm.length()<3 || unm.indexOf("@")==-1){
            Toast.makeText(this, "Invalid username.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    Boolean validatePwd(String pwd){
        // The caller trims before calling, so "  abc " is checked as "abc" and fails.
        if(pwd.length()<4){
            Toast.makeText(this, "Password should have minimum 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
