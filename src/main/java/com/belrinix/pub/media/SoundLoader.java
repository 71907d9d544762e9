/*
 * Loads a Sound from the internal "sound/" folder, so "hit.wav" opens "sound/hit.wav".
 */
package com.belrinix.pub.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundLoader{
	public static Sound loadSound(String soundFile){
		soundFile = "sound/"+soundFile;
		return Gdx.audio.newSound(Gdx.files.internal(soundFile));
	}
}
