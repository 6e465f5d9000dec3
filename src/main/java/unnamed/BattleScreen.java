/*
 * Runs one battle: the constructor either picks a map layout and sets room flags (start, boss via
 * isBossRoom, and an extra flag 32), or builds a one-room endless map holding a reserve of 100
 * enemies. onLoad builds the background, three actor layers and the HUD, then starts the first
 * room with beginTurn or the first wave with spawnEnemies. A state byte switches between a loading
 * bar (1) and play (0): beginTurn sets 1, and onTick counts loadProgress up before returning to 0.
 * The onUnitKilled, onChestOpened, onUnitFinished and onChestLeft callbacks give rewards and, once
 * a room is done, mark neighbours through openExits and add a MenuTrigger. Actor graphics are
 * shared through ResourceCache under keys built by getActor and loadActor.
 */
package unnamed;

import com.dalsalix.app.MathUtil;
import com.dalsalix.app.ResourceCache;
import com.dalsalix.app.UiConfig;
import java.util.Vector;

public final class BattleScreen extends GameScreen implements MapTable, InputListener, MoveListener {

   /**
    * Indexed by stage and appended to the battle music file name in onLoad.
    */
   private static final byte[] BGM_TRACKS = new byte[]{0, 1, 2, 3, 4, 3};
   /**
    * Indexed by stage: which background layer receives the drop, actor and UI layers.
    */
   private static final byte[] LAYER_INDEX = new byte[]{2, 3, 3, 3, 2, 3};
   /**
    * Each entry is {x, y, width, height} of the drop, actor and UI layers for that stage.
    */
   private static final int[][] ACTOR_AREA = new int[][]{new int[]{0, 14, 512, 80}, new int[]{0, 4, 512, 84}, new int[]{0, 4, 512, 80}, new int[]{0, 10, 512, 86}, new int[]{0, 4, 512, 86}, new int[]{0, 10, 512, 86}};
   /**
    * Indexed by stage. paintSelf fills the screen with this colour before the children are drawn
    * in play state.
    */
   private static final int[] BG_COLORS = new int[]{6342904, 463616, 1903106, 1903106, 1903106, 0};
   /**
    * Set by the constructor and cleared by onUnload.
    */
   public static BattleScreen instance;
   /**
    * 0 means playing, 1 means the loading bar is shown. The paint, update and tick methods switch
    * on it.
    */
   private byte state;
   private int loadProgress;
   private BorderedBox loadingBar;
   private int stage;
   private int mapIndex;
   private int difficulty;
   /**
    * Room flags, indexed as tiles[cursorX][cursorY], so cursorX picks the first (row) dimension.
    */
   private byte[][] tiles;
   private Stage background;
   private StateMachine dropLayer;
   private DepthSortedContainer actorLayer;
   private StateMachine uiLayer;
   private PlayerCharacter hero;
   private Monster[] units;
   private StateMachine panel;
   private PlayerInfoPanel hud;
   private MonsterStatusBar statusBar;
   private HitOverlay hitOverlay;
   private int cursorX;
   private int cursorY;
   private int rows;
   private int columns;
   private int exploredRooms;
   private int killCount;
   private int maxCombo;
   private int hitsTaken;
   private int totalRooms;
   private int unitsLeft;
   private boolean roomCleared;
   /**
    * Enemies still waiting to be spawned in endless mode. spawnEnemies draws each wave from it.
    */
   private int reserve;
   private boolean endless;
   /**
    * Set by openMenu whenever the non-special menu is opened.
    */
   public static GameOverMenu actionMenu;
   // the first key event after loading is ignored
   private boolean firstFrame = true;


   public final int getDifficulty() {
      return this.difficulty;
   }

   private boolean isBossRoom() {
      return this.hasFlag(this.cursorX, this.cursorY, (byte)16);
   }

   public final boolean isSpecialBattle() {
      return this.hasFlag(this.cursorX, this.cursorY, (byte)64);
   }

   public final boolean canGoBack() {
      // True only while size() is below 2.
      return this.size() >= 2?false:true;
   }

   public final int getReserveCount() {
      return this.reserve;
   }

   public final void resume() {
      super.resume();
      // Passes the hero its own current frame again, so the frame is re-applied after resuming.
      this.hero.setFrame(this.hero.getFrame());
   }

   public final int getHitsTaken() {
      return this.hitsTaken;
   }

   public final int getMaxCombo() {
      return this.maxCombo;
   }

   public final int getKillCount() {
      return this.killCount;
   }

   public final int getUnitsLeft() {
      return this.unitsLeft;
   }

   public final void incrementKills() {
      ++this.killCount;
   }

   public final void incrementHitsTaken() {
      ++this.hitsTaken;
   }

   public final void setMaxCombo(int count) {
      this.maxCombo = count;
   }

   public final boolean hasFlag(int x, int y, byte flag) {
      // True only when every bit of flag is set on the tile.
      return (this.tiles[x][y] & flag) == flag;
   }

