/*
 * Holds one feed URL, parsed once at construction, from which subclasses open a new input stream
 * on each call to getInputStream.
 */
package net.renmefen.fibaapp.xml.sax;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseFeedParser {

    private final URL feedUrl;

    protected BaseFeedParser(String feedUrl){
        try {
            this.feedUrl = new URL(feedUrl);
        } catch (MalformedURLException e) {
            // A malformed URL string makes construction fail with an unchecked exception that
            // wraps the MalformedURLException.
            throw new RuntimeException(e);
        }
    }

    // Opens the feed; returns null if the connection fails.
    @SuppressLint("NewApi")
	protected InputStream getInputStream() {
        InputStream xml = null;
		try {
			xml = feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
		}
        return xml;
    }
}
