/*
 * Checks the stored credentials against a server before opening the editor menu. onCreate starts a
 * background POST of RegLog.unm and RegLog.pwd. When it finishes, onPostExecute stores the reply
 * in JSON_STRING and calls checkLogin on the UI thread, which must run only after that field is
 * set. checkLogin scans the result array for a matching name and password and allows entry only
 * within seven days of that record's RGS time.
 */
package com.quavaza.editcadlt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity{


    private String JSON_STRING;
    /**
     * Captured once when the activity is constructed, so every day count uses that moment as now.
     */
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    /**
     * Stays F until a matching row is found, then becomes S; the loop condition stops scanning at
     * the first match.
     */
    String Login_flag = "F";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getJSON();



    }

    private void checkLogin(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JSON_STRING);
            JSONArray result = jsonObject.getJSONArray("result");


            for(int i = 0; i<result.length() && Login_flag.equals("F"); i++){
                JSONObject jo = result.getJSONObject(i);
                String Uname = jo.getString("UNM").trim();
                String Pwd = jo.getString("UPW").trim();
                String Rgs = jo.getString("RGS").trim();

                Long LRgs = Long.valueOf(Rgs);
                Long Tds = calendar.getTimeInMillis()/1000;
                // RGS is treated as epoch seconds, and integer division by 86400 drops partial
                // days. Example: a gap of 700000 seconds gives 8 days, which is past the 7-day
                // limit.
                Long Dds = (Tds - LRgs)/(24*60*60);

                if (RegLog.unm.equals(Uname) && RegLog.pwd.equals(Pwd)) {
                    Login_flag = "S";
                    // A match sets S before the day check, so an expired account gets the trial
                    // message instead of the unsuccessful-login message.
                    if(Dds<=7) {
                        Toast.makeText(this, "Login successful", Toast.LENGTH_LONG).show();
                        startEditCAD();
                    } else {
                        Toast.makeText(this, "Trial period for Demo Version is over.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            if (Login_flag.equals("F")){
                Toast.makeText(this, "Login Unsuccessful, please try again or Register.", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }



    }
    private void getJSON(){
        class GetJSON extends AsyncTask<Void,Void,String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is not cancelable, so the screen stays blocked until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(Login.this, "Fetching Data", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                JSON_STRING = s;
                checkLogin();
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String,String> user = new HashMap<String,String>();
                user.put("UNM", RegLog.unm);
                user.put("UPW", RegLog.pwd);
                RequestHandler rh = new RequestHandler();
                // Runs off the UI thread; the reply string from RequestHandler is handed to
                // onPostExecute.
                return rh.sendPostRequest("http://server.example/EditCADLT/Login.php", user);
            }
        }
        GetJSON gj = new GetJSON();
        gj.execute();
    }
    void startEditCAD(){
    	Intent intent = new Intent(this, EditCADLT.class);
        startActivity(intent);
    }
}
