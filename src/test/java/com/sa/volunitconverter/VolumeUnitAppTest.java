/*
 * Tests the main converter activity end to end under Robolectric. It also provides the static
 * helpers that HistoryTest and SendEmailTest reuse: starting past the terms dialog, choosing menu
 * items, picking units, typing, clicking and setting precision. Unit arguments are spinner
 * positions. Results are read from the result text, toasts, the clipboard, shared preferences and
 * the static HistoryList, which is emptied before every test.
 */
package com.sa.volunitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VolumeUnitAppTest {

    /**
     * The same index picks the same unit in both type_spinner and length_spinner. So
     * convert(LITERS, MILLILITERS) reads "Liters to Milliliters", and swapping the two arguments
     * reverses the sentence.
     */
    static final int MILLILITERS = 2, LITERS = 5, US_GALLONS = 6;

    @Before
    public void emptyHistory() {
        // The list is static and is also refilled from saved history at start. Emptying it first
        // keeps earlier tests' entries out of the counts.
        HistoryList.getInstance();
        HistoryList.historyList.clear();
    }

    /** Starts the app as Android does and answers the terms dialog YES when it shows. */
    static ActivityController<VolumeUnitApp> start() {
        // Clears dialogs from earlier starts, so a null latest dialog means this start showed
        // none. That is the case once the first-time flag is saved.
        ShadowAlertDialog.reset();
        ActivityController<VolumeUnitApp> controller = Robolectric.buildActivity(VolumeUnitApp.class).setup();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        if (terms != null) {
            // Answering YES is what stores isFirstTime as false in cclunitprefs, as the terms test
            // checks.
            terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        return controller;
    }

    static void idle() {
        // Runs everything posted to the main looper, such as spinner selection callbacks and
        // dialog button handlers, which would otherwise still be pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses a menu item through the activity's own onCreateOptionsMenu and onOptionsItemSelected. */
    static MenuItem menu(Activity app, String title) {
        // The real items built by the activity are returned, so a caller can see title changes the
        // activity makes to them, such as Add Tag turning into Remove Tag.
        RoboMenu menu = new RoboMenu(app);
        app.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                app.onOptionsItemSelected(menu.getItem(i));
                return menu.getItem(i);
            }
        }
        // An unknown title fails the test instead of silently doing nothing.
        throw new AssertionError("no menu item " + title);
    }

    static void convert(Activity app, String number, int from, int to) {
        ((Spinner) app.findViewById(R.id.type_spinner)).setSelection(from);
        ((Spinner) app.findViewById(R.id.length_spinner)).setSelection(to);
        // Spinner selections arrive through the looper, so they are idled in before the number is
        // typed. Typing is what triggers the conversion, since tests read the result right after.
        idle();
        type(app, R.id.inputNum, number);
    }

    /**
     * EditText.setText fires the field's text watchers before it returns, so a conversion or tag
     * update has already happened when this call ends.
     */
    static void type(Activity app, int id, String text) {
        ((EditText) app.findViewById(id)).setText(text);
    }

    static String text(Activity app, int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    static void click(Activity app, int id) {
        app.findViewById(id).performClick();
    }

    static void choosePrecision(VolumeUnitApp app, int digits) {
        menu(app, "Precision");
        // The item index equals the number of decimal digits: 2 gives 3.79 and 0 gives whole
        // numbers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(digits);
        idle();
    }

    @Test
    public void termsYesIsRememberedAndNoClosesTheApp() {
        // Built without start so the terms dialog is still open and can be answered NO.
        VolumeUnitApp first = Robolectric.buildActivity(VolumeUnitApp.class).setup().get();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Terms", shadowOf(terms).getTitle());
        assertEquals(first.getString(R.string.app_terms), shadowOf(terms).getMessage());
        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(first.isFinishing());

        start();
        // The YES given inside start saved the flag as false, so the next launch below shows no
        // dialog at all.
        assertFalse(first.getSharedPreferences("cclunitprefs", Context.MODE_PRIVATE).getBoolean("isFirstTime", true));
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(VolumeUnitApp.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void convertsBetweenUnitsBothWays() {
        VolumeUnitApp app = start().get();
        assertEquals(View.GONE, app.findViewById(R.id.tad).getVisibility());

        convert(app, "3", LITERS, MILLILITERS);
        // Default precision shows 3 × 1000 with a thousands separator.
        assertEquals("Converted 3 Liters to Milliliters\n=3,000", text(app, R.id.calcResult));
        choosePrecision(app, 3);
        convert(app, "3000", MILLILITERS, LITERS);
        // With 3 digits, trailing zeros are dropped: 3000 mL shows 3, not 3.000. One US gallon,
        // 3.785411784 L, rounds to 3.785, and 1 L to gallons rounds 0.264172… to 0.264.
        assertEquals("Converted 3,000 Milliliters to Liters\n=3", text(app, R.id.calcResult));
        convert(app, "1", US_GALLONS, LITERS);
        assertEquals("Converted 1 US Gallons to Liters\n=3.785", text(app, R.id.calcResult));
        convert(app, "1", LITERS, US_GALLONS);
        assertEquals("Converted 1 Liters to US Gallons\n=0.264", text(app, R.id.calcResult));
    }

    @Test
    public void badOrEmptyInputToasts() {
        VolumeUnitApp app = start().get();
        convert(app, "3", LITERS, MILLILITERS);

        type(app, R.id.inputNum, ".");
        // A lone point is not a number and toasts at once.
        assertEquals("Please input a number to convert.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        type(app, R.id.inputNum, "");
        // Emptying the box toasts nothing by itself. Only the next conversion attempt, here caused
        // by changing the target unit, reports the empty box.
        assertNull(ShadowToast.getTextOfLatestToast());
        ((Spinner) app.findViewById(R.id.length_spinner)).setSelection(LITERS);
        idle();
        assertEquals("The input box is empty. \nPlease input a number to convert.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void precisionChangesDigitsAndSurvivesRestart() {
        ActivityController<VolumeUnitApp> controller = start();
        VolumeUnitApp app = controller.get();
        convert(app, "1", US_GALLONS, LITERS);
        // Before a precision is chosen the result carries at least eight decimals, so only the
        // prefix is compared.
        assertTrue(text(app, R.id.calcResult).startsWith("Converted 1 US Gallons to Liters\n=3.78541178"));

        choosePrecision(app, 2);
        assertEquals("Converted 1 US Gallons to Liters\n=3.79", text(app, R.id.calcResult));
        // The first activity is paused before the second starts, and the new one still rounds to 2
        // digits without a new choice.
        controller.pause();

        VolumeUnitApp again = start().get();
        convert(again, "1", US_GALLONS, LITERS);
        assertEquals("Converted 1 US Gallons to Liters\n=3.79", text(again, R.id.calcResult));
    }

    @Test
    public void tagShowsGoesIntoHistoryAndIsCutAt32() {
        VolumeUnitApp app = start().get();
        convert(app, "2", US_GALLONS, LITERS);
        choosePrecision(app, 2);

        MenuItem tag = menu(app, "Add Tag");
        assertEquals(View.VISIBLE, app.findViewById(R.id.inputTag).getVisibility());
        assertEquals("Remove Tag", tag.getTitle());

        type(app, R.id.inputTag, "kitchen");
        // The tag becomes the result's first line. 2 × 3.785411784 = 7.570823568 rounds to 7.57.
        assertEquals("kitchen\nConverted 2 US Gallons to Liters\n=7.57", text(app, R.id.calcResult));

        String cut = "abcdefghijklmnopqrstuvwxyz012345";
        // 36 characters are typed; the field keeps the first 32 and shows the limit toast.
        type(app, R.id.inputTag, cut + "6789");
        assertEquals("32 charcters max.", ShadowToast.getTextOfLatestToast());
        assertEquals(cut, text(app, R.id.inputTag));
        click(app, R.id.buttonAddHistory);
        // The saved history text includes the tag line.
        assertEquals(cut + "\nConverted 2 US Gallons to Liters\n=7.57", HistoryList.historyList.get(0).getContent());

        // Selecting the same item again hides the field, restores the Add Tag title and drops the
        // tag from the next result.
        app.onOptionsItemSelected(tag);
        assertEquals(View.GONE, app.findViewById(R.id.inputTag).getVisibility());
        assertEquals("Add Tag", tag.getTitle());
        type(app, R.id.inputNum, "2");
        assertEquals("Converted 2 US Gallons to Liters\n=7.57", text(app, R.id.calcResult));
    }

    @Test
    public void clearRandomCopyAndPaste() {
        VolumeUnitApp app = start().get();
        convert(app, "1", US_GALLONS, LITERS);

        click(app, R.id.buttonCopy);
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // Copy puts the result's value on the clipboard, not the sentence, and at full precision.
        assertTrue(copied, copied.startsWith("3.78541178"));

        click(app, R.id.buttonClear);
        assertEquals("", text(app, R.id.inputNum));
        // Clear empties the input and leaves the result as a newline and a space.
        assertEquals("\n ", text(app, R.id.calcResult));

        choosePrecision(app, 2);
        click(app, R.id.buttonPaste);
        // Paste rounds the clipboard's 3.78541178… to the chosen 2 digits and converts it: 3.79 ×
        // 3.785411784 = 14.3467… shows as 14.35.
        assertEquals("3.79", text(app, R.id.inputNum));
        assertTrue(text(app, R.id.calcResult).startsWith("Converted 3.79 US Gallons to Liters\n=14.35"));

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("see you");
        click(app, R.id.buttonPaste);
        // Text that is not a number is refused with the toast, and the input keeps its previous
        // value.
        assertEquals("Please input a number to convert.", ShadowToast.getTextOfLatestToast());
        assertEquals("3.79", text(app, R.id.inputNum));

        click(app, R.id.buttonRandom);
        String random = text(app, R.id.inputNum);
        // Random puts a whole number in the input and converts it at once.
        assertTrue(random, random.matches("\\d+"));
        assertTrue(text(app, R.id.calcResult).startsWith("Converted "));
    }

    @Test
    public void germanLocaleKeepsThousandsAndPastesAPoint() {
        // The default locale is global to the JVM, so finally restores US for the other tests,
        // which expect comma thousands and point decimals.
        Locale.setDefault(Locale.GERMANY);
        try {
            VolumeUnitApp app = start().get();
            choosePrecision(app, 0);
            convert(app, "3", LITERS, MILLILITERS);
            // German formatting groups thousands with a point, so 3000 shows as 3.000.
            assertEquals("Converted 3 Liters to Milliliters\n=3.000", text(app, R.id.calcResult));

            convert(app, "1", US_GALLONS, LITERS);
            click(app, R.id.buttonCopy);
            choosePrecision(app, 2);
            click(app, R.id.buttonPaste);
            // The pasted input keeps a point as its decimal separator, while the result sentence
            // uses the German comma: 3,79 and 14,35.
            assertEquals("3.79", text(app, R.id.inputNum));
            assertEquals("Converted 3,79 US Gallons to Liters\n=14,35", text(app, R.id.calcResult));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void historyIsAddedAndKeptAcrossRestart() {
        ActivityController<VolumeUnitApp> controller = start();
        VolumeUnitApp app = controller.get();
        convert(app, "3", LITERS, MILLILITERS);
        click(app, R.id.buttonAddHistory);
        menu(app, "Add Tag");
        // A non-ASCII tag checks that the text comes back unchanged after saving and loading.
        type(app, R.id.inputTag, "Küche");
        convert(app, "1", US_GALLONS, LITERS);
        click(app, R.id.buttonAddHistory);
        List<HistoryItem> added = HistoryList.historyList;
        assertEquals(2, added.size());
        // Each entry's type is the from-unit name, which History's spinner filters on.
        assertEquals("Liters", added.get(0).getType());
        assertEquals("Converted 3 Liters to Milliliters\n=3,000", added.get(0).getContent());
        assertEquals("US Gallons", added.get(1).getType());
        String gallons = added.get(1).getContent();
        assertTrue(gallons, gallons.startsWith("Küche\nConverted 1 US Gallons to Liters\n=3.785"));

        // The in-memory list is cleared after pausing. The next start refills it with both entries
        // in order, so they must have been written out and read back.
        controller.pause();
        HistoryList.historyList.clear();
        start();
        List<HistoryItem> loaded = HistoryList.historyList;
        assertEquals(2, loaded.size());
        assertEquals("Liters", loaded.get(0).getType());
        assertEquals("Converted 3 Liters to Milliliters\n=3,000", loaded.get(0).getContent());
        assertEquals("US Gallons", loaded.get(1).getType());
        assertEquals(gallons, loaded.get(1).getContent());
    }

    @Test
    public void aboutAndQuit() {
        VolumeUnitApp app = start().get();
        menu(app, "About");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About this App", shadowOf(about).getTitle());
        assertEquals(app.getString(R.string.about_app), shadowOf(about).getMessage());

        menu(app, "Quit");
        // Quit finishes the activity.
        assertTrue(app.isFinishing());
    }

    @Test
    public void shareAndHistoryOpenTheirScreens() {
        VolumeUnitApp app = start().get();
        convert(app, "3", LITERS, MILLILITERS);

        menu(app, "Share");
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(SendEmail.class.getName(), email.getComponent().getClassName());
        // The subject is built from the unit pair and the message is the current result text,
        // passed as extras named subject and message.
        assertEquals("Unit Conversion for Liters to Milliliters", email.getStringExtra("subject"));
        assertEquals("Converted 3 Liters to Milliliters\n=3,000", email.getStringExtra("message"));

        menu(app, "History");
        assertEquals(History.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
