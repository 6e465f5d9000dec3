/*
 * Drives the shop and the depot, both reached from the world map, by emulated key presses, and
 * checks gold, bag and depot contents after each move. HubTest supplies the character setup,
 * map-row selection, waiting for a scene or popup, and message checks. Each depot test writes the
 * WARRIOR_DEPOT record before the screen opens, and the last test writes an empty depot back at
 * its end.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.dalsalix.app.Emulator;

/** The shop (job 14) and the depot (job 15), opened from the world map. */
public class ShopTest {
	static final int FIRE = HubTest.FIRE, RIGHT = HubTest.RIGHT, LEFT = HubTest.LEFT;

	/** The Warrior with this gold and an empty bag. */
	private static void warrior(int gold) {
		// Every bag slot is replaced with a new id-0 card, the id these tests treat as an empty
		// slot.
		HubTest.warrior();
		SaveManager.gold[0] = gold;
		for (int i = 0; i < SaveManager.equipment[0].length; i++) {
			SaveManager.equipment[0][i] = new Card();
		}
	}

	/** Shop (row 5), cursor moved from the bag's first slot to the shop's first one. */
	private static ShopScene shop() {
		HubTest.mapRow(5);
		ShopScene shop = (ShopScene) HubTest.ready(ShopScene.class);
		press(RIGHT, 6);
		return shop;
	}

	private static void press(int key, int times) {
		for (int i = 0; i < times; i++) {
			Emulator.key(key);
		}
	}

	/** Confirms the item under the cursor in its buy or sell popup. */
	private static void confirm(Class popup) {
		// The first FIRE opens the popup, and the second FIRE confirms only after the popup is
		// ready.
		Emulator.key(FIRE);
		HubTest.ready(popup);
		Emulator.key(FIRE);
	}

	private static void writeDepot(Card[] cards) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < cards.length; i++) {
			cards[i].write(new DataOutputStream(out));
		}
		RecordStore rs = RecordStore.openRecordStore("WARRIOR_DEPOT", true);
		// Replaces record 1 wholesale. An empty array stores a zero-length record, which gives an
		// empty depot.
		rs.setRecord(1, out.toByteArray(), 0, out.size());
		rs.closeRecordStore();
	}

	@Test
	public void buyThenSellAtAQuarter() {
		warrior(100000);
		ShopScene shop = shop();
		Card item = ShopScene.getShopSlots(shop)[0].getItem();
		// The price is read before buying, because the shop slot is emptied afterwards.
		int id = item.getId(), price = item.getBuyPrice();
		confirm(ShopBuyButton.class);
		HubTest.message("购买了" + item.getName());
		assertEquals("charged the price the gold check used", 100000 - price, SaveManager.gold[0]);
		assertEquals(id, SaveManager.equipment[0][0].getId());
		assertEquals(0, ShopScene.getShopSlots(shop)[0].getItem().getId());
		int base = SaveManager.equipment[0][0].getBasePrice();
		// Six LEFT presses undo the six RIGHT presses made in shop(), putting the cursor back on
		// the bag's first slot.
		press(LEFT, 6);
		confirm(ShopSellButton.class);
		HubTest.noMessage();
		// A sale pays a quarter of the base price, rounded down by integer division. For example,
		// a base of 1003 gives 250.
		assertEquals(100000 - price + base / 4, SaveManager.gold[0]);
		assertEquals(0, SaveManager.equipment[0][0].getId());
	}

	@Test
	public void buyingNeedsTheGoldAndAFreeBagSlot() {
		warrior(0);
		ShopScene shop = shop();
		Card item = ShopScene.getShopSlots(shop)[0].getItem();
		int price = item.getBuyPrice();
		// Gold one short of the price must be refused, with nothing charged and nothing added to
		// the bag.
		SaveManager.gold[0] = price - 1;
		confirm(ShopBuyButton.class);
		HubTest.message("金钱不够！");
		assertEquals(price - 1, SaveManager.gold[0]);
		assertEquals(0, SaveManager.equipment[0][0].getId());
		SaveManager.gold[0] = price;
		for (int i = 0; i < SaveManager.equipment[0].length; i++) {
			// Id-1 cards in every slot leave the bag with no free slot, so enough gold alone is
			// not sufficient.
			SaveManager.equipment[0][i] = new Card(1);
		}
		// Half of the tries roll abilities: a few tries see them undone.
		for (int k = 0; k < 4; k++) {
			confirm(ShopBuyButton.class);
			HubTest.message("背包满了！");
			assertEquals("nothing spent", price, SaveManager.gold[0]);
			// The shop slot must still hold the same Card object, and its three ability categories
			// must be back at 0.
			assertSame(item, ShopScene.getShopSlots(shop)[0].getItem());
			for (int i = 0; i < 3; i++) {
				assertEquals("rolled abilities undone", 0, item.getAbility(i).getCategory());
			}
		}
	}

	@Test
	public void depotMovesBothWays() throws Exception {
		warrior(0);
		writeDepot(new Card[0]);
		SaveManager.equipment[0][0] = new Card(5);
		HubTest.mapRow(6);
		HubTest.ready(DepotScreen.class);
		// FIRE on bag slot 0 moves the id-5 card into depot slot 0.
		Emulator.key(FIRE);
		assertEquals(0, SaveManager.equipment[0][0].getId());
		assertEquals(5, SaveManager.depot[0].getId());
		// Six RIGHT presses move the cursor to the depot side. FIRE there moves the card back into
		// the bag.
		press(RIGHT, 6);
		Emulator.key(FIRE);
		assertEquals(5, SaveManager.equipment[0][0].getId());
		assertEquals(0, SaveManager.depot[0].getId());
	}

	@Test
	public void fullBoxAndFullBagRefuseTheMove() throws Exception {
		warrior(0);
		Card[] full = new Card[SaveManager.depot.length];
		for (int i = 0; i < full.length; i++) {
			full[i] = new Card(7);
		}
		writeDepot(full);
		SaveManager.equipment[0][0] = new Card(5);
		HubTest.mapRow(6);
		HubTest.ready(DepotScreen.class);
		// With every depot slot filled with id 7, the move is refused with a message and the bag
		// keeps its card.
		Emulator.key(FIRE);
		HubTest.message("箱子满了！");
		assertEquals(5, SaveManager.equipment[0][0].getId());
		for (int i = 1; i < SaveManager.equipment[0].length; i++) {
			// copyFrom fills slots 1 onward in place. Slot 0 already holds id 5, so the bag is now
			// full and the move from the depot must be refused.
			SaveManager.equipment[0][i].copyFrom(new Card(1));
		}
		press(RIGHT, 6);
		Emulator.key(FIRE);
		HubTest.message("背包满了！");
		assertEquals(7, SaveManager.depot[0].getId());
		Emulator.key(HubTest.BACK);
		// Waits until no SubPage remains open, then leaves the record empty for later runs.
		Emulator.waitFor(() -> HubTest.find(SubPage.class) == null);
		writeDepot(new Card[0]);
	}
}
