/*
 * Shows global statistics: a column of category names in the bag panel with a highlight bar on the
 * chosen one, and that category's rows in a StatsList in the bottom panel. selectTab builds each
 * category's Label rows on first selection from SaveManager arrays for PlayerStats.level and from
 * the ImageTable and Card tables, then caches them in fields. Text built this way does not follow
 * later changes to the saved data while the screen exists. press changes the category or the page,
 * and paintChildren draws page arrows for categories 1 and 2 only.
 */
package unnamed;

/**
 * 全局统计界面
 */
public final class StatsScreen extends ScrollPage {
	private Label[] pages;
	private StatsList pager;
	private ImageSprite leftArrow;
	private ImageSprite rightArrow;
	private int page;
	private SolidPanel highlight;
	private Label[] summaryRows;
	private Label[] collectionRows;
	private Label[] levelRows;
	private Label[] ratingRows;
	private Label[] clearRows;

	public StatsScreen(GameScreen parent, int x, int y, int width, int height) {
		super(parent, 0, 0, width, height);
		getInfoPanel().setActive(false);
		getBagPanel().setSize(width - 8, getBagPanel().getHeight());
		getBagTab().setText("统计列表");
		getOtherTab().setText("");
		highlight = new SolidPanel(0, 0, 0, 0);
		getBagPanel().add(highlight);
		pager = new StatsList(this, 4, 4, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 8);
		getBottomPanel().add(pager);
		// One label per statNames entry at y 4+i*20, which is the y that selectTab gives the 20 px
		// highlight bar.
		pages = new Label[ImageTable.statNames.length];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new Label(ImageTable.statNames[i], getBagPanel().getWidth() >> 1, 4 + i * 20);
			pages[i].setAlign(17);
			getBagPanel().add(pages[i]);
		}
		// Both arrows come from the same image: the left one is the 30x11 frame at x 0 and the
		// right one the frame at x 30.
		leftArrow = new ImageSprite("/ui_big_arrow.png", 0, getBagPanel().getY() + 22, 0, 0, 30, 11);
		rightArrow = new ImageSprite("/ui_big_arrow.png", 0, getBagPanel().getY() + 22, 30, 0, 30, 11);
		selectTab(0);
		requestEnd();
	}

	protected final void paintChildren(CanvasPainter canvas, int x, int y, int width, int height) {
		super.paintChildren(canvas, x, y, width, height);
		if (page == 1) {
			if (pager.getPageIndex() > 0) {
				// The left arrow is drawn 48+30 px left of the category label and the right arrow
				// 48 px right of it, each only when a page exists in that direction.
				leftArrow.onRender(canvas, pages[1].getX() - 48 - 30, pages[1].getY(), width, height);
			}
			if (pager.getPageIndex() < pager.getPageCount() - 1) {
				rightArrow.onRender(canvas, pages[1].getX() + 48, pages[1].getY(), width, height);
			}
		} else if (page == 2) {
			if (pager.getPageIndex() > 0) {
				leftArrow.onRender(canvas, pages[2].getX() - 48 - 30, pages[2].getY(), width, height);
			}
			if (pager.getPageIndex() < pager.getPageCount() - 1) {
				rightArrow.onRender(canvas, pages[2].getX() + 48, pages[2].getY(), width, height);
			}
		}
	}

	private void selectTab(int tab) {
		page = tab;
		highlight.setBounds(4, pages[tab].getY(), getBagPanel().getWidth() - 8, 20);
		pager.clear();
		switch (tab) {
			case 0:
				int length = ImageTable.attributeNames.length;
				if (summaryRows == null) {
					summaryRows = new Label[length];
					for (int i = 0; i < length; i++)
						summaryRows[i] = new Label(new StringBuffer(
								String.valueOf(ImageTable.attributeNames[i])).append(SaveManager.stats[PlayerStats.level][i])
								.toString(),
								4,
								4);
				}
				pager.setItems(summaryRows);
				break;
			case 1:
				if (collectionRows == null) {
					collectionRows = new Label[45];
					for (int entry = 0; entry < 45; entry++) {
						// Entries 0 to 44 map to class 1 to 15 and rank 0 to 2; entry 7 gives
						// class 3, rank 1.
						int classIndex = entry / 3 + 1;
						int rankIndex = entry % 3;
						// An entry not yet cleared shows only its number followed by question
						// marks, in Layer.DISABLED.
						if (!SaveManager.cleared[PlayerStats.level][entry]) {
							collectionRows[entry] = new Label(
									new StringBuffer("[ ").append(entry + 1)
											.append(" ] ？？？？？？").toString(),
									4,
									4);
							collectionRows[entry].setColor(Layer.DISABLED);
						} else {
							// The text is built as name, colon, format prefix, min-max roll range,
							// format suffix.
							String text = new StringBuffer(String.valueOf(ImageTable.NAME_TABLE[classIndex][rankIndex]))
									.append(":")
									.append(ImageTable.VALUE_FORMATS[classIndex][0])
									.append(Card.ROLL_RANGES[classIndex][rankIndex][0])
									.append("-")
									.append(Card.ROLL_RANGES[classIndex][rankIndex][1])
									.append(ImageTable.VALUE_FORMATS[classIndex][1])
									.toString();
							collectionRows[entry] = new Label(text, 4, 0);
							collectionRows[entry].setColor(new Layer(ImageTable.CATEGORY_COLORS[rankIndex]));
						}
					}
				}
				pager.setItems(collectionRows);
				break;
			case 2:
				if (levelRows == null) {
					// Table lookups are offset by one, so entry 0 reads levelNames[1] and
					// levelCaps[1].
					levelRows = new Label[81];
					for (int entry = 0; entry < 81; entry++) {
						if (!SaveManager.seen[PlayerStats.level][entry]) {
							levelRows[entry] = new Label(
									new StringBuffer("[ ").append(entry + 1)
											.append(" ] ？？？？？？").toString(),
									4,
									4);
							levelRows[entry].setColor(Layer.DISABLED);
						} else {
							String text = new StringBuffer(String.valueOf(ImageTable.levelNames[entry + 1]))
									.append(" Lv ")
									.append(Card.levelCaps[entry + 1])
									.toString();
							levelRows[entry] = new Label(text, 4, 0);
						}
					}
				}
				pager.setItems(levelRows);
				break;
			case 3:
				if (ratingRows == null) {
					ratingRows = new Label[6];
					for (int i = 0; i < 6; i++) {
						// The stored materials value is used as an index into ratingNames.
						String text = new StringBuffer(
								String.valueOf(ImageTable.mapNames[0][i]))
								.append("最高评价:  ")
								.append(ImageTable.ratingNames[SaveManager.materials[PlayerStats.level][i]])
								.toString();
						ratingRows[i] = new Label(text, 4, 0);
					}
				}
				pager.setItems(ratingRows);
				break;
			case 4:
				if (clearRows == null) {
					clearRows = new Label[5];
					for (int i = 0; i < 5; i++) {
						String text = new StringBuffer(
								String.valueOf(ImageTable.mapNames[0][i]))
								.append("通关次数:  ")
								.append(SaveManager.records[PlayerStats.level][i])
								.toString();
						clearRows[i] = new Label(text, 4, 0);
					}
				}
				pager.setItems(clearRows);
				break;
		}
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
			case 4:
			case 524288:
				if (page > 0) {
					selectTab(page - 1);
					return;
				}
				break;
			case 16:
			case 4096:
				// Left and right turn pages, while up and down change the category, since category
				// labels are stacked vertically.
				pager.prevPage();
				break;
			case 64:
			case 2048:
				pager.nextPage();
				break;
			case 256:
			case 1024:
				if (page < pages.length - 1) {
					selectTab(page + 1);
					return;
				}
				break;
			case 65536:
				// If the highlight sits in the bag panel, code 65536 calls requestStart; otherwise
				// the highlight is moved from the pager back to the bag panel and the current
				// category is selected again.
				if (highlight.getParent() == getBagPanel()) {
					requestStart();
				} else {
					pager.remove(highlight);
					getBagPanel().add(highlight);
					selectTab(page);
				}
				break;
		}
	}
}
