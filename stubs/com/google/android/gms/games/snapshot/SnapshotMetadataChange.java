package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games change applied to a saved game's metadata on commit: a description.
 */
public class SnapshotMetadataChange {
    private final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    /**
     * The new description, or null to keep the stored one.
     */
    public String getDescription() {
        return description;
    }

    public static class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
