/*
 * Plays one of 17 bundled audio tracks and shows the matching lyrics text, with play/pause, stop,
 * seek, previous/next, and a repeat mode saved in the "media" preferences. initializeplayer()
 * builds a MediaPlayer for a track number only while the player field is null, sets the title and
 * text, sizes the seek bar to the track length and attaches the seek and completion listeners.
 * play() starts the player and schedules updateSeekBarTime, which reposts itself every 100 ms to
 * move the seek bar and show the time left. stop() releases the player and sets the field to null,
 * so a track change must go through stop() and then initializeplayer() before play() is called
 * again. Text size and colors are loaded from the "size" and "colors" preferences, and the menu
 * and color picker dialogs change and save them.
 */
package sollero.chalisa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import me.priyesh.chroma.ChromaDialog;
import me.priyesh.chroma.ColorMode;
import me.priyesh.chroma.ColorSelectListener;

public class playback extends AppCompatActivity {
    /**
     * Kept as fields so the same listener passed to listen() in onCreate can later be unregistered
     * with LISTEN_NONE.
     */
    TelephonyManager telephonyManager;
    PhoneStateListener callStateListener;
    Button playButton;
    TextView maintext;
    public TextView duration;
    SeekBar seek;
    public TextView tv1;
    public TextView tv2;
    public Dialog dialog2;
    public Dialog dialogabt;
    public Button set;
    LayoutInflater inflater;
    ScrollView scrl;
    /**
     * Text size in pixels. onCreate replaces the initial 42 with the saved "textsize", and
     * incsize/decsize move it in steps of 3.
     */
    float tsize = 42;
    ScrollView main;
    LinearLayout mainll;
    int n;
    LinearLayout sll;


    private ImageView imageViewRound;
    /**
     * Null from stop() until the next initializeplayer(). initializeplayer only creates a player
     * while this is null, so a player that still exists keeps its current track.
     */
    private MediaPlayer mediaPlayer;


    /**
     * Both are in milliseconds. finalTime is the track length and also the seek bar maximum, so
     * seek bar progress is a position in milliseconds.
     */
    private double timeElapsed = 0, finalTime = 0;

    /**
     * Built on the thread that creates the activity, so updateSeekBarTime runs on the UI thread
     * and can update the views directly.
     */
    private Handler durationHandler = new Handler();
    /**
     * Looked up with the same id as seek, so both fields refer to one view.
     */
    private SeekBar seekbar;
    Boolean ascrl=true;

    /**
     * True while an updateSeekBarTime post is expected to be queued. It decides whether
     * removeCallbacks is called when playback pauses or stops.
     */
    boolean isrunning=false;

    /**
     * Track number from 1 to 17. It picks the branch in initializeplayer, and frwrd, prev and
     * playnext count from it.
     */
    int crntsong=1;
    public String[] apps=new String[9];
    public String[] link=new String[9];
    public String[] names=new String[9];
    public String[] names2=new String[9];

    Intent i;


