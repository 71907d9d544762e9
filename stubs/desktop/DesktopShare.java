/*
 * Stand-in for the phone's share platforms behind ShareService (on a phone WeChat Moments and
 * QZone through a share SDK). There is no share platform here: each share is recorded, its text and,
 * where the share carries one, the screenshot the game wrote to Faces/scr.jpg in external storage,
 * and the outcome goes to the listener on the render thread: complete once recorded, error when the
 * image cannot be read.
 */
package desktop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.belrinix.share.ShareListener;
import com.belrinix.share.ShareService;

public class DesktopShare implements ShareService {
	private static final String TAG = "DesktopShare";
	private static final String IMAGE = "Faces" + File.separator + "scr.jpg";

	/** One recorded share: where to, its text and its image (null for a text share). */
	public static class Shared {
		public final String platform;
		public final String text;
		public final byte[] image;

		Shared(String platform, String text, byte[] image) {
			this.platform = platform;
			this.text = text;
			this.image = image;
		}
	}

	private ShareListener listener;
	private final List<Shared> shared = new ArrayList<Shared>();

	@Override
	public void init() {
	}

	@Override
	public void stop() {
	}

	@Override
	public boolean useShare() {
		return true;
	}

	@Override
	public void shareWX(String fileName, boolean isAll) {
		record("WechatMoments", fileName, isAll);
	}

	@Override
	public void shareQZone(String fileName) {
		record("QZone", fileName, true);
	}

	@Override
	public void setShareListener(ShareListener listener) {
		this.listener = listener;
	}

	/** The shares recorded so far, oldest first. */
	public synchronized List<Shared> getShared() {
		return new ArrayList<Shared>(shared);
	}

	private void record(String platform, String text, boolean withImage) {
		boolean ok = true;
		byte[] image = null;
		if (withImage) {
			try {
				FileHandle file = Gdx.files.external(IMAGE);
				image = file.readBytes();
			} catch (Exception e) {
				Gdx.app.error(TAG, "share to " + platform + ": no image " + IMAGE, e);
				ok = false;
			}
		}
		if (ok) {
			synchronized (this) {
				shared.add(new Shared(platform, text, image));
			}
			Gdx.app.log(TAG, "shared to " + platform + ": " + text + (image != null ? " + image of " + image.length + " bytes" : ""));
		}
		final boolean complete = ok;
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				if (listener == null)
					return;
				if (complete)
					listener.onShareComplete();
				else
					listener.onShareError();
			}
		});
	}
}
