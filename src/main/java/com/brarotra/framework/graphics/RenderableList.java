/*
 * Holds renderables in five buckets indexed by RenderLayer ordinal and draws bucket 0 first, each
 * bucket in insertion order. add and remove only stage changes, which render applies before
 * drawing, so the bucket lists never change while they are iterated.
 */
package com.brarotra.framework.graphics;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

final class RenderableList {
	private LinkedList pendingAdds;
	private LinkedList pendingRemoves;
	
	private ArrayList[] buckets;
	
	public RenderableList() {
		pendingAdds = new LinkedList();
		pendingRemoves = new LinkedList();
		
		// Each RenderLayer ordinal must be below 5 to index this array.
		this.buckets = new ArrayList[5];
		for (int i = 0; i < this.buckets.length; ++i) 
		{
			this.buckets[i] = new ArrayList();
		}
	}
	
	public final void add(Renderable r)
	{		
		if (r != null)
		{
			if (!this.pendingAdds.contains(r))
			{
				this.pendingAdds.add(r);
			}
			
			// Cancelling a pending removal keeps the object out of both lists, so the last call
			// before render decides.
			if (this.pendingRemoves.contains(r))
			{
				this.pendingRemoves.remove(r);
			}
		}
	} 
	
	public final void render(GL10 gl, float dt) 
	{
		if (!this.pendingAdds.isEmpty()) 
		{
			Renderable r = (Renderable)this.pendingAdds.poll();
			while (r != null) 
			{
				if (!this.buckets[r.getLayer().ordinal()].contains(r)) 
				{
					this.buckets[r.getLayer().ordinal()].add(r);
				}
				r = (Renderable)this.pendingAdds.poll();
			}
		}
		
		if (!this.pendingRemoves.isEmpty()) 
		{
			Renderable r = (Renderable) this.pendingRemoves.poll();
			while (r != null) 
			{
				// Looks in the bucket for the layer reported now, so getLayer must still return
				// the layer the renderable was added under.
				this.buckets[r.getLayer().ordinal()].remove(r);
				r = (Renderable)this.pendingRemoves.poll();
			}
		}
		
		for (int i = 0; i < this.buckets.length; ++i) 
		{
			ArrayList bucket = this.buckets[i];
			for (int j = 0; j < bucket.size(); ++j) 
			{
				Renderable r = (Renderable)bucket.get(j);
				r.render(gl, dt);
			}
		}
	}

	public final void remove(Renderable r)
	{
		if (r != null)
		{
			if (!this.pendingRemoves.contains(r))
			{
				this.pendingRemoves.add(r);
			}
			
			if (this.pendingAdds.contains(r))
			{
				this.pendingAdds.remove(r);
			}
		}
	}
}
