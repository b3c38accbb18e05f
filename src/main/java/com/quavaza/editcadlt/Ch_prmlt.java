/*
 * Collects a drawing name and one parameter name/value pair, writes an AutoCAD LISP command file
 * that applies the pair, and opens an email chooser with that file attached. The button3 handler
 * runs the whole chain in order: validate the three fields, queue the pair in pName and pValue,
 * write Ch_prm.lsp to external storage, build and start the send intent, then clear the fields and
 * both lists. pName and pValue are parallel lists read by the same index, so they must always grow
 * and shrink in step.
 */
package com.quavaza.editcadlt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Ch_prmlt extends Activity {
	private EditText edittext4;
	private EditText edittext5; 
	private EditText edittext6; 
	String text4;
	String text5;
	String text6;
	String emailAddress;
	String msg = "Drawing Number";
	ArrayList<String> pName = new ArrayList<String>();
	ArrayList<String> pValue = new ArrayList<String>();
	Button button3, button6, button_nextP;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_prm);
		edittext4 = (EditText) findViewById(R.id.edittext4);
		edittext5 = (EditText) findViewById(R.id.edittext5);
		edittext6 = (EditText) findViewById(R.id.edittext6);
		button3 = (Button) findViewById(R.id.button3);
		button6 = (Button) findViewById(R.id.button6);
        button_nextP = (Button) findViewById(R.id.button_nextP);
        
        // Only shows a notice and queues nothing, so pairs enter the lists solely through button3.
        button_nextP.setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View view) {
            	
            	 Toast.makeText(Ch_prmlt.this, "Only one change can be done in LT version\nFull version(EditCAD) is available on Google Play for $1.99",  
            	          Toast.LENGTH_LONG).show();
            	
            }
        });

		button3.setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View view) {
            	text4 = edittext4.getText().toString().trim();
            	text5 = edittext5.getText().toString().trim();
            	text6 = edittext6.getText().toString().trim();
            	
        	    // The || chain stops at the first empty field, so only that field's error toast
        	    // appears and later fields are not checked; any failure returns before the lists
        	    // are touched.
        	    if(validateInput("Drawing Name", text4)== 0 || validateInput("Parameter name", text5)== 0 || validateInput("Parameter Value", text6)== 0)
        	    	{
        	    	    return;
        	    	}
            	 // The pair is queued before the file is written; if writing fails, the handler
            	 // returns before the lists are cleared, so this pair stays queued and is written
            	 // together with the next one.
            	 pName.add(edittext5.getText().toString().trim());
				 pValue.add(edittext6.getText().toString().trim());
			     edittext6.setText("");
			     edittext5.setText(""); 
			     
			   //************************************TO read user email ID************************************************ 
		        try  
		        {  
		            // Reads only the first line of St_eml.txt; a missing file or read error shows
		            // the exception message and the handler carries on.
		            File emailFile = new File(Environment.getExternalStorageDirectory().getPath() + "/St_eml.txt");  
		            FileInputStream fIn = new FileInputStream(emailFile);  
		            BufferedReader myReader = new BufferedReader(new  InputStreamReader(fIn));  
		            
		            emailAddress = myReader.readLine();
		            myReader.close();  
		            fIn.close();  
		        }  
		        catch (Exception e)  
		        {  
		            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();  
		        }  
		        
			    //*********************************************************Email for sending program text***************************************************************** 
			    String emailSubject = "Change Parameter";
                String eT = "Drawing No :" + edittext4.getText().toString().trim();
                // ArrayList.toString renders the queued values in brackets, so one parameter named
                // Width gives the line Parameter Changed : [Width].
                eT += "\nParameter Changed : " + pName.toString().trim();
                eT += "\nChanged Value : " + pValue.toString().trim();
                
                
                int i=0;
                // emailAddress is taken from RegLog.unm here; the single-entry array becomes
                // EXTRA_EMAIL and the same value appears in the toast shown after the chooser
                // opens.
                emailAddress = RegLog.unm;
                final String[] emailAddressList = { emailAddress };
                
			    
			    try { 
			    	
			    	File myFile = new File(Environment.getExternalStorageDirectory()
							.getPath() + "/Ch_prm.lsp");  
	                // Opening the FileOutputStream then truncates any existing Ch_prm.lsp, so each
	                // press replaces the previous file rather than appending to it.
	                myFile.createNewFile();  
	                
	                FileOutputStream fOut = new FileOutputStream(myFile);  
	                
	                OutputStreamWriter myOutWriter =   new OutputStreamWriter(fOut);  
	                
	                //**********************************************AutoCAD LISP Text generation for changing parameters***********************************************************
	                myOutWriter.append("(defun C:Ch_prm()");
	                 
	                 // Inside C:Ch_prm, fun1 is defined first to run the -parameters command with
	                 // the e option on its two arguments, then tilemode is set to 1, and then one
	                 // fun1 call per queued pair follows before the closing parenthesis written
	                 // after the loop.
	                 myOutWriter.append("\n   (defun fun1 (p1 p2)");
	                 
	                 myOutWriter.append("\n      (command \"-parameters\" \"e\" p1 p2)");
	                 
	                 myOutWriter.append("\n   )");
	                 
	                 myOutWriter.append("\n   (command \"tilemode\" 1)");
	                 
	                 int noc=pName.size();
	   
	 
	                 for(i=0; i < noc; i++) {
	                	 
	                	 // Example: name Width and value 10 produce the line    (fun1 "Width"
	                	 // "10"). Both values pass through escapeLisp so a quote in the input
	                	 // cannot end the LISP string early.
	                	 String eFT = "\n" + "   (fun1 \"" + escapeLisp(pName.get(i).toString().trim())
	                 		     + "\"" + " " + "\"" + escapeLisp(pValue.get(i).toString().trim()) + "\")";
	                	 myOutWriter.append(eFT);
	                 }
	                 
	                 myOutWriter.append("\n)");
	                 
	                 myOutWriter.close();  
	         		
	                 fOut.close(); 
	                 
			    } catch (Exception e)  
		        {  
		            // Returning here skips the send intent and the reset, so nothing is mailed
		            // when the file cannot be written.
		            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();  
		            return;
		        } 
			    
	                // Rebuilds the same path used for writing, so the attachment is the file just
	                // written.
	                final Uri fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() +
	     			            	"/Ch_prm" + ".lsp"));

				    final Intent intent = new Intent(Intent.ACTION_SEND);
				    // The message/rfc822 type asks the chooser for apps that handle email
				    // messages.
				    intent.setType("message/rfc822");
				    intent.putExtra(Intent.EXTRA_EMAIL, emailAddressList);
				    intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				    intent.putExtra(Intent.EXTRA_TEXT, eT);
				    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
				    startActivity(Intent.createChooser(intent, "Choice App to send email:"));
				     	        
				    Toast.makeText(Ch_prmlt.this, "Preparing to send Email to " + emailAddress, Toast.LENGTH_SHORT).show();

				    // Resets the form and both lists so the next press builds a file holding only
				    // its own pair.
				    edittext4.setText("");
				    edittext5.setText("");
				    edittext6.setText("");
				    pName.clear();
				    pValue.clear();
        	    } 	
		});
		
		button6.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View view) {
            	// Returns to the EditCADLT menu by starting it as a new activity.
            	Intent intent = new Intent(Ch_prmlt.this, EditCADLT.class);
				startActivity(intent);
            }
        });
	}
	/**
	 * Returns 1 for a non-empty value; otherwise it shows a toast built from fieldName, for
	 * example Invalid Parameter name. Please enter again, and returns 0.
	 */
	private int validateInput(String fieldName, String value) {
				
		int valid;
		
		if(!value.equals(null) && !value.equals("")){
			valid = 1;
		}else{
			Toast.makeText(this.getBaseContext(), "Invalid " + fieldName + ". Please enter again", Toast.LENGTH_SHORT).show();
			valid = 0;
		}
		
		return valid;

	}

	// Escapes backslashes and quotes so user input stays inside a LISP string literal
	private static String escapeLisp(String value) {
		// Backslashes are doubled before quotes are escaped; the reverse order would also double
		// the backslash just inserted before each quote. Example: A"B\C becomes A\"B\\C.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

}
