/*
 * Activity that shows a subject and message passed in the starting intent's "subject" and
 * "message" extras. The user edits them and enters a recipient, and all three go to a chosen mail
 * app via ACTION_SEND. The fields are re-read from the views on send, so user edits replace the
 * prefilled values.
 */
package com.sa.volunitconverter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

	public class SendEmail extends Activity 
	{
		private String subject;
	    private String message;
	    private String recipient;

		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			setContentView(R.layout.email_layout);

		    // getExtras returns null when the intent carries no extras, so this activity must be
		    // started with a bundle like the one History builds.
		    Bundle extras = getIntent().getExtras();    
		    subject = extras.getString("subject");
		    message = extras.getString("message");
		    
		    setContent();
			registerButtons();
		}
	
	    private void setContent()
	    {
	        EditText edit = (EditText)findViewById(R.id.subjectText);
	        edit.setText(subject);

	        EditText editMess = (EditText)findViewById(R.id.messageText);
	        editMess.setText(message);
	    }

		private void registerButtons()
		{
	        Button button = (Button)findViewById(R.id.buttonSend); 
	        button.setOnClickListener(buttonListener); 
		}

	    private final View.OnClickListener buttonListener = new View.OnClickListener()
	    {
	    	public void onClick(View v) 
	    	{
				// Perform action on clicks 
	            switch (v.getId())
	            {
	            case (R.id.buttonSend): 
	            		sendTheEmail(); 
	            		break;
	            }
	    	}
	    };

		/**
	     * Send the email. 
	     */
	    private boolean sendTheEmail()
	    {
	        EditText editRecipient = (EditText)findViewById(R.id.recipientText);
	        recipient = editRecipient.getText().toString();
	        
	        // Checks run in the order recipient, subject, message; the first failure shows a toast
	        // and returns false without sending. A recipient only needs to contain "@" to pass.
	        if (recipient.length() < 1 || recipient.contains("@") == false)
	        {
			    Toast.makeText(this, "Email address incorrect or empty", Toast.LENGTH_SHORT).show();        	
	        	return false;
	        }
		    
	        EditText editSubject = (EditText)findViewById(R.id.subjectText);
	        subject = editSubject.getText().toString();

	        if (subject.length() < 1)
	        {
			    Toast.makeText(this, "Subject is empty", Toast.LENGTH_SHORT).show();        	
	        	return false;
	        }
	        
	        EditText editMessage = (EditText)findViewById(R.id.messageText);
	        message = editMessage.getText().toString();
	        
	        if (message.length() < 1)
	        {
			    Toast.makeText(this, "Message body is empty", Toast.LENGTH_SHORT).show();        	
	        	return false;
	        }

	        Intent i = new Intent(Intent.ACTION_SEND);
	        
	        i.setType("text/plain");

	        // EXTRA_EMAIL takes a String array, hence the single-element wrapper.
	        i.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });

	        i.putExtra(Intent.EXTRA_SUBJECT, subject);
	        i.putExtra(Intent.EXTRA_TEXT, message);

		    try
		    {
		        // The chooser lets the user pick among apps that handle text/plain sends; if none
		        // can, the exception is caught and reported by toast.
		        startActivity(Intent.createChooser(i, "Choose application..."));
		    }
		    catch(ActivityNotFoundException ex)
		    {
			    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();        	
	        	return false;
		    }
		    
		    return true;
	    }
	}
