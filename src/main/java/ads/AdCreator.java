/*
 * Hides the supplied WebView and starts a background ad fetch through AdHttp. The view is shown
 * with the returned HTML only when the callback delivers something other than "FALSE".
 */
package ads;

import android.view.View;
import android.webkit.WebView;

public class AdCreator {

	public WebView adView = null;
	
	public AdCreator()
	{
		
	}
	
	public void getAd(WebView pAdView, String appName)
	{
		adView = pAdView;

		adView.setVisibility(View.GONE);
		CrawlListener cListen = new CrawlListener();

		AdHttp adh = new AdHttp(cListen, appName);
		adh.StartExecuting();
	}
	
	public class CrawlListener implements AdNotify
	{
		/**
		 * theAd must be non-null, since equals is called on it.
		 */
		public void endNotify(String theAd)
		{
			if (theAd.equals("FALSE") == false)
			{
	    		adView.loadData(theAd,"text/html", "utf-8");
	    		adView.setVisibility(View.VISIBLE);
			}
			else
			{
				adView.setVisibility(View.GONE);			
			}
		}
	}
}
