/*
 * Checks the swing and the drop of the rope, and what each person or pick-up does once the rope
 * reaches it. Tests start a level through Phone, drop at the angle where an object lies, and
 * follow the fields that record the rescue or the tool taken.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Swinging, dropping the rope, and the people and tools it hauls up. */
public class RescueTest
{
	MineGame game;
	
	@After
	public void tearDown()
	{
		Phone.stop(game);
	}
	
	Object[] array(String name) throws Exception
	{
		return (Object[])Phone.get(game, name);
	}
	
	@Test
	public void playerSwingsFromSideToSideAndTheRopeGoesOutAndComesBack()
	{
		game = Phone.play(1);
		// The swing goes all the way to 180 and back to 0 with the rope at 20.
		Phone.await(() -> game.swingAngle >= 180);
		Phone.await(() -> game.swingAngle <= 0);
		assertEquals(20, game.ropeLength);
		Phone.drop(game, 9);
		Phone.await(() -> game.ropeLength > 20);
		Phone.await(() -> game.ropeState == 1);
		// While the rope is out and returning, the angle stays where it was dropped.
		assertEquals(9, game.swingAngle);
		Phone.await(() -> game.ropeState == 2);
		assertEquals(20, game.ropeLength);
		// A non-zero angleStep starts the swing again after drop set it to 0.
		game.angleStep = 9;
		Phone.await(() -> game.swingAngle > 20);
	}
	
	@Test
	public void aHookedWorkerIsHauledUpAndNoLongerCounted() throws Exception
	{
		game = Phone.play(1);
		Survivor worker = (Survivor)array("workers")[0];
		// Level one counts seven active objects, and one fewer after the worker is hauled up.
		Phone.await(() -> game.activeCount == 7);
		Phone.still(worker);
		Phone.drop(game, 99);
		// pressed is set when the worker is hooked; finished is set and the slot cleared once it
		// is up.
		Phone.await(() -> worker.pressed);
		Phone.await(() -> array("workers")[0] == null);
		assertTrue(worker.finished);
		Phone.await(() -> game.activeCount == 6);
	}
	
	@Test
	public void scientistRescuedEarlyGivesATimedBonusOnBareHands() throws Exception
	{
		game = Phone.play(3);
		game.ammo[1] = 5;
		Phone.drop(game, 108);
		Phone.await(() -> array("kxjs")[0] == null);
		// The bonus is one of two kinds, each with its own player frame: 31 for kind 1 and 6 for
		// kind 2.
		assertTrue(game.bonusKind == 1 || game.bonusKind == 2);
		assertEquals(game.bonusKind == 1 ? 31 : 6, game.playerFrameA);
		Phone.await(() -> game.weapon == 2);
		// Shortening bonusTimer makes the bonus end soon, which puts the player back on frame 0.
		game.bonusTimer = 5;
		Phone.await(() -> game.bonusKind == 0);
		assertEquals(0, game.playerFrameA);
	}
	
	@Test
	public void scientistRescuedWithLessThan100SecondsLeftGivesNoBonus() throws Exception
	{
		game = Phone.play(3);
		// With 600 left the same rescue gives no bonus, while the full time above does.
		Phone.set(game, "timeLeft", (short)600);
		Phone.drop(game, 108);
		Phone.await(() -> array("kxjs")[0] == null);
		assertEquals(0, game.bonusKind);
	}
	
	@Test
	public void girlRescuedEarlyAddsFiveSeconds() throws Exception
	{
		game = Phone.play(4);
		// the clock's pause holds the countdown, so only the bonus moves the time
		game.timerPhase = 1;
		Phone.set(game, "timeLeft", (short)700);
		Phone.drop(game, 63);
		Phone.await(() -> game.girls[0] == null);
		// 700 plus 30 is 730, so five seconds are 30 units of timeLeft.
		assertEquals((short)730, Phone.get(game, "timeLeft"));
	}
	
	@Test
	public void clockAndBombPickedUpWithBareHands() throws Exception
	{
		game = Phone.play(3);
		Phone.drop(game, 90);
		// The clock at 90 starts a timer phase while it is being hauled.
		Phone.await(() -> game.timerPhase > 0);
		short held = (Short)Phone.get(game, "timeLeft");
		Phone.await(() -> game.clockItem == null);
		// The time held when the clock was touched is still shown once it is up, so the countdown
		// is paused.
		assertEquals(held, Phone.get(game, "timeLeft"));
		Phone.drop(game, 72);
		Phone.await(() -> game.bombItems[1] == null);
		assertEquals(1, game.weapon);
		// The bomb at 72 gives the bomb slot between 3 and 6 bombs.
		assertTrue(game.ammo[1] >= 3 && game.ammo[1] <= 6);
		Phone.await(() -> game.timerPhase == 0);
		// Once the phase is over, the countdown goes on below the held value.
		Phone.await(() -> (Short)Phone.get(game, "timeLeft") < held);
	}
	
	@Test
	public void waterGunPickedUpFillsTheWaterSlot()
	{
		game = Phone.play(4);
		Phone.drop(game, 90);
		Phone.await(() -> game.watergunItem == null);
		assertEquals(0, game.weapon);
		// The water gun gives 2 or 3 water and chooses slot 0.
		assertTrue(game.ammo[0] == 2 || game.ammo[0] == 3);
	}
	
	@Test
	public void pillMakesThePlayerFlexAndIgnoreKeys()
	{
		game = Phone.play(1);
		Phone.drop(game, 54);
		Phone.await(() -> game.pillItems[0] == null);
		// The pill makes the player flex (frame 20) and shake.
		Phone.await(() -> game.playerFrameA == 20);
		Phone.await(() -> game.ropeState == 2);
		Phone.press(Phone.DOWN);
		// While it shakes, DOWN does not drop the rope.
		assertEquals(2, game.ropeState);
		Phone.await(() -> game.shakeTimer == 0);
		assertEquals(0, game.playerFrameA);
	}
	
	@Test
	public void levelOnePickUpsOnlySwitchTheSlot() throws Exception
	{
		game = Phone.play(1);
		game.monsters = null;
		Phone.set(game, "workers", null);
		Phone.drop(game, 90);
		Phone.await(() -> game.bombItems[0] == null);
		// On level one the bomb gives no bombs, and the slot ends on 2.
		assertEquals(0, game.ammo[1]);
		Phone.await(() -> game.weapon == 2);
	}
	
	@Test
	public void toolsAreNotPickedUpWithAToolInHand()
	{
		game = Phone.play(3);
		// Filling ammo[1] first lets LEFT land on slot 1; in HazardTest the same LEFT on level 3,
		// with the slot empty, ends at slot 2.
		game.ammo[1] = 5;
		Phone.press(Phone.LEFT);
		assertEquals(1, game.weapon);
		Phone.drop(game, 72);
		Phone.await(() -> game.ropeState == 1);
		Phone.await(() -> game.ropeState == 2);
		assertNotNull(game.bombItems[1]);
		// The rope comes back without the bomb, and the ammo is unchanged.
		assertEquals(5, game.ammo[1]);
	}
}
