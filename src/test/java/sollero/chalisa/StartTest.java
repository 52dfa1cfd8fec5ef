/*
 * Follows the app's start path under Robolectric. The launcher intent is resolved to Home, Home is
 * launched and its c2 entry clicked, and playback is opened with the intent Home started. The show
 * helper prints each screen's title and texts to standard output along the way.
 */
package sollero.chalisa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app's start: Home launched as the launcher does, and a chalisa opened from it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void tracks() {
        // Gives every track 65000 ms, which the 1:5 below rests on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    @Test
    public void launcherOpensHomeAndHomeOpensAChalisa() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolution goes through the package manager, so this checks that the manifest marks Home
        // as the launcher entry.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(Home.class.getName(), launcher.activityInfo.name);
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        show(home, R.id.c1, R.id.c2, R.id.c17);

        home.findViewById(R.id.c2).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(playback.class.getName(), started.getComponent().getClassName());
        // Home passes the chosen entry as the string extra crsng, here 2 for the c2 button.
        assertEquals("2", started.getStringExtra("crsng"));

        playback chalisa = Robolectric.buildActivity(playback.class, started).setup().get();
        show(chalisa, R.id.maintext, R.id.duration);
        assertEquals("श्री हनुमान चालीसा", chalisa.getTitle().toString());
        assertEquals(chalisa.getString(R.string.hanuman), ((TextView) chalisa.findViewById(R.id.maintext)).getText().toString());
        // Before play the whole 65000 ms track remains: 65 s is 1 min 5 s, shown unpadded as 1:5.
        assertEquals("1:5", ((TextView) chalisa.findViewById(R.id.duration)).getText().toString());
    }

    /** Prints what the screen shows, so that the README's start command shows the app. */
    private static void show(AppCompatActivity activity, int... ids) {
        // Prints the title in brackets, then each view's text indented on its own line; an id not
        // on the screen throws when its text is read.
        System.out.println("[" + activity.getTitle() + "]");
        for (int id : ids) {
            System.out.println("  " + ((TextView) activity.findViewById(id)).getText());
        }
    }
}
