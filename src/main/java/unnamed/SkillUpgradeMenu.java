/*
 * Offers an upgrade for the skill selected on a SkillScreen. Entry 0 checks that the skill is not
 * at its maximum level and that enough points remain, then spends the cost, raises the level and
 * redraws the screen's pip, cost, points and name labels before recomputing stats. Other entries
 * only clear the parent page. All screen access goes through SkillScreen's static accessors.
 */
package unnamed;

public final class SkillUpgradeMenu extends OptionList {
    private SkillScreen owner;

    public SkillUpgradeMenu(SkillScreen owner, GameScreen overlay, int left, int top, int width, int height) {
        // Only left and top come from the caller; the menu size is always 48 by 80.
        super(overlay, ImageTable.skillMenuImage, left, top, 48, 80);
        this.owner = owner;
    }

    public final void onDone() {
        super.onDone();
        // After super.onDone the selection is reset to the first entry.
        setSelectedIndex(0);
    }

    public final void onSelect(int i) {
        // The parent page is cleared before any branch, including the early returns.
        setParentPage(null);

        switch(i) {
        case 0:
            if (SaveManager.skillLevels[PlayerStats.level][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))] < ClassData.skillCosts.length) {
                // The cost of the next level is indexed by the current level; a cost above the
                // available points shows a message and changes nothing.
                if (ClassData.skillCosts[SaveManager.skillLevels[PlayerStats.level][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]] > SaveManager.rank[PlayerStats.level]) {
                    getScreen().add(new TimedMessage("技能点不够！", 16));

                    return;
                }

                // The old level is kept because it is the index of the pip that must turn filled
                // once the level rises.
                byte levelBefore = SaveManager.skillLevels[PlayerStats.level][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))];

                // The cost is deducted before the increment so it uses the pre-upgrade level; e.g.
                // costs {1, 2, 3}, level 1 and 5 points give cost 2, leaving 3 points and level 2.
                SaveManager.rank[PlayerStats.level] -= ClassData.skillCosts[SaveManager.skillLevels[PlayerStats.level][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]];
                ++SaveManager.skillLevels[PlayerStats.level][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))];
                SkillScreen.getSkillPips(SkillScreen.getSelf(owner))[SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))][levelBefore].setSourceXY(11, 0);
                // selectSkill is called again so the cost label shows the price of the following
                // level or the full-level text.
                SkillScreen.getSelf(owner).selectSkill(SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner)));
                SkillScreen.getPointsLabel(SkillScreen.getSelf(owner)).setText(
                    new StringBuffer().append("技能点数: ").append(SaveManager.rank[PlayerStats.level]).toString()
                );
                SkillScreen.getSkillNames(SkillScreen.getSelf(owner))[SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))].setText(new StringBuffer().
                    append(SkillScreen.getSkillDefs(SkillScreen.getSelf(owner))[SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))].getName()).
                    append(" Lv").append(SaveManager.skillLevels[PlayerStats.level][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]).
                    toString()
                );
                getScreen().add(new TimedMessage(
                    new StringBuffer().
                        append(SkillScreen.getSkillDefs(SkillScreen.getSelf(owner))[SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))].getName()).
                        append("提升到了").append(SaveManager.skillLevels[PlayerStats.level][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]).
                        append("级！").
                        toString(),
                    16
                ));
                // Stats are recomputed after the upgrade, and the player character, if present, is
                // resynced.
                PlayerStats.computeStats();
                if (PlayerCharacter.instance != null) {
                    PlayerCharacter.instance.syncPosition(false);
                }
            } else {
                getScreen().add(new TimedMessage("技能等级已满！", 16));
            }
        }
    }
}
