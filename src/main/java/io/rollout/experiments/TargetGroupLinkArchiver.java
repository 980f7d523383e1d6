package io.rollout.experiments;

import io.rollout.io.StorageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Archives the pairings between client and their target groups
 * based on the assigned Target Group Links.
 */
public class TargetGroupLinkArchiver {

    private final StorageEntry<List<String>> storage;
    public List<String> targetGroupLinks;

    /**
     * Constructor for the class
     * @param storage The storage repository where the pairings of Target Group Links and target groups are persisted
     */
    public TargetGroupLinkArchiver(StorageEntry<List<String>> storage) {
        this.storage = storage;

        // A missing stored list becomes an empty one and is written back at once, so later reads
        // find a list.
        targetGroupLinks = this.storage.read();

        if (targetGroupLinks == null) {
            targetGroupLinks = new ArrayList<String>();
            save();
        }
    }

    private void save() {
        storage.write(targetGroupLinks);
    }

    /**
     * Checks if the client is paired with a specific Target Group Link.
     * If yes -> he belongs to a specific target group
     *
     * @param targetGroup The ID of the target group that is of interest
     * @return true if he is paired with the given target group or false otherwise
     */
    public boolean isTargetGroupLinkPairedWith(String targetGroup) {
        // Exact string match against the list read once in the constructor; later storage changes
        // are not seen here.
        return this.targetGroupLinks.contains(targetGroup);
    }

}
