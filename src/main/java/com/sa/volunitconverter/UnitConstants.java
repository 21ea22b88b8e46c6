/*
 * Holds a fixed HTML fragment: one link line in white font.
 */
package com.sa.volunitconverter;

public class UnitConstants 
{
	public static final String COOLDIVS_AD = "<font color='#ffffff'>" +
	          "<a href='http://www.unitsite.example/mobile_index.html'>" +
	          "Convert, Calculate and Explore Data</a></font>";

}
