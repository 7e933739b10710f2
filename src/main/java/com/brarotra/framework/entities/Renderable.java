package com.brarotra.framework.entities;

import com.brarotra.framework.core.BaseObject;

/**
 * Base of the free-standing effects: a BaseObject whose subclass draws it in render.
 */
public abstract class Renderable extends BaseObject
{
}
