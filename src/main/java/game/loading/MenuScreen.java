/*
 * Builds and runs the title menu of a card game on two libGDX stages: a background image on the
 * shared overlay stage, and the buttons plus three pop-up dialogs (exit, settings, rules) on the
 * given stage. show() fills the menu and routes input first through this screen, for the back and
 * escape keys, and then through the stage. Every tap listener follows one pattern: hit-test for a
 * named actor, disable touch on its group, pulse the button and its label container, then act in a
 * Runnable once the pulse ends. The inputLocked flag and the touchable states of mainGroup and the
 * dialogs together keep one dialog active at a time, so every close path that returns to the menu
 * must restore both. Settings such as bgImage, backImage and soundOn are static fields on the
 * imported screens.GameScreen and are read and written in place.
 */
package game.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.rummy.ActorFactory;
import screens.GameScreen;
import app.core.Engine;

public class MenuScreen extends InputAdapter implements Screen {
	/**
	 * mainGroup holds the menu buttons. The three dialog fields double as "open" flags: each show
	 * method builds its dialog only while the field is null, and each dialog's close path sets it
	 * back to null.
	 */
	Group mainGroup,exitDialog,settingsDialog,rulesContent,rulesDialog;
	private Group backgroundGroup;
	/**
	 * dimmer is the exit dialog's full-screen shade, kept as a field because keyDown hides it when
	 * back closes that dialog. background is the menu backdrop created in show() and redrawn by
	 * the settings dialog, so show() must run before a background change is tapped.
	 */
	Image dimmer,background;
	public AssetManager assets;
	/**
	 * paused stops render() from advancing actions. inputLocked is held while a menu action or
	 * dialog is in progress and stops keyDown from opening the exit dialog on top of it.
	 */
	boolean paused,inputLocked;
	/**
	 * The scroll pane is added straight to the stage rather than to rulesDialog, so every rules
	 * teardown must remove it separately.
	 */
	private ScrollPane rulesScroll;
	public Stage stage;
	/**
	 * Both groups are attached at once but stay empty until show() fills them, so a screen that is
	 * constructed but never shown draws nothing.
	 */
	public MenuScreen(Stage stage, AssetManager assets) {
		this.stage = stage;
		this.assets=assets;
		mainGroup=new Group();
		this.stage.addActor(mainGroup);
		backgroundGroup=new Group();
		GameScreen.overlayStage.addActor(backgroundGroup);
	}
	/**
	 * After the hook runs and the lock is cleared, dispose() detaches every group from both
	 * stages; the constructor is the only place that attaches mainGroup and backgroundGroup.
	 */
	@Override
	public void hide() {
		onDialogClosed();
		inputLocked=false;
		dispose();
	}
	/**
	 * Empty hook called from hide() before teardown, so a subclass can react before its groups are
	 * removed.
	 */
	public void onDialogClosed() {
	}
	/**
	 * Builds the exit dialog only if none is open, parks it one scaled screen width to the left
	 * and slides it in over 0.51 s. Touch on the dialog and on the menu stays off until the slide
	 * ends, so taps during the animation are ignored. Both callers, keyDown and the menu's exit
	 * button, take inputLocked before calling.
	 */
	public void showExitDialog() {
	if(exitDialog==null){
			exitDialog=new Group();
			this.stage.addActor(exitDialog);
			mainGroup.setTouchable(Touchable.disabled);
			exitDialog.setTouchable(Touchable.disabled);
			exitDialog.setPosition(-GameScreen.designWidth*GameScreen.zoomFactor,0);
			
			// The shade is twice the scaled screen in each direction and offset by one screen, so
			// it covers the view wherever the dialog sits. It is made visible only when the
			// slide-in ends and is hidden again as soon as a button is chosen.
			dimmer = ActorFactory.newNamedImage(exitDialog, GameScreen.assetFolder+"transparent.png", -GameScreen.designWidth*GameScreen.zoomFactor, -GameScreen.designHeight*GameScreen.zoomFactor, GameScreen.designWidth*GameScreen.zoomFactor*2.F, GameScreen.designHeight*GameScreen.zoomFactor*2.F, 1.F, false, Touchable.disabled, null, assets);
			ActorFactory.newTintedImage(exitDialog, GameScreen.assetFolder+GameScreen.bgImage, Color.WHITE, .25f*GameScreen.designWidth,.32f*GameScreen.designHeight, GameScreen.designWidth*0.5F, 0.2F*GameScreen.designWidth, 1.F,true, Touchable.disabled, null, assets);
			ActorFactory.newSquareLabel(exitDialog, " Do You Want To Exit ? ", GameScreen.headerFont, Color.WHITE,0.47f*GameScreen.designWidth,0.55f*GameScreen.designHeight, 0.05f*GameScreen.designWidth, 1, true, Touchable.disabled);
			// Button names are these labels lowercased ("yes", "rate", "not"), and the tap handler
			// branches on those names.
			String[] strings = {"Yes","Rate","Not"};

		  for(byte j = 0; j < 3; j++){

			// x = 0.28W + j*0.16W, so for j = 0, 1 and 2 the buttons start at 0.28W, 0.44W and
			// 0.60W. Each is 0.12W wide, which leaves 0.04W between them.
			Actor actor=ActorFactory.newNamedImage(exitDialog, GameScreen.assetFolder+"playbtn.png", 0.28F*GameScreen.designWidth+j*(0.16F*GameScreen.designWidth),0.35F*GameScreen.designHeight,0.12F*GameScreen.designWidth, 0.07F*GameScreen.designWidth, 1.F, true, Touchable.enabled, strings[j].toLowerCase(), assets);
				// The label container is stored as the button's user object so the tap handler can
				// pulse the text together with the image.
				actor.setUserObject(ActorFactory.newNamedContainer(exitDialog,strings[j], GameScreen.headerFont, Color.WHITE,actor.getX()+actor.getWidth()*0.3f,actor.getY()+actor.getHeight()*0.25f, 0.05F*GameScreen.designWidth, true, Touchable.disabled, false, 2,""));

	}
			// The listener hit-tests in the dialog's own coordinates, and only named actors count,
			// so taps on the unnamed shade and panel fall through. It always returns false and
			// never claims the touch.
			exitDialog.addListener(new InputListener(){
				@Override
				public boolean touchDown (InputEvent event, final float x, float y, int pointer, int button) {
					// Only the first pointer is handled, so a second finger cannot trigger a
					// button.
					if(pointer == 0){
						final Actor target=exitDialog.hit(x, y, true);
						if(target==null)return false;
						if(target.getName()==null)return false;
						// Disabling the dialog here drops repeated taps while the pulse runs. The
						// "rate" and "not" paths later remove the dialog instead of re-enabling
						// it.
						exitDialog.setTouchable(Touchable.disabled);
					if(!GameScreen.soundOn)
					GameScreen.clickSound.play();
				Actor c=(Container)target.getUserObject();
				if(c!=null)c.addAction(Actions.sequence(Actions.scaleTo(.95F, .95F, 0.1F), Actions.scaleTo(1, 1,0.1F)));
						// The choice is acted on only after the 0.2 s press pulse (0.1 s down to
						// 95 %, then 0.1 s back), so the feedback shows before anything moves.
						target.addAction(Actions.sequence(Actions.scaleTo(.95F, .95F, 0.1F), Actions.scaleTo(1, 1,0.1F),Actions.run(new Runnable(){
								@Override
								public void run() {
								
									// The shade is hidden at once for every choice, so it never
									// slides out with the panel.
									dimmer.setVisible(false);
									// "yes" fades both stages out over 0.25 s and releases the
									// lock before calling Engine.platform.exit(). Every other choice slides the
									// dialog back out.
									if("yes".equals(target.getName())){
										GameScreen.overlayStage.addAction(Actions.sequence(Actions.alpha(0,.25F)));
										stage.addAction(Actions.sequence(Actions.alpha(0,.25F),Actions.run(new Runnable(){
											@Override
											public void run() {
											inputLocked=false;
											Engine.platform.exit();}})));}
									else{
										// The rate link is opened only when a host exists; the
										// dialog closes either way.
										if(GameScreen.instance.host!=null)if("rate".equals(target.getName())){
										Engine.platform.openUrl(GameScreen.instance.host.getRateLink());
										}
										// Slides back to the start position over 0.51 s, then
										// destroys the dialog and nulls the field so the next call
										// builds a fresh one. Only then are the menu re-enabled
										// and the lock cleared.
										exitDialog.addAction(Actions.sequence(Actions.moveTo(-GameScreen.designWidth*GameScreen.zoomFactor,0,.51F,Interpolation.sineOut),Actions.run(new Runnable(){
										@Override
										public void run() {
											if(exitDialog!=null){exitDialog.clear();exitDialog.remove();exitDialog=null;}
											mainGroup.setTouchable(Touchable.childrenOnly);
											inputLocked=false;
									}})));}
										}})));}
										return false;
										}});
							// The slide-in is queued after the listener is attached. Touch is set
							// to children only when the dialog arrives, so only its buttons
							// respond, never the group itself.
							exitDialog.addAction(Actions.sequence(Actions.moveTo(0,0,0.51F,Interpolation.sineOut),Actions.run(new Runnable(){
								@Override
								public void run() {
									dimmer.setVisible(true);
									exitDialog.setTouchable(Touchable.childrenOnly);
								}})));}}
	/**
	 * Builds the rules view with no slide-in. rulesDialog carries the shade, panel, title and
	 * close button, while the text sits in rulesContent inside a vertical-only ScrollPane. The
	 * menu listener has already turned off menu touch, and the close button restores it.
	 */
	public void showRulesDialog() {
		if(rulesDialog==null){
			rulesDialog=new Group();
			this.stage.addActor(rulesDialog);
			rulesContent=new Group();
			rulesContent.setTouchable(Touchable.disabled);
			// rulesContent is 2.7 design heights tall against a 0.7H scroll window, so the text
			// scrolls through 2.7H - 0.7H = 2.0H.
			rulesContent.setSize(GameScreen.designWidth*.9F, GameScreen.designHeight*2.7F);
			rulesScroll=new ScrollPane(rulesContent);
			rulesScroll.setSize(GameScreen.designWidth*.9F,GameScreen.designHeight*.7F);
			rulesScroll.setPosition(0*GameScreen.designWidth,0.05F*GameScreen.designHeight);
			rulesScroll.setScrollingDisabled(true,false);
			// The pane is added after rulesDialog, so it draws above the panel. Because
			// rulesContent is untouchable, hits inside the window land on the pane itself and
			// drags scroll it.
			this.stage.addActor(rulesScroll);		

			ActorFactory.newNamedImage(rulesDialog, GameScreen.assetFolder+"transparent.png", -GameScreen.designWidth*GameScreen.zoomFactor, -GameScreen.designHeight*GameScreen.zoomFactor, GameScreen.designWidth*GameScreen.zoomFactor*2.F, GameScreen.designHeight*GameScreen.zoomFactor*2.F, 1.F,true, Touchable.disabled, null, assets);
			ActorFactory.newTintedImage(rulesDialog, GameScreen.assetFolder+GameScreen.bgImage, Color.WHITE, .025f*GameScreen.designWidth,.025f*GameScreen.designHeight, GameScreen.designWidth*0.95F, 0.45F*GameScreen.designWidth, 1.F,true, Touchable.disabled, null, assets);
			ActorFactory.newScaledImage(rulesDialog, GameScreen.assetFolder+"trans.png", .411F*GameScreen.designWidth,.750f*GameScreen.designHeight, 0.16F*GameScreen.designWidth, 0.05F*GameScreen.designWidth, 1.F,true, Touchable.disabled,assets);
			ActorFactory.newSquareLabel(rulesDialog, " Rules ".toUpperCase(), GameScreen.bodyFont, Color.WHITE,0.465f*GameScreen.designWidth,0.752f*GameScreen.designHeight, 0.05f*GameScreen.designWidth, 1, true, Touchable.disabled);

			// The close button's bottom at 0.8H lies above the scroll window, which spans 0.05H to
			// 0.75H, so the pane drawn on top does not cover it.
			Actor b=ActorFactory.newNamedImage(rulesDialog,GameScreen.assetFolder +"playbtn.png" , GameScreen.designWidth*0.895F,GameScreen.designHeight*0.8F, GameScreen.designWidth*0.08F,GameScreen.designWidth*0.045F, 1.F, true, Touchable.enabled,"close",assets);
			b.setUserObject(ActorFactory.newNamedContainer(rulesDialog,"Close".toUpperCase(), GameScreen.tinyFont, Color.WHITE,(b.getX()+(b.getWidth()*0.175f)),b.getY()+(b.getHeight()*0.075f),  GameScreen.designWidth*0.05F, true, Touchable.disabled, false, 2,""));
// Nine paragraphs, indexed 0 to 8. The labels below take them in order, with the section headers
// placed between them.
String[] line = {"Hazari is a game for four players using a standard international 52-card pack. The rank of cards in each suit, from highest to lowest, is A, K, Q, J, 10, 9, 8, 7, 6, 5, 4, 3, 2. The Aces, Kings, Queens, Jacks and Tens are worth 10 points each, and the numeral cards from 2 to 9 are worth 5 points each. The total value of the cards in the pack is 360. Deal and play are counter-clockwise.",
 "The game of Hazari is based on comparing 3-card combinations. The types of combination from highest to lowest are: 1. Troy, 2. Colour Run, 3. Run, 4. Colour, 5. Pair and 6. Indi. A higher type of combination always beats a lower type - for example any Colour Run beats any ordinary Run. Between two combinations of the same type, the one with the higher cards wins.",				
 	"Troy\nAlso known as trial. Three cards of the same rank. Higher cards beat lower cards so the highest Troy is A-A-A and the lowest is 2-2-2.",
 	"Colour Run\nThree consecutive cards of the same suit. Ace can be used in a run of A-K-Q which is the highest or A-2-3 which is the second highest. Below A-2-3 comes K-Q-J, then Q-J-10 and so on down to 4-3-2, which is the lowest Colour Run.",
 	"Run\nThree cards of consecutive rank, not all of the same suit. The highest is A-K-Q, then A-2-3, then K-Q-J, then Q-J-10 and so on down to 4-3-2, which is the lowest.",
 	"Colour\nThree cards of the same suit that do not form a run. To decide which is highest, compare the highest cards first, then if these are equal the second card, and if these are also equal the lowest card. For example diamondJ-diamond9-diamond2 beats spadeJ-spade8-spade7 because 9 is higher than 8. the highest Colour is A-K-J of a suit and the lowest is 5-3-2.",
 	"Pair\nTwo cards of equal rank with a card of a different rank. To decide which is highest, compare the pairs of equals card first. If two players have pairs of the same rank, compare the third non-matching card." ,	
	"Individual\nThree cards that do not form any of the above types. They are not all the same suit, no two cards are equal in rank, and they are not consecutive. To compare two such combinations, compare the highest cards first, then if these are equal the second card, and if these are also equal the lowest card.",
	"The game ends when one or more players has a score of 1000 points or more. The player with the highest total then wins."				

};
			// Positions inside rulesContent are measured from its bottom, and most add 0.7H to a
			// base. This header, for example, sits at 1.9H + 0.7H = 2.6H, which is 0.1H below the
			// 2.7H top, while line[7] sits at -0.3H + 0.7H = 0.4H. The Winner header and line[8]
			// use plain offsets (0.16H and 0.085H), which keeps them at the bottom.
			ActorFactory.newSquareLabel(rulesContent, " Players and Cards ".toUpperCase(), GameScreen.bodyFont, Color.WHITE,0.465f*GameScreen.designWidth,1.9f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.05f*GameScreen.designWidth, 1, true, Touchable.disabled);
			ActorFactory.newLabel(rulesContent, line[0], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth, 1.73F*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			ActorFactory.newSquareLabel(rulesContent, " Card Combinations ".toUpperCase(), GameScreen.bodyFont, Color.WHITE,0.465f*GameScreen.designWidth,1.48f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.05f*GameScreen.designWidth, 1, true, Touchable.disabled);
			ActorFactory.newLabel(rulesContent, line[1], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth, 1.33f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			ActorFactory.newLabel(rulesContent, line[2], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth, 1.065f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			ActorFactory.newLabel(rulesContent, line[3], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth, 0.825f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			ActorFactory.newLabel(rulesContent, line[4], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth, 0.6f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			ActorFactory.newLabel(rulesContent, line[5], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth, 0.325f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			ActorFactory.newLabel(rulesContent, line[6], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth, 0.0f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			ActorFactory.newLabel(rulesContent, line[7], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth,-0.3f*GameScreen.designHeight+GameScreen.designHeight*0.7F, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			ActorFactory.newSquareLabel(rulesContent, " Winner ".toUpperCase(), GameScreen.bodyFont, Color.WHITE,0.465f*GameScreen.designWidth,0.16f*GameScreen.designHeight, 0.05f*GameScreen.designWidth, 1, true, Touchable.disabled);
			ActorFactory.newLabel(rulesContent, line[8], GameScreen.tinyFont, Color.WHITE, 0.065f*GameScreen.designWidth, 0.085f*GameScreen.designHeight, 0.8f*GameScreen.designWidth, 0.01f*GameScreen.designWidth, 1, true, Touchable.disabled, true);
			// Same press pattern as the exit dialog: the dialog turns untouchable on a named hit,
			// and the action waits for the 0.2 s pulse.
			rulesDialog.addListener(new InputListener(){
				@Override
				public boolean touchDown (InputEvent event, final float x, float y, int pointer, int button) {
					if(pointer == 0){
						final Actor target=rulesDialog.hit(x, y, true);
						if(target==null)return false;
						if(target.getName()==null)return false;
						rulesDialog.setTouchable(Touchable.disabled);
					if(!GameScreen.soundOn)
						GameScreen.clickSound.play();
						Actor c=(Container)target.getUserObject();
                        if(c!=null)c.addAction(Actions.sequence(Actions.scaleTo(.95F, .95F, 0.1F), Actions.scaleTo(1, 1,0.1F)));
						target.addAction(Actions.sequence(Actions.scaleTo(.95F, .95F, 0.1F), Actions.scaleTo(1, 1,0.1F),Actions.run(new Runnable(){
								@Override
								public void run() {
									// Only "close" acts. It removes the content, the dialog and
									// the scroll pane, nulls each one so the next call rebuilds
									// all three, and then clears the lock and restores menu touch.
									if("close".equals(target.getName())){	
										if(rulesContent!=null){
											rulesContent.clear();
											rulesContent.remove();
											rulesContent=null;
										}
										if(rulesDialog!=null){
											rulesDialog.clear();
											rulesDialog.remove();
											rulesDialog=null;
										}
										if(rulesScroll!=null){
											rulesScroll.clear();
											rulesScroll.remove();
											rulesScroll=null;
										}
										inputLocked=false;
										mainGroup.setTouchable(Touchable.childrenOnly);
									}
									}})));}
									return false;
									}});
		}
	}
	/**
	 * Builds the settings dialog once and slides it in from the left like the exit dialog. Tapping
	 * the background preview steps through four background files, and tapping the card back
	 * toggles between two. Each choice writes the new file name into GameScreen's static field and
	 * re-enables the dialog; only Close removes it.
	 */
	public void showSettingsDialog() {
	if(settingsDialog==null){
			settingsDialog=new Group();
			this.stage.addActor(settingsDialog);
			mainGroup.setTouchable(Touchable.disabled);
			settingsDialog.setTouchable(Touchable.disabled);
			settingsDialog.setPosition(-GameScreen.designWidth*GameScreen.zoomFactor,0);
			
			// This local shade shadows the dimmer field, so keyDown's back handling never affects
			// the settings dialog.
			final Image dimmer = ActorFactory.newNamedImage(settingsDialog, GameScreen.assetFolder+"transparent.png", -GameScreen.designWidth*GameScreen.zoomFactor, -GameScreen.designHeight*GameScreen.zoomFactor, GameScreen.designWidth*GameScreen.zoomFactor*2.F, GameScreen.designHeight*GameScreen.zoomFactor*2.F, 1.F,false, Touchable.disabled, null, assets);
			final Image bgP=ActorFactory.newTintedImage(settingsDialog, GameScreen.assetFolder+GameScreen.bgImage, Color.WHITE, .125f*GameScreen.designWidth,0.075f*GameScreen.designHeight, .75f*GameScreen.designWidth,.4F*GameScreen.designWidth, 1.F,true, Touchable.disabled, null, assets);
			ActorFactory.newScaledImage(settingsDialog, GameScreen.assetFolder+"trans.png", .411F*GameScreen.designWidth,.69f*GameScreen.designHeight, 0.16F*GameScreen.designWidth, 0.05F*GameScreen.designWidth, 1.F,true, Touchable.disabled,assets);
			ActorFactory.newSquareLabel(settingsDialog, " Settings ".toUpperCase(), GameScreen.bodyFont, Color.WHITE,0.465f*GameScreen.designWidth,0.692f*GameScreen.designHeight, 0.05f*GameScreen.designWidth, 1, true, Touchable.disabled);

			Actor b=ActorFactory.newNamedImage(settingsDialog,GameScreen.assetFolder +"playbtn.png" , GameScreen.designWidth*0.79F,GameScreen.designHeight*0.7F, GameScreen.designWidth*0.08F,GameScreen.designWidth*0.045F, 1.F, true, Touchable.enabled,"close",assets);
			b.setUserObject(ActorFactory.newNamedContainer(settingsDialog,"Close".toUpperCase(), GameScreen.tinyFont, Color.WHITE,(b.getX()+(b.getWidth()*0.175f)),b.getY()+(b.getHeight()*0.075f),  GameScreen.designWidth*0.05F, true, Touchable.disabled, false, 2,""));
			ActorFactory.newSquareLabel(settingsDialog, "Tap  to  select".toUpperCase(), GameScreen.tinyFont, Color.WHITE,0.235f*GameScreen.designWidth,0.57f*GameScreen.designHeight, 0.05f*GameScreen.designWidth, 1, true, Touchable.disabled);
			ActorFactory.newScaledImage(settingsDialog, GameScreen.assetFolder+"transparent.png", .151F*GameScreen.designWidth,.15f*GameScreen.designHeight, 0.23F*GameScreen.designWidth, 0.23F*GameScreen.designWidth, 1.F,true, Touchable.disabled,assets);
			// The preview is named after the current background file, and the tap handler uses
			// that name to pick the next one; a name other than bg0.jpg to bg3.jpg matches no
			// branch.
			final Image bg=ActorFactory.newNamedImage(settingsDialog, GameScreen.assetFolder+GameScreen.bgImage, .185F*GameScreen.designWidth,.21F*GameScreen.designHeight, 0.16F*GameScreen.designWidth, 0.16F*GameScreen.designWidth, 1.F,true, Touchable.enabled,GameScreen.bgImage,assets);
			ActorFactory.newSquareLabel(settingsDialog, "Tap  to  change".toUpperCase(), GameScreen.tinyFont, Color.WHITE,0.5f*GameScreen.designWidth,0.525f*GameScreen.designHeight, 0.05f*GameScreen.designWidth, 1, true, Touchable.disabled);
			ActorFactory.newScaledImage(settingsDialog, GameScreen.assetFolder+"transparent.png", .451F*GameScreen.designWidth,.18f*GameScreen.designHeight, GameScreen.cardSize.width*2.F, GameScreen.cardSize.height*2.F, 1.F, true, Touchable.disabled, assets);
			// The card back is offset by half a card inside a frame of twice the card size, which
			// centres it. With the frame at x0 and card width w, the card spans x0 + w/2 to x0 +
			// 3w/2, leaving w/2 on each side.
			final Image cBack=ActorFactory.newNamedImage(settingsDialog, GameScreen.assetFolder+GameScreen.backImage, .451F*GameScreen.designWidth+GameScreen.cardSize.width/2.F,.18f*GameScreen.designHeight+GameScreen.cardSize.height/2.F,GameScreen.cardSize.width, GameScreen.cardSize.height, 1.F, true, Touchable.enabled,GameScreen.backImage,assets);
			settingsDialog.addListener(new InputListener(){
				@Override
				public boolean touchDown (InputEvent event, final float x, float y, int pointer, int button) {
					if(pointer == 0){
						final Actor target=settingsDialog.hit(x, y, true);
						if(target==null)return false;
						if(target.getName()==null)return false;
						settingsDialog.setTouchable(Touchable.disabled);
					if(!GameScreen.soundOn)
					GameScreen.clickSound.play();
    	            Actor c=(Container)target.getUserObject();
                    if(c!=null)c.addAction(Actions.sequence(Actions.scaleTo(.95F, .95F, 0.1F), Actions.scaleTo(1, 1,0.1F)));
					target.addAction(Actions.sequence(Actions.scaleTo(.95F, .95F, 0.1F), Actions.scaleTo(1, 1,0.1F),Actions.run(new Runnable(){
								@Override
								public void run() {
									// Each step renames the preview to the new file so the next
									// tap advances again: bg0.jpg to bg1.jpg to bg2.jpg to bg3.jpg
									// and back to bg0.jpg. The preview, the dialog panel bgP and
									// the menu backdrop are all redrawn from the newly loaded
									// texture.
									if("bg0.jpg".equals(target.getName())){
									GameScreen.bgImage="bg1.jpg";
									target.setName("bg1.jpg");
										bg.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										bgP.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										background.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										settingsDialog.setTouchable(Touchable.childrenOnly);
									}
									else if("bg1.jpg".equals(target.getName())){
									GameScreen.bgImage="bg2.jpg";
									target.setName("bg2.jpg");
										bg.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										bgP.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										background.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										settingsDialog.setTouchable(Touchable.childrenOnly);
									}
									else if("bg2.jpg".equals(target.getName())){
									GameScreen.bgImage="bg3.jpg";
									target.setName("bg3.jpg");
										bg.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										bgP.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										background.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										settingsDialog.setTouchable(Touchable.childrenOnly);
									}
									else if("bg3.jpg".equals(target.getName())){
									GameScreen.bgImage="bg0.jpg";
									target.setName("bg0.jpg");
										bg.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										bgP.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										background.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.bgImage, assets))));
										settingsDialog.setTouchable(Touchable.childrenOnly);
									}
									else if("back0.png".equals(target.getName())){
									GameScreen.backImage="back1.png";
									target.setName("back1.png");
										cBack.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.backImage, assets))));
										settingsDialog.setTouchable(Touchable.childrenOnly);
									}
									else if("back1.png".equals(target.getName())){
									GameScreen.backImage="back0.png";
									target.setName("back0.png");
										cBack.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameScreen.assetFolder+GameScreen.backImage, assets))));
										settingsDialog.setTouchable(Touchable.childrenOnly);
									}
																	
									else if("close".equals(target.getName())){	
										if(settingsDialog!=null){
											settingsDialog.clear();
											settingsDialog.remove();
											settingsDialog=null;
										}
										inputLocked=false;
										mainGroup.setTouchable(Touchable.childrenOnly);
								
									}
									}})));}
									
									return false;
									}});
							// As in the exit dialog, the shade appears and the buttons respond
							// only after the 0.51 s slide-in.
							settingsDialog.addAction(Actions.sequence(Actions.moveTo(0,0,0.51F,Interpolation.sineOut),Actions.run(new Runnable(){
								@Override
								public void run() {
									dimmer.setVisible(true);
									settingsDialog.setTouchable(Touchable.childrenOnly);
								}})));
			
		}
}

		/**
		 * Clears the flag so render() advances both stages again.
		 */
		@Override
		public void resume() {
			paused = false;
		}

		/**
		 * While paused, render() still draws both stages but runs no actions, so animations and
		 * the Runnables at their ends wait.
		 */
		@Override
		public void pause() {
			paused = true;
		}
