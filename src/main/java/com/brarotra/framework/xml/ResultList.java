/*
 * A ParseResult that holds other ParseResults, so results can nest.
 */
package com.brarotra.framework.xml;

import java.util.ArrayList;

public final class ResultList implements ParseResult
{
	private ArrayList<ParseResult> items = new ArrayList<ParseResult>();
}
