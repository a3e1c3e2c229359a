/*
 * Starts the game headless once and runs test steps on the phone's event thread, blocking until
 * each finishes and rethrowing its exception.
 */
import java.util.concurrent.CountDownLatch;

import org.microemu.app.Headless;

// Starts the real Midlet once, headless, in the tests' own class loader, as MicroEmulator joins it,
// and runs the tests' steps on the phone's event thread, as the phone delivers keys.
final class Phone {

    interface Step {
        void run() throws Exception;
    }

    private static GameScreen game;

    static synchronized GameScreen start() throws Exception {
        if (game == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "Midlet"});
            // Startup runs on other threads, so this polls until the Midlet has shown its screen.
            while (Midlet.display == null || Midlet.display.getCurrent() == null) {
                Thread.sleep(20);
            }
            game = (GameScreen) Midlet.display.getCurrent();
            // The empty step is queued behind startup events, so start returns only after they
            // have run.
            play(new Step() {
                public void run() {
                }
            });
        }
        return game;
    }

    static synchronized void play(final Step step) throws Exception {
        // The array lets the event-thread Runnable hand an exception back; the latch makes this
        // thread wait for it.
        final Exception[] failure = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        Midlet.display.callSerially(new Runnable() {
            public void run() {
                try {
                    step.run();
                } catch (Exception e) {
                    failure[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        done.await();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    static void press(final GameScreen screen, final int keyCode) throws Exception {
        play(new Step() {
            public void run() {
                // Release follows press so the key's bit is cleared from KeyMask before the next
                // step.
                screen.keyPressed(keyCode);
                screen.keyReleased(keyCode);
            }
        });
    }
}
