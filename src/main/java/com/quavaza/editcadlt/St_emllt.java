/*
 * Screen with one text field and one button whose click only shows a notice that the feature is
 * missing from this edition. The field's text is never read, and validateInput reports its result
 * as 1 or 0 rather than a boolean.
 */
package com.quavaza.editcadlt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class St_emllt extends Activity {
	private EditText edittext7;
	Button button4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_eml);
		edittext7=(EditText)findViewById(R.id.edittext7);
		button4=(Button)findViewById(R.id.button4);
		// The handler ignores edittext7 and shows the same long toast on every press.
		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(St_emllt.this, "Feature not available in LT version\nFull version(EditCAD) is available on Google Play for $1.99",
						Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Returns 1 for non-empty text, else toasts with fieldName and returns 0.
	 */
	private int validateInput(String fieldName,String value){
		// An empty value gives a short toast built from fieldName, so "email" shows "Invalid
		// email. Please enter again", and the method returns 0.
		if(value.equals(null)|| value.equals("")){
			Toast.makeText(getBaseContext(), "Invalid "+fieldName+". "+"Please enter again"
				,Toast.LENGTH_SHORT).show();
			return 0;
		}
		return 1;
	}
}
