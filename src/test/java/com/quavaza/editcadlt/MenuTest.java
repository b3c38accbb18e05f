package com.quavaza.editcadlt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Behind the trial check: the menu, Edit Text, Edit Parameter and Set Email Address. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static final String LT_NOTICE = "Only one change can be done in LT version\nFull version(EditCAD) is available on Google Play for $1.99";

    @Test
    public void menuOpensEachScreen() {
        EditCADLT menu = Robolectric.buildActivity(EditCADLT.class).setup().get();
        Spinner spinner = menu.findViewById(R.id.spinner1);
        Class<?>[] screens = {Ch_txtlt.class, Ch_prmlt.class, St_emllt.class};
        for (int i = 0; i < screens.length; i++) {
            spinner.setSelection(i);
            menu.findViewById(R.id.button1).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editTextWritesLispAndMailsIt() throws Exception {
        Ch_txtlt screen = fill(Ch_txtlt.class, new int[] {R.id.edittext1, R.id.edittext2, R.id.edittext3}, "Plan 7", "Say \"hi\"", "C:\\new");
        screen.findViewById(R.id.button2).performClick();

        File lisp = new File(Environment.getExternalStorageDirectory(), "Ch_txt.lsp");
        String program = new String(Files.readAllBytes(lisp.toPath()), "UTF-8");
        assertEquals("(defun C:Ch_txt()", program.substring(0, program.indexOf('\n')));
        assertEquals("   (EditText \"Say \\\"hi\\\"\" \"C:\\\\new\")\n)", program.substring(program.lastIndexOf("\n   (") + 1));
        assertMailed(screen, R.id.edittext1, "Change Text", "Drawing No :Plan 7\nOld Text : [Say \"hi\"]\nNew Text : [C:\\new]", lisp);
    }

    @Test
    public void editParameterWritesLispAndMailsIt() throws Exception {
        Ch_prmlt screen = fill(Ch_prmlt.class, new int[] {R.id.edittext4, R.id.edittext5, R.id.edittext6}, "Plan 8", "Width", "2.5");
        screen.findViewById(R.id.button3).performClick();

        File lisp = new File(Environment.getExternalStorageDirectory(), "Ch_prm.lsp");
        assertEquals("(defun C:Ch_prm()\n   (defun fun1 (p1 p2)\n      (command \"-parameters\" \"e\" p1 p2)\n   )\n"
                + "   (command \"tilemode\" 1)\n   (fun1 \"Width\" \"2.5\")\n)", new String(Files.readAllBytes(lisp.toPath()), "UTF-8"));
        assertMailed(screen, R.id.edittext4, "Change Parameter", "Drawing No :Plan 8\nParameter Changed : [Width]\nChanged Value : [2.5]", lisp);
    }

    private void assertMailed(Activity screen, int drawingField, String subject, String body, File lisp) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"me@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(body, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(lisp), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Preparing to send Email to me@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(drawingField)).getText().toString());
    }

    @Test
    public void emptyFieldIsRefusedAndNothingIsWritten() {
        Ch_txtlt text = fill(Ch_txtlt.class, new int[] {R.id.edittext1, R.id.edittext3}, "Plan 7", "new");
        text.findViewById(R.id.button2).performClick();
        assertEquals("Invalid Old Text. Please enter again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(text).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Ch_txt.lsp").exists());

        Ch_prmlt parameter = fill(Ch_prmlt.class, new int[] {R.id.edittext4, R.id.edittext5}, "Plan 8", "Width");
        parameter.findViewById(R.id.button3).performClick();
        assertEquals("Invalid Parameter Value. Please enter again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(parameter).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Ch_prm.lsp").exists());
    }

    @Test
    public void failedWriteSendsNoMailAndKeepsEntries() {
        Activity[] screens = {fill(Ch_txtlt.class, new int[] {R.id.edittext1, R.id.edittext2, R.id.edittext3}, "Plan 7", "old", "new"),
                fill(Ch_prmlt.class, new int[] {R.id.edittext4, R.id.edittext5, R.id.edittext6}, "Plan 8", "Width", "2.5")};
        String[] files = {"Ch_txt.lsp", "Ch_prm.lsp"};
        int[][] fields = {{R.id.button2, R.id.edittext1}, {R.id.button3, R.id.edittext4}};
        for (int i = 0; i < screens.length; i++) {
            new File(Environment.getExternalStorageDirectory(), files[i]).mkdirs();
            screens[i].findViewById(fields[i][0]).performClick();
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
            assertEquals("Plan " + (7 + i), ((EditText) screens[i].findViewById(fields[i][1])).getText().toString());
        }
    }

    @Test
    public void ltNoticesAndBackToMenu() {
        Activity[] screens = {Robolectric.buildActivity(Ch_txtlt.class).setup().get(), Robolectric.buildActivity(Ch_prmlt.class).setup().get()};
        int[][] buttons = {{R.id.button_nextT, R.id.button7}, {R.id.button_nextP, R.id.button6}};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(buttons[i][0]).performClick();
            assertEquals(LT_NOTICE, ShadowToast.getTextOfLatestToast());
            screens[i].findViewById(buttons[i][1]).performClick();
            assertEquals(EditCADLT.class.getName(), shadowOf(screens[i]).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void setEmailAddressShowsLtNotice() {
        St_emllt screen = Robolectric.buildActivity(St_emllt.class).setup().get();
        screen.findViewById(R.id.button4).performClick();
        assertEquals("Feature not available in LT version\nFull version(EditCAD) is available on Google Play for $1.99", ShadowToast.getTextOfLatestToast());
    }

    private static <T extends Activity> T fill(Class<T> screenClass, int[] fields, String... values) {
        RegLog.unm = "me@example.com";
        T screen = Robolectric.buildActivity(screenClass).setup().get();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        return screen;
    }
}