   public static boolean hasFlags(byte value, byte flags) {
      return (value & flags) == flags;
   }

   private void setFlag(int x, int y, byte flag) {
      this.tiles[x][y] |= flag;
   }

   public final int getProgressPercent() {
      // Fraction of rooms entered, scaled to 100. beginTurn caps exploredRooms at totalRooms, so
      // the result stays within the full scale.
      return MathUtil.scale(this.exploredRooms, this.totalRooms, 100);
   }

   public final void onUnload() {
      super.onUnload();
      // Drops both static references so no other code reaches the unloaded screen or hero.
      instance = null;
      PlayerCharacter.instance = null;
      SaveManager.savePlayer(PlayerStats.level);
   }

   public BattleScreen(int stage, int difficulty) {
      this(stage, difficulty, false);
   }

   public BattleScreen(int stage, int difficulty, boolean endless) {
      instance = this;
      SaveManager.savePlayer(PlayerStats.level);
      this.endless = endless;
      this.stage = stage;
      this.difficulty = difficulty;
      if(!endless) {
         // Picks a random layout index from the stage and difficulty's range in mapRanges.
         this.mapIndex = MathUtil.random(MapTable.mapRanges[this.stage][this.difficulty][0], MapTable.mapRanges[this.stage][this.difficulty][1]);
         this.rows = MapTable.mapLayouts[this.mapIndex].length;
         this.columns = MapTable.mapLayouts[this.mapIndex][0].length;
         this.tiles = new byte[this.rows][this.columns];
         Vector cells = new Vector();

         for(int row = 0; row < this.rows; ++row) {
            for(int col = 0; col < this.columns; ++col) {
               if(MapTable.mapLayouts[this.mapIndex][row][col] > 0) {
                  // Every layout cell above 0 counts as a room for progress, including values
                  // above 4 that can't be chosen below.
                  ++this.totalRooms;
               }

               this.tiles[row][col] = 0;
               // Only rooms valued 1 to 4 can become the start, boss or flag-32 rooms.
               if(MapTable.mapLayouts[this.mapIndex][row][col] > 0 && MapTable.mapLayouts[this.mapIndex][row][col] <= 4) {
                  cells.addElement(new Cell(this, row, col));
               }
            }
         }

         cells.size();
         // The first candidate in row-major order becomes the start room. The layout needs at
         // least one candidate, or elementAt(0) throws.
         Cell cell = (Cell)cells.elementAt(0);
         cells.removeElement(cell);
         this.cursorX = Cell.getX(cell);
         this.cursorY = Cell.getY(cell);
         // A random room other than the start gets the boss flag read by isBossRoom.
         cell = (Cell)cells.elementAt(MathUtil.random(cells.size()));
         cells.removeElement(cell);
         this.setFlag(Cell.getX(cell), Cell.getY(cell), (byte)16);
         int count = cells.size();

         // Makes count random draws from the remaining candidates, so a cell can be drawn more
         // than once and get flag 32 again.
         for(int index = 0; index < count; ++index) {
            cell = (Cell)cells.elementAt(MathUtil.random(count));
            this.setFlag(Cell.getX(cell), Cell.getY(cell), (byte)32);
         }

         this.setFlag(this.cursorX, this.cursorY, (byte)2);
         this.loadProgress = 0;
         this.loadingBar = new BorderedBox(4, this.getHeight() - 48, UiConfig.screenWidth - 8, 32);
      } else {
         // Endless mode uses a single room with flag 64, so isSpecialBattle is true and the enemy
         // waves come from reserve.
         this.mapIndex = 0;
         this.rows = 1;
         this.columns = 1;
         this.tiles = new byte[1][1];
         this.setFlag(0, 0, (byte)64);
         this.totalRooms = 1;
         this.cursorX = 0;
         this.cursorY = 0;
         this.loadProgress = 0;
         this.loadingBar = new BorderedBox(4, this.getHeight() - 48, UiConfig.screenWidth - 8, 32);
         this.reserve = 100;
      }

   }

   public final boolean isRoomCleared() {
      return this.roomCleared;
   }

   public final byte getTile(int x, int y) {
      return this.tiles[x][y];
   }

