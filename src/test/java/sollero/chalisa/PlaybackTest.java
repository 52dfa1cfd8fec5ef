/*
 * Drives the chalisa player screen end to end under Robolectric. Each test opens playback through
 * a click on Home, presses its controls by visible text or id, and moves the paused main looper
 * forward with wait. It then checks the MediaPlayer, the play icon, the seek bar and the
 * remaining-time text. The helpers read private state by reflection: the mediaPlayer field, the
 * updateSeekBarTime runnable and the main queue's message list. Preferences written during a test,
 * such as the repeat mode, carry over to later screens opened in that test, because each open
 * builds a new Home that keeps saved values.
 */
package sollero.chalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The chalisa screen's player, opened from Home as the app does. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private playback screen;

    /**
     * Every data source given to the shadow player reports a 65000 ms track and prepares with no
     * delay, so the times asserted below are worked out from 65 seconds.
     */
    @Before
    public void tracks() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    /** Home stores the defaults (repeat mode 2); a click on its button opens the chalisa. */
    static playback open(int button) {
        return opened(button).get();
    }

    static ActivityController<playback> opened(int button) {
        // Home is set up before the click so its default preferences are stored before playback
        // reads them.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(button).performClick();
        // The intent Home started is replayed into a new playback activity run through create,
        // start and resume; the controller is returned so a test can drive later lifecycle steps
        // itself.
        return Robolectric.buildActivity(playback.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Clicks the control under root that shows the given word, as a user does. */
    static void press(View root, int word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the word, ignoring case, and the first
        // match is clicked; with no match get(0) throws and the test fails.
        root.findViewsWithText(found, root.getContext().getString(word), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private void press(int word) {
        press(screen.getWindow().getDecorView(), word);
    }

    private MediaPlayer player() {
        // Reads the private field by its name, so renaming it in playback breaks every test that
        // calls this.
        return ReflectionHelpers.getField(screen, "mediaPlayer");
    }

    /** How many position updates wait in the main queue: one while a single update loop runs. */
    private int updates() {
        Object updater = ReflectionHelpers.getField(screen, "updateSeekBarTime");
        int count = 0;
        // Walks the queue's linked messages from its private head through each next field; a
        // message counts only when its callback is the very runnable object the screen reposts.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == updater) count++;
        }
        return count;
    }

    private void play() {
        screen.findViewById(R.id.play).performClick();
    }

    private static void wait(int ms) {
        // The main looper is paused under Robolectric, so time moves only here: idling for ms runs
        // each message due in that span, and wait(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private void ring() {
        // The shadow notifies the phone state listeners the screen registered, which is how a
        // ringing call reaches playback.
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
    }

    private int icon() {
        // Gives the resource id the play button's background was built from: pause3 while playing,
        // play3 while paused.
        return shadowOf(screen.findViewById(R.id.play).getBackground()).getCreatedFromResId();
    }

    private String shown(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void playFollowsTheTrackAndTheNextPressPauses() throws Exception {
        screen = open(R.id.c1);
        play();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.pause3, icon());
        // After 2000 ms of a 65000 ms track, 63 s remain, shown unpadded as 1:3; the seek bar may
        // trail the player by at most 100 ms.
        wait(2000);
        int progress = ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress();
        assertTrue(progress > 1000 && player().getCurrentPosition() - progress <= 100);
        assertEquals("1:3", shown(R.id.duration));
        play();
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play3, icon());
        // A further second while paused must leave the text at 1:3, which shows the update loop
        // ended with the pause.
        wait(1000);
        assertEquals("1:3", shown(R.id.duration));
    }

    @Test
    public void stopRewindsAndKeepsThePlayer() throws Exception {
        screen = open(R.id.c1);
        play();
        wait(3000);
        MediaPlayer before = player();
        press(R.string.stop);
        // Runs anything stop posted before the checks; assertSame shows stop rewinds the same
        // player rather than building a new one.
        wait(0);
        assertSame(before, player());
        assertFalse(player().isPlaying());
        assertEquals(0, player().getCurrentPosition());
        assertEquals(0, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());
        assertEquals(R.drawable.play3, icon());
    }

    @Test
    public void aDragOfTheSeekBarMovesTheTrack() throws Exception {
        screen = open(R.id.c1);
        SeekBar bar = screen.findViewById(R.id.seekBar);
        // fromUser true is the path of a real drag, which seeks the player.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        wait(0);
        assertEquals(30000, player().getCurrentPosition());
        // setProgress from code reaches the listener with fromUser false, which must not seek, so
        // the player stays at 30000.
        bar.setProgress(5000);
        wait(0);
        assertEquals(30000, player().getCurrentPosition());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 31000, true);
        // A seek while paused followed by play must leave exactly one update loop queued, not one
        // per action.
        play();
        assertEquals(1, updates());
    }

    @Test
    public void nextAndPreviousLoadPausedAndStopAtTheEnds() throws Exception {
        // Starts at c16 so that one next reaches the last track and a second next hits the end.
        screen = open(R.id.c16);
        play();
        press(R.string.next);
        assertEquals(screen.getString(R.string.khatuji), screen.getTitle().toString());
        assertEquals(screen.getString(R.string.khatuji), shown(R.id.maintext));
        // The next track loads paused even though the previous one was playing.
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play3, icon());
        MediaPlayer last = player();
        press(R.string.next);
        assertEquals("This is last song", ShadowToast.getTextOfLatestToast());
        // At the end only a toast appears and the player object is unchanged.
        assertSame(last, player());

        // Prev from c2 reaches the first track, so the second prev hits the start.
        screen = open(R.id.c2);
        press(R.string.prev);
        assertEquals(screen.getString(R.string.ganesh), shown(R.id.maintext));
        press(R.string.prev);
        assertEquals("This is first song", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.ganesh), screen.getTitle().toString());
    }

    @Test
    public void repeatCyclesThroughItsModesAndANewScreenAppliesTheSavedOne() throws Exception {
        screen = open(R.id.c1);
        View slash = screen.findViewById(R.id.slash), one = screen.findViewById(R.id.one);
        // Each row holds the saved rep value and the slash and one visibilities after one press
        // from the default 2, going 2 to 0 to 1 to 2; only mode 1 loops.
        int[][] cycle = {{0, View.VISIBLE, View.GONE}, {1, View.GONE, View.VISIBLE}, {2, View.GONE, View.GONE}};
        for (int[] step : cycle) {
            press(R.string.repeat);
            assertEquals(step[0], screen.getSharedPreferences("media", Context.MODE_PRIVATE).getInt("rep", -1));
            assertEquals(step[1], slash.getVisibility());
            assertEquals(step[2], one.getVisibility());
            assertEquals(step[0] == 1, player().isLooping());
        }
        // Two more presses leave mode 1 saved, so the c3 screen must start in it and keep looping
        // across next and prev.
        press(R.string.repeat);
        press(R.string.repeat);
        screen = open(R.id.c3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.one).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.slash).getVisibility());
        assertTrue(player().isLooping());
        press(R.string.next);
        assertTrue(player().isLooping());
        press(R.string.prev);
        assertTrue(player().isLooping());
    }

    @Test
    public void theEndOfATrackFollowsTheRepeatMode() throws Exception {
        screen = open(R.id.c17);
        play();
        // In mode 2 the end of c17, just past its 65000 ms, loads the ganesh track and plays on.
        wait(65100);
        assertEquals(screen.getString(R.string.ganesh), screen.getTitle().toString());
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.pause3, icon());

        // One press moves from 2 to 0, where the track ends and stays stopped.
        press(R.string.repeat);
        wait(65100);
        assertEquals(screen.getString(R.string.ganesh), screen.getTitle().toString());
        assertFalse(player().isPlaying());

        // Another press gives mode 1, so after 70000 ms the same track is still playing, looped.
        press(R.string.repeat);
        play();
        wait(70000);
        assertTrue(player().isPlaying());
        assertEquals(screen.getString(R.string.ganesh), screen.getTitle().toString());
    }

    @Test
    public void aRingingCallPausesAndStopsTheUpdates() throws Exception {
        screen = open(R.id.c1);
        play();
        wait(1000);
        ring();
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play3, icon());
        // The text is sampled after the call and must not change over two more seconds, so the
        // call also ends the update loop.
        String at = shown(R.id.duration);
        wait(2000);
        assertEquals(at, shown(R.id.duration));
    }

    /** Stop, a call, the end of a track in mode 0 and a seek while paused each leave play one press away. */
    @Test
    public void onePressPlaysAfterEveryKindOfPause() throws Exception {
        screen = open(R.id.c1);
        play();
        press(R.string.stop);
        play();
        assertTrue(player().isPlaying());

        // The call pauses the player; one play press must resume it.
        ring();
        play();
        assertTrue(player().isPlaying());

        // From the default 2 one press gives mode 0, in which the track stops at its end.
        press(R.string.repeat);
        wait(70000);
        assertFalse(player().isPlaying());
        play();
        assertTrue(player().isPlaying());

        // Pauses, seeks while paused, then a single press must play.
        play();
        SeekBar bar = screen.findViewById(R.id.seekBar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1000, true);
        play();
        assertTrue(player().isPlaying());
    }

    @Test
    public void backReleasesThePlayerAndUnregistersTheCallListener() throws Exception {
        screen = open(R.id.c1);
        play();
        MediaPlayer released = player();
        // Back is sent as a down and up pair, as a real key press arrives.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // END is the shadow player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
        assertTrue(screen.isFinishing());
        ring(); // a listener left registered would call the released (null) player and throw
    }

    /** Closed without the back key, as the system may do, the screen still lets go of both. */
    @Test
    public void closingTheScreenOtherwiseReleasesThePlayerAndTheCallListener() throws Exception {
        ActivityController<playback> shown = opened(R.id.c1);
        screen = shown.get();
        play();
        MediaPlayer released = player();
        screen.finish();
        // Drives the rest of the lifecycle to destroy, so the release must come from these
        // callbacks, not from the back key.
        shown.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
        // No exception here means the call listener did not outlive the screen.
        ring();
    }
}
