/*
 * Builds a status page for the PlayerStats.level row: name image and descriptive text in the
 * bottom panel, six labelled values in the bag panel and six more in the info panel. Sprites are
 * cut from shared sheets by column or row offsets that depend on that row. The values are read
 * once in the constructor, and only code 65536 is handled, calling requestStart.
 */
package unnamed;

import com.dalsalix.app.ImageLoader;

public final class StatusScreen extends ScrollPage {
    private ImageSprite nameIcon;
    private ImageSprite[] statusIcons;
    private ImageSprite[] statusBadges;
    private NumberLabel[] primaryValues;
    private NumberLabel[] secondaryValues;
    private TextBlock statList;

    public StatusScreen(GameScreen overlay, int left, int top, int width, int height) {
        super(overlay, 0, 0, width, height);
        getBagTab().setText("能力");
        getOtherTab().setText("属性");
        statList = new TextBlock(ImageTable.statusTexts[PlayerStats.level], 4, 36, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 42);
        getBottomPanel().add(statList);
        // The name image row is picked by PlayerStats.level, 22 px per row.
        nameIcon = new ImageSprite("/label_name.png", 4, 4, 0, PlayerStats.level * 22, 66, 22);
        getBottomPanel().add(nameIcon);
        statusIcons = new ImageSprite[6];

        // Six status labels, columns 0 to 5 of the 31-px-wide label sheet, stacked 15 px apart.
        for (int i = 0; i < 6; ++i) {
            statusIcons[i] = new ImageSprite("/label_status.png", 8, 8 + i * 15, i * 31, 0, 31, 15);
            getBagPanel().add(statusIcons[i]);
        }

        // The job image shares the first label row; its 15-px row is picked by PlayerStats.level.
        ImageSprite job = new ImageSprite("/label_job.png", statusIcons[0].getX() + 36, statusIcons[0].getY(), 0, PlayerStats.level * 15, 49, 15);
        getBagPanel().add(job);
        NumberLabel level = new NumberLabel(SaveManager.level[PlayerStats.level], ImageLoader.loadImage("/number_value.png"), statusIcons[1].getX() + 36, statusIcons[1].getY() + 3, 7, 11);
        getBagPanel().add(level);
        primaryValues = new NumberLabel[4];

        // Ability values fill label rows 2 to 5, after the job and level rows.
        for (int i = 0; i < primaryValues.length; ++i) {
            int abilityValue = PlayerStats.getAbility(i);
            primaryValues[i] = new NumberLabel(abilityValue, ImageLoader.loadImage("/number_value.png"), statusIcons[(i + 2)].getX() + 36, statusIcons[(i + 2)].getY() + 3, 7, 11);
            getBagPanel().add(primaryValues[i]);
        }

        // Column indices into label_status.png; the second one depends on the character
        int[] tag = new int[] { 6, PlayerStats.level + 7, 10, 11, 12, 13};

        statusBadges = new ImageSprite[6];
        for (int i = 0; i < statusBadges.length; ++i) {
            statusBadges[i] = new ImageSprite("/label_status.png", 8, 8 + i * 15, tag[i] * 31, 0, 31, 15);
            getInfoPanel().add(statusBadges[i]);
        }

        secondaryValues = new NumberLabel[6];
        for (int i = 0; i < secondaryValues.length; ++i) {
            int statusValue = PlayerStats.getAttribute(i);
            // The first four attributes are divided by 1000 with integer division, so 12500 shows
            // as 12; the last two are shown as read.
            if (i < 4) {
                statusValue /= 1000;
            }
            secondaryValues[i] = new NumberLabel(statusValue, ImageLoader.loadImage("/number_value.png"), statusBadges[i].getX() + 36, statusBadges[i].getY() + 3, 7, 11);
            getInfoPanel().add(secondaryValues[i]);
        }

        requestEnd();
    }

    public final void press(ModifierEvent e) {
        switch (e.getModifiers()) {
        // Only code 65536 is handled; every other code returns without effect.
        case 65536:
            requestStart();
        default:
            return;
        }
    }
}
