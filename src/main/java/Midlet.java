import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
	public static Display display;
	protected GameScreen gameScreen;
	public Config config;
	public ScriptPlayer scriptPlayer;

	public Midlet() {
		display=Display.getDisplay(this);
		gameScreen=new GameScreen(this);
		config=new Config();
		scriptPlayer=new ScriptPlayer(this,"");
	}

	protected void startApp() {
		display.setCurrent(gameScreen);
	}

	protected void destroyApp(boolean b) {
	}

	protected void pauseApp() {
	}
}
