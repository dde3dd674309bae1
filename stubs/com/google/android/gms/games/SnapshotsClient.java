package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games saved-games client. Snapshots live in memory for the process, keyed
 * by unique name, and are shared by every client. There is one device, so no open ever conflicts.
 */
public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    /**
     * The picker intent's extra: the stored snapshot names (an ArrayList of String).
     */
    public static final String EXTRA_SNAPSHOT_NAMES = "com.google.android.gms.games.SNAPSHOT_NAMES";
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    /**
     * Status code of an open that finds no snapshot of that name.
     */
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 26570;

    private static final Map<String, SnapshotMetadata> storedMetadata = new LinkedHashMap<>();
    private static final Map<String, byte[]> storedData = new LinkedHashMap<>();

    SnapshotsClient() {
    }

    /**
     * The conflict policy is ignored and no conflict is ever returned; a snapshot made by create
     * is not stored until commitAndClose.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        SnapshotMetadata metadata = storedMetadata.get(name);
        if (metadata != null) {
            Snapshot snapshot = new Snapshot(metadata, new SnapshotContents(storedData.get(name)));
            return Tasks.forResult(new DataOrConflict<>(snapshot, null));
        }
        if (!createIfNotFound) {
            return Tasks.forException(new ApiException(new Status(STATUS_SNAPSHOT_NOT_FOUND, "Snapshot not found: " + name)));
        }
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(name, null, 0), new SnapshotContents(new byte[0]));
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotMetadata old = snapshot.getMetadata();
        // Only the description is applied from the change; no cover image, played time or progress
        // is modelled.
        String description = change.getDescription() != null ? change.getDescription() : old.getDescription();
        SnapshotMetadata metadata = new SnapshotMetadata(old.getUniqueName(), description, System.currentTimeMillis());
        try {
            storedData.put(metadata.getUniqueName(), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        storedMetadata.put(metadata.getUniqueName(), metadata);
        return Tasks.forResult(metadata);
    }

    /**
     * Returns at once with no effect: uncommitted bytes were never stored, so the store keeps its
     * last commit.
     */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    /**
     * The conflict id is ignored, and the given snapshot is handed back as resolved without being
     * stored; only commitAndClose writes.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    /**
     * The title and both flags are ignored and no picker is shown; the intent carries at most
     * maxSnapshots names in insertion order, so three stored names with maxSnapshots 2 give the
     * first two.
     */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        ArrayList<String> names = new ArrayList<>(storedMetadata.keySet());
        Intent intent = new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");
        intent.putStringArrayListExtra(EXTRA_SNAPSHOT_NAMES,
                new ArrayList<>(names.subList(0, Math.min(maxSnapshots, names.size()))));
        return Tasks.forResult(intent);
    }

    /**
     * An open's answer: the snapshot, or the conflict to resolve when there is none.
     */
    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    /**
     * Two versions of one snapshot that disagree.
     */
    public static class SnapshotConflict {
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
