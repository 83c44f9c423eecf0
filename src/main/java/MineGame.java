/*
 * Runs a mine-rescue game on a full-screen MIDP Canvas. The game has a splash sequence, a ring of
 * menu screens, fifteen levels and a quit dialog, all driven by one thread that the constructor
 * starts. run() plays the splash, reads the saved level from the record store, then loops at about
 * six frames a second. Each frame it calls updateMenu while inTransition is set, or updateGame
 * while playing, then repaints. keyPressed and keyReleased mostly set boolean flags, which the
 * loop reads and usually clears when it uses them. loadLevel fills arrays of Survivor, Hotspot,
 * Player and Patroller objects from the animation tables below, and updateGame feeds each one the
 * player's position, drops finished ones and counts what remains to decide when nextLevel or the
 * level-15 ending runs.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import app.sprite.ItemSprite;
import sprite.Sprite;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Key callbacks and the game thread share the fields below. The callbacks write the key flags and
 * a few mode fields such as pauseRequested, weapon and ropeState, and the loop reads them on its
 * next pass.
 */
public class MineGame extends Canvas implements Runnable {
    public final int indexStart = 0;
    public final int indexSecond = 1;
    Image logoImage;
    BoxMIDlet midlet;
    /**
     * The small plain system font is set on every paint. charWidth and fontHeight are measured
     * from it in the constructor, and fontHeight sets the height of the hint and tutorial boxes.
     */
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Stays true until run() has shown all three splash images. While it is set, paint draws only
     * the splash and both key callbacks ignore every key.
     */
    boolean splashActive = true;
    /**
     * False only when run() finds an empty record store. It decides where left from the options
     * item (525) goes: item 1 when a save exists, item 0 otherwise. Starting any game sets it
     * true.
     */
    boolean saveExists;
    /**
     * Cleared by stopRunning. The main loop then ends, saves the level and destroys the MIDlet.
     */
    boolean gameRunning = true;
    /**
     * Menu mode. While true, the loop runs updateMenu and paint draws drawMenu. It starts true, so
     * the first frames after the splash show the menu.
     */
    boolean inTransition = true;
    /**
     * Set around level loads so paint covers the menu with the level number and a loading message.
     * Callers set it, force a repaint, load the level, then clear it.
     */
    boolean loadingScreen;
    /**
     * True while a level is being played. Together with inTransition being false, it sends the
     * loop to updateGame and paint to the play screen.
     */
    boolean gamePlaying;
    /**
     * Direction, fire, confirm and back flags. keyPressed sets them and keyReleased clears them.
     * The menu and game code also clear a flag when they use a press, so one press acts once even
     * while the key is held.
     */
    boolean keyUp;
    boolean keyDown;
    boolean keyLeft;
    boolean keyRight;
    boolean keyFire;
    boolean keyConfirm;
    boolean keyBack;
    /**
     * Indexed by keyCode minus KEY_NUM0, so only slots 0 to 9 are ever written; slots 10 and 11
     * stay false.
     */
    boolean[] digitKeys = new boolean[12];
    /**
     * Splash countdown. run() sets it to 16 for each phase and lowers it by one per frame, and
     * drawSplash uses it as the width or height of each wipe bar.
     */
    int frameTicks;
    /**
     * Current level, 1 to 15. saveProgress writes it as one byte, and run() reads it back and
     * raises anything below 1 to 1.
     */
    int level;
    /**
     * Picks splash image 0 to 2 while splashActive is set. run() leaves it at 3, then adds
     * 1052688, after which drawMenu reuses it as the arrow color.
     */
    int splashPhase;
    /**
     * Fixed layout size. The drawing code, the rope bounds and every coordinate in loadLevel are
     * written for 176 by 204 and never read the real canvas size.
     */
    int screenWidth = 176, screenHeight = 204;
    /**
     * Menu screen: 0 to 4 are menu items, 525 is the options item, 526 the options page, 10 the
     * help text and 11 the about text. Values 0 to 4 also index menuItems.
     */
    int screenState;
    /**
     * Set to 5 whenever the highlighted menu item changes. drawMenu lowers it by one per paint and
     * draws the label that many pixels above its rest position, so a new label slides down 5 px
     * into place.
     */
    int fadeTimer;
    /**
     * Distance of each menu arrow from the centre. drawMenu steps it from 35 up to 45, one pixel
     * per paint, then jumps back to 35.
     */
    int bounceOffset = 35;
    /**
     * The loop waits until 1000 / 6 = 166 ms have passed since a frame began, so one frame lasts
     * at least 166 ms.
     */
    int targetFps = 6;
    /**
     * 0 means tutorial hints are on and 1 means off. The options page sets it; startGame,
     * loadLevel, keyPressed and paint read it.
     */
    public byte tutorialOff;
    /**
     * 0 for the "on" answer and 1 for "off" in the sound row of the options page.
     */
    public byte soundOff;
    /**
     * Options row under the cursor: 0 is the tutorial question, 1 the sound question.
     */
    public byte optionCursor;
    /**
     * Labels for screenState 0 to 4. Index 5 is shown for the options item 525, which has no slot
     * of its own.
     */
    String[] menuItems = {"开始游戏", "继续游戏", "帮助", "关于", "退出", "选项"};
    /**
     * Eighteen lines copied into messageLines when help opens. drawHelpPage draws indexes 0, 5,
     * 11, 13 and 17 in white, so inserting or removing a line shifts which lines are highlighted.
     */
    String[] helpLines = {"[帮助]", "由于管理层的疏忽", "大意，非法采矿的", "屡禁不止，而矿井", "本身有存在着巨大", "的安全隐患，至使", "事故频发，抢险队", "长，身绑绳锁，跳", "下矿井，千方百计", "地抢救那些被困在", "矿井之下的人们。", "[操作说明]", "下键/8键：放下", "绳索,再次按下则", "使用道具.", "左/4键，右/6键：", "选择道具.", ""};
    String[] aboutLines = {"[关于]", "游戏名称:", "矿工抢险", "游戏版本:", "V1.0.0", "服务提供商:", "示例服务商", "客服电话:", "000-00000000", "E-MAIL:", "service@provider.example", ""};
    /**
     * Nine hint texts for level 1, picked by hintIndex. The level-1 objects built in loadLevel get
     * targetIndex values 1 to 8, the same range as rows 1 to 8 here; row 0 is the hint shown at
     * level start.
     */
    private String[][] hintLines = {{"按下键放下绳索."}, {"地下科学家，若在", "游戏开始10秒内将", "其救起，他会随机", "给你额外的惊喜.", "金刚之身不怕火焰", ",也可穿过石头,防", "火服不怕火焰."}, {"美女就是工作的动", "力，若在游戏中第", "一个将其救起，游", "戏时间会增加10秒"}, {"地下迷之生物，带", "电勿碰."}, {"救他们是你的使命."}, {"你可以使用手雷来", "炸开封闭的岩石."}, {"你可以使用水枪浇", "灭燃烧的火焰."}, {"展示一下我强壮的", "肌肉."}, {"时间，停止吧！"}};
    /**
     * While true in levels 1 and 2, paint draws the hint or tutorial box and the loop skips
     * updateGame. In level 2 only the rope and weapon keep moving.
     */
    public boolean showHint;
    public int hintIndex;
    /**
     * One flag per tutorialLines page; true means the page may still open. Every start and every
     * level load sets all four back to true.
     */
    public boolean[] tutorialPending = {true, true, true, true};
    /**
     * Four level-2 tutorial pages. Page 0 opens at level start; keyPressed opens page 1 for weapon
     * 1, page 2 for weapon 0 and page 3 for weapon 2.
     */
    private String[][] tutorialLines = {{"屏幕左上角为道具", "栏，左右键选择道", "具,下键控制绳索", "下降，再按下键则", "使用道具."}, {"按下键使人物到合", "适位置,再按下键", "投雷."}, {"按下键使人物到合", "适位置,再按下键", "灭火."}, {"正常状态,按下键", "到合适位置,可拾", "取物品与救人."}};
    public int tutorialIndex;
    public short[] flagTable;
    public int pauseTicks;
    /**
     * Distance in pixels from the anchor at (88, 0) to the player. 20 is the resting length, and a
     * retract in updateRope never ends below 20.
     */
    public int ropeLength = 20;
    /**
     * Swing angle in degrees. updateRope keeps it between 0 and 189 by reversing angleStep once it
     * passes 180 or reaches 0.
     */
    public int swingAngle;
    /**
     * Degrees added per frame while swinging. Its sign is the swing direction and also chooses
     * between sequence A and sequence B.
     */
    public int angleStep = 9;
    public final int kindStone = 0;
    public final int kindFire = 1;
    public final int kindWater = 2;
    public final int kindBomb = 3;
    public final int kindPill = 4;
    /**
     * Starts at 2, swinging at the top. Only keyPressed moves it to 0; updateRope and updateWeapon
     * move it to 1.
     */
    public int ropeState = 2;
    /**
     * Pixels added to ropeLength per frame, negative while retracting. A retract that reaches the
     * top leaves it negative, which is why keyPressed writes 12 again before each descent.
     */
    public int ropeSpeed = 12;
    /**
     * Time left in frames. paint shows timeLeft / 6, so 720 shows 120, and at six frames a second
     * one shown unit takes about a second. Only levels 3 to 15 count it down.
     */
    private short timeLeft = 720;
    /**
     * True while the quit dialog is open. The loop skips all play updates, and hideNotify opens
     * the dialog when the canvas is hidden.
     */
    private boolean pauseRequested;
    private Image playerImage = null;
    /**
     * playerSequences row shown while angleStep is negative; playerFrameB is shown while it is
     * positive. Pairs set in this class: 0/1 plain, 16/18 water armed, 17/19 spraying, 23/26 bomb
     * armed, 29/30 burnt, 31/32 and 6/7 for the two bonus kinds, 20/20 shaking, 37/37
     * electrocuted.
     */
    public int playerFrameA;
    public int playerFrameB = 1;
    /**
     * True from the second down press until the shot ends. While it is set, updateRope leaves
     * ropeLength unchanged in states 0 and 1.
     */
    public boolean usingTool;
    /**
     * Created once in startGame from the player tables and reused for every later level.
     */
    public Sprite player;
    public Hotspot[] stones;
    private Survivor[] workers;
    private Survivor[] kxjs;
    /**
     * 1 when sequence B was last chosen and 0 for A. It is updated every time a swing sequence is
     * picked, and because it is static every instance shares it.
     */
    public static byte swingDirection;
    /**
     * HUD icon per weapon, indexed by weapon and drawn at (13, 4).
     */
    public Image[] itemImages = new Image[3];
    public Image backImage;
    /**
     * Selected weapon: 0 water, 1 bomb, 2 the plain state. Left and right keys cycle it through 0
     * to 2 with wrap-around.
     */
    public int weapon;
    /**
     * Ammo per weapon index. The HUD bar is 1 + 4 * ammo pixels wide, 33 px at the pickup cap of
     * 8. Every start and level load sets it to zero unless the level sets its own amount.
     */
    public int[] ammo = {0, 0, 0};
    public final int weaponWater = 0;
    public final int weaponBomb = 1;
    public final int weaponStone = 2;
    /**
     * While set, the player shows sequences 29/30 as the rope retracts. The first frame in any
     * other rope state clears it and restores 0/1.
     */
    public boolean burnt;
    public boolean hintShown;
    public Player clockItem;
    public Player watergunItem;
    public Player[] bombItems;
    public Player[] pillItems;
    /**
     * 0 while the timer runs. Any value from 1 counts up one per frame and goes back to 0 after
     * reaching 100, so a freeze starting at 1 lasts 99 frames, about 16 s. During a freeze
     * timeLeft does not change and the number blinks.
     */
    public int timerPhase;
    public Hotspot[] fires;
    public Hotspot[] fireStones;
    /**
     * The one bomb in flight, or null. updateGame calls fall() on it each frame and drops it once
     * its offscreen flag is set.
     */
    public Bomb fallingBomb;
    public ItemSprite bombingMusic;
    public ItemSprite touchMusic;
    /**
     * Set when time runs out or level 15 ends. The loop then stops calling updateGame and waits
     * for confirm or back.
     */
    public boolean gameOver;
    public Random random;
    /**
     * 0 means no bonus; 1 or 2 is the bonus kind given by an early kxjs rescue. A nonzero value
     * blocks arming and tool use in updateWeapon.
     */
    public byte bonusKind;
    public final byte weaponFirst = 1;
    public final byte weaponLast = 2;
    /**
     * Frames left in the current bonus. It is reset to 100 whenever a bonus starts or ends.
     */
    public int bonusTimer;
    /**
     * Recomputed every frame as the number of objects still to be cleared; 0 ends the level.
     */
    public int activeCount;
    public Survivor[] girls;
    public Patroller[] monsters;
    /**
     * While set, the player holds sequence 37 until the rope is back at the top.
     */
    public boolean electrocuted;
    public int charWidth;
    public int fontHeight;
    public Image boxImage;
    /**
     * 0 normally. Once it is 1 or more it counts up each frame and shows sequence 20 until it
     * passes 30, which takes 30 frames. While it is nonzero, keyPressed ignores down, left and
     * right.
     */
    public int shakeTimer;
    /**
     * Level-15 outcomes. won is set when all four girls are rescued and timeUp when timeLeft
     * reaches 0; paint draws the matching end screen.
     */
    public boolean won;
    public boolean timeUp;
    public boolean soundPending;
    public boolean resumeReady;
    /**
     * False until the first game start. That start calls startGame, which builds the player and
     * loads the HUD images; later starts only reset fields and call loadLevel.
     */
    public boolean initialized;
    /**
     * Lines of the help or about page. updateMenu blanks all 50 slots, then copies in 18 help
     * lines or 12 about lines.
     */
    String[] messageLines = new String[50];
    /**
     * First line on screen. updateMenu keeps it between 0 and messageCount - 10.
     */
    int scrollIndex;
    int messageCount;
    /**
     * Lines per page. At a lineSpacing of 20, ten lines take 200 of the 204 px. The scroll limit
     * in updateMenu and the pageSize passed to drawScrollArrows use the literal 10 and must change
     * with this field.
     */
    int linesPerPage = 10;
    int textLineCount = 13;
    int lineSpacing = 20;
    /**
     * Spray progress, rising by 4 per frame from 0; updateWeapon ends the spray once it passes 30.
     */
    int sprayTicks;
    private Image winTextImage;
    private Image winImage;
    private Image lostTextImage;
    private Image lostImage;
    /**
     * Rows of four ints. playerFrameParts refers to them by index, up to 34, so inserting or
     * removing a row shifts every later reference.
     */
    public int[][] playerFrames = {{0, 0, 26, 59}, {26, 0, 22, 59}, {48, 0, 30, 59}, {78, 0, 24, 61}, {102, 0, 24, 62},
            {126, 0, 21, 58}, {147, 0, 26, 58}, {173, 0, 40, 51}, {0, 62, 26, 60}, {26, 62, 24, 61},
            {50, 62, 31, 61}, {81, 62, 30, 60}, {111, 62, 27, 61}, {138, 62, 20, 58}, {158, 62, 21, 58},
            {179, 51, 27, 26}, {213, 3, 6, 6}, {214, 14, 6, 7}, {213, 23, 4, 4}, {214, 28, 5, 6}, {213, 35, 4, 6},
            {215, 43, 4, 6}, {220, 0, 36, 34}, {220, 34, 25, 34}, {245, 40, 11, 24}, {206, 51, 11, 14},
            {183, 26, 20, 11}, {179, 37, 12, 14}, {182, 81, 20, 42}, {207, 71, 49, 52}, {256, 0, 22, 57},
            {278, 0, 30, 57}, {256, 58, 26, 55}, {282, 70, 48, 51}, {192, 83, 8, 4}};
    /**
     * Each entry is a list of parts of the form {playerFrames row, dx, dy, flip}. The last value
     * is 1 or -1, and the -1 entries repeat earlier ones with dx negated. Entries 0 to 52 are
     * named by playerSequences.
     */
    public int[][][] playerFrameParts = {{{0, -17, 0, 1}}, {{1, -15, 0, 1}}, {{2, -24, 0, 1}}, {{3, -18, 0, 1}}, {{4, -18, 0, 1}},
            {{5, -17, 0, 1}, {16, 6, 7, 1}, {17, -12, -10, 1}, {18, -14, 3, 1}, {19, -28, 6, 1}, {20, -21, 17, 1},
            {21, 5, -4, 1}},
            {{6, -21, 0, 1}, {16, 4, 3, 1}, {17, -15, -1, 1}, {18, -21, 5, 1}, {19, -28, 15, 1}, {20, 3, 17, 1},
            {21, -4, -4, 1}},
            {{13, -15, 0, 1}, {16, 3, -5, 1}, {17, -14, 6, 1}, {18, -16, 15, 1}, {19, 7, 22, 1}, {20, 7, 9, 1},
            {21, -8, -1, 1}},
            {{14, -12, 0, 1}, {16, -10, -4, 1}, {17, -19, 7, 1}, {18, -17, 21, 1}, {19, 11, 15, 1}, {20, 7, 2, 1},
            {21, -10, 6, 1}}, {{7, -20, -1, 1}},
            {{15, -20, -1, 1}, {26, -10, 25, 1}, {27, -14, 36, 1}, {25, 2, 36, 1}, {24, 7, -1, 1}},
            {{8, -17, 0, 1}}, {{9, -18, 0, 1}}, {{10, -25, 0, 1}}, {{11, -24, 0, 1}}, {{12, -21, 0, 1}},
            {{16, -3, 0, 1}}, {{17, -3, 0, 1}}, {{18, -2, 0, 1}}, {{19, -1, 0, 1}}, {{20, -1, 0, 1}},
            {{21, -2, 0, 1}}, {{0, 17, 0, -1}}, {{1, 15, 0, -1}}, {{2, 24, 0, -1}}, {{8, 17, 0, -1}},
            {{9, 18, 0, -1}}, {{10, 25, 0, -1}}, {{12, -21, -1, 1}, {22, -30, 58, 1}}, {{3, 18, 0, -1}},
            {{4, 18, 0, -1}}, {{12, 21, 0, -1}}, {{12, 21, -1, -1}, {22, -10, 58, 1}},
            {{5, 17, 0, -1}, {16, -6, 7, -1}, {17, 12, -10, -1}, {18, 14, 3, -1}, {19, 28, 6, -1}, {20, 21, 17, -1},
            {21, -5, -4, -1}},
            {{6, 21, 0, -1}, {16, -4, 3, -1}, {17, 15, -1, -1}, {18, 21, 5, -1}, {19, 28, 15, -1}, {20, -3, 17, -1},
            {21, 4, -4, -1}},
            {{13, 15, 0, -1}, {16, -3, -5, -1}, {17, 14, 6, -1}, {18, 16, 15, -1}, {19, -7, 22, -1},
            {20, -7, 9, -1}, {21, 8, -1, -1}},
            {{14, 12, 0, -1}, {16, 10, -4, -1}, {17, 19, 7, -1}, {18, 17, 21, -1}, {19, -11, 15, -1},
            {20, -7, 2, -1}, {21, 10, 6, -1}}, {{11, 24, 0, -1}}, {{12, 21, 0, -1}, {23, -4, 59, 1}},
            {{12, -21, 0, 1}, {23, -24, 59, 1}}, {{28, -14, 0, 1}}, {{28, -14, 0, 1}, {34, -4, 5, 1}},
            {{28, 14, 0, -1}}, {{28, 14, 0, -1}, {34, 4, 5, -1}}, {{1, -15, 0, 1}, {30, -15, 0, 1}},
            {{0, -17, 0, 1}, {32, -17, 0, 1}}, {{2, -24, 0, 1}, {31, -24, 0, 1}}, {{29, -26, 0, 1}},
            {{1, 15, 0, -1}, {30, 15, 0, -1}}, {{0, 17, 0, -1}, {32, 17, 0, -1}}, {{2, 24, 0, -1}, {31, 24, 0, -1}},
            {{29, -26, 0, 1}}, {{33, -25, 0, 1}}};
    /**
     * One row per playerFrameParts entry, 53 in all. Keep the two tables the same length.
     */
    public int[][] playerOffsets = {{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {-13, 74, -37, 59}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {-17, 81, -7, 91}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {5, 84, 14, 91},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {6, 84, 14, 92}, {33, 34, 33, 34},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
    /**
     * Each {index, 1} step names a playerFrameParts entry, at most 52. Row numbers here, 0 to 37,
     * are the values given to player.setSequence through playerFrameA and playerFrameB.
     */
    public int[][][] playerSequences = {{{0, 1}}, {{22, 1}}, {{2, 1}, {1, 1}}, {{1, 1}}, {{24, 1}, {23, 1}}, {{23, 1}}, {{11, 1}},
            {{25, 1}}, {{13, 1}, {12, 1}}, {{12, 1}}, {{27, 1}, {26, 1}}, {{26, 1}}, {{3, 1}}, {{3, 1}, {4, 1}},
            {{29, 1}}, {{29, 1}, {30, 1}}, {{15, 1}}, {{39, 1}, {28, 1}}, {{31, 1}}, {{38, 1}, {32, 1}},
            {{9, 1}, {10, 1}}, {{6, 1}, {5, 1}, {7, 1}, {8, 1}}, {{33, 1}, {34, 1}, {35, 1}, {36, 1}}, {{14, 1}},
            {{14, 1}, {1, 1}}, {{1, 1}}, {{37, 1}}, {{37, 1}, {23, 1}}, {{23, 1}}, {{40, 1}, {41, 1}},
            {{42, 1}, {43, 1}}, {{44, 1}, {1, 1}}, {{23, 1}, {48, 1}}, {{45, 1}, {0, 1}}, {{22, 1}, {49, 1}},
            {{2, 1}, {46, 1}}, {{24, 1}, {50, 1}}, {{51, 1}, {52, 1}}};
    /**
     * Sixteen rectangles of the fire image. Rows 0 to 7 are 42 or 43 px tall; rows 8 to 15 are
     * only 12 to 14 px tall.
     */
    public int[][] fireFrames = {{0, 0, 24, 43}, {24, 0, 24, 43}, {48, 0, 24, 43}, {72, 0, 24, 43}, {96, 2, 24, 42},
            {120, 1, 24, 43}, {144, 2, 23, 43}, {168, 2, 24, 43}, {0, 0, 24, 14}, {24, 0, 25, 14}, {48, 0, 25, 14},
            {72, 0, 24, 14}, {96, 2, 24, 12}, {120, 2, 24, 12}, {144, 2, 23, 12}, {168, 2, 23, 12}};
    /**
     * One part per fireFrames row, in the same order. Parts 8 to 15 are drawn 29 to 31 px lower,
     * near the bottom of the tall frames.
     */
    public int[][][] fireAnims = {{{0, 0, 0, 1}}, {{1, 0, 0, 1}}, {{2, 0, 0, 1}}, {{3, 0, 0, 1}}, {{4, 0, 0, 1}},
            {{5, 0, -1, 1}}, {{6, 0, 0, 1}}, {{7, 0, 0, 1}}, {{8, -2, 29, 1}}, {{9, -2, 29, 1}}, {{10, -2, 29, 1}},
            {{11, -1, 29, 1}}, {{12, 0, 31, 1}}, {{13, 0, 31, 1}}, {{14, 0, 31, 1}}, {{15, -1, 31, 1}}};
    /**
     * One box per fireAnims entry. Only the eight tall frames have a nonzero box.
     */
    public int[][] fireOffsets = {{4, 7, 20, 42}, {4, 8, 20, 41}, {4, 8, 21, 42}, {3, 9, 20, 42}, {5, 5, 20, 41}, {3, 5, 21, 40},
            {3, 10, 19, 43}, {3, 10, 20, 43}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
    /**
     * Two eight-step sequences: the tall frames 0 to 7, then the short frames 8 to 15.
     */
    public int[][][] fireSequences = {{{0, 1}, {1, 1}, {2, 1}, {3, 1}, {4, 1}, {5, 1}, {6, 1}, {7, 1}},
            {{8, 1}, {9, 1}, {10, 1}, {11, 1}, {12, 1}, {13, 1}, {14, 1}, {15, 1}}};
    /**
     * Nine rectangles cut from the kxj image.
     */
    public int[][] kxjFrames = {{0, 0, 25, 50}, {25, 0, 25, 50}, {50, 0, 25, 50}, {77, 0, 24, 50}, {0, 50, 19, 49},
            {19, 50, 19, 49}, {38, 50, 20, 49}, {60, 51, 28, 49}, {88, 51, 28, 49}};
    /**
     * One row per kxjAnims entry, eleven in all; rows 7 to 10 are zero.
     */
    public int[][] kxjOffsets = {{-16, -48, 3, -19}, {-16, -49, 3, -19}, {-16, -48, 3, -20}, {-17, -49, 4, -19},
            {-15, -49, 2, -22}, {-15, -48, 3, -23}, {-16, -49, 2, -19}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
            {0, 0, 0, 0}};
    /**
     * Entries 9 and 10 repeat 7 and 8 with x negated and flip -1.
     */
    public int[][][] kxjAnims = {{{0, -21, -50, 1}}, {{1, -21, -50, 1}}, {{2, -21, -50, 1}}, {{3, -20, -50, 1}},
            {{4, -15, -49, 1}}, {{5, -15, -49, 1}}, {{6, -16, -49, 1}}, {{7, -27, -8, 1}},
            {{7, -27, -8, 1}, {8, -27, -8, 1}}, {{7, 27, -9, -1}}, {{7, 27, -9, -1}, {8, 27, -9, -1}}};
    /**
     * Six sequences over kxjAnims. Each walking step is listed twice, so it shows for two frames.
     */
    public int[][][] kxjWalkAnims = {{{0, 1}, {0, 1}, {1, 1}, {1, 1}, {2, 1}, {2, 1}, {3, 1}, {3, 1}}, {{7, 1}}, {{9, 1}},
            {{7, 1}, {8, 1}}, {{9, 1}, {10, 1}}, {{4, 1}, {4, 1}, {5, 1}, {5, 1}, {6, 1}, {6, 1}}};
    /**
     * Four rectangles of the stone image.
     */
    public int[][] stoneFrames = {{0, 0, 24, 21}, {0, 21, 24, 20}, {32, 0, 42, 41}, {5, 5, 26, 7}};
    public int[][][] stoneAnims = {{{1, 0, 0, 1}}, {{0, 0, -1, 1}}, {{2, -12, -12, 1}}, {{3, 0, 0, 1}}};
    public int[][] stoneOffsets = {{5, 1, 20, 19}, {4, 2, 20, 18}, {0, 0, 0, 0}};
    /**
     * Three sequences: 0 shows anim 0; 1 runs anims 0, 1, 2, 2; 2 shows anim 3.
     */
    public int[][][] stoneWalkAnims = {{{0, 1}}, {{0, 1}, {1, 1}, {2, 1}, {2, 1}}, {{3, 1}}};
    /**
     * Nine rectangles of the worker image.
     */
    public int[][] workerFrames = {{0, 0, 42, 28}, {0, 28, 42, 28}, {0, 56, 41, 28}, {0, 84, 42, 27}, {0, 111, 34, 51},
            {42, 0, 21, 48}, {42, 48, 22, 48}, {42, 96, 22, 48}, {28, 144, 36, 50}};
    /**
     * Eleven part lists. Entry 8 repeats 7, and entry 10 repeats 9, with x negated and flip -1.
     */
    public int[][][] workerAnims = {{{0, -42, 0, 1}}, {{1, -42, 0, 1}}, {{2, -41, 0, 1}}, {{3, -42, 1, 1}}, {{5, -43, -20, 1}},
            {{6, -44, -20, 1}}, {{7, -43, -20, 1}}, {{4, -33, -1, 1}}, {{4, 33, -1, -1}},
            {{4, -33, -1, 1}, {8, -35, 0, 1}}, {{4, 33, -1, -1}, {8, 35, 0, -1}}};
    /**
     * One row per workerAnims entry; rows 7 to 10 are zero.
     */
    public int[][] workerOffsets = {{-34, 1, 0, 14}, {-35, 0, -1, 13}, {-33, 0, 0, 14}, {-36, 0, 0, 14}, {-43, -15, -26, 6},
            {-44, -20, -26, 5}, {-43, -20, -27, 4}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
    /**
     * Same layout as kxjWalkAnims: six sequences, with the walk holding each frame for two steps.
     */
    public int[][][] workerWalkFrames = {{{0, 1}, {0, 1}, {1, 1}, {1, 1}, {2, 1}, {2, 1}, {3, 1}, {3, 1}}, {{7, 1}}, {{8, 1}},
            {{7, 1}, {9, 1}}, {{8, 1}, {10, 1}}, {{4, 1}, {4, 1}, {5, 1}, {5, 1}, {6, 1}, {6, 1}}};
    /**
     * Clock item: frame 0 is the full 17x15 icon, and frame 1 is an 11x10 piece that clockAnims
     * draws at (3, 2).
     */
    public int[][] clockFrames = {{0, 0, 17, 15}, {3, 2, 11, 10}};
    public int[][] clockOffsets = {{0, 0, 17, 15}, {0, 0, 0, 0}};
    public int[][][] clockAnims = {{{0, 0, 0, 1}}, {{1, 3, 2, 1}}};
    /**
     * Five sequences over clockAnims. Rows 3 and 4 alternate the two anims in different rhythms;
     * rows 0 to 2 hold anim 0.
     */
    public int[][][] clockAnimsB = {{{0, 1}}, {{0, 1}}, {{0, 1}}, {{0, 1}, {0, 1}, {1, 1}, {1, 1}},
            {{0, 1}, {1, 1}, {0, 1}, {1, 1}}};
    /**
     * The bomb, water-gun and pill tables use the clock layout: frames, offsets, two single-part
     * anims and five sequences.
     */
    public int[][] bombFrames = {{0, 0, 15, 20}, {2, 7, 11, 11}};
    public int[][] bombOffsets = {{1, 4, 15, 19}, {0, 0, 0, 0}};
    public int[][][] bombAnims = {{{0, 0, 0, 1}}, {{1, 2, 6, 1}}};
    public int[][][] bombAnimsB = {{{0, 1}}, {{0, 1}}, {{0, 1}}, {{0, 1}, {1, 1}, {0, 1}, {1, 1}}, {{0, 1}, {1, 1}}};
    public int[][] watergunFrames = {{0, 0, 23, 27}, {3, 7, 14, 14}};
    public int[][] watergunOffsets = {{2, 2, 22, 25}, {0, 0, 0, 0}};
    public int[][][] watergunAnims = {{{0, 0, 0, 1}}, {{1, 0, 0, 1}}};
    public int[][][] watergunAnimsB = {{{0, 1}}, {{0, 1}}, {{0, 1}}, {{0, 1}, {1, 1}, {0, 1}, {1, 1}},
            {{0, 1}, {1, 1}, {0, 1}, {1, 1}}};
    /**
     * In loadLevel the pill tables go in as pillAnims (sequences), pillAnimsX (parts), pillFrames,
     * pillOffsets, the same order as the other items despite the names.
     */
    public int[][] pillFrames = {{0, 0, 16, 16}, {4, 3, 9, 10}};
    public int[][] pillOffsets = {{0, 0, 16, 16}, {0, 0, 0, 0}};
    public int[][][] pillAnimsX = {{{0, 0, 0, 1}}, {{1, 0, 0, 1}}};
    public int[][][] pillAnims = {{{0, 1}}, {{0, 1}}, {{0, 1}}, {{0, 1}, {1, 1}, {0, 1}, {1, 1}},
            {{0, 1}, {1, 1}, {0, 1}, {1, 1}}};
    /**
     * Girl sequences, passed first to Survivor; their numbers index girlPartAnims.
     */
    public int[][][] girlAnims = {{{0, 1}, {0, 1}, {1, 1}, {1, 1}, {2, 1}, {2, 1}}, {{5, 1}, {5, 1}}, {{6, 1}, {6, 1}},
            {{5, 1}, {5, 1}, {7, 1}, {7, 1}}, {{6, 1}, {6, 1}, {8, 1}, {8, 1}}, {{3, 1}, {3, 1}, {4, 1}, {4, 1}}};
    /**
     * Nine part lists over girlRects. Entries 6 and 8 repeat 5 and 7 with x negated and flip -1.
     */
    public int[][][] girlPartAnims = {{{0, 0, 0, 1}}, {{1, 0, 0, 1}}, {{2, 5, 0, 1}, {5, 5, 21, 1}},
            {{5, 5, 21, 1}, {3, 5, 0, 1}}, {{5, 5, 21, 1}, {4, 3, 0, 1}}, {{7, -21, -2, 1}, {6, -32, 24, 1}},
            {{7, 21, -2, -1}, {6, 32, 24, -1}}, {{8, -18, -2, 1}, {9, -32, 23, 1}},
            {{8, 18, -2, -1}, {9, 32, 23, -1}}};
    /**
     * Ten rectangles of the girl image.
     */
    public int[][] girlRects = {{0, 0, 24, 61}, {24, 0, 24, 61}, {48, 0, 17, 21}, {48, 21, 19, 21}, {48, 42, 20, 21},
            {68, 0, 20, 38}, {68, 38, 29, 33}, {88, 0, 24, 26}, {113, 1, 21, 25}, {99, 33, 29, 32}};
    /**
     * One box per girlPartAnims entry, passed in the offsets position of the Survivor constructor.
     */
    public int[][] girlPartRects = {{4, 0, 20, 60}, {5, 1, 19, 60}, {6, 0, 20, 57}, {7, 1, 21, 58}, {6, 3, 21, 56}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
    /**
     * Four two-step monster sequences. Rows 0 and 3 use parts 0 to 3; rows 1 and 2 use the
     * mirrored parts 4 to 7.
     */
    public int[][][] monsterAnims = {{{0, 1}, {1, 1}}, {{4, 1}, {5, 1}}, {{6, 1}, {7, 1}}, {{2, 1}, {3, 1}}};
    /**
     * Entries 4 to 7 repeat 0 to 3 with flip -1 and shifted x.
     */
    public int[][][] monsterPartAnims = {{{0, 0, 0, 1}}, {{1, 0, -4, 1}}, {{2, -2, -5, 1}, {3, -4, 10, 1}},
            {{4, -7, -11, 1}, {5, -1, 13, 1}}, {{0, 24, 0, -1}}, {{1, 23, -4, -1}},
            {{2, 26, -5, -1}, {3, 28, 10, -1}}, {{4, 31, -11, -1}, {5, 25, 13, -1}}};
    /**
     * Six rectangles of the monster image.
     */
    public int[][] monsterFrames = {{0, 0, 24, 20}, {24, 0, 23, 24}, {0, 20, 26, 15}, {26, 24, 32, 13}, {53, 0, 35, 24},
            {59, 24, 25, 12}};
    /**
     * One box per monsterPartAnims entry, in the offsets position.
     */
    public int[][] monsterPartRects = {{4, 3, 19, 18}, {3, 2, 18, 17}, {0, 0, 0, 0}, {4, 3, 19, 16}, {4, 3, 19, 18}, {3, 2, 18, 17},
            {0, 0, 0, 0}, {4, 3, 19, 16}};
    /**
     * Four sequences over fireStoneAnimsB. Each starts on entry 0 and then alternates two entries.
     */
    public int[][][] fireStoneAnims = {{{0, 1}}, {{0, 1}, {1, 1}, {2, 1}, {3, 1}, {2, 1}, {3, 1}, {2, 1}, {3, 1}, {2, 1}, {3, 1}},
            {{0, 1}, {4, 1}, {5, 1}, {6, 1}, {5, 1}, {6, 1}, {5, 1}, {6, 1}, {5, 1}, {6, 1}},
            {{0, 1}, {0, 1}, {7, 1}, {8, 1}, {9, 1}, {8, 1}, {9, 1}, {8, 1}, {9, 1}, {8, 1}, {9, 1}}};
    /**
     * Ten part lists. Each draws fireStoneFrames row 4 at the origin, plus one or two extra
     * pieces.
     */
    public int[][][] fireStoneAnimsB = {{{4, 0, 0, 1}}, {{4, 0, 0, 1}, {7, 33, 11, 1}}, {{4, 0, 0, 1}, {2, 33, 8, 1}},
            {{4, 0, 0, 1}, {3, 33, 6, 1}}, {{4, 0, 0, 1}, {5, -15, 8, 1}}, {{4, 0, 0, 1}, {0, -34, 4, 1}},
            {{4, 0, 0, 1}, {1, -34, 2, 1}}, {{4, 0, 0, 1}, {7, 33, 11, 1}, {5, -15, 8, 1}},
            {{4, 0, 0, 1}, {2, 33, 8, 1}, {0, -34, 4, 1}}, {{4, 0, 0, 1}, {3, 33, 6, 1}, {1, -34, 2, 1}}};
    /**
     * Eight rectangles of the fire-stone image.
     */
    public int[][] fireStoneFrames = {{0, 0, 38, 13}, {0, 13, 38, 17}, {38, 0, 33, 13}, {38, 13, 34, 17}, {72, 0, 33, 29},
            {105, 0, 19, 9}, {120, 9, 4, 5}, {105, 14, 15, 7}};
    /**
     * One box per fireStoneAnimsB entry.
     */
    public int[][] fireStoneOffsets = {{0, 0, 0, 0}, {38, 12, 47, 16}, {37, 12, 60, 16}, {37, 12, 64, 17}, {-13, 10, 0, 13},
            {-27, 8, -1, 12}, {-29, 8, 3, 13}, {-16, 10, 47, 16}, {-27, 6, 63, 20}, {-26, 7, 63, 16}};
    // Regions of the box image: four corners, then the vertical and horizontal border pieces
    public int[][] uiRects = {{0, 0, 6, 6}, {6, 0, 6, 6}, {0, 6, 6, 6}, {6, 6, 6, 6}, {12, 0, 3, 1}, {12, 9, 1, 3}};
    /**
     * Raw key codes tested in the switch statements of keyPressed and keyReleased, next to the
     * KEY_NUM constants. They must stay distinct from KEY_NUM0 to KEY_NUM9 (48 to 57), or those
     * switches no longer compile.
     */
    public final byte keyCodeUp = 1;
    public final byte keyCodeDown = 6;
    public final byte keyCodeLeft = 2;
    public final byte keyCodeRight = 5;
    public final byte keyCodeSelect = 20;
    public final byte keyCodeSoftLeft = 21;
    public final byte keyCodeSoftRight = 22;

    public MineGame(BoxMIDlet midlet) {
        // Full-screen mode removes the title and command area, so drawing can use the whole
        // canvas.
        this.setFullScreenMode(true);
        // The box image supplies the hint-box corners and border pieces listed in uiRects; mode 1
        // loads /kuang.png.
        this.boxImage = this.loadImageMode("kuang", 1, 0);
        // Width of one CJK glyph in the chosen font.
        this.charWidth = this.font.stringWidth("游");
        this.fontHeight = this.font.getHeight();
        this.random = new Random();
        // Two MIDI ItemSprite objects built once here with a third argument of 1; no other code in
        // this class touches them after construction.
        this.bombingMusic = new ItemSprite("/bombing.mid", "audio/midi", 1);
        this.touchMusic = new ItemSprite("/touch.mid", "audio/midi", 1);
        this.midlet = midlet;
        // Trig.init runs before the thread starts, so the game loop never calls Trig.sin before
        // it.
        Trig.init();
        (new Thread(this)).start();
    }

    /**
     * Returns nextInt with its sign removed. Its only callers take % 2 of the result to choose
     * between the two kxjs bonuses.
     */
    public int randomNonNegative() {
        int value = this.random.nextInt();
        if (value < 0) {
            value = -value;
        }

        return value;
    }

    /**
     * Draws one of three screens: the splash, the menu (with the loading overlay on top while
     * loadingScreen is set), or the play screen with its HUD, objects, rope, player and dialogs.
     * Later drawing covers earlier drawing, so the order of the object loops decides which sprites
     * appear in front.
     */
    protected void paint(Graphics graphics) {
        graphics.setFont(this.font);
        // splashActive takes priority over every other mode, so only the splash is drawn until
        // run() clears it.
        if (this.splashActive) {
            this.drawSplash(graphics);
        } else if (this.inTransition) {
            this.drawMenu(graphics);
            // Drawn after drawMenu so it hides the menu. The clip is reset first because
            // drawScrollArrows may have left a small clip set.
            if (this.loadingScreen) {
                graphics.setColor(0);
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(16776960);
                // Anchor 17 is TOP | HCENTER; the level number sits 30 px above the loading line.
                graphics.drawString("第 " + this.level + " 关", this.screenWidth / 2, this.screenHeight / 2 - 30, 17);
                graphics.drawString("载入中...", this.screenWidth / 2, this.screenHeight / 2, 17);
            }
        } else if (this.gamePlaying) {
            // Yellow 0xFFFF00 background. The HUD rectangles come next, then backImage over them.
            graphics.setColor(16776960);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(0);
            // Black box behind the ammo bar.
            graphics.fillRect(0, 22, 40, 28);
            int leftColor = 0;
            int rightColor = 0;
            // The two 10x20 squares beside the weapon icon turn white while left or right is held.
            if (this.keyLeft) {
                leftColor = 16777215;
            }

            if (this.keyRight) {
                rightColor = 16777215;
            }

            graphics.setColor(leftColor);
            graphics.fillRect(0, 0, 10, 20);
            graphics.setColor(rightColor);
            graphics.fillRect(30, 0, 10, 20);
            graphics.setColor(16711680);
            // Red ammo bar, 3 px tall. Ammo 9 in level 2 gives 1 + 36 = 37 px.
            graphics.fillRect(1, 24, 1 + this.ammo[this.weapon] * 4, 3);
            // backImage is drawn over the HUD rectangles, and the weapon icon goes on top of it.
            graphics.drawImage(this.backImage, 0, 0, 0);
            graphics.drawImage(this.itemImages[this.weapon], 13, 4, 0);
            int i;
            // Object layers from back to front: fires, fire stones, kxjs, stones, workers, girls,
            // clock, pills, water gun, bomb pickups, falling bomb, monsters. The rope and the
            // player come last and appear over all of them.
            if (this.fires != null) {
                for(i = 0; i < this.fires.length; ++i) {
                    if (this.fires[i] != null) {
                        this.fires[i].paint(graphics);
                    }
                }
            }

            if (this.fireStones != null) {
                for(i = 0; i < this.fireStones.length; ++i) {
                    if (this.fireStones[i] != null) {
                        this.fireStones[i].paint(graphics);
                    }
                }
            }

            if (this.kxjs != null) {
                for(i = 0; i < this.kxjs.length; ++i) {
                    if (this.kxjs[i] != null) {
                        this.kxjs[i].paint(graphics);
                    }
                }
            }

            if (this.stones != null) {
                for(i = 0; i < this.stones.length; ++i) {
                    if (this.stones[i] != null) {
                        this.stones[i].paint(graphics);
                    }
                }
            }

            if (this.workers != null) {
                for(i = 0; i < this.workers.length; ++i) {
                    if (this.workers[i] != null) {
                        this.workers[i].paint(graphics);
                    }
                }
            }

            if (this.girls != null) {
                for(i = 0; i < this.girls.length; ++i) {
                    if (this.girls[i] != null) {
                        this.girls[i].paint(graphics);
                    }
                }
            }

            // Single items are drawn without a loop. null means the item was picked up or this
            // level has none.
            if (this.clockItem != null) {
                this.clockItem.paint(graphics);
            }

            if (this.pillItems != null) {
                for(i = 0; i < this.pillItems.length; ++i) {
                    if (this.pillItems[i] != null) {
                        this.pillItems[i].paint(graphics);
                    }
                }
            }

            if (this.watergunItem != null) {
                this.watergunItem.paint(graphics);
            }

            if (this.bombItems != null) {
                for(i = 0; i < this.bombItems.length; ++i) {
                    if (this.bombItems[i] != null) {
                        this.bombItems[i].paint(graphics);
                    }
                }
            }

            if (this.fallingBomb != null) {
                this.fallingBomb.paint(graphics);
            }

            if (this.monsters != null) {
                for(i = 0; i < this.monsters.length; ++i) {
                    if (this.monsters[i] != null) {
                        this.monsters[i].paint(graphics);
                    }
                }
            }

            // Gold 0xFFD700 rope dots.
            graphics.setColor(16766976);

            // Dotted rope from the top anchor to the player
            for(i = 0; i < this.ropeLength; i += 2) {
                // Each 2x2 dot sits i pixels along the rope from (88, 0). If Trig.sin returns the
                // sine times 1024, the >> 10 divides that factor out and sin(90 + angle) is
                // cos(angle). At swingAngle 90 and ropeLength 20, the dots run straight down from
                // (88, 0) to (88, 18).
                graphics.fillRect((i * Trig.sin((90 + this.swingAngle) % 360) >> 10) + 88, i * Trig.sin(this.swingAngle % 360) >> 10, 2, 2);
            }

            // Drawn after the rope so the player covers the rope end.
            this.player.draw(graphics);
            graphics.setColor(16711680);
            // When timerPhase is 0 the time shows every frame. While it runs from 1 to 99 the
            // number shows only on even values, so it blinks during a freeze.
            if (this.timerPhase % 2 == 0 && this.timerPhase != 0) {
                // Anchor 24 is TOP | RIGHT, placing the number 3 px in from the top-right corner.
                graphics.drawString(String.valueOf(this.timeLeft / 6), this.screenWidth - 3, 3, 24);
            } else if (this.timerPhase == 0) {
                graphics.drawString(String.valueOf(this.timeLeft / 6), this.screenWidth - 3, 3, 24);
            }

            // Hint boxes show only while tutorialOff is 0 and the quit dialog is closed. Level 1 draws
            // hintLines at the top; level 2 draws tutorialLines from y 75.
            if (this.tutorialOff == 0) {
                if (this.level == 1 && this.showHint && !this.pauseRequested) {
                    graphics.setColor(16777215);
                    // Anchor 33 is BOTTOM | HCENTER, centring the prompt on the bottom edge.
                    graphics.drawString("任意键继续", this.screenWidth / 2, this.screenHeight, 33);

                    int line;
                    int j;
                    for(line = 0; line < this.hintLines[this.hintIndex].length; ++line) {
                        graphics.setColor(16777113);
                        // Pale yellow 0xFFFF99 box body starting at (3, 3): one font row per hint
                        // line, plus 3 px.
                        graphics.fillRect(3, 3, this.screenWidth - 6, this.hintLines[this.hintIndex].length * this.fontHeight + 3);

                        // The left and right borders are stacked from the 3x1 piece uiRects[4],
                        // one row at a time for lines * fontHeight rows, at x 0 and x screenWidth
                        // - 3.
                        for(j = 0; j < this.hintLines[this.hintIndex].length * this.fontHeight; ++j) {
                            graphics.drawRegion(this.boxImage, this.uiRects[4][0], this.uiRects[4][1], this.uiRects[4][2], this.uiRects[4][3], 0, 0, 3 + j, 0);
                            graphics.drawRegion(this.boxImage, this.uiRects[4][0], this.uiRects[4][1], this.uiRects[4][2], this.uiRects[4][3], 0, this.screenWidth - 3, 3 + j, 0);
                        }

                        // The top and bottom borders are built one column at a time across
                        // screenWidth - 10 columns from x 5. The bottom edge sits at lines *
                        // fontHeight + 3.
                        for(j = 0; j < this.screenWidth - 10; ++j) {
                            graphics.drawRegion(this.boxImage, this.uiRects[4][0], this.uiRects[5][1], this.uiRects[5][2], this.uiRects[5][3], 0, 5 + j, 0, 0);
                            graphics.drawRegion(this.boxImage, this.uiRects[5][0], this.uiRects[5][1], this.uiRects[5][2], this.uiRects[5][3], 0, 5 + j, this.hintLines[this.hintIndex].length * this.fontHeight + 3, 0);
                        }

                        // The four 6x6 corners go on last so they cover the ends of the border
                        // strips.
                        graphics.drawRegion(this.boxImage, this.uiRects[0][0], this.uiRects[0][1], this.uiRects[0][2], this.uiRects[0][3], 0, 0, 0, 0);
                        graphics.drawRegion(this.boxImage, this.uiRects[1][0], this.uiRects[1][1], this.uiRects[1][2], this.uiRects[1][3], 0, this.screenWidth - 5, 0, 0);
                        graphics.drawRegion(this.boxImage, this.uiRects[2][0], this.uiRects[2][1], this.uiRects[2][2], this.uiRects[2][3], 0, 0, this.hintLines[this.hintIndex].length * this.fontHeight, 0);
                        graphics.drawRegion(this.boxImage, this.uiRects[3][0], this.uiRects[3][1], this.uiRects[3][2], this.uiRects[3][3], 0, this.screenWidth - 5, this.hintLines[this.hintIndex].length * this.fontHeight, 0);
                    }

                    for(line = 0; line < this.hintLines[this.hintIndex].length; ++line) {
                        graphics.setColor(0);
                        // Text rows start at y 3, one fontHeight apart, centred on the screen.
                        graphics.drawString(this.hintLines[this.hintIndex][line], this.screenWidth / 2, 3 + line * this.fontHeight, 17);
                    }
                }

                // Same box for the current level-2 tutorial page.
                if (this.level == 2 && this.showHint && !this.pauseRequested) {
                    graphics.setColor(16777215);
                    graphics.drawString("任意键继续", this.screenWidth / 2, this.screenHeight, 33);

                    int line;
                    int j;
                    for(line = 0; line < this.tutorialLines[this.tutorialIndex].length; ++line) {
                        graphics.setColor(16777113);
                        // Same body as the level-1 hint box, moved down to y 75; its text starts
                        // at y 78.
                        graphics.fillRect(3, 75, this.screenWidth - 6, this.tutorialLines[this.tutorialIndex].length * this.fontHeight + 3);

                        for(j = 0; j < this.tutorialLines[this.tutorialIndex].length * this.fontHeight; ++j) {
                            graphics.drawRegion(this.boxImage, this.uiRects[4][0], this.uiRects[4][1], this.uiRects[4][2], this.uiRects[4][3], 0, 0, 75 + j, 0);
                            graphics.drawRegion(this.boxImage, this.uiRects[4][0], this.uiRects[4][1], this.uiRects[4][2], this.uiRects[4][3], 0, this.screenWidth - 3, 75 + j, 0);
                        }

                        for(j = 0; j < this.screenWidth - 10; ++j) {
                            graphics.drawRegion(this.boxImage, this.uiRects[4][0], this.uiRects[5][1], this.uiRects[5][2], this.uiRects[5][3], 0, 5 + j, 75, 0);
                            graphics.drawRegion(this.boxImage, this.uiRects[5][0], this.uiRects[5][1], this.uiRects[5][2], this.uiRects[5][3], 0, 5 + j, this.tutorialLines[this.tutorialIndex].length * this.fontHeight + 78, 0);
                        }

                        graphics.drawRegion(this.boxImage, this.uiRects[0][0], this.uiRects[0][1], this.uiRects[0][2], this.uiRects[0][3], 0, 0, 75, 0);
                        graphics.drawRegion(this.boxImage, this.uiRects[1][0], this.uiRects[1][1], this.uiRects[1][2], this.uiRects[1][3], 0, this.screenWidth - 5, 75, 0);
                        graphics.drawRegion(this.boxImage, this.uiRects[2][0], this.uiRects[2][1], this.uiRects[2][2], this.uiRects[2][3], 0, 0, this.tutorialLines[this.tutorialIndex].length * this.fontHeight + 75, 0);
                        graphics.drawRegion(this.boxImage, this.uiRects[3][0], this.uiRects[3][1], this.uiRects[3][2], this.uiRects[3][3], 0, this.screenWidth - 5, this.tutorialLines[this.tutorialIndex].length * this.fontHeight + 75, 0);
                    }

                    for(line = 0; line < this.tutorialLines[this.tutorialIndex].length; ++line) {
                        graphics.setColor(0);
                        graphics.drawString(this.tutorialLines[this.tutorialIndex][line], this.screenWidth / 2, 78 + line * this.fontHeight, 17);
                    }
                }
            }

            // Quit dialog band. The labels match the soft keys handled in keyPressed: left
            // confirms and saves, right cancels.
            if (this.pauseRequested) {
                graphics.setColor(0);
                graphics.fillRect(0, this.screenHeight / 2 - 10, this.screenWidth, 20);
                graphics.setColor(16777215);
                // Anchor 65 is BASELINE | HCENTER. Anchors 36 and 40 put the two labels in the
                // bottom-left and bottom-right corners.
                graphics.drawString("是否退出?", this.screenWidth / 2, this.screenHeight / 2 + 5, 65);
                graphics.setColor(16777215);
                graphics.drawString("是", 0, this.screenHeight, 36);
                graphics.drawString("否", this.screenWidth, this.screenHeight, 40);
            }

            // Outside level 15 a game over offers a retry. run() handles the answer: confirm
            // reloads the same level, back saves and returns to the menu.
            if (this.gameOver) {
                if (this.level != 15) {
                    graphics.setColor(0);
                    graphics.fillRect(0, this.screenHeight / 2 - 10, this.screenWidth, 20);
                    graphics.setColor(16777215);
                    graphics.drawString("是否继续游戏?", this.screenWidth / 2, this.screenHeight / 2 + 5, 65);
                    graphics.setColor(16777215);
                    graphics.drawString("是", 0, this.screenHeight, 36);
                    graphics.drawString("否", this.screenWidth, this.screenHeight, 40);
                }

                // Level 15 ends on a full screen. Both outcome checks run and the win is drawn
                // last, so it shows if both flags are ever set together.
                if (this.level == 15) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    // Lost screen with a continue prompt; confirm in run() restarts level 15.
                    if (this.timeUp) {
                        graphics.drawImage(this.lostTextImage, this.screenWidth / 2, 37, 17);
                        graphics.drawImage(this.lostImage, this.screenWidth / 2, 84, 17);
                        graphics.setColor(16777215);
                        graphics.drawString("是否继续?", this.screenWidth / 2, 160, 17);
                        graphics.setColor(16777215);
                        graphics.drawString("是", 0, this.screenHeight, 36);
                        graphics.drawString("否", this.screenWidth, this.screenHeight, 40);
                    }

                    // Win screen. In run(), confirm starts a new game from level 1, and back saves
                    // and returns to the menu.
                    if (this.won) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        graphics.drawImage(this.winTextImage, this.screenWidth / 2, 34, 17);
                        graphics.drawImage(this.winImage, this.screenWidth / 2, 77, 17);
                        graphics.setColor(16777215);
                        graphics.drawString("新游戏", 0, this.screenHeight, 36);
                        graphics.drawString("退出", this.screenWidth, this.screenHeight, 40);
                    }
                }
            }
        }

    }

    /**
     * Shows splash image splashPhase with a wipe that shrinks as run() counts frameTicks down from
     * 16. Each image is loaded the first time its phase is painted, because run() clears logoImage
     * at the start of every phase. The /logo.png of phase 2 stays loaded, and drawMenu draws it
     * behind the menu.
     */
    public void drawSplash(Graphics graphics) {
        int i;
        switch (this.splashPhase) {
            case 0:
                if (this.logoImage == null) {
                    this.logoImage = loadImage("/mw.png");
                }

                graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);

                // Eleven white columns 16 px apart cover the 176 px width. Their width is
                // frameTicks, so they narrow from 16 to 0 and uncover the image.
                for(i = 0; i < 11; ++i) {
                    graphics.setColor(16777215);
                    graphics.fillRect(i * 16, 0, this.frameTicks, this.screenHeight);
                }
                break;
            case 1:
                if (this.logoImage == null) {
                    this.logoImage = loadImage("/company.png");
                }

                graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);

                for(i = 0; i < 11; ++i) {
                    graphics.setColor(16777215);
                    graphics.fillRect(i * 16, 0, this.frameTicks, this.screenHeight);
                }
                break;
            case 2:
                if (this.logoImage == null) {
                    this.logoImage = loadImage("/logo.png");
                }

                graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);

                // Thirteen black rows 16 px apart cover 208 px, past the 204 px height, and shrink
                // the same way.
                for(i = 0; i < 13; ++i) {
                    graphics.setColor(0);
                    graphics.fillRect(0, i * 16, this.screenWidth, this.frameTicks);
                }
        }

    }

