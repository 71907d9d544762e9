/*
 * Holds a decoded resource pack in memory and turns its entries into Image objects on demand.
 * readCompressed reads the keyed header and offset table and decodes the data bytes. It then sizes
 * images as three equal segments, holding the raw, pure and gray versions of each resource. Images
 * are created lazily and kept until a dispose call, and after disposeTextures they are rebuilt
 * through reload. unload(false) drops only the bytes.
 */
package com.belrinix.bin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belrinix.pub.Image;

import java.io.DataInputStream;
import java.io.IOException;

//资源文件,分3段,第一段为一般图片数组,第二段纯图数组,第三段灰度图数组
public class BinImageCache extends BinFile {

	protected byte[]  data;
	protected int[]   offsets;
	protected Image[] images;
	/**
	 * Separate from the pure slots in images. A -1 in pureIndex and pureColor marks a free entry.
	 */
	public Image[] pureImages;

	public int[] pureIndex ;		//纯图对应的index   
	public int[] pureColor ;		//纯图对应的颜色值

	protected int     slotCount = 0;
	public int     pivot = 0;
	
	private int cachedIndex = -1;
	private int cachedKey = -1;
	private int cachedPos = -1;

	protected boolean hasData = true;
	protected boolean singleImage = false;

	protected BinImageCache() {

	}

	protected void readHeader(DataInputStream in, int size) throws IOException {
		slotCount = (short) size;
		readCompressed(in);
	}

	protected void readCompressed(DataInputStream in) throws IOException {
		// For example, a stored byte of 97 gives key 3. A stored count of 8 then gives 5 offsets,
		// which means 4 resources and 12 image slots.
		key = 100 - in.readUnsignedByte();		
		count = in.readUnsignedShort() - key;   //count + 1
		hasData = true;
		slotCount = (count - 1) * 3;		//image(1/3)+pureImage(1/3)+grayImage(1/3)
		offsets = new int[count];
		for (int i = 0; i < count; i++) {
			// Each offset is stored raised by key times (i mod 4), so with key 3 the entry at i =
			// 2 is stored 6 higher. The last offset equals the data length and sizes the buffer
			// below.
			offsets[i] = in.readInt() - (key * (i & 0X03));
		}
		data = new byte[offsets[count - 1]];
		in.readFully(data);

		for (int i = 0; i < data.length; i++) {	//解压
			// Byte subtraction wraps. reload repeats this same decoding, so both must change
			// together.
			data[i] -= key;
		}
		allocateArrays();
	}

	/**
	 * New int arrays hold 0, so disposeImages is called, and through resetCache it marks every
	 * pure entry free with -1.
	 */
	protected void allocateArrays() {
		if (slotCount > 0) {
			images = new Image[slotCount];		
			pureImages = new Image[count - 1];
			pureIndex = new int[count - 1];
			pureColor = new int[count - 1];
			
			disposeImages();
		}
	}

	public void disposeImages() {
		currentImage = null;
		for (short i = 0; i < slotCount; i++) {
			if (images[i] != null) {
				images[i].disposeForBin();
				images[i] = null;
			}
		}
		resetCache();
	}

    @Override
    public void disposeRaw(int index) {
        if(index<getCount()&&index>=0&&images[index]!=null){
            images[index].disposeForBin();
            images[index] = null;
            currentImage = null;
        }
    }

	/**
	 * 释放灰度图
	 */
	@Override
	public void disposeGray(int index) {
		if (!(index < getCount() && index >= 0)) {
			return;
		}
		// Gray copies start at twice the resource count. With 4 resources, the gray copy of index
		// 1 is slot 9, and its pure copy in disposePure is slot 5.
		int tId = getCount() * 2 + index;
		if (images[tId] != null) {
			images[tId].disposeForBin();
			images[tId] = null;
			currentImage = null;
		}
	}

	/**
	 * 释放纯图
	 */
	@Override
	public void disposePure(int index) {
		if (!(index < getCount() && index >= 0)) {
			return;
		}
		int tId = getCount() + index;
		if (images[tId] != null) {
			images[tId].disposeForBin();
			images[tId] = null;
			currentImage = null;
		}
	}

    @Override
    public void disposeImageAt(int index, int color) {
        int i;
        // Clears every entry whose index and color both match, not just the first one, and resets
        // the lookup cache fields.
        for( i=0;i<pureImages.length;i++ ) {
            if(pureColor[i] == color && pureIndex[i] == index) {
                pureImages[i].disposeForBin();
                pureImages[i] = null;
                pureColor[i] = -1;
                pureIndex[i] = -1;
                currentImage = null;
                cachedIndex = -1;
                cachedKey = -1;
            }
        }
    }

	@Override
	public void unloadAll() {
		unload(true);
	}

	/**
	 * @param forceDispose 是否清空图片数组
	 */
	@Override
	public void unload(boolean forceDispose) {
		// With false, only the decoded bytes go. The images and the registry slot stay, so reload
		// can reread the file later.
		if (forceDispose) {
			disposeImages();//清缓存
			unregister(cacheId);
			cacheId = -1;
		}
		data = null;
		offsets = null;
	}

