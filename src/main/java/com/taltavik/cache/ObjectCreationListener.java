/*
 * Creation callbacks: one receives a new GameObject with its MapWorld, one a new PolygonCollider
 * with its string properties, and two build objects from property maps.
 */
package com.taltavik.cache;

import com.taltavik.animation.Properties;

public interface ObjectCreationListener
{

    public void onEntityCreatedEvent(MapWorld world, GameObject gameObject);

    public void onColliderCreatedEvent(PolygonCollider collider, Properties<String, String> data);

    public void createCustomObject(MapWorld world, Properties<String, String> data);

    public void createGameObject(MapWorld self, Properties<String, String> data);

}
