/*
 * Dispatches parsing of Android XML resources by tag name. Handlers register under their tag;
 * parse then walks each start tag and passes the parser to the matching handler, skipping tags
 * that have none. Static helpers read attributes with a null namespace and advance to the next
 * start tag. The two scale constants are read from GraphicsManager once, at class initialization,
 * so it must be ready before XmlReader is first used.
 */
package com.brarotra.framework.xml;

import android.content.res.XmlResourceParser;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.fields.FieldRegistry;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlReader {
   
	/**
	 * Fixed at class load; later scale changes are not reflected.
	 */
	public static final float scaledWidth = GraphicsManager.getInstance().getWidthScale() * 0.9375f;
	public static final float scaledHeight = GraphicsManager.getInstance().getHeightScale() * 0.9375f;
	
	private HashMap<String, XmlElementHandler> handlers = new HashMap<String, XmlElementHandler>();
	
	/**
	 * Always advances at least one event before checking, so a parser already on a start tag moves
	 * past it. Returns false at the end of the document.
	 */
	public static boolean seekStartTag(XmlResourceParser xmlFile) throws IOException, XmlPullParserException
	{
        int eventType = xmlFile.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            eventType = xmlFile.next();
            if (eventType == XmlPullParser.START_TAG)
            {
            	return true;
            }
        }
        
        return false;
	}
	
	public static void requireTag(XmlResourceParser xmlFile, final String tag) throws IOException, XmlPullParserException
	{
		
        // Throws XmlPullParserException unless the current event is a START_TAG with this name, in
        // any namespace.
        xmlFile.require(XmlPullParser.START_TAG, null, tag);
	}
	
	public static int getIntAttribute(XmlResourceParser xmlFile, final String name, int defaultValue) 
	{
		// The default is returned when the attribute is missing or unreadable.
		return xmlFile.getAttributeIntValue(null, name, defaultValue);
	}
	
	public static float getFloatAttribute(XmlResourceParser xmlFile, final String name, float defaultValue) 
	{
		return xmlFile.getAttributeFloatValue(null, name, defaultValue);
	}
	
	public static String getStringAttribute(XmlResourceParser xmlFile, final String name)
	{
		return xmlFile.getAttributeValue(null, name);
	}
	
    public static boolean getBooleanAttribute(XmlResourceParser xmlFile, final String name)
    {
        // A missing attribute reads as false.
        return xmlFile.getAttributeBooleanValue(null, name, false);
    }
	
    /**
     * The field registry is reset before every parse. A parse or IO error is printed and ends the
     * walk early; the parser is closed either way.
     */
    public final ResultList parse(XmlResourceParser xmlFile)
	{
    	FieldRegistry.getInstance().reset();
    	for (XmlElementHandler handler : handlers.values())
    	{
    	}
				
    	ResultList list = new ResultList();
		try
		{
			// The walk resumes wherever the handler left the parser, so start tags the handler did
			// not consume, including nested ones, are also dispatched.
			while(seekStartTag(xmlFile)) 
		    {
                String localName = xmlFile.getName();
		        XmlElementHandler handler = null;
		        // Tags with no registered handler are skipped.
		        if (handlers.containsKey(localName))
		        {
		            handler = handlers.get(localName);
		        }
		        
		        if (handler == null)
		        {
		        	continue;
		        }
		       
		        handler.handle(xmlFile);
		    }
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			xmlFile.close();
		}
		return list;
	}
	
	public final void registerHandler(XmlElementHandler handler)
	{
		// A later handler with the same tag replaces the earlier one.
		handlers.put(handler.getTagName(), handler);
	}
}
