/*
 * Offers a reward choice: four normal RewardSlots in one row, one special slot below and a 返回
 * label, with a CornerFrame cursor driven by selected. The inherited bag, info and bottom panels
 * and both tabs are made inactive, so only these widgets are used. Confirming on a slot calls
 * RewardSlot.collect, and the normal and special flags block a second successful take from the
 * same group. onRemoved may hand play over to WorldMapScreen, depending on the player's timer.
 */
package unnamed;

import com.dalsalix.app.GameCanvas;

/**
 * 奖励领取界面
 */
public final class RewardScreen extends ScrollPage {
	private RewardSlot[] slots;
	private RewardSlot specialSlot;
	private Label backButton;
	private CornerFrame cursor;
	private boolean normalRewardTaken;
	private boolean specialRewardTaken;
	/**
	 * Read through the static getSelf, which RewardSlot uses to reach this screen.
	 */
	private RewardScreen self = this;
	/**
	 * 0–3 are the normal slots, 4 is the special slot and 5 is the back label; moveCursor and
	 * press both use this numbering.
	 */
	private int selected;

	public RewardScreen(GameScreen parent, int x, int y, int width, int height, int score) {
		super(parent, x, y, width, 240);
		getBagPanel().setActive(false);
		getBagTab().setActive(false);
		getInfoPanel().setActive(false);
		getOtherTab().setActive(false);
		getBottomPanel().setActive(false);
		Label title = new Label("请选择奖品", (getPanel().getWidth() >> 1), 24);
		title.setColor(new Layer(5678059));
		title.setShadow(true);
		title.setShadowColor(new Layer(26568));
		title.setAlign(3);
		getPanel().add(title);
		Label normalTitle = new Label("普通奖品", 16, 44);
		normalTitle.setColor(new Layer(12632256));
		normalTitle.setShadow(true);
		normalTitle.setShadowColor(new Layer(8421504));
		getPanel().add(normalTitle);
		Label specialTitle = new Label("特殊奖品", 16, 92);
		specialTitle.setColor(new Layer(10774505));
		specialTitle.setShadow(true);
		specialTitle.setShadowColor(new Layer(6095048));
		getPanel().add(specialTitle);
		slots = new RewardSlot[4];
		for (int i = 0; i < slots.length; i++) {
			// i<<5 spaces the slots 32 px apart, at x 24, 56, 88 and 120; kind 0 picks the normal
			// reward path in RewardSlot.
			slots[i] = new RewardSlot(this, "/ui_win_pack.png", 24 + ((i << 5)), 64, 0);
			getPanel().add(slots[i]);
		}
		// Kind 1 selects the special reward roll and the second sprite frame.
		specialSlot = new RewardSlot(this, "/ui_win_pack.png", 24, 112, 1);
		getPanel().add(specialSlot);
		backButton = new Label("返回", getPanel().getWidth() >> 1, getPanel().getHeight() - 32);
		backButton.setColor(new Layer(12632256));
		backButton.setShadow(true);
		backButton.setShadowColor(new Layer(8421504));
		backButton.setAlign(3);
		getPanel().add(backButton);
		cursor = new CornerFrame(slots[selected].getX() - 2, slots[selected].getY() - 2, 26, 26);
		getPanel().add(cursor);
		requestEnd();
	}

	private void moveCursor(int index) {
		selected = index;
		if (selected < 4) {
			cursor.setSize(26, 26);
			cursor.setPosition(slots[index].getPosition().translate(-2, -2));
			return;
		}
		if (index == 4) {
			cursor.setSize(26, 26);
			cursor.setPosition(specialSlot.getPosition().translate(-2, -2));
			return;
		}
		if (index == 5) {
			// The frame grows to the text width plus 8 and the font height plus 4, then moves back
			// by half of each, which centres it on the label's position point.
			cursor.setSize(backButton.getTextWidth() + 8, Label.getFontHeight() + 4);
			cursor.setPosition(backButton.getPosition().translate(-(backButton.getTextWidth() >> 1) - 4,
					-(Label.getFontHeight() >> 1) - 2));
		}
	}

	public final void onRemoved() {
		super.onRemoved();
		// With the timer at 0 or below, the reward screen is skipped and play goes to
		// WorldMapScreen.
		if (PlayerCharacter.instance.getTimer() <= 0L) {
			PlayerCharacter.instance.syncPosition(true);
			GameCanvas.getInstance().setStage(new WorldMapScreen());
		}
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
			// Moving up goes from the special slot to slot 0 and from the back label to the
			// special slot; the normal row has nothing above it.
			case 4:
			case 524288:
				if (selected == 4) {
					moveCursor(0);
					return;
				}
				if (selected == 5) {
					moveCursor(4);
					return;
				}
				break;
			case 16:
			case 4096:
				if (selected > 0 && selected < 4) {
					moveCursor(selected - 1);
					return;
				}
				break;
			case 32:
			case 16384:
			case 32768:
				if (selected >= 0 && selected < 4) {
					if (normalRewardTaken) {
						getScreen().add(new TimedMessage("只能选择一次普通奖励！", 16));
						return;
					}
					// The flag takes collect's result, so when the store fails the normal group
					// stays open for another try.
					normalRewardTaken = slots[selected].collect();
					return;
				}
				if (selected == 4) {
					if (specialRewardTaken) {
						getScreen().add(new TimedMessage("已经开启过特殊奖励了！", 16));
						return;
					}
					specialRewardTaken = specialSlot.collect();
					return;
				}
				if (selected == 5)
					requestStart();
				break;
			case 256:
			case 1024:
				// Moving down goes from any normal slot to the special slot, then to the back
				// label.
				if (selected >= 0 && selected < 4) {
					moveCursor(4);
					return;
				}
				if (selected == 4) {
					moveCursor(5);
					return;
				}
				break;
			// Right moves only within the normal row.
			case 64:
			case 2048:
				if (selected < 3) {
					moveCursor(selected + 1);
					return;
				}
				break;
		}
	}

	static RewardScreen getSelf(RewardScreen screen) {
		return screen.self;
	}
}
