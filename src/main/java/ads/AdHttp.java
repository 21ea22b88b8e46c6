/*
 * Runs an AsyncTask that asks up to three publish URLs in turn for ad markup, then hands the final
 * string to the AdNotify callback on the UI thread in onPostExecute. The callback is read through
 * getNotifier only at completion, so a setNotifier call made before the task finishes takes
 * effect.
 */
package ads;

import android.os.AsyncTask;

public class AdHttp  {

	protected String adurl_1 = "";
	protected String adurl_2 = "";
	protected String adurl_3 = "";
	
	private AdNotify letKnow;
	
	public AdHttp(AdNotify n, String app)
	{
		letKnow = n;
		
		adurl_1 = "http://unitsite.example/lib/adphp/publishh.php?app=" + app;
		adurl_2 = "http://adnet.example/moa/adlib/publish.php?app=" + app;
		adurl_3 = "http://admirror.example/moa/adlib/publish.php?app=" + app;
	}
	
	public void setNotifier(AdNotify n) 
	{letKnow = n;}
	
	public AdNotify getNotifier() {return letKnow;}
	
	public void StartExecuting()
	{
	    HttpDownloader hd = new HttpDownloader();
	    hd.execute();
	}

	private class HttpDownloader extends AsyncTask<Void,Integer,Long>  
	{
		AdNotify nn = null;
		/**
		 * Starts as "FALSE", which is what the callback receives if the first fetch throws before
		 * assigning it.
		 */
		String theAd = "FALSE";
			
	     @Override
	     protected Long doInBackground(Void... pDummy) 
	     {

	    	 Long result;
	    	 try
	    	 {
	    		    AdCrawler crawler = new AdCrawler(adurl_1);
	    		    theAd = crawler.getHttp();

	    		    // The second and third URLs are tried only when this identity test against the
	    		    // "FALSE" literal holds.
	    		    if (theAd == "FALSE")
	    		    {
	    		    	crawler = new AdCrawler(adurl_2);
	    		    	theAd = crawler.getHttp();
	    		    }
	    		    if (theAd == "FALSE")
	    		    {
	    		    	crawler = new AdCrawler(adurl_3);
	    		    	theAd = crawler.getHttp();
	    		    }
	    		    
					result = 1L;
	    	 }
	    	 catch (Exception ex)
	    	 {
	    		 result = 0L; 
	    	 }

	    	return result;
	     }         

	     protected void onProgressUpdate(Integer... values) 
	     {
	     }

	     @Override
	     protected void onPostExecute(Long result)
	     {
	    	 nn = getNotifier();
	    	 nn.endNotify(theAd);
	     }
	}

}
