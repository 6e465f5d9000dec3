/*
 * Lists the selected class's skills with a level pip row for each, a description area, and labels
 * for available points and the cost of the next level. The constructor builds all widgets and
 * selects skill 0; selectSkill moves the highlight and refreshes the description and cost text.
 * The confirm codes open a SkillUpgradeMenu, which changes levels and points in SaveManager and
 * redraws this screen through the static accessors.
 */
package unnamed;

import com.dalsalix.app.UiConfig;

public final class SkillScreen extends ScrollPage {
    /**
     * Always set to this instance; getSelf returns it for SkillUpgradeMenu.
     */
    private SkillScreen self;
    private SkillIcon[] skillDefs;
    private ImageSprite[] skillIcons;
    private Label[] skillNames;
    private ImageSprite[][] skillLevelPips;
    private Label descLabel;
    private SolidPanel highlightBar;
    private TextBlock descText;
    private Label pointsLabel;
    private Label requirementLabel;
    private int selectedIndex;

    public SkillScreen(GameScreen overlay, int left, int top, int width, int height) {
        super(overlay, 0, 0, width, height);
        self = this;
        byte classIndex = PlayerStats.level;
        // The two upper panels are set to 128 px high; the bottom panel starts below them and ends
        // 32 px above the page bottom, leaving room for the points and cost labels.
        getBagPanel().setSize(getBagPanel().getWidth(), 128);
        getInfoPanel().setSize(getInfoPanel().getWidth(), 128);
        int contentY = getBagPanel().getY() + getBagPanel().getHeight();
        getBottomPanel().setBounds(4, contentY, width - 8, getPanel().getHeight() - contentY - 32);

        highlightBar = new SolidPanel(4, 4, getBagPanel().getWidth() - 8, 20);
        getBagPanel().add(highlightBar);
        // All per-skill arrays are sized from the class's skill tree, so index i refers to the
        // same skill in each.
        skillDefs = new SkillIcon[ImageTable.skillTrees[classIndex].length];
        skillIcons = new ImageSprite[ImageTable.skillTrees[classIndex].length];
        skillNames = new Label[ImageTable.skillTrees[classIndex].length];
        // The outer pip array has six rows; row i is filled in the loop for each skill.
        skillLevelPips = new ImageSprite[6][];

        for (int i = 0; i < skillIcons.length; ++i) {
            skillDefs[i] = new SkillIcon(classIndex, (byte)i);
            // The icon frame is picked from the sheet by the skill's slot (column) and kind (row),
            // 20 px each.
            skillIcons[i] = new ImageSprite("/skill_icon.png", 4, 4 + i * 20, skillDefs[i].getSlot() * 20, skillDefs[i].getKind() * 20, 20, 20);
            skillNames[i] = new Label(
                new StringBuffer().append(skillDefs[i].getName()).append(" Lv").append(SaveManager.skillLevels[PlayerStats.level][i]).toString(),
                skillIcons[i].getX() + 22,
                skillIcons[i].getY() + 1
            );
            skillNames[i].setAlign(20);
            getBagPanel().add(skillIcons[i]);
            getBagPanel().add(skillNames[i]);
            // One pip per entry of ClassData.skillCosts, so the pip count equals the maximum
            // level.
            skillLevelPips[i] = new ImageSprite[ClassData.skillCosts.length];

            // One pip per level; learned levels use the filled frame
            for (int j = 0; j < skillLevelPips[i].length; ++j) {
                // Pips are 16 px apart; at skill level 2, pips 0 and 1 use the filled frame at
                // source x 11 and the rest the empty frame at 0.
                skillLevelPips[i][j] = new ImageSprite(
                    "/skill_background.png",
                    8 + (j << 4),
                    skillIcons[i].getY() + 5,
                    j < SaveManager.skillLevels[PlayerStats.level][i] ? 11 : 0,
                    0,
                    11,
                    12
                );
                getInfoPanel().add(skillLevelPips[i][j]);
            }
        }

        getBagTab().setText("技能");
        getOtherTab().setText("等级");
        pointsLabel = new Label(
            (new StringBuffer()).append("技能点数: ").append(SaveManager.rank[PlayerStats.level]).toString(),
            getPanel().getWidth() - 8,
            getPanel().getHeight() - 6
        );
        pointsLabel.setAlign(40);
        getPanel().add(pointsLabel);
        descLabel = new Label("", getBottomPanel().getWidth() - 4, getBottomPanel().getHeight() - 4);
        descLabel.setAlign(40);
        getBottomPanel().add(descLabel);
        selectSkill(0);
        requestEnd();
    }