	@Override
	public void disposeTextures() {
		// Only the textures are released. The Image objects stay in place so that reload can call
		// reload on each of them.
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null) {
				images[i].disposeTexture();
			}
		}
		for (int i = 0; i < pureImages.length; i++) {
			if (pureImages[i] != null) {
				pureImages[i].disposeTexture();
			}
		}
	}

	@Override
	public void reload() {
		boolean prepared = false;
		
		// data is null after unload(false), so the file is read again with the same decoding as
		// readCompressed, while the image arrays keep their size and content. Read errors are
		// ignored.
		if (data == null) {
			prepared = true;
			DataInputStream in = new DataInputStream(Gdx.files.internal(path).read());

			try {			
				in.readInt();
				in.readByte();//skip type

				key = 100 - in.readUnsignedByte();
				count = in.readUnsignedShort() - key;

				offsets = new int[count];
				for (int i = 0; i < count; i++) {
					offsets[i] = in.readInt() - (key * (i & 0X03));
				}

				data = new byte[offsets[count - 1]];
				in.readFully(data);

				for (int i = 0; i < data.length; i++) {
					data[i] -= key;
				}
				in.close();
			} catch (Exception e) {
			}
		}
		
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null) {
				images[i].reload();
			}
		}
		for (int i = 0; i < pureImages.length; i++) {
			if (pureImages[i] != null) {
				pureImages[i].reload();
			}
		}

		// Bytes read only for this reload are dropped again, which returns the cache to the state
		// it was found in.
		if(prepared) {
			unload(false);
		}
	}

	public void resetCache() {
		int i;
		for( i=0;i<pureImages.length;i++ ) {
			if(pureImages[i]!=null)	{
				pureImages[i].disposeForBin();
				pureImages[i] = null;
			}
			pureColor[i] = -1;
			pureIndex[i] = -1;
		}
		cachedPos = -1;
		cachedIndex = -1;
		cachedKey = -1;
	}

	@Override
	public Image getImage(int index) {
		return getImage(index, true);
	}

	public Image getImage(int index, boolean linearFilter) {
		// With singleImage every index maps to slot 0, and that image's bytes span the whole data
		// array.
		if (images[singleImage ? 0 : index] == null) {
			images[singleImage ? 0 : index] = createRawImage(index);
		}

		currentImage = images[singleImage ? 0 : index];
		// The filter is reapplied on every call, so the last caller's choice holds for the shared
		// texture. The nearest branch leaves the wrap setting as it was.
		if(linearFilter){
			currentImage.region.getTexture().setWrap(Texture.TextureWrap.ClampToEdge,
					Texture.TextureWrap.ClampToEdge);
			currentImage.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}else{
			currentImage.region.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		return currentImage;
	}

	protected int ensureLoaded(int index) {

		if (images[index] == null) {
			// Maps a slot to its segment. With count 5 (4 resources), slot 6 builds the pure image
			// of resource 2 and slot 10 builds the gray image of resource 2, while slots from 12
			// on stay null.
			if (index < (count - 1)) {
				images[index] = createRawImage(index);
			} else if (index < ((count - 1) << 1)) {
				images[index] = createPureImage(index - getCount());
			} else if (index < ((count - 1) * 3)) {
				images[index] = createGrayImage(index - getCount() * 2);
			}
		}
		return index;
	}

	protected Image createRawImage(int index) {

		Image img = null;
		try {
			int i = singleImage ? 0 : offsets[index];
			int l = singleImage ? data.length : offsets[index + 1] - offsets[index];
			// A zero-length entry yields null, as does any failure, which is logged with the path
			// and index.
			if (l != 0) {
				img = Image.createImage(data, i, l, this, index);
			}
		} catch (Exception e) {
			Gdx.app.error("Bin", path + " createRawTemp @ " + index);
		}
		return img;
	}

	/**
	 * 获取纯图并设置tint颜色
	 */
	@Override
	public Image getTintedImage(int index, int tint) {//index:图片的索引号，tint:该图片的tint
		getCachedImage(index);
		// The tint goes onto the cached Image, so every holder of that pure image sees the latest
		// color.
		currentImage.setColor(tint);

		return currentImage;
	}
        
	/**
	 * 加载纯图，已经存在则直接调用，没有则创建后缓存
	 */
	protected Image getCachedImage(int idx) {
		if (singleImage) {
			idx = 0;
		}

		currentImage = null;
		// Without slots, the pure image is built fresh on each call and is not cached.
		if (slotCount > 0) {
			idx = ensureLoaded(getCount() + idx);
			currentImage = images[idx];
		} else {
			currentImage = createPureImage(idx);
		}
		return currentImage;
	}

	protected Image createPureImage(int index) {
		Image img = null;
		try {
			int i = singleImage ? 0 : offsets[index];
			int l = singleImage ? data.length : offsets[index + 1] - offsets[index];
			if (l != 0) {
				img = Image.createPureImage(data, i, l, this, index);
			}
		} catch (Exception ex) {
			Gdx.app.error("Bin", path + " createPureTemp @ " + index);
			ex.printStackTrace();
		}
		return img;
	}

	protected Image createGrayImage(int index) {
		Image img = null;

		try {
			int i = singleImage ? 0 : offsets[index];
			int l = singleImage ? data.length : offsets[index + 1] - offsets[index];
			if (l != 0) {
				img = Image.createGrayImage(data, i, l, this, index);
			}
		} catch (Exception ex) {
			Gdx.app.error("Bin", path + " createGrayTemp @ " + index);
			ex.printStackTrace();
		}
		return img;
	}

	@Override
	public DataInputStream openStream(int idx) {

		return null;
	}

	@Override
	public int getIndexValue(int idx) {

		return 0;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public int getOffset(int idx) {

		return singleImage ? 0 : offsets[idx];
	}

	@Override
	public int getLength(int idx) {

		return singleImage ? data.length : offsets[idx + 1] - offsets[idx];
	}
}
