/*
 * A paged list of Labels. When the items fit on one page they are spread evenly over the
 * container's height; otherwise each page shows perPage rows of 20 px. StatsScreen supplies the
 * rows with setItems, turns pages with nextPage and prevPage, and reads getPageIndex and
 * getPageCount to decide which arrows to draw.
 */
package unnamed;

/**
 * 统计列表
 */
public final class StatsList extends Container {
	private int pageIndex;
	private int pageCount;
	private int itemCount;
	private int perPage;
	private int rowHeight;
	private Label[] items;

	public StatsList(StatsScreen parent, int x, int y, int width, int height) {
		// The position is fixed at 4,4 whatever x and y are passed; a height of 130 gives perPage
		// 6.
		super(4, 4, width, height);
		perPage = height / 20;
	}

	public final void setItems(Label[] items) {
		this.items = items;
		itemCount = items.length;
		if (itemCount < perPage) {
			// Rows are spread over the height: 5 items in a 130 px list give rowHeight 26. The
			// array must be non-empty, because 0 items would divide by zero here.
			rowHeight = getHeight() / itemCount;
			pageIndex = 0;
			pageCount = 1;
		} else {
			rowHeight = 20;
			pageIndex = 0;
			// Rounded up: for example, 45 items at perPage 6 give 8 pages, the last holding 3
			// items, and 12 items give 2.
			pageCount = (itemCount + perPage - 1) / perPage;
		}
	}

	protected final void paintSelf(CanvasPainter canvas, int x, int y, int width, int height) {
		if (itemCount < perPage) {
			for (int i = 0; i < itemCount; i++)
				items[i].onRender(canvas, x, y + i * rowHeight, width, height);
			return;
		}
		// Page 2 with perPage 6 draws items 12 to 17, and end is clamped to itemCount on the last
		// page.
		int start = pageIndex * perPage;
		int end = Math.min(start + perPage, itemCount);
		for (int i = start; i < end; i++)
			items[i].onRender(canvas, x, y + (i - start) * rowHeight, width, height);
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void nextPage() {
		// Stops at the last page, so extra presses do nothing.
		if (pageIndex < pageCount - 1)
			pageIndex++;
	}

	public final void prevPage() {
		if (pageIndex > 0)
			pageIndex--;
	}
}
