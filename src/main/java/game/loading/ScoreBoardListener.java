/*
 * Turns a tap on the score board into one button press. It finds the named actor under the touch,
 * disables the board so the tap counts only once, and pulses the button together with its label
 * container. It then hands the button to ScoreBoardClickTask, which decides what happens.
 */
package game.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static screens.GameScreen.*;

/**
 * Handles taps on the score board. roundEnded records whether the board opened at round end, which
 * decides whether closing restores touch.
 */
class ScoreBoardListener extends InputListener {
	/**
	 * ScoreBoardClickTask and the tasks it starts reach the screen's state (stage,
	 * scoreBoardGroup, controlGroup, roundOver, inputLocked) through this reference.
	 */
	final GameScreen screen;

	/**
	 * The board's full-screen shield, hidden when any button is pressed.
	 */
	final Image backdrop;

	final boolean roundEnded;
	
	ScoreBoardListener(GameScreen gameScreen, Image image, boolean roundEnded) {
		screen = gameScreen;
		backdrop = image;
		this.roundEnded = roundEnded;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer == 0) {
			// A listener gets x and y in the coordinates of the actor it is attached to, which is
			// scoreBoardGroup, so they are passed straight to hit.
			Actor hit = screen.scoreBoardGroup.hit(x, y, true);
			// Unnamed actors such as the backdrop, the labels and the rules are ignored.
			if (hit != null && (hit.getName() != null)) {
				screen.scoreBoardGroup.setTouchable(Touchable.disabled);
				if (!soundOn) {
					clickSound.play();
				}
				Container userObject = (Container) hit.getUserObject();
				if (userObject != null)
					userObject.addAction(sequence(scaleTo(0.95f, 0.95F, 0.1F), scaleTo(1F, 1F, 0.1F)));

				hit.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), scaleTo(1F, 1F, 0.1F), Actions.run(new ScoreBoardClickTask(this, hit))));
			}
		}

		// Returning false means this listener gets no touchUp for the touch.
		return false;
	}
}
