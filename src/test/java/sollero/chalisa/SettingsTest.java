/*
 * Checks, under Robolectric, the preferences Home writes on first launch and how the playback
 * screen reads, changes and saves them. These are text size, font and background colours, and
 * repeat mode, changed through the menu and the colour-picker dialogs. Screens open through
 * PlaybackTest.open, so each passes through Home as the app does. Tests read the three preference
 * files, size, colors and media, to see what was saved. The more dialog's entries are checked by
 * the intents they start.
 */
package sollero.chalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Saved defaults, text size, colours and the dialogs, in the app as it runs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The background colour Home stores by default, and the colour the background picker must open
     * at.
     */
    private static final int GRAY = Color.parseColor("#d7dada");

    @Before
    public void tracks() {
        // Same 65000 ms, no-delay track as the playback tests, so opening a screen prepares its
        // player at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static Dialog latestDialog() {
        // Idles the main looper first so a pending dialog show has run before the latest dialog is
        // asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theFirstLaunchStoresDefaultsAndALaterOneKeepsWhatWasSaved() {
        // With nothing saved, Home writes 42 px text, a black font, a GRAY background and repeat
        // mode 2.
        Robolectric.buildActivity(Home.class).setup();
        assertEquals(42f, prefs("size").getFloat("textsize", 0), 0);
        assertEquals(Color.BLACK, prefs("colors").getInt("fontColor", 0));
        assertEquals(GRAY, prefs("colors").getInt("backColor", 0));
        assertEquals(2, prefs("media").getInt("rep", -1));

        prefs("size").edit().putFloat("textsize", 30).commit();
        prefs("colors").edit().putInt("fontColor", Color.WHITE).putInt("backColor", Color.BLACK).commit();
        prefs("media").edit().putInt("rep", 0).commit();
        // A second launch must keep values already saved rather than write the defaults again.
        Robolectric.buildActivity(Home.class).setup();
        assertEquals(30f, prefs("size").getFloat("textsize", 0), 0);
        assertEquals(Color.WHITE, prefs("colors").getInt("fontColor", 0));
        assertEquals(Color.BLACK, prefs("colors").getInt("backColor", 0));
        assertEquals(0, prefs("media").getInt("rep", -1));
    }

    @Test
    public void playbackOpensWithTheSavedSizeAndColours() {
        // Home runs first so the defaults exist; the values written next then survive the Home
        // that open builds.
        Robolectric.buildActivity(Home.class).setup();
        prefs("size").edit().putFloat("textsize", 30).commit();
        prefs("colors").edit().putInt("fontColor", Color.BLUE).putInt("backColor", Color.YELLOW).commit();
        playback screen = PlaybackTest.open(R.id.c1);
        TextView text = screen.findViewById(R.id.maintext), duration = screen.findViewById(R.id.duration);
        // getTextSize reports pixels, and the saved 30 is expected back unchanged.
        assertEquals(30f, text.getTextSize(), 0);
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        assertEquals(Color.BLUE, duration.getCurrentTextColor());
        assertEquals(Color.YELLOW, background(text));
        assertEquals(Color.YELLOW, background(duration));
        assertEquals(Color.YELLOW, background(screen.findViewById(R.id.seekBar)));
    }

    @Test
    public void theMenuChangesTheTextSizeBy3PxAndTheNextScreenKeepsIt() {
        playback screen = PlaybackTest.open(R.id.c1);
        // From the default 42, one increase gives 45 and two decreases give 39, which is saved and
        // read by the next screen.
        shadowOf(screen).clickMenuItem(R.id.action_inc);
        assertEquals(45f, ((TextView) screen.findViewById(R.id.maintext)).getTextSize(), 0);
        shadowOf(screen).clickMenuItem(R.id.action_dec);
        shadowOf(screen).clickMenuItem(R.id.action_dec);
        assertEquals(39f, prefs("size").getFloat("textsize", 0), 0);
        screen = PlaybackTest.open(R.id.c2);
        assertEquals(39f, ((TextView) screen.findViewById(R.id.maintext)).getTextSize(), 0);
    }

    /** Opens the picker from the menu, checks where it starts, moves its sliders and presses OK or Cancel. */
    private static void pick(playback screen, int item, int start, int color, int button) {
        shadowOf(screen).clickMenuItem(item);
        // Cast to AlertDialog so its buttons can be fetched as BUTTON_POSITIVE or BUTTON_NEGATIVE.
        AlertDialog picker = (AlertDialog) latestDialog();
        View content = picker.getWindow().getDecorView();
        String[] channels = {"red", "green", "blue"};
        int[] from = {Color.red(start), Color.green(start), Color.blue(start)};
        int[] to = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            // Sliders are found by their channel tags, each ranging 0 to 255.
            SeekBar slider = content.findViewWithTag(channels[i]);
            // Each slider must start at that channel of the colour the screen passed in as the
            // initial one.
            assertEquals(from[i], slider.getProgress());
            slider.setProgress(to[i]);
        }
        picker.getButton(button).performClick();
        // Idles again so the button's handler and its effects have run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBackgroundPickerAppliesAndSavesTheChosenColourAndCancelChangesNothing() {
        playback screen = PlaybackTest.open(R.id.c1);
        int teal = Color.rgb(0, 128, 128);
        // Cancel after moving the sliders to red must leave both the shown and the saved
        // background at GRAY.
        pick(screen, R.id.action_fill, GRAY, Color.RED, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(GRAY, background(screen.findViewById(R.id.maintext)));
        assertEquals(GRAY, prefs("colors").getInt("backColor", 0));

        // The picker still opens at GRAY; OK applies teal to the text, seek bar and duration and
        // saves it.
        pick(screen, R.id.action_fill, GRAY, teal, AlertDialog.BUTTON_POSITIVE);
        assertEquals(teal, background(screen.findViewById(R.id.maintext)));
        assertEquals(teal, background(screen.findViewById(R.id.seekBar)));
        assertEquals(teal, background(screen.findViewById(R.id.duration)));
        assertEquals(teal, prefs("colors").getInt("backColor", 0));
    }

    @Test
    public void theTextColourPickerAppliesAndSavesTheChosenColour() {
        playback screen = PlaybackTest.open(R.id.c1);
        pick(screen, R.id.action_text, Color.BLACK, Color.WHITE, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.maintext)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.duration)).getCurrentTextColor());
        assertEquals(Color.WHITE, prefs("colors").getInt("fontColor", 0));
        // Picking a text colour must leave the saved background as it was.
        assertEquals(GRAY, prefs("colors").getInt("backColor", 0));
    }

    @Test
    public void aboutOpensItsDialog() {
        playback screen = PlaybackTest.open(R.id.c1);
        PlaybackTest.press(screen.getWindow().getDecorView(), R.string.about);
        Dialog about = latestDialog();
        assertTrue(about.isShowing());
        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.about_text), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the about dialog shows the about text.
        assertEquals(1, found.size());
    }

    @Test
    public void shareRateAndOtherAppsStartTheirIntents() {
        playback screen = PlaybackTest.open(R.id.c1);
        PlaybackTest.press(screen.getWindow().getDecorView(), R.string.more);
        View more = latestDialog().getWindow().getDecorView();

        PlaybackTest.press(more, R.string.share);
        // Each press is checked against the next activity the screen started, taken in order.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Share goes through a chooser that wraps a plain-text send whose text carries the store
        // page address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.example.chalisa"));

        PlaybackTest.press(more, R.string.rate);
        Intent rate = shadowOf(screen).getNextStartedActivity();
        // Rate and other apps each open a web address with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.chalisa", rate.getDataString());

        PlaybackTest.press(more, R.string.other_apps);
        Intent other = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en", other.getDataString());
    }
}
