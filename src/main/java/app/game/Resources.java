/*
 * Global static holders for shared media: asset loaders, seven named particle managers, an image
 * list and twenty-two binary image files. Their fields stay null until something assigns them.
 * initParticles builds the particle managers by name, and initEffectPool makes an image list sized
 * 20. Each must run before its fields are read.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.belrinix.bin.BinFile;
import com.belrinix.pub.ParticleManager;
import com.belrinix.pub.media.AssetKeys;
import com.belrinix.pub.media.AssetListener;
import com.belrinix.pub.media.ImageList;
import com.belrinix.pub.media.MusicLoader;
import com.belrinix.pub.media.ParticleLoader;
import com.belrinix.pub.media.SoundLoader;

public class Resources {

	public static AssetKeys assetCache = null;
	public static ParticleLoader audioBank = null;
	public static AssetListener fontBank = null;
	public static SoundLoader uiAtlas = null;
	public static MusicLoader levelAtlas = null;
	public static ParticleManager pressGEffects;
	public static ParticleManager pressREffects;
	public static ParticleManager pressYEffects;
	public static ParticleManager feverPressEffects;
	public static ParticleManager starFlyEffects;
	public static ParticleManager comboEffects;
	public static ParticleManager critEffects;
	public static ImageList effectPool = null;

	/**
	 * OtherItem takes item images from image9, indexed by item id.
	 */
	public static BinFile image1, image2, image3, image4, image5, image6,
			image7, image8, image9, image10, image11, image12, image13,
			image14, image15, image16, image17, image18, image19, image20,
			image21, image22;

	/**
	 * Calling this again replaces every manager with a new one.
	 */
	public static void initParticles() {
		pressGEffects = new ParticleManager("pressG");
		pressREffects = new ParticleManager("pressR");
		pressYEffects = new ParticleManager("pressY");
		feverPressEffects = new ParticleManager("feverpress");
		starFlyEffects = new ParticleManager("starfly");
		comboEffects = new ParticleManager("combo");
		critEffects = new ParticleManager("crit");
		Gdx.app.log("Res", "initParticle");
	}

	public static void initEffectPool() {
		effectPool = new ImageList(20);
	}
}
