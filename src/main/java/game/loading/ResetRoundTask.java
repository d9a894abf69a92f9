/*
 * Clears the input lock and swaps in a fresh GameScreen on the same stage and assets, which
 * reshuffles and deals the next round.
 */
package game.loading;

import static screens.GameScreen.instance;

class ResetRoundTask implements Runnable {
	final ScoreBoardClickTask task;
	
	ResetRoundTask(ScoreBoardClickTask scoreBoardClickTask) {
		task = scoreBoardClickTask;
	}

	@Override
	public void run() {
		task.listener.screen.inputLocked = false;
		instance.setScreen(new GameScreen(task.listener.screen.stage, task.listener.screen.assets));
	}
}
