/*
 * Runs one timed quiz round. Questions arrive as a parcelable list in the launching intent, and
 * each is shown with four answer buttons and a 25 second clock; a right answer adds the seconds
 * still left to the score. Each answer handler stops the clock and colours the buttons, then after
 * a 2 second pause moves to the next question; a timeout moves on with no points. After the
 * question at index 24, the level dialog turns the score into stars with a per-level table and
 * picks the level to store as current. updateCurrentScore then writes the level list and that
 * level to shared preferences and returns to the home screen.
 */
package com.soltatec.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soltatec.R;
import com.soltatec.model.LevelPojo;
import com.soltatec.model.QuestionPojo;
import com.soltatec.service.BackgroundSoundService;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;
import com.soltatec.view.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GamePlayActivity extends BaseActivity {
    ProgressBar progressbar;
    TextView tvcurrentquestion, tv_progress, tv_qcount, tv_score;
    Button btn_one, btn_two, btn_three, btn_four;
    CountDownTimer ctdTimer;
    /**
     * Seconds left on the current question's clock, as shown in tv_progress. A right answer adds
     * exactly this value to the score, so answering with 18 showing earns 18 points.
     */
    int progressCount;
    RelativeLayout progressholder, rl_buttons;
    ProgressBar que_progress;
    /**
     * Holds whichever dialog was opened last (quit, level or wish). Every dismiss call acts on
     * this one reference, so opening a new dialog replaces the handle to the previous one.
     */
    AlertDialog alertDialog;
    List<String> currentQualifiedList;
    /**
     * The empty list is replaced in onCreate by the list passed in the intent.
     */
    List<QuestionPojo> questionList = new ArrayList<>();
    /**
     * qCount is the zero-based index of the question on screen, and reaching 24 ends the round.
     * aCount counts only right answers and is fed to que_progress.
     */
    int qCount = 0, aCount = 0;
    /**
     * Running sum of the points from right answers over the whole round; it feeds the star tables
     * and the saved level score.
     */
    int currentLeveltotalScore = 0;
    /**
     * Level name stored as current when the round is left. The level dialog overwrites it, so this
     * default applies only if the stored level matches none of that dialog's cases.
     */
    String nextLevel = Consts.BEGINNERS;
    /**
     * Stars earned by this round, taken from the getStarFor table that matches the level being
     * played.
     */
    int currentLevelStar = 0;
    /**
     * Stays empty unless getLevelUnlockMessage finds newly unlocked levels; only a non-empty value
     * is passed to the home screen as the msg extra.
     */
    String wishMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_play);
        bindViews();
        // The questions come from the intent's parcelable extra under "data"; the answer handlers
        // read index qCount up to 24 from this list.
        questionList = getIntent().getExtras().getParcelableArrayList("data");
        Log.v("size", "" + questionList.size());
        // The question is drawn before the clock starts, so the first 25 seconds begin with
        // question 1 already on screen.
        setQuestions();
        startCountDownTimer();
    }

    /**
     * Looks up every view once and sends each of the four buttons to its own handler. The handlers
     * rely on ctdTimer and progressAnimator, which exist by the time a tap can arrive because
     * onCreate calls startCountDownTimer right after this.
     */
    private void bindViews() {
        progressbar = findViewById(R.id.progressbar);
        tvcurrentquestion = findViewById(R.id.tvcurrentquestion);
        tv_progress = findViewById(R.id.tv_progress);
        tv_qcount = findViewById(R.id.tv_qcount);
        tv_score = findViewById(R.id.tv_score);
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_four = findViewById(R.id.btn_four);
        progressholder = findViewById(R.id.progressholder);
        rl_buttons = findViewById(R.id.rl_buttons);
        que_progress = findViewById(R.id.que_progress);
        // Lets long question text scroll inside its TextView instead of being cut off.
        tvcurrentquestion.setMovementMethod(new ScrollingMovementMethod());
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleOptionA();
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleOptionB();
            }
        });

        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleOptionC();
            }
        });

        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleOptionD();
            }
        });


    }

    /**
     * Handles a tap on the fourth button. Disabling all buttons first keeps a second tap from
     * scoring the same question twice, and stopping the clock freezes progressCount, so the points
     * added are the seconds left at the tap. The option is judged by plain text equality with the
     * answer string. A right answer turns the button green, adds the points, plays the sound and
     * advances que_progress; a wrong one vibrates, turns the button red and leaves marking the
     * right option to setColorForCorrectAnswer.
     */
    private void handleOptionD() {
        disableButton();
        stopProgressandTimer();
        QuestionPojo questionPojo = questionList.get(qCount);
        String answer = questionPojo.getAnswer();
        if (questionPojo.getOptionD().equals(answer)) {
            btn_four.setBackgroundResource(R.drawable.buttondrawble_green);
            currentLeveltotalScore = currentLeveltotalScore + progressCount;
            tv_score.setText(String.valueOf(currentLeveltotalScore));
            playRightSound();
            aCount = aCount + 1;
            que_progress.setProgress(aCount);
        } else {
            vibrate();
            btn_four.setBackgroundResource(R.drawable.buttondrawble_red);
            setColorForCorrectAnswer(questionPojo, answer);
        }
        // The 2 second pause keeps the colours on screen. Afterwards the round either ends or
        // shows the next question with a fresh clock, the same step a timeout takes.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                enabledButton();
                resetBackgroundColor();
                // Index 24 is the 25th question, so the level dialog opens instead of advancing,
                // and qCount stays at 24.
                if (qCount == 24) {
                    openNextLevelPlayDialog();
                } else {
                    qCount++;
                    setQuestions();
                    startCountDownTimer();
                }
            }
        }, 2000);
    }

    /**
     * Each right answer gets its own player, released once the sound has played.
     */
    private void playRightSound() {
        MediaPlayer rightSound = MediaPlayer.create(GamePlayActivity.this, R.raw.right);
        rightSound.setOnCompletionListener(MediaPlayer::release);
        rightSound.start();
    }

    /**
     * Buzzes for 150 ms on a wrong answer. It uses VibrationEffect on API 26 and up, and the older
     * duration-only call below that.
     */
    @SuppressLint("MissingPermission")
    private void vibrate() {
// Get instance of Vibrator from current Context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(150);
        }
    }

    /**
     * Same flow as handleOptionD, for the third button and option C. The four handlers differ only
     * in the button and the option getter they use, so a change to one needs the same change in
     * the other three.
     */
    private void handleOptionC() {
        disableButton();
        stopProgressandTimer();
        QuestionPojo questionPojo = questionList.get(qCount);
        String answer = questionPojo.getAnswer();
        if (questionPojo.getOptionC().equals(answer)) {
            btn_three.setBackgroundResource(R.drawable.buttondrawble_green);
            currentLeveltotalScore = currentLeveltotalScore + progressCount;
            tv_score.setText(String.valueOf(currentLeveltotalScore));
            playRightSound();
            aCount = aCount + 1;
            que_progress.setProgress(aCount);
        } else {
            vibrate();
            btn_three.setBackgroundResource(R.drawable.buttondrawble_red);
            setColorForCorrectAnswer(questionPojo, answer);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                enabledButton();
                resetBackgroundColor();
                if (qCount == 24) {
                    openNextLevelPlayDialog();
                } else {
                    qCount++;
                    setQuestions();
                    startCountDownTimer();
                }
            }
        }, 2000);
    }

    /**
     * Same flow as handleOptionD, for the second button and option B.
     */
    private void handleOptionB() {
        disableButton();
        stopProgressandTimer();
        QuestionPojo questionPojo = questionList.get(qCount);
        String answer = questionPojo.getAnswer();
        if (questionPojo.getOptionB().equals(answer)) {
            btn_two.setBackgroundResource(R.drawable.buttondrawble_green);
            currentLeveltotalScore = currentLeveltotalScore + progressCount;
            tv_score.setText(String.valueOf(currentLeveltotalScore));
            playRightSound();
            aCount = aCount + 1;
            que_progress.setProgress(aCount);
        } else {
            vibrate();
            btn_two.setBackgroundResource(R.drawable.buttondrawble_red);
            setColorForCorrectAnswer(questionPojo, answer);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                enabledButton();
                resetBackgroundColor();
                if (qCount == 24) {
                    openNextLevelPlayDialog();
                } else {
                    qCount++;
                    setQuestions();
                    startCountDownTimer();
                }

            }
        }, 2000);

    }

    /**
     * Same flow as handleOptionD, for the first button and option A. Example: a right tap with 18
     * on the clock and 100 already scored sets tv_score to 118 and raises aCount by one.
     */
    private void handleOptionA() {
        disableButton();
        stopProgressandTimer();
        QuestionPojo questionPojo = questionList.get(qCount);
        String answer = questionPojo.getAnswer();
        if (questionPojo.getOptionA().equals(answer)) {
            btn_one.setBackgroundResource(R.drawable.buttondrawble_green);
            currentLeveltotalScore = currentLeveltotalScore + progressCount;
            tv_score.setText(String.valueOf(currentLeveltotalScore));
            playRightSound();
            aCount = aCount + 1;
            que_progress.setProgress(aCount);
        } else {
            vibrate();
            btn_one.setBackgroundResource(R.drawable.buttondrawble_red);
            setColorForCorrectAnswer(questionPojo, answer);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                enabledButton();
                resetBackgroundColor();
                if (qCount == 24) {
                    openNextLevelPlayDialog();
                } else {
                    qCount++;
                    setQuestions();
                    startCountDownTimer();
                }

            }
        }, 2000);
    }

    /**
     * Only disables the buttons and leaves visibility alone; enabledButton undoes this after the
     * pause.
     */
    private void disableButton() {
        btn_one.setEnabled(false);
        btn_two.setEnabled(false);
        btn_three.setEnabled(false);
        btn_four.setEnabled(false);
    }

    /**
     * Also forces all four buttons visible before enabling them, so they show again even if
     * something hid them.
     */
    private void enabledButton() {
        btn_one.setVisibility(View.VISIBLE);
        btn_two.setVisibility(View.VISIBLE);
        btn_three.setVisibility(View.VISIBLE);
        btn_four.setVisibility(View.VISIBLE);
        btn_one.setEnabled(true);
        btn_two.setEnabled(true);
        btn_three.setEnabled(true);
        btn_four.setEnabled(true);
    }

    /**
     * Puts back the neutral drawable after the green and red marks; it runs only once the 2 second
     * pause has ended.
     */
    private void resetBackgroundColor() {
        btn_one.setBackgroundResource(R.drawable.buttondrawble);
        btn_two.setBackgroundResource(R.drawable.buttondrawble);
        btn_three.setBackgroundResource(R.drawable.buttondrawble);
        btn_four.setBackgroundResource(R.drawable.buttondrawble);

    }

    /**
     * Cancels the countdown and the bar animation together, so tv_progress and the bar stop at the
     * same moment. Both objects must already have been created by startCountDownTimer.
     */
    private void stopProgressandTimer() {
        ctdTimer.cancel();
        progressAnimator.cancel();

    }

    /**
     * Shows the question at qCount with its four options and its 1-based number, so qCount 0
     * displays 1. When qCount is past the end of the list, nothing changes.
     */
    private void setQuestions() {
        if (qCount < questionList.size()) {
            int questionNo = qCount + 1;
            tv_qcount.setText(String.valueOf(questionNo));
            final QuestionPojo questionPojo = questionList.get(qCount);
            // The question text fades in while animateButtons staggers the fade of the options.
            Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            tvcurrentquestion.startAnimation(animFadeIn);
            animateButtons();
            tvcurrentquestion.setText(questionPojo.getQuestion());
            btn_one.setText(questionPojo.getOptionA());
            btn_two.setText(questionPojo.getOptionB());
            btn_three.setText(questionPojo.getOptionC());
            btn_four.setText(questionPojo.getOptionD());
        }
    }

    /**
     * Fades the four buttons in one after another, in button order one to four, so the options
     * appear after the question text starts to show.
     */
    public void animateButtons() {
        // Apply animation for Button one
        Button button1 = findViewById(R.id.btn_one); // Load the Animation from the XML file
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation1.setStartOffset(200); // Set the startOffset to 200 milliseconds
        button1.startAnimation(animation1);
        // Apply animation for Button two
        Button button2 = findViewById(R.id.btn_two); // Load the Animation from the XML file
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation2.setStartOffset(400); // Set the startOffset to 400 milliseconds
        button2.startAnimation(animation2);
        // Apply animation for Button three
        Button button3 = findViewById(R.id.btn_three); // Load the Animation from the XML file
        Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation3.setStartOffset(600); // Set the startOffset to 600 milliseconds
        button3.startAnimation(animation3);
        // Apply animation for Button four
        Button button4 = findViewById(R.id.btn_four); // Load the Animation from the XML file
        Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation4.setStartOffset(800); // Set the startOffset to 800 milliseconds
        button4.startAnimation(animation4);
    }

    /**
     * Runs 300 ms after the wrong button turns red, still inside the 2 second pause before
     * resetBackgroundColor. The first option whose text equals the answer turns green. If no option
     * matches, nothing turns green.
     */
    private void setColorForCorrectAnswer(final QuestionPojo questionPojo, final String answer) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (questionPojo.getOptionA().equals(answer)) {
                    btn_one.setBackgroundResource(R.drawable.buttondrawble_green);
                } else if (questionPojo.getOptionB().equals(answer)) {
                    btn_two.setBackgroundResource(R.drawable.buttondrawble_green);
                } else if (questionPojo.getOptionC().equals(answer)) {
                    btn_three.setBackgroundResource(R.drawable.buttondrawble_green);
                } else if (questionPojo.getOptionD().equals(answer)) {
                    btn_four.setBackgroundResource(R.drawable.buttondrawble_green);
                }
            }
        }, 300);
    }

    /**
     * Drives the progress bar from 100 to 0 over the same 25 seconds as ctdTimer. A new animator
     * is made for each question, and the reference to the old one is simply replaced.
     */
    private ObjectAnimator progressAnimator;

    /**
     * Starts one question's clock: the bar animation plus a 25 second CountDownTimer that ticks
     * each second. When it runs out, the question counts as unanswered and the round advances just
     * as after an answer, but without the 2 second pause.
     */
    private void startCountDownTimer() {
        // An answer's 2 s pause can end after the player quit; a closed game starts no clock.
        if (isFinishing()) {
            return;
        }
        // Animate the progress bar from full to empty over 25 seconds
        progressAnimator = ObjectAnimator.ofInt(progressbar, "progress", 100, 0);
        progressAnimator.setDuration(25000);
        progressAnimator.start();
        // Starts one above the limit because each tick decrements before it displays, so the first
        // tick shows 25 and later ticks count down from there.
        progressCount = 26;
        ctdTimer = new CountDownTimer(25000, 1000) {
            public void onTick(long millisUntilFinished) {
                progressCount--;
                tv_progress.setText("" + progressCount);
            }

            // Timeout: no points, no colouring, and the buttons stay enabled. At index 24 this
            // ends the round; otherwise the next question starts with a new clock.
            public void onFinish() {
                tv_progress.setText("0");
                if (qCount == 24) {
                    openNextLevelPlayDialog();
                } else {
                    qCount++;
                    setQuestions();
                    startCountDownTimer();
                }

            }
        }.start();
    }

    /**
     * Builds the end-of-round dialog. It shows the score, maps the stored current level to its
     * icon, name, star table and following level, then chooses between play next level and play
     * again. It returns at once if the activity is finishing, so a late timeout or answer pause
     * shows no dialog on a closing screen.
     */
    private void openNextLevelPlayDialog() {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_nextlevel_dialog, null);
        builder.setView(dialogView);
        ImageView iv_icon = dialogView.findViewById(R.id.iv_icon);
        TextView tv_levelname = dialogView.findViewById(R.id.tv_levelname);
        RatingBar rt_level = dialogView.findViewById(R.id.rt_level);
        TextView tv_levelscore = dialogView.findViewById(R.id.tv_levelscore);
        RelativeLayout rl_play_next = dialogView.findViewById(R.id.rl_play_next);
        TextView tv_play_next = dialogView.findViewById(R.id.tv_play_next);
        TextView tv_required_star = dialogView.findViewById(R.id.tv_required_star);
        tv_levelscore.setText(String.valueOf(currentLeveltotalScore));
        // The level is read from preferences and defaults to beginners. A value outside the five
        // cases leaves the icon and name unset and keeps nextLevel and currentLevelStar at their
        // earlier values.
        String currentLevel = SharedPreferenceUtils.getString(Consts.Pref.KEY_CURRENT_LEVEL, Consts.BEGINNERS);
        switch (currentLevel) {
            case Consts.BEGINNERS:
                iv_icon.setBackgroundResource(R.drawable.ic_bigginer);
                tv_levelname.setText(Consts.Levelcategory.BEGINNER);
                nextLevel = Consts.AMATEUR;
                // Example: a beginner round scoring 300 gets 3 stars, since 300 falls in the 275
                // to 324 band.
                currentLevelStar = getStarForBeginner(currentLeveltotalScore);
                break;
            case Consts.AMATEUR:
                iv_icon.setBackgroundResource(R.drawable.ic_amature);
                tv_levelname.setText(Consts.Levelcategory.AMATEUR);
                currentLevelStar = getStarForAmateur(currentLeveltotalScore);
                nextLevel = Consts.PRO;
                break;
            case Consts.PRO:
                iv_icon.setBackgroundResource(R.drawable.ic_pro);
                tv_levelname.setText(Consts.Levelcategory.PRO);
                currentLevelStar = getStarForPro(currentLeveltotalScore);
                nextLevel = Consts.MASTER;
                break;
            case Consts.MASTER:
                currentLevelStar = getStarForMaster(currentLeveltotalScore);
                nextLevel = Consts.LEGEND;
                iv_icon.setBackgroundResource(R.drawable.ic_master);
                tv_levelname.setText(Consts.Levelcategory.MASTER);
                break;
            case Consts.LEGEND:
                currentLevelStar = getStarForLegend(currentLeveltotalScore);
                nextLevel = Consts.QUIZMASTER;
                iv_icon.setBackgroundResource(R.drawable.ic_ultralegend);
                tv_levelname.setText(Consts.Levelcategory.LEGEND);
                break;
        }
        // Not cancelable, so back presses and outside taps cannot close it; the only way out is
        // rl_play_next.
        builder.setCancelable(false);
        rt_level.setRating(currentLevelStar);
        // The level dialog is judged on this total, which adds the stars for the run just played.
        // Reaching the quizmaster stars replaces this dialog with the wish dialog and returns
        // early, so rl_play_next never gets a listener.
        int finalStarCount = Consts.getTotalStar() + currentLevelStar;
        if (Consts.isQualifiedForQuizmaster(finalStarCount)) {
            openGoToHomeWishDialog();
            return;
        }
        if (Consts.isQualifiedForNextLevel(currentLevel, finalStarCount)) {
            tv_play_next.setText("Play next level");
            tv_required_star.setVisibility(View.GONE);
        } else {
            int requiredStar = Consts.requiredStarToQualifyForNextLevel(currentLevel);
            tv_required_star.setVisibility(View.VISIBLE);
            tv_required_star.setText("You need " + requiredStar + " star to qualify for Next Level.");
            tv_play_next.setText("Play again");
            // Not qualified: the level just played stays the current one.
            nextLevel = currentLevel;
        }
        rl_play_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the round under the level just played, while nextLevel, already settled
                // above, decides what is stored as current.
                updateCurrentScore(currentLevel);
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Asks before leaving the round. Yes stops the background music service and the clock, then
     * returns home; no only closes the dialog, and the question's clock keeps running meanwhile
     * because nothing pauses it.
     */
    private void openGameQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_quit_dialog, null);
        builder.setView(dialogView);
        Button btn_yes, btn_no;
        btn_yes = dialogView.findViewById(R.id.btn_yes);
        btn_no = dialogView.findViewById(R.id.btn_no);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent serviceIntent = new Intent(GamePlayActivity.this, BackgroundSoundService.class);
                stopService(serviceIntent);
                // The question's clock stops with the game, so it cannot move on once it is closed.
                stopProgressandTimer();
                alertDialog.dismiss();
                Intent intent = new Intent(GamePlayActivity.this, HomeScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Records the round in Consts.allLevelList. An existing entry for the level is overwritten
     * only when the new score is strictly higher, and its star count moves with it; a level with
     * no entry gets a new one and may produce an unlock message. The whole list is then saved as
     * JSON, nextLevel is saved as current, and the activity hands over to the home screen.
     */
    private void updateCurrentScore(String currentLevel) {
        int index = -1;
        // Matches by level name, and index stays -1 when no entry carries that name.
        for (LevelPojo levelPojo : Consts.allLevelList) {
            if (levelPojo.getLevelName().equals(currentLevel)) {
                index = Consts.allLevelList.indexOf(levelPojo);
                break;
            }
        }
        if (index != -1) {
            LevelPojo levelPojo = Consts.allLevelList.get(index);
            // The stored score is kept as a string and parsed here. For example, stored 300 and
            // new 320 replaces both score and star, while a new 300 keeps the old pair.
            if (currentLeveltotalScore > Integer.parseInt(levelPojo.getLevelScore())) {
                levelPojo.setLevelScore(String.valueOf(currentLeveltotalScore));
                levelPojo.setLevelStar(String.valueOf(currentLevelStar));
            }
        } else {
            LevelPojo newLevelpojo = new LevelPojo();
            newLevelpojo.setLevelName(currentLevel);
            newLevelpojo.setLevelStar(String.valueOf(currentLevelStar));
            newLevelpojo.setLevelScore(String.valueOf(currentLeveltotalScore));
            Consts.allLevelList.add(newLevelpojo);
            // The unlock message is built only for a level that had no entry, and only after the
            // new entry has been added to the list.
            getLevelUnlockMessage();
        }
        SharedPreferenceUtils.putString(Consts.Pref.KEY_ALL_LEVELLIST, new Gson().toJson(Consts.allLevelList));
        SharedPreferenceUtils.putString(Consts.Pref.KEY_CURRENT_LEVEL, nextLevel);
        alertDialog.dismiss();
        Intent intent = new Intent(GamePlayActivity.this, HomeScreenActivity.class);
        // The msg extra is added only when an unlock sentence was built; otherwise the home screen
        // gets a plain intent.
        if (!wishMessage.equals("")) {
            intent.putExtra("msg", wishMessage);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Works out which levels the current star total qualifies for and drops those already in
     * Consts.previousQualifiedList. If any remain, it writes a sentence naming them, joined by
     * commas. Example: qualifying for amateur and pro, with only amateur in the previous list,
     * names just pro.
     */
    private void getLevelUnlockMessage() {
        int totalStar = Consts.getTotalStar();
        currentQualifiedList = getCurrentQualifiedList(totalStar);
        currentQualifiedList.removeAll(Consts.previousQualifiedList);
        if (currentQualifiedList.size() > 0) {
            wishMessage = "You have successfully unlocked ";
            String joinedString = TextUtils.join(",", currentQualifiedList);
            wishMessage = wishMessage + joinedString;
            wishMessage = wishMessage + " Level.";
        }
    }


    /**
     * Tests each level from amateur to quizmaster separately against the star count. The list
     * therefore keeps that order and can hold several names, and beginners is never added.
     */
    private List<String> getCurrentQualifiedList(int currentStarCount) {
        List<String> currentQualifiedList = new ArrayList<>();
        if (Consts.isQualifiedForAmateur(currentStarCount)) {
            currentQualifiedList.add(Consts.AMATEUR);
        }
        if (Consts.isQualifiedForPro(currentStarCount)) {
            currentQualifiedList.add(Consts.PRO);
        }
        if (Consts.isQualifiedForMaster(currentStarCount)) {
            currentQualifiedList.add(Consts.MASTER);
        }
        if (Consts.isQualifiedForLegend(currentStarCount)) {
            currentQualifiedList.add(Consts.LEGEND);
        }
        if (Consts.isQualifiedForQuizmaster(currentStarCount)) {
            currentQualifiedList.add(Consts.QUIZMASTER);
        }
        return currentQualifiedList;
    }


    /**
     * Shown in place of the level dialog once the star total reaches quizmaster. It greets the
     * stored username, and a tap saves the round the same way the play-next button does. nextLevel
     * keeps the value the level switch gave it, because the qualification check is skipped on this
     * path.
     */
    private void openGoToHomeWishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_wish_dialog, null);
        builder.setView(dialogView);
        TextView tv_playername;
        RelativeLayout rl_goto_home;
        tv_playername = dialogView.findViewById(R.id.tv_playername);
        rl_goto_home = dialogView.findViewById(R.id.rl_goto_home);
        tv_playername.setText(String.format("Congratulation %s,you have become a Brain Teaser Master.", SharedPreferenceUtils.getString(Consts.Pref.USERNAME, "")));
        rl_goto_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current level is read again from preferences at tap time rather than carried
                // over from the level dialog.
                String currentLevel = SharedPreferenceUtils.getString(Consts.Pref.KEY_CURRENT_LEVEL, Consts.BEGINNERS);
                updateCurrentScore(currentLevel);

            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Back never leaves the game directly; it only opens the quit dialog, and super is not called.
     */
    @Override
    public void onBackPressed() {
        openGameQuitDialog();
    }

    /**
     * Amateur table: 175 to 249 gives 1 star, 250 to 324 gives 2, 325 to 374 gives 3, 375 to 499
     * gives 4, and 500 and up gives 5. Anything below 175 gives 0, so 360 gives 3.
     */
    private int getStarForAmateur(int levelscore) {
        int starCount = 0;
        if (levelscore >= 175 && levelscore < 250) {
            starCount = 1;
        } else if (levelscore >= 250 && levelscore < 325) {
            starCount = 2;
        } else if (levelscore >= 325 && levelscore < 375) {
            starCount = 3;
        } else if (levelscore >= 375 && levelscore < 500) {
            starCount = 4;
        } else if (levelscore >= 500) {
            starCount = 5;
        }
        return starCount;
    }

    /**
     * Beginner table: 150 to 224 gives 1 star, 225 to 274 gives 2, 275 to 324 gives 3, 325 to 449
     * gives 4, and 450 and up gives 5. Below 150 gives 0, so 449 gives 4.
     */
    private int getStarForBeginner(int levelscore) {
        int starCount = 0;
        if (levelscore >= 150 && levelscore < 225) {
            starCount = 1;
        } else if (levelscore >= 225 && levelscore < 275) {
            starCount = 2;
        } else if (levelscore >= 275 && levelscore < 325) {
            starCount = 3;
        } else if (levelscore >= 325 && levelscore < 450) {
            starCount = 4;
        } else if (levelscore >= 450) {
            starCount = 5;
        }
        return starCount;
    }

    /**
     * Legend table: 150 to 224 gives 1 star, 225 to 274 gives 2, 275 to 299 gives 3, 300 to 449
     * gives 4, and 450 and up gives 5. Below 150 gives 0.
     */
    private int getStarForLegend(int levelscore) {
        int starCount = 0;
        if (levelscore >= 150 && levelscore < 225) {
            starCount = 1;
        } else if (levelscore >= 225 && levelscore < 275) {
            starCount = 2;
        } else if (levelscore >= 275 && levelscore < 300) {
            starCount = 3;
        } else if (levelscore >= 300 && levelscore < 450) {
            starCount = 4;
        } else if (levelscore >= 450) {
            starCount = 5;
        }
        return starCount;
    }

    /**
     * Master table: 150 to 224 gives 1 star, 225 to 274 gives 2, 275 to 349 gives 3, 350 to 449
     * gives 4, and 450 and up gives 5. Below 150 gives 0.
     */
    private int getStarForMaster(int levelscore) {
        int starCount = 0;
        if (levelscore >= 150 && levelscore < 225) {
            starCount = 1;
        } else if (levelscore >= 225 && levelscore < 275) {
            starCount = 2;
        } else if (levelscore >= 275 && levelscore < 350) {
            starCount = 3;
        } else if (levelscore >= 350 && levelscore < 450) {
            starCount = 4;
        } else if (levelscore >= 450) {
            starCount = 5;
        }
        return starCount;
    }

    /**
     * Pro table: 175 to 249 gives 1 star, 250 to 299 gives 2, 300 to 399 gives 3, 400 to 449 gives
     * 4, and 450 and up gives 5. Below 175 gives 0, so 420 gives 4.
     */
    private int getStarForPro(int levelscore) {
        int starCount = 0;
        if (levelscore >= 175 && levelscore < 250) {
            starCount = 1;
        } else if (levelscore >= 250 && levelscore < 300) {
            starCount = 2;
        } else if (levelscore >= 300 && levelscore < 400) {
            starCount = 3;
        } else if (levelscore >= 400 && levelscore < 450) {
            starCount = 4;
        } else if (levelscore >= 450) {
            starCount = 5;
        }

        return starCount;
    }

}
