/*
 * Checks that ReadWrite.readFile, given a name no file was written under, returns null content in
 * slot 0 and an error message in slot 1.
 */
package com.sa.volunitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadWriteTest {

    @Test
    public void readingAMissingFileSaysSo() {
        StringBuffer[] read = ReadWrite.readFile(RuntimeEnvironment.getApplication(), "missing.txt");
        assertNull(read[0]);
        assertEquals("Could not find file.", read[1].toString());
    }
}
