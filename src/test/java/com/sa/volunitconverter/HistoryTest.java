/*
 * Drives the History screen through the real main activity. Each test works on the shared static
 * HistoryList and reaches History through the intent that the main menu started. It then checks
 * what the list, filter spinner, delete dialog and menu do to that shared list. Row numbers are
 * positions in the whole history, so filtering keeps an entry's original number. Deleting from a
 * filtered list must map the clicked row back to the right entry.
 */
package com.sa.volunitconverter;

import static com.sa.volunitconverter.VolumeUnitAppTest.LITERS;
import static com.sa.volunitconverter.VolumeUnitAppTest.MILLILITERS;
import static com.sa.volunitconverter.VolumeUnitAppTest.US_GALLONS;
import static com.sa.volunitconverter.VolumeUnitAppTest.click;
import static com.sa.volunitconverter.VolumeUnitAppTest.convert;
import static com.sa.volunitconverter.VolumeUnitAppTest.idle;
import static com.sa.volunitconverter.VolumeUnitAppTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    History history;

    /** Adds 3 L, 1 US gallon and 5 L to the history on the main screen, then opens History from its menu. */
    @Before
    public void openHistoryWithThreeEntries() {
        // historyList is static and outlives each test, so it is emptied before any conversion is
        // added.
        HistoryList.getInstance();
        HistoryList.historyList.clear();
        VolumeUnitApp app = VolumeUnitAppTest.start().get();
        convert(app, "3", LITERS, MILLILITERS);
        click(app, R.id.buttonAddHistory);
        convert(app, "1", US_GALLONS, LITERS);
        click(app, R.id.buttonAddHistory);
        convert(app, "5", LITERS, MILLILITERS);
        click(app, R.id.buttonAddHistory);
        menu(app, "History");
        // Under Robolectric the menu only records the intent, so History is built from it and gets
        // whatever extras the main screen put in.
        Intent intent = shadowOf(app).getNextStartedActivity();
        history = Robolectric.buildActivity(History.class, intent).setup().get();
    }

    void filter(String unit) {
        Spinner spinner = (Spinner) history.findViewById(R.id.type_spinner);
        // Selects by the adapter's position of the shown label, so tests name units as displayed.
        // The idle then delivers the selection callback that refilters.
        spinner.setSelection(((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(unit));
        idle();
    }

    /** The shown rows as "number: content". */
    String rows() {
        ListView list = (ListView) history.findViewById(R.id.history_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter without a recycled view, so every index
            // gets its own TextViews to read.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.historyID)).getText()).append(": ")
                .append(((TextView) row.findViewById(R.id.historyTarget)).getText()).append('|');
        }
        return rows.toString();
    }

    @Test
    public void listsEntriesNumberedAndFiltersByUnit() {
        // The gallon text is read from the list instead of spelled out, since at default precision
        // its digits run long.
        assertEquals("1: Converted 3 Liters to Milliliters\n=3,000|2: " + HistoryList.historyList.get(1).getContent()
                + "|3: Converted 5 Liters to Milliliters\n=5,000|", rows());
        filter("US Gallons");
        // Only the middle entry is a US Gallons conversion, and it is still numbered 2 after
        // filtering.
        assertEquals("2: " + HistoryList.historyList.get(1).getContent() + "|", rows());
        filter("All");
        assertEquals(3, ((ListView) history.findViewById(R.id.history_list)).getAdapter().getCount());
    }

    @Test
    public void deleteAsksAndRemovesExactlyThatEntry() {
        filter("Liters");
        ListView list = (ListView) history.findViewById(R.id.history_list);
        // Makes the list lay out its rows so performItemClick has a child at position 1.
        shadowOf(list).populateItems();

        // Position 1 of the Liters list is the third entry overall (5 L), not historyList index 1,
        // which is the gallon entry.
        shadowOf(list).performItemClick(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete", shadowOf(confirm).getTitle());
        // The negative button cancels, so all three entries remain.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, HistoryList.historyList.size());

        shadowOf(list).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, HistoryList.historyList.size());
        assertEquals("Converted 3 Liters to Milliliters\n=3,000", HistoryList.historyList.get(0).getContent());
        // The gallon entry is still here, so the delete removed the 5 L entry that was clicked and
        // not the one at historyList index 1.
        assertEquals("US Gallons", HistoryList.historyList.get(1).getType());
        assertEquals("1: Converted 3 Liters to Milliliters\n=3,000|", rows());
    }

    @Test
    public void shareClearAndBack() {
        filter("Liters");
        menu(history, "Share");
        Intent email = shadowOf(history).getNextStartedActivity();
        assertEquals(SendEmail.class.getName(), email.getComponent().getClassName());
        assertEquals("Unit Conversion History: Liters", email.getStringExtra("subject"));
        // Only the filtered entries are joined, each followed by a blank line, and the subject
        // names the current filter.
        assertEquals("Converted 3 Liters to Milliliters\n=3,000\n\nConverted 5 Liters to Milliliters\n=5,000\n\n",
                email.getStringExtra("message"));

        menu(history, "Clear History");
        assertTrue(HistoryList.historyList.isEmpty());
        assertEquals("", rows());
        // With an empty history, Share toasts and starts no activity.
        menu(history, "Share");
        assertEquals("History is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).getNextStartedActivity());

        menu(history, "Back");
        assertTrue(history.isFinishing());
    }
}
