package com.ixnerex.youtube.app.compat;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.MenuInflater;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Inflates menu resources into an ActionMenu. The platform inflater builds the items; the
 * showAsAction flags, which platform items do not report back (and below API 11 do not take), are
 * read from the resource and kept on each ActionItem.
 */
public final class CompatHost
{
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Activity activity;
    private final MenuInflater inflater;

    public CompatHost(Activity activity, MenuInflater inflater)
    {
        this.activity = activity;
        this.inflater = inflater;
    }

    public void inflate(int menuRes, ActionMenu menu)
    {
        inflater.inflate(menuRes, menu.menu);

        XmlResourceParser parser = activity.getResources().getXml(menuRes);
        try
        {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next())
            {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName()))
                {
                    ActionItem item = menu.findItem(parser.getAttributeResourceValue(ANDROID_NS, "id", 0));
                    if (item != null)
                    {
                        item.setShowAsAction(parser.getAttributeIntValue(ANDROID_NS, "showAsAction", 0));
                    }
                }
            }
        }
        catch (XmlPullParserException e)
        {
            throw new InflateException("cannot read menu " + menuRes, e);
        }
        catch (IOException e)
        {
            throw new InflateException("cannot read menu " + menuRes, e);
        }
        finally
        {
            parser.close();
        }
    }
}
