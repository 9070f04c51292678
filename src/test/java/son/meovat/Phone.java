package son.meovat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The phone's part that Robolectric leaves out, and waiting for the network's answers. */
public class Phone {
    /**
     * Starts the manifest's content provider that Picasso needs, as a phone does at start, once
     * the data server stand-in that Maven starts beside the run answers (for at most 30 seconds).
     */
    public static void start() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "son.meovat.com.squareup.picasso");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets the main looper run for the given time, so that late answers arrive. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
