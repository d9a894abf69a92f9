/*
 * Clears the input lock on the score board's screen and switches to a MenuScreen built on the same
 * stage and asset manager.
 */
package game.loading;

import static screens.GameScreen.instance;

class EndGameTask implements Runnable {
	final ScoreBoardClickTask task;
	
	EndGameTask(ScoreBoardClickTask scoreBoardClickTask) {
		task = scoreBoardClickTask;
	}

	@Override
	public void run() {
		task.listener.screen.inputLocked = false;
		instance.setScreen(new MenuScreen(task.listener.screen.stage, task.listener.screen.assets));
	}
}
