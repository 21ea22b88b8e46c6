/*
 * Callback through which AdHttp delivers the fetched ad string, or "FALSE", once loading ends.
 */
package ads;

public interface AdNotify {
	
	public void endNotify(String theAd);
}
