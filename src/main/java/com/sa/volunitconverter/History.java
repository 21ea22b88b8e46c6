/*
 * Activity that lists conversion history from the shared HistoryList, filtered by the type chosen
 * in a spinner. The user can clear it, delete one entry after confirmation, or share the shown
 * entries through SendEmail. populateHistoryByName rebuilds the adapter after every change, so the
 * view mirrors HistoryList.historyList. Deletions index into that shared list by the 1-based
 * number each row carries. An ad WebView is filled asynchronously through AdCreator.
 */
package com.sa.volunitconverter;

import ads.AdCreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class History extends Activity {
	ListView list;
	List<HistoryListItem> myList;
	ArrayList<HashMap<String, String>> mylist;
	Spinner typeSpinner;
	ArrayAdapter<CharSequence> adapterType;
    
	ArrayList<HistoryItem> viewableHistoryList;
	private final int MENU_CLEAR = 0;
	private final int MENU_QUIT = 1;
	private final int MENU_SHARE = 2;
	
	/**
	 * Set by the spinner listener and used as the subject suffix when sharing; it is null until a
	 * spinner selection is reported.
	 */
	public String filter = null;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		registerTypeSpinner();
		viewableHistoryList = new ArrayList<HistoryItem>();
		
		populateHistoryByName("All");
	    
	    AdCreator ad = new AdCreator();
	    WebView adv = (WebView)findViewById(R.id.tad);
		ad.getAd(adv, "calc");

	}

	/** Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(0, MENU_CLEAR, 0, "Clear History");
		menu.add(0, MENU_QUIT, 0, "Back");
		menu.add(0, MENU_SHARE, 0, "Share");		
		
		return true;
	}

	
	/** Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_CLEAR:
			{
				IsDeleted DelMe = IsDeleted.getInstance();
				DelMe.setDeleteMe(-1);
				
				// getInstance guarantees the static list exists; removeAll with the list itself
				// empties it in place, so every holder of that reference sees it cleared.
				HistoryList.getInstance();
				HistoryList.historyList.removeAll(HistoryList.historyList);
				
			    // Refreshes with the current spinner choice so the filter survives the clear.
			    String filter = typeSpinner.getSelectedItem().toString();
				populateHistoryByName(filter);
			}
			return false;
		case MENU_QUIT:
			finish();
			return true;
		case MENU_SHARE:
			if (myList != null 
					&& myList.size() > 0)
			{
				String messHist = "";
				Bundle emailBundle = new Bundle();

				emailBundle.putString("subject", "Unit Conversion History: " + filter);
				// Each entry's content is followed by a blank line; the bundle keys "subject" and
				// "message" are the ones SendEmail reads.
				for (HistoryListItem h: myList)
				{
					messHist = messHist + h.getContent() + "\n\n";
				}
				
			    emailBundle.putString("message", messHist );

			    Intent emailIntent = new Intent(History.this, com.sa.volunitconverter.SendEmail.class);
			    emailIntent.putExtras(emailBundle);
			    
			    startActivity(emailIntent);
			}
			else
			{
				Toast.makeText(this, "History is empty", Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		return false;
	}

	private void populateHistoryByName(String filter)
	{
	    myList = new ArrayList<HistoryListItem>();

	    // Calling getInstance first ensures the static list has been created; the assignment
	    // shares that list rather than copying it.
	    HistoryList.getInstance();
	    viewableHistoryList = HistoryList.historyList;
		
	    // counter advances for every entry, matching or not, so a row's number is its 1-based
	    // index in the full list; with three entries where only the third matches, that row gets
	    // 3.
	    int counter = 1;
	    for (HistoryItem hi : viewableHistoryList)
	    {
	    	// "All" shows every entry; otherwise the entry's type must equal the spinner text
	    	// exactly.
	    	if (hi.getType().equals(filter) || filter.equals("All"))
	    	{
			    HistoryListItem hist = new HistoryListItem();
			    hist.setType(counter);
			    hist.setContent(hi.getContent());
			    myList.add(hist);
	    	}
	    	counter++;
	    }
		
	    list = (ListView) findViewById(R.id.history_list);
	    list.setAdapter(new HistoryListAdapter(this, myList));

	    list.setClickable(true);
	    list.setOnItemClickListener(listListener);
	}
	
	private void registerTypeSpinner()
	{
	    //Fill Type-Spinner
	    typeSpinner = (Spinner) findViewById(R.id.type_spinner);

	    adapterType = ArrayAdapter.createFromResource(
	        this, R.array.HistoryUnitType, R.layout.normal_spinner_item_style);
	        

	    adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    typeSpinner.setAdapter(adapterType);
	    typeSpinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
	}

    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener 
    {
        public void onItemSelected(AdapterView<?> parent,
            View view, int pos, long id) 
        {
            filter = parent.getSelectedItem().toString();

            populateHistoryByName(filter);
       }
                 
       public void onNothingSelected(AdapterView parent) 
       {
         // Do nothing.
       }
    }

    /**
     * Handles row taps by asking for confirmation before removing the matching entry from the
     * shared list.
     */
    private final AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener()
    {
  	  public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
  	  {
		  final TextView txt = (TextView) v.findViewById(R.id.historyID);

		  // Subtracting one turns the row's 1-based number back into an index into
		  // HistoryList.historyList; in the example above, 3 becomes 2. The text must parse as an
		  // integer.
		  final int delitem = Integer.parseInt((String) txt.getText()) - 1;
		  
  		  AlertDialog.Builder dlgAlert = new AlertDialog.Builder(History.this);

  		  dlgAlert.setMessage("Do you really want to delete this conversion from history?");
  		  dlgAlert.setTitle("Confirm Delete");
  		  dlgAlert.setCancelable(true);
  		    
  		  dlgAlert.setNegativeButton("NO",
  		    		new DialogInterface.OnClickListener() 
  		    		{
  		    		 public void onClick(DialogInterface dialog, int item) 
  		    		 {
  		    		 }
  		    		});
  		  
  		  dlgAlert.setPositiveButton("YES",
  		    		new DialogInterface.OnClickListener() 
  		    		{
  		    		 public void onClick(DialogInterface dialog, int item) 
  		    		 {
  		  				HistoryList.getInstance();
  	  		    		// Removal by int index shifts later entries down, which is why the list is
  	  		    		// rebuilt right after, so row numbers are recomputed.
  	  		    		HistoryList.historyList.remove(delitem);
  		    		 
  	  		    	String s = typeSpinner.getSelectedItem().toString();
  	  		    	populateHistoryByName(s);
  		    		 }
  		    		});
  		    	  
  		  dlgAlert.create().show(); 
  		    
  		  
  	  }
  	};	

}
