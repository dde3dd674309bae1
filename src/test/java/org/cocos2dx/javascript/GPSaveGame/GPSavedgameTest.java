/*
 * Drives GPSavedgame through its public calls and through activity results with request codes 9002
 * to 9005, then checks the strings it sends to SavedGames in the script layer. Each step goes
 * through run, which counts the SavedGames answers so far, runs the step, settles the main looper
 * and returns only the new answers. A nanoTime suffix gives every test snapshot names no other
 * test has used. The last test calls SnapshotCoordinator directly to check that a name stays open
 * from open until one of its closing calls.
 */
package org.cocos2dx.javascript.GPSaveGame;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Script;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GPSavedgameTest {
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    private final String id = "-" + System.nanoTime();

    /** The answers that reached SavedGames while r ran. */
    private static List<String> run(Runnable r) {
        // The count taken before r runs is the mark. With 3 answers before and 4 after, the result
        // is the one new answer.
        int n = answers().size();
        r.run();
        Script.settle();
        List<String> all = answers();
        return all.subList(n, all.size());
    }

    private static List<String> answers() {
        List<String> out = new ArrayList<>();
        for (String s : Script.calls()) {
            if (s.startsWith("SavedGames.")) out.add(s);
        }
        return out;
    }

    private List<String> result(int rc, int code, Intent data) {
        return run(() -> shadowOf(activity).callOnActivityResult(rc, code, data));
    }

    private static Intent meta(String name) {
        // Results 9003, 9004 and 9005 carry the metadata under the key snapshotmeta. The picker's
        // result uses SnapshotsClient.EXTRA_SNAPSHOT_METADATA instead.
        return new Intent().putExtra("snapshotmeta", new SnapshotMetadata(name, null, 0));
    }

    private static List<String> loaded(String data) {
        return List.of("SavedGames.nativeGPLoadCB(true,'" + data + "');");
    }

    private static long savedTime(List<String> answers) {
        assertEquals(1, answers.size());
        String s = answers.get(0);
        // There must be exactly one answer: a successful save with only digits inside the quotes.
        assertTrue(s, s.matches("SavedGames\\.nativeGPSaveCB\\(true,'\\d+'\\);"));
        // Stripping every non-digit leaves only the time, because the callback name holds no
        // digit. For example, nativeGPSaveCB(true,'1234') gives 1234.
        return Long.parseLong(s.replaceAll("\\D", ""));
    }

    /** Selects a name never stored (its open fails), so it becomes the save target. */
    private void target(String name) {
        // A load request first, then a 9003 result naming the snapshot; the answers of both are
        // thrown away.
        run(GPSavedgame::loadFromGooglePlay);
        result(9003, RESULT_OK, meta(name));
    }

    private void store(String name, String data) {
        target(name);
        run(() -> GPSavedgame.saveToGooglePlay(data));
    }

    @Test
    public void saveAnswersTheLastModifiedTime() {
        long before = System.currentTimeMillis();
        // The answered time must fall between the clock readings taken before the save and after
        // settle.
        long time = savedTime(run(() -> GPSavedgame.saveToGooglePlay("{\"save\":1}")));
        assertTrue(before <= time && time <= System.currentTimeMillis());
    }

    @Test
    public void loadAnswersTheSavedJsonEscaped() {
        target("load" + id);
        // A target that was never written loads as a success with empty data.
        assertEquals(loaded(""), run(GPSavedgame::loadFromGooglePlay));
        run(() -> GPSavedgame.saveToGooglePlay("{\"s\":\"it's\"}\n"));
        // The apostrophe comes back as \' and the newline as a backslash followed by n, so the
        // data fits inside the single-quoted argument.
        assertEquals(loaded("{\"s\":\"it\\'s\"}\\n"), run(GPSavedgame::loadFromGooglePlay));
    }

    @Test
    public void pickerLoadsTheChosenSnapshotCreatesNewOnesAndCancels() {
        store("a" + id, "[1]");
        store("b" + id, "[2]");
        GPSavedgame.showSnapshots(true, true);
        Script.settle();
        // showSnapshots starts the picker for a result with request code 9002; receiveResult below
        // answers it as the picker would.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9002, picker.requestCode);
        Intent chosen = new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("a" + id, null, 0));
        // Choosing a loads its data and makes a the save target, which the [3] save below shows.
        assertEquals(loaded("[1]"), run(() -> shadowOf(activity).receiveResult(picker.intent, RESULT_OK, chosen)));
        run(() -> GPSavedgame.saveToGooglePlay("[3]"));
        // A 9005 result loads the named snapshot: b still holds [2], and a now holds [3].
        assertEquals(loaded("[2]"), result(9005, RESULT_OK, meta("b" + id)));
        assertEquals(loaded("[3]"), result(9005, RESULT_OK, meta("a" + id)));

        // "new" saves to a new snapshot that later saves then target; "a" keeps its data.
        savedTime(run(() -> shadowOf(activity).receiveResult(picker.intent, RESULT_OK,
                new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, true))));
        run(() -> GPSavedgame.saveToGooglePlay("[4]"));
        assertEquals(loaded("[3]"), result(9005, RESULT_OK, meta("a" + id)));
        // A plain load reads the current target, which is now the new snapshot holding [4].
        assertEquals(loaded("[4]"), run(GPSavedgame::loadFromGooglePlay));
        // Cancelling the picker answers a failed save with '0', whereas a failed open answers with
        // an empty string.
        assertEquals(List.of("SavedGames.nativeGPSaveCB(false,'0');"),
                run(() -> shadowOf(activity).receiveResult(picker.intent, RESULT_CANCELED, null)));
    }

    @Test
    public void otherResultsLoadSaveAndResolve() {
        store("n" + id, "[1]");
        // A 9003 result naming a stored snapshot loads it, rather than only selecting it.
        assertEquals(loaded("[1]"), result(9003, RESULT_OK, meta("n" + id)));
        assertEquals(loaded("[1]"), result(9005, RESULT_OK, meta("n" + id)));
        store("m" + id, "[2]");
        // A 9004 result writes the last data given to saveToGooglePlay, the [2] meant for m, into
        // n, as the load that follows shows.
        savedTime(result(9004, RESULT_OK, meta("n" + id)));
        assertEquals(loaded("[2]"), result(9005, RESULT_OK, meta("n" + id)));
        // A conflict is resolved with no answer, and the name is closed again.
        assertEquals(List.of(), result(9005, RESULT_OK, meta("n" + id).putExtra("conflictId", "c")));
        assertEquals(List.of(), result(9004, RESULT_OK, meta("n" + id).putExtra("conflictId", "c")));
        assertTrue(SnapshotCoordinator.getInstance().waitForClosed("n" + id).isComplete());
    }

    @Test
    public void failedOpenAnswersTheSideThatAsked() {
        run(GPSavedgame::loadFromGooglePlay);
        // Opening x fails after a load request, so the load side answers false with empty data.
        assertEquals(List.of("SavedGames.nativeGPLoadCB(false,'');"), result(9005, RESULT_OK, meta("x" + id)));
        run(() -> GPSavedgame.saveToGooglePlay("[1]"));
        // The save in between does not change that a failed 9005 answers the load side.
        assertEquals(List.of("SavedGames.nativeGPLoadCB(false,'');"), result(9005, RESULT_OK, meta("x" + id)));
        // The same failure under 9004 answers the save side instead.
        assertEquals(List.of("SavedGames.nativeGPSaveCB(false,'');"), result(9004, RESULT_OK, meta("x" + id)));
    }

    @Test
    public void coordinatorKeepsANameOpenUntilClosed() {
        PlayGamesSdk.initialize(activity);
        SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
        SnapshotCoordinator co = SnapshotCoordinator.getInstance();
        String name = "co" + id;
        // A name that was never opened counts as closed at once.
        assertTrue(co.waitForClosed(name).isComplete());
        Snapshot s = co.open(client, name, true).getResult().getData();
        Task<Void> closed = co.waitForClosed(name);
        Script.settle();
        // While the snapshot is open, its close task stays pending even after the main looper has
        // run.
        assertFalse(closed.isComplete());
        co.commitAndClose(client, s, new SnapshotMetadataChange.Builder().build());
        Script.settle();
        assertTrue(closed.isComplete());
        SnapshotMetadata meta = new SnapshotMetadata(name, null, 0);
        // The name now exists, so opening it by metadata succeeds. It is closed once by
        // discardAndClose and once by resolveConflict, and both calls complete the waiting task.
        for (int i = 0; i < 2; i++) {
            s = co.open(client, meta).getResult().getData();
            closed = co.waitForClosed(name);
            assertFalse(closed.isComplete());
            if (i == 0) co.discardAndClose(client, s); else co.resolveConflict(client, "c", s);
            Script.settle();
            assertTrue(closed.isComplete());
        }
        // The open of a name never stored is left unawaited. The failed open still releases the
        // name, so waitForClosed is complete after settle.
        co.open(client, new SnapshotMetadata("x" + id, null, 0));
        Script.settle();
        assertTrue(co.waitForClosed("x" + id).isComplete());
    }
}
