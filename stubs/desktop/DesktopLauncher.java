/*
 * Stand-in for the phone that hosts the game (on a phone MainActivity): opens a 480x854 window on
 * libGDX's desktop backend (LWJGL3) and runs the game's GCanvas with the desktop stand-ins for the
 * phone's services, DesktopShare, DesktopIAP and DesktopCamera, wired the way the activity wires its
 * bridges. Preferences go to ~/.prefs, the game's external files under the home folder.
 */
package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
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
		new Lwjgl3Application(canvas, config);
	}
}
