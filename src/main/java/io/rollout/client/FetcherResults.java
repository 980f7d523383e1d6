/*
 * Bundles a fetch's status, the configuration's creation date, whether anything changed, and the
 * error reason, all set once in the constructor.
 */
package io.rollout.client;

import java.util.Date;

/**
 * The outcome of one configuration fetch, for the ConfigurationFetchedHandler.
 */
public class FetcherResults {
    private final FetcherStatus fetcherStatus;
    private final Date creationDate;
    private final boolean hasChanges;
    private final FetcherError errorDetails;

    public FetcherResults(FetcherStatus fetcherStatus, Date creationDate, boolean hasChanges, FetcherError errorDetails) {
        this.fetcherStatus = fetcherStatus;
        this.creationDate = creationDate;
        this.hasChanges = hasChanges;
        this.errorDetails = errorDetails;
    }

    public FetcherStatus getFetcherStatus() {
        return fetcherStatus;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Returns the hasChanges value; the is- prefix follows the getter naming for booleans.
     */
    public boolean isHasChanges() {
        return hasChanges;
    }

    public FetcherError getErrorDetails() {
        return errorDetails;
    }
}
