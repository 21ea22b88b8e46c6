/*
 * Holds one saved conversion as two strings: the name of the from-unit, such as "Liters", which
 * History filters on, and the full result text.
 */
package com.sa.volunitconverter;

/** A conversion kept in history: the from-unit it was made under, and its text. */
public class HistoryItem
{
	private String type;
	private String content;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}
}