    int clr=Color.GREEN;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp);

        // These views are needed by initializeplayer and the call listener, so they are looked up
        // before initializeplayer(crntsong) runs below.
        duration = findViewById(R.id.duration);
        sll = findViewById(R.id.sll);
        playButton = findViewById(R.id.play);
        // When a phone call is ringing while playing, pause the music

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // While the phone is ringing, pauses playback, stops the position updates and shows the
        // play icon. The listener is removed again in onBackPressed() and onDestroy().
        callStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                    if(isrunning)
                        durationHandler.removeCallbacks(updateSeekBarTime);

                    playButton.setBackgroundResource(R.drawable.play3);
                }

            };
        };
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        main = findViewById(R.id.scrl);
        maintext=findViewById(R.id.maintext);
        seek=findViewById(R.id.seekBar);
        // The launching screen passes the track number as the string extra "crsng". Without any
        // extras the first track is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value = extras.getString("crsng");
            // The extra must hold a decimal number, because Integer.parseInt throws
            // NumberFormatException otherwise.
            crntsong=Integer.parseInt(value);
        }
        else
            crntsong=1;
        // The -1 default is 0xFFFFFFFF, which is opaque white, so any color never chosen in the
        // picker shows as white.
        SharedPreferences sharedPref1 = this.getSharedPreferences("colors", Context.MODE_PRIVATE);
        int fontC = sharedPref1.getInt("fontColor", -1);
        int backC = sharedPref1.getInt("backColor", -1);
        maintext.setBackgroundColor(backC);
        maintext.setTextColor(fontC);
        duration.setBackgroundColor(backC);
        duration.setTextColor(fontC);
        seek.setBackgroundColor(backC);
        // This must come before the repeat switch below, because that switch calls setLooping and
        // mediaPlayer is null until initializeplayer creates it.
        initializeplayer(crntsong);

        SharedPreferences sharedPref3 = this.getSharedPreferences("size", Context.MODE_PRIVATE);
        tsize= sharedPref3.getFloat("textsize", 0);
        maintext.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize);
        SharedPreferences sharedPref = this.getSharedPreferences("media", Context.MODE_PRIVATE);
        // Repeat modes: 0 is no repeat (slash icon), 1 loops the current track (one icon), and 2
        // moves on through the list (neither icon). An unset value of -1 matches no case, so the
        // icons stay as the layout has them.
        int REPEAT = sharedPref.getInt("rep", -1);
        Button slash=findViewById(R.id.slash);
        Button one=findViewById(R.id.one);

        switch (REPEAT) {
            case 0:
                one.setVisibility(View.GONE);
                slash.setVisibility(View.VISIBLE);
                mediaPlayer.setLooping(false);
                break;

            case 1:
                one.setVisibility(View.VISIBLE);
                slash.setVisibility(View.GONE);
                mediaPlayer.setLooping(true);
                break;


            case 2:
                one.setVisibility(View.GONE);
                slash.setVisibility(View.GONE);
                mediaPlayer.setLooping(false);
                break;


        }

    }

    /**
     * Unregisters the call listener before the default back handling finishes the activity.
     * onDestroy does the same for exits that don't go through the back key.
     */
    @Override
    public void onBackPressed()
    {   telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {   // However the screen goes, the call listener is removed and the player released.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        // stop() checks for a null player, so it also works when onKeyDown has already released
        // the player on the back key. It needs seekbar, which initializeplayer set in onCreate.
        stop();
        super.onDestroy();
    }

    /**
     * Each call makes a new untitled dialog with the custom2 layout and keeps it in dialogabt,
     * replacing the earlier reference.
     */
    public void abtit(View view) {
        dialogabt = new Dialog(this);
        dialogabt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogabt.setContentView(R.layout.custom2);
        dialogabt.show();
    }



    /**
     * Builds a plain-text share intent and opens it through a chooser. Any exception from starting
     * it is swallowed, so a failure does nothing.
     */
    public void sendit(View view)
    {
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String sAux = "\nHi ! Just wanna share this awesome app having all chalisa, hope you will like it, Jai shri ram !!!\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.chalisa \n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch(Exception e) {
        }
    }

    /**
     * Opens a web address with ACTION_VIEW. If no activity can take the intent, the exception is
     * caught and printed, so the screen stays as it was.
     */
    public void otherapps(View view)
    {
        try
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en"));
            startActivity(browserIntent);

        } catch (Exception e) {
            System.out.println("Exception aa gi" + e.getStackTrace());
        }
    }

    /**
     * Works like otherapps but opens a different address. A failure to start the activity is
     * caught and printed.
     */
    public void rateit(View view)
    {
        try
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.chalisa"));
            startActivity(browserIntent);

        } catch (Exception e) {
            System.out.println("Exception aa gi" + e.getStackTrace());
        }
    }

    /**
     * Each call makes a new untitled dialog with the setings2 layout and keeps it in dialog2.
     */
    public void smile(View view)
    {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.setings2);
        dialog2.show();
    }
    /**
     * Reads the size the view is using now, in pixels, and adds 3. For example 42 becomes 45, and
     * COMPLEX_UNIT_PX applies it with no further scaling.
     */
    public void incsize()
    {
        // Starts from the view's own size rather than tsize, so each step is relative to what is
        // on screen.
        tsize=maintext.getTextSize()+3;
        maintext.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize);
        //Store font size in preference

        SharedPreferences sharedPref3 = this.getSharedPreferences("size", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref3.edit();
        editor.putFloat("textsize", tsize);
        editor.commit();
    }

    /**
     * Mirror of incsize with a step of -3, for example 45 back to 42. The result is saved under
     * the same "textsize" key that onCreate reads.
     */
    public void decsize()
    {
        tsize=maintext.getTextSize()-3;
        maintext.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize);
        SharedPreferences sharedPref3 = this.getSharedPreferences("size", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref3.edit();
        editor.putFloat("textsize", tsize);
        editor.commit();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The back key releases the player before the default handling runs, which then reaches
     * onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK)
            stop();
        return super.onKeyDown(keyCode, event);

    }


    //This function initialize mediaplayer
    public void initializeplayer(int crntpage) {
        // The lines after the if/else chain use mediaPlayer, so when the player is null crntpage
        // must be 1 to 17. No branch matches any other value.
        System.out.println("Initialize called crpage is-"+crntpage);
        // Keeps crntsong equal to the track on screen even when the number comes from frwrd, prev
        // or playnext.
        crntsong=crntpage;
        scrl=findViewById(R.id.scrl);
        playButton.setBackgroundResource(R.drawable.play3);
        // A newly loaded track starts paused, so the button shows the play icon and no updater
        // counts as running.
        isrunning=false;
        // Only a null player is replaced. The track-change paths call stop() first, which releases
        // the old player and sets the field to null.
        if(mediaPlayer == null)
        {   System.out.println("Mediaplayer is null");
            if(crntpage==1)
            {
                mediaPlayer = MediaPlayer.create(playback.this, R.raw.ganesh);
                setTitle("श्री गणेश चालीसा");
                maintext.setText(R.string.ganesh);}
            else if(crntpage==2)
            {
                mediaPlayer = MediaPlayer.create(playback.this, R.raw.hanuman);
                setTitle("श्री हनुमान चालीसा");
                maintext.setText(R.string.hanuman);

            }
            else if(crntpage==3)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.durga);
                setTitle("श्री दुर्गा चालीसा ");
                maintext.setText(R.string.durga);
            }
            else if(crntpage==4)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.shiv);
                setTitle("श्री शिव चालीसा");
                maintext.setText(R.string.shiv);
            }
            else if(crntpage==5)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.lakshmi);
                setTitle("श्री लक्ष्मी चालीसा");
                maintext.setText(R.string.lakshmi);
            }
            else if(crntpage==6)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.ram);
                setTitle("श्री राम चालीसा");
                maintext.setText(R.string.ram);
            }
            else if(crntpage==7)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.shani);
                setTitle("श्री शनि चालीसा");
                maintext.setText(R.string.shani);
            }
            else if(crntpage==8)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.surya);
                setTitle("श्री सूर्य चालीसा");
                maintext.setText(R.string.surya);
            }
            else if(crntpage==9)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.santoshi);
                setTitle("संतोषी माता चालीसा");
                maintext.setText(R.string.santoshi);
            }
            else if(crntpage==10)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.krishna);
                setTitle("श्री कृष्ण चालीसा");
                maintext.setText(R.string.krishna);
            }
            else if(crntpage==11)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.radha);
                setTitle("श्री राधा चालीसा");
                maintext.setText(R.string.radha);
            }
            else if(crntpage==12)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.vishnu);
                setTitle("विष्णु चालीसा");
                maintext.setText(R.string.vishnu);
            }
            else if(crntpage==13)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.parvati);
                setTitle("पार्वती चालीसा");
                maintext.setText(R.string.parvati);
            }
            else if(crntpage==14)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.saraswati);
                setTitle("श्री सरस्वती चालीसा");
                maintext.setText(R.string.saraswati);
            }
            else if(crntpage==15)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.kali);
                setTitle("श्री काली चालीसा");
                maintext.setText(R.string.kali);
            }
            else if(crntpage==16)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.bhairav);
                setTitle("श्री भैरव चालीसा");
                maintext.setText(R.string.bhairav);
            }
            else if(crntpage==17)
            {
                mediaPlayer= MediaPlayer.create(playback.this,R.raw.shyam);
                setTitle("श्री श्याम चालीसा");
                maintext.setText(R.string.khatuji);
            }



        }
        else
            System.out.println("Mediaplayer is NOT null");
        // A new track loops when the saved repeat mode is 1, as onCreate() and rep() set it.
        mediaPlayer.setLooping(getSharedPreferences("media", Context.MODE_PRIVATE).getInt("rep", -1) == 1);
        // Length in milliseconds. It is used as the seek bar maximum so that progress values can
        // go straight to seekTo().
        finalTime = mediaPlayer.getDuration();
        seekbar = findViewById(R.id.seekBar);
        seekbar.setMax((int) finalTime);
        seekbar.setClickable(true);

        //The below code is to put scroll to top
        scrl.smoothScrollTo(0, 0);

        // Shows minutes and the seconds left over, without zero padding. For example 185000 ms
        // gives toMinutes 3 and 185 - 180 = 5 seconds, so the text is "3:5".
        duration.setText(String.format("%d:%d",TimeUnit.MILLISECONDS.toMinutes((long) finalTime),TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress value so that onStopTrackingTouch can seek to the same
            // position onProgressChanged saw.
            int seeked_progess;

            //to change  mediaPlayer time based on seekbar position
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

                seeked_progess=progress;
                // Progress set by code, from updateSeekBarTime or stop(), arrives with fromUser
                // false. Those updates therefore don't seek the player back onto itself.
                if(fromUser)
                {
                    Runnable mRunnable;
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Only seek when a player exists
                            if (mediaPlayer != null ) {
                                mediaPlayer.seekTo(seeked_progess);
                            }
                            durationHandler.removeCallbacks(updateSeekBarTime);
                            durationHandler.postDelayed(updateSeekBarTime, 100);
                            isrunning = true;
                        }
                    };
                    // The runnable is called directly, not posted. It seeks, then schedules the
                    // position updater in place of any that is pending and marks it as running.
                    mRunnable.run();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeks once more to the final thumb position when the user lifts their finger.
                mediaPlayer.seekTo(seeked_progess);

            }
        });

        // When looping is on, the player restarts the track instead of completing. So playnext
        // runs here only at the end of a non-looping track.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                playnext();

            }
        });

    }


    /**
     * Called when a track ends. Modes 0 and 1 leave things as they are, and only mode 2 loads and
     * starts the next track.
     */
    public void playnext()
    {
        SharedPreferences sharedPref = this.getSharedPreferences("media", Context.MODE_PRIVATE);
        int REPEAT = sharedPref.getInt("rep", -1);
        System.out.println("Ön completion called"+REPEAT);
       // For example, in mode 2 track 5 is followed by 6, and track 17 wraps to 1.
       switch (REPEAT) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                // move on to the next song, wrapping to the first after the last
                if(crntsong<17)
                {   System.out.println("Inside REPEAT==2");
                    // Releases the finished player and sets the field to null so initializeplayer
                    // builds the next track's player instead of keeping this one.
                    stop();
                    mediaPlayer=null;
                    initializeplayer(crntsong+1);
                    // The new player is not playing yet, so play() takes its start branch
                    // rather than its pause branch.
                    play(playButton);
                }
                else
                {    stop();
                     mediaPlayer=null;
                     initializeplayer(1);
                     play(playButton);
                }
                break;
        }
    }

    /**
     * Reposts itself every time it runs, so one post keeps it going until removeCallbacks is
     * called. The seek bar progress it sets counts as not from the user, so no seek follows.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                //get current position
                timeElapsed = mediaPlayer.getCurrentPosition();
                //set seekbar progress
                seekbar.setProgress((int) timeElapsed);
                // Example: finalTime 185000 and timeElapsed 65000 leave 120000 ms, which is shown
                // as "2:0".
                double timeRemaining = finalTime - timeElapsed;
                duration.setText(String.format("%d:%d",TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
            }

            //repeat again in 100 milliseconds
            durationHandler.postDelayed(this, 100);
            isrunning = true;
        }
    };
    /**
     * Toggles between pausing and starting the current player, keeps the button icon in step, and
     * starts or stops the 100 ms updater to match.
     */
    public  void play(View view)
    {
        // Shrinks the tapped view to 90% around its center as click feedback. stops, rep, frwrd
        // and prev build the same animation.
        ScaleAnimation shrink = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(200);     // animation duration in milliseconds
        shrink.setFillAfter(false);    // If false the view will snap back to its original state after the animation is done.
        view.startAnimation(shrink);

        // Play and pause are toggled on mediaPlayer.isPlaying(), so a pause from stops(), a call or
        // a finished track is followed by play. Both branches need a non-null player, so a player
        // must have been created by initializeplayer() first.
        if(mediaPlayer.isPlaying())
        {   playButton.setBackgroundResource(R.drawable.play3);
            mediaPlayer.pause();
            if(isrunning)
                durationHandler.removeCallbacks(updateSeekBarTime);
            isrunning=false;
        }
        else
        {   playButton.setBackgroundResource(R.drawable.pause3);
            mediaPlayer.start();
            timeElapsed = mediaPlayer.getCurrentPosition();
            //set seekbar progress
            seekbar.setProgress((int) timeElapsed);

            // Removing any pending post before adding a new one keeps a single updater chain. Two
            // chains would each repost and update the views twice as often.
            durationHandler.removeCallbacks(updateSeekBarTime);
            durationHandler.postDelayed(updateSeekBarTime, 100);
            isrunning=true;
        }
    }

    /**
     * Unlike stop(), keeps the player loaded and only pauses it and rewinds it to 0, so the next
     * play() starts the same track from the beginning.
     */
    public void stops(View view)
    {
        ScaleAnimation shrink = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(200);     // animation duration in milliseconds
        shrink.setFillAfter(false);    // If false the view will snap back to its original state after the animation is done.
        view.startAnimation(shrink);
        // Rewinds to 0, so the "stop" in this method means pause plus rewind, not
        // MediaPlayer.stop().
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        if(isrunning)
            durationHandler.removeCallbacks(updateSeekBarTime);
        seekbar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.play3);
    }
    /**
     * Moves the repeat mode on one step, 0 to 1 to 2 to 0, and updates the icons. Only stored
     * values 0, 1 and 2 are advanced; any other value is left unchanged.
     */
    public void rep(View view)
    {   ScaleAnimation shrink = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(200);     // animation duration in milliseconds
        shrink.setFillAfter(false);    // If false the view will snap back to its original state after the animation is done.
        view.startAnimation(shrink);
        SharedPreferences sharedPref = this.getSharedPreferences("media", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        int REPEAT = sharedPref.getInt("rep", -1);
        Button slash=findViewById(R.id.slash);
        Button one=findViewById(R.id.one);

        // Looping is set along with the saved mode so the track that is playing follows the new
        // mode right away, not only after the next load.
        switch (REPEAT) {
            case 0:
                one.setVisibility(View.VISIBLE);
                slash.setVisibility(View.GONE);
                editor.putInt("rep", 1);
                editor.commit();
                mediaPlayer.setLooping(true);
               break;

            case 1:
                one.setVisibility(View.GONE);
                slash.setVisibility(View.GONE);
                editor.putInt("rep", 2);
                editor.commit();
                mediaPlayer.setLooping(false);
                break;

            case 2:
                one.setVisibility(View.GONE);
                slash.setVisibility(View.VISIBLE);
                editor.putInt("rep", 0);
                editor.commit();
                mediaPlayer.setLooping(false);
                break;
        }
    }

    /**
     * Loads the next track paused. The user starts it with play().
     */
    public void frwrd(View view)
    {
        Runtime.getRuntime().gc();
        ScaleAnimation shrink = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(200);     // animation duration in milliseconds
        shrink.setFillAfter(false);    // If false the view will snap back to its original state after the animation is done.
        view.startAnimation(shrink);
        // 17 is the highest track number initializeplayer handles, so moving forward stops there
        // with a message.
        if(crntsong==17)
        {
            Toast.makeText(getApplicationContext(), "This is last song",Toast.LENGTH_SHORT).show();
        }
        else
        {   crntsong=crntsong+1;
            // stop() must run before initializeplayer. It sets mediaPlayer to null, and without
            // that initializeplayer would keep the old player.
            stop();
            initializeplayer(crntsong);
            playButton.setBackgroundResource(R.drawable.play3);
        }

    }
    /**
     * Mirror of frwrd that moves back one track, stopping at track 1 with a message.
     */
    public void prev(View view)
    {
        Runtime.getRuntime().gc();
        ScaleAnimation shrink = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(200);     // animation duration in milliseconds
        shrink.setFillAfter(false);    // If false the view will snap back to its original state after the animation is done.
        view.startAnimation(shrink);
        // 1 is the lowest track number, so going back from it only shows the message.
        if(crntsong==1)
        {
            Toast.makeText(getApplicationContext(), "This is first song",Toast.LENGTH_SHORT).show();
        }
        else
        {   crntsong=crntsong-1;
            stop();
            initializeplayer(crntsong);
            playButton.setBackgroundResource(R.drawable.play3);
        }
    }

    /**
     * Releases the current player, sets the field to null and stops the seek bar updates. Safe to
     * call with no player.
     */
    public void stop()
    {
        System.out.println("Stop called");
        if(mediaPlayer!=null)
        {   mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            // MediaPlayer.stop() is called only when the activity is finishing. On a track change
            // the player is paused, rewound and then released.
            if(isFinishing())
                mediaPlayer.stop();
            // A released player can't be used again, which is why the field is set to null right
            // after.
            mediaPlayer.release();
        }
        mediaPlayer=null;

        if(isrunning)
            durationHandler.removeCallbacks(updateSeekBarTime);
        // Needs seekbar to have been set by initializeplayer. The progress change is not from the
        // user, so the seek listener does not seek.
        seekbar.setProgress(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Handles the text size and color items. Every item, handled or not, is then passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The saved colors are read before branching so each color picker opens on the color in
        // use. The default is -1, which is white.
        SharedPreferences sharedPref1 = this.getSharedPreferences("colors", Context.MODE_PRIVATE);
        final int fontC = sharedPref1.getInt("fontColor", -1);
        final int backC = sharedPref1.getInt("backColor", -1);

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_inc) {
            incsize();
        }
        else if (id == R.id.action_dec) {
            decsize();
        }
        else if (id == R.id.action_fill) {
            // The chosen background color goes onto the lyrics text, the seek bar and the time
            // label, then is saved as "backColor" for onCreate to load next time.
            new ChromaDialog.Builder()
            .initialColor(backC)
            .colorMode(ColorMode.RGB)
            .onColorSelected(new ColorSelectListener() {
                @Override public void onColorSelected(@ColorInt int color) {
                    maintext.setBackgroundColor(color);
                    seek.setBackgroundColor(color);
                    duration.setBackgroundColor(color);
                    SharedPreferences sharedPref = playback.this.getSharedPreferences("colors", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("backColor", color);
                    editor.commit();

                    }
                })
                .create()
                .show(getSupportFragmentManager(), "ChromaDialog");
        }
        else if (id == R.id.action_text) {
            // The chosen font color goes onto the lyrics text and the time label only, then is
            // saved as "fontColor".
            new ChromaDialog.Builder()
            .initialColor(fontC)
            .colorMode(ColorMode.RGB)
            .onColorSelected(new ColorSelectListener() {
                @Override public void onColorSelected(@ColorInt int color) {
                    maintext.setTextColor(color);
                    duration.setTextColor(color);
                    SharedPreferences sharedPref = playback.this.getSharedPreferences("colors", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("fontColor", color);
                    editor.commit();
                    }
                })
                .create()
                .show(getSupportFragmentManager(), "ChromaDialog");

        }
        // Reached for every item, including the ones handled above, so the superclass still gets
        // each selection.
        return super.onOptionsItemSelected(item);
    }


}
