/*
 * Loads one particle effect file from the particle folder and hands out pooled copies of it.
 * create places a copy at a point, and draw advances and renders all live copies in one batch
 * pass, returning finished ones to the pool. reset returns every live copy at once.
 */
package com.belrinix.pub;

import app.game.NumberRenderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class ParticleManager {

	private ParticleEffect bombEffect = new ParticleEffect();
	private ParticleEffectPool   bombEffectPool;
	public Array<PooledEffect> effects = new Array<PooledEffect>();
	
	public ParticleManager(String path){
		bombEffect.load(Gdx.files.internal("particle/" + path), Gdx.files.internal("particle/"));
		// The pool starts with capacity 1 and keeps at most 2 freed effects for reuse.
		bombEffectPool = new ParticleEffectPool(bombEffect, 1, 2);
	}
	
	public void create (float x, float y) {
		PooledEffect effect = bombEffectPool.obtain();
		effect.setPosition(x, NumberRenderer.getY(y));
		effects.add(effect);
	}
	
	
	public void draw(SpriteBatch batch , float deltaTime){
		
		batch.begin();
		// Update and draw effects:
		for (int i = effects.size - 1; i >= 0; i--) {
			PooledEffect effect = effects.get(i);
			
			effect.draw(batch, deltaTime);
			
			if (effect.isComplete()) {
				effect.free();
				effects.removeIndex(i);
			}
		}
		batch.end();
	}
	
	public void reset(){
		for (int i = effects.size - 1; i >= 0; i--) {

			PooledEffect effect = effects.get(i);
			effect.free();
			
		}
		// The copies were already returned to the pool above, so clearing only empties the live
		// list.
		effects.clear();
	}
	
}
