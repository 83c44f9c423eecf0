import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BoxMIDlet on MicroEmulator's Headless, as the phone starts it, and presses the phone's
 * key codes on its Display.
 */
public class Phone
{
	public static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 20, SOFT_LEFT = 21, SOFT_RIGHT = 22;
	
	public interface Condition
	{
		boolean holds() throws Exception;
	}
	
	public static MineGame start()
	{
		BoxMIDlet.display = null;
		Headless.main(new String[] {"--appclassloader", "system", "--device", "phone/device.xml", "BoxMIDlet"});
		await(() -> BoxMIDlet.display != null && BoxMIDlet.display.getCurrent() instanceof MineGame);
		return (MineGame)BoxMIDlet.display.getCurrent();
	}
	
	/** Starts the MIDlet and waits until the menu has taken over from the splash. */
	public static MineGame menu()
	{
		MineGame game = start();
		await(() -> !game.splashActive);
		return game;
	}
	
	public static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}
	
	/** Holds the key across two frames of the game loop, then lets it go. */
	public static void press(int keyCode)
	{
		display().keyPressed(keyCode);
		sleep(400);
		display().keyReleased(keyCode);
		sleep(100);
	}
	
	public static void await(Condition condition)
	{
		long end = System.currentTimeMillis() + 20000;
		try
		{
			while(!condition.holds())
			{
				if(System.currentTimeMillis() > end)
					throw new AssertionError("the game never reached the awaited state");
				sleep(5);
			}
		}
		catch(AssertionError e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new AssertionError(e);
		}
	}
	
	public static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch(InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}
	
	/** Ends the game loop, so that no earlier game keeps running under the next test. */
	public static void stop(MineGame game)
	{
		if(game != null)
			game.gameRunning = false;
	}
}