   public final void onLoad() {
      // Stage 5 uses a different Stage constructor that takes the extra arguments 3 and 1.
      if(this.stage == 5) {
         this.background = new Stage(3, 1, 0, 0, 240, 240);
         this.getRootPanel().add(this.background);
      } else {
         this.background = new Stage(this.stage, 0, 0, 240, 240);
         this.getRootPanel().add(this.background);
      }

      // Loads the hero's graphics, keyed by PlayerStats.level as the actor type. loadActor always
      // rebuilds and re-caches, unlike getActor.
      loadActor(PlayerStats.level, 0);
      // Preloads every type and colour that beginTurn or spawnEnemies can pick, so later getActor
      // calls find them in the cache.
      if(!this.isSpecialBattle()) {
         for(int index = 0; index < MapTable.spawnTable[this.stage][this.difficulty].length; ++index) {
            loadActor(MapTable.spawnTable[this.stage][this.difficulty][index][0], MapTable.spawnTable[this.stage][this.difficulty][index][1]);
         }
      } else {
         for(int index = 0; index < MapTable.roamerTable[this.stage].length; ++index) {
            loadActor(MapTable.roamerTable[this.stage][index][0], MapTable.roamerTable[this.stage][index][1]);
         }
      }

      loadActor(20, 0);
      loadActor(22, 0);
      loadActor(24, 0);
      switch(PlayerStats.level) {
      case 0:
         loadActor(23, 0);
         break;
      case 1:
         loadActor(30, 0);
         break;
      case 2:
         loadActor(21, 0);
         loadActor(32, 0);
      }

      switch(this.stage) {
      case 1:
         loadActor(35, 0);
         break;
      case 2:
         loadActor(27, 0);
         break;
      case 3:
         loadActor(28, 0);
         break;
      case 4:
         loadActor(29, 0);
      }

      int x = ACTOR_AREA[this.stage][0];
      int y = ACTOR_AREA[this.stage][1];
      int width = ACTOR_AREA[this.stage][2];
      int height = ACTOR_AREA[this.stage][3];
      // All three layers share the stage's ACTOR_AREA rectangle and go into the same background
      // layer, drop layer first.
      this.dropLayer = new StateMachine(x, y, width, height);
      this.background.getLayer(LAYER_INDEX[this.stage]).add(this.dropLayer);
      this.actorLayer = new DepthSortedContainer(this, this, x, y, width, height);
      this.background.getLayer(LAYER_INDEX[this.stage]).add(this.actorLayer);
      this.uiLayer = new StateMachine(x, y, width, height);
      this.background.getLayer(LAYER_INDEX[this.stage]).add(this.uiLayer);
      // The actor layer must exist before this point, since beginTurn and spawnEnemies add the
      // hero and units to it.
      if(this.endless) {
         this.spawnEnemies();
      } else {
         this.beginTurn(this.cursorX, this.cursorY);
      }

      // For example, stage 5 maps to track 3, which gives "/mid_battle3.mid".
      SoundManager.getInstance().setMusic(new StringBuffer("/mid_battle").append(BGM_TRACKS[this.stage]).append(".mid").toString());
      SoundManager.getInstance().play();
      SoundManager.getInstance().getPlayer().setVolume(50);
      this.panel = new StateMachine(0, 0, this.getWidth(), this.getHeight());
      this.getRootPanel().add(this.panel);
      // The HUD is built after beginTurn or spawnEnemies because it takes the hero, which those
      // methods create.
      this.hud = new PlayerInfoPanel(this, this.hero, 0, 0, this.getWidth(), 60);
      this.panel.add(this.hud);
      this.statusBar = new MonsterStatusBar(this, 0, this.getHeight() - 36, this.getWidth(), 36);
      this.panel.add(this.statusBar);
      this.hitOverlay = new HitOverlay(this, this.getWidth() - 48, 32, 48, 32);
      this.panel.add(this.hitOverlay);
      // fastMode is one-shot: it is cleared here so the tutorial dialog appears only once.
      if(SaveManager.fastMode) {
         SaveManager.fastMode = false;
         this.add(new MessageDialog(this, ImageTable.tutorialIcon));
      }

      this.getRootPanel().setListening(true);
      // Input starts only after the whole screen is built, so press and release can rely on hero
      // and the layers.
      this.getRootPanel().addKeyListener(this);
   }

   protected final void paintChildren(CanvasPainter painter, int x, int y, int width, int height) {
      switch(this.state) {
      // While loading, children are neither painted nor updated, so only the bar from paintSelf
      // shows.
      case 0:
         super.paintChildren(painter, x, y, width, height);
      }

   }

