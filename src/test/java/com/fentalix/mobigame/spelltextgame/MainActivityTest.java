/*
 * Drives MainActivity under Robolectric as the launcher would and checks the game through its
 * views and dialogs. Helpers launch the screen, store consent and tap start, find grid cells by
 * their text, tap them, and read tv_time back as milliseconds. Time moves only through idle, which
 * advances the paused main looper, so every countdown tick happens at a chosen moment. State
 * shared across launches within one test lives in SPUtil preferences: "isShow" for consent and
 * "hight_points" for the best score. Dialogs are reached through ShadowDialog.getLatestDialog, so
 * the order in which they are shown matters.
 */
package com.fentalix.mobigame.spelltextgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fentalix.mobigame.spelltextgame.dialog.ContinueDialog;
import com.fentalix.mobigame.spelltextgame.dialog.GameOverDialog;
import com.fentalix.mobigame.spelltextgame.dialog.PrivacyDialog;
import com.fentalix.mobigame.spelltextgame.dialog.StartGameDialog;
import com.fentalix.mobigame.spelltextgame.utils.SPUtil;
import com.fentalix.mobigame.spelltextgame.widget.LoadWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the game does, run as the launcher starts MainActivity. robolectric.properties instruments the
 * app's package, so its System.currentTimeMillis follows the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * idleFor runs every task due within the span and advances the looper clock, so delayed
     * countdown ticks fire as if that time had passed; idle(0) runs only work that is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity launch() {
        // setup carries the activity through create, start and resume, so its views and first
        // dialog exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A launch after consent, with the start button tapped. */
    private static MainActivity started() {
        // Consent is stored before launch, so only the start dialog is shown and getLatestDialog
        // returns it.
        SPUtil.setParam(RuntimeEnvironment.getApplication(), "isShow", true);
        MainActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        // Runs the work posted by the click, such as the first countdown tick that writes tv_time.
        idle(0);
        return activity;
    }

    private static List<TextView> grid(MainActivity activity) {
        List<TextView> cells = new ArrayList<>();
        // Collects tv_text from each child that rv has attached, in layout order.
        for (int i = 0; i < activity.rv.getChildCount(); i++) {
            cells.add(activity.rv.getChildAt(i).findViewById(R.id.tv_text));
        }
        return cells;
    }

    private static TextView cell(MainActivity activity, CharSequence symbol) {
        for (TextView cell : grid(activity)) {
            // Returns the first cell whose text matches; it throws AssertionError below when none
            // matches.
            if (cell.getText().toString().equals(symbol.toString())) return cell;
        }
        throw new AssertionError("no cell " + symbol);
    }

    private static void tap(MainActivity activity, CharSequence symbol) {
        cell(activity, symbol).performClick();
        idle(0);
    }

    private static void win(MainActivity activity) {
        // Taps both targets in tv_show1 then tv_show2; with nothing else selected this wins the
        // round.
        tap(activity, activity.tv_show1.getText());
        tap(activity, activity.tv_show2.getText());
    }

    /** tv_time read back as milliseconds. */
    private static long remaining(MainActivity activity) {
        String[] f = activity.tv_time.getText().toString().split(":");
        // Inverts the minutes:seconds:hundredths format, e.g. "00:19:85" gives 0 + 19000 + 850 =
        // 19850, so readings are exact to 10 ms.
        return Long.parseLong(f[0]) * 60000 + Long.parseLong(f[1]) * 1000 + Long.parseLong(f[2]) * 10;
    }

    private static GameOverDialog timeOut(MainActivity activity) {
        // 40000 ms exceeds the 20 s start plus the 2 s per win that these tests earn, so the
        // countdown has reached zero.
        idle(40000);
        assertTrue(activity.gameOverDialog.isShowing());
        return activity.gameOverDialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void assertOpens(MainActivity activity, View link, String page) {
        link.performClick();
        // getNextStartedActivity removes the intent it returns, so each assertOpens call sees only
        // the intent from its own click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://config.example/app/" + page, intent.getStringExtra("urls"));
    }

    @Test
    public void launchShowsTheGameScreen() {
        MainActivity activity = launch();
        // Before start, the timer and points read zero and the grid uses four columns.
        assertEquals("00:00:00", activity.tv_time.getText().toString());
        assertEquals("0", activity.tv_points.getText().toString());
        assertEquals(4, ((GridLayoutManager) activity.rv.getLayoutManager()).getSpanCount());
        for (View view : new View[]{activity.tv_show1, activity.tv_show2, activity.rv, activity.tv_fuwu, activity.tv_yinsi}) {
            assertTrue(view.isShown());
        }
    }

    @Test
    public void firstLaunchConfirmStoresConsentAndShowsStart() {
        MainActivity activity = launch();
        // With no "isShow" stored, the privacy dialog is the one shown on launch.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        privacy.findViewById(R.id.btn_confirm).performClick();
        assertFalse(privacy.isShowing());
        assertTrue((boolean) SPUtil.getParam(activity, "isShow", false));
        assertTrue(ShadowDialog.getLatestDialog() instanceof StartGameDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstLaunchCancelFinishes() {
        MainActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchShowsOnlyTheStartDialog() {
        SPUtil.setParam(RuntimeEnvironment.getApplication(), "isShow", true);
        launch();
        // Stored consent skips the privacy dialog, leaving exactly one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof StartGameDialog);
    }

    @Test
    public void startDealsThreeSymbolsAndCountsDownFromTwentySeconds() {
        MainActivity activity = started();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> symbols = new ArrayList<>();
        for (TextView cell : grid(activity)) symbols.add(cell.getText().toString());
        assertEquals(3, symbols.size());
        assertTrue(symbols.contains(activity.tv_show1.getText().toString()));
        assertTrue(symbols.contains(activity.tv_show2.getText().toString()));
        assertNotEquals(activity.tv_show1.getText().toString(), activity.tv_show2.getText().toString());
        assertEquals("0", activity.tv_points.getText().toString());
        // Only idle(0) has run, so the first tick shows 20000 ms or just under it.
        assertTrue(remaining(activity) > 19900 && remaining(activity) <= 20000);
    }

    @Test
    public void selectingExactlyTheTargetsWinsTheRound() {
        MainActivity activity = started();
        String wrong = null;
        for (TextView cell : grid(activity)) {
            String s = cell.getText().toString();
            // Keeps the last cell that matches neither target; with three cells and two distinct
            // targets there is exactly one such cell.
            if (!s.equals(activity.tv_show1.getText().toString()) && !s.equals(activity.tv_show2.getText().toString())) wrong = s;
        }
        tap(activity, wrong);
        assertEquals(R.drawable.select_bg, shadowOf(cell(activity, wrong).getBackground()).getCreatedFromResId());
        win(activity);
        // A wrong cell still selected blocks the win: only a selection equal to the two targets
        // scores.
        assertEquals("0", activity.tv_points.getText().toString());
        idle(4000);
        long before = remaining(activity);
        // Tapping wrong again deselects it, leaving exactly the two targets selected, which wins:
        // 10 points and GameTime 22000 within 100.
        tap(activity, wrong);
        assertEquals("10", activity.tv_points.getText().toString());
        assertEquals(22000, activity.GameTime, 100);
        // before is about 16000 after the 4000 ms idle; the 2000 ms bonus less one 200 ms tick
        // puts the new reading about 1800 above it, past the 1500 bound.
        idle(200);
        assertTrue(remaining(activity) > before + 1500);
        // The next round deals one more cell, and every cell is reset to unselect_bg.
        assertEquals(4, grid(activity).size());
        for (TextView cell : grid(activity)) {
            assertEquals(R.drawable.unselect_bg, shadowOf(cell.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void gridGrowsByOneUpToSixteen() {
        MainActivity activity = started();
        // Rounds 3 to 17 take 15 wins; the cell count follows the round number until it is capped
        // at 16, so round 17 still has 16 cells.
        for (int round = 3; round <= 17; round++) {
            assertEquals(Math.min(round, 16), grid(activity).size());
            win(activity);
        }
    }

    @Test
    public void countdownTicksEvery200MillisAndEndsTheGame() {
        MainActivity activity = started();
        assertTrue(activity.tv_time.getText().toString().matches("00:(19|20):\\d\\d"));
        long before = remaining(activity);
        idle(200);
        // The looper clock and the elapsed clock advance together, so one 200 ms idle runs exactly
        // one tick and lowers the reading by exactly 200.
        assertEquals(before - 200, remaining(activity));
        GameOverDialog dialog = timeOut(activity);
        assertEquals("00:00:00", activity.tv_time.getText().toString());
        // The game-over text shows the points and the 20 s the game lasted.
        assertEquals("Points: 0\nTime: 20 s", text(dialog, R.id.tv_points));
        assertEquals("Best: 0", text(dialog, R.id.tv_hight_points));

        // A screen destroyed mid-round (a rotation, say) stops its countdown: no game over follows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        // A second activity is started and then destroyed; its countdown must not end the game, so
        // gameOverDialog stays null after 40000 ms.
        controller.pause().stop().destroy();
        idle(40000);
        assertNull(controller.get().gameOverDialog);
    }

    @Test
    public void bestScoreIsStoredAndSurvivesRelaunch() {
        MainActivity activity = started();
        win(activity);
        GameOverDialog dialog = timeOut(activity);
        assertTrue(text(dialog, R.id.tv_points).startsWith("Points: 10\n"));
        assertEquals("Best: 10", text(dialog, R.id.tv_hight_points));

        // Preferences persist within one test, so this fresh launch reads the stored best of 10.
        activity = started();
        assertEquals(10, activity.hightPoints);
        assertEquals("Best: 10", text(timeOut(activity), R.id.tv_hight_points));
        assertEquals(10, (int) SPUtil.getParam(activity, "hight_points", 0));
    }

    @Test
    public void restartAndNewGameStartANewGame() {
        MainActivity activity = started();
        for (int button : new int[]{R.id.tv_restart, R.id.tv_newgame}) {
            // Each pass scores first, so a reset to 0 points, 3 cells and a full 20 s is visible.
            win(activity);
            GameOverDialog dialog = timeOut(activity);
            dialog.findViewById(button).performClick();
            idle(0);
            assertFalse(dialog.isShowing());
            assertEquals("0", activity.tv_points.getText().toString());
            assertEquals(3, grid(activity).size());
            assertTrue(remaining(activity) > 19900);
        }
    }

    @Test
    public void reviveKeepsThePointsAndGivesTenSeconds() {
        MainActivity activity = started();
        win(activity);
        // Set directly so that the game-over dialog offers revive, with ll_revive_layout shown and
        // tv_restart gone.
        activity.canRevive = true;
        GameOverDialog dialog = timeOut(activity);
        assertEquals(View.VISIBLE, dialog.ll_revive_layout.getVisibility());
        assertEquals(View.GONE, dialog.tv_restart.getVisibility());
        dialog.findViewById(R.id.ll_revive).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals("10", activity.tv_points.getText().toString());
        // Revive keeps the 10 points and restarts the countdown from 10000 ms.
        assertTrue(remaining(activity) > 9900 && remaining(activity) <= 10000);
    }

    @Test
    public void linksOpenTheServiceAndPrivacyPages() {
        MainActivity activity = launch();
        assertOpens(activity, activity.tv_fuwu, "aboutUs");
        assertOpens(activity, activity.tv_yinsi, "privacyPolicy");
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertOpens(activity, privacy.findViewById(R.id.service_agreement), "aboutUs");
        assertOpens(activity, privacy.findViewById(R.id.privacy_agreement), "privacyPolicy");
        // Confirming the privacy dialog is what brings up the start dialog, whose links are
        // checked next.
        privacy.findViewById(R.id.btn_confirm).performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        assertOpens(activity, start.findViewById(R.id.tv_fuwu), "aboutUs");
        assertOpens(activity, start.findViewById(R.id.tv_yinsi), "privacyPolicy");
    }

    @Test
    public void backKeyIsConsumed() {
        MainActivity activity = started();
        // A full back press, down then up, leaves the activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webPageScreenLoadsTheAddressAndBackCloses() {
        String url = "https://config.example/app/aboutUs";
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("urls", url)).setup();
        WebViewActivity activity = controller.get();
        LoadWebView web = activity.web;
        // The address comes from the "urls" extra; the web view is resumed, ll_back finishes the
        // activity, destroy destroys the web view and clears the field, and a launch without the
        // extra loads nothing.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).wasOnResumeCalled());
        activity.ll_back.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(activity.web);

        WebViewActivity blank = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertNull(shadowOf(blank.web).getLastLoadedUrl());
    }

    @Test
    public void continueHandsTheDialogToItsListener() {
        MainActivity activity = launch();
        final Dialog[] handed = new Dialog[1];
        ContinueDialog dialog = new ContinueDialog.Builder(activity).setListener(new ContinueDialog.ContinueDialogListener() {
            @Override
            public void continueL(Dialog d) {
                handed[0] = d;
                d.dismiss();
            }
        }).build();
        dialog.show();
        dialog.findViewById(R.id.tv_continue).performClick();
        // The dialog hands itself to continueL; without a listener the tap does nothing and the
        // dialog stays shown.
        assertSame(dialog, handed[0]);
        assertFalse(dialog.isShowing());

        ContinueDialog bare = new ContinueDialog.Builder(activity).build();
        bare.show();
        bare.findViewById(R.id.tv_continue).performClick();
        assertTrue(bare.isShowing());
    }
}
