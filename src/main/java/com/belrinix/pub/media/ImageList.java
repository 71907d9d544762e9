/*
 * Stores Image objects in a fixed-size array indexed by id. Ids outside 0 to length-1 are logged
 * as errors and ignored.
 */
package com.belrinix.pub.media;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;

public class ImageList {
	public Image[] images = null;
	public ImageList(int length){
		images = new Image[length];
	}
	public void put(int id,Image img){
		if(id <0 || id >= images.length){
			Gdx.app.error(getClass().getSimpleName(),
					"id is invalid.it may smaller than zero or bigger than the list length");
			return;
		}
		// A filled slot is never overwritten. Call remove first to dispose the old image before
		// putting a new one.
		if(images[id] != null){
			Gdx.app.error(getClass().getSimpleName(),"id:" + id + " have existed.");
		}else{
			images[id] = img;
			Gdx.app.log(getClass().getSimpleName(),"add.." + id);
		}
	}
	public void remove(int id){
		if(id <0 || id >= images.length){
			Gdx.app.error(getClass().getSimpleName(),
					"id is invalid.it may smaller than zero or bigger than the list length");
			return;
		}
		// Removing an empty slot does nothing and logs nothing.
		if(images[id] != null){
			images[id].dispose();
			images[id] = null;
			Gdx.app.log(getClass().getSimpleName(),"remove.." + id);
		}
	}
}
