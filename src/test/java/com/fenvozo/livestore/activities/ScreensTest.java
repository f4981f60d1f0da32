/*
 * Starts each screen through Robolectric with the intent the app would use. It checks that the
 * screen's layout root is present and its support action bar is showing. The main test takes its
 * intent from the package manager, so it also checks which activity the manifest declares as
 * launcher.
 */
package com.fenvozo.livestore.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ibo.halleys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts each screen as the app does and checks that it shows its own layout under an action bar. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void assertShows(Intent intent, int layoutRootId) throws Exception {
        // The class comes from the intent's component. If no launcher is declared, getComponent
        // fails here and the test fails.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so the layout is inflated
        // before the lookup. The cast fails for any screen that is not an AppCompatActivity.
        AppCompatActivity activity =
                (AppCompatActivity) Robolectric.buildActivity(screen, intent).setup().get();
        assertNotNull(activity.findViewById(layoutRootId));
        // If the theme has no action bar, getSupportActionBar returns null and the test fails
        // here.
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void mainScreenIsTheLauncherAndShowsActivityMaxSport() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ibo.halleys");
        assertShows(launch, R.id.activity_maxsport);
    }

    @Test
    public void gamesTableShowsTabelaSport() throws Exception {
        assertShows(new Intent(RuntimeEnvironment.getApplication(), TabelaJogos.class), R.id.tabelasport);
    }

    @Test
    public void infoTableShowsTabelainforme() throws Exception {
        assertShows(new Intent(RuntimeEnvironment.getApplication(), Tabelainforme.class), R.id.tabelainforme);
    }
}
