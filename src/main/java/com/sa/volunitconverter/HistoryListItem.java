/*
 * Holds one displayed History row: the entry's 1-based number in the whole history, which it keeps
 * when the list is filtered, and the entry's text.
 */
package com.sa.volunitconverter;

/** One row of the History list: the entry's number in the whole history, and its text. */
public class HistoryListItem
{
	private int type;
	private String content;

	public int getType()
	{
		return type;
	}

	public void setType(int type)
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
