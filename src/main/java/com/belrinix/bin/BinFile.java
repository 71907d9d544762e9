/*
 * Loads binary resource packs from the internal bin folder, builds the subclass that matches the
 * type in the header, and records each loaded pack in a fixed registry of 100 slots. reloadAll and
 * disposeAllTextures walk that registry, so only registered packs take part in them. Subclasses
 * supply the image, stream and disposal operations, and get, getFrame and select all route to
 * getImage.
 */
package com.belrinix.bin;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;

import java.io.DataInputStream;

public abstract class BinFile {
	// 存储所有bin文件，顺序注册、注销
	private static BinFile[] registry = new BinFile[100];
	
	/**
	 * Takes the lowest free slot and returns its number. When all 100 slots are taken it returns
	 * -1, which unregister ignores.
	 */
	private static int register(BinFile bin) {
		for (int i = 0; i < registry.length; i++) {
			if (registry[i] == null) {
				registry[i] = bin;
				return i;
			}
		}
		return -1;
	}

	public static void unregister(int id) {
		if (id >= 0) {
			registry[id] = null;
		}
	}

	public static void reloadAll() {
		for (int i = 0; i < registry.length; i++) {
			if (registry[i] != null) {
				registry[i].reload();
			}
		}
	}
	public static void disposeAllTextures() {
		for (int i = 0; i < registry.length; i++) {
			if (registry[i] != null) {
				registry[i].disposeTextures();
			}
		}
	}

	// 加载bin
	public static BinFile load(String path) {
		// Callers pass a path relative to the bin folder, and subclasses reopen this prefixed path
		// in reload and openStream.
		path = "bin/" + path;
		BinFile bin = null;
		try {
			DataInputStream in = new DataInputStream(Gdx.files.internal(path).read());
            int head = in.readInt();
			// The low bit of the header int is subtracted from the type byte. For example, an odd
			// header with type byte 4 gives type 3 (BinStream), and an even one gives 4.
			int type = in.readByte() - (head & 0x01);

			System.out.println("name : " + path + " type : " + type);

			switch (type) {
				case 0:{
					bin = new BinImageCache();
					bin.path = path;
					bin.type = type;
					((BinImageCache)bin).readHeader(in, -1);
					break;
				}
				case 3:
					bin = new BinStream();
					bin.path = path;
					bin.type = type;
					((BinStream) bin).readBody(in);
					break;
				case 5:
					bin = new BinFullCache();
					bin.path = path;
					bin.type = type;
					((BinFullCache)bin).readBody(in);
					System.out.println("TYPE_DATA_FULLCACHE");
					break;
				default:
					break;
			}
			try {
				in.close();
			} catch (Exception e) {
			}
			// Any type other than 0, 3 or 5 leaves bin null, so this line throws, the catch runs
			// and load returns null. A read failure ends the same way.
			bin.cacheId = register(bin);
		} catch (Exception e) {
            e.printStackTrace();
            bin = null;
		}
		return bin;
	}

	public int    cacheId       = -1;   // 自身在bin注册器中的位移
	protected String path;
	public int  type;               // 文件类型

	protected int key   = 0;    // 压缩标识符
	protected int count = 0;    // resource count
	public Image currentImage;
	
	/**
	 * count includes the closing offset that marks the end of the data, so there is one resource
	 * fewer than count.
	 */
	public int getCount() {
        return (count - 1);
    }

	/**
	 * @param forceDispose 是否清空图片数组
	 */
	public abstract void unload(boolean forceDispose);

	public abstract void unloadAll();

	/**
	 * 释放指定序号的图片
	 */
	public abstract void disposeRaw(int index);
	public abstract void disposePure(int index);
	public abstract void disposeGray(int index);
    public abstract void disposeImageAt(int index, int color);

    public abstract void reload();
	public abstract void disposeTextures();
	public abstract int getIndexValue(int index);
	public abstract void disposeImages();
	public abstract int  getOffset(int index);
	public abstract int  getLength(int index);
	public abstract byte[] getData();

	public abstract DataInputStream openStream(int idx);
	public abstract Image getImage(int index);

	/**
	 * get, getFrame and select are the names the screens use for getImage: each returns the image
	 * at index and leaves it in currentImage.
	 */
	public Image get(int index) {
		return getImage(index);
	}

	public Image getFrame(int index) {
		return getImage(index);
	}

	public Image select(int index) {
		return getImage(index);
	}

	public abstract Image getTintedImage(int index, int color);
}
