package unnamed;

/**
 * The two options of the shop's and bag's buy and sell popups.
 */
public final class MenuOptions {
    public static final String[] buyImage = {"购买", "取消"};
    public static final String[] sellImage = {"卖出", "取消"};
}
