/*
 * Tests the email screen reached through the main Share menu after a 3 L to mL conversion. Subject
 * and message start filled from the extras passed by Share. Send wraps a plain-text ACTION_SEND in
 * a chooser. Each failed check shows one toast and starts nothing. Fields are set and clicked
 * through VolumeUnitAppTest's helpers.
 */
package com.sa.volunitconverter;

import static com.sa.volunitconverter.VolumeUnitAppTest.LITERS;
import static com.sa.volunitconverter.VolumeUnitAppTest.MILLILITERS;
import static com.sa.volunitconverter.VolumeUnitAppTest.click;
import static com.sa.volunitconverter.VolumeUnitAppTest.convert;
import static com.sa.volunitconverter.VolumeUnitAppTest.menu;
import static com.sa.volunitconverter.VolumeUnitAppTest.text;
import static com.sa.volunitconverter.VolumeUnitAppTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {

    static final String SUBJECT = "Unit Conversion for Liters to Milliliters";
    static final String MESSAGE = "Converted 3 Liters to Milliliters\n=3,000";

    SendEmail email;

    /** Opens SendEmail from the main screen's Share menu after converting 3 L to mL. */
    @Before
    public void openFromShare() {
        VolumeUnitApp app = VolumeUnitAppTest.start().get();
        convert(app, "3", LITERS, MILLILITERS);
        menu(app, "Share");
        // Share only records its intent, so SendEmail is built from it to receive the same subject
        // and message extras.
        email = Robolectric.buildActivity(SendEmail.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sendHandsTheMailToAChooser() {
        assertEquals(SUBJECT, text(email, R.id.subjectText));
        assertEquals(MESSAGE, text(email, R.id.messageText));
        type(email, R.id.recipientText, "someone@example.com");
        click(email, R.id.buttonSend);

        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT. The recipient arrives as a
        // one-element array, since EXTRA_EMAIL holds a String array.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertArrayEquals(new String[] {"someone@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(SUBJECT, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(MESSAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    void sendRefused(String toast) {
        click(email, R.id.buttonSend);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the recorded intent, so null means this click started
        // nothing.
        assertNull(shadowOf(email).getNextStartedActivity());
    }

    @Test
    public void eachCheckToastsAndSendsNothing() {
        sendRefused("Email address incorrect or empty");
        // An address without @ fails the same check as an empty one.
        type(email, R.id.recipientText, "someone.example.com");
        sendRefused("Email address incorrect or empty");

        // The checks run in the order address, subject, message. Each earlier field is therefore
        // made valid before the next is emptied, so the toast shows which check failed.
        type(email, R.id.recipientText, "someone@example.com");
        type(email, R.id.subjectText, "");
        sendRefused("Subject is empty");

        type(email, R.id.subjectText, SUBJECT);
        type(email, R.id.messageText, "");
        sendRefused("Message body is empty");
    }
}
