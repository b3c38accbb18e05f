/*
 * Collects a drawing name plus an old and a new text string, writes an AutoCAD LISP command file
 * that finds and replaces that text in every TEXT and MTEXT entity, and opens an email chooser
 * with the file attached. The button2 handler runs the steps in order: validate, queue the pair in
 * old_t and new_t, write Ch_txt.lsp to external storage, send, then clear the fields and lists.
 * The generated command defines an EditText routine that first counts and then rewrites matching
 * entities, and a ConfirmText routine that zooms to one entity. It ends with one EditText call per
 * queued pair.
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

public class Ch_txtlt extends Activity {
	private EditText edittext1;
	private EditText edittext2; 
	private EditText edittext3;
	String text1;
	String text2;
	String text3;
	String emailAddress;
	
	ArrayList<String> old_t = new ArrayList<String>();
	ArrayList<String> new_t = new ArrayList<String>();
	
	Button button2, button7, button_nextT;
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_txt);
		edittext1 =(EditText) findViewById(R.id.edittext1);
        edittext2 =(EditText) findViewById(R.id.edittext2);
		edittext3 =(EditText) findViewById(R.id.edittext3);
		button2 = (Button) findViewById(R.id.button2);
		button7 = (Button) findViewById(R.id.button7);
        button_nextT = (Button) findViewById(R.id.button_nextT);
        
// Only shows a notice and queues nothing; pairs are added solely by button2, and the lists are
// cleared after each send.
button_nextT.setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View view) {
            	
           	 Toast.makeText(Ch_txtlt.this, "Only one change can be done in LT version\nFull version(EditCAD) is available on Google Play for $1.99",  
           	          Toast.LENGTH_LONG).show();
           	
           }
       });

		button2.setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View view) {
            	text1 = edittext1.getText().toString().trim();
            	text2 = edittext2.getText().toString().trim();
            	text3 = edittext3.getText().toString().trim();
            	
        	    // Short-circuit order means only the first empty field is reported; on failure the
        	    // handler returns before anything is queued.
        	    if(validateInput("Drawing Name", text1)== 0 || validateInput("Old Text", text2)== 0 || validateInput("New Text", text3)== 0)
        	    	{
        	    	    return;
        	    	}
            	// old_t and new_t stay parallel, so entry i of each forms one replacement. A
            	// failed file write returns before they are cleared, which leaves this pair queued
            	// for the next press.
            	old_t.add(edittext2.getText().toString().trim());
				new_t.add(edittext3.getText().toString().trim());
			    edittext3.setText("");
			    edittext2.setText(""); 
			     
			   //************************************TO read user email ID************************************************ 
		        try  
		        {  
		            // Reads only the first line of St_eml.txt; on any failure the exception
		            // message is shown and the handler continues.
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
			    String emailSubject = "Change Text";
               String eT = "Drawing No :" + edittext1.getText().toString();
               // List toString wraps the entries in brackets, so old text A1 is shown as Old Text
               // : [A1].
               eT += "\nOld Text : " + old_t.toString().trim();
               eT += "\nNew Text : " + new_t.toString().trim();

               int i=0;
               // emailAddress is taken from RegLog.unm here; it fills the one-entry recipient
               // array and the later toast.
               emailAddress = RegLog.unm;
               final String[] emailAddressList = { emailAddress };
			    
			    try { 
			    	
			    	File myFile = new File(Environment.getExternalStorageDirectory()
							.getPath() + "/Ch_txt.lsp");  
	                // Any existing Ch_txt.lsp is truncated when the output stream opens, so each
	                // press writes a fresh file.
	                myFile.createNewFile();  
	                
	                FileOutputStream fOut = new FileOutputStream(myFile);  
	                
	                OutputStreamWriter myOutWriter =   new OutputStreamWriter(fOut);
	                
	              //**********************************************AutoCAD LISP Text generation for text change***********************************************************
	                 myOutWriter.append("(defun C:Ch_txt()");
	                 
	                 myOutWriter.append("\n   (defun EditText (pstring rstring)");
	                 
	                 // ssget with _X selects every TEXT and MTEXT entity in the whole drawing
	                 // without user picking. It yields nil when none exist, and the following if
	                 // then sets the length to 0, so both while loops run zero times.
	                 myOutWriter.append("\n      (setq sstext (ssget \"_X\" '((0 . \"MTEXT,TEXT\"))))");
	                 
	                 myOutWriter.append("\n      (if (/= sstext nil)");
	                 
	                 myOutWriter.append("\n         (setq sstextlen (sslength sstext))");
	                 
	                 myOutWriter.append("\n         (setq sstextlen 0)");
	                 
	                 myOutWriter.append("\n      )");
	                 
	                 // The first pass only counts. notc goes up by one for each entity whose group
	                 // 1 text contains pstring, so it counts entities, not occurrences. Example:
	                 // with three text entities, two of them containing A1, it prints number of
	                 // text changes =2.
	                 myOutWriter.append("\n      (setq j 0)");
	                 
	                 myOutWriter.append("\n      (setq notc 0)");
	                 
	                 myOutWriter.append("\n      (while (< j sstextlen)");
	                 
	                 myOutWriter.append("\n         (setq ntt1 (ssname sstext j)");
	                 
	                 myOutWriter.append("\n            ed (entget ntt1)");
	                 
	                 myOutWriter.append("\n            ftext (cdr (assoc 1 ed))");
	                 
	                 // vl-string-search returns the position of pstring in the text, or nil, so a
	                 // non-nil i marks a match.
	                 myOutWriter.append("\n            i (vl-string-search pstring ftext 0)");
	                 
	                 myOutWriter.append("\n         )");
	                 
	                 myOutWriter.append("\n         (if (/= i nil)");
	                 
	                 myOutWriter.append("\n            (setq notc (+ notc 1))");
	                 
	                 myOutWriter.append("\n         )");
	                 
	                 myOutWriter.append("\n         (setq j (+ j 1))");
	                 
	                 myOutWriter.append("\n      )");
	                 
	                 myOutWriter.append("\n      (princ (strcat \"number of text changes =\" (itoa notc)))");
	                 
	                 // The getstring prompt pauses after the count so the user can read it before
	                 // the second pass changes anything.
	                 myOutWriter.append("\n      (setq dum (getstring \"press any key to continue\"))");
	                 
	                 // The second pass walks the selection again by index and repeats the search,
	                 // because the first pass kept only the count.
	                 myOutWriter.append("\n      (setq j 0)");
	                 
	                 myOutWriter.append("\n      (while (< j sstextlen)");
	                 
	                 myOutWriter.append("\n         (setq ntt1 (ssname sstext j)");
	                 
	                 myOutWriter.append("\n            ed (entget ntt1)");
	                 
	                 myOutWriter.append("\n            ftext (cdr (assoc 1 ed))");
	                 
	                 myOutWriter.append("\n            i (vl-string-search pstring ftext 0)");
	                 
	                 myOutWriter.append("\n         )");
	                 
	                 myOutWriter.append("\n         (if (/= i nil)");
	                 
	                 myOutWriter.append("\n            (progn");
	                 
	                 // vl-string-subst replaces the first occurrence of pstring with rstring, and
	                 // subst swaps the new (1 . text) pair into the entity list. Nothing changes
	                 // in the drawing until entmod writes ed.
	                 myOutWriter.append("\n               (setq ftext (vl-string-subst rstring pstring ftext)");
	                 
	                 myOutWriter.append("\n                  ed (subst (cons 1 ftext) (assoc 1 ed) ed)");
	                 
	                 myOutWriter.append("\n               )");
	                 
	                 
	                 // When confirm is Y, each match is zoomed to through ConfirmText and written
	                 // only if the answer is empty, Y or y, followed by a zoom all. Otherwise the
	                 // else branch writes it with entmod at once.
	                 myOutWriter.append("\n               (if (= confirm \"Y\")");
	                 
	                 myOutWriter.append("\n                  (progn");
	                 
	                 
	                 myOutWriter.append("\n                     (ConfirmText ntt1)");
	                 
	                 
	                 myOutWriter.append("\n                     (setq ChangeText (getstring \"Change Text ? (Y/N):<Y>\"))");

	                 myOutWriter.append("\n                     (if (or (= ChangeText \"\") (= ChangeText \"Y\") (= ChangeText \"y\"))");

	                 myOutWriter.append("\n\t\t                (entmod ed)");
	                 
	                 myOutWriter.append("\n                \t )");
	                 
	                 myOutWriter.append("\n                     (command \"zoom\" \"all\")");
	                 
	                 
	                 myOutWriter.append("\n                  )");
	                 
	                 
	                 myOutWriter.append("\n                  (entmod ed)");
	                 
	                 myOutWriter.append("\n               ) "); 
	                 
	                 
	                 myOutWriter.append("\n            )");
	                 
	                 myOutWriter.append("\n         )");
	                 
	                 myOutWriter.append("\n         (setq j (+ j 1))");
	                 myOutWriter.append("\n      )");
	                 
	                 myOutWriter.append("\n   )");
	                 
	              //**************************************LISP Zoom Command******************************
	                 
	                 	                 
	                 myOutWriter.append("\n   (defun ConfirmText (entt)");
	                 
	                 // Group 410 holds the entity's space name. For Model, tilemode is set to 1;
	                 // any other value is passed to layout set, so that layout is current before
	                 // zooming.
	                 myOutWriter.append("\n      (setq ed1 (entget entt))");
	                 
	                 myOutWriter.append("\n      (setq tspace (cdr (assoc 410 ed1)))");
	                 
	                 myOutWriter.append("\n      (if (= tspace \"Model\")");
	                 
	                 myOutWriter.append("\n         (setvar \"tilemode\" 1)");
	                 
	                 myOutWriter.append("\n         (command \"layout\" \"set\" tspace)");
	                 
	                 myOutWriter.append("\n      )");
	                 
		             // Zooms to the entity's extents, then zooms out by half relative to that view
		             // so the surrounding geometry is visible.
		             myOutWriter.append("\n      (command \"zoom\" \"o\" entt \"\")");
		             
		             myOutWriter.append("\n      (command \"zoom\" \"0.5x\")");
	                 
	                 
	                 myOutWriter.append("\n   )");
	                 
	          //**************************************LISP Zoom Command Ends**************************************************************  
	                 
	                  
	                 myOutWriter.append("\n      (setq confirm \"N\")");
	                
	                 // confirm is set to N just before the calls, so the prompting branch in
	                 // EditText is skipped and every match is rewritten directly.
	                 int notc = old_t.size();   
	          
	        
	                 for(i=0; i < notc; i++) {
	                	 
	                	 // Example: old text A1 and new text B2 produce    (EditText "A1" "B2");
	                	 // escapeLisp keeps any quotes or backslashes in the input inside the LISP
	                	 // strings.
	                	 String eFT = "\n" + "   (EditText \"" + escapeLisp(old_t.get(i).toString().trim())
	                 		     + "\"" + " " + "\"" + escapeLisp(new_t.get(i).toString().trim()) + "\")";
	                	 myOutWriter.append(eFT);
	                 }
	                 
	                 // This parenthesis closes the C:Ch_txt defun opened first, so both helper
	                 // defuns and all the calls sit inside the command.
	                 myOutWriter.append("\n)");
	                 
	                 myOutWriter.close();  
	         		
	                 fOut.close(); 
	                 
			    } catch (Exception e)  
		        {  
		            // Returning skips the send and the reset, so no email is prepared without a
		            // written file.
		            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();  
		            return;
		        } 
			    
	                // Same path as the written file, so the attachment is the Ch_txt.lsp just
	                // produced.
	                final Uri fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() +
	     			            	"/Ch_txt" + ".lsp"));

				    final Intent intent = new Intent(Intent.ACTION_SEND);
				    intent.setType("message/rfc822");
				    intent.putExtra(Intent.EXTRA_EMAIL, emailAddressList);
				    intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				    intent.putExtra(Intent.EXTRA_TEXT, eT);
				    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
				    startActivity(Intent.createChooser(intent, "Choice App to send email:"));
				     	        
				    Toast.makeText(Ch_txtlt.this, "Preparing to send Email to " + emailAddress, Toast.LENGTH_SHORT).show();

				    // Clears the form and both lists so the next file holds only the next pair.
				    edittext1.setText("");
				    edittext2.setText("");
				    edittext3.setText("");
				    old_t.clear();
				    new_t.clear();
        	    } 	
		});
		
		button7.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View view) {
            	Intent intent = new Intent(Ch_txtlt.this, EditCADLT.class);
				startActivity(intent);
            }
        });
	}
	/**
	 * Returns 1 for a non-empty value; otherwise it toasts Invalid plus the field name, for
	 * example Invalid Old Text. Please enter again, and returns 0.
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
		// Backslashes are doubled first, because escaping quotes first would let the doubling step
		// also double the backslash inserted before each quote. Example: say "hi" becomes say
		// \"hi\".
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
