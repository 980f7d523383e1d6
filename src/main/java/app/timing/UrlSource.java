/*
 * Holds one value whose type depends on kind: a URL for kind 0 through the URL constructor, a
 * HashMap for kind 2 and a LinkedHashSet otherwise. getProvider looks up a SpanProvider by class
 * in the map, while openConnection and toString work on the URL.
 */
package app.timing;

import app.spans.SpanProvider;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class UrlSource {


    public final int kind;
    public final Object value;

    public UrlSource(int i) {
        kind = i;
        // Only kind 2 makes a map; every other int, 0 included, makes an empty LinkedHashSet.
        switch (kind) {
            default:
                value = new LinkedHashSet();
                break;

            case 2:
                value = new HashMap(16);
                break;
        }
    }

    public SpanProvider getProvider(Class class1)
    {
        // Requires a map value, so kind 2; a missing key and a null value both reach the exception
        // below.
        SpanProvider SpanProvider1 = (SpanProvider)( (Map) value).get(class1);
        if(SpanProvider1 == null)
        {
            throw new IllegalStateException((new StringBuilder()).append("provider for '").append(class1).append("' not found").toString());
        } else
        {
            return SpanProvider1;
        }
    }

    public URLConnection openConnection() throws IOException
    {
        return ((URL) value).openConnection();
    }

    public String toString() {
        switch (kind) {
            // Only kind 0 prints the URL; any other kind falls back to Object.toString.
            case 0:
                return ((URL)value).toString();
            default:
                return super.toString();

        }

    }

    public UrlSource(URL url)
    {
        kind = 0;
        value = url;
    }
}
