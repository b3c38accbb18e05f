package com.quavaza.editcadlt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.HashMap;

/** Sends the user that RegLog checked to the account server, shows its reply and goes back. */
public class Register extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addUser();
    }

    private void addUser(){
        class AddUser extends AsyncTask<Void,Void,String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(Register.this, "Registering", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                Toast.makeText(Register.this, s, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String,String> user = new HashMap<String,String>();
                user.put("UNM", RegLog.unm);
                user.put("UPW", RegLog.pwd);
                user.put("RGS", String.valueOf(RegLog.rgs));
                RequestHandler rh = new RequestHandler();
                return rh.sendPostRequest("http://server.example/EditCADLT/Register.php", user);
            }
        }
        AddUser au = new AddUser();
        au.execute();
    }
}
