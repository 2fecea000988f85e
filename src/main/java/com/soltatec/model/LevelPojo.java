/*
 * Mutable holder for one level's name, score and star count, all kept as strings.
 */
package com.soltatec.model;

public class LevelPojo {

    private String levelName;
    private String levelScore;
    /**
     * Consts.getTotalStar sums this value through Integer.parseInt, so it must hold a decimal
     * integer.
     */
    private String levelStar;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelStar() {
        return levelStar;
    }

    public void setLevelStar(String levelStar) {
        this.levelStar = levelStar;
    }

    public String getLevelScore() {
        return levelScore;
    }

    public void setLevelScore(String levelScore) {
        this.levelScore = levelScore;
    }
}
