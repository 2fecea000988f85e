/*
 * Drives the quiz screen end to end under Robolectric. Each test seeds saved levels and a star
 * total, taps a level row on Home and waits for the game's clock, then answers, waits or quits
 * while moving the main looper's clock by hand. The helpers chain as levelsWithStars, then
 * tapLevel, then startGame, and play answers all 25 questions so that a chosen total results. The
 * tests then read the final dialog, the levels saved as JSON in preferences, and the msg extra of
 * the next screen. Question checks reopen the level databases on external storage and match every
 * shown question to a row.
 */
package com.soltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltatec.activities.GamePlayActivity;
import com.soltatec.activities.HomeScreenActivity;
import com.soltatec.database.Amateur;
import com.soltatec.database.Beginner;
import com.soltatec.database.Legend;
import com.soltatec.database.Master;
import com.soltatec.database.Pro;
import com.soltatec.model.LevelPojo;
import com.soltatec.model.QuestionPojo;
import com.soltatec.service.BackgroundSoundService;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    /**
     * Level names in play order; index i matches the Home row at ROWS[i] and, lower-cased, the
     * level's question table.
     */
    private static final String[] LEVELS = {"BEGINNERS", "AMATEUR", "PRO", "MASTER", "LEGEND"};
    private static final int[] ROWS = {R.id.llbeginner, R.id.llamateur, R.id.llpro, R.id.llmaster, R.id.lllegend};

    @Before
    public void setUp() {
        // Grants storage so that tapping a level can start a game; a test that needs denied
        // storage calls freshInstall again.
        Host.freshInstall(true);
        SharedPreferenceUtils.putString("USERNAME", "Ada");
        // Robolectric's media player needs media info registered for a data source before it can
        // load it, so the right-answer sound gets a 300 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.soltatec/" + R.raw.right),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Saved levels, five stars at most each, that add up to the given stars. */
    private static Object[] levelsWithStars(int stars) {
        List<Object> levels = new ArrayList<>();
        // Gives five stars to each level name in turn, so stars must stay at most 25. For example,
        // 8 gives BEGINNERS 500 5 and AMATEUR 300 3, and 0 gives an empty array.
        for (int i = 0; stars > 0; i++) {
            int star = Math.min(5, stars);
            levels.add(LEVELS[i]);
            levels.add(star * 100);
            levels.add(star);
            stars -= star;
        }
        return levels.toArray();
    }

    /** Opens Home with the given stars saved and taps a level row. */
    private HomeScreenActivity tapLevel(int level, int stars) {
        // The levels are saved before Home opens, so the Home that is created shows them; each
        // call opens a new Home.
        Host.saveLevels(levelsWithStars(stars));
        HomeScreenActivity home = Host.open(HomeScreenActivity.class);
        home.findViewById(ROWS[level]).performClick();
        return home;
    }

    /** Starts the level from Home and waits until the game's clock shows. */
    private GamePlayActivity startGame(int level, int stars) {
        // The tap only started the game; openNext builds it from Home's last started intent.
        GamePlayActivity game = Host.openNext(tapLevel(level, stars));
        // Polls in 10 ms steps until tv_progress shows, so the clock is running before a test
        // answers or times out.
        while (text(game, R.id.tv_progress).isEmpty()) {
            Host.idle(10);
        }
        return game;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int background(View view) {
        // Returns the resource that the background drawable was created from, as Robolectric
        // records it, so colours are compared by resource rather than by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The current question's button with the right answer, or one with a wrong answer. */
    private static Button button(GamePlayActivity game, boolean right) {
        // The intent's data extra holds the game's questions, and the first one is shown first.
        List<QuestionPojo> questions = game.getIntent().getExtras().getParcelableArrayList("data");
        // tv_qcount counts from 1, so question n is item n - 1.
        String answer = questions.get(Integer.parseInt(text(game, R.id.tv_qcount)) - 1).getAnswer();
        for (int id : new int[]{R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four}) {
            Button button = game.findViewById(id);
            // With right true this picks the button showing the answer, and with right false the
            // first one that differs; if no button shows the answer, the AssertionError follows.
            if (button.getText().toString().equals(answer) == right) {
                return button;
            }
        }
        throw new AssertionError("no such button");
    }

    /** Plays all 25 questions so that the level scores the given total; returns the last dialog. */
    private static Dialog play(GamePlayActivity game, int score) {
        // A right answer scores the seconds left, which is 25 when it comes at once, so each
        // question takes up to 25 of the remaining score.
        for (int question = 0; question < 25; question++) {
            // A remainder from 1 to 24 is reached by first waiting 25 minus the remainder seconds.
            // For example, with 149, five answers at once give 125, the sixth waits 1 s and gives
            // 24, and the other 19 are answered wrong.
            if (score > 0 && score < 25) {
                Host.idle((25 - score) * 1000L);
            }
            // Answers right while any score remains and wrong after that, so the extra answers add
            // nothing.
            button(game, score > 0).performClick();
            score = Math.max(0, score - 25);
            // Waits out the 2 s pause after an answer, after which the next question shows.
            Host.idle(2000);
        }
        // This is the dialog that opens at level end: the result dialog, or the wish dialog when
        // the star total reaches 15.
        return ShadowDialog.getLatestDialog();
    }

    private static LevelPojo[] saved() {
        // Reads the levels back from the same preferences JSON that Host.saveLevels writes.
        return new Gson().fromJson(SharedPreferenceUtils.getString("KEY_ALL_LEVELLIST", ""), LevelPojo[].class);
    }

    private static String unlockMessage(Activity game) {
        // Returns the msg extra of the next activity the game started; it is null when that intent
        // carries none.
        return shadowOf(game).getNextStartedActivity().getStringExtra("msg");
    }

    @Test
    public void beginnerStartsAGameOf25QuestionsFromItsAsset() {
        GamePlayActivity game = startGame(0, 0);
        // Tapping a level records it as the current level.
        assertEquals("BEGINNERS", SharedPreferenceUtils.getString("KEY_CURRENT_LEVEL", ""));
        List<QuestionPojo> questions = game.getIntent().getExtras().getParcelableArrayList("data");
        assertEquals(25, questions.size());
        assertAllFrom("beginner", questions);
        assertEquals(questions.get(0).getQuestion(), text(game, R.id.tvcurrentquestion));
        assertEquals("1", text(game, R.id.tv_qcount));
        // The clock starts at 25 seconds.
        assertEquals("25", text(game, R.id.tv_progress));
    }

    /** Every question is a row of the level's own table, copied from its asset; none repeats. */
    private static void assertAllFrom(String table, List<QuestionPojo> questions) {
        // Opens the copy of the level's database on external storage, read-only; setUp has granted
        // storage.
        String path = Environment.getExternalStorageDirectory() + "/Android/data/com.gkquizemaster/databases/" + table + ".db";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        Set<String> ids = new HashSet<>();
        for (QuestionPojo q : questions) {
            // add returns false for a uid already seen, so a repeated question fails here.
            assertTrue(ids.add(q.getUid()));
            // Matching both _id and Question proves that the pair is a real row, and its Answer
            // must then equal the question's answer.
            Cursor row = db.rawQuery("SELECT Answer FROM " + table + " WHERE _id = ? AND Question = ?",
                    new String[]{q.getUid(), q.getQuestion()});
            assertTrue(table + ": " + q.getQuestion(), row.moveToFirst());
            assertEquals(row.getString(0), q.getAnswer());
            row.close();
        }
        db.close();
    }

    @Test
    public void tappingALevelWithoutStorageAsksForItAndStartsNoGame() {
        // Rebuilds the install with both storage permissions denied, replacing the grant from
        // setUp.
        Host.freshInstall(false);
        HomeScreenActivity home = tapLevel(0, 0);
        // Home's permission request lists two permissions.
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        // Drains every started intent; none may name the game screen.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("GamePlayActivity"));
        }
        assertFalse(home.isFinishing());
    }

    /** Below its stars a level shows its description; at them it starts a game from its own file. */
    @Test
    public void lockedLevelsShowTheirDescriptionAndOpenAtTheirStars() {
        // The stars each locked level needs: AMATEUR opens at 3 and LEGEND at 11.
        int[] needed = {3, 5, 8, 11};
        String[] names = {"Amateur Avenger", "Pro Player", "Master of Game", "Ultra Legend"};
        int[] descriptions = {R.string.amateurlevel, R.string.prolevel, R.string.masterlevel, R.string.legendlevel};
        int[] icons = {R.drawable.ic_amature, R.drawable.ic_pro, R.drawable.ic_master, R.drawable.ic_ultralegend};
        for (int i = 0; i < needed.length; i++) {
            // With one star fewer than needed, the tap shows the level's description dialog
            // instead of starting a game.
            HomeScreenActivity home = tapLevel(i + 1, needed[i] - 1);
            Dialog description = ShadowDialog.getLatestDialog();
            assertTrue(description.isShowing());
            View root = description.getWindow().getDecorView();
            assertEquals(names[i], text(root, R.id.raedlevelname));
            assertEquals(home.getString(descriptions[i]), text(root, R.id.tvreaddisc));
            assertEquals(icons[i], background(root.findViewById(R.id.readicon)));
            assertFalse(home.isFinishing());

            // With exactly the needed stars, the same row starts a game whose questions come from
            // the level's own table, for example amateur.
            GamePlayActivity game = startGame(i + 1, needed[i]);
            assertEquals(LEVELS[i + 1], SharedPreferenceUtils.getString("KEY_CURRENT_LEVEL", ""));
            assertAllFrom(LEVELS[i + 1].toLowerCase(),
                    game.getIntent().getExtras().getParcelableArrayList("data"));
        }
    }

    @Test
    public void answersColourTheButtonsAndARightOneScoresTheSecondsLeft() {
        GamePlayActivity game = startGame(0, 0);
        // Answering after 3 s leaves 22 seconds, which is the score asserted below.
        Host.idle(3000);
        Button right = button(game, true);
        right.performClick();
        assertEquals(R.drawable.buttondrawble_green, background(right));
        assertEquals("22", text(game, R.id.tv_score));
        assertEquals(1, ((ProgressBar) game.findViewById(R.id.que_progress)).getProgress());
        // After the 2 s pause the second question shows and the button's default background
        // returns.
        Host.idle(2000);
        assertEquals("2", text(game, R.id.tv_qcount));
        assertEquals(R.drawable.buttondrawble, background(right));

        Button wrong = button(game, false);
        right = button(game, true);
        wrong.performClick();
        assertEquals(R.drawable.buttondrawble_red, background(wrong));
        // A wrong answer vibrates for 150 ms and turns the right button green 300 ms later, while
        // the score and the progress bar stay as they were after question 1.
        assertEquals(150, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Host.idle(300);
        assertEquals(R.drawable.buttondrawble_green, background(right));
        assertEquals("22", text(game, R.id.tv_score));
        assertEquals(1, ((ProgressBar) game.findViewById(R.id.que_progress)).getProgress());
    }

    @Test
    public void runningOutOfTimeMovesOnAndScoresNothing() {
        GamePlayActivity game = startGame(0, 0);
        // At 24 s the first question still shows; the move comes at the full 25 s, scores 0 and
        // sets the clock back to 25.
        Host.idle(24000);
        assertEquals("1", text(game, R.id.tv_qcount));
        Host.idle(1000);
        assertEquals("2", text(game, R.id.tv_qcount));
        assertEquals("0", text(game, R.id.tv_score));
        assertEquals("25", text(game, R.id.tv_progress));
    }

    @Test
    public void levelEndSavesTheResultAndHomeCelebratesTheUnlock() {
        GamePlayActivity game = startGame(0, 0);
        // 625 is 25 right answers at 25 seconds each.
        Dialog result = play(game, 625);
        View root = result.getWindow().getDecorView();
        assertEquals("Bumble Beginner", text(root, R.id.tv_levelname));
        assertEquals("625", text(root, R.id.tv_levelscore));
        assertEquals(5f, ((RatingBar) root.findViewById(R.id.rt_level)).getRating(), 0f);
        assertEquals("Play next level", text(root, R.id.tv_play_next));
        assertEquals(View.GONE, root.findViewById(R.id.tv_required_star).getVisibility());
        // Play next saves the result and makes the next level current.
        root.findViewById(R.id.rl_play_next).performClick();
        assertEquals("AMATEUR", SharedPreferenceUtils.getString("KEY_CURRENT_LEVEL", ""));
        assertEquals("625", saved()[0].getLevelScore());
        assertEquals("5", saved()[0].getLevelStar());

        HomeScreenActivity home = Host.openNext(game);
        assertEquals("5", text(home, R.id.tv_total_star));
        // Five stars from none pass both AMATEUR's 3 and PRO's 5, so the unlock message on Home
        // names both.
        Dialog congratulation = ShadowDialog.getLatestDialog();
        assertEquals("You have successfully unlocked AMATEUR,PRO Level.",
                text(congratulation.getWindow().getDecorView(), R.id.tv_msg));
        // The congratulation dialog stays for 5 s: it is still showing at 4.9 s and closed at 5 s.
        Host.idle(4900);
        assertTrue(congratulation.isShowing());
        Host.idle(100);
        assertFalse(congratulation.isShowing());
    }

    @Test
    public void aLevelBelowTheNextStarsOffersPlayAgain() {
        GamePlayActivity game = startGame(0, 0);
        // 149 is below the beginner's 1-star bound of 175, so the result shows no stars and no
        // next level.
        View root = play(game, 149).getWindow().getDecorView();
        assertEquals(0f, ((RatingBar) root.findViewById(R.id.rt_level)).getRating(), 0f);
        assertEquals("Play again", text(root, R.id.tv_play_next));
        assertEquals("You need 3 star to qualify for Next Level.", text(root, R.id.tv_required_star));
        root.findViewById(R.id.rl_play_next).performClick();
        assertEquals("BEGINNERS", SharedPreferenceUtils.getString("KEY_CURRENT_LEVEL", ""));
        assertEquals("149", saved()[0].getLevelScore());
        assertNull(unlockMessage(game));
    }

    @Test
    public void aWeakerReplayKeepsTheSavedResult() {
        // Starts with BEGINNERS saved at 400 and 4 stars; the 150 replay is weaker, so that entry
        // stays as it was and none is added.
        GamePlayActivity game = startGame(0, 4);
        play(game, 150).findViewById(R.id.rl_play_next).performClick();
        assertEquals(1, saved().length);
        assertEquals("400", saved()[0].getLevelScore());
        assertEquals("4", saved()[0].getLevelStar());
        assertNull(unlockMessage(game));
    }

    @Test
    public void unlockMessageNamesOnlyNewlyReachedLevels() {
        // Plays AMATEUR with BEGINNERS saved at 400 and 4 stars. Those 4 stars already pass
        // AMATEUR's 3, so the message names only PRO (5) and MASTER (8), which the new total
        // reaches.
        GamePlayActivity game = startGame(1, 4);
        play(game, 500).findViewById(R.id.rl_play_next).performClick();
        assertEquals("You have successfully unlocked PRO,MASTER Level.", unlockMessage(game));
    }

    @Test
    public void fifteenStarsShowTheWishDialogWhichSavesAndGoesHome() {
        // 10 stars save BEGINNERS and AMATEUR at 5 each, and 450 on PRO adds 5 more for 15, so the
        // wish dialog replaces the result.
        GamePlayActivity game = startGame(2, 10);
        Dialog wish = play(game, 450);
        assertEquals("Congratulation Ada,you have become a Brain Teaser Master.",
                text(wish.getWindow().getDecorView(), R.id.tv_playername));
        wish.findViewById(R.id.rl_goto_home).performClick();
        assertEquals("5", saved()[2].getLevelStar());
        // The level after PRO becomes current, and 15 stars newly pass LEGEND's 11 and
        // QUIZMASTER's 15.
        assertEquals("MASTER", SharedPreferenceUtils.getString("KEY_CURRENT_LEVEL", ""));
        assertEquals("You have successfully unlocked LEGEND,QUIZMASTER Level.", unlockMessage(game));
        assertTrue(game.isFinishing());
    }

    @Test
    public void backOpensTheQuitDialogWhoseNoGoesOnAndYesGoesHome() {
        GamePlayActivity game = startGame(0, 0);
        while (shadowOf(Host.app()).getNextStoppedService() != null) {
            // Home stopped the music when it opened; only the quit dialog's stop counts here.
        }
        // Back does not leave the game; it opens the quit dialog, and No only closes that dialog.
        game.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.btn_no).performClick();
        assertFalse(quit.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        // Yes stops the background music service and starts Home, and the game finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(Host.openNext(game) instanceof HomeScreenActivity);
        assertTrue(game.isFinishing());
    }

    /** After a quit, mid-question or in an answer's 2 s pause, the clock stays and no result opens. */
    @Test
    public void aQuitGameNeitherMovesOnNorEnds() {
        // Quits once while a question is running and once during the 2 s pause after a right
        // answer.
        for (boolean answered : new boolean[]{false, true}) {
            GamePlayActivity game = startGame(0, 0);
            if (answered) {
                button(game, true).performClick();
            }
            String clock = text(game, R.id.tv_progress);
            game.onBackPressed();
            Dialog quit = ShadowDialog.getLatestDialog();
            quit.findViewById(R.id.btn_yes).performClick();
            // 700 s outlasts 25 questions that each time out at 25 s (625 s), so a clock still
            // running would have ended the level.
            Host.idle(700_000);
            assertEquals(clock, text(game, R.id.tv_progress));
            // The quit dialog is still the latest one, so neither a result dialog nor a wish
            // dialog opened.
            assertSame(quit, ShadowDialog.getLatestDialog());
        }
    }

    /** Each level's readers of one question's columns close every cursor that they open. */
    @Test
    public void questionReadersCloseTheirCursors() throws Exception {
        List<Cursor> cursors = new ArrayList<>();
        // A cursor factory that records every cursor the reopened database creates.
        SQLiteDatabase.CursorFactory recording = (db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        };
        for (Class<?> type : new Class<?>[]{Beginner.class, Amateur.class, Pro.class, Master.class, Legend.class}) {
            // Every level helper is driven by reflection through the same members: constructor,
            // createDatabase, openDatabase and the public sqlite field.
            Object helper = type.getConstructor(Context.class).newInstance(Host.app());
            type.getMethod("createDatabase").invoke(helper);
            type.getMethod("openDatabase").invoke(helper);
            Field sqlite = type.getField("sqlite");
            SQLiteDatabase opened = (SQLiteDatabase) sqlite.get(helper);
            // The opened database is swapped for a read-only one at the same path that uses the
            // recording factory, so every read goes through it.
            opened.close();
            sqlite.set(helper, SQLiteDatabase.openDatabase(opened.getPath(), recording, SQLiteDatabase.OPEN_READONLY));
            // Reads the six columns of row 1, and each must be non-empty.
            for (String column : new String[]{"Question", "OptionA", "OptionB", "OptionC", "OptionD", "Answer"}) {
                assertFalse(((String) type.getMethod("read" + column, int.class).invoke(helper, 1)).isEmpty());
            }
        }
        // Five levels times six readers makes 30, so each read opened exactly one cursor, and each
        // of them must be closed.
        assertEquals(30, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /** Each level's own bands: a band's lower bound gives its stars, one point less the band below. */
    @Test
    public void eachLevelScoresStarsByItsOwnBands() {
        // Each row holds a level index, a score and the expected stars: a band's bound and the
        // score just below it. For example, beginner 450 gives 5 and 449 gives 4, and PRO 400
        // gives 4 and 399 gives 3.
        int[][] levelScoreStars = {{0, 450, 5}, {0, 449, 4}, {1, 175, 1}, {1, 174, 0}, {2, 400, 4},
                {2, 399, 3}, {3, 350, 4}, {3, 349, 3}, {4, 300, 4}, {4, 299, 3}};
        // Each level starts at exactly its needed stars, as levelsWithStars saves them.
        int[] starsToOpen = {0, 3, 5, 8, 11};
        for (int[] c : levelScoreStars) {
            // Each case starts from a clean install so that earlier results do not mix in.
            Host.freshInstall(true);
            GamePlayActivity game = startGame(c[0], starsToOpen[c[0]]);
            Dialog end = play(game, c[1]);
            // Ending at 15 stars, as LEGEND's 4 on top of 11 does, shows the wish dialog, which
            // has go-home in place of play-next.
            View button = end.findViewById(R.id.rl_play_next);
            (button != null ? button : end.findViewById(R.id.rl_goto_home)).performClick();
            LevelPojo[] levels = saved();
            // The played level is saved after the seeded ones, so it is the last entry.
            assertEquals(LEVELS[c[0]], levels[levels.length - 1].getLevelName());
            assertEquals("level " + c[0] + " score " + c[1], String.valueOf(c[2]), levels[levels.length - 1].getLevelStar());
        }
    }

    @Test
    public void nextLevelRuleFollowsTheLevelOrder() {
        // The stars each level needs to qualify for the next one; LEGEND, the last, needs 15.
        int[] needed = {3, 5, 8, 11, 15};
        for (int i = 0; i < LEVELS.length; i++) {
            assertEquals(needed[i], Consts.requiredStarToQualifyForNextLevel(LEVELS[i]));
            assertTrue(Consts.isQualifiedForNextLevel(LEVELS[i], needed[i]));
            assertFalse(Consts.isQualifiedForNextLevel(LEVELS[i], needed[i] - 1));
        }
        // QUIZMASTER, beyond the five levels, never qualifies and needs 0.
        assertFalse(Consts.isQualifiedForNextLevel("QUIZMASTER", 99));
        assertEquals(0, Consts.requiredStarToQualifyForNextLevel("QUIZMASTER"));
    }
}
