/*
 * Static helpers for app-private files that report the outcome as a status string instead of
 * throwing: "OK" on success, otherwise a short error message.
 */
package com.sa.volunitconverter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadWrite 
{
	private ReadWrite() {}
	
    /**
     * Returns a two-element array: element 0 holds the file's lines concatenated with line breaks
     * removed, and element 1 holds the status. On a missing file element 0 stays null; on a read
     * error it keeps what was read so far.
     */
    public static StringBuffer[] readFile(Context pContext, String pFileName)
    {
    	StringBuffer strFile[] = new StringBuffer[2];
    	strFile[1] = new StringBuffer("OK");
    	FileInputStream fIn = null;
		try
		{
      		fIn = pContext.openFileInput(pFileName);

			if (fIn != null)
			{
				strFile[0] = new StringBuffer();
				
				BufferedReader myInput = new BufferedReader(new InputStreamReader(fIn));
				String strLine;
				try 
				{
					while ((strLine = myInput.readLine()) != null)   
					{
						strFile[0].append(strLine);
					}
				} 
				catch (IOException e1) 
				{
					strFile[1] = new StringBuffer("Error reading file.");
				}
			}
		} catch (FileNotFoundException e) {
			strFile[1] = new StringBuffer("Could not find file.");
			return strFile;
		} finally {
			try {
				if (fIn != null)
					fIn.close();

			} catch (IOException ie) {
				// A close failure overwrites the status even after a successful read.
				strFile[1] = new StringBuffer("Error reading file.");
			}
		}
		return strFile;
    }

    public static String writeFile(Context pContext, StringBuilder pFile, String pFileName)
	{
		String returnVal = "OK";
		FileOutputStream fOut = null;
		try {
			// MODE_PRIVATE replaces any existing content; the bytes use the platform default
			// charset.
			fOut = pContext.openFileOutput(pFileName, Context.MODE_PRIVATE);

			try
			{
				fOut.write(pFile.toString().getBytes());
			}
			catch (IOException e)
			{
				returnVal = "Error writing to file.";
			}

		} catch (FileNotFoundException e) {
			returnVal = "Could not find file.";
		} finally {
			try {
				if (fOut != null) {
					fOut.flush();
					fOut.close();
				}

			} catch (IOException ie) {
				returnVal = "Error writing to file.";
			}
		}
		return returnVal;
	}

	public static String verifyFile(Context pContext, String pFileName)
	{
		String returnVal = "OK";
		FileOutputStream fOut = null;
		try {
			// Opening in append mode and writing nothing creates the file if it is absent without
			// truncating it, so "OK" means the file can be opened for writing.
			fOut = pContext.openFileOutput(pFileName, Context.MODE_APPEND);
		} catch (FileNotFoundException e) {
			returnVal = "Could not find file.";
		} finally {
			try {
				if (fOut != null) {
					fOut.flush();
					fOut.close();
				}

			} catch (IOException ie) {
				returnVal = "Error testing file.";
			}
		}
		return returnVal;
	}
  
}
