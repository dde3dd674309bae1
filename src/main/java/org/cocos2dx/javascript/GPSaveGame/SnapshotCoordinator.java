/*
 * Wraps the Play Games SnapshotsClient so every open marks a snapshot name as open, and every
 * commit, discard or conflict resolution marks it closed again. Each open name owns a
 * TaskCompletionSource, and waitForClosed hands out its task so a caller can chain its next open
 * on it. Open marks the name before sending the request, and a failed request closes it again.
 * Commit, discard and resolve close the name whether they succeed or fail. An open that returns a
 * conflict leaves the name open.
 */
package org.cocos2dx.javascript.GPSaveGame;

import android.content.Intent;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps which snapshot names are open, so GPSavedgame can wait for a name to close before opening
 * it again. Every open and close goes through here and then through the client. Used from the main
 * thread, where Task listeners run.
 */
public class SnapshotCoordinator {

	/**
	 * A single shared instance, so every caller sees the same set of open names.
	 */
	private static final SnapshotCoordinator INSTANCE = new SnapshotCoordinator();

	/**
	 * The open names, each with the source that completes once the name is closed.
	 */
	private final Map<String, TaskCompletionSource<Void>> openNames = new HashMap<>();

	public static SnapshotCoordinator getInstance() {
		return INSTANCE;
	}

	/**
	 * Completes at once when the name is not open, otherwise once it is closed. A failed open
	 * leaves the name closed.
	 */
	public Task<Void> waitForClosed(String name) {
		TaskCompletionSource<Void> closed = openNames.get(name);
		return closed == null ? Tasks.forResult(null) : closed.getTask();
	}

	public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, String name, boolean createIfNotFound) {
		// Marked before the request is sent, so a waitForClosed call made while the open is in
		// flight already waits.
		setOpen(name);
		return client.open(name, createIfNotFound, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
				.addOnFailureListener(e -> setClosed(name));
	}

	public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, SnapshotMetadata metadata) {
		final String name = metadata.getUniqueName();
		setOpen(name);
		return client.open(metadata).addOnFailureListener(e -> setClosed(name));
	}

	public Task<SnapshotMetadata> commitAndClose(SnapshotsClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		final String name = snapshot.getMetadata().getUniqueName();
		// addOnCompleteListener runs on success and on failure, so a failed commit still frees the
		// name.
		return client.commitAndClose(snapshot, change).addOnCompleteListener(task -> setClosed(name));
	}

	/**
	 * A null snapshot (an open that ended in a conflict) has nothing to discard; its name stays
	 * open until the conflict is resolved.
	 */
	public Task<Void> discardAndClose(SnapshotsClient client, Snapshot snapshot) {
		if (snapshot == null) {
			return Tasks.forResult(null);
		}
		final String name = snapshot.getMetadata().getUniqueName();
		return client.discardAndClose(snapshot).addOnCompleteListener(task -> setClosed(name));
	}

	public Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveConflict(SnapshotsClient client, String conflictId, Snapshot snapshot) {
		final String name = snapshot.getMetadata().getUniqueName();
		// The name is taken from the snapshot passed in, which is the version chosen to resolve
		// the conflict.
		return client.resolveConflict(conflictId, snapshot).addOnCompleteListener(task -> setClosed(name));
	}

	public Task<Intent> getSelectSnapshotIntent(SnapshotsClient client, String title, boolean allowAdd, boolean allowDelete, int max) {
		// Passes straight through to the client; showing the picker changes no open state.
		return client.getSelectSnapshotIntent(title, allowAdd, allowDelete, max);
	}

	private void setOpen(String name) {
		// Opening a name that is already open keeps its existing source, so everyone waiting on it
		// is released by the same close.
		if (!openNames.containsKey(name)) {
			openNames.put(name, new TaskCompletionSource<Void>());
		}
	}

	private void setClosed(String name) {
		// Removed before completion, so a continuation that reopens the name finds it closed and
		// creates a new source.
		TaskCompletionSource<Void> closed = openNames.remove(name);
		// Closing a name that is not open does nothing.
		if (closed != null) {
			closed.setResult(null);
		}
	}
}
