/*
 * Runs the plug-in once from start to finish as a printed demo rather than a check. It creates,
 * initialises and logs in the plug-in, then opens the login screen it starts and prints which
 * fragment fills the container. The printer reports each dispatcher result, leaving the data out
 * when it is null.
 */
package prj.chameleon.galratro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.galratro.ui.Fragment.FragmentContainerActivity;
import com.velvonex.sdk.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * The start: does the channel framework's part, which no registry serves, and no more. Robolectric is
 * the Android host. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IDispatcherCb printer = (code, data) -> System.out.println("dispatcher: " + code + (data == null ? "" : " " + data));
        GalratroChannelAPI api = new GalratroChannelAPI();
        api.mChannelId = "galratro";
        // onCreate comes before init here, in the order a game's Activity would call them.
        api.onCreate(game);
        api.init(game, false, printer);
        api.login(game, printer, () -> System.out.println("account logout"));

        Intent started = shadowOf(game).getNextStartedActivity();
        // Builds the screen from the Intent the plug-in started, then idles the main looper so its
        // fragment is committed before the lookup.
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.dalan_flyt_fragment_container);
        System.out.println("login screen opened: " + started.getComponent().getClassName() + ", page "
                + page.getClass().getSimpleName());
    }
}
