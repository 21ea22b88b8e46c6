/*
 * Fetches the page at the constructor's URL with one blocking HTTP GET and returns its body
 * decoded as UTF-8. A non-200 status, an empty body, a malformed URL or any other I/O error all
 * return the same "FALSE" literal.
 */
package ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches one ad page over HTTP. Gives the literal "FALSE" when no page comes back. */
public class AdCrawler {

	private String adUrl;

	public AdCrawler(String url)
	{
		adUrl = url;
	}

	public String getHttp()
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(adUrl).openConnection();
			// A server that connects but stays silent ends after 5 s in a timeout, which is an
			// IOException and so also becomes "FALSE".
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			try
			{
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "FALSE";

				ByteArrayOutputStream page = new ByteArrayOutputStream();
				try (InputStream in = con.getInputStream())
				{
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0; )
						page.write(buffer, 0, n);
				}
				return page.size() > 0 ? page.toString("UTF-8") : "FALSE";
			}
			finally
			{
				// Runs on every path once the connection exists, including the early non-200
				// return.
				con.disconnect();
			}
		}
		catch (IOException e)
		{
			return "FALSE";
		}
	}
}
