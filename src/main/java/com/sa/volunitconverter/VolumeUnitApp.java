/*
 * An Android activity that converts a typed number between volume units picked in two spinners and
 * keeps a list of past results. calculate() is the single place that reads the input, tag and both
 * spinner positions and writes the shown result. It runs from the input and tag text watchers,
 * from spinner selections after setup, and from the precision dialog. The add-history button
 * copies the last result into the shared HistoryList. onPause writes that list to a delimited text
 * file, which loadHistory reads back on the next onCreate, and saves the chosen precision to
 * shared preferences.
 */
package com.sa.volunitconverter;

import ads.AdCreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class VolumeUnitApp extends Activity {
    
    ArrayAdapter<CharSequence> adapterType;
    ArrayAdapter<CharSequence> adapterUnits;
    
    /**
     * Conversion factors filled by populateUnitMap; both spinners use their selected position as
     * an index into this list.
     */
    List<BigDecimal> calcMap;           
    
    Spinner typeSpinner;
    Spinner unitSpinner;
       
    Dialog dialog;
    
    
    Map<String,List<BigDecimal>> unitMap;

    /**
     * Set only by the copy button, so paste does nothing until a result has been copied in this
     * activity instance.
     */
    ClipboardManager clip;
    /**
     * Counts the two selection callbacks fired while the spinners are set up, then stays at 2.
     */
    int firstTime = 0;
    
    /**
     * Latest tag text, kept by the tag watcher and cut to TAG_LEN by calculate.
     */
    String tagStr = "";
    /**
     * Plain-text result for the history list and for sharing; calculate resets it to an empty
     * string at the start of each pass.
     */
    String resultForHistory = null;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run first because every register method looks up views with
        // findViewById. The text watchers are registered after populateUnitMap, so calculate()
        // finds calcMap filled when they fire. firstTimeApproval restores CURRENT_PRECISION from
        // preferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
                
        registerButtons();                
        registerTypeSpinner();
        registerUnitSpinner();
        populateUnitMap();
        registerTextListener();
        registerTagListener();
        isFileOk();
        loadHistory();
        firstTimeApproval();
        AdCreator ad = new AdCreator(); 
        WebView adv = (WebView)findViewById(R.id.tad); 
        ad.getAd(adv, "calc");        
    }
    
    private void loadHistory() {        
        // The code treats index 0 as the saved text and index 1 as a status that reads "OK" when
        // there is nothing to report.
        StringBuffer[] arrBuffer = ReadWrite.readFile( getApplicationContext(), FILE_HISTORY); 
        StringBuffer sBuffer = arrBuffer[0];
        
          
        if (sBuffer.length() > 0) { 
        	// The singleton list is emptied before refilling, so running onCreate again does not
        	// append the same items a second time.
        	HistoryList.getInstance().historyList.removeAll( HistoryList.getInstance().historyList);
        	// Each record ends with "|endline|" and its two fields are split by "|splitter|", as
        	// saveHistory writes them; split drops the trailing empty piece after the last
        	// terminator.
        	String[] items = sBuffer.toString().split("\\|endline\\|");
        	
        	for (int i = 0; i < items.length; i++) {
        		
        		String[] splitter = items[i].split("\\|splitter\\|");                    		     			
        		HistoryItem hi = new HistoryItem();
        		hi.setType(splitter[0]);
        		// Turns the "<br>" markers that saveHistory wrote back into line breaks.
        		hi.setContent(
        				splitter[1].replace("<br>", "\n")
        				);   
        		
        		HistoryList.getInstance().historyList.add(hi);    
        	}  
        }
        
        if ( ! arrBuffer[1].toString().equals("OK")) {        	
        	ToastMe(arrBuffer[1].toString()); 
        }

    } 
    
    private void isFileOk() {    	
    	// Only a non-"OK" status is shown, as a toast.
    	String ok = ReadWrite.verifyFile(getApplicationContext(), this.FILE_HISTORY);    	
    	if ( ! ok.equals("OK")) {
    		ToastMe(ok);
    	}
    }
    
    private void saveHistory() {                
        StringBuilder sb = new StringBuilder();
        for (HistoryItem hi : HistoryList.getInstance().historyList) {
            // Line breaks in the content become "<br>" here and are restored by loadHistory.
            sb.append(hi.getType() + "|splitter|" + hi.getContent().replace("\n", "<br>") + "|endline|");
        }
        
        String ok = ReadWrite.writeFile(getApplicationContext(), sb, this.FILE_HISTORY);
        
        if ( ! ok.equals("OK")) {
        	ToastMe(ok);
        }
    }
    
    /**
     * Id passed from the precision menu entry to onCreateDialog.
     */
    static final int DIALOG_PRECISION = 0; 
    
    /**
     * Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        
        switch(id) {            
        case DIALOG_PRECISION:
            // Choose precision
            final CharSequence[] items = 
            {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21",
            "22","23","24","25","26","27","28","29","30"}; 
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Maximum Precision");            
            // No item starts checked. Each label equals its position, so picking "12" sets
            // precision 12. The current result is then formatted again before the dialog closes.
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                	CURRENT_PRECISION = Integer.parseInt(items[item].toString());
                    calculate();
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            // The dialog is built and shown here, so the menu handler that calls this method
            // directly ignores the return value.
            alert.show();
            break; 
            
        // default is null                
        default:
            dialog = null;            
        }
        return dialog;
    }
   
    /**
     * Ids for the options menu; every entry is added with order 0, so the menu lists them in the
     * order they are added.
     */
    final private int MENU_HISTORY = 0;
    final private int MENU_TAG = 1;
    final private int MENU_PRECISION = 2;
    final private int MENU_ABOUT = 3;
    final private int MENU_QUIT = 4;   
    final private int MENU_SHARE = 5;

   
    
    /**
     * Menu 
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0, MENU_HISTORY, 0, "History");
    	menu.add(0, MENU_TAG, 0, "Add Tag");
    	menu.add(0, MENU_PRECISION, 0, "Precision");
    	menu.add(0, MENU_ABOUT, 0, "About");    	 
    	menu.add(0, MENU_QUIT, 0, "Quit");
    	menu.add(0, MENU_SHARE, 0, "Share");
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_HISTORY:        	 
            Intent myIntent = new Intent(this, History.class);
            startActivity(myIntent);
            return true;

        case MENU_TAG:        	 
        	
        	// calculate reads tagOnOff to decide whether to put the tag above the result.
        	tagOnOff =  tagOnOff == View.GONE ? View.VISIBLE : View.GONE;        	
        	EditText inpTag = (EditText)findViewById(R.id.inputTag);
        	inpTag.setVisibility( tagOnOff );
        	
        	// Comparing with "Add Tag" relies on the same title text used in onCreateOptionsMenu.
        	String mt = ((String) item.getTitle()).equals("Add Tag") ? "Remove Tag" : "Add Tag" ; 
        	item.setTitle( mt );
            return true;
                        
        case MENU_PRECISION: 
            
            onCreateDialog( DIALOG_PRECISION );	
            
            return true;
            
        case MENU_ABOUT:
            onAbout("About this App", this.getResources().getString(R.string.about_app));
            return true; 
            
        case MENU_QUIT:
            finish();
            return true;
        
        case MENU_SHARE:
        	Bundle emailBundle = new Bundle();
        	// typeValue and unitValue come from the last calculate pass; the message is the
        	// plain-text result held for history.
        	emailBundle.putString("subject", "Unit Conversion for " + typeValue + " " + unitValue);
        	emailBundle.putString("message", resultForHistory);
            Intent emailIntent = new Intent(this, SendEmail.class);            
            emailIntent.putExtras(emailBundle);            
            startActivity(emailIntent);
            return true; 
            
        }
        return false;
    }
      
    
    
    private void registerTextListener() {
        EditText inpRes = (EditText)findViewById(R.id.inputNum);
        inpRes.addTextChangedListener(new TextWatcher() {
        	
        	
            
            public void afterTextChanged(Editable s) {   
            	// Skipping empty input means clearing the box, as the clear button does, does not
            	// run calculate and show its empty-box toast.
            	if (inpRes.getText().length() > 0)		  
            		calculate();
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {};
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {};          
        });
    }
    
    /**
     * Tag length limit, enforced in calculate rather than in the watcher.
     */
    final private int TAG_LEN = 32;    
    private void registerTagListener() {
        final EditText tagRes = (EditText)findViewById(R.id.inputTag);
        tagRes.addTextChangedListener(new TextWatcher() {
            
            public void afterTextChanged(Editable s) {
                
                tagStr = tagRes.getText().toString();
                // Runs on every tag edit, including while the input box is empty, so calculate's
                // empty-input toast can appear then.
                calculate();
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {};
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {};          
        });
    }
    
    private void registerTypeSpinner() {
        typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        // The adapter's item ids are positions, and calculate uses them as indexes into calcMap,
        // so these string arrays must list their units in the order of calcMap.
        adapterType = ArrayAdapter.createFromResource(this,
                R.array.UnitType, R.layout.normal_spinner_item_style);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapterType);
        typeSpinner.setOnItemSelectedListener( new MyOnItemSelectedListener());
    }
   
    private void registerUnitSpinner() {
        unitSpinner = (Spinner) findViewById(R.id.length_spinner);
        adapterUnits = ArrayAdapter.createFromResource(this,
                R.array.ToUnits, R.layout.normal_spinner_item_style);
        adapterUnits.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapterUnits);
        unitSpinner.setOnItemSelectedListener(  new MyOnItemSelectedListener());
    }
    
    private void registerButtons() {
        Button button = (Button) findViewById(R.id.buttonAddHistory);
        button.setOnClickListener(buttonListener);
        Button button1 = (Button) findViewById(R.id.buttonCopy);
        button1.setOnClickListener(buttonListener);
        Button button2 = (Button) findViewById(R.id.buttonPaste);
        button2.setOnClickListener(buttonListener);
        Button button3 = (Button) findViewById(R.id.buttonRandom);
        button3.setOnClickListener(buttonListener);
        Button button4 = (Button) findViewById(R.id.buttonClear);
        button4.setOnClickListener(buttonListener);
    }
    
    /**
     * Selections on either spinner trigger the same recalculation. Only the counter of setup
     * selections decides whether a call is ignored.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        
        public void onItemSelected(AdapterView<?> parent,
                View view, int pos, long id) {
            // the first two selections come from setting up the spinners, so only later ones recalculate
            if (firstTime == 2) {
                switch (parent.getId() ) {
                case R.id.type_spinner:
                    calculate();
                    break;
                case R.id.length_spinner:                    
                    calculate();
                    break;
                }
            } 
            // The counter stops at 2, so every later selection recalculates.
            if (firstTime < 2) {
                firstTime++;
            }
        }
        
        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
    }
    
    final private View.OnClickListener buttonListener = new View.OnClickListener() {
           
        public void onClick(View v) {
            
            switch (v.getId() ) {
            case R.id.buttonClear:
                ((EditText) findViewById(R.id.inputNum)).setText("");
                ((TextView) findViewById(R.id.calcResult)).setText( "\n " );
                break; 
                
            case R.id.buttonRandom:
                Random r = new Random();
                long l = r.nextLong();
                // Draws again until the value is non-negative, so the box gets a number from 0 up
                // to Long.MAX_VALUE with no minus sign.
                while (l < 0) {
                    l = r.nextLong();
                }                
                EditText inpRes = (EditText)findViewById(R.id.inputNum);
                // Setting the text fires the input watcher, which runs calculate on the new
                // number.
                inpRes.setText("" + l);
                break; 
                
            case R.id.buttonCopy:
                
                if (resultsToNormal != null) {
                    clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    // Copies the unrounded BigDecimal product, not the locale-formatted text on
                    // screen.
                    clip.setText( resultsToNormal.toString() );
                }
                
                break;
            case R.id.buttonPaste: 
                
                if (clip != null && clip.hasText() ) {
                    EditText inpRes_paste = (EditText)findViewById(R.id.inputNum);
                    
                    // The clipboard may since hold text from another app that is no number.
                    BigDecimal dp;
                    try {
                        // The BigDecimal constructor also accepts exponent forms such as "1E+3",
                        // which toString can produce for a copied value.
                        dp = new BigDecimal( clip.getText().toString() );
                    } catch (NumberFormatException e) {
                        ToastMe("Please input a number to convert.");
                        break;
                    }
                    
                    // The "#" pattern has no grouping separators, and the US symbols give a '.'
                    // decimal mark in any locale, so calculate() can parse the pasted text again.
                    // For example, 1234.5678 at precision 2 becomes "1234.57".
                    DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
                    df.setMaximumFractionDigits(VolumeUnitApp.this.CURRENT_PRECISION);

                    inpRes_paste.setText(df.format( dp ));
                    int position = inpRes_paste.length();
                    // Places the caret after the pasted number.
                    inpRes_paste.setSelection( position );
                }
                break;
                
                case R.id.buttonAddHistory:
                	
                	if (resultForHistory != null && resultForHistory.length() > 0) {	                    
	                    HistoryItem historyItem = new HistoryItem();
	                    // Uses the type spinner's current item as the record's type.
	                    String typeValue = typeSpinner.getSelectedItem().toString();
	                    
	                    historyItem.setType(typeValue);
	                    historyItem.setContent(resultForHistory);
	                    
	                    HistoryList.getInstance().historyList.add(historyItem);                    
                	}
                    
                    break;
              
            }
        }          
    };
    
    
     
    static final String PREFS_NAME = "cclunitprefs";    
    static final String FILE_HISTORY = "volunithist.txt";
    /**
     * Maximum fraction digits for results, 0 to 30 from the precision dialog. It defaults to 30,
     * is restored in firstTimeApproval and is saved in onPause.
     */
    private int CURRENT_PRECISION = 30;
    // visibility of the tag input box
    int tagOnOff = View.GONE; 
    
    /**
     * Builds the result from input times calcMap[unit position] / calcMap[type position]. It fills
     * resultsToNormal, typeValue and unitValue and the history text, and writes HTML to the result
     * view. Invalid or empty input only shows a toast and leaves the earlier result on screen.
     */
    private void calculate() {
        
        resultForHistory = "";        
        
        String formattedTag = "";
       
        if (tagOnOff == View.VISIBLE && tagStr.length() > 0) {
            // Rewriting the box fires the tag watcher, which runs calculate() again with the
            // shortened tag. That nested pass finds the tag within the limit, does not truncate
            // again and builds the whole result, so this pass stops here.
            if (tagStr.length() > TAG_LEN) {
                tagStr = tagStr.substring(0, TAG_LEN);
                EditText tagRes = (EditText)findViewById(R.id.inputTag);
                tagRes.setText(tagStr);
                ToastMe(  TAG_LEN + " charcters max.");                
                return;
            }
            // The tag goes on its own white line above the result, and on the first line of the
            // history text.
            formattedTag += "<font color='#FFFFFF'>" + tagStr + "</font><br />";
            resultForHistory += tagStr + "\n";
        }
        
        
        EditText inpRes = (EditText)findViewById(R.id.inputNum);
        TextView resultText = (TextView) findViewById(R.id.calcResult);

        typeValue = typeSpinner.getSelectedItem().toString();
        unitValue = unitSpinner.getSelectedItem().toString();
        
        // For array adapters the item id equals the position, used here as the calcMap index.
        int unitId = (int) unitSpinner.getSelectedItemId();        
        int typeId = (int) typeSpinner.getSelectedItemId();
        
        BigDecimal inputDecimal = null;
       
        boolean ok = false;
        
        if (inpRes.getText().length() > 0) {
            ok = true;
            try {
            	inputDecimal = new BigDecimal(inpRes.getText().toString() );    	            
	        } catch (NumberFormatException e) {
	            ok = false;
	            ToastMe("Please input a number to convert.");	            
	        }            
        }
        
        
        // Empty input was never parsed, so this is the only branch that reports it.
        if ( inpRes.getText().length() == 0  ) {
            ToastMe("The input box is empty. \nPlease input a number to convert.");   
            ok = false;
        }
        
        if (ok) {        
            NumberFormat formatter = 
                    NumberFormat.getNumberInstance(Locale.getDefault());
            
            // The default-locale formatter also adds grouping separators, so the shown text can
            // differ from what the paste button accepts.
            formatter.setMaximumFractionDigits(CURRENT_PRECISION);
            double theUnit = calcMap.get(unitId).stripTrailingZeros().doubleValue();
            double theTarget = calcMap.get(typeId).stripTrailingZeros().doubleValue(); 
  
            // Example: the unit position holds 1000 and the type position holds 1, so unit is
            // 1000.0 and an input of 2 gives 2000, shown as "2,000" in a US locale.
            double unit = theUnit / theTarget != 0 ? theUnit / theTarget : 0; 
            
            // new BigDecimal(double) keeps the exact binary value of the factor, so the product
            // can carry many digits; the formatter cuts them to CURRENT_PRECISION.
            resultsToNormal = inputDecimal.multiply( new BigDecimal(unit) );
            
            formattedResult = formatter.format( resultsToNormal );

            // with zero precision, drop everything from the last decimal mark
            char decimalMark = DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator();
            if (formattedResult.lastIndexOf(decimalMark) > 0 && CURRENT_PRECISION == 0) {
            	formattedResult = formattedResult.substring(0, formattedResult.lastIndexOf(decimalMark));
            }            
            
            // The input is echoed with the same locale and precision as the result.
            String formattedInput = formatter.format(inputDecimal);
            
            formattedTag += "<small>Converted <b>" + formattedInput + "</b> " + typeValue + " " + unitValue + "</small><br>=";
                        
            resultText.setText(  Html.fromHtml(  formattedTag + "<b><font color='#FFD350'>" + formattedResult + "</font></b>"   )    );
                       
            // setup to put in history
            resultForHistory += "Converted " + formattedInput + " " + typeValue + " " + unitValue + "\n="  + formattedResult;
            
        }
    }
    
    
    
    /**
     * Short toast built with the application context; all user messages in this activity go
     * through here.
     */
    private void ToastMe(String msg) {
        Toast.makeText(getApplicationContext(), msg,
                Toast.LENGTH_SHORT).show();
    }
         
    /**
     * Plain message dialog whose OK button only closes it.
     */
    private void onAbout(String title, String msg)
    {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        
        dlgAlert.setMessage( msg);
        dlgAlert.setTitle(title);
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }
    
    /**
     * Holds 24 factors, where each result multiplies by the ratio of two entries. The first six
     * run from 1000000000 down to 1 in steps of ten, so positions 2 and 5 differ by a factor of
     * 1000.
     */
    private void populateUnitMap() {    
        
        // conversion factors, in the order of the unit spinners
        calcMap = new ArrayList<BigDecimal>();       
        calcMap.add( new BigDecimal( "1000000000") );  
        calcMap.add( new BigDecimal( "1000000")); 
        calcMap.add( new BigDecimal( "1000"));   
        calcMap.add( new BigDecimal( "100")); 
        calcMap.add( new BigDecimal( "10"));  
        calcMap.add( new BigDecimal( "1") );  
        calcMap.add( new BigDecimal( "0.264172052"));    
        calcMap.add( new BigDecimal( "0.879876993196351"));  
        calcMap.add( new BigDecimal( "1.05668821") );  
        calcMap.add( new BigDecimal( "1.759753986392702300218429463561") );   
        calcMap.add( new BigDecimal( "2.11337642") );  
        calcMap.add( new BigDecimal( "0.0353146667") );  
        calcMap.add( new BigDecimal( "61.0237441") );   
        calcMap.add( new BigDecimal( "33.8140227") );  
        calcMap.add( new BigDecimal( "35.1950797278541") ); 
        calcMap.add( new BigDecimal( "270.512195907096") ); 
        calcMap.add( new BigDecimal( "202.884136") ); 
        calcMap.add( new BigDecimal( "67.6280454") );  
        calcMap.add( new BigDecimal( "22.5426818") );   
        calcMap.add( new BigDecimal( "8.4535141258221042487361996381896") );   
        calcMap.add( new BigDecimal( "4.22675284") );   
        calcMap.add( new BigDecimal( "0.00852167911") );   
        calcMap.add( new BigDecimal( "0.00628981077") );  
        calcMap.add( new BigDecimal( "0.00419320718") );   
    }
    
    /**
     * Used by the terms dialog's NO button.
     */
    private void quit() {
        finish();
    }
    
    /**
     * Kept from the last calculate pass for the share subject.
     */
    private String typeValue = null;
    private String unitValue = null;
    
    private String formattedResult = null;
    /**
     * Unformatted product from the last successful calculate, used by the copy button.
     */
    private BigDecimal resultsToNormal = null;
    
    private boolean isFirstTime;
    private void firstTimeApproval()
    {
          // Restore preferences
          SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
          String terms = this.getResources().getString(R.string.app_terms);
          CURRENT_PRECISION = settings.getInt("CURRENT_PRECISION", 30);
          
          // Missing preference means the terms dialog shows.
          isFirstTime = settings.getBoolean("isFirstTime", true);

          if (isFirstTime) {
              AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
              dlgAlert.setMessage( terms );
              dlgAlert.setTitle("Confirm Terms");
              // Cancelling with back runs neither button listener, so the flag stays true and the
              // terms show again on the next launch.
              dlgAlert.setCancelable(true);

              dlgAlert.setNegativeButton("NO",
                          new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog, int item) {
                                       quit();
                         }});
              
              dlgAlert.setPositiveButton("YES",
                         new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int item) {
                                      SharedPreferences.Editor editor = settings.edit();
                                      editor.putBoolean("isFirstTime", false);
                                      // commit writes synchronously, so the choice is stored
                                      // before the dialog closes.
                                      editor.commit();
                    }});

              dlgAlert.create().show();
          }          
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        //Store last values
        saveHistory();
        
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);        
        SharedPreferences.Editor editor = settings.edit();
        // Stored under the same key that firstTimeApproval reads back.
        editor.putInt("CURRENT_PRECISION",  CURRENT_PRECISION); 
        editor.commit();      
        
    }

}
