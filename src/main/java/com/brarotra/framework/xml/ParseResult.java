/*
 * Marker type for values produced by XML element handlers; it declares no methods.
 */
package com.brarotra.framework.xml;

public interface ParseResult
{

}
