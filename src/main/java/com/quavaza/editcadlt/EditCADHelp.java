package com.quavaza.editcadlt;

import android.app.Activity;
import android.os.Bundle;

/** Shows how to use the app: the text is help_text in strings.xml. */
public class EditCADHelp extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edithelp);
    }
}
