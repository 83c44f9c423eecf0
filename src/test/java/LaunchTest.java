import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class LaunchTest
{
	MineGame game;
	
	@After
	public void tearDown()
	{
		Phone.stop(game);
	}
	
	@Test
	public void reachesTheMenuAfterTheSplash() throws Exception
	{
		game = Phone.start();
		assertTrue(game.splashActive);
		Phone.await(() -> game.splashPhase == 2);
		Phone.await(() -> !game.splashActive);
		assertTrue(game.inTransition);
		assertEquals(0, game.screenState);
		assertFalse(game.saveExists);
	}
}
