/*
 * Gives subclasses an empty dispose hook, so calling super from an override always works.
 */
package com.brarotra.framework.resources;

/**
 * Base of objects that hold something to let go of; subclasses extend dispose and call super.
 */
public abstract class DisposableObject
{
	protected void dispose()
	{
	}
}