    public final void selectSkill(int i) {
        // The highlight bar follows the selected icon's row.
        selectedIndex =  i;
        highlightBar.setPosition(4, skillIcons[i].getY());
        // The description block and requirement label are created on the first call and only
        // updated afterwards.
        if (descText == null) {
            descText = new TextBlock(skillDefs[i].getDescription(), 4, 4, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 8);
            getBottomPanel().add(descText);
        } else {
            descText.setText(skillDefs[i].getDescription());
        }
        if (requirementLabel == null) {
            requirementLabel = new Label("", 8, getPanel().getHeight() - 6);
            requirementLabel.setAlign(36);
            getPanel().add(requirementLabel);
        }
        // The cost shown is the one for the next level, found by indexing skillCosts with the
        // current level; at a level equal to the cost count the skill is full.
        if (SaveManager.skillLevels[PlayerStats.level][selectedIndex] < ClassData.skillCosts.length) {
            requirementLabel.setText(
                (new StringBuffer()).append("需求点数: ").append(ClassData.skillCosts[SaveManager.skillLevels[PlayerStats.level][selectedIndex]]).toString()
            );
            // The warning colour is used when the cost exceeds the available points, e.g. cost 3
            // with 2 points.
            if (ClassData.skillCosts[SaveManager.skillLevels[PlayerStats.level][selectedIndex]] > SaveManager.rank[PlayerStats.level]) {
                requirementLabel.setColor(Layer.WARNING);
            } else {
                requirementLabel.setColor(UiConfig.defaultColor);
            }
        } else {
            requirementLabel.setText("等级已满");
            requirementLabel.setColor(UiConfig.defaultColor);
        }
        descLabel.setText(ImageTable.skillDescriptions[i]);
    }

    public final void press(ModifierEvent e) {
        switch (e.getModifiers()) {
            case 4:
            case 524288:
                if (selectedIndex > 0) {
                    selectSkill(selectedIndex - 1);
                }
                break;
            case 32:
            case 16384:
            case 32768:
                // The upgrade menu opens 24 px right of and 8 px below the highlight bar's
                // on-screen position.
                Point point = highlightBar.getAbsolutePosition().translate(24, 8);
                getScreen().add(new SkillUpgradeMenu(this, getScreen(), point.x, point.y, 48, 80));
                break;
            case 256:
            case 1024:
                // Down stops at the last skill; up stops at index 0.
                if (selectedIndex < skillDefs.length - 1) {
                    selectSkill(selectedIndex + 1);
                }
                break;
            // Code 65536 calls requestStart.
            case 65536:
                requestStart();
        }
    }

    /**
     * Static accessors read the private fields of the given instance for SkillUpgradeMenu.
     */
    static SkillScreen getSelf(SkillScreen x) {
        return x.self;
    }

    static int getSelectedIndex(SkillScreen x) {
        return x.selectedIndex;
    }

    static ImageSprite[][] getSkillPips(SkillScreen x) {
        return x.skillLevelPips;
    }

    static Label getPointsLabel(SkillScreen x) {
        return x.pointsLabel;
    }

    static Label[] getSkillNames(SkillScreen x) {
        return x.skillNames;
    }

    static SkillIcon[] getSkillDefs(SkillScreen x) {
        return x.skillDefs;
    }
}
