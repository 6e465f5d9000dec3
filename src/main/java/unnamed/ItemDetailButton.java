/*
 * Offers the artifact from BagScene; option 0 passes the card to PurchaseDialog.sendSmsAndApply
 * with code 2, and option 1 does nothing.
 */
package unnamed;

public final class ItemDetailButton extends OptionList {

	private Card item;

	public ItemDetailButton(BagScene scene, GameScreen screen, int x, int y,
			int width, int height, Card item) {
		super(screen, MenuOptions.buyImage, x, y, 48, 80);
		this.item = item;
		requestEnd();
	}
	
	public final void onDone() {
		super.onDone();
		setSelectedIndex(0);
	}

	public final void onSelect(int index) {
		setParentPage(null);
		switch (index) {
		case 0:
			PurchaseDialog.sendSmsAndApply(2, getScreen(), item);
			break;
		case 1:
			break;
		}
	}

}