/**
 * Resets shared game state and builds the menu: the backdrop goes into backgroundGroup on the
 * overlay stage and the buttons into mainGroup. Input is then routed to this screen and the stage.
 */
@Override
	public void show() {
	// The host is optional; without it no banner call is made.
	if(GameScreen.instance.host!=null)GameScreen.instance.host.showBanner(false,false);
		background =  ActorFactory.newImage(backgroundGroup,GameScreen.assetFolder+GameScreen.bgImage, 0, 0, GameScreen.designWidth, GameScreen.designHeight, 1.F, 1.F,true, Touchable.disabled, assets);
		// The shared cell count, every entry of boardGrid and the turn seat go back to zero each
		// time the menu is shown.
		GameScreen.cellCount=0;
        for (byte m=0;m< GameScreen.boardGrid.length; m++){
             for (byte c = 0; c <  GameScreen.boardGrid[m].length; c++) {
                 GameScreen.boardGrid[m][c] = 0;
          }
       }
		GameScreen.turnSeat=0;
		ActorFactory.newImage(mainGroup, GameScreen.assetFolder+"title.png", 0.2F*GameScreen.designWidth,GameScreen.designHeight*0.525F,0.6F*GameScreen.designWidth,0.225F*GameScreen.designWidth, 1.F, 1.F,true,Touchable.disabled, assets);

		String[] strings = {"Play","Sound"};

		  for(byte j = 0; j < 2; j++){

			// Buttons stack downward with y = 0.25H - j*0.135W, so Play sits at 0.25H and Sound
			// 0.135W below it. The Sound button's name encodes the branch its next tap takes:
			// "soff" when soundOn is true and "son" otherwise.
			Actor actor=ActorFactory.newNamedImage(mainGroup, GameScreen.assetFolder+"playbtn.png", GameScreen.designWidth*0.4F,GameScreen.designHeight*0.25F-j*(0.135F*GameScreen.designWidth),GameScreen.designWidth*0.2F, 0.1F*GameScreen.designWidth, 1.F, true, Touchable.enabled, j==1?(GameScreen.soundOn?"soff":"son"):strings[j].toLowerCase(), assets);
				actor.setUserObject(ActorFactory.newNamedContainer(mainGroup,strings[j].toUpperCase(), GameScreen.headerFont, Color.WHITE,actor.getX()+actor.getWidth()*0.36f,actor.getY()+actor.getHeight()*0.325f, 0.05F*GameScreen.designWidth, true, Touchable.disabled, false, 2,""));
				// Dark grey marks the state where soundOn is true. The tap handler swaps the name,
				// the colour and soundOn together, so the three stay in step.
				if(j==1&&GameScreen.soundOn){actor.setColor(Color.DARK_GRAY);
				Container c=((Container)actor.getUserObject());
				c.getActor().setColor(Color.DARK_GRAY);}
	}
			// Settings on the right (x 0.7W), Rules on the left (x 0.1W) and a smaller Exit in the
			// corner share the press pattern, and their names select the dialog to open.
			Actor b=ActorFactory.newNamedImage(mainGroup,GameScreen.assetFolder +"playbtn.png" , GameScreen.designWidth*0.7F,GameScreen.designHeight*0.12F, GameScreen.designWidth*0.2F,GameScreen.designWidth*0.1F, 1.F, true, Touchable.enabled,"setting",assets);
			b.setUserObject(ActorFactory.newNamedContainer(mainGroup,"settings".toUpperCase(), GameScreen.headerFont, Color.WHITE,(b.getX()+(b.getWidth()*0.36f)),b.getY()+(b.getHeight()*0.325f),  GameScreen.designWidth*0.05F, true, Touchable.disabled, false, 2,""));
			b=ActorFactory.newNamedImage(mainGroup,GameScreen.assetFolder +"playbtn.png" , GameScreen.designWidth*0.1F,GameScreen.designHeight*0.12F, GameScreen.designWidth*0.2F,GameScreen.designWidth*0.1F, 1.F, true, Touchable.enabled,"rules",assets);
			b.setUserObject(ActorFactory.newNamedContainer(mainGroup,"Rules".toUpperCase(), GameScreen.headerFont, Color.WHITE,(b.getX()+(b.getWidth()*0.36f)),b.getY()+(b.getHeight()*0.325f),  GameScreen.designWidth*0.05F, true, Touchable.disabled, false, 2,""));
			b=ActorFactory.newNamedImage(mainGroup,GameScreen.assetFolder +"playbtn.png" , GameScreen.designWidth*0.91F,GameScreen.designHeight*0.01F, GameScreen.designWidth*0.08F,GameScreen.designWidth*0.05F, 1.F, true, Touchable.enabled,"exit",assets);
			b.setUserObject(ActorFactory.newNamedContainer(mainGroup,"Exit".toUpperCase(), GameScreen.smallFont, Color.WHITE,(b.getX()+(b.getWidth()*0.18f)),b.getY()+(b.getHeight()*0.1f),  GameScreen.designWidth*0.05F, true, Touchable.disabled, false, 2,""));
			mainGroup.addListener(new InputListener(){
				@Override
				public boolean touchDown (InputEvent event, final float x, float y, int pointer, int button) {
					// Like the dialogs, mainGroup is disabled on the first named hit, so a second
					// tap during the press bounce is dropped. Every branch must either re-enable it
					// or leave that to the dialog it opens.
					if(pointer == 0){
						final Actor target=mainGroup.hit(x, y, true);
						if(target==null)return false;
						if(target.getName()==null)return false;
						mainGroup.setTouchable(Touchable.disabled);
                        
						Actor c=(Container)target.getUserObject();
                        if(c!=null)c.addAction(Actions.sequence(Actions.scaleTo(.95F, .95F, 0.1F), Actions.scaleTo(1, 1,0.1F)));
                        if(!GameScreen.soundOn)
						GameScreen.clickSound.play();
						System.out.println(" touch down common group actor "+target.getName());
						target.addAction(Actions.sequence(Actions.scaleTo(.95F, .95F, 0.1F), Actions.scaleTo(1, 1,0.1F),Actions.run(new Runnable(){
								@Override
								public void run() {
									// The lock is taken for every choice. Branches that stay on
									// the menu clear it and re-enable mainGroup themselves, while
									// the dialog branches leave both for that dialog's close path.
									inputLocked=true;
									mainGroup.setTouchable(Touchable.disabled);
									if("play".equals(target.getName())){	
		                                // Fades out for 0.35 s, restores touch and the lock,
		                                // switches to the game screen and then fades the stage back in
		                                // over 0.35 s.
		                                stage.addAction(Actions.sequence(Actions.fadeOut(0.35F),Actions.run(new Runnable(){
		                                @Override
		                                public void run() {
																			mainGroup.setTouchable(Touchable.enabled);
																			inputLocked=false;	
																             // The new screen is game.loading.GameScreen from
																             // this package. The unqualified GameScreen used
																             // elsewhere is the imported screens.GameScreen,
																             // which owns setScreen and the shared statics. The
																             // fade-in is queued on this same stage, which is
																             // also handed to the new screen.
																             GameScreen.instance.setScreen(new game.loading.GameScreen(stage,assets));                                                                                  }}),Actions.fadeIn(0.35F)));
																					}
									else if("soff".equals(target.getName())){
									target.setName("son");
									GameScreen.soundOn=false;
									target.setColor(Color.WHITE);
									Container c=((Container)target.getUserObject());
									c.getActor().setColor(Color.WHITE);
									inputLocked=false;
									mainGroup.setTouchable(Touchable.enabled);
									}
									else if("son".equals(target.getName())){
									target.setName("soff");
									GameScreen.soundOn=true;
									target.setColor(Color.DARK_GRAY);
									Container c=((Container)target.getUserObject());
									c.getActor().setColor(Color.DARK_GRAY);
									inputLocked=false;
									mainGroup.setTouchable(Touchable.enabled);
									}
									else if("rate".equals(target.getName())){
									Engine.platform.openUrl(GameScreen.instance.host.getRateLink());
									inputLocked=false;
										mainGroup.setTouchable(Touchable.enabled);
									}
									else if("setting".equals(target.getName())){
									showSettingsDialog();
									}
									else if("rules".equals(target.getName())){
									showRulesDialog();
									}
									else if("exit".equals(target.getName())){
										showExitDialog();
									}
									}})));}
									
									return false;
									}});
		// This screen comes first in the multiplexer, so keyDown sees back and escape before the
		// stage does; keyDown returns false, so the stage still receives them. Catching BACK stops
		// the platform from handling the Android back key itself and leaves it to keyDown.
		Gdx.input.setInputProcessor(new InputMultiplexer(this,stage));
		Gdx.input.setCatchKey(Input.Keys.BACK,true);

		}