    /**
     * Draws the current menu screen. Drawing also advances the arrow color, the arrow bounce and
     * the label slide, so these animations move once per paint.
     */
    private void drawMenu(Graphics graphics) {
        switch (this.screenState) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            // Menu items 0 to 4 and the options item 525 share this carousel drawing, then fall
            // through to the break of case 5.
            case 525:
                // After the splash, splashPhase holds the cycling color of the arrows
                if (this.splashPhase > 16711680) {
                    this.splashPhase = 6316128;
                } else {
                    this.splashPhase += 1052688;
                }

                // The arrows move out one pixel per paint, from 35 to 45 px off centre, then jump
                // back.
                ++this.bounceOffset;
                if (this.bounceOffset > 45) {
                    this.bounceOffset = 35;
                }

                graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);
                graphics.setColor(this.splashPhase);
                graphics.drawString("<<", this.screenWidth / 2 - this.bounceOffset, this.screenHeight - 8, 33);
                graphics.drawString(">>", this.screenWidth / 2 + this.bounceOffset, this.screenHeight - 8, 33);
                --this.fadeTimer;
                if (this.fadeTimer <= 0) {
                    this.fadeTimer = 0;
                }

                graphics.setColor(16776960);
                // 525 has no menuItems slot of its own and uses index 5.
                if (this.screenState != 525) {
                    graphics.drawString(this.menuItems[this.screenState], this.screenWidth / 2, this.screenHeight - 8 - this.fadeTimer, 33);
                } else {
                    graphics.drawString(this.menuItems[5], this.screenWidth / 2, this.screenHeight - 8 - this.fadeTimer, 33);
                }
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            default:
                break;
            case 10:
                this.drawHelpPage(graphics, 0, 5);
                break;
            case 11:
                this.drawTextPage(graphics, 0, 5);
                break;
            // Options page. The questions and both answers are drawn in white at x ± 20 from the
            // centre, and only the row under optionCursor shows its current choice in red.
            case 526:
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(16777215);
                graphics.drawString("是否打开教学模式?", this.screenWidth / 2, 10, 17);
                graphics.drawString("开", this.screenWidth / 2 - 20, 30, 17);
                graphics.drawString("关", this.screenWidth / 2 + 20, 30, 17);
                graphics.drawString("是否打开声音?", this.screenWidth / 2, 50, 17);
                graphics.drawString("开", this.screenWidth / 2 - 20, 70, 17);
                graphics.drawString("关", this.screenWidth / 2 + 20, 70, 17);
                if (this.optionCursor == 0) {
                    if (this.tutorialOff == 0) {
                        graphics.setColor(16711680);
                        graphics.drawString("开", this.screenWidth / 2 - 20, 30, 17);
                    }

                    if (this.tutorialOff == 1) {
                        graphics.setColor(16711680);
                        graphics.drawString("关", this.screenWidth / 2 + 20, 30, 17);
                    }
                } else {
                    if (this.soundOff == 0) {
                        graphics.setColor(16711680);
                        graphics.drawString("开", this.screenWidth / 2 - 20, 70, 17);
                    }

                    if (this.soundOff == 1) {
                        graphics.setColor(16711680);
                        graphics.drawString("关", this.screenWidth / 2 + 20, 70, 17);
                    }
                }
        }

    }

    public void drawTextPage(Graphics graphics, int x, int y) {
        graphics.setColor(0);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

        for(int line = this.scrollIndex; line < (this.scrollIndex + this.linesPerPage >= this.messageCount ? this.messageCount : this.scrollIndex + this.linesPerPage); ++line) {
            if (line == 0) {
                graphics.setColor(16777215);
            } else {
                graphics.setColor(16776960);
            }

            graphics.drawString(this.messageLines[line], x, y + this.lineSpacing * (line - this.scrollIndex), 20);
        }

        this.drawScrollArrows(graphics, 10);
    }

    /**
     * Same layout and scrolling as drawTextPage, used for the help lines, with a different set of
     * highlighted lines.
     */
    public void drawHelpPage(Graphics graphics, int x, int y) {
        graphics.setColor(0);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

        for(int line = this.scrollIndex; line < (this.scrollIndex + this.linesPerPage >= this.messageCount ? this.messageCount : this.scrollIndex + this.linesPerPage); ++line) {
            if (line != 0 && line != 5 && line != 11 && line != 13 && line != 17) {
                graphics.setColor(16776960);
            } else {
                graphics.setColor(16777215);
            }

            graphics.drawString(this.messageLines[line], x, y + this.lineSpacing * (line - this.scrollIndex), 20);
        }

        this.drawScrollArrows(graphics, 10);
    }

    /**
     * Shows scroll marks only when there are more than pageSize lines. /updn.png is seen through a
     * 9x6 clip: the slot left of centre shows the image's top 6 rows, and the slot right of centre
     * shows the next 6, because there the image is drawn 6 px higher. At the top only the left
     * slot shows, on the last page only the right, and in between both.
     */
    public void drawScrollArrows(Graphics graphics, int pageSize) {
        if (this.messageCount > pageSize) {
            if (this.scrollIndex == 0) {
                // The clip is still set when this method returns, so later drawing in the same
                // paint must set its own clip.
                graphics.setClip(this.screenWidth / 2 - 5, this.screenHeight - 6, 9, 6);
                graphics.drawImage(loadImage("/updn.png"), this.screenWidth / 2 - 5, this.screenHeight - 6, 0);
            } else if (this.scrollIndex == this.messageCount - pageSize) {
                graphics.setClip(this.screenWidth / 2 + 5, this.screenHeight - 6, 9, 6);
                graphics.drawImage(loadImage("/updn.png"), this.screenWidth / 2 + 5, this.screenHeight - 6 - 6, 0);
            } else {
                graphics.setClip(this.screenWidth / 2 - 5, this.screenHeight - 6, 9, 6);
                graphics.drawImage(loadImage("/updn.png"), this.screenWidth / 2 - 5, this.screenHeight - 6, 0);
                graphics.setClip(this.screenWidth / 2 + 5, this.screenHeight - 6, 9, 6);
                graphics.drawImage(loadImage("/updn.png"), this.screenWidth / 2 + 5, this.screenHeight - 6 - 6, 0);
            }
        }

    }

    /**
     * Loads an image resource by absolute path. If Image.createImage throws IOException, it prints
     * the path and returns null.
     */
    public static Image loadImage(String path) {
        Image image = null;

        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            System.out.println("load " + path + " error!");
        }

        return image;
    }

    public void checkPause() {
        if (this.splashActive) {
            return;
        }
        if (!this.gamePlaying) {
            return;
        }
    }

    /**
     * Runs when the canvas becomes visible again and closes the quit dialog.
     */
    public void showNotify() {
        this.pauseRequested = false;
    }

    /**
     * Runs when the canvas is hidden, for example by another screen. It opens the quit dialog,
     * which stops play updates until the player answers or the canvas is shown again.
     */
    public void hideNotify() {
        this.checkPause();
        this.pauseRequested = true;
    }

    /**
     * Turns a press into flags, and also does the few actions that must happen at once: the quit
     * dialog on the left soft key, starting a descent, cycling weapons, and opening or closing
     * tutorial hints. Nothing happens while the splash runs.
     */
    public void keyPressed(int keyCode) {
        if (!this.splashActive) {
            switch (keyCode) {
                // Each direction accepts a device code or the matching digit key.
                case keyCodeUp:
                case KEY_NUM2:
                    this.keyUp = true;
                    break;
                case keyCodeLeft:
                case KEY_NUM4:
                    this.keyLeft = true;
                    break;
                case keyCodeRight:
                case KEY_NUM6:
                    this.keyRight = true;
                    break;
                case keyCodeDown:
                case KEY_NUM8:
                    this.keyDown = true;
                    break;
                case keyCodeSelect:
                case KEY_NUM5:
                    this.keyFire = true;
                    break;
                case keyCodeSoftLeft:
                    this.keyConfirm = true;
                    // The dialog test comes before the open test. A press with the dialog open
                    // saves, leaves to the menu and clears gamePlaying, so the next test cannot
                    // reopen it; in the other order one press would open the dialog and confirm it
                    // at once. keyConfirm is cleared so the menu does not read the same press as a
                    // selection.
                    if (this.pauseRequested && !this.gameOver) {
                        this.saveProgress();
                        this.pauseRequested = false;
                        this.keyConfirm = false;
                        this.gamePlaying = false;
                        // screenState is left as it was, so the menu comes back on the item that
                        // started the game.
                        this.inTransition = true;
                    }

                    // Reached with the dialog closed; during play this opens it.
                    if (this.gamePlaying && !this.gameOver) {
                        this.pauseRequested = true;
                    }
                    break;
                case keyCodeSoftRight:
                    // The right soft key closes the dialog. keyBack is also how run() leaves a
                    // game-over screen.
                    if (this.gamePlaying && !this.gameOver) {
                        this.pauseRequested = false;
                    }

                    this.keyBack = true;
            }

            // KEY_NUM0 to KEY_NUM9 map to digitKeys[0..9]. Digits 2, 4, 5, 6 and 8 also set the
            // flags above.
            if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
                this.digitKeys[keyCode - KEY_NUM0] = true;
            }

            // Play-time actions need a running game, a closed dialog, no game over and no shake. A
            // hint box does not block them.
            if (this.gamePlaying && !this.pauseRequested && !this.gameOver && this.shakeTimer == 0) {
                // Down or 8 at the top starts the descent at speed 12. Both flags are cleared
                // here because updateWeapon treats down with the rope out as "use item". Left
                // set, this same press would fire as soon as ropeState became 0.
                if ((this.keyDown || this.digitKeys[8]) && this.ropeState == 2) {
                    // Written as +12 because a finished retract leaves ropeSpeed at -12.
                    this.ropeSpeed = 12;
                    this.ropeState = 0;
                    this.keyDown = false;
                    this.digitKeys[8] = false;
                }

                // The weapon can change only at the top of the rope. Left steps down and wraps
                // from 0 to 2.
                if ((this.keyLeft || this.digitKeys[4]) && this.ropeState == 2 && !this.gameOver && this.shakeTimer == 0) {
                    if (this.weapon > 0) {
                        --this.weapon;
                    } else {
                        // ammo.length - 1 is 2, the plain weapon.
                        this.weapon = this.ammo.length - 1;
                    }

                    // In level 2 with tutorialOff at 0, picking a weapon opens its tutorial page once:
                    // weapon 0 page 2, weapon 1 page 1, weapon 2 page 3. tutorialPending[page] stays
                    // true until that page has been closed.
                    if (this.tutorialOff == 0 && this.level == 2) {
                        if (this.weapon == 0 && this.tutorialPending[2]) {
                            this.showHint = true;
                            this.tutorialIndex = 2;
                        }

                        if (this.weapon == 1 && this.tutorialPending[1]) {
                            this.showHint = true;
                            this.tutorialIndex = 1;
                        }

                        if (this.weapon == 2 && this.tutorialPending[3]) {
                            this.showHint = true;
                            this.tutorialIndex = 3;
                        }
                    }
                }

                // Right follows the same rules as left, stepping up and wrapping from 2 to 0.
                if ((this.keyRight || this.digitKeys[6]) && this.ropeState == 2 && !this.gameOver && this.shakeTimer == 0) {
                    if (this.weapon < this.ammo.length - 1) {
                        ++this.weapon;
                    } else {
                        this.weapon = 0;
                    }

                    if (this.tutorialOff == 0 && this.level == 2) {
                        if (this.weapon == 0 && this.tutorialPending[2]) {
                            this.showHint = true;
                            this.tutorialIndex = 2;
                        }

                        if (this.weapon == 1 && this.tutorialPending[1]) {
                            this.showHint = true;
                            this.tutorialIndex = 1;
                        }

                        if (this.weapon == 2 && this.tutorialPending[3]) {
                            this.showHint = true;
                            this.tutorialIndex = 3;
                        }
                    }
                }
            }

            // Any key closes a level-1 hint. In level 2, a press that leaves keyDown, keyLeft
            // and keyRight all false closes the page and marks it shown. A left or right press
            // that just opened a page leaves its flag set, so the same press does not close it.
            if (this.tutorialOff == 0) {
                if (this.level == 1) {
                    this.showHint = false;
                }

                if (this.level == 2 && !this.keyDown && !this.keyLeft && !this.keyRight) {
                    this.showHint = false;
                    this.tutorialPending[this.tutorialIndex] = false;
                }
            }

        }
    }

    /**
     * Clears the flag of the released key. A flag already cleared by the code that used the press
     * is simply cleared again.
     */
    public void keyReleased(int keyCode) {
        if (!this.splashActive) {
            switch (keyCode) {
                case keyCodeUp:
                case KEY_NUM2:
                    this.keyUp = false;
                    break;
                case keyCodeLeft:
                case KEY_NUM4:
                    this.keyLeft = false;
                    break;
                case keyCodeRight:
                case KEY_NUM6:
                    this.keyRight = false;
                    break;
                case keyCodeDown:
                case KEY_NUM8:
                    this.keyDown = false;
                    break;
                case keyCodeSelect:
                case KEY_NUM5:
                    this.keyFire = false;
                    break;
                case keyCodeSoftLeft:
                    this.keyConfirm = false;
                    break;
                case keyCodeSoftRight:
                    this.keyBack = false;
            }

            if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
                this.digitKeys[keyCode - KEY_NUM0] = false;
            }

        }
    }

    /**
     * Runs one menu frame. The items form a ring 0, 1, 525, 2, 3, 4 that left and right walk
     * through, restarting fadeTimer on each move. Fire or confirm acts on the item, and pages 10,
     * 11 and 526 scroll or edit until fire or back returns to their item.
     */
    public void updateMenu() {
        switch (this.screenState) {
            case 0:
                // Left from new game wraps around to exit.
                if (this.keyLeft) {
                    this.keyLeft = false;
                    this.screenState = 4;
                    this.fadeTimer = 5;
                }

                if (this.keyRight) {
                    this.keyRight = false;
                    this.screenState = 1;
                    this.fadeTimer = 5;
                }

                // New game at level 1. The repaint and serviceRepaints pair puts the loading
                // overlay on screen before the slow load starts.
                if (this.keyFire || this.keyConfirm) {
                    this.pauseRequested = false;
                    this.loadingScreen = true;
                    this.saveExists = true;
                    this.level = 1;
                    this.repaint();
                    this.serviceRepaints();
                    // Every start after the first resets the per-game fields here and reloads the
                    // level. The first start calls startGame, which also builds the player and the
                    // HUD images.
                    if (this.initialized) {
                        this.playerFrameA = 0;
                        this.playerFrameB = 1;

                        for(int i = 0; i < this.tutorialPending.length; ++i) {
                            this.tutorialPending[i] = true;
                        }

                        this.shakeTimer = 0;
                        this.electrocuted = false;
                        this.inTransition = true;
                        this.loadingScreen = true;
                        this.saveExists = true;
                        this.gamePlaying = false;
                        this.activeCount = 0;
                        this.bonusKind = 0;
                        this.bonusTimer = 100;
                        this.ropeLength = 20;
                        this.ropeState = 2;
                        // timeLeft and ammo are set before loadLevel because levels 2, 10 and 15
                        // override them inside it.
                        this.timeLeft = 720;
                        this.gameOver = false;

                        for(int i = 0; i < this.ammo.length; ++i) {
                            this.ammo[i] = 0;
                        }

                        this.loadLevel(this.level);
                    } else {
                        this.startGame();
                        this.initialized = true;
                    }

                    // The three mode flags are switched last, so the loop's next frame runs
                    // updateGame.
                    this.loadingScreen = false;
                    this.gamePlaying = true;
                    this.inTransition = false;
                }
                break;
            case 1:
                if (this.keyLeft) {
                    this.keyLeft = false;
                    this.screenState = 0;
                    this.fadeTimer = 5;
                }

                if (this.keyRight) {
                    this.keyRight = false;
                    this.screenState = 525;
                    this.fadeTimer = 5;
                }

                // Continue keeps the level run() read from the record store, or the level last
                // played; 0 or below becomes 1. The reset that follows matches new game.
                if (this.keyFire || this.keyConfirm) {
                    this.loadingScreen = true;
                    this.saveExists = true;
                    if (this.level <= 0) {
                        this.level = 1;
                    }

                    this.repaint();
                    this.serviceRepaints();
                    if (this.initialized) {
                        this.playerFrameA = 0;
                        this.playerFrameB = 1;

                        for(int i = 0; i < this.tutorialPending.length; ++i) {
                            this.tutorialPending[i] = true;
                        }

                        this.shakeTimer = 0;
                        this.electrocuted = false;
                        this.inTransition = true;
                        this.loadingScreen = true;
                        this.saveExists = true;
                        this.gamePlaying = false;
                        this.activeCount = 0;
                        this.bonusKind = 0;
                        this.bonusTimer = 100;
                        this.ropeLength = 20;
                        this.ropeState = 2;
                        this.timeLeft = 720;
                        this.gameOver = false;

                        for(int i = 0; i < this.ammo.length; ++i) {
                            this.ammo[i] = 0;
                        }

                        this.loadLevel(this.level);
                    } else {
                        this.startGame();
                        this.initialized = true;
                    }

                    this.loadingScreen = false;
                    this.gamePlaying = true;
                    this.inTransition = false;
                }
                break;
            case 2:
                if (this.keyLeft) {
                    this.keyLeft = false;
                    this.screenState = 525;
                    this.fadeTimer = 5;
                }

                if (this.keyRight) {
                    this.keyRight = false;
                    this.screenState = 3;
                    this.fadeTimer = 5;
                }

                // Help: all 50 slots are blanked before copying so no lines from a longer page
                // remain. The 18 help lines fill slots 0 to 17.
                if (this.keyFire || this.keyConfirm) {
                    this.keyConfirm = false;
                    this.keyFire = false;
                    this.screenState = 10;

                    int count;
                    for(count = 0; count < this.messageLines.length; ++count) {
                        this.messageLines[count] = "";
                    }

                    // Asks for collection of the dropped strings before the page is filled.
                    System.gc();
                    count = 0;

                    int i;
                    for(i = 0; i < this.helpLines.length; ++i) {
                        this.messageLines[count++] = this.helpLines[i];
                    }

                    this.scrollIndex = 0;
                    // messageCount limits both the drawing and the scrolling.
                    this.messageCount = count;
                }
                break;
            case 3:
                if (this.keyLeft) {
                    this.keyLeft = false;
                    this.screenState = 2;
                    this.fadeTimer = 5;
                }

                if (this.keyRight) {
                    this.keyRight = false;
                    this.screenState = 4;
                    this.fadeTimer = 5;
                }

                if (this.keyFire || this.keyConfirm) {
                    this.keyConfirm = false;
                    this.keyFire = false;
                    this.screenState = 11;

                    int count;
                    for(count = 0; count < this.messageLines.length; ++count) {
                        this.messageLines[count] = "";
                    }

                    System.gc();
                    count = 0;

                    int i;
                    for(i = 0; i < this.aboutLines.length; ++i) {
                        this.messageLines[count++] = this.aboutLines[i];
                    }

                    this.scrollIndex = 0;
                    this.messageCount = count;
                }
                break;
            case 4:
                if (this.keyLeft) {
                    this.keyLeft = false;
                    this.screenState = 3;
                    this.fadeTimer = 5;
                }

                if (this.keyRight) {
                    this.keyRight = false;
                    this.screenState = 0;
                    this.fadeTimer = 5;
                }

                // Exit ends the main loop, which then saves and destroys the MIDlet.
                if (this.keyFire || this.keyConfirm) {
                    this.keyConfirm = false;
                    this.keyFire = false;
                    this.stopRunning();
                }
                break;
            // Help page: up and down scroll one line per press.
            case 10:
                if (this.keyDown) {
                    this.keyDown = false;
                    if (this.scrollIndex + 10 < this.messageCount) {
                        ++this.scrollIndex;
                    }
                }

                if (this.keyUp) {
                    this.keyUp = false;
                    if (this.scrollIndex > 0) {
                        --this.scrollIndex;
                    }
                }

                // Fire or back returns to the help item.
                if (this.keyFire || this.keyBack) {
                    this.keyBack = false;
                    this.keyFire = false;
                    this.screenState = 2;
                    this.fadeTimer = 5;
                }
                break;
            // About page. With its 12 lines, scrollIndex stops at 2.
            case 11:
                if (this.keyDown) {
                    this.keyDown = false;
                    if (this.scrollIndex + 10 < this.messageCount) {
                        ++this.scrollIndex;
                    }
                }

                if (this.keyUp) {
                    this.keyUp = false;
                    if (this.scrollIndex > 0) {
                        --this.scrollIndex;
                    }
                }

                if (this.keyFire || this.keyBack) {
                    this.keyBack = false;
                    this.keyFire = false;
                    this.screenState = 3;
                    this.fadeTimer = 5;
                }
                break;
            // Options item. Left goes to continue only when a save exists, otherwise to new game.
            case 525:
                if (this.keyLeft) {
                    this.keyLeft = false;
                    if (this.saveExists) {
                        this.screenState = 1;
                    } else {
                        this.screenState = 0;
                    }

                    this.fadeTimer = 5;
                }

                if (this.keyRight) {
                    this.keyRight = false;
                    this.screenState = 2;
                    this.fadeTimer = 5;
                }

                if (this.keyFire || this.keyConfirm) {
                    this.keyConfirm = false;
                    this.keyFire = false;
                    // Opens the options page, keeping optionCursor where it was left.
                    this.screenState = 526;
                }

                return;
            case 526:
                // Left stores 0 and right stores 1 into the row under the cursor. Row 0, the
                // tutorial question, writes tutorialOff; row 1, the sound question, writes soundOff.
                // Down/8 selects row 1 and up/2 selects row 0.
                if (this.keyLeft) {
                    if (this.optionCursor == 0) {
                        this.tutorialOff = 0;
                    } else {
                        this.soundOff = 0;
                    }

                    this.keyLeft = false;
                }

                if (this.keyRight) {
                    if (this.optionCursor == 0) {
                        this.tutorialOff = 1;
                    } else {
                        this.soundOff = 1;
                    }

                    this.keyRight = false;
                }

                if (this.keyDown) {
                    this.keyDown = false;
                    this.optionCursor = 1;
                }

                if (this.keyUp) {
                    this.keyUp = false;
                    this.optionCursor = 0;
                }

                // Fire or back leaves the options page. saveProgress stores only the level byte.
                if (this.keyFire || this.keyBack) {
                    this.keyBack = false;
                    this.keyFire = false;
                    this.screenState = 525;
                    this.fadeTimer = 5;
                }
        }

    }

    /**
     * run() checks this flag once per frame, so the exit takes effect at the end of the current
     * frame.
     */
    private void stopRunning() {
        this.gameRunning = false;
    }

    /**
     * Runs one play frame. The rope moves first at every level. Then levels above 2, level 1 and
     * level 2 each follow their own branch, which updates objects with the player's position,
     * drops finished ones and counts what is left to decide whether the level is over.
     */
    public void updateGame() {
        this.updateRope();
        // Levels 3 to 15: only kxjs, workers and girls must be cleared; items, stones and hazards
        // may remain.
        if (this.level > 2) {
            // Shaking is counted here; keyPressed also ignores moves while it is nonzero.
            if (this.shakeTimer >= 1) {
                ++this.shakeTimer;
                this.playerFrameB = 20;
                this.playerFrameA = 20;
                if (this.shakeTimer > 30) {
                    this.playerFrameA = 0;
                    this.playerFrameB = 1;
                    this.shakeTimer = 0;
                }
            }

            // Holds sequence 37 until the rope is back at the top (ropeState 2), then restores 0/1.
            if (this.electrocuted) {
                // Both sequences are set to 37, so the player shows it whichever way it swings.
                this.playerFrameB = 37;
                this.playerFrameA = 37;
                if (this.ropeState == 2) {
                    this.playerFrameA = 0;
                    this.playerFrameB = 1;
                    this.electrocuted = false;
                }
            }

            int i;
            if (this.fires != null) {
                for(i = 0; i < this.fires.length; ++i) {
                    if (this.fires[i] != null) {
                        // Every object gets the player's position after updateRope has moved the
                        // player this frame.
                        this.fires[i].update(this.player.getX(), this.player.getY());
                    }
                }
            }

            if (this.fireStones != null) {
                for(i = 0; i < this.fireStones.length; ++i) {
                    if (this.fireStones[i] != null) {
                        this.fireStones[i].update(this.player.getX(), this.player.getY());
                    }
                }
            }

            if (this.kxjs != null) {
                for(i = 0; i < this.kxjs.length; ++i) {
                    // A finished object is set to null before the update call, so it is neither
                    // updated nor counted again.
                    if (this.kxjs[i] != null && this.kxjs[i].finished) {
                        this.kxjs[i] = null;
                        if (this.soundPending) {
                            this.soundPending = false;
                        }

                        // Rescuing the scientist early grants a random bonus
                        if (this.timeLeft / 6 > 100) {
                            // timeLeft / 6 > 100 needs timeLeft of at least 606. That is 114
                            // frames after a start at 720, about 19 s, or 234 frames in level 10,
                            // which starts at 840. An even random value gives bonus 1, an odd one
                            // bonus 2.
                            if (this.randomNonNegative() % 2 == 0) {
                                this.bonusKind = 1;
                                this.playerFrameA = 31;
                                this.playerFrameB = 32;
                                this.bonusTimer = 100;
                            } else {
                                this.bonusKind = 2;
                                this.playerFrameA = 6;
                                this.playerFrameB = 7;
                                this.bonusTimer = 100;
                            }
                        }
                    }

                    if (this.kxjs[i] != null) {
                        this.kxjs[i].update(this.player.getX(), this.player.getY());
                    }
                }
            }

            // While a bonus runs in levels above 2, the weapon is pinned to 2 every frame.
            // updateWeapon also skips arming and tool use while bonusKind is nonzero. When the 100
            // frames run out, sequences 0/1 come back.
            if (this.bonusKind != 0) {
                this.weapon = 2;
                --this.bonusTimer;
                if (this.bonusTimer <= 0) {
                    this.bonusKind = 0;
                    this.bonusTimer = 100;
                    this.playerFrameA = 0;
                    this.playerFrameB = 1;
                }
            }

            // Rescued workers are dropped with no reward.
            if (this.workers != null) {
                for(i = 0; i < this.workers.length; ++i) {
                    if (this.workers[i] != null && this.workers[i].finished) {
                        this.workers[i] = null;
                        if (this.soundPending) {
                            this.soundPending = false;
                        }
                    }

                    if (this.workers[i] != null) {
                        this.workers[i].update(this.player.getX(), this.player.getY());
                    }
                }
            }

            if (this.girls != null) {
                for(i = 0; i < this.girls.length; ++i) {
                    if (this.girls[i] != null && this.girls[i].finished) {
                        this.girls[i] = null;
                        if (this.soundPending) {
                            this.soundPending = false;
                        }

                        // Same time window as the kxjs bonus. Each girl rescued in it adds 30
                        // frames, which is 5 shown units.
                        if (this.timeLeft / 6 > 100) {
                            this.timeLeft += 30;
                        }
                    }

                    if (this.girls[i] != null) {
                        this.girls[i].update(this.player.getX(), this.player.getY());
                    }
                }
            }

            // Stones are updated before the trigger check, so a trigger set during this update is
            // handled in the same frame.
            if (this.stones != null) {
                for(i = 0; i < this.stones.length; ++i) {
                    if (this.stones[i] != null) {
                        this.stones[i].update(this.player.getX(), this.player.getY());
                    }

                    // A triggered stone switches to state 1 and is removed once its frame passes
                    // 2.
                    if (this.stones[i] != null && this.stones[i].triggered) {
                        this.stones[i].state = 1;
                        if (this.stones[i].frame > 2) {
                            this.stones[i] = null;
                            if (this.soundPending) {
                                this.soundPending = false;
                            }
                        }
                    }
                }
            }

            // A done clock is removed before its update, so it gets no further update.
            if (this.clockItem != null && this.clockItem.done) {
                if (this.soundPending) {
                    this.soundPending = false;
                }

                this.clockItem = null;
            }

            if (this.clockItem != null) {
                this.clockItem.update(this.player.getX(), this.player.getY());
            }

            // Pills are only removed here; they change nothing else in this method.
            if (this.pillItems != null) {
                for(i = 0; i < this.pillItems.length; ++i) {
                    if (this.pillItems[i] != null && this.pillItems[i].done) {
                        this.pillItems[i] = null;
                        if (this.soundPending) {
                            this.soundPending = false;
                        }
                    }

                    if (this.pillItems[i] != null) {
                        this.pillItems[i].update(this.player.getX(), this.player.getY());
                    }
                }
            }

            if (this.watergunItem != null && this.watergunItem.done) {
                // Water pickup adds 2 plus a random 0 or 1, so 2 or 3 refills, capped at 8. The
                // water gun is then selected.
                this.ammo[0] += 2 + Math.abs(new Random().nextInt()) % 2;
                if (this.ammo[0] > 8) {
                    this.ammo[0] = 8;
                }

                this.weapon = 0;
                this.watergunItem = null;
                if (this.soundPending) {
                    this.soundPending = false;
                }
            }

            if (this.watergunItem != null) {
                this.watergunItem.update(this.player.getX(), this.player.getY());
            }

            // Monsters are updated every frame and never removed or counted.
            if (this.monsters != null) {
                for(i = 0; i < this.monsters.length; ++i) {
                    if (this.monsters[i] != null) {
                        this.monsters[i].update(this.player.getX(), this.player.getY());
                    }
                }
            }

            if (this.bombItems != null) {
                for(i = 0; i < this.bombItems.length; ++i) {
                    if (this.bombItems[i] != null && this.bombItems[i].done) {
                        // Bomb pickup adds 3 plus a random 0 to 3, capped at 8, and bombs are
                        // selected.
                        this.ammo[1] += 3 + Math.abs(new Random().nextInt()) % 4;
                        if (this.ammo[1] > 8) {
                            this.ammo[1] = 8;
                        }

                        this.weapon = 1;
                        this.bombItems[i] = null;
                    }

                    if (this.bombItems[i] != null) {
                        this.bombItems[i].update(this.player.getX(), this.player.getY());
                    }
                }
            }

            // updateWeapon runs after the pickups, so ammo gained this frame can arm the player on
            // the same frame.
            this.updateWeapon();
            // Advances a running freeze; see timerPhase.
            if (this.timerPhase > 0 && this.timerPhase < 100) {
                ++this.timerPhase;
            } else if (this.timerPhase >= 100) {
                this.timerPhase = 0;
            }

            // While the rope winds up, burnt shows sequences 29/30. Any other rope state
            // clears it and restores 0/1.
            if (this.burnt) {
                if (this.ropeState == 1) {
                    this.playerFrameA = 29;
                    this.playerFrameB = 30;
                } else {
                    this.burnt = false;
                    this.playerFrameA = 0;
                    this.playerFrameB = 1;
                }
            }

            // The falling bomb moves once per frame until it reports offscreen.
            if (this.fallingBomb != null) {
                this.fallingBomb.fall();
                if (this.fallingBomb.offscreen) {
                    this.fallingBomb = null;
                }
            }

            // Counts the survivors left. Outside level 15, none left loads the next level at once.
            this.activeCount = 0;
            if (this.level != 15) {
                if (this.kxjs != null) {
                    for(i = 0; i < this.kxjs.length; ++i) {
                        if (this.kxjs[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.workers != null) {
                    for(i = 0; i < this.workers.length; ++i) {
                        if (this.workers[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.girls != null) {
                    for(i = 0; i < this.girls.length; ++i) {
                        if (this.girls[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                // nextLevel is wrapped in the loading flags so its forced repaint shows the
                // overlay.
                if (this.activeCount == 0) {
                    this.inTransition = true;
                    this.loadingScreen = true;
                    this.saveExists = true;
                    this.gamePlaying = false;
                    this.nextLevel();
                    this.loadingScreen = false;
                    this.gamePlaying = true;
                    this.inTransition = false;
                }
            } else {
                // Level 15 counts only the four girls and decrements timeLeft here, because
                // run()'s countdown skips level 15. Running out of time sets timeUp, no girls left
                // sets won, and both set gameOver.
                if (this.girls != null) {
                    for(i = 0; i < this.girls.length; ++i) {
                        if (this.girls[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                // At six frames a second, the 360 frames of level 15 show as 60.
                if (this.timerPhase == 0) {
                    if (this.timeLeft > 0) {
                        --this.timeLeft;
                    } else {
                        this.gameOver = true;
                        this.timeUp = true;
                    }
                }

                if (this.activeCount == 0) {
                    this.gameOver = true;
                    this.won = true;
                }
            }
        } else {
            // Level 1 is untimed and gives no ammo, so whenever the chosen weapon's ammo is 0 this
            // resets it to 2.
            if (this.level == 1) {
                if (this.ammo[this.weapon] == 0) {
                    this.weapon = 2;
                }

                int i;
                if (this.kxjs != null) {
                    for(i = 0; i < this.kxjs.length; ++i) {
                        if (this.kxjs[i] != null && this.kxjs[i].finished) {
                            this.kxjs[i] = null;
                            if (this.soundPending) {
                                this.soundPending = false;
                            }

                            if (this.timeLeft / 6 > 100) {
                                if (this.randomNonNegative() % 2 == 0) {
                                    this.bonusKind = 1;
                                    this.playerFrameA = 31;
                                    this.playerFrameB = 32;
                                    this.bonusTimer = 100;
                                } else {
                                    this.bonusKind = 2;
                                    this.playerFrameA = 6;
                                    this.playerFrameB = 7;
                                    this.bonusTimer = 100;
                                }
                            }
                        }

                        if (this.kxjs[i] != null) {
                            this.kxjs[i].update(this.player.getX(), this.player.getY());
                        }
                    }
                }

                if (this.pillItems != null) {
                    for(i = 0; i < this.pillItems.length; ++i) {
                        if (this.pillItems[i] != null && this.pillItems[i].done) {
                            this.pillItems[i] = null;
                            if (this.soundPending) {
                                this.soundPending = false;
                            }
                        }

                        if (this.pillItems[i] != null) {
                            this.pillItems[i].update(this.player.getX(), this.player.getY());
                        }
                    }
                }

                // Level-1 pickups select a weapon but add no ammo, so the check at the top of the
                // next frame switches back to weapon 2.
                if (this.watergunItem != null && this.watergunItem.done) {
                    this.weapon = 0;
                    this.watergunItem = null;
                    if (this.soundPending) {
                        this.soundPending = false;
                    }
                }

                if (this.watergunItem != null) {
                    this.watergunItem.update(this.player.getX(), this.player.getY());
                }

                if (this.clockItem != null && this.clockItem.done) {
                    this.clockItem = null;
                    if (this.soundPending) {
                        this.soundPending = false;
                    }
                }

                if (this.clockItem != null) {
                    this.clockItem.update(this.player.getX(), this.player.getY());
                }

                // In level 1, electrocution and shaking are handled after the item pickups, the
                // reverse of the order for levels above 2.
                if (this.electrocuted) {
                    this.playerFrameB = 37;
                    this.playerFrameA = 37;
                    if (this.ropeState == 2) {
                        this.playerFrameA = 0;
                        this.playerFrameB = 1;
                        this.electrocuted = false;
                    }
                }

                if (this.shakeTimer >= 1) {
                    ++this.shakeTimer;
                    this.playerFrameB = 20;
                    this.playerFrameA = 20;
                    if (this.shakeTimer > 30) {
                        this.playerFrameA = 0;
                        this.playerFrameB = 1;
                        this.shakeTimer = 0;
                    }
                }

                if (this.monsters != null) {
                    for(i = 0; i < this.monsters.length; ++i) {
                        if (this.monsters[i] != null) {
                            this.monsters[i].update(this.player.getX(), this.player.getY());
                        }
                    }
                }

                if (this.workers != null) {
                    for(i = 0; i < this.workers.length; ++i) {
                        if (this.workers[i] != null && this.workers[i].finished) {
                            this.workers[i] = null;
                            if (this.soundPending) {
                                this.soundPending = false;
                            }
                        }

                        if (this.workers[i] != null) {
                            this.workers[i].update(this.player.getX(), this.player.getY());
                        }
                    }
                }

                if (this.girls != null) {
                    for(i = 0; i < this.girls.length; ++i) {
                        if (this.girls[i] != null && this.girls[i].finished) {
                            this.girls[i] = null;
                            if (this.soundPending) {
                                this.soundPending = false;
                            }
                        }

                        if (this.girls[i] != null) {
                            this.girls[i].update(this.player.getX(), this.player.getY());
                        }
                    }
                }

                // A bomb pickup in level 1 selects bombs but gives no ammo.
                if (this.bombItems != null) {
                    for(i = 0; i < this.bombItems.length; ++i) {
                        if (this.bombItems[i] != null && this.bombItems[i].done) {
                            this.weapon = 1;
                            this.bombItems[i] = null;
                            if (this.soundPending) {
                                this.soundPending = false;
                            }
                        }

                        if (this.bombItems[i] != null) {
                            this.bombItems[i].update(this.player.getX(), this.player.getY());
                        }
                    }
                }

                if (this.timerPhase > 0 && this.timerPhase < 100) {
                    ++this.timerPhase;
                } else if (this.timerPhase >= 100) {
                    this.timerPhase = 0;
                }

                // Level 1 ends only when every counted object is gone: clock, bomb pickups, water
                // gun, kxjs, workers, girls and pills. Monsters are not counted.
                this.activeCount = 0;
                if (this.clockItem != null) {
                    ++this.activeCount;
                }

                if (this.bombItems != null) {
                    for(i = 0; i < this.bombItems.length; ++i) {
                        if (this.bombItems[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.watergunItem != null) {
                    ++this.activeCount;
                }

                if (this.kxjs != null) {
                    for(i = 0; i < this.kxjs.length; ++i) {
                        if (this.kxjs[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.workers != null) {
                    for(i = 0; i < this.workers.length; ++i) {
                        if (this.workers[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.girls != null) {
                    for(i = 0; i < this.girls.length; ++i) {
                        if (this.girls[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.pillItems != null) {
                    for(i = 0; i < this.pillItems.length; ++i) {
                        if (this.pillItems[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.activeCount == 0) {
                    this.inTransition = true;
                    this.loadingScreen = true;
                    this.saveExists = true;
                    this.gamePlaying = false;
                    this.nextLevel();
                    this.loadingScreen = false;
                    this.gamePlaying = true;
                    this.inTransition = false;
                }
            }

            // Level 2 is the weapon tutorial. Fires and stones must be cleared as well as the
            // workers, and the updates run in this branch's own order.
            if (this.level == 2) {
                // The bomb moves before updateWeapon, so a bomb thrown this frame first falls on
                // the next one.
                if (this.fallingBomb != null) {
                    this.fallingBomb.fall();
                    if (this.fallingBomb.offscreen) {
                        this.fallingBomb = null;
                    }
                }

                this.updateWeapon();
                if (this.timerPhase > 0 && this.timerPhase < 100) {
                    ++this.timerPhase;
                } else if (this.timerPhase >= 100) {
                    this.timerPhase = 0;
                }

                if (this.burnt) {
                    if (this.ropeState == 1) {
                        this.playerFrameA = 29;
                        this.playerFrameB = 30;
                    } else {
                        this.burnt = false;
                        this.playerFrameA = 0;
                        this.playerFrameB = 1;
                    }
                }

                // The bonus counts down here but, unlike levels above 2, the weapon is not held at
                // 2.
                if (this.bonusKind != 0) {
                    --this.bonusTimer;
                    if (this.bonusTimer <= 0) {
                        this.bonusKind = 0;
                        this.bonusTimer = 100;
                        this.playerFrameA = 0;
                        this.playerFrameB = 1;
                    }
                }

                int i;
                if (this.fires != null) {
                    for(i = 0; i < this.fires.length; ++i) {
                        if (this.fires[i] != null) {
                            this.fires[i].update(this.player.getX(), this.player.getY());
                        }
                    }
                }

                // Stones update and break the same way as in the levels above 2.
                if (this.stones != null) {
                    for(i = 0; i < this.stones.length; ++i) {
                        if (this.stones[i] != null) {
                            this.stones[i].update(this.player.getX(), this.player.getY());
                        }

                        if (this.stones[i] != null && this.stones[i].triggered) {
                            this.stones[i].state = 1;
                            if (this.stones[i].frame > 2) {
                                this.stones[i] = null;
                            }
                        }
                    }
                }

                if (this.workers != null) {
                    for(i = 0; i < this.workers.length; ++i) {
                        if (this.workers[i] != null && this.workers[i].finished) {
                            this.workers[i] = null;
                            if (this.soundPending) {
                                this.soundPending = false;
                            }
                        }

                        if (this.workers[i] != null) {
                            this.workers[i].update(this.player.getX(), this.player.getY());
                        }
                    }
                }

                // Workers, stones and fires all count toward the end of level 2.
                this.activeCount = 0;
                if (this.workers != null) {
                    for(i = 0; i < this.workers.length; ++i) {
                        if (this.workers[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.stones != null) {
                    for(i = 0; i < this.stones.length; ++i) {
                        if (this.stones[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.fires != null) {
                    for(i = 0; i < this.fires.length; ++i) {
                        if (this.fires[i] != null) {
                            ++this.activeCount;
                        }
                    }
                }

                if (this.activeCount == 0) {
                    this.inTransition = true;
                    this.loadingScreen = true;
                    this.saveExists = true;
                    this.gamePlaying = false;
                    this.nextLevel();
                    this.loadingScreen = false;
                    this.gamePlaying = true;
                    this.inTransition = false;
                }
            }

        }
    }

    /**
     * Chooses the player's armed or plain sequences at the top of the rope, starts a tool use on
     * the second down press, and runs the water spray or bomb throw. updateGame calls it, and in
     * level 2 run() also calls it while a tutorial page is up.
     */
    private void updateWeapon() {
        // At the top with ammo and no bonus: water arms 16/18, bombs arm 23/26, and weapon 2 keeps
        // the plain 0/1.
        if (this.ropeState == 2 && this.ammo[this.weapon] > 0 && this.bonusKind == 0) {
            switch (this.weapon) {
                case 0:
                    this.playerFrameA = 16;
                    this.playerFrameB = 18;
                    if (this.angleStep > 0) {
                        swingDirection = 1;
                    } else {
                        swingDirection = 0;
                    }
                    break;
                // The bomb-armed pair uses the same swing-direction rule as water.
                case 1:
                    this.playerFrameA = 23;
                    this.playerFrameB = 26;
                    if (this.angleStep > 0) {
                        swingDirection = 1;
                    } else {
                        swingDirection = 0;
                    }
                    break;
                case 2:
                    this.playerFrameA = 0;
                    this.playerFrameB = 1;
            }
        }

        // An empty weapon falls back to weapon 2 with the plain sequences. This is skipped while
        // shakeTimer is nonzero.
        if (this.ammo[this.weapon] == 0 && this.ropeState == 2 && this.bonusKind == 0 && this.shakeTimer == 0) {
            this.playerFrameA = 0;
            this.playerFrameB = 1;
            this.weapon = 2;
        }

        // This is the second press of down or 8. keyPressed used the first one to start the
        // descent, so this one counts only with the rope out. playerFrameA != 0 means an armed
        // sequence (16 or 23) is showing, which rules out weapon 2 and its plain 0/1 sequences.
        if ((this.keyDown || this.digitKeys[8]) && this.ropeState != 2 && this.playerFrameA != 0 && this.ammo[this.weapon] > 0 && this.bonusKind == 0) {
            // Both flags are cleared so one press starts only one shot.
            this.keyDown = false;
            this.digitKeys[8] = false;
            this.usingTool = true;
        }

        // During tool use, updateRope leaves ropeLength alone in states 0 and 1, so the player holds
        // position until the shot ends.
        if (this.usingTool) {
            // The shot runs for the selected weapon. Weapon 2 has no case, so nothing happens here
            // for it.
            switch (this.weapon) {
                case 0:
                    if (this.ammo[this.weapon] > 0) {
                        this.playerFrameA = 17;
                        this.playerFrameB = 19;
                        if (this.angleStep > 0) {
                            // The sequence is set here directly because updateRope does not change
                            // the sequence while usingTool is set.
                            this.player.setSequence(this.playerFrameB);
                            swingDirection = 1;
                        } else {
                            this.player.setSequence(this.playerFrameA);
                            swingDirection = 0;
                        }

                        // Spraying water puts out fires in front of the player
                        if (this.fires != null) {
                            for(int i = 0; i < this.fires.length; ++i) {
                                if (this.fires[i] != null) {
                                    // This runs before sprayTicks is raised, so sprayTicks > 24
                                    // holds only on the eighth spraying frame, when the value is
                                    // 28. Sequence 17 tests a 20x18 box just left of the player
                                    // and sequence 19 an 18x18 box just right of it. Both boxes
                                    // start 74 px below the player's y.
                                    if (this.player.getSequence() == 17 && this.fires[i].collides(this.player.getX() - 20, this.player.getY() + 74, 20, 18) && this.sprayTicks > 24) {
                                        this.fires[i] = null;
                                    }

                                    if (this.player.getSequence() == 19 && this.fires[i].collides(this.player.getX() + 1, this.player.getY() + 74, 18, 18) && this.sprayTicks > 24) {
                                        this.fires[i] = null;
                                    }
                                }
                            }
                        }

                        // After the eighth increment sprayTicks is 32, above 30, so the spray
                        // ends: one ammo is spent, the counter is reset and the rope is sent up.
                        this.sprayTicks += 4;
                        if (this.sprayTicks > 30) {
                            --this.ammo[this.weapon];
                            this.sprayTicks = 0;
                            this.usingTool = false;
                            // Back to the water-armed pair for the ride up.
                            this.playerFrameA = 16;
                            this.playerFrameB = 18;
                            if (this.ropeState != 1) {
                                this.ropeState = 1;
                                if (this.ropeSpeed > 0) {
                                    this.ropeSpeed = -this.ropeSpeed;
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    if (this.fallingBomb == null) {
                        // Only one bomb can be in flight. The new bomb starts 40 px below the
                        // player. A press while fallingBomb is set spends nothing, but still ends
                        // the tool use and sends the rope back up.
                        this.fallingBomb = new Bomb(this, this.player.getX(), this.player.getY() + 40);
                        --this.ammo[this.weapon];
                    }

                    // The throw ends on the same frame, with the plain sequences.
                    this.usingTool = false;
                    this.playerFrameA = 0;
                    this.playerFrameB = 1;
                    // Retracting needs a negative ropeSpeed. The sign is flipped only if it is
                    // still positive, because a descent that hit an edge in updateRope has already
                    // flipped it.
                    if (this.ropeState != 1) {
                        this.ropeState = 1;
                        if (this.ropeSpeed > 0) {
                            this.ropeSpeed = -this.ropeSpeed;
                        }
                    }
            }
        }

    }

    // ropeState: 0 = rope extending, 1 = rope retracting, 2 = swinging at the top
    private void updateRope() {
        // Moves the rope one step for its state, then places the player at the rope end and
        // advances its animation.
        int x;
        int y;
        switch (this.ropeState) {
            case 0:
                if (!this.usingTool) {
                    // The descent adds 12 per frame. If Trig.sin is the sine times 1024, at
                    // swingAngle 90 the end goes straight down through 20, 32, ... 164, and 164 >
                    // 204 - 45 = 159 turns it back on the twelfth step. The x tests turn it back
                    // within 5 px of either side.
                    this.ropeLength += this.ropeSpeed;
                    x = (this.ropeLength * Trig.sin((90 + this.swingAngle) % 360) >> 10) + 88;
                    y = this.ropeLength * Trig.sin(this.swingAngle % 360) >> 10;
                    if (x > this.screenWidth - 5 || y > this.screenHeight - 45 || x < 5) {
                        this.ropeSpeed = -this.ropeSpeed;
                        this.ropeState = 1;
                    }

                    if (this.angleStep > 0) {
                        this.player.setSequence(this.playerFrameB);
                        swingDirection = 1;
                    } else {
                        this.player.setSequence(this.playerFrameA);
                        swingDirection = 0;
                    }
                }
                break;
            case 1:
                if (!this.usingTool) {
                    this.ropeLength += this.ropeSpeed;
                    // A retract that goes below 20 is clamped to 20 and returns to swinging.
                    // ropeSpeed stays negative until the next descent rewrites it.
                    if (this.ropeLength < 20) {
                        this.ropeLength = 20;
                        this.ropeState = 2;
                    }

                    if (this.angleStep > 0) {
                        this.player.setSequence(this.playerFrameB);
                        swingDirection = 1;
                    } else {
                        this.player.setSequence(this.playerFrameA);
                        swingDirection = 0;
                    }
                }
                break;
            case 2:
                // Swing, 9 degrees per frame from 0. At 189 the test passes 180 and the step turns
                // negative; back at 0 it turns positive, so the angle runs from 0 to 189.
                this.swingAngle += this.angleStep;
                if (this.swingAngle > 180 || this.swingAngle <= 0) {
                    this.angleStep = -this.angleStep;
                }

                // The sign of angleStep picks the sequence: B while the angle grows, A while it
                // shrinks. swingDirection mirrors the same choice.
                if (this.angleStep > 0) {
                    this.player.setSequence(this.playerFrameB);
                    swingDirection = 1;
                } else {
                    this.player.setSequence(this.playerFrameA);
                    swingDirection = 0;
                }
        }

        // Runs in every state, so the sprite follows ropeLength and swingAngle on every frame.
        x = (this.ropeLength * Trig.sin((90 + this.swingAngle) % 360) >> 10) + 88;
        y = this.ropeLength * Trig.sin(this.swingAngle % 360) >> 10;
        this.player.setX(x);
        this.player.setY(y);
        // One animation step per frame, in every rope state.
        this.player.advanceFrame();
    }

    /**
     * Runs the whole program on the thread started by the constructor: the splash, the
     * record-store read, then the frame loop until gameRunning is cleared, and finally a save and
     * destroyApp.
     */
    public void run() {
        // Three splash phases, each with 16 wipe frames 62 ms apart (close to 1 s) and then a 1 s
        // hold. logoImage is cleared so drawSplash loads the next phase's image.
        while(this.splashPhase <= 2) {
            this.frameTicks = 16;
            this.logoImage = null;

            while(this.frameTicks > 0) {
                --this.frameTicks;
                this.repaint();
                this.serviceRepaints();
                this.sleepMillis(62L);
            }

            this.sleepMillis(1000L);
            ++this.splashPhase;
        }

        // splashPhase is 3 here; the added value turns it into the first arrow color for drawMenu.
        this.splashPhase += 1052688;
        this.splashActive = false;

        try {
            // Opens the store, creating it if missing. An empty store gets a one-byte record
            // holding level 1, which becomes record 1, the one saveProgress overwrites later. A
            // store with records starts the menu on continue with the saved level.
            RecordStore store = RecordStore.openRecordStore("MyGame", true);
            if (store.getNumRecords() <= 0) {
                store.addRecord(new byte[]{1}, 0, 1);
                this.saveExists = false;
            } else {
                this.screenState = 1;
                // The first byte of record 1 is the level; 0 or less becomes 1.
                this.level = store.getRecord(1)[0];
                if (this.level <= 1) {
                    this.level = 1;
                }

                this.saveExists = true;
            }

            // Closes the store before the loop starts; saveProgress opens it again for each save.
            store.closeRecordStore();
            store = null;
            System.gc();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        // Each frame does one logic step chosen by mode, one repaint, then a wait until 166 ms
        // have passed.
        while(this.gameRunning) {
            long frameStart = System.currentTimeMillis();
            Thread.yield();
            // Menus run while inTransition. Play updates stop while paused or while a hint is up.
            // Level 2 is the exception: rope and weapon keep running under its tutorial page.
            if (this.inTransition) {
                this.updateMenu();
            } else if (this.gamePlaying) {
                if (!this.pauseRequested) {
                    if (!this.gameOver) {
                        if (!this.showHint) {
                            try {
                                // Any exception from a frame's logic is printed, and the game
                                // carries on with the next frame.
                                this.updateGame();
                            } catch (Exception e) {
                                System.out.println("logicerror " + e.toString());
                            }
                        } else if (this.level == 2) {
                            this.updateRope();
                            this.updateWeapon();
                        }
                    } else {
                        // Game over other than a level-15 win: confirm retries the current level
                        // with the same resets as a menu start.
                        if (this.keyConfirm && !this.won) {
                            try {
                                this.playerFrameA = 0;
                                this.playerFrameB = 1;

                                for(int i = 0; i < this.tutorialPending.length; ++i) {
                                    this.tutorialPending[i] = true;
                                }

                                this.shakeTimer = 0;
                                this.electrocuted = false;
                                this.inTransition = true;
                                this.loadingScreen = true;
                                this.saveExists = true;
                                this.gamePlaying = false;
                                this.activeCount = 0;
                                this.bonusKind = 0;
                                this.bonusTimer = 100;
                                this.ropeLength = 20;
                                this.ropeState = 2;
                                this.timeLeft = 720;
                                this.gameOver = false;

                                for(int i = 0; i < this.ammo.length; ++i) {
                                    this.ammo[i] = 0;
                                }

                                // Puts the loading overlay on screen before loadLevel runs.
                                this.repaint();
                                this.serviceRepaints();
                                this.loadLevel(this.level);
                                this.loadingScreen = false;
                                this.gamePlaying = true;
                                this.inTransition = false;
                            } catch (Exception e) {
                                System.out.println("restart " + e.toString());
                            }
                        }

                        // After a level-15 win, confirm restarts at level 1, and back saves and
                        // returns to the menu. Each clears won before acting.
                        if (this.won) {
                            if (this.keyConfirm) {
                                this.won = false;

                                try {
                                    this.playerFrameA = 0;
                                    this.playerFrameB = 1;

                                    for(int i = 0; i < this.tutorialPending.length; ++i) {
                                        this.tutorialPending[i] = true;
                                    }

                                    this.shakeTimer = 0;
                                    this.electrocuted = false;
                                    this.inTransition = true;
                                    this.loadingScreen = true;
                                    this.saveExists = true;
                                    this.gamePlaying = false;
                                    this.activeCount = 0;
                                    this.bonusKind = 0;
                                    this.bonusTimer = 100;
                                    this.ropeLength = 20;
                                    this.ropeState = 2;
                                    this.timeLeft = 720;
                                    this.gameOver = false;

                                    for(int i = 0; i < this.ammo.length; ++i) {
                                        this.ammo[i] = 0;
                                    }

                                    this.level = 1;
                                    this.repaint();
                                    this.serviceRepaints();
                                    this.loadLevel(this.level);
                                    this.loadingScreen = false;
                                    this.gamePlaying = true;
                                    this.inTransition = false;
                                } catch (Exception e) {
                                    System.out.println("restart " + e.toString());
                                }
                            }

                            if (this.keyBack) {
                                this.won = false;
                                this.saveProgress();
                                this.gameOver = false;
                                this.inTransition = true;
                                this.gamePlaying = false;
                            }
                        }

                        // Back from an ordinary game over saves the level and returns to the menu.
                        if (this.keyBack && !this.won) {
                            this.saveProgress();
                            this.gameOver = false;
                            this.inTransition = true;
                            this.gamePlaying = false;
                        }
                    }

                    // Levels 3 to 14 lose one frame of time here, and reaching 0 ends the game.
                    // Level 15 counts down in updateGame, and levels 1 and 2 are never timed. The
                    // check sits inside the not-paused branch, so the dialog stops the clock.
                    if (this.level > 2 && this.level < 15 && this.timerPhase == 0) {
                        if (this.timeLeft > 0) {
                            --this.timeLeft;
                        } else {
                            this.gameOver = true;
                        }
                    }
                }
            }

            // serviceRepaints blocks until the requested paint has run, so each frame's drawing
            // finishes before the wait begins.
            this.repaint();
            this.serviceRepaints();

            // Busy-waits with yield, rather than sleeping, until 1000 / targetFps ms have passed
            // since frameStart. A slow frame is not made up.
            while(System.currentTimeMillis() - frameStart < 1000 / this.targetFps) {
                Thread.yield();
            }
        }

        // Reached after stopRunning; the level is saved before the MIDlet is destroyed.
        this.saveProgress();
        this.midlet.destroyApp(true);
    }

    /**
     * Writes the current level as one byte into record 1 of the MyGame store. run() creates record
     * 1 on first launch, and levels 1 to 15 fit in a signed byte. Errors are printed and ignored.
     */
    public void saveProgress() {
        try {
            RecordStore store = RecordStore.openRecordStore("MyGame", true);
            byte[] data = new byte[]{(byte)this.level};
            store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
            store = null;
            System.gc();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sleeps for the given time, printing and ignoring an interrupt.
     */
    public void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the per-level state, moves to the next level and loads it. Callers set the loading
     * flags first, so the forced repaint here shows the loading screen with the new level number.
     * It does not save; the level reaches the record store only when saveProgress runs on a quit
     * path.
     */
    public void nextLevel() {
        this.electrocuted = false;
        this.shakeTimer = 0;
        this.activeCount = 0;
        this.bonusKind = 0;
        this.bonusTimer = 100;
        this.ropeLength = 20;
        this.ropeState = 2;
        this.timeLeft = 720;
        this.gameOver = false;

        for(int i = 0; i < this.ammo.length; ++i) {
            this.ammo[i] = 0;
        }

        ++this.level;
        this.repaint();
        this.serviceRepaints();

        try {
            // A failed load is printed, leaving whatever loadLevel had built before the failure.
            this.loadLevel(this.level);
        } catch (Exception e) {
            System.out.println("load " + e.toString());
        }

    }

    /**
     * Builds the parts of the game made only once: the player sprite at the resting rope position
     * and the HUD images. Then it resets the play fields and loads the current level. updateMenu
     * calls it only for the first start.
     */
    public void startGame() {
        this.playerFrameA = 0;
        this.playerFrameB = 1;

        for(int i = 0; i < this.tutorialPending.length; ++i) {
            this.tutorialPending[i] = true;
        }

        // Same hint setup as in loadLevel, which repeats it when called at the end of this method.
        if (this.level < 3) {
            this.hintIndex = 0;
            this.tutorialIndex = 0;
            // Hints appear only in levels 1 and 2, and only while tutorialOff is 0, the "on" answer of
            // the first options row.
            if (this.tutorialOff == 0) {
                this.showHint = true;
            } else {
                this.showHint = false;
            }
        } else {
            this.showHint = false;
        }

        this.activeCount = 0;
        this.bonusKind = 0;
        this.bonusTimer = 100;
        this.ropeLength = 20;
        this.ropeState = 2;
        this.timeLeft = 720;
        this.gameOver = false;
        // Same rope formula as in updateRope, so the sprite starts where the first frame will put
        // it.
        int x = (this.ropeLength * Trig.sin((90 + this.swingAngle) % 360) >> 10) + 88;
        int y = this.ropeLength * Trig.sin(this.swingAngle % 360) >> 10;
        this.playerImage = this.loadImageMode("player", 1, 0);
        // Sprite takes frames, parts and sequences in that order, unlike the object constructors
        // in loadLevel, which take sequences first.
        this.player = new Sprite(this.playerImage, this.playerFrames, this.playerFrameParts, this.playerSequences, x, y);
        // Icons in weapon order: 0 water gun, 1 bomb, 2 plain.
        this.itemImages[0] = this.loadImageMode("watergun", 1, 0);
        this.itemImages[1] = this.loadImageMode("bomb", 1, 0);
        this.itemImages[2] = this.loadImageMode("people", 1, 0);
        this.backImage = this.loadImageMode("back", 1, 0);

        for(int i = 0; i < this.ammo.length; ++i) {
            this.ammo[i] = 0;
        }

        this.girls = new Survivor[1];
        this.loadLevel(this.level);
    }

    /**
     * Drops every object of the previous level and builds the ones for levelNumber at fixed screen
     * positions. Each object gets its image and its four animation tables in the order sequences,
     * parts, frames, offsets. Levels 2, 10 and 15 also set ammo or time, so callers reset those
     * before calling. A number outside 1 to 15 leaves the level empty.
     */
    public void loadLevel(int levelNumber) {
        // tutorialPending marks tutorial pages not yet closed. Every load makes all four pages
        // showable again.
        for(int i = 0; i < this.tutorialPending.length; ++i) {
            this.tutorialPending[i] = true;
        }

        // The hint choice reads level, not levelNumber; every caller here passes level.
        if (this.level < 3) {
            this.hintIndex = 0;
            this.tutorialIndex = 0;
            if (this.tutorialOff == 0) {
                this.showHint = true;
            } else {
                this.showHint = false;
            }
        } else {
            this.showHint = false;
        }

        // Every object array is cleared first, so nothing from the last level is updated, drawn or
        // counted; the loops skip null arrays.
        this.activeCount = 0;
        this.girls = null;
        this.workers = null;
        this.kxjs = null;
        this.fires = null;
        this.fireStones = null;
        this.stones = null;
        this.clockItem = null;
        this.watergunItem = null;
        this.bombItems = null;
        this.monsters = null;
        this.pillItems = null;
        System.gc();
        int i;
        switch (levelNumber) {
            case 1:
                // Level 1 gives its girl, worker, kxj, monster, clock, bomb, water gun and pill
                // targetIndex values 2, 4, 1, 3, 8, 5, 6 and 7.
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 17, 75);
                this.girls[0].loop = true;
                this.girls[0].targetIndex = 2;
                this.workers = new Survivor[1];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 103, 105);
                this.workers[0].loop = true;
                this.workers[0].targetIndex = 4;
                // Two slots with only slot 0 filled; the update, draw and count loops skip the
                // null slot.
                this.kxjs = new Survivor[2];
                // Coordinates are computed by integer division, left to right. x = 171 * 1024 *
                // 176 / 176 / 1024 = 171, and y = 126976 * 176 / 208 / 1024 = 104.
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, (this.screenWidth - 5) * 1024 * this.screenWidth / 176 / 1024, 126976 * this.screenWidth / 208 / 1024);
                this.kxjs[0].loop = true;
                this.kxjs[0].targetIndex = 1;
                this.monsters = new Patroller[1];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 152, 130);
                this.monsters[0].targetIndex = 3;
                // movingRight is set on every clock in every level.
                this.clockItem = new Player(this, loadImage("/clock1.png"), this.clockAnimsB, this.clockAnims, this.clockFrames, this.clockOffsets, 34, 153);
                this.clockItem.movingRight = true;
                this.clockItem.targetIndex = 8;
                this.bombItems = new Player[1];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 78, 153);
                this.bombItems[0].targetIndex = 5;
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 117, 153);
                this.watergunItem.targetIndex = 6;
                this.pillItems = new Player[1];
                this.pillItems[0] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 117, 92);
                // flexes is set on every pill in every level.
                this.pillItems[0].flexes = true;
                this.pillItems[0].targetIndex = 7;
                break;
            case 2:
                // Level 2: two workers, four stones in a row at y 139 and three fires, all of
                // which must be cleared.
                this.workers = new Survivor[2];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 61, 167);
                this.workers[0].loop = true;
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 158, 168);
                this.workers[1].loop = true;
                this.stones = new Hotspot[4];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 139, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 25, 139, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 50, 139, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 75, 139, 1);
                this.fires = new Hotspot[3];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 96, 116, 0);
                this.fires[1] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 123, 116, 0);
                this.fires[2] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 152, 116, 0);

                // Level 2 gives 9 of each ammo for the tutorial, more than the pickup cap of 8.
                for(i = 0; i < this.ammo.length; ++i) {
                    this.ammo[i] = 9;
                }

                // Tutorial page 0 opens when level 2 starts.
                this.tutorialIndex = 0;
                break;
            case 3:
                // Level 3: one kxj and three workers count toward clearing. The eight stones, the
                // clock and the two bomb pickups do not.
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 72, 146);
                this.kxjs[0].loop = true;
                this.workers = new Survivor[3];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 47, 178);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 175, 178);
                this.workers[2] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 164, 100);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.workers[2].loop = true;
                this.stones = new Hotspot[8];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 138, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 25, 138, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 151, 144, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 42, 156, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 42, 178, 1);
                this.stones[5] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 105, 184, 1);
                this.stones[6] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 105, 164, 1);
                this.stones[7] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 125, 145, 1);
                this.clockItem = new Player(this, loadImage("/clock1.png"), this.clockAnimsB, this.clockAnims, this.clockFrames, this.clockOffsets, 80, 179);
                this.clockItem.movingRight = true;
                this.bombItems = new Player[2];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 14, 104);
                this.bombItems[1] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 103, 140);
                break;
            case 4:
                // Level 4: the girl and three workers count. The clock, five fires and the water
                // gun do not.
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 101, 75);
                this.girls[0].loop = true;
                this.clockItem = new Player(this, loadImage("/clock1.png"), this.clockAnimsB, this.clockAnims, this.clockFrames, this.clockOffsets, 152, 96);
                this.clockItem.movingRight = true;
                this.fires = new Hotspot[5];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 6, 124, 0);
                this.fires[1] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 38, 124, 0);
                this.fires[2] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 125, 118, 0);
                this.fires[3] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 148, 118, 0);
                this.fires[4] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 88, 160, 0);
                this.workers = new Survivor[3];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 53, 91);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 55, 174);
                this.workers[2] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 166, 176);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.workers[2].loop = true;
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 64, 94);
                break;
            case 5:
                // Level 5: the kxj, two workers and the girl count, four in all. The fire stones,
                // pill, bombs, six stones and monster do not.
                this.fireStones = new Hotspot[2];
                // Hotspot's last argument is 0 for fires, 1 for stones and 2 for fire stones, in
                // every level.
                this.fireStones[0] = new Hotspot(this, loadImage("/fireStone.png"), this.fireStoneAnims, this.fireStoneAnimsB, this.fireStoneFrames, this.fireStoneOffsets, 64, 177, 2);
                this.fireStones[1] = new Hotspot(this, loadImage("/fireStone.png"), this.fireStoneAnims, this.fireStoneAnimsB, this.fireStoneFrames, this.fireStoneOffsets, 148, 103, 2);
                this.pillItems = new Player[1];
                this.pillItems[0] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 103, 157);
                this.pillItems[0].flexes = true;
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 165, 199);
                this.kxjs[0].loop = true;
                this.bombItems = new Player[2];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 8, 118);
                this.bombItems[1] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 28, 116);
                this.workers = new Survivor[2];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 42, 177);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 146, 100);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.stones = new Hotspot[6];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 142, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 25, 142, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 147, 127, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 121, 134, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 121, 156, 1);
                this.stones[5] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 121, 178, 1);
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 66, 113);
                this.girls[0].loop = true;
                this.monsters = new Patroller[1];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 152, 76);
                break;
            case 6:
                // Level 6: the kxj and three workers count.
                this.stones = new Hotspot[5];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 128, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 25, 130, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 27, 151, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 31, 169, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 31, 189, 1);
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 24, 204);
                this.kxjs[0].loop = true;
                this.pillItems = new Player[1];
                this.pillItems[0] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 105, 119);
                this.pillItems[0].flexes = true;
                this.bombItems = new Player[1];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 5, 107);
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 70, 173);
                this.workers = new Survivor[3];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 99, 130);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 172, 79);
                this.workers[2] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 174, 178);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.workers[2].loop = true;
                this.fires = new Hotspot[3];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 113, 159, 0);
                this.fires[1] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 123, 111, 0);
                this.fires[2] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 151, 111, 0);
                break;
            case 7:
                // Level 7: three workers and the kxj count.
                this.fires = new Hotspot[3];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 142, 94, 0);
                this.fires[1] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 112, 118, 0);
                this.fires[2] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 116, 166, 0);
                this.workers = new Survivor[3];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 46, 126);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 100, 93);
                this.workers[2] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 116, 150);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.workers[2].loop = true;
                this.stones = new Hotspot[3];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 156, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 23, 156, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 46, 156, 1);
                this.bombItems = new Player[1];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 111, 93);
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 166, 200);
                this.kxjs[0].loop = true;
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 3, 175);
                break;
            case 8:
                // Level 8: two workers and the girl count. This girl is the only one without loop
                // set.
                this.fireStones = new Hotspot[1];
                this.fireStones[0] = new Hotspot(this, loadImage("/fireStone.png"), this.fireStoneAnims, this.fireStoneAnimsB, this.fireStoneFrames, this.fireStoneOffsets, 90, 169, 2);
                this.monsters = new Patroller[1];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 152, 80);
                this.fires = new Hotspot[2];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 0, 119, 0);
                this.fires[1] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 25, 118, 0);
                this.workers = new Survivor[2];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 57, 176);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 110, 135);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.stones = new Hotspot[1];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 146, 184, 1);
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 143, 121);
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 53, 180);
                break;
            case 9:
                // Level 9: two kxjs, the girl and three workers count, six in all.
                this.clockItem = new Player(this, loadImage("/clock1.png"), this.clockAnimsB, this.clockAnims, this.clockFrames, this.clockOffsets, 66, 153);
                this.clockItem.movingRight = true;
                this.bombItems = new Player[1];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 98, 149);
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 151, 122);
                this.fires = new Hotspot[1];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 117, 144, 0);
                this.kxjs = new Survivor[2];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 22, 178);
                this.kxjs[0].loop = true;
                this.kxjs[1] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 168, 202);
                this.kxjs[1].loop = true;
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 40, 133);
                this.girls[0].loop = true;
                this.stones = new Hotspot[5];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 5, 184, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 26, 184, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 150, 100, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 127, 104, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 124, 124, 1);
                this.monsters = new Patroller[1];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 152, 75);
                this.workers = new Survivor[3];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 44, 99);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 101, 122);
                this.workers[2] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 115, 175);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.workers[2].loop = true;
                break;
            case 10:
                // Level 10 gets 840 frames, 140 shown, instead of 720. The kxj, three workers and
                // the girl count.
                this.timeLeft = 840;
                this.pillItems = new Player[1];
                this.pillItems[0] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 78, 101);
                this.pillItems[0].flexes = true;
                this.bombItems = new Player[1];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 121, 182);
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 60, 152);
                this.monsters = new Patroller[2];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 148, 75);
                this.monsters[1] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 2, 94);
                this.fires = new Hotspot[3];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 95, 130, 0);
                this.fires[1] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 96, 158, 0);
                this.fires[2] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 131, 160, 0);
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 170, 201);
                this.kxjs[0].loop = true;
                this.workers = new Survivor[3];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 174, 123);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 94, 121);
                this.workers[2] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 95, 175);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.workers[2].loop = true;
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 2, 147);
                this.girls[0].loop = true;
                this.stones = new Hotspot[5];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 127, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 24, 130, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 28, 151, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 32, 170, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 29, 189, 1);
                break;
            case 11:
                // Level 11: the kxj, three workers and the girl count. Four pills, the clock, a
                // bomb, a fire, the water gun and a monster do not.
                this.clockItem = new Player(this, loadImage("/clock1.png"), this.clockAnimsB, this.clockAnims, this.clockFrames, this.clockOffsets, 109, 151);
                this.clockItem.movingRight = true;
                this.bombItems = new Player[1];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 66, 148);
                this.fires = new Hotspot[1];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 25, 77, 0);
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 113, 97);
                this.monsters = new Patroller[1];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 148, 126);
                this.pillItems = new Player[4];
                this.pillItems[0] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 83, 76);
                this.pillItems[0].flexes = true;
                this.pillItems[1] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 158, 76);
                this.pillItems[1].flexes = true;
                this.pillItems[2] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 86, 148);
                this.pillItems[2].flexes = true;
                this.pillItems[3] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 128, 150);
                this.pillItems[3].flexes = true;
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 170, 201);
                this.kxjs[0].loop = true;
                this.workers = new Survivor[3];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 99, 88);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 120, 175);
                this.workers[2] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 45, 175);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.workers[2].loop = true;
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 0, 65);
                this.girls[0].loop = true;
                this.stones = new Hotspot[5];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 144, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 36, 151, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 50, 169, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 48, 186, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 141, 103, 1);
                break;
            case 12:
                // Level 12: the kxj, two workers and the girl count, behind a row of seven stones
                // at y 128.
                this.clockItem = new Player(this, loadImage("/clock1.png"), this.clockAnimsB, this.clockAnims, this.clockFrames, this.clockOffsets, 103, 191);
                this.clockItem.movingRight = true;
                this.fires = new Hotspot[2];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 20, 149, 0);
                this.fires[1] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 122, 149, 0);
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 58, 177);
                this.bombItems = new Player[3];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 45, 108);
                this.bombItems[1] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 78, 107);
                this.bombItems[2] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 106, 106);
                this.monsters = new Patroller[1];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 123, 159);
                // Level 12 limits this monster's range to x 22 to 123.
                this.monsters[0].maxX = 123;
                this.monsters[0].minX = 22;
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 170, 201);
                this.kxjs[0].loop = true;
                this.workers = new Survivor[2];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 45, 98);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 170, 99);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 0, 145);
                this.girls[0].loop = true;
                this.stones = new Hotspot[7];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 128, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 25, 128, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 52, 128, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 74, 128, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 99, 128, 1);
                this.stones[5] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 126, 128, 1);
                this.stones[6] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 151, 128, 1);
                break;
            case 13:
                // Level 13: the kxj, two workers and the girl count.
                this.fireStones = new Hotspot[2];
                this.fireStones[0] = new Hotspot(this, loadImage("/fireStone.png"), this.fireStoneAnims, this.fireStoneAnimsB, this.fireStoneFrames, this.fireStoneOffsets, 73, 175, 2);
                // This fire stone starts 13 px left of the screen edge.
                this.fireStones[1] = new Hotspot(this, loadImage("/fireStone.png"), this.fireStoneAnims, this.fireStoneAnimsB, this.fireStoneFrames, this.fireStoneOffsets, -13, 100, 2);
                this.pillItems = new Player[1];
                this.pillItems[0] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 106, 155);
                this.pillItems[0].flexes = true;
                this.bombItems = new Player[2];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 15, 124);
                this.bombItems[1] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 59, 184);
                this.monsters = new Patroller[1];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 146, 76);
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 171, 199);
                this.kxjs[0].loop = true;
                this.workers = new Survivor[2];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 44, 179);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 143, 124);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.girls = new Survivor[1];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 63, 113);
                this.girls[0].loop = true;
                this.stones = new Hotspot[7];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 141, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 23, 139, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 40, 157, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 120, 179, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 122, 156, 1);
                this.stones[5] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 148, 130, 1);
                this.stones[6] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 152, 107, 1);
                break;
            case 14:
                // Level 14: the kxj and two workers count. Ten stones, two fire stones, a fire,
                // three bomb pickups, a pill, the water gun and a monster do not.
                this.fires = new Hotspot[1];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 61, 113, 0);
                this.kxjs = new Survivor[1];
                this.kxjs[0] = new Survivor(this, loadImage("/kxj.png"), this.kxjWalkAnims, this.kxjAnims, this.kxjFrames, this.kxjOffsets, 168, 203);
                this.kxjs[0].loop = true;
                this.watergunItem = new Player(this, loadImage("/watergun1.png"), this.watergunAnimsB, this.watergunAnims, this.watergunFrames, this.watergunOffsets, 1, 112);
                this.bombItems = new Player[3];
                this.bombItems[0] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 82, 103);
                this.bombItems[1] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 28, 114);
                this.bombItems[2] = new Player(this, loadImage("/bomb1.png"), this.bombAnimsB, this.bombAnims, this.bombFrames, this.bombOffsets, 47, 136);
                this.pillItems = new Player[1];
                this.pillItems[0] = new Player(this, loadImage("/pill.png"), this.pillAnims, this.pillAnimsX, this.pillFrames, this.pillOffsets, 50, 93);
                this.pillItems[0].flexes = true;
                this.monsters = new Patroller[1];
                this.monsters[0] = new Patroller(this, loadImage("/monster.png"), this.monsterAnims, this.monsterPartAnims, this.monsterFrames, this.monsterPartRects, 146, 76);
                this.workers = new Survivor[2];
                this.workers[0] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 143, 122);
                this.workers[1] = new Survivor(this, loadImage("/worker.png"), this.workerWalkFrames, this.workerAnims, this.workerFrames, this.workerOffsets, 43, 178);
                this.workers[0].loop = true;
                this.workers[1].loop = true;
                this.fireStones = new Hotspot[2];
                this.fireStones[0] = new Hotspot(this, loadImage("/fireStone.png"), this.fireStoneAnims, this.fireStoneAnimsB, this.fireStoneFrames, this.fireStoneOffsets, 151, 104, 2);
                this.fireStones[1] = new Hotspot(this, loadImage("/fireStone.png"), this.fireStoneAnims, this.fireStoneAnimsB, this.fireStoneFrames, this.fireStoneOffsets, 67, 176, 2);
                this.stones = new Hotspot[10];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 90, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 25, 91, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 141, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 24, 138, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 41, 156, 1);
                this.stones[5] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 64, 157, 1);
                this.stones[6] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 86, 155, 1);
                this.stones[7] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 109, 152, 1);
                this.stones[8] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 128, 140, 1);
                this.stones[9] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 147, 127, 1);
                break;
            case 15:
                // Level 15 gets 360 frames, 60 shown, and 8 of each ammo.
                this.timeLeft = 360;

                for(i = 0; i < this.ammo.length; ++i) {
                    this.ammo[i] = 8;
                }

                // Four girls, the only objects counted in level 15.
                this.girls = new Survivor[4];
                this.girls[0] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 0, 146);
                this.girls[0].loop = true;
                this.girls[1] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 25, 146);
                this.girls[1].loop = true;
                this.girls[2] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 117, 146);
                this.girls[2].loop = true;
                this.girls[3] = new Survivor(this, loadImage("/girl.png"), this.girlAnims, this.girlPartAnims, this.girlRects, this.girlPartRects, 146, 146);
                this.girls[3].loop = true;
                this.fires = new Hotspot[6];
                this.fires[0] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 0, 78, 0);
                this.fires[1] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 51, 160, 0);
                this.fires[2] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 53, 117, 0);
                this.fires[3] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 95, 102, 0);
                this.fires[4] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 123, 101, 0);
                this.fires[5] = new Hotspot(this, loadImage("/fire.png"), this.fireSequences, this.fireAnims, this.fireFrames, this.fireOffsets, 150, 101, 0);
                this.stones = new Hotspot[5];
                this.stones[0] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 0, 123, 1);
                this.stones[1] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 26, 123, 1);
                this.stones[2] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 26, 102, 1);
                this.stones[3] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 91, 174, 1);
                this.stones[4] = new Hotspot(this, loadImage("/stone.png"), this.stoneWalkAnims, this.stoneAnims, this.stoneFrames, this.stoneOffsets, 89, 150, 1);
                // The end-screen images are loaded only in level 15, the only level whose paint
                // uses them.
                this.winTextImage = loadImage("/winText.png");
                this.winImage = loadImage("/win.png");
                this.lostTextImage = loadImage("/lostText.png");
                this.lostImage = loadImage("/lost.png");
        }

    }

    // mode 0 reads a packed resource at the given offset, mode 1 loads "/<name>.png"
    public Image loadImageMode(String name, int mode, int offset) {
        // Any IOException is printed and null is returned; an unknown mode also returns null.
        Image image = null;

        try {
            switch (mode) {
                case 0:
                    image = this.loadImageAt(name, offset);
                    break;
                case 1:
                    // Mode 1 builds the path /<name>.png, so "kuang" loads /kuang.png.
                    image = Image.createImage("/" + name + ".png");
            }
        } catch (IOException e) {
            System.out.println("can not find picture " + name);
        }

        return image;
    }

    // Reads a 4-byte big-endian length at the offset, followed by that many image bytes
    public Image loadImageAt(String name, long offset) {
        byte[] data;
        try {
            // getResourceAsStream returns null for a missing resource. The NullPointerException
            // from skip then lands in the catch, which returns null.
            InputStream in = this.getClass().getResourceAsStream("/" + name);
            in.skip(offset);
            // The four read() calls run left to right and build a big-endian length, so bytes 00
            // 00 01 F4 give 500.
            data = new byte[(in.read() & 255) << 24 | (in.read() & 255) << 16 | (in.read() & 255) << 8 | in.read() & 255];
            in.read(data, 0, data.length);
            in.close();
            in = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            return null;
        }

        // Decoding happens outside the try, so bad image bytes throw out of this method instead of
        // returning null.
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Reads the same length-prefixed format as loadImageAt but returns the raw bytes, or null when
     * any step throws.
     */
    public byte[] loadBytes(String name, int offset) {
        try {
            InputStream in = this.getClass().getResourceAsStream("/" + name);
            in.skip(offset);
            byte[] data = new byte[(in.read() & 255) << 24 | (in.read() & 255) << 16 | (in.read() & 255) << 8 | in.read() & 255];
            in.read(data, 0, data.length);
            in.close();
            in = null;
            System.gc();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            return null;
        }
    }
}
