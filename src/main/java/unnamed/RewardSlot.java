/*
 * A reward box that draws its closed-pack frame until its item is stored, then draws that item
 * instead. collect creates the Card on its first call from the battle's stage and difficulty tier
 * and tries to put it into the bag through SaveManager.storeItem. It reports the outcome with a
 * TimedMessage on its RewardScreen's screen.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * 奖励物品槽
 */
public final class RewardSlot extends ImageSprite {
	private int kind;
	private boolean opened;
	private Card item;
	private ItemSlot itemView;
	private RewardScreen screen;

	public RewardSlot(RewardScreen screen, String imagePath, int x, int y, int kind) {
		// The source frame's y is kind*22, so kind 0 and kind 1 take different 23x22 frames from
		// the same image.
		super(imagePath, x, y, 0, kind * 22, 23, 22);
		this.screen = screen;
		this.kind = kind;
	}

	protected final void paintSelf(CanvasPainter canvas, int x, int y, int width, int height) {
		if (!opened)
			super.paintSelf(canvas, x, y, width, height);
		else if (itemView != null)
			itemView.onRender(canvas, x, y, width, height);
	}

	/**
	 * Returns true only when storeItem succeeds; the Card is kept between calls, so a retry after
	 * a full bag offers the same item.
	 */
	public final boolean collect() {
		if (item == null) {
			int difficulty = BattleScreen.instance.getDifficulty();
			int stage = BattleScreen.instance.getStage();
			int tier = ClassData.tierTable[stage][difficulty];
			if (kind == 0) {
				item = Card.createCard(100000, tier);
			} else {
				// Values below 60 give 1, below 90 give 2 and the rest give 3; a roll of 75 gives
				// 2.
				int roll = MathUtil.random(100);
				if (roll < 60) {
					roll = 1;
				} else if (roll < 90) {
					roll = 2;
				} else {
					roll = 3;
				}
				item = Card.createDropCard(roll, Card.scaleTier(tier, PlayerStats.level),
						SaveManager.level[PlayerStats.level]);
			}
		}
		if (itemView == null) {
			itemView = new ItemSlot(item, 1, 1, 20, 20);
			itemView.hideName(false);
		}
		byte storeResult = SaveManager.storeItem(item);
		// On failure the slot stays closed and an EquipmentScreen is added to the RewardScreen's
		// screen.
		if (storeResult < 0) {
			screen.getScreen().add(new TimedMessage("背包满了！", 16));
			opened = false;
			RewardScreen.getSelf(screen).getScreen().add(new EquipmentScreen(RewardScreen.getSelf(screen).getScreen()));
			return false;
		}
		screen.getScreen().add(new TimedMessage(new StringBuffer("获得")
				.append(item.getName()).toString(), 16));
		opened = true;
		return true;
	}
}