/**
 * Viewport.update(width, height) does not centre the camera, so the camera is placed at a fixed
 * point afterwards and updated to apply that position.
 */
@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width,height);
		stage.getCamera().position.x = 640.0F;
		stage.getCamera().position.y = 360.0F;
		stage.getCamera().update();
	}
	/**
	 * Removes every group from its stage, and clear() drops each group's children, actions and
	 * listeners. The three rules fields are reset to null, while mainGroup, backgroundGroup,
	 * exitDialog and settingsDialog keep their references.
	 */
	public void dispose() {
		if(mainGroup!=null){
			mainGroup.clear();
			mainGroup.remove();
		}
		if(exitDialog!=null){
			exitDialog.clear();
			exitDialog.remove();
		}
		if(backgroundGroup!=null){
			backgroundGroup.clear();
			backgroundGroup.remove();}
		if(settingsDialog!=null){
			settingsDialog.clear();
			settingsDialog.remove();
		}
		if(rulesContent!=null){
			rulesContent.clear();
			rulesContent.remove();
			rulesContent=null;
		}
		if(rulesDialog!=null){
			rulesDialog.clear();
			rulesDialog.remove();
			rulesDialog=null;
		}
		if(rulesScroll!=null){
			rulesScroll.clear();
			rulesScroll.remove();
			rulesScroll=null;
		}
	}
