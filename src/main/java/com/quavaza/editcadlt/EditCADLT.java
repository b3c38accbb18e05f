/*
 * Main menu screen: a spinner offers three actions, and button1 opens the activity for the chosen
 * one. button5 shows an about toast, and the help button shows an orientation hint before opening
 * EditCADHelp. The spinner must be filled by addItemsOnSpinner1 in onCreate before any click,
 * because onClick reads its selected item.
 */
package com.quavaza.editcadlt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class EditCADLT extends Activity implements View.OnClickListener {
    private Spinner spinner1;
    private Button helpButton;
	
    //Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
            super.onCreate(savedInstanceState);
            setContentView(R.layout.editcadlt);
            addItemsOnSpinner1();
            View continueButton = findViewById(R.id.button1);
            continueButton.setOnClickListener(this);
            
            View aboutButton = findViewById(R.id.button5);
            aboutButton.setOnClickListener(this);
            
            helpButton = (Button) findViewById(R.id.button_help);
            
            helpButton.setOnClickListener(new View.OnClickListener() {
            	
                public void onClick(View view) {
                	
                	
                	
                	Toast.makeText(EditCADLT.this, "Please use Landscape Orientation to view Help",  
             	          Toast.LENGTH_LONG).show();
                	
                	 // The toast is shown first and stays visible while EditCADHelp starts.
                	 Intent intent = new Intent(EditCADLT.this, EditCADHelp.class);
                     startActivity(intent);
                }
            });
    }
/**
 * Labels are added in display order, so Edit Text is the first entry and the initial selection.
 * onClick checks these exact strings, so a renamed label has to change in both places.
 */
public void addItemsOnSpinner1() {
        
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        List<String> list = new ArrayList<String>();
        list.add("Edit Text");
        list.add("Edit Parameter");
        list.add("Set Email Address");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);
    }
    
    @Override
    public void onClick(View thisView) {
                    // Each label maps to one activity: Edit Text to Ch_txtlt, Edit Parameter to
                    // Ch_prmlt, and Set Email Address to St_emllt. The three ifs are independent,
                    // and the spinner holds one selection at a time.
                    if (thisView.getId() == R.id.button1){
                    	if (String.valueOf(spinner1.getSelectedItem())=="Edit Text") {
                    	Intent intent = new Intent(this, Ch_txtlt.class);
                        startActivity(intent);
                    	}
                        
                        if (String.valueOf(spinner1.getSelectedItem())=="Edit Parameter") {
                    	Intent intent = new Intent(this, Ch_prmlt.class);
                        startActivity(intent);
                        }
                        
                        if (String.valueOf(spinner1.getSelectedItem())=="Set Email Address") {
                    	Intent intent = new Intent(this, St_emllt.class);
                        startActivity(intent);
                        }
                           
                    }
                   else if (thisView.getId()==R.id.button5){
                    	Toast.makeText(this, "EditCADLT Ver 2.0 : A Mobile application for Editing" +
                    		" AutoCAD Drawings.\nPowered by Sample Services.\nContact : contact@services.example", Toast.LENGTH_LONG).show();
                }

            }
}
