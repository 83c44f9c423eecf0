/*
 * Runs BoxMIDlet on MicroEmulator's Headless and drives it for the tests. Each test calls start,
 * menu or play to get the MineGame canvas, then sends key codes through the MIDlet's display
 * access and polls the game's fields with await until the game reaches the state it wants. The
 * static midlet field ties the key calls to the last MIDlet started, so start must run before any
 * press. stop ends the game loop and waits until the MIDlet is gone.
 */
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BoxMIDlet on MicroEmulator's Headless, as the phone starts it, and presses the phone's
 * key codes on its Display.
 */
public class Phone
{
	public static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 20, SOFT_LEFT = 21, SOFT_RIGHT = 22;
	
	/** The MIDlet that the last start put on the phone; keys go to its Display. */
	static BoxMIDlet midlet;
	
	public interface Condition
	{
		/**
		 * May throw, so conditions can read private fields by reflection inside a lambda.
		 */
		boolean holds() throws Exception;
	}
	
	public static MineGame start()
	{
		// Cleared first so that the wait below sees the display of the new MIDlet, not one left
		// from an earlier start.
		BoxMIDlet.display = null;
		Headless.main(new String[] {"--appclassloader", "system", "--device", "phone/device.xml", "BoxMIDlet"});
		// Waits until the MIDlet has made its display and put the game canvas on it.
		await(() -> BoxMIDlet.display != null && BoxMIDlet.display.getCurrent() instanceof MineGame);
		MineGame game = (MineGame)BoxMIDlet.display.getCurrent();
		midlet = game.midlet;
		return game;
	}
	
	/** Starts the MIDlet and waits until the menu has taken over from the splash. */
	public static MineGame menu()
	{
		MineGame game = start();
		await(() -> !game.splashActive);
		return game;
	}
	
	/** Holds the key across two frames of the game loop, then lets it go. */
	public static void press(int keyCode)
	{
		down(keyCode);
		// The key is held for 400 ms and then released, with 100 ms after, so the game's loop sees
		// both the press and the release.
		sleep(400);
		up(keyCode);
		sleep(100);
	}
	
	public static void down(int keyCode)
	{
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
	}
	
	/** Lets the key go, unless the MIDlet is gone. */
	public static void up(int keyCode)
	{
		// After exit has destroyed the MIDlet, releasing the key would find no display.
		if(MIDletBridge.getMIDletContext(midlet) != null)
			MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
	}
	
	public static void await(Condition condition)
	{
		// Polls every 5 ms and gives up after 20 seconds.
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
			// The timeout is rethrown as it is, and any other exception from the condition becomes
			// an AssertionError, so every failure fails the test.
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
	
	/**
	 * Starts the MIDlet and plays the given level with the tutorial off: the level is put in place of
	 * the stored one and 继续游戏 loads it through the game's own code.
	 */
	public static MineGame play(int level)
	{
		MineGame game = menu();
		game.tutorialOff = 1;
		game.level = level;
		press(RIGHT);
		// Waits until the menu stands on continue, which loads game.level.
		await(() -> game.screenState == 1);
		press(FIRE);
		// player is checked too, so the level's objects are in place when play returns.
		await(() -> game.gamePlaying && !game.inTransition && game.player != null);
		return game;
	}
	
	/**
	 * Stops the swing at the given angle and drops the rope there. The drop is made by the press
	 * itself, so the key goes up at once and the rope is out while the next key is pressed.
	 */
	public static void drop(MineGame game, int angle)
	{
		// The rope must be at the top and the pill's shaking over, or DOWN would not drop it.
		await(() -> game.ropeState == 2 && game.shakeTimer == 0);
		// angleStep 0 stops the swing.
		game.angleStep = 0;
		game.swingAngle = angle;
		sleep(200);
		// Written again after the sleep, so the angle is the one asked for when DOWN goes down,
		// even if a frame in between changed it.
		game.swingAngle = angle;
		down(DOWN);
		up(DOWN);
		// Returns only once the rope has left the top.
		await(() -> game.ropeState != 2);
	}
	
	/** Stops a person's idle animation, so that it keeps the hit box it has standing. */
	public static void still(Sprite person)
	{
		person.loop = false;
		person.state = 0;
		person.frame = 0;
	}
	
	public static Object get(Object object, String name) throws Exception
	{
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones; setAccessible lets private fields be read.
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
	
	public static void set(Object object, String name, Object value) throws Exception
	{
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
	
	/** Ends the game loop, so that no earlier game keeps running under the next test. */
	public static void stop(MineGame game)
	{
		if(game != null)
		{
			// Clearing gameRunning ends the loop; the wait then holds until MicroEmulator no
			// longer has a context for the MIDlet.
			game.gameRunning = false;
			await(() -> MIDletBridge.getMIDletContext(game.midlet) == null);
		}
	}
}
