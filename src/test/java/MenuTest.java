/*
 * Checks the main menu ring, the help and about pages, the options rows and exit. Each test starts
 * on the menu with no save and moves through the entries with the phone's keys.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class MenuTest
{
	MineGame game;
	
	@After
	public void tearDown()
	{
		Phone.stop(game);
	}
	
	@Test
	public void leftAndRightGoRoundTheRingAndLeftSkipsContinueWithoutASave()
	{
		game = Phone.menu();
		// Screen states in the order that RIGHT visits them from entry 0.
		int[] ring = {1, 525, 2, 3, 4, 0};
		for(int i = 0; i < ring.length; i++)
		{
			Phone.press(Phone.RIGHT);
			assertEquals(ring[i], game.screenState);
		}
		// Going back, LEFT from 525 skips continue because there is no save, and LEFT from 0 wraps
		// round to 4.
		int[] back = {4, 3, 2, 525, 0};
		for(int i = 0; i < back.length; i++)
		{
			Phone.press(Phone.LEFT);
			assertEquals(back[i], game.screenState);
		}
	}
	
	@Test
	public void helpScrollsOneLineAPressAndStopsAtTheLastPage()
	{
		game = Phone.menu();
		Phone.press(Phone.LEFT);
		Phone.press(Phone.LEFT);
		Phone.press(Phone.LEFT);
		assertEquals(2, game.screenState);
		Phone.press(Phone.FIRE);
		assertEquals(10, game.screenState);
		// Help opens on screen 10 with its 18 lines.
		assertEquals(18, game.messageCount);
		assertEquals("[帮助]", game.messageLines[0]);
		Phone.press(Phone.UP);
		// UP on the first line leaves the scroll at 0.
		assertEquals(0, game.scrollIndex);
		for(int i = 1; i <= 10; i++)
		{
			Phone.press(Phone.DOWN);
			// Scrolling stops at 8: 18 lines less a page of 10. About, with 12 lines, stops at 2
			// in the same way.
			assertEquals(Math.min(i, 8), game.scrollIndex);
		}
		Phone.press(Phone.UP);
		assertEquals(7, game.scrollIndex);
		// SOFT_RIGHT goes back to the help entry of the menu.
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(2, game.screenState);
	}
	
	@Test
	public void aboutScrollsToItsLastPageAndFireLeavesIt()
	{
		game = Phone.menu();
		Phone.press(Phone.LEFT);
		Phone.press(Phone.LEFT);
		assertEquals(3, game.screenState);
		Phone.press(Phone.FIRE);
		assertEquals(11, game.screenState);
		assertEquals(12, game.messageCount);
		assertEquals("[关于]", game.messageLines[0]);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		// Three DOWN presses stop at 2, the last page for 12 lines.
		assertEquals(2, game.scrollIndex);
		Phone.press(Phone.FIRE);
		assertEquals(3, game.screenState);
	}
	
	@Test
	public void optionsSetTutorialAndSoundRowByRow()
	{
		game = Phone.menu();
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT);
		// Two RIGHT presses reach 525, and FIRE opens its options page 526.
		Phone.press(Phone.FIRE);
		assertEquals(526, game.screenState);
		// The first row is the tutorial: RIGHT turns it off (1).
		Phone.press(Phone.RIGHT);
		assertEquals(1, game.tutorialOff);
		assertEquals(0, game.soundOff);
		Phone.press(Phone.DOWN);
		// DOWN moves to the sound row; there RIGHT sets 1, and LEFT sets 0 without touching the
		// tutorial row.
		Phone.press(Phone.RIGHT);
		assertEquals(1, game.soundOff);
		Phone.press(Phone.LEFT);
		assertEquals(0, game.soundOff);
		assertEquals(1, game.tutorialOff);
		Phone.press(Phone.UP);
		Phone.press(Phone.LEFT);
		assertEquals(0, game.tutorialOff);
		// SOFT_RIGHT goes back to entry 525.
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(525, game.screenState);
	}
	
	@Test
	public void exitSavesTheLevelAndDestroysTheMidlet() throws Exception
	{
		game = Phone.menu();
		// The level set here is the one exit must store.
		game.level = 7;
		Phone.press(Phone.LEFT);
		assertEquals(4, game.screenState);
		Phone.press(Phone.FIRE);
		// The MIDlet's context is gone once the MIDlet has been destroyed.
		Phone.await(() -> org.microemu.MIDletBridge.getMIDletContext(game.midlet) == null);
		RecordStore store = RecordStore.openRecordStore("MyGame", false);
		assertArrayEquals(new byte[] {7}, store.getRecord(1));
		store.closeRecordStore();
	}
}
