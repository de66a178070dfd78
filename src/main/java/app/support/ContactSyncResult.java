package app.support;

import java.util.List;
import java.util.Map;

/** What one importContacts run did; failed holds the contacts whose insert gave no uri. */
public final class ContactSyncResult {
    public final int imported;
    public final int duplicates;
    public final List<Map<String, Object>> failed;
    public final int skipped;

    public ContactSyncResult(int imported, int duplicates, List<Map<String, Object>> failed, int skipped) {
        this.imported = imported;
        this.duplicates = duplicates;
        this.failed = failed;
        this.skipped = skipped;
    }
}