/**
 * Clears to black, then advances (unless paused) and draws the overlay stage before the main
 * stage, so the backdrop lies behind the menu and dialogs. act() with no argument reads the frame
 * time itself, so the delta parameter is not used.
 */
@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);                                                  
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused) {
							GameScreen.overlayStage.act();
			stage.act();
		}
       GameScreen.overlayStage.draw();
		stage.draw();
	}
	/**
	 * Back or escape opens the exit dialog when nothing holds the lock, or closes an open exit
	 * dialog with the same 0.51 s slide-out its own buttons use. With the settings or rules dialog
	 * open, or a Play transition under way, the lock is held and no exit dialog exists, so the key
	 * does nothing.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			if(exitDialog==null&&!inputLocked){
				// The lock is taken before building the dialog, so a second press during the
				// slide-in takes the closing branch.
				inputLocked=true;
				showExitDialog();}
		    else if(inputLocked&&exitDialog!=null){
				dimmer.setVisible(false);
									exitDialog.addAction(Actions.sequence(Actions.moveTo(-GameScreen.designWidth*GameScreen.zoomFactor,0,.51F,Interpolation.sineOut),Actions.run(new Runnable(){
										@Override
										public void run() {
											if(exitDialog!=null){exitDialog.clear();exitDialog.remove();exitDialog=null;}
											mainGroup.setTouchable(Touchable.childrenOnly);
											inputLocked=false;
									}})));}}
									return false;}}
