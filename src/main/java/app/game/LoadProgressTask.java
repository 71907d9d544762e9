package app.game;

class LoadProgressTask implements Runnable {
	private int tick;
	final LoadingScreen owner;

	LoadProgressTask(LoadingScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Ten steps, each followed by a 200 ms sleep, setting progress to 10, 20, ... 100. After
		// the last step it requests mode 1.
		while (tick < 10) {
			this.owner.game.loadStep(tick);
			this.owner.progress = ((tick + 1) * 100 / 10);
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			tick++;
		}
		GamePlay.requestMode(1);
	}
}
