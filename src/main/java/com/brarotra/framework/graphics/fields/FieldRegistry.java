/*
 * Stateless singleton whose reset does nothing, so calling it any number of times has no effect.
 */
package com.brarotra.framework.graphics.fields;

/**
 * XmlReader resets this before every parse; no field is registered in it yet.
 */
public final class FieldRegistry
{
	private static final FieldRegistry instance = new FieldRegistry();

	public static FieldRegistry getInstance()
	{
		return instance;
	}

	public final void reset()
	{
	}
}
