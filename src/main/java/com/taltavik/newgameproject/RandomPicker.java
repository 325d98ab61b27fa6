/*
 * Hands out items from a pool in random order without repeats, removing each drawn item and
 * refilling from the source array once the pool runs empty, so each full cycle returns every array
 * entry once.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;

public final class RandomPicker<T>
{
	private T[] items;
	public ObjectList<T> pool;

	public RandomPicker(T[] i)
	{
		items = i;
		refill();
	}

	public final T next()
	{
		int index = PlatformService.randomIntBelow(pool.items.size());
		T r = this.pool.get(index);
		this.pool.remove(index);
		// Refilling right after the last draw means the pool is full again before the next call.
		if (pool.items.size() == 0)
		{
			refill();
		}
		return r;
	}

	private void refill()
	{
		if (this.pool == null)
		{
			this.pool = new ObjectList<T>(items.length);
		}
		for (int i = 0; i < items.length; i++)
		{
			this.pool.add(items[i]);
		}
	}

	@Override
	public final String toString()
	{
		return this.pool.toString();
	}
}
