/*
 * Keeps a fixed table of 20 slots, each pairing a long id with an Image; addImage fills the slots
 * and disposeImage frees them. init must run first, because it allocates both arrays and marks
 * every slot empty with -1.
 */
package com.belrinix.pub;

import com.badlogic.gdx.Gdx;

public class ParticleCocos2d {

	private long id = -1;
	private String filename = "";
	private int posX ;
	private int posY = 0;
	private int managedID = -1;
	public static long[] imgIDs;
	public static Image[] imgs;
	
	private float duration = 0f;
	
	private static ParticleCocos2d[] ManagedParticleCocos2d = new ParticleCocos2d[100];
	
	private static int add(ParticleCocos2d particle){
		for (int i = 0; i < ManagedParticleCocos2d.length; i++) {
			if (ManagedParticleCocos2d[i] == null) {
				ManagedParticleCocos2d[i] = particle;
				return i;
			}
		}
		return -1;
	}
	
	private static void remove(int managedID){
		if (managedID >= 0) {
			ManagedParticleCocos2d[managedID] = null;
		}
	}
	
	public static void onResume(){
	}
	
	public static void init(){
		
		imgIDs = new long[20];
		imgs = new Image[20];
		
		for (int i = 0; i < imgIDs.length; i++) {
			imgIDs[i] = -1;
		}
	}
	
	public long getid() {
		return id;
	}
	
	/**
	 * Takes the first slot whose id is -1. When all 20 slots are taken, the image is not stored
	 * and only an error is logged.
	 */
	public static void addImage(long id,Image img){
		for (int i = 0; i < imgIDs.length; i++) {
			
			if (imgIDs[i] == -1) {
				imgIDs[i] = id;
				imgs[i] = img;
				return;
			}
		}
		
		Gdx.app.error("COCOS2DParticle", "COCOS2DX粒子缓冲已满");
	}
	
	public static void disposeImage(long id){
		for (int i = 0; i < imgIDs.length; i++) {
			// Every slot with a matching id is cleared and its image disposed, so duplicate ids
			// are all released.
			if (imgIDs[i] == id) {
				imgIDs[i] = -1;
				
				if (imgs[i] != null) {
					imgs[i].dispose();
					imgs[i] = null;
				}
				
			}
		}
	}
}
