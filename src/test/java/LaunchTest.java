/*
 * Checks what the MIDlet does from launch until the menu: the three splash phases, the record
 * written to an empty store, and which menu entry opens first.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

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
	public void firstRunWipesThreeSplashesStoresLevelOneAndOpensOnStart() throws Exception
	{
		game = Phone.start();
		Phone.await(() -> game.splashPhase == 1);
		// keys during the splash are ignored
		Phone.press(Phone.RIGHT);
		// keyRight stays false because the splash does not record key presses.
		assertFalse(game.keyRight);
		Phone.await(() -> game.splashPhase == 2);
		Phone.await(() -> !game.splashActive);
		assertTrue(game.inTransition);
		assertEquals(0, game.screenState);
		assertFalse(game.saveExists);
		RecordStore store = RecordStore.openRecordStore("MyGame", false);
		assertEquals(1, store.getNumRecords());
		// An empty store gets one record holding level 1, but saveExists stays false, so the menu
		// opens on entry 0.
		assertArrayEquals(new byte[] {1}, store.getRecord(1));
		store.closeRecordStore();
	}
	
	@Test
	public void laterRunOpensOnContinueWithTheStoredLevel() throws Exception
	{
		game = Phone.start();
		RecordStore store = RecordStore.openRecordStore("MyGame", true);
		// Added before the splash ends, so the game reads level 5 when the menu appears.
		store.addRecord(new byte[] {5}, 0, 1);
		store.closeRecordStore();
		Phone.await(() -> !game.splashActive);
		assertEquals(1, game.screenState);
		assertEquals(5, game.level);
		assertTrue(game.saveExists);
		Phone.press(Phone.RIGHT);
		// RIGHT goes from continue to entry 525, and LEFT comes back.
		assertEquals(525, game.screenState);
		Phone.press(Phone.LEFT);
		assertEquals(1, game.screenState);
	}
}
