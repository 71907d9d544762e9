/*
 * Keeps GCanvas.g's shape and cache renderers on the same projection and transform as this batch:
 * each setter applies the matrix here first, then passes the same matrix to both. GCanvas.g must
 * be non-null whenever either setter is called.
 */
package com.belrinix.pub;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class DCSpriteBatch extends SpriteBatch
{
	
	@Override
	public void setProjectionMatrix( final Matrix4 projection )
	{
		super.setProjectionMatrix( projection );
		GCanvas.g.shape.setProjectionMatrix( projection );
		GCanvas.g.cache.setProjectionMatrix( projection );
	}
	
	@Override
	public void setTransformMatrix( final Matrix4 transform )
	{
		super.setTransformMatrix( transform );
		GCanvas.g.shape.setTransformMatrix( transform );
		GCanvas.g.cache.setTransformMatrix( transform );
	}
}
