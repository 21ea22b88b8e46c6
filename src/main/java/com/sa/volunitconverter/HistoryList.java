/*
 * Singleton whose first getInstance call creates the static history list; call getInstance before
 * reading historyList, which is null until then.
 */
package com.sa.volunitconverter;

import java.util.ArrayList;

//Singleton
public class HistoryList
{
	protected HistoryList() 
	{
		historyList = new ArrayList<HistoryItem>();
	};
	
	private static HistoryList instance = null;
	
	public static ArrayList<HistoryItem> historyList;
	
	public static HistoryList getInstance() 
	{
      if (instance == null) 
      {
         instance = new HistoryList();
      }
      return instance;
  }
}
