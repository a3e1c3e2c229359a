/*
 * MIDlet entry point: the constructor sets up the display, game screen, config and data loader,
 * and startApp makes the game screen current.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
	/**
	 * Static, so each constructed Midlet overwrites it.
	 */
	public static Display display;
	protected GameScreen gameScreen;
	public Config config;
	public GameDataLoader scriptPlayer;

	public Midlet() {
		display=Display.getDisplay(this);
		gameScreen=new GameScreen(this);
		config=new Config();
		scriptPlayer=new GameDataLoader();
	}

	protected void startApp() {
		display.setCurrent(gameScreen);
	}

	protected void destroyApp(boolean b) {
	}

	protected void pauseApp() {
	}
}