   protected final void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
      switch(this.state) {
      case 0:
         painter.fillColorRect(0, 0, width, height, BG_COLORS[this.stage]);
         break;
      case 1:
         painter.fillColorRect(0, 0, width, height, 0);
         this.loadingBar.onRender(painter, 0, 0, width, height);
         painter.setColor(10944512);
         // The bar's fill width grows with loadProgress across the bar's inner width, which is 8
         // pixels narrower than the bar.
         painter.fillRect(this.loadingBar.getX() + 4, this.loadingBar.getY() + 4, MathUtil.scale(this.loadProgress, 100, this.loadingBar.getWidth() - 8), this.loadingBar.getHeight() - 8);
         painter.setColor(UiConfig.defaultColor);
         painter.drawText("\u8f7d\u5165\u4e2d..", this.getWidth() >> 1, this.loadingBar.getY() + (this.loadingBar.getHeight() - 6), 33);
      }

   }

   protected final void updateChildren(CountEvent event) {
      switch(this.state) {
      case 0:
         super.updateChildren(event);
      }

   }

   protected final void onTick(CountEvent event) {
      switch(this.state) {
      case 0:
         if(this.background != null) {
            int scrollX;
            // Centres the view on the hero, clamped to 0 and to getCellCount() minus screen width.
            // With width 240 and hero x 100 the raw value -20 becomes 0. The upper clamp is
            // applied last, so it wins if the background is narrower than the screen.
            if((scrollX = this.hero.getX() - (this.getWidth() >> 1)) < 0) {
               scrollX = 0;
            }

            if(scrollX > this.background.getCellCount() - this.getWidth()) {
               scrollX = this.background.getCellCount() - this.getWidth();
            }

            int scrollY;
            // The vertical scroll follows the hero 48 pixels above its y, kept between -48 and 0.
            if((scrollY = this.hero.getY() - 48) < -48) {
               scrollY = -48;
            }

            if(scrollY > 0) {
               scrollY = 0;
            }

            this.background.scroll(-scrollX, -scrollY);
         }

         // In an uncleared boss room, each non-elite unit whose tickReload returns true respawns
         // at a random spot inside the actor layer's margins.
         if(!this.roomCleared && this.isBossRoom() && this.units != null) {
            for(int index = 0; index < this.units.length; ++index) {
               if(!this.units[index].getElite() && this.units[index].tickReload()) {
                  int spawnX = MathUtil.random(16, this.actorLayer.getWidth() - 32);
                  int spawnY = MathUtil.random(4, this.actorLayer.getHeight() - 8);
                  this.units[index].spawn(spawnX, spawnY);
               }
            }
         }
         break;
      case 1:
         // Adds 10 per tick, so reaching 100 takes ten ticks and the switch to play comes on the
         // eleventh.
         if(this.loadProgress >= 100) {
            this.state = 0;
            // Re-armed so the first key release after each load is swallowed by release.
            this.firstFrame = true;
         } else {
            this.loadProgress += 10;
         }
      }

   }

   public final int getStage() {
      return this.stage;
   }

   public final int getMapIndex() {
      return this.mapIndex;
   }

   public final void onUnitFinished(Monster finished) {
      this.roomCleared = true;

      for(int index = 0; index < this.units.length; ++index) {
         // Every unit except the finished one has its timer and goal speed zeroed and is set
         // chasing.
         if(this.units[index] != finished) {
            this.units[index].setTimer(0L);
            this.units[index].setGoalSpeed(0);
            this.units[index].setSpeed(8);
            this.units[index].setMomentum(4000);
            this.units[index].startChase();
         }
      }

      if(this.isSpecialBattle()) {
         // In a special battle a type-15 actor with colour 1 takes units[0] at the centre of the
         // layer, with the finished unit's scale, and the record for this stage is counted.
         this.units[0] = (Monster)Monster.createMonster(this, getActor(15, 0), 15, 1, this.actorLayer.getWidth() >> 1, this.actorLayer.getHeight() >> 1);
         this.units[0].setScale(finished.getScale());
         this.actorLayer.add(this.units[0]);
         this.actorLayer.add(new MenuTrigger(this.hero, this.actorLayer.getWidth() - 24, -1, 1));
         SaveManager.records[PlayerStats.level][this.stage]++;
      } else {
         int triggerType = 1;
         // Stage 5 uses trigger type 2 until SaveManager.flags for this level and stage 5 reaches
         // 3.
         if(this.stage == 5 && SaveManager.flags[PlayerStats.level][5] != 3) {
            triggerType = 2;
         }

         this.roomCleared = true;
         this.openExits();
         this.add(new BattleResultScreen(this, 8, 0, this.getWidth() - 16, this.getHeight(), false));
         this.actorLayer.add(new MenuTrigger(this.hero, this.actorLayer.getWidth() - 24, -1, triggerType));
      }
   }

   public final void onChestOpened(TreasureChest chest) {
      switch(chest.getChestType()) {
      case 0:
         // The loop runs once, so a type-0 chest makes at most one createCard roll, and a null
         // result drops nothing.
         for(int index = 0; index <= 0; ++index) {
            Card item;
            if((item = Card.createCard(100000000, chest.getScale())) != null) {
               int offsetX = MathUtil.random(-16, 16);
               int offsetY = MathUtil.random(-8, 8);
               this.dropLayer.add(new ItemDrop(this, item, chest.getX() - 8 + offsetX, chest.getY() - 8 + offsetY));
            }
         }
         break;
      case 1:
         int offsetX = MathUtil.random(-16, 16);
         int offsetY = MathUtil.random(-8, 8);
         // A type-1 chest always builds a drop card, with tier taken from the chest scale and the
         // player level.
         Card item = Card.createDropCard(Card.randomKind(true), Card.scaleTier(chest.getScale(), PlayerStats.level), chest.getScale());
         this.dropLayer.add(new ItemDrop(this, item, chest.getX() - 8 + offsetX, chest.getY() - 8 + offsetY));
      }

      // Opening a chest ends the room. Outside special battles the exits open and a type-0 trigger
      // is added.
      this.roomCleared = true;
      if(!this.isSpecialBattle()) {
         this.openExits();
         this.actorLayer.add(new MenuTrigger(this.hero, this.actorLayer.getWidth() - 24, -1, 0));
      }
   }

   /**
    * A red chest left shut ends its room all the same, once.
    */
   public final void onChestLeft() {
      // roomCleared guards the block, so repeated calls add only one trigger.
      if(!this.roomCleared && !this.isSpecialBattle()) {
         this.roomCleared = true;
         this.openExits();
         this.actorLayer.add(new MenuTrigger(this.hero, this.actorLayer.getWidth() - 24, -1, 0));
      }
   }

   public final void onUnitKilled(Monster killed) {
      // Runs for every kill before the room checks below, so gold, experience and drops are given
      // even for the last unit.
      SaveManager.stats[PlayerStats.level][0]++;
      --this.unitsLeft;
      int baseGold = killed.getScale() + MathUtil.random(5);
      int baseExp = killed.getPower();
      // hasPet doubles both amounts. For example, a base gold of 13 becomes 26.
      int gold = baseGold + (SaveManager.hasPet[PlayerStats.level]?baseGold:0);
      int exp = baseExp + (SaveManager.hasPet[PlayerStats.level]?baseExp:0);
      SaveManager.gold[PlayerStats.level] += gold;
      int newExp = SaveManager.experience[PlayerStats.level] + exp;
      // Experience is stored only below the maximum from getMaxItems. On reaching the expTable
      // threshold the level rises, capped, and experience resets to 0, so any surplus is lost: 90
      // stored plus 15 against a threshold of 100 leaves 0 at the next level.
      if(SaveManager.level[PlayerStats.level] < SaveManager.getMaxItems()) {
         SaveManager.experience[PlayerStats.level] = newExp;
         if(SaveManager.experience[PlayerStats.level] >= Balance.expTable[SaveManager.level[PlayerStats.level]]) {
            SaveManager.level[PlayerStats.level] = (byte)Math.min(SaveManager.level[PlayerStats.level] + 1, SaveManager.getMaxItems());
            SaveManager.rank[PlayerStats.level]++;
            PlayerStats.computeStats();
            SaveManager.experience[PlayerStats.level] = 0;
            // Hero and HUD are refreshed only when they exist, since this can run after onUnload
            // has cleared the statics.
            if(PlayerCharacter.instance != null) {
               PlayerCharacter.instance.syncPosition(true);
            }

            if(instance != null) {
               instance.hud.updateExpNumber(SaveManager.level[PlayerStats.level]);
               BattleScreen screen = instance;
               screen.hud.spawnParticles();
               // hintShown is one-shot: the level-up dialog shows once and the flag is cleared.
               if(SaveManager.hintShown) {
                  SaveManager.hintShown = false;
                  screen.add(new MessageDialog(screen, ImageTable.levelUpIcon));
               }

               // Reaching level 25 offers unlock 5 while it is still locked. The UnlockAction runs
               // when the dialog closes.
               if(SaveManager.level[PlayerStats.level] >= 25 && !SaveManager.unlocks[5]) {
                  MessageDialog dialog = new MessageDialog(instance, ImageTable.unlockIcon);
                  dialog.setOnClose(new UnlockAction(instance, 5));
                  instance.add(dialog);
               }
            }
         }
      }

      if(gold > 0) {
         // The gold and experience texts float 64 and 84 pixels above the hero so they don't
         // overlap.
         this.hero.getBattle().uiLayer.add(new FloatingText(new StringBuffer("+").append(gold).append("G").toString(), this.hero.getX(), this.hero.getY() - 64));
      }

      if(exp > 0) {
         this.hero.getBattle().uiLayer.add(new FloatingText(new StringBuffer("+").append(exp).append("Exp").toString(), this.hero.getX(), this.hero.getY() - 84));
      }

      Card drop;
      // Elites always drop an item. Other units roll with a chance scaled by luck + 100 over 100,
      // and the rate is doubled by hasMount.
      if(killed.getElite()) {
         drop = Card.createDropCard(Card.randomKind(true), Card.scaleTier(killed.getScale(), PlayerStats.level), killed.getScale());
      } else {
         drop = Card.createCard(MathUtil.scale(PlayerStats.luck + 100, 100, Balance.dropRate * (SaveManager.hasMount[PlayerStats.level]?2:1)), killed.getScale());
      }

      if(drop != null) {
         this.dropLayer.add(new ItemDrop(this, drop, killed.getX() - 8, killed.getY() - 8));
      }

      // Boss rooms never end through kill counting; onUnitFinished ends them.
      if(!this.isBossRoom()) {
         if(this.isSpecialBattle()) {
            // In a special battle the next wave spawns when the current one is gone and reserve is
            // left.
            if(this.unitsLeft <= 0 && this.reserve > 0) {
               this.spawnEnemies();
            }
         } else if(this.unitsLeft <= 0) {
            // A flag-32 room, once emptied, gets a type-15 actor in units[0] unless one is already
            // a TreasureChest; onChestOpened or onChestLeft then ends the room.
            if(this.hasFlag(this.cursorX, this.cursorY, (byte)32)) {
               if(!(this.units[0] instanceof TreasureChest)) {
                  this.units[0] = (Monster)Monster.createMonster(this, getActor(15, 0), 15, MathUtil.random(2), this.actorLayer.getWidth() >> 1, this.actorLayer.getHeight() >> 1);
                  this.units[0].setScale(killed.getScale());
                  this.actorLayer.add(this.units[0]);
               }
            } else {
               this.roomCleared = true;
               this.openExits();
               this.actorLayer.add(new MenuTrigger(this.hero, this.actorLayer.getWidth() - 24, -1, 0));
            }
         }
      }
   }

   public final void openMenu() {
      // Special battles show the challenge-failed screen. Otherwise the menu is stored in the
      // static actionMenu.
      if(this.isSpecialBattle()) {
         this.add(new ChallengeFailedScreen(this));
      } else {
         this.add(actionMenu = new GameOverMenu(this, 8, 8, this.getWidth() - 16, this.getHeight() - 16));
      }
   }

   // marks the neighbours reachable through the current room's doors
   private void openExits() {
      // The room value indexes doorMasks: bit 1 opens x-1, bit 2 x+1, bit 4 y-1 and bit 8 y+1. For
      // example, a mask of 3 at (2,1) marks (1,1) and (3,1) with flag 8 if both are rooms inside
      // the bounds.
      byte room = MapTable.mapLayouts[this.mapIndex][this.cursorX][this.cursorY];
      int next;
      if((MapTable.doorMasks[room] & 1) == 1 && (next = this.cursorX - 1) >= 0 && MapTable.mapLayouts[this.mapIndex][next][this.cursorY] > 0 && this.hasFlag(next, this.cursorY, (byte)0)) {
         this.setFlag(next, this.cursorY, (byte)8);
      }

      if((MapTable.doorMasks[room] & 2) == 2 && (next = this.cursorX + 1) <= this.rows - 1 && MapTable.mapLayouts[this.mapIndex][next][this.cursorY] > 0 && this.hasFlag(next, this.cursorY, (byte)0)) {
         this.setFlag(next, this.cursorY, (byte)8);
      }

      if((MapTable.doorMasks[room] & 4) == 4 && (next = this.cursorY - 1) >= 0 && MapTable.mapLayouts[this.mapIndex][this.cursorX][next] > 0 && this.hasFlag(this.cursorX, next, (byte)0)) {
         this.setFlag(this.cursorX, next, (byte)8);
      }

      if((MapTable.doorMasks[room] & 8) == 8 && (next = this.cursorY + 1) <= this.columns - 1 && MapTable.mapLayouts[this.mapIndex][this.cursorX][next] > 0 && this.hasFlag(this.cursorX, next, (byte)0)) {
         this.setFlag(this.cursorX, next, (byte)8);
      }
   }

   public final int getCursorX() {
      return this.cursorX;
   }

   public final int getRows() {
      // Reads the map size from tiles, which is 1 by 1 in endless mode.
      return this.tiles.length;
   }

   public final int getCursorY() {
      return this.cursorY;
   }

   public final int getColumns() {
      return this.tiles[0].length;
   }

   private static TileMap loadActor(int type, int color) {
      TileMap fallback, coloured = null;
      // The palette path also stores a fresh colour-0 entry, and returns the coloured entry when it
      // was made. Palettes are indexed from colour 1, hence color - 1.
      if(MapTable.paletteCounts[type] != 0 && color != 0) {
         try {
            if(UiConfig.verboseLog) {
               System.out.println(new StringBuffer("\u5355\u4f4d\u7c7b\u578b +").append(type).append(" \u5355\u4f4d\u989c\u8272 +").append(color).toString());
            }
            ResourceCache.put(new StringBuffer("Actor_").append(type).append("_").append(color).toString(), coloured = new TileMap(type, MapTable.paletteCounts[type], MapTable.palettes[type][color - 1]));
         } catch(Exception e) {
            // the default entry below is used instead
         } finally {
            // The finally block stores a fresh colour-0 map on both paths, replacing any cached
            // one.
            ResourceCache.put(new StringBuffer("Actor_").append(type).append("_0").toString(), fallback = new TileMap(type, 0));
         }
      } else {
         // without a palette a variant keeps its own entry: TileMap holds its row offset
         ResourceCache.put(new StringBuffer("Actor_").append(type).append("_").append(color).toString(), fallback = new TileMap(type, 0));
      }

      // Returns the coloured map when it was built, otherwise the default one.
      return coloured == null ? fallback : coloured;
   }

   public static TileMap getActor(int type, int color) {
      Object cached;
      // Cache first: a key such as "Actor_12_3" is built only from type and colour, so every
      // caller of the same pair shares one TileMap.
      if((cached = ResourceCache.get(new StringBuffer("Actor_").append(type).append("_").append(color).toString())) == null) {
         cached = loadActor(type, color);
      }

      return (TileMap)cached;
   }

   private void spawnEnemies() {
      // The wave size is capped by what is left in reserve. With a reserve of 5, the wave is 5
      // units and the reserve drops to 0.
      this.unitsLeft = MathUtil.random(8, 10);
      this.unitsLeft = Math.min(this.unitsLeft, this.reserve);
      this.reserve -= this.unitsLeft;
      int length = MapTable.roamerTable[this.stage].length;
      if(this.units != null) {
         for(int index = 0; index < this.units.length; ++index) {
            this.units[index] = null;
         }
      }

      this.units = new Monster[this.unitsLeft];

      for(int index = 0; index < this.units.length; ++index) {
         boolean elite = false;
         int spawnX = MathUtil.random(200, 400);
         int spawnY = MathUtil.random(10, 60);
         int pick = MathUtil.random(length);
         byte type = MapTable.roamerTable[this.stage][pick][0];
         byte color = MapTable.roamerTable[this.stage][pick][1];
         int level = SaveManager.level[PlayerStats.level] + 5;
         // When this wave empties the reserve, unit 0 becomes the stage boss and is marked elite,
         // so the last wave carries the boss.
         if(index == 0 && this.reserve <= 0) {
            type = MapTable.bossTable[this.stage][0];
            color = MapTable.bossTable[this.stage][1];
            level = SaveManager.level[PlayerStats.level] + 5;
            elite = true;
         }

         // Levels are the player's level plus 5, capped per stage by levelCaps.
         int cappedLevel = Math.min(Balance.levelCaps[this.stage], level);
         this.units[index] = (Monster)Monster.createMonster(this, getActor(type, color), type, color, spawnX, spawnY);
         // If the coloured actor can't build a monster, the colour-0 map is tried with the same
         // colour value.
         if(this.units[index] == null) {
            this.units[index] = (Monster)Monster.createMonster(this, getActor(type, 0), type, color, spawnX, spawnY);
         }

         this.units[index].setElite(elite);
         this.units[index].setScale(cappedLevel);
         this.units[index].syncPosition(true);
         this.units[index].enableRoaming();
         this.actorLayer.add(this.units[index]);
      }

      // The hero is created and added only once. Later waves leave it in place because the actor
      // layer is not cleared here.
      if(this.hero == null) {
         this.hero = (PlayerCharacter)PlayerCharacter.createCharacter(this, getActor(PlayerStats.level, 0), PlayerStats.level, 40, 40);
         this.hero.setDirection(0);
         this.actorLayer.add(this.hero);
         this.hero.syncPosition(true);
      }
   }

   public final void beginTurn(int x, int y) {
      // Clears both layers, so drops and actors from the previous room, the hero included, are
      // removed. The hero is re-added below.
      this.dropLayer.clear();
      this.roomCleared = false;
      // State 1 shows only the loading bar until onTick advances it back to 0.
      this.state = 1;
      this.loadProgress = 0;
      this.actorLayer.clear();
      this.cursorX = x;
      this.cursorY = y;
      // Room size grows with difficulty: difficulty 2 gives 10 units.
      this.unitsLeft = 8 + this.difficulty;
      int length = MapTable.spawnTable[this.stage][this.difficulty].length;
      if(this.units != null) {
         for(int index = 0; index < this.units.length; ++index) {
            this.units[index] = null;
         }
      }

      this.units = new Monster[this.unitsLeft];

      for(int index = 0; index < this.units.length; ++index) {
         boolean elite = false;
         int spawnX = MathUtil.random(200, 400);
         int spawnY = MathUtil.random(10, 60);
         int pick = MathUtil.random(length);
         byte type = MapTable.spawnTable[this.stage][this.difficulty][pick][0];
         byte color = MapTable.spawnTable[this.stage][this.difficulty][pick][1];
         int level = Balance.stageLevels[this.stage][this.difficulty] + MathUtil.random(5);
         // In a boss room unit 0 becomes the elite boss at the stage level plus 5, or a fixed 90
         // on stage 5. The other units get the stage level plus a random bonus.
         if(index == 0 && this.isBossRoom()) {
            type = MapTable.bossTable[this.stage][0];
            color = MapTable.bossTable[this.stage][1];
            level = Balance.stageLevels[this.stage][this.difficulty] + 5;
            elite = true;
            if(this.stage == 5) {
               level = 90;
            }
         }

         this.units[index] = (Monster)Monster.createMonster(this, getActor(type, color), type, color, spawnX, spawnY);
         this.units[index].setElite(elite);
         this.units[index].setScale(level);
         this.units[index].syncPosition(true);
         this.actorLayer.add(this.units[index]);
      }

      if(this.hero == null) {
         this.hero = (PlayerCharacter)PlayerCharacter.createCharacter(this, getActor(PlayerStats.level, 0), PlayerStats.level, 40, 40);
         this.hero.setDirection(0);
         this.hero.syncPosition(true);
      } else {
         // An existing hero is reset and put back at (40, 40) facing direction 0, the same start
         // as a new one.
         this.hero.resetState();
         this.hero.setPosition3D(40, 40, 0);
         this.hero.setDirection(0);
         this.hero.resetState();
      }

      this.actorLayer.add(this.hero);
      // Entering the room clears the flag 8 set by openExits and sets flag 4.
      this.tiles[this.cursorX][this.cursorY] &= ~8;
      this.setFlag(this.cursorX, this.cursorY, (byte)4);
      // Each call adds one, capped at totalRooms, so getProgressPercent can't exceed its full
      // scale.
      this.exploredRooms = Math.min(this.exploredRooms + 1, this.totalRooms);
   }

   public final MonsterStatusBar getStatusBar() {
      return this.statusBar;
   }

   public final HitOverlay getHitOverlay() {
      return this.hitOverlay;
   }

   public final PlayerCharacter getHero() {
      return this.hero;
   }

   public final Monster[] getUnits() {
      return this.units;
   }

   public final DepthSortedContainer getActorLayer() {
      return this.actorLayer;
   }

   public final StateMachine getDropLayer() {
      return this.dropLayer;
   }

   public final StateMachine getUiLayer() {
      return this.uiLayer;
   }

   public final void press(ModifierEvent input) {
      // Each modifier value triggers one action. Skills 0 to 2 go to the hero, and the other cases
      // open overlays on this screen.
      switch(input.getModifiers()) {
      case 1:
         this.hero.useSkill(0);
         return;
      case 128:
         int x = this.cursorX;
         int y = this.cursorY;
         // The minimap gives each tile 24 pixels plus 8 of border: 5 columns give a width of 128.
         // It is centred, with 62 extra pixels of height.
         int width = 24 * this.tiles[0].length + 8;
         int height = 24 * this.tiles.length + 8;
         System.out.println(new StringBuffer("W=").append(width).append(" H=").append(height).toString());
         this.add(new MiniMapPanel(this, this.getWidth() - width >> 1, this.getHeight() - height >> 1, width, height + 62, x, y, false));
         break;
      case 512:
         this.hero.useSkill(1);
         return;
      case 8192:
         this.hero.useSkill(2);
         return;
      case 32768:
         this.add(new PurchaseMenuScene(this));
         return;
      case 65536:
         this.add(new MainMenuScene(this));
         return;
      }

   }

   public final void release(ModifierEvent input) {
      // Swallows the first release after construction or loading, so the key that confirmed the
      // previous screen doesn't move the hero.
      if(this.firstFrame) {
         this.firstFrame = false;
      } else if(!input.hasModifier(16384) && !input.hasModifier(32)) {
         // Each direction moves the target 8 pixels, only when getRow() is 0 or 1. If two
         // directions are held, both moveTo calls run and the later one sets the final target.
         if((input.hasModifier(4096) || input.hasModifier(16)) && (this.hero.getRow() == 0 || this.hero.getRow() == 1)) {
            this.hero.moveTo(this.hero.getX() - 8, this.hero.getTileY());
            this.hero.setGoalSpeed(4);
         }

         if((input.hasModifier(2048) || input.hasModifier(64)) && (this.hero.getRow() == 0 || this.hero.getRow() == 1)) {
            this.hero.moveTo(this.hero.getX() + 8, this.hero.getTileY());
            this.hero.setGoalSpeed(4);
         }

         if((input.hasModifier(524288) || input.hasModifier(4)) && (this.hero.getRow() == 0 || this.hero.getRow() == 1)) {
            this.hero.moveTo(this.hero.getTileX(), this.hero.getY() - 8);
            this.hero.setGoalSpeed(4);
         }

         if((input.hasModifier(1024) || input.hasModifier(256)) && (this.hero.getRow() == 0 || this.hero.getRow() == 1)) {
            this.hero.moveTo(this.hero.getTileX(), this.hero.getY() + 8);
            this.hero.setGoalSpeed(4);
         }
      } else {
         // Modifiers 16384 or 32 stagger the hero instead of moving it.
         this.hero.startStagger();
         System.out.println("BattleManager[[[[[[[[[[[[[[[[[[[[[[[[[");
      }
   }

   /**
    * Required by MoveListener; position events are ignored.
    */
   public final void move(PositionEvent event) {}
}
