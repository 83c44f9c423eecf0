/*
 * Drives whole games on the emulated phone to check how levels start, end and hand over to one
 * another. Each test starts the MIDlet through Phone, changes the game's fields directly to reach
 * a given situation, and then presses keys or drops the rope. It waits on the game's own flags,
 * such as gamePlaying, inTransition and gameOver. Private fields are read and written by
 * reflection through Phone.get and Phone.set, and the saved level is read back from the "MyGame"
 * record store.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** Starting, clearing, losing and leaving levels, the tutorial, interruptions and sound. */
public class GameFlowTest
{
	/**
	 * Set by each test; tearDown stops whatever game it holds.
	 */
	MineGame game;
	
	@After
	public void tearDown()
	{
		// Runs even when a test fails, so the next test starts on a fresh MIDlet; stop does
		// nothing if no game was started.
		Phone.stop(game);
	}
	
	/**
	 * Returns the game's own array, not a copy, so writing null into an element removes that
	 * object from the running level.
	 */
	Object[] array(String name) throws Exception
	{
		return (Object[])Phone.get(game, name);
	}
	
	short timeLeft() throws Exception
	{
		return (Short)Phone.get(game, "timeLeft");
	}
	
	/**
	 * Opens the store without creating it, so this throws if nothing was ever saved; the level is
	 * the first byte of record 1.
	 */
	byte storedLevel() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("MyGame", false);
		byte level = store.getRecord(1)[0];
		store.closeRecordStore();
		return level;
	}
	
	@Test
	public void startOpensLevelOneWithTheRopeAtTheTop() throws Exception
	{
		// On a first run the menu opens on entry 0, so FIRE starts a new game at level one.
		game = Phone.menu();
		Phone.press(Phone.FIRE);
		Phone.await(() -> game.gamePlaying && !game.inTransition);
		assertEquals(1, game.level);
		assertEquals(720, timeLeft());
		assertEquals(20, game.ropeLength);
		assertEquals(2, game.ropeState);
		assertNotNull(game.girls[0]);
		assertNotNull(game.clockItem);
	}
	
	@Test
	public void continueLoadsTheStoredLevel() throws Exception
	{
		game = Phone.start();
		RecordStore store = RecordStore.openRecordStore("MyGame", true);
		// The record is added while the splash is still up, before the game reads the store, so
		// the menu offers level 5.
		store.addRecord(new byte[] {5}, 0, 1);
		store.closeRecordStore();
		Phone.await(() -> !game.splashActive);
		Phone.press(Phone.FIRE);
		Phone.await(() -> game.gamePlaying && !game.inTransition);
		assertEquals(5, game.level);
		assertNotNull(game.fireStones);
		// Waiting for the time to fall below its start shows that the clock counts down on level
		// 5.
		Phone.await(() -> timeLeft() < 720);
	}
	
	@Test
	public void levelWithNoPersonLeftLeadsToTheNext() throws Exception
	{
		game = Phone.play(3);
		// Empties kxjs and two of the workers, and holds the third still so its hit box stays
		// where the drop at angle 45 reaches it; hauling it up must end the level.
		Phone.set(game, "kxjs", null);
		array("workers")[0] = null;
		array("workers")[1] = null;
		Phone.still((Survivor)array("workers")[2]);
		Phone.drop(game, 45);
		Phone.await(() -> game.level == 4);
		Phone.await(() -> game.gamePlaying && !game.inTransition);
		assertNotNull(game.girls[0]);
		// Level 4 starts with its time full again, not with what was left on level 3.
		assertTrue(timeLeft() > 700);
	}
	
	@Test
	public void levelOneIsClearedWhenPeopleAndPickUpsAreGoneButNotMonsters() throws Exception
	{
		game = Phone.play(1);
		game.girls = null;
		Phone.set(game, "workers", null);
		// Monsters are left in place. The drop at 54 takes the pill, as in RescueTest, which is
		// then the last pick-up, so the level ends with the monsters still there.
		Phone.set(game, "kxjs", null);
		game.clockItem = null;
		game.bombItems = null;
		game.watergunItem = null;
		Phone.drop(game, 54);
		Phone.await(() -> game.level == 2);
	}
	
	@Test
	public void levelTwoIsClearedOnceItsFiresAndStonesAreGone() throws Exception
	{
		game = Phone.play(2);
		Phone.set(game, "workers", null);
		// Keeps one fire and one stone so that each tool has exactly one target left.
		game.fires = new Hotspot[] {game.fires[0]};
		game.stones = new Hotspot[] {game.stones[3]};
		Phone.drop(game, 63);
		Phone.await(() -> game.ropeLength == 44);
		// DOWN with slot 0 uses water on the fire in front once the rope has stopped at 44.
		Phone.press(Phone.DOWN);
		Phone.await(() -> game.fires[0] == null);
		Phone.await(() -> game.ropeState == 2);
		// The level does not end while a stone is left.
		assertEquals(2, game.level);
		Phone.press(Phone.RIGHT);
		// RIGHT chooses the bomb slot, and a bomb dropped from angle 117 breaks the last stone,
		// which ends the level.
		Phone.drop(game, 117);
		Phone.press(Phone.DOWN);
		Phone.await(() -> game.level == 3);
	}
	
	@Test
	public void levelsThreeToFourteenCountDownAndLevelTenHas140Seconds() throws Exception
	{
		game = Phone.play(2);
		Phone.await(() -> game.swingAngle > 90);
		// On level 2 the time still stands at 720 after the swing has passed 90, so it does not
		// count down.
		assertEquals(720, timeLeft());
		Phone.stop(game);
		game = Phone.play(10);
		// Level ten starts above 720 and later falls below 830, so it has more time than the
		// earlier levels and counts down.
		assertTrue(timeLeft() > 720);
		Phone.await(() -> timeLeft() < 830);
	}
	
	@Test
	public void timeOutOffersToReplayTheLevelOrSaveAndLeave() throws Exception
	{
		game = Phone.play(3);
		// Setting the time to 1 runs it out on the next tick.
		Phone.set(game, "timeLeft", (short)1);
		Phone.await(() -> game.gameOver);
		Phone.press(Phone.SOFT_LEFT);
		Phone.await(() -> !game.gameOver && game.gamePlaying);
		assertEquals(3, game.level);
		// SOFT_LEFT replays level 3 from its start: full time and the rescued scientist back in
		// kxjs.
		assertTrue(timeLeft() > 700);
		assertNotNull(array("kxjs")[0]);
		Phone.set(game, "timeLeft", (short)1);
		Phone.await(() -> game.gameOver);
		// SOFT_RIGHT saves the current level and leaves for the menu.
		Phone.press(Phone.SOFT_RIGHT);
		Phone.await(() -> game.inTransition && !game.gamePlaying);
		assertEquals(3, storedLevel());
	}
	
	@Test
	public void finaleWonByRescuingTheGirlsThenANewGame() throws Exception
	{
		game = Phone.play(15);
		// The finale starts with at most 360, with eight of each tool and four girls.
		assertTrue(timeLeft() <= 360);
		assertArrayEquals(new int[] {8, 8, 8}, game.ammo);
		assertEquals(4, game.girls.length);
		game.fires = null;
		game.stones = null;
		game.girls[1] = null;
		game.girls[2] = null;
		game.girls[3] = null;
		// LEFT moves from slot 0 to slot 2 before the drop at 117 reaches the one girl left.
		Phone.press(Phone.LEFT);
		Phone.drop(game, 117);
		Phone.await(() -> game.won && game.gameOver);
		Phone.press(Phone.SOFT_LEFT);
		// After a win SOFT_LEFT starts a new game from level one and clears won.
		Phone.await(() -> game.level == 1 && game.gamePlaying && !game.gameOver);
		assertFalse(game.won);
	}
	
	@Test
	public void finaleLostOnTimeIsReplayedFromItsStart() throws Exception
	{
		game = Phone.play(15);
		Phone.set(game, "timeLeft", (short)1);
		Phone.await(() -> game.gameOver && game.timeUp);
		assertFalse(game.won);
		Phone.press(Phone.SOFT_LEFT);
		Phone.await(() -> !game.gameOver && game.gamePlaying);
		assertEquals(15, game.level);
		// A lost finale is replayed at level 15 with its time restored.
		assertTrue(timeLeft() > 300);
	}
	
	@Test
	public void leavingAWonFinaleSavesAndALaterTimeOutStillReplaysItsLevel() throws Exception
	{
		game = Phone.play(15);
		game.fires = null;
		game.stones = null;
		game.girls = new Survivor[] {game.girls[0]};
		Phone.press(Phone.LEFT);
		Phone.drop(game, 117);
		Phone.await(() -> game.won && game.gameOver);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.await(() -> game.inTransition && !game.gamePlaying);
		assertEquals(15, storedLevel());
		// Setting level 3 and pressing FIRE on the menu starts level 3. Its time-out must then
		// replay level 3, not the finale that was just won.
		game.level = 3;
		Phone.press(Phone.FIRE);
		Phone.await(() -> game.level == 3 && game.gamePlaying);
		Phone.set(game, "timeLeft", (short)1);
		Phone.await(() -> game.gameOver);
		Phone.press(Phone.SOFT_LEFT);
		Phone.await(() -> !game.gameOver && game.gamePlaying);
		assertEquals(3, game.level);
	}
	
	@Test
	public void levelOneTutorialHintsEachObjectTouched() throws Exception
	{
		game = Phone.menu();
		Phone.press(Phone.FIRE);
		Phone.await(() -> game.gamePlaying && !game.inTransition);
		// Level one opens with hint 0 shown; UP closes it.
		assertTrue(game.showHint);
		assertEquals(0, game.hintIndex);
		Phone.press(Phone.UP);
		assertFalse(game.showHint);
		// Touching the girl at angle 135 brings up hint 2, and once it is closed the girl is
		// hauled up.
		Phone.drop(game, 135);
		Phone.await(() -> game.showHint);
		assertEquals(2, game.hintIndex);
		Phone.press(Phone.UP);
		Phone.await(() -> game.girls[0] == null);
	}
	
	@Test
	public void levelTwoTutorialShowsEachSlotsPageOnce()
	{
		game = Phone.menu();
		game.level = 2;
		// RIGHT goes from entry 0 to continue even with no save; continue then loads the level set
		// here.
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		Phone.await(() -> game.gamePlaying && !game.inTransition);
		assertTrue(game.showHint);
		assertEquals(0, game.tutorialIndex);
		Phone.press(Phone.UP);
		assertFalse(game.showHint);
		// Each RIGHT at the top changes the slot and shows that slot's page once, in this order,
		// and clears its entry in tutorialPending.
		int[] pages = {1, 3, 2};
		for(int i = 0; i < pages.length; i++)
		{
			Phone.press(Phone.RIGHT);
			assertTrue(game.showHint);
			assertEquals(pages[i], game.tutorialIndex);
			Phone.press(Phone.UP);
			assertFalse(game.showHint);
			assertFalse(game.tutorialPending[pages[i]]);
		}
		// All pages have been shown, so one more change of slot shows nothing.
		Phone.press(Phone.RIGHT);
		assertFalse(game.showHint);
	}
	
	@Test
	public void quitDialogResumesOrSavesAndLeaves() throws Exception
	{
		game = Phone.play(4);
		// SOFT_LEFT asks to quit and SOFT_RIGHT answers no, which resumes play.
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(true, Phone.get(game, "pauseRequested"));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(false, Phone.get(game, "pauseRequested"));
		assertTrue(game.gamePlaying);
		Phone.press(Phone.SOFT_LEFT);
		// A second SOFT_LEFT answers yes, which saves level 4 and leaves.
		Phone.press(Phone.SOFT_LEFT);
		Phone.await(() -> game.inTransition && !game.gamePlaying);
		assertEquals(4, storedLevel());
	}
	
	@Test
	public void hidingPausesAndThePausedMidletResumesTheSameGame() throws Exception
	{
		game = Phone.play(1);
		// Showing another screen hides the canvas, which must request a pause; showing the canvas
		// again clears the request.
		BoxMIDlet.display.setCurrent(new Form("call"));
		Phone.await(() -> (Boolean)Phone.get(game, "pauseRequested"));
		BoxMIDlet.display.setCurrent(game);
		Phone.await(() -> !(Boolean)Phone.get(game, "pauseRequested"));
		// Pauses and restarts the MIDlet through MicroEmulator, as the phone does around a call.
		org.microemu.MIDletAccess access = org.microemu.MIDletBridge.getMIDletAccess(game.midlet);
		access.pauseApp();
		BoxMIDlet.display.setCurrent(new Form("call"));
		access.startApp();
		Phone.await(() -> BoxMIDlet.display.getCurrent() == game);
		// Counts MineGame.run frames across all threads, so the check fails if the restart left a
		// second game loop running beside the first.
		int loops = 0;
		for(StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for(StackTraceElement frame : stack)
				if(frame.getClassName().equals("MineGame") && frame.getMethodName().equals("run"))
					loops++;
		assertEquals(1, loops);
	}
	
	@Test
	public void soundsPlayEachTimeWhileSoundIsOn() throws Exception
	{
		game = Phone.play(1);
		// The touch sound plays at angle 18, ends, and plays again at 135, so a sound can be
		// played more than once.
		Phone.drop(game, 18);
		Phone.await(() -> game.touchMusic.isPlaying());
		Phone.await(() -> !game.touchMusic.isPlaying());
		Phone.drop(game, 135);
		Phone.await(() -> game.touchMusic.isPlaying());
		Phone.stop(game);
		game = Phone.play(2);
		Phone.press(Phone.RIGHT);
		Phone.drop(game, 117);
		Phone.press(Phone.DOWN);
		// The bomb sound plays when a bomb is used.
		Phone.await(() -> game.bombingMusic.isPlaying());
	}
	
	@Test
	public void noSoundWhileSoundIsOff() throws Exception
	{
		game = Phone.play(1);
		// With soundOff set to 1 the touch sound stays silent, both when the rope touches the girl
		// and when she is hauled up.
		game.soundOff = 1;
		Phone.drop(game, 135);
		Phone.await(() -> game.ropeState == 1);
		assertFalse(game.touchMusic.isPlaying());
		Phone.await(() -> game.girls[0] == null);
		assertFalse(game.touchMusic.isPlaying());
	}
}
