/*
 * Loading screen that shows a background, a progress bar and a percentage while an AssetManager
 * loads the game's textures, then hands over to MenuScreen. The constructor puts the bar's group
 * on the given stage and the background group on GameScreen's shared overlay stage. show first
 * loads the three images it draws synchronously, builds the actors, and only then queues the
 * remaining files. render pumps the manager each frame and mirrors its progress; once loading
 * completes it fades the stage out, swaps screens and fades back in. The screen relies on static
 * GameScreen state such as the asset folder, design size, title font and game instance.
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
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.rummy.ActorFactory;
import app.rummy.ProgressBarActor;
import screens.GameScreen;

public class LoadingScreen extends InputAdapter implements Screen
{
    float progress;
    private Stage stage;
    private AssetManager assets;
    private Group loadingGroup;
    /**
     * These names are relative to GameScreen.assetFolder; show queues them alongside the 52
     * numbered card images.
     */
    public static String[] preloadFiles = { "transparent.png","trans.png","zero.png","title.png","newar.png","line.png","linev.png","playbtn.png","back0.png","back1.png","t0.png","t1.png","t2.png","t3.png","bg0.jpg","bg1.jpg","bg2.jpg","bg3.jpg"};
    private InputMultiplexer inputRouter;
    private boolean finished;
    private Group overlayGroup;
    private ProgressBarActor progressBar;
    public Label percentLabel;
    /**
     * While true, render still draws but neither acts the stages nor advances loading.
     */
    boolean paused;

    public LoadingScreen(AssetManager assets,Stage stage)
    {
        this.stage = stage;
        this.assets = assets;
        loadingGroup = new Group();
        this.stage.addActor(loadingGroup);
        inputRouter = new InputMultiplexer();
        // The stage gets input first, so this screen only sees events the stage leaves unhandled.
        inputRouter.addProcessor(this.stage);
        inputRouter.addProcessor(this);

        overlayGroup = new Group();
        GameScreen.overlayStage.addActor(overlayGroup);
    }

    @Override
    public boolean keyDown(int keycode) { return false; }

    public static void queueFiles(String path,String[] names,AssetManager assets)
    {
        // The path is joined to each name as is, so it must end with its separator.
        for (int i = 0; i < names.length; i++) { assets.load(path + names[i], Texture.class); }
    }

    @Override
    public void hide()
    {
        // Blocks until every queued asset is loaded before the groups are removed.
        assets.finishLoading();
        dispose();
    }

    @Override
    public void resume() { paused = false; }

    @Override
    public void pause() { paused = true; }

    @Override
    public void show()
    {
        stage.addAction(Actions.moveTo(0f, 0f));
        Gdx.input.setInputProcessor(inputRouter);
        // Catches the Android back key so the system does not act on it while loading.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);

        assets.load(GameScreen.assetFolder + GameScreen.bgImage, Texture.class);
        assets.load(GameScreen.assetFolder + "barin.png", Texture.class);
        assets.load(GameScreen.assetFolder + "barout.png", Texture.class);
        // These three must be fully loaded here because ActorFactory fetches them with get right
        // below.
        assets.finishLoading();
        assets.update();

        ActorFactory.newScaledImage(overlayGroup,GameScreen.assetFolder + GameScreen.bgImage,0,0,GameScreen.designWidth,GameScreen.designHeight,1f,true,Touchable.disabled,assets);
        ActorFactory.newImage(loadingGroup,GameScreen.assetFolder + "barin.png",GameScreen.designWidth * 0.205f,GameScreen.designHeight * 0.45f,GameScreen.designWidth * 0.59f,GameScreen.designWidth * 0.07f,1f,1f,true,Touchable.disabled,assets);
        progressBar = new ProgressBarActor(loadingGroup,ActorFactory.loadTexture(GameScreen.assetFolder + "barout.png",assets),GameScreen.designWidth * 0.21f,GameScreen.designHeight * 0.454f,GameScreen.designWidth * 0.58f,GameScreen.designWidth * 0.066f);
        percentLabel = ActorFactory.newWrappedLabel(loadingGroup,"0 %",GameScreen.titleFont,Color.WHITE,GameScreen.designWidth * 0.5f,GameScreen.designHeight * 0.43f,GameScreen.designWidth * 0.02f,true,Touchable.disabled,false,2);

        queueFiles(GameScreen.assetFolder,preloadFiles,assets);
        byte i = 1;
        // Queues 1.png through 52.png; a byte counter is enough because it stops at 53.
        while (i <= 52)
        {
            assets.load(GameScreen.assetFolder + i + ".png",Texture.class);
            i++;
        }
    }

    @Override
    public void resize(int width, int height)
    {
        stage.getViewport().update(width,height);
        stage.getCamera().position.x = 640;
        stage.getCamera().position.y = 360;
        stage.getCamera().update();
    }

    public void dispose()
    {
        if (loadingGroup != null) { loadingGroup.clear(); loadingGroup.remove(); }
        if (overlayGroup != null) { overlayGroup.clear(); overlayGroup.remove(); }
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!paused)
        {
            GameScreen.overlayStage.act();
            stage.act();
            // Each update call advances the queue by one step, so progress moves across many
            // frames.
            assets.update();
        }

        GameScreen.overlayStage.draw();
        stage.draw();

        progress = assets.getProgress();
        if (percentLabel != null)
        {
            // The cast truncates toward zero, so progress 0.437 shows "43 % ".
            percentLabel.setText((int)(assets.getProgress() * 100) + " % ");
            if (progressBar != null)
            {
                // Passes the filled length in pixels: progress 0.5 on a bar 300 wide gives 150.
                progressBar.setProgressPosition(progress * progressBar.getWidth(),progressBar.getY());
            }
        }

        // The finished flag ensures the transition is scheduled once, even though progress stays
        // at 1 on every later frame.
        if (assets.getProgress() == 1f && !finished)
        {
            finished = true;
            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    loadingGroup.clear();
                    // Runs between fadeOut and fadeIn, so the menu is built on the same stage
                    // while it is invisible and then fades in.
                    GameScreen.instance.setScreen(new MenuScreen(stage,assets));
                }
            }),Actions.fadeIn(0.35f)));
        }
    }
}
