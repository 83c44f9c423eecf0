/*
 * MIDlet lifecycle entry for the game: the first startApp creates a MineGame and shows it,
 * pauseApp saves the current screen and calls checkPause on it when it is a MineGame, and a later
 * startApp shows that saved screen again.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class BoxMIDlet
            extends MIDlet
{        
  	public static byte[] buffer = new byte[10240];

    public static Display display;
    private boolean started = false;
    private Displayable pausedScreen;
    
    static
    {
        for(int i=0; i<buffer.length; ++i)
        {
            buffer[i] = 0;
        }
    }
    
    public BoxMIDlet()
    {
        this.display = Display.getDisplay(this);
    }

    protected void startApp()
    {
        MineGame mg;
        // startApp is called again after pauseApp, so started tells first launch from resume;
        // without it each resume would build a new MineGame over the paused one.
        if(started)
        {
            // resuming: bring back the game screen saved in pauseApp
            if (pausedScreen != null && pausedScreen instanceof MineGame)
                Display.getDisplay(this).setCurrent(pausedScreen);
        }
        else
        {
            started = true;
            
            mg = new MineGame(this);
            Display.getDisplay(this).setCurrent(mg);
        }
    }

    public void pauseApp()
    {
        pausedScreen = Display.getDisplay(this).getCurrent();
        if (pausedScreen != null && pausedScreen instanceof MineGame)
            ((MineGame)pausedScreen).checkPause();
    }

    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }
}
