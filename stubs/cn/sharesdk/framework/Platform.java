/*
 * Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform), an outside SDK: only the members
 * YQShareAndroid calls. There is no social network here, so share() posts to a local outbox instead:
 * it checks the parameters, reads the image, appends the post to
 * <files dir>/sharesdk/<platform>.txt and reports through the listener, on the caller's thread.
 * An image share (SHARE_IMAGE) needs its image; other shares attach the image only if the file is
 * there.
 * - error: ShareSDK.initSDK was not called and no context was given, an image share's image is
 *   missing, an image is not a JPEG/PNG, or the outbox cannot be written;
 * - cancel: there is nothing to post (no text and no image), as when a user closes an empty editor;
 * - complete: the post was written; the result map holds "path" (the outbox file) and "bytes".
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		if (listener == null) {
			return;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		try {
			Context ctx = context != null ? context : ShareSDK.getContext();
			if (ctx == null) {
				throw new IllegalStateException("ShareSDK.initSDK was not called");
			}
			boolean hasText = sp.text != null && sp.text.length() > 0;
			boolean hasImage = sp.shareType == SHARE_IMAGE
					|| (sp.shareType != SHARE_TEXT && sp.imagePath != null && new File(sp.imagePath).isFile());
			if (!hasText && !hasImage) {
				listener.onCancel(this, ACTION_SHARE);
				return;
			}
			long imageBytes = hasImage ? readImage(sp.imagePath) : 0;
			File outbox = new File(ctx.getFilesDir(), "sharesdk" + File.separator + getName() + ".txt");
			outbox.getParentFile().mkdirs();
			String post = "title=" + sp.title + "\ttext=" + sp.text + "\timage=" + (hasImage ? sp.imagePath : "")
					+ "\tsite=" + sp.site + "\turl=" + sp.titleUrl + "\n";
			FileWriter out = new FileWriter(outbox, true);
			try {
				out.write(post);
			} finally {
				out.close();
			}
			res.put("path", outbox.getPath());
			res.put("bytes", Long.valueOf(post.length() + imageBytes));
		} catch (Throwable t) {
			listener.onError(this, ACTION_SHARE, t);
			return;
		}
		listener.onComplete(this, ACTION_SHARE, res);
	}

	// Reads the whole image; it must exist and start like a JPEG or PNG file.
	private static long readImage(String path) throws IOException {
		if (path == null) {
			throw new FileNotFoundException("no image given");
		}
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException("image not found: " + path);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] head = new byte[4];
			int n = in.read(head);
			boolean jpeg = n >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8;
			boolean png = n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
			if (!jpeg && !png) {
				throw new IOException("not a JPEG or PNG image: " + path);
			}
			long total = n;
			byte[] buf = new byte[8192];
			while ((n = in.read(buf)) > 0) {
				total += n;
			}
			return total;
		} finally {
			in.close();
		}
	}

	public static class ShareParams {
		public String text;
		public String imagePath;
		public String title;
		public String titleUrl;
		public String site;
		public String siteUrl;
		public int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
