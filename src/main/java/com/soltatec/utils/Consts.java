/*
 * Holds the star thresholds that gate each player level, the level and preference key strings, and
 * shared static lists of levels. getTotalStar sums the stars stored in allLevelList.
 * isQualifiedForNextLevel compares a total against the threshold of the level that follows the
 * current one, and requiredStarToQualifyForNextLevel returns that same threshold.
 */
package com.soltatec.utils;

import com.soltatec.model.LevelPojo;

import java.util.ArrayList;
import java.util.List;

public class Consts {

    /**
     * Static, shared and mutable across the process; getTotalStar reads it on every call, so its
     * contents decide each star total.
     */
    public static List<LevelPojo> allLevelList = new ArrayList<>();
    public static List<String> previousQualifiedList = new ArrayList<>();

    /**
     * The ascending order amateur 3, pro 5, master 8, legend 11, quiz master 15 defines the level
     * ladder used by both switch methods below.
     */
    public static final int legendStar = 11;
    public static final int masterStar = 8;
    public static final int proStar = 5;
    public static final int amateurStar = 3;
    public static final int quizmasterStar = 15;

    public static final String PRO = "PRO";
    public static final String AMATEUR = "AMATEUR";
    public static final String MASTER = "MASTER";
    public static final String LEGEND = "LEGEND";
    public static final String QUIZMASTER = "QUIZMASTER";
    public static final String BEGINNERS = "BEGINNERS";

    public static class Levelcategory {

        public static final String BEGINNER = "Bumble Beginner";
        public static final String PRO = "Pro Player";
        public static final String AMATEUR = "Amateur Avenger";
        public static final String MASTER = "Master of Game";
        public static final String LEGEND = "Ultra Legend";
        public static final String GKQUIZMASTER = "Quiz Master";
    }

    public static class Pref {
        public static final String KEY_CURRENT_LEVEL = "KEY_CURRENT_LEVEL";
        public static final String USERNAME = "USERNAME";
        public static final String KEY_ALL_LEVELLIST = "KEY_ALL_LEVELLIST";
        public static final String GAMERPROFILEPIC = "GAMERPROFILEPIC";
        public static final String APPBACKGROUNDSOUND = "APPBACKGROUNDSOUND";
    }

    public static class Extras {
        public static final String KEY_CHAT_ID = "key_chat_id";
    }

    /**
     * True only below the amateur threshold, so totals 0 to 2 qualify and 3 does not.
     */
    public static boolean isQualifiedForBeginners(int totalStar) {
        return totalStar < amateurStar;
    }

    public static boolean isQualifiedForPro(int totalstar) {
        return totalstar >= proStar;
    }

    public static boolean isQualifiedForAmateur(int totalstar) {
        return totalstar >= amateurStar;
    }

    public static boolean isQualifiedForMaster(int totalstar) {
        return totalstar >= masterStar;
    }

    public static boolean isQualifiedForLegend(int totalstar) {
        return totalstar >= legendStar;
    }

    public static boolean isQualifiedForQuizmaster(int totalstar) {
        return totalstar >= quizmasterStar;
    }

    /**
     * Maps each level to the next rung: BEGINNERS needs 3, AMATEUR 5, PRO 8, MASTER 11, LEGEND 15.
     * For example, AMATEUR returns true with 5 stars and false with 4. QUIZMASTER or any unknown
     * string falls through to false, and a null level throws NullPointerException from the string
     * switch.
     */
    public static boolean isQualifiedForNextLevel(String currentLevel, int totalStars) {
        switch (currentLevel) {
            case BEGINNERS:
                return isQualifiedForAmateur(totalStars);
            case PRO:
                return isQualifiedForMaster(totalStars);
            case AMATEUR:
                return isQualifiedForPro(totalStars);
            case MASTER:
                return isQualifiedForLegend(totalStars);
            case LEGEND:
                return isQualifiedForQuizmaster(totalStars);
        }
        return false;
    }

    /**
     * Same mapping as isQualifiedForNextLevel, but returns the threshold itself, or 0 when the
     * level has no next rung.
     */
    public static int requiredStarToQualifyForNextLevel(String currentLevel) {
        switch (currentLevel) {
            case BEGINNERS:
                return amateurStar;
            case PRO:
                return masterStar;
            case AMATEUR:
                return proStar;
            case MASTER:
                return legendStar;
            case LEGEND:
                return quizmasterStar;
        }
        return 0;
    }

    /**
     * An empty list gives 0, and a null or non-numeric levelStar makes parseInt throw
     * NumberFormatException. For example, stars "2" and "3" total 5.
     */
    public static int getTotalStar() {
        int totalStar = 0;

        for (LevelPojo levelPojo : allLevelList) {
            totalStar += Integer.parseInt(levelPojo.getLevelStar());
        }
        return totalStar;
    }
}
