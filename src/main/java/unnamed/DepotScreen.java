/*
 * Lets the player move items between the current level's equipment bag and the shared depot, and
 * writes the depot to a record store in onStart. The constructor loads or resets
 * SaveManager.depot, builds a 6-column ItemSlot grid over SaveManager.equipment[PlayerStats.level]
 * in the bag panel and a 4-column grid over the depot in the info panel, and adds one CornerFrame
 * cursor. press moves the cursor inside a grid or across between the two through selectCell, which
 * also refreshes the bottom panel's detail views through showItem. Transfers change the
 * SaveManager arrays directly.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import com.dalsalix.app.UiConfig;

/**
 * 仓库界面
 */
public final class DepotScreen extends BackpackPage {
	private ItemSlot[] depotCells;
	private ItemSlot[] bagCells;
	private CornerFrame cursor;
	private ItemSlot detailSlot;
	private ItemInfoPanel detailPanel;
	private Label goldLabel;
	/**
	 * Cell index into whichever grid holds the cursor, so the same number names different cells in
	 * the bag and the depot.
	 */
	private int index;

	public DepotScreen(GameScreen parent) {
		this(parent, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
	}

	/**
	 * bagCells shows this level's equipment in 6 columns in the bag panel. depotCells shows the
	 * shared depot in 4 columns in the info panel. The cursor's parent panel decides which grid is
	 * active, and index points into that grid.
	 */
	private DepotScreen(GameScreen parent, int x, int y, int width, int height) {
		super(parent, 0, 0, width, height);
		// When the record fails to load, every slot gets an empty Card, so getId and write
		// never meet a null slot.
		if (!SaveManager.loadDepot()) {
			System.out.println("开始重置仓库数据");
			for (int i = 0; i < SaveManager.depot.length; i++)
				SaveManager.depot[i] = new Card();
			System.out.println("重置仓库数据成功");
		}
		// The bag grid's size follows the current level's equipment row; cell i sits at column i%6
		// and row i/6, so i=7 lands at x=24, y=24.
		bagCells = new ItemSlot[SaveManager.equipment[PlayerStats.level].length];
		for (int i = 0; i < bagCells.length; i++) {
			bagCells[i] = new ItemSlot(SaveManager.equipment[PlayerStats.level][i], 4 + i % 6 * 20, 4 + i / 6 * 20, 20, 20);
			bagCells[i].hideName(false);
			getBagPanel().add(bagCells[i]);
		}
		// With 150 gold the text reads "150G", placed 8 px in from the bag panel's right edge.
		goldLabel = new Label(new StringBuffer(String.valueOf(SaveManager.gold[PlayerStats.level])).append("G").toString(),
				getBagPanel().getX() + getBagPanel().getWidth() - 8, 22);
		goldLabel.setAlign(40);
		getPanel().add(goldLabel);
		getOtherTab().setText("共享仓库");
		depotCells = new ItemSlot[SaveManager.depot.length];
		for (int i = 0; i < depotCells.length; i++) {
			// The depot uses 4 columns, so cell 5 lands at x=24, y=24.
			depotCells[i] = new ItemSlot(SaveManager.depot[i], 4 + i % 4 * 20, 4 + i / 4 * 20, 20, 20);
			depotCells[i].hideName(false);
			getInfoPanel().add(depotCells[i]);
		}
		// The 22x22 frame is one pixel wider than a 20x20 cell on each side, and selectCell shifts
		// it by -2,-2 to frame the cell.
		cursor = new CornerFrame(0, 0, 22, 22);
		// Parenting the cursor to the bag panel first makes selectCell(0) pick bag cell 0.
		getBagPanel().add(cursor);
		selectCell(0);
		requestEnd();
	}

	/**
	 * Frames the cell in the grid the cursor belongs to and shows that cell's Card; the caller
	 * must pass a cell that exists in that grid, as nothing here checks bounds.
	 */
	private void selectCell(int cell) {
		index = cell;
		if (cursor.getParent() == getBagPanel()) {
			cursor.setPosition(bagCells[cell].getPosition().translate(-2, -2));
			showItem(bagCells[cell].getItem());
		} else {
			cursor.setPosition(depotCells[cell].getPosition().translate(-2, -2));
			showItem(depotCells[cell].getItem());
		}
	}

	/**
	 * The detail slot and info panel are created on first use and later only given the new Card,
	 * so repeated cursor moves add no further children to the bottom panel.
	 */
	private void showItem(Card item) {
		if (detailSlot == null) {
			detailSlot = new ItemSlot(item, 4, 4, getBottomPanel().getWidth() - 8, 20);
			getBottomPanel().add(detailSlot);
		} else {
			detailSlot.setItem(item);
		}
		if (detailPanel == null) {
			detailPanel = new ItemInfoPanel(item, 4, 24, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 8);
			getBottomPanel().add(detailPanel);
		} else {
			detailPanel.setItem(item);
		}
	}

	/**
	 * Saves the player record first, then writes each depot Card in array order into one byte
	 * buffer and stores it as record 1 of WARRIOR_DEPOT, creating the store if needed.
	 */
	public final void onStart() {
		super.onStart();
		SaveManager.savePlayer(PlayerStats.level);
		RecordStore store = null;
		try {
			System.out.println("开始保存仓库数据");
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(buffer);
			for (int i = 0; i < SaveManager.depot.length; i++)
				SaveManager.depot[i].write(dataStream);
			byte[] bytes = buffer.toByteArray();
			store = RecordStore.openRecordStore("WARRIOR_DEPOT", true);
			// setRecord replaces record 1; any RecordStore or I/O exception goes to the catch,
			// which logs it, and finally still closes the store.
			store.setRecord(1, bytes, 0, bytes.length);
			System.out.println("保存仓库数据成功");
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("保存仓库数据失败");
		} finally {
			SaveManager.close(store);
		}
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
			case 4:
			case 524288:
				// A row is 6 cells in the bag and 4 in the depot, so moving up subtracts one row
				// width and the top row stays put.
				if (cursor.getParent() == getBagPanel()) {
					if (index > 5) {
						selectCell(index - 6);
						return;
					}
					break;
				}
				if (index > 3) {
					selectCell(index - 4);
					return;
				}
				break;
			case 16:
			case 4096:
				if (cursor.getParent() == getBagPanel()) {
					// The bag is the left grid, so at column 0 the cursor just stays.
					if (index % 6 > 0) {
						selectCell(index - 1);
					}
					break;
				}
				if (index % 4 > 0) {
					selectCell(index - 1);
					return;
				}
				// From the depot's first column the cursor crosses to the bag's last column on the
				// same row: depot index 8 (row 2) gives 2*6+5 = 17.
				getInfoPanel().remove(cursor);
				getBagPanel().add(cursor);
				selectCell(index / 4 * 6 + 5);
				break;
			case 64:
			case 2048:
				if (cursor.getParent() == getBagPanel()) {
					if (index % 6 < 5) {
						selectCell(index + 1);
						return;
					}
					// From the bag's last column the cursor crosses to the depot's first column on
					// that row: bag index 11 (row 1) gives 1<<2 = 4.
					getBagPanel().remove(cursor);
					getInfoPanel().add(cursor);
					selectCell(index / 6 << 2);
					return;
				}
				if (index % 4 < 3) {
					selectCell(index + 1);
					return;
				}
				break;
			case 256:
			case 1024:
				if (cursor.getParent() == getBagPanel()) {
					// Moves down only when a whole row lies below: with 24 bag cells, index 17
					// goes to 23 while 18 stays.
					if (index < bagCells.length - 6) {
						selectCell(index + 6);
						return;
					}
					break;
				}
				if (index < depotCells.length - 4) {
					selectCell(index + 4);
					return;
				}
				break;
			case 32:
			case 16384:
			case 32768:
				if (cursor.getParent() == getBagPanel()) {
					Card bagItem = SaveManager.equipment[PlayerStats.level][index];
					if (bagItem.getId() > 0) {
						// put the item into the first empty shared depot slot
						byte storeResult = -1;
						if (bagItem != null) {
							for (int i = 0; i < SaveManager.depot.length; i++) {
								// A depot slot whose id is 0 or less counts as empty and receives
								// a copy of the bag Card.
								if (SaveManager.depot[i].getId() <= 0) {
									SaveManager.depot[i].copyFrom(bagItem);
									storeResult = (byte) i;
									break;
								}
							}
						} else {
							storeResult = -2;
						}
						// The source slot is cleared only once a free depot slot was found;
						// otherwise the box-full message is shown.
						if (storeResult >= 0) {
							SaveManager.equipment[PlayerStats.level][index].clear();
							detailSlot.setItem(SaveManager.equipment[PlayerStats.level][index]);
							return;
						}
						getScreen().add(new TimedMessage("箱子满了！", 16));
						return;
					}
					break;
				}
				// Depot to bag goes through SaveManager.storeItem; a negative result means the bag
				// is full, and on success the depot slot is cleared.
				Card depotItem = SaveManager.depot[index];
				if (depotItem.getId() > 0) {
					byte storeResult = SaveManager.storeItem(depotItem);
					if (storeResult >= 0) {
						SaveManager.depot[index].clear();
						detailSlot.setItem(SaveManager.depot[index]);
						return;
					}
					getScreen().add(new TimedMessage("背包满了！", 16));
					return;
				}
				break;
			case 65536:
				// Key code 65536 calls requestStart.
				requestStart();
				break;
		}
	}
}
