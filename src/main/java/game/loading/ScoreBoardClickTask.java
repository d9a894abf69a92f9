/*
 * Runs after a score-board button's press animation and acts on the button's name. "next round"
 * and "start new" fade to a fresh GameScreen through ResetRoundTask. "close" removes the board and
 * unlocks input. Any other name fades to MenuScreen through EndGameTask.
 */
package game.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.core.Engine;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static screens.GameScreen.*;

class ScoreBoardClickTask implements Runnable {
	final ScoreBoardListener listener;

	final Actor clicked;
	
	ScoreBoardClickTask(ScoreBoardListener scoreBoardListener, Actor actor) {
		listener = scoreBoardListener;
		clicked = actor;
	}

	@Override
	public void run() {
		// The backdrop is hidden first, whichever button was pressed.
		listener.backdrop.setVisible(false);
		if ("next round".equals(clicked.getName()) || "start new".equals(clicked.getName())) {
			listener.screen.stage.addAction(sequence(fadeOut(0.35F), Actions.run(new ResetRoundTask(this)), fadeIn(0.35F)));
		} else if ("close".equals(clicked.getName())) {
			listener.screen.roundOver = false;
			listener.screen.inputLocked = false;
			if (listener.screen.scoreBoardGroup != null) {
				listener.screen.scoreBoardGroup.clear();
				listener.screen.scoreBoardGroup.remove();
				listener.screen.scoreBoardGroup = null;
			}
			// Opened mid-game, the score-button tap had disabled controlGroup, so closing gives
			// touch back; a board opened at round end leaves it disabled.
			if (!listener.roundEnded)
				listener.screen.controlGroup.setTouchable(Touchable.childrenOnly);
		} else {
			// A "rate" name also opens the host's rate link, then falls through to the same menu
			// fade.
			if (instance.host != null && "rate".equals(clicked.getName())) {
				Engine.platform.openUrl(instance.host.getRateLink());
			}
			listener.screen.stage.addAction(sequence(fadeOut(0.35F), Actions.run(new EndGameTask(this)), fadeIn(0.35F)));
		}
	}
}
