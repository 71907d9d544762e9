/*
 * Stand-in for the phone that hosts the game (on a phone MainActivity): opens a 480x854 window on
 * libGDX's desktop backend (LWJGL3) and runs the game's GCanvas with the desktop stand-ins for the
 * phone's services, DesktopShare, DesktopIAP and DesktopCamera, wired the way the activity wires its
 * bridges. Preferences go to ~/.prefs, the game's external files under the home folder. The phone's
 * text dialog (Gdx.input.getTextInput) is asked on the console: its title is printed and the line
 * typed is the answer; the end of input cancels it.
 */
package desktop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.OnscreenKeyboardType;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.belrinix.pub.GCanvas;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Game");
		config.setWindowedMode(480, 854);
		config.setResizable(false);
		config.setForegroundFPS(60);
		DesktopShare share = new DesktopShare();
		DesktopIAP iap = new DesktopIAP();
		DesktopCamera camera = new DesktopCamera();
		GCanvas canvas = new GCanvas(share, iap, camera);
		share.setShareListener(canvas);
		iap.setIAPListener(canvas);
		share.init();
		iap.init();
		iap.onCreate();
		new Lwjgl3Application(canvas, config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(TextInputListener listener, String title, String text, String hint,
							OnscreenKeyboardType type) {
						System.out.println(title);
						Thread reader = new Thread(() -> {
							String line = readLine();
							Gdx.app.postRunnable(() -> {
								if (line == null)
									listener.canceled();
								else
									listener.input(line);
							});
						}, "text input");
						reader.setDaemon(true);
						reader.start();
					}
				};
			}
		};
	}

	/** One line typed on the console, without its end; null at the end of input. */
	static String readLine() {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			for (int c = System.in.read(); c != '\n'; c = System.in.read()) {
				if (c < 0)
					return line.size() > 0 ? line.toString("UTF-8") : null;
				line.write(c);
			}
			return line.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
