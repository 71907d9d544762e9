/*
 * Loads Music from the internal "music/" folder, so "bg.mp3" opens "music/bg.mp3".
 */
package com.belrinix.pub.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicLoader{
	public static Music loadMusic(String musicFile){	
		musicFile = "music/"+musicFile;
		return Gdx.audio.newMusic(Gdx.files.internal(musicFile));
	}
}
