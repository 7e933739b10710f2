/*
 * Singleton whose init only clears the EntityManager, which disposes whatever entities remain.
 */
package com.brarotra.framework.app;

import com.brarotra.framework.manager.EntityManager;

public final class Engine
{
	public static final Engine instance = new Engine();

	/**
	 * Starts a level afresh: every entity of the last one is disposed.
	 */
	public final void init()
	{
		EntityManager.getInstance().clear();
	}
}
