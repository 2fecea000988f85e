/*
 * Checks what Home shows for saved progress under Robolectric: the player's name, the score and
 * star totals, each level's rating and score, the padlocks, the next-level badge, and the help
 * icon that opens the rules. Each test seeds preferences through Host and then opens a new Home
 * and reads its views.
 */
package com.soltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soltatec.activities.GameRulesActivity;
import com.soltatec.activities.HomeScreenActivity;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private HomeScreenActivity home;

    @Before
    public void setUp() {
        Host.freshInstall(true);
        SharedPreferenceUtils.putString("USERNAME", "Ada");
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private float rating(int id) {
        return ((RatingBar) home.findViewById(id)).getRating();
    }

    /**
     * Returns the resource that the image's drawable was created from, as Robolectric records it.
     */
    private int drawable(int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsNameTotalsRatingsAndUnlockedPadlocks() {
        // With two levels saved, the totals are 330 + 250 = 580 for score and 4 + 2 = 6 for stars.
        Host.saveLevels("BEGINNERS", 330, 4, "AMATEUR", 250, 2);
        home = Host.open(HomeScreenActivity.class);
        assertEquals("Ada", text(R.id.username));
        assertEquals("580", text(R.id.tv_total_score));
        assertEquals("6", text(R.id.tv_total_star));
        assertEquals(4f, rating(R.id.rt_beginner), 0f);
        assertEquals(2f, rating(R.id.rt_amateur), 0f);
        assertEquals(0f, rating(R.id.rt_pro), 0f);
        assertEquals("330", text(R.id.tv_bg_score));
        assertEquals("250", text(R.id.tv_am_score));
        // 6 stars unlock AMATEUR (3) and PRO (5) but not MASTER (8) or LEGEND (11); those two
        // levels are also listed as already qualified, and the badge points to MASTER next.
        assertEquals(R.drawable.ic_padlock_unlock, drawable(R.id.iv_am_lock));
        assertEquals(R.drawable.ic_padlock_unlock, drawable(R.id.iv_pro_lock));
        assertEquals(R.drawable.ic_padlock, drawable(R.id.iv_ms_lock));
        assertEquals(R.drawable.ic_padlock, drawable(R.id.iv_lg_lock));
        assertEquals(Arrays.asList("AMATEUR", "PRO"), Consts.previousQualifiedList);
        assertEquals("Master of Game", text(R.id.tv_nextlevelname));
        assertEquals(R.drawable.ic_master, drawable(R.id.ivprivillege));
        // The badge animation repeats without end.
        assertEquals(Animation.INFINITE, home.findViewById(R.id.ivprivillege).getAnimation().getRepeatCount());
    }

    /** The badge names the next level to reach; it stays on the beginner below 3 stars. */
    @Test
    public void nextLevelBadgeFollowsTheStarTotal() {
        // Each total sits at a threshold, all of it on the beginner entry. Below 3 the badge stays
        // on the beginner; from 3 on it names the level after the one reached, so 5 gives Master
        // of Game.
        int[] stars = {2, 3, 5, 8, 11};
        String[] names = {"Bumble Beginner", "Pro Player", "Master of Game", "Ultra Legend", "Quiz Master"};
        for (int i = 0; i < stars.length; i++) {
            Host.saveLevels("BEGINNERS", 100, stars[i]);
            home = Host.open(HomeScreenActivity.class);
            assertEquals(names[i], text(R.id.tv_nextlevelname));
        }
    }

    @Test
    public void helpIconOpensTheGameRules() {
        home = Host.open(HomeScreenActivity.class);
        home.findViewById(R.id.iv_help).performClick();
        GameRulesActivity rules = Host.openNext(home);
        String shown = ((TextView) rules.findViewById(R.id.tv_rules)).getText().toString();
        // The rules text must state the 25 questions, the 25 second clock and Quiz Master at 15.
        assertTrue(shown, shown.contains("25 questions"));
        assertTrue(shown, shown.contains("25 seconds"));
        assertTrue(shown, shown.contains("Quiz Master at 15"));
        rules.onBackPressed();
        assertTrue(rules.isFinishing());
    }
}
