package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Tools;

import java.util.Calendar;

class ScaleInEnd extends Action {
	final GameMain gameMain;

	ScaleInEnd(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		gameMain.adsWaiting = true;
		// Ads are viewed only when musicOn is false.
		if (!GamePlay.musicOn) {
			GCanvas.iap.viewAds(0);
			gameMain.adCount++;
			// From the fourth ad onward, noAdsHintPending is raised at most once while save byte 145
			// holds today's day of month.
			if (gameMain.adCount>=4 && Tools.NextInt(1,50)<=50) {
				Calendar c = Calendar.getInstance();
				int today = c.get(Calendar.DAY_OF_MONTH);
				if (SaveData.getByte(145)!=today) {
					SaveData.setByte((byte) today, 145);
					gameMain.noAdsHintPending = true;
				}
			}
		}
		return true;
	}
}
