/*
 * Contract for parsing one XML element: getTagName gives the tag the handler is registered under,
 * and handle reads from a parser positioned on that start tag.
 */
package com.brarotra.framework.xml;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public interface XmlElementHandler
{
	String getTagName();
	ParseResult handle(XmlResourceParser xmlFile) throws IOException, XmlPullParserException;
}
