/*
 * Exercises contact import into Robolectric's real contacts provider, both through the module's
 * file-based sync and through direct calls to the activity's import. setUp imports Ann Lee first,
 * so each test has a stored contact to collide with. Results are checked through the result
 * counts, the provider's raw contacts and data rows, and the progress events emitted for each
 * entry.
 */
package com.velnerex.transfer;

import android.database.Cursor;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.ContactSyncResult;
import app.update.ModuleBinaryOperator;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {
    private static final String ANN = "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"emails\":[{\"field\":\"ann@x.org\"}],"
            + "\"phones\":[{\"field\":\"5551\",\"label\":\"mobile\"}]}";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Device.start().get();
        sync("[" + ANN + "]");
    }

    /**
     * Writes the JSON to a temporary file because syncContacts takes a path. It then waits up to
     * 10 s for the promise and fails if the promise never settles.
     */
    private Device.JsPromise sync(String json) throws Exception {
        File file = File.createTempFile("contacts", ".json");
        Files.writeString(file.toPath(), json);
        Device.JsPromise promise = new Device.JsPromise();
        Device.module().syncContacts(file.getPath(), promise);
        assertTrue(promise.await(10_000));
        return promise;
    }

    private ContactSyncResult importContacts(List<Map<String, Object>> contacts) {
        // The immutable test lists are copied into an ArrayList before they are handed over,
        // together with an operator bound to the module.
        return activity.importContacts(new ArrayList<>(contacts), new ModuleBinaryOperator(Device.module(), 0));
    }

    /** "raw contact id: mimetype data1 data2 data3" for each data row. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Rows are sorted by _id, so they come out in insertion order; substring(24) drops the
        // "vnd.android.cursor.item/" prefix, leaving short mimetypes such as name or phone_v2.
        try (Cursor c = activity.getContentResolver().query(Data.CONTENT_URI, new String[]{"raw_contact_id", "mimetype", "data1", "data2", "data3"}, null, null, "_id")) {
            while (c.moveToNext()) rows.add(c.getLong(0) + ": " + c.getString(1).substring(24) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
        }
        return rows;
    }

    private int rawContacts() {
        try (Cursor c = activity.getContentResolver().query(RawContacts.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void syncImportsNewContactsAndCountsDuplicatesAndEmptyOnes() throws Exception {
        Device.context().emitted.clear();
        // The three entries are a second Ann (a duplicate), an empty object (skipped) and Bob with
        // two phones (imported).
        Device.JsPromise promise = sync("[" + ANN + ",{},{\"firstName\":\"Bob\",\"lastName\":\"\",\"emails\":[],"
                + "\"phones\":[{\"field\":\"5552\",\"label\":\"WORK\"},{\"field\":\"5553\",\"label\":\"pager\"}]}]");

        assertEquals(Map.of("imported", 1, "duplicates", 1, "failed", 0, "skipped", 1), ((WritableMap) promise.value).toHashMap());
        // Raw contact 1 is Ann from setUp and 2 is Bob, whose empty last name is stored as null.
        // The labels give type codes: mobile is 2, WORK is 3 even in upper case, and pager is 7;
        // Ann's unlabelled email gets 3.
        assertEquals(List.of("1: name null Ann Lee", "1: email_v2 ann@x.org 3 null", "1: phone_v2 5551 2 null",
                "2: name null Bob null", "2: phone_v2 5552 3 null", "2: phone_v2 5553 7 null"), rows());
        // Every entry emits one progress event, including the duplicate and the skipped one, with
        // processed counting 1 to 3 against a total of 3.
        assertEquals("[onContactSyncProgress={processed=1, total=3}, onContactSyncProgress={processed=2, total=3}, "
                + "onContactSyncProgress={processed=3, total=3}]", Device.context().emitted.toString());
    }

    @Test
    public void aDuplicateNeedsANameAndASharedNumberOrAddress() {
        ContactSyncResult result = importContacts(List.of(
                Map.of("lastName", "Lee", "emails", List.of(Map.of("field", "ann@x.org"))),
                Map.of("firstName", "Ann", "phones", List.of(Map.of("field", "5559"))),
                Map.of("phones", List.of(Map.of("field", "5551"))),
                Map.of("emails", List.of())));

        assertEquals(List.of(2, 1, 0, 1), List.of(result.imported, result.duplicates, result.failed.size(), result.skipped));
        assertEquals(3, rawContacts());
    }

    @Test
    public void moreThanFiftyContactsGoInBatchesThatLaterBatchesSee() {
        List<Map<String, Object>> contacts = new ArrayList<>();
        // Builds 119 distinct contacts, P0 to P118, with phones 70 to 7118, then appends P0 again
        // at the end.
        for (int i = 0; i < 119; i++) contacts.add(Map.of("firstName", "P" + i, "phones", List.of(Map.of("field", "7" + i))));
        contacts.add(contacts.get(0));

        ContactSyncResult result = importContacts(contacts);

        // The repeated P0 comes after 119 other entries and is still caught as a duplicate of its
        // earlier insert.
        assertEquals(List.of(119, 1), List.of(result.imported, result.duplicates));
        assertEquals(120, rawContacts());
        // Ann holds id 1, so P0 gets 2, P50 gets 52 and P118 gets 120 with phone 7118.
        assertTrue(rows().containsAll(List.of("52: name null P50 null", "52: phone_v2 750 7 null", "120: phone_v2 7118 7 null")));
    }

    @Test
    public void anUnreadableFileRejects() throws Exception {
        // The truncated JSON "{" cannot be parsed, so the promise rejects with
        // SYNC_CONTACTS_ERROR.
        assertEquals("SYNC_CONTACTS_ERROR", sync("{").code);
    }
}
