/*
 * Inserting a constant shifts every later ordinal and so changes the draw order.
 */
package com.brarotra.framework.graphics;

/**
 * Draw buckets of RenderableList; the ordinal is the draw order, so HIGHEST lands on top.
 */
public enum RenderLayer
{
	LOWEST, LOW, NORMAL, HIGH, HIGHEST
}
