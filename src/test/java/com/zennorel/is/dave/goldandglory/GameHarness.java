package com.zennorel.is.dave.goldandglory;

import com.zennorel.is.dave.goldandglory.desktop.PlayServicesStandIn;
import com.zennorel.is.dave.goldandglory.helpers.AchievementHolder;
import com.zennorel.is.dave.goldandglory.helpers.HighScoreData;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * One headless application for the test JVM, with a GL that compiles every shader, and a 640x360
 * display so that touches map onto the world as on the desktop. Screens are driven through the
 * input processor that the program set, as the backends drive it, and by render(delta).
 */
public final class GameHarness
{
    /**
     * Fixed frame time for every render these helpers drive. Because the float steps add up,
     * run(game, 1f) gives about twenty frames, not an exact count.
     */
    public static final float STEP = 0.05f;

    /** The program's stand-in, remembering what the game handed it. */
    public static class RecordingHelper extends PlayServicesStandIn
    {
        public HighScoreData mSubmitted;
        public AchievementHolder mAchievements;
        public int mPurchaseTries;
        public int mLeaderboardsShown;
        public int mAchievementsShown;

        @Override
        public void submitScores(HighScoreData data)
        {
            mSubmitted = data;
            super.submitScores(data);
        }

        @Override
        public void processAchievements(AchievementHolder achievements)
        {
            mAchievements = achievements;
            super.processAchievements(achievements);
        }

        @Override
        public void buyPurchase()
        {
            mPurchaseTries++;
            super.buyPurchase();
        }

        @Override
        public void showLeaderboards()
        {
            mLeaderboardsShown++;
            super.showLeaderboards();
        }

        @Override
        public void showAchievements()
        {
            mAchievementsShown++;
            super.showAchievements();
        }
    }

    private static boolean sStarted = false;

    private GameHarness() {}

    /** Starts the headless application, once: from then on the managers can be touched. */
    public static synchronized void start()
    {
        if (!sStarted)
        {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate turns off the backend's own updates, so a frame renders only when a
            // test calls render.
            config.updatesPerSecond = -1;
            new HeadlessApplication(new ApplicationAdapter() {}, config);
            // Compile and link status queries answer success, so shader creation sees working
            // shaders. The absolute put leaves the buffer's position unchanged.
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                    (proxy, method, args) -> {
                        String name = method.getName();
                        if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                                && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
                        {
                            ((IntBuffer) args[2]).put(0, 1);
                        }
                        Class<?> type = method.getReturnType();
                        // Every other int call returns 1, so created handles are never 0; libGDX
                        // treats a 0 handle from a create call as a failure.
                        if (type == int.class) return 1;
                        if (type == boolean.class) return false;
                        if (type == float.class) return 0f;
                        if (type == String.class) return "";
                        // Void and object-returning calls fall through to null.
                        return null;
                    });
            // The size matches the 640x360 world, so the screen's coordinates equal world
            // coordinates with only y flipped.
            Gdx.graphics = new MockGraphics()
            {
                @Override
                public int getWidth() { return 640; }

                @Override
                public int getHeight() { return 360; }
            };
            // the headless input forgets its processor; keep it, as the desktop does
            Gdx.input = new MockInput()
            {
                private InputProcessor mProcessor;

                @Override
                public void setInputProcessor(InputProcessor processor) { mProcessor = processor; }

                @Override
                public InputProcessor getInputProcessor() { return mProcessor; }
            };
            // The flag is set only after every global is installed, so a failure partway through
            // lets the next call retry.
            sStarted = true;
        }
    }

    /** Creates the game as the launcher does, on the headless backend, and returns it on its main menu. */
    public static GoldAndGlory newGame(RecordingHelper helper)
    {
        // Calling this more than once is harmless. Each game shares the one application and its
        // singletons with every other test.
        start();
        GoldAndGlory game = new GoldAndGlory(helper);
        game.create();
        return game;
    }

    /** Renders whatever screen the game shows for this many seconds. */
    public static void run(Game game, float seconds)
    {
        for (float t = 0; t < seconds; t += STEP)
        {
            // The screen is fetched again each frame, so a screen change during the loop is
            // followed from the next frame on.
            game.getScreen().render(STEP);
        }
    }

    /** Touches and releases the screen at a point of the 640x360 world; with no input processor it goes nowhere. */
    public static void tap(float worldX, float worldY)
    {
        if (Gdx.input.getInputProcessor() != null)
        {
            // Screen y grows downward: a world y of 57 becomes pixel row 302. Only the release is
            // sent, never a touchDown.
            Gdx.input.getInputProcessor().touchUp((int) worldX, (int) (359 - worldY), 0, 0);
        }
    }

    /**
     * Sends only the release of the key to the current processor. Like tap, it does nothing if no
     * processor is set.
     */
    public static void key(int keycode)
    {
        if (Gdx.input.getInputProcessor() != null)
        {
            Gdx.input.getInputProcessor().keyUp(keycode);
        }
    }

    /**
     * Reads a private field by name, starting at the runtime class and walking up the
     * superclasses. A subclass field hides one of the same name above it. If no class declares the
     * name, the name is thrown. A wrong T surfaces as a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name)
    {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
