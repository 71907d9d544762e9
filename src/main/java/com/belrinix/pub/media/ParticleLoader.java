/*
 * Loads a ParticleSnapshot from "particle/"; its effect file and images both resolve under that
 * folder.
 */
package com.belrinix.pub.media;

import app.game.ParticleSnapshot;

import com.badlogic.gdx.Gdx;

public class ParticleLoader{
	public static ParticleSnapshot loadParticle(String particleFile){
		particleFile = "particle/"+particleFile;
		ParticleSnapshot ps = new ParticleSnapshot();
		ps.load(Gdx.files.internal(particleFile), Gdx.files.internal("particle/"));
		return ps;
	}
}
