/*
 * Drives the quiz game's home screen: it shows the player's name, picture, total and per-level
 * scores and stars, which levels are unlocked, and starts a round. onCreate stops the background
 * sound service, binds the views and fills them from Consts.allLevelList. It shows a celebration
 * dialog if a "msg" extra is present, then wires the level tiles. A tile tap checks storage
 * permissions and star qualification through Consts, loads that level's questions into
 * allQuestionList, records the level in shared preferences, and hands at most 25 shuffled
 * questions to GamePlayActivity before finishing. Unqualified taps open a description dialog
 * instead, and tapping the picture picks a new one from the gallery, saved as a path in
 * preferences.
 */
package com.soltatec.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltatec.R;
import com.soltatec.database.Amateur;
import com.soltatec.database.Beginner;
import com.soltatec.database.Legend;
import com.soltatec.database.Master;
import com.soltatec.database.Pro;
import com.soltatec.model.LevelPojo;
import com.soltatec.model.QuestionPojo;
import com.soltatec.service.BackgroundSoundService;
import com.soltatec.utils.Consts;
import com.soltatec.utils.FileUtil;
import com.soltatec.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class HomeScreenActivity extends AppCompatActivity {


  ImageView ivprofileback, ivprivillege, ivsettingbtn;
  RelativeLayout llbeginner,llamateur,llpro,llmaster,llgkquizmaster,lllegend;
  CircleImageView gamerpic;
  TextView tv_total_score,tv_total_star,tv_nextlevelname,username;
  Animation animationblink;
  RatingBar rt_beginner,rt_amateur,rt_pro,rt_master,rt_legend;
  ImageView iv_bg_lock,iv_am_lock,iv_pro_lock,iv_ms_lock,iv_lg_lock,iv_help;
  TextView tv_bg_score,tv_am_score,tv_pro_score,tv_ms_score,tv_lg_score;
  /**
   * Shared by readFromDatabaseToList, which replaces it, and by startGamePlay and the description
   * dialog's play button, which trim it and send it on. It starts empty, so sending before any
   * load passes an empty list.
   */
  List<QuestionPojo> allQuestionList = new ArrayList<>();
  /**
   * Request code for the gallery picker, checked in onActivityResult. It equals
   * REQUEST_ID_MULTIPLE_PERMISSIONS, but permission results come through
   * onRequestPermissionsResult instead, so the two never meet in one callback.
   */
  public static final int RESULT_LOAD_IMAGE = 1;
  Uri selectedprofile;
  /**
   * Holds the most recently created dialog; openDiscription and openCongratulationMessageDialog
   * both overwrite it.
   */
  AlertDialog alertDialog;
  /**
   * Starts as an empty string so the check in onCreate can compare it without a null check when no
   * "msg" extra was sent.
   */
  String wishMessage = "";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Window window = this.getWindow();
    // setStatusBarColor only takes effect when the window draws the system bar backgrounds and the
    // status bar is not translucent, so both flags are set first.
    window.clearFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    window.addFlags (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setStatusBarColor (ContextCompat.getColor(HomeScreenActivity.this, R.color.statusbar));
    }

    // Stops the background sound service whenever this screen is created.
    stopService(new Intent(HomeScreenActivity.this, BackgroundSoundService.class));

    setContentView (R.layout.activity_home_screen);

    // Must run before setupgamerdata and the listener setup below, which all use the view fields
    // that bindviews assigns.
    bindviews ();
    setupgamerdata ();
    if(getIntent ().hasExtra ("msg")){
      wishMessage = getIntent().getStringExtra("msg");
    }
    // Only a non-empty message opens the celebration dialog.
    if(!wishMessage.equals ("")){
      openCongratulationMessageDialog ();
    }
    List<String> listObtained = new ArrayList<>();
    listObtained.add(Consts.BEGINNERS);
    if (listObtained.size() > 0) {
      Log.v("Result", TextUtils.join(",", listObtained));
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

      // Asks for storage permissions up front. The tile handlers check them again on each tap,
      // because this request is asynchronous and may be denied.
      checkAndRequestPermissions ();
    }


    llbeginner.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View view) {
        // On API levels below 21 the first operand is false, so the tap does nothing. When a
        // permission is missing, checkAndRequestPermissions starts the request and returns false,
        // so the player has to tap again after granting. The beginner tile has no star check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && checkAndRequestPermissions ()) {
            // Loading must come before startGamePlay, which shuffles and sends whatever
            // allQuestionList holds at that moment. The current level is written to preferences
            // before the game activity starts.
            readFromDatabaseToList (Consts.BEGINNERS);
            SharedPreferenceUtils.putString (Consts.Pref.KEY_CURRENT_LEVEL, Consts.BEGINNERS);
          startGamePlay ();

        }
      }
    });


    llamateur.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && checkAndRequestPermissions ()) {
          // Qualification uses the star total from Consts.getTotalStar(). When it fails, the
          // level's description string is shown with its category name, and the dialog's play
          // button stays disabled.
          if (Consts.isQualifiedForAmateur (Consts.getTotalStar ())) {
            readFromDatabaseToList (Consts.AMATEUR);
            SharedPreferenceUtils.putString (Consts.Pref.KEY_CURRENT_LEVEL, Consts.AMATEUR);
            startGamePlay ();
          } else {
            String discription = getString (R.string.amateurlevel);
            openDiscription (Consts.Levelcategory.AMATEUR, discription);
          }

        }
      }
    });

    iv_help.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View view) {
        Intent gameruleintent = new Intent(HomeScreenActivity.this,GameRulesActivity.class);
        startActivity(gameruleintent);
      }
    });

    llpro.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && checkAndRequestPermissions ()) {
          if (Consts.isQualifiedForPro (Consts.getTotalStar ())) {
            readFromDatabaseToList (Consts.PRO);
            SharedPreferenceUtils.putString (Consts.Pref.KEY_CURRENT_LEVEL, Consts.PRO);
            startGamePlay ();
          } else {
            String discription = getString (R.string.prolevel);
            openDiscription (Consts.Levelcategory.PRO, discription);
          }
        }
      }
    });

    llmaster.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && checkAndRequestPermissions ()) {
          if (Consts.isQualifiedForMaster (Consts.getTotalStar ())) {
            readFromDatabaseToList (Consts.MASTER);
            SharedPreferenceUtils.putString (Consts.Pref.KEY_CURRENT_LEVEL, Consts.MASTER);

            startGamePlay ();
          } else {
            String discription = getString (R.string.masterlevel);
            openDiscription (Consts.Levelcategory.MASTER, discription);
          }
        }
      }
    });

    lllegend.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && checkAndRequestPermissions ()) {
          if (Consts.isQualifiedForLegend (Consts.getTotalStar ())) {
            readFromDatabaseToList (Consts.LEGEND);
            SharedPreferenceUtils.putString (Consts.Pref.KEY_CURRENT_LEVEL, Consts.LEGEND);

            startGamePlay ();
          } else {
            String discription = getString (R.string.legendlevel);
            openDiscription (Consts.Levelcategory.LEGEND, discription);
          }
        }
      }
    });

    ivsettingbtn.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View v) {
        Intent settingIntent = new Intent(HomeScreenActivity.this,SettingsActivity.class);
        startActivity(settingIntent);
      }
    });
  }

  /**
   * Restores the profile picture from the stored file path, falling back to the avatar drawable
   * when no path is stored or the file is gone. It then sums every entry in Consts.allLevelList
   * into the total score and stars and fills each level's rating bar and score text. Score and
   * star values are strings parsed with Integer.parseInt, so a non-numeric value throws
   * NumberFormatException, which is not caught here.
   */
  private void setupgamerdata() {
    if(SharedPreferenceUtils.prefExists (Consts.Pref.GAMERPROFILEPIC)) {
      try{
        selectedprofile = Uri.parse (SharedPreferenceUtils.getString (Consts.Pref.GAMERPROFILEPIC, ""));
        if(selectedprofile != null){
          // The stored value is a plain file path, written by onActivityResult, so getPath() on
          // the parsed Uri gives the path back for the existence check.
          if(new File(selectedprofile.getPath ()).exists ()){
            // Clears the avatar background so it doesn't show behind the picked image.
            gamerpic.setBackgroundResource (0);
            gamerpic.setImageURI (selectedprofile);
          }else{
            gamerpic.setBackgroundResource (R.drawable.avatar1);
          }
        }

      }catch(Exception e){
        e.printStackTrace ();
      }


    }else{
      gamerpic.setBackgroundResource (R.drawable.avatar1);
    }
    animationblink = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
    ivprivillege.startAnimation(animationblink);
    String name = SharedPreferenceUtils.getString (Consts.Pref.USERNAME,"");
    username.setText (name);
    int totalscore = 0;
    int totalstar = 0;
    for (LevelPojo levelPojo : Consts.allLevelList) {
      totalscore = totalscore + Integer.parseInt (levelPojo.getLevelScore ());
      totalstar = totalstar + Integer.parseInt (levelPojo.getLevelStar ());

      // Matches against the Consts level keys such as Consts.BEGINNERS, not the display names in
      // Consts.Levelcategory. Levels with other names still count toward the totals but update no
      // widget.
      switch (levelPojo.getLevelName ()) {

        case Consts.BEGINNERS:
          rt_beginner.setRating(Float.valueOf(levelPojo.getLevelStar()));
          tv_bg_score.setText(levelPojo.getLevelScore());
          break;

        case Consts.AMATEUR:
          rt_amateur.setRating(Float.valueOf(levelPojo.getLevelStar()));
          tv_am_score.setText(levelPojo.getLevelScore());
          break;

        case Consts.PRO:
          rt_pro.setRating(Float.valueOf(levelPojo.getLevelStar()));
          tv_pro_score.setText(levelPojo.getLevelScore());
          break;

        case Consts.MASTER:
          rt_master.setRating(Float.valueOf(levelPojo.getLevelStar()));
          tv_ms_score.setText(levelPojo.getLevelScore());
          break;

        case Consts.LEGEND:
          rt_legend.setRating(Float.valueOf(levelPojo.getLevelStar()));
          tv_lg_score.setText(levelPojo.getLevelScore());
          break;

      }
    }
    tv_total_score.setText (String.valueOf (totalscore));
    tv_total_star.setText (String.valueOf (totalstar));
    // The lock icons use the star sum computed just above, while setNextLevel asks
    // Consts.getTotalStar() for its total.
    setLockStatus(totalstar);
    setNextLevel();
  }


  /**
   * The checks run from the highest level down, and each unqualified one overwrites the label and
   * icon, so the lowest unqualified level is written last. For example, a player qualified for
   * amateur but not pro ends with PRO after the pro check; the amateur check is then skipped. The
   * final block overwrites with BEGINNER whenever isQualifiedForBeginners is true. If no block
   * runs, the label and icon keep whatever they showed before.
   */
  private void setNextLevel() {
    if(!Consts.isQualifiedForQuizmaster(Consts.getTotalStar())){
      tv_nextlevelname.setText(Consts.Levelcategory.GKQUIZMASTER);
      ivprivillege.setImageResource(R.drawable.ic_ultralegend);
    }

    if(!Consts.isQualifiedForLegend(Consts.getTotalStar())){
      tv_nextlevelname.setText(Consts.Levelcategory.LEGEND);
      ivprivillege.setImageResource(R.drawable.ic_ultralegend);
    }

    if(!Consts.isQualifiedForMaster(Consts.getTotalStar())){
      tv_nextlevelname.setText(Consts.Levelcategory.MASTER);
      ivprivillege.setImageResource(R.drawable.ic_master);
    }

    if(!Consts.isQualifiedForPro(Consts.getTotalStar())){
      tv_nextlevelname.setText(Consts.Levelcategory.PRO);
      ivprivillege.setImageResource(R.drawable.ic_pro);
    }

    if(!Consts.isQualifiedForAmateur(Consts.getTotalStar())){
      tv_nextlevelname.setText(Consts.Levelcategory.AMATEUR);
      ivprivillege.setImageResource(R.drawable.ic_amature);
    }

    if (Consts.isQualifiedForBeginners(Consts.getTotalStar())) {
      tv_nextlevelname.setText(Consts.Levelcategory.BEGINNER);
      ivprivillege.setImageResource(R.drawable.ic_bigginer);
    }
  }

  /**
   * Rebuilds the shared static Consts.previousQualifiedList from scratch on each call. Each level
   * is tested on its own, so the list holds every level the star total reaches. Unlocked levels
   * get an open padlock tinted light green. The beginner padlock is never changed here, and the
   * quiz master level is only added to the list, with no icon.
   */
  private void setLockStatus(int totalstar){
    Consts.previousQualifiedList = new ArrayList<>();
    if(Consts.isQualifiedForAmateur (totalstar)){
      Consts.previousQualifiedList.add(Consts.AMATEUR);
      iv_am_lock.setImageResource (R.drawable.ic_padlock_unlock);
      iv_am_lock.setColorFilter (ContextCompat.getColor(this, R.color.colorLightGreen), PorterDuff.Mode.SRC_IN);
    }

    if(Consts.isQualifiedForPro (totalstar)){
      Consts.previousQualifiedList.add(Consts.PRO);
      iv_pro_lock.setImageResource (R.drawable.ic_padlock_unlock);
      iv_pro_lock.setColorFilter (ContextCompat.getColor(this, R.color.colorLightGreen), PorterDuff.Mode.SRC_IN);
    }

    if(Consts.isQualifiedForMaster (totalstar)){
      Consts.previousQualifiedList.add(Consts.MASTER);
      iv_ms_lock.setImageResource (R.drawable.ic_padlock_unlock);
      iv_ms_lock.setColorFilter (ContextCompat.getColor(this, R.color.colorLightGreen), PorterDuff.Mode.SRC_IN);
    }

    if(Consts.isQualifiedForLegend (totalstar)){
      Consts.previousQualifiedList.add(Consts.LEGEND);
      iv_lg_lock.setImageResource (R.drawable.ic_padlock_unlock);
      iv_lg_lock.setColorFilter (ContextCompat.getColor(this, R.color.colorLightGreen), PorterDuff.Mode.SRC_IN);
    }

    if(Consts.isQualifiedForQuizmaster (totalstar)){
      Consts.previousQualifiedList.add(Consts.QUIZMASTER);
    }
  }

  /**
   * Builds the level description dialog. levelName must be one of the Consts.Levelcategory display
   * names for the icon and play button to be set. Back presses cannot cancel it, but a touch
   * outside dismisses it.
   */
  private void openDiscription(String levelName,String levelDescription){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater = getLayoutInflater();
    View dialogLayout = inflater.inflate (R.layout.customdicriptiondloag, null);
    builder.setView(dialogLayout);
    builder.setCancelable (false);

    TextView level = dialogLayout.findViewById(R.id.raedlevelname);
    TextView discription = dialogLayout.findViewById(R.id.tvreaddisc);
    ImageView levelicon = dialogLayout.findViewById(R.id.readicon);
    ImageView iv_lock = dialogLayout.findViewById(R.id.ivtvgamelevellocked);
    TextView lockstatustv = dialogLayout.findViewById(R.id.tvgamelevellockedstate);
    RelativeLayout rlplybtn = dialogLayout.findViewById(R.id.Rlplaybtn);

    discription.setText(levelDescription);
    level.setText(levelName);

        // The dialog is created before the switch and listener so that the play button's listener
        // can dismiss it through the alertDialog field.
        alertDialog = builder.create();

    // Only the beginner category enables the play button and hides its padlock. Each case clears
    // the background before setting the level icon.
    switch (levelName){
      case Consts.Levelcategory.BEGINNER:
        levelicon.setBackgroundResource (0);
        rlplybtn.setEnabled(true);
        iv_lock.setVisibility(View.GONE);
        lockstatustv.setText("Play");
        levelicon.setBackgroundResource (R.drawable.ic_bigginer);
        break;
      case Consts.Levelcategory.AMATEUR :
        rlplybtn.setEnabled(false);
        levelicon.setBackgroundResource (0);
        levelicon.setBackgroundResource (R.drawable.ic_amature);
        break;
      case Consts.Levelcategory.PRO :
        rlplybtn.setEnabled(false);
        levelicon.setBackgroundResource (0);
        levelicon.setBackgroundResource (R.drawable.ic_pro);
        break;
      case Consts.Levelcategory.MASTER :
        rlplybtn.setEnabled(false);
        levelicon.setBackgroundResource (0);
        levelicon.setBackgroundResource (R.drawable.ic_master);
        break;
      case Consts.Levelcategory.LEGEND :
        rlplybtn.setEnabled(false);
        levelicon.setBackgroundResource (0);
        levelicon.setBackgroundResource (R.drawable.ic_ultralegend);
        break;
      case Consts.Levelcategory.GKQUIZMASTER :
        rlplybtn.setEnabled(false);
        levelicon.setBackgroundResource (0);
        levelicon.setBackgroundResource (R.drawable.ic_winner);
        break;
    }

    rlplybtn.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View v) {
        Log.v("beforesize",allQuestionList.size()+"-");
        // Runs at most once: a list of 40 becomes a fresh ArrayList of its first 25 items, and the
        // loop ends at 25. Copying the subList view gives an independent ArrayList, which the cast
        // below needs.
        while(allQuestionList.size() > 25){
          List<QuestionPojo> sublist = allQuestionList.subList (0,25);
          allQuestionList = new ArrayList<> (sublist);
        }
        Log.v("aftersize",allQuestionList.size()+"-");
        // Dismisses whichever dialog the alertDialog field holds at click time, then launches the
        // game with the current list and finishes this screen.
        alertDialog.dismiss();
        Intent intent = new Intent (HomeScreenActivity.this,GamePlayActivity.class);
        final Bundle bundle = new Bundle ();
        bundle.putParcelableArrayList ("data",(ArrayList<? extends Parcelable>) allQuestionList);
        intent.putExtras (bundle);
        startActivity (intent);
        finish ();

      }
    });


    alertDialog.setCanceledOnTouchOutside(true);
    alertDialog.show();

  }

  /**
   * Shows a full-screen dialog with wishMessage while confetti streams in from just above the top
   * edge for 5000 ms, then dismisses the dialog after the same 5000 ms.
   */
  private void openCongratulationMessageDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.myFullscreenAlertDialogStyle);
    LayoutInflater inflater = getLayoutInflater();
    View dialogLayout = inflater.inflate (R.layout.custom_congratulation_unlock_dialog, null);
    builder.setView(dialogLayout);
    builder.setCancelable (false);

    TextView tv_message = dialogLayout.findViewById(R.id.tv_msg);
    KonfettiView konfettiView = dialogLayout.findViewById(R.id.viewKonfetti);
    konfettiView.build()
            .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
            .setSpeed(1f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(5000L)
            .addShapes(Shape.RECT,Shape.CIRCLE)
            .addSizes(new Size(12,5f))
            .setPosition(-50f,500f, -50f, -50f)
            .streamFor(300,5000L);

    tv_message.setText(wishMessage);

    alertDialog = builder.create();


    alertDialog.setCanceledOnTouchOutside(true);
    alertDialog.show();

    // The dismiss delay matches the 5000 ms confetti stream; it closes this dialog, not one opened
    // since into alertDialog.
    final AlertDialog congratulationDialog = alertDialog;
    // The no-argument Handler posts to the looper of the thread creating it, here the main thread,
    // so the dismiss runs on the UI thread.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        congratulationDialog.dismiss();
      }
    },5000);

  }





  /**
   * Looks up every view the screen uses; any id missing from activity_home_screen leaves its field
   * null. The profile picture tap is wired here, so picking works as soon as the views exist.
   */
  private void bindviews(){
    ivprofileback = findViewById (R.id.ivprofileback);
    username = findViewById(R.id.username);
    ivprivillege = findViewById (R.id.ivprivillege);
    ivsettingbtn = findViewById(R.id.ivsettingbtn);
    llbeginner = findViewById(R.id.llbeginner);
    llamateur = findViewById(R.id.llamateur);
    llpro = findViewById(R.id.llpro);
    llmaster = findViewById(R.id.llmaster);
    lllegend = findViewById(R.id.lllegend);
    llgkquizmaster = findViewById(R.id.llgkquizmaster);
    gamerpic = findViewById(R.id.gamerpic);
    tv_total_score = findViewById(R.id.tv_total_score);
    tv_total_star = findViewById(R.id.tv_total_star);
    tv_nextlevelname = findViewById(R.id.tv_nextlevelname);
    iv_bg_lock = findViewById (R.id.iv_bg_lock);
    iv_am_lock = findViewById (R.id.iv_am_lock);
    iv_pro_lock = findViewById (R.id.iv_pro_lock);
    iv_ms_lock = findViewById (R.id.iv_ms_lock);
    iv_lg_lock = findViewById (R.id.iv_lg_lock);
    rt_beginner = findViewById (R.id.rt_beginner);
    rt_amateur = findViewById (R.id.rt_amateur);
    rt_pro = findViewById (R.id.rt_pro);
    rt_master = findViewById (R.id.rt_master);
    rt_legend = findViewById (R.id.rt_legend);

    tv_bg_score = findViewById (R.id.tv_bg_score);
    tv_am_score = findViewById (R.id.tv_am_score);
    tv_pro_score = findViewById (R.id.tv_pro_score);
    tv_ms_score = findViewById (R.id.tv_ms_score);
    tv_lg_score = findViewById (R.id.tv_lg_score);
    iv_help = findViewById (R.id.iv_help);

    gamerpic.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick(View v) {
        pickimagefromgallery ();
      }
    });
  }

  @Override
  public void onBackPressed () {
    super.onBackPressed ();
  }

  /**
   * Builds a chooser around a gallery pick intent, listing the same intent again as an initial
   * option. The picked image arrives in onActivityResult under RESULT_LOAD_IMAGE.
   */
  private void pickimagefromgallery() {
    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    pickPhoto.setType ("image/*");
    Intent chooser = Intent.createChooser(pickPhoto, "Select Image");
    Intent[] intentArray =  {pickPhoto};
    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
    startActivityForResult(chooser, RESULT_LOAD_IMAGE);
  }

  public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

  /**
   * Returns true only when both storage permissions are already granted. Otherwise it requests
   * just the missing ones and returns false at once; the answer comes later through
   * onRequestPermissionsResult. For example, write granted and read denied requests only
   * READ_EXTERNAL_STORAGE.
   */
  private boolean checkAndRequestPermissions() {
    int writepermission = ContextCompat.checkSelfPermission(HomeScreenActivity.this, WRITE_EXTERNAL_STORAGE);
    int readpermission = ContextCompat.checkSelfPermission(HomeScreenActivity.this, READ_EXTERNAL_STORAGE);


    List<String> listPermissionsNeeded = new ArrayList<>();

    if (writepermission != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
    }

    if (readpermission != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
    }

    if (!listPermissionsNeeded.isEmpty()) {
      ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
      return false;
    }

    return true;
  }

  /**
   * Only reports a denial with a toast; it does not retry the tap that asked for permission. An
   * empty grantResults array, as when the request is interrupted, leaves allGranted true and shows
   * nothing.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case REQUEST_ID_MULTIPLE_PERMISSIONS: {
        boolean allGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
          if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
            allGranted = false;
            break;
          }
        }
        if (!allGranted) {
          Toast.makeText(getApplicationContext(), "grant all permission", Toast.LENGTH_SHORT).show();
        }
      }
      break;
      default:
        break;
    }
  }


  /**
   * Each branch builds that level's database helper, calls createDatabase, openDatabase and
   * getWritableDatabase in the same order, then reads every question. A level string matching no
   * case leaves allQuestionList unchanged.
   */
  private void readFromDatabaseToList(String level) {
    switch (level) {
      case Consts.BEGINNERS:
        Beginner dbBeginner = new Beginner (HomeScreenActivity.this);
        dbBeginner.createDatabase ();
        dbBeginner.openDatabase ();
        dbBeginner.getWritableDatabase ();
        allQuestionList = dbBeginner.getAllQuestions ();
        break;

      case Consts.AMATEUR:
        Amateur dbAmateur = new Amateur (HomeScreenActivity.this);
        dbAmateur.createDatabase ();
        dbAmateur.openDatabase ();
        dbAmateur.getWritableDatabase ();
        allQuestionList = dbAmateur.getAllQuestions ();
        break;

      case Consts.PRO:
        Pro dbPro = new Pro (HomeScreenActivity.this);
        dbPro.createDatabase ();
        dbPro.openDatabase ();
        dbPro.getWritableDatabase ();
        allQuestionList = dbPro.getAllQuestions ();
        break;

      case Consts.MASTER:
        Master dbMaster = new Master (HomeScreenActivity.this);
        dbMaster.createDatabase ();
        dbMaster.openDatabase ();
        dbMaster.getWritableDatabase ();
        allQuestionList = dbMaster.getAllQuestions ();
        break;
      case Consts.LEGEND:
        Legend dbLegend = new Legend (HomeScreenActivity.this);
        dbLegend.createDatabase ();
        dbLegend.openDatabase ();
        dbLegend.getWritableDatabase ();
        allQuestionList = dbLegend.getAllQuestions ();
        break;


    }
  }

  /**
   * Shuffles before trimming, so the 25 kept are a random pick. For example, 60 questions are
   * shuffled and the first 25 are sent, while 12 are all sent in shuffled order. Finishing removes
   * this screen from the back stack.
   */
  private void startGamePlay(){
    Collections.shuffle(allQuestionList);
    while(allQuestionList.size() > 25){
      List<QuestionPojo> sublist = allQuestionList.subList (0,25);
      allQuestionList = new ArrayList<> (sublist);
    }
    Intent intent = new Intent (this,GamePlayActivity.class);
    final Bundle bundle = new Bundle ();
    bundle.putParcelableArrayList ("data",(ArrayList<? extends Parcelable>) allQuestionList);
    intent.putExtras (bundle);
    startActivity (intent);
    finish ();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or a null result changes nothing.
    if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
      // The picked content URI is turned into a file path, and the path string is what gets
      // stored, because setupgamerdata later rebuilds a File from it to check that the image still
      // exists.
      String filepath = FileUtil.getRealPathFromURI_API19 (HomeScreenActivity.this,data.getData ());
      Uri pickedUri = Uri.parse (filepath);
      SharedPreferenceUtils.putString (Consts.Pref.GAMERPROFILEPIC,filepath);
      gamerpic.setImageURI (pickedUri);


    }
  }
}
