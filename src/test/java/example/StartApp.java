/*
 * Launches MainActivity as the home launcher would, lets the main looper run for one simulated
 * second, then walks the window's view tree and prints the text of every visible, non-empty
 * TextView in depth-first order.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrazo.binder.tabs.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the app as a launcher does and prints the texts on the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances the paused main looper by one second, so posted and delayed work due in that
        // time runs before anything is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view ends the walk for its whole subtree, even for children that
        // are themselves marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
