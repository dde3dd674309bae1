package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for the bytes of an open Play Games saved game, held in memory until SnapshotsClient
 * commits them.
 */
public class SnapshotContents {
    private byte[] data;

    public SnapshotContents(byte[] data) {
        this.data = data;
    }

    public byte[] readFully() throws IOException {
        return data.clone();
    }

    /**
     * Returns nothing, where the real method reports success as a boolean.
     */
    public void writeBytes(byte[] content) {
        data = content.clone();
    }
}
