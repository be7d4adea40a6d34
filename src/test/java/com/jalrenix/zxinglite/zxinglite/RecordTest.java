/*
 * Drives the record list screen and the screens it opens (collected, search, detail) against rows
 * written straight into the database through db() and record(name, type, collected). It checks
 * lists, empty views, dialogs, toasts, the clipboard and exported files. Helpers reach toolbar
 * menu items, search views, list rows and long-press dialogs without real touches, and idle()
 * follows each step before anything is asserted. Lists are expected newest first, so the last
 * inserted row sits at position 0.
 */
package com.jalrenix.zxinglite.zxinglite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrenix.zxinglite.zxinglite.activity.QrCodeCollectActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeRecordActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeRecordDetailActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeSearchActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeSettingActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeSpecialActivity;
import com.jalrenix.zxinglite.zxinglite.constant.Constants;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.widget.ViewPagerFragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

public class RecordTest extends AppTest {

    /**
     * Set by openRecords or by the first test, and replaced each time a fresh record screen is
     * built.
     */
    private QrCodeRecordActivity records;

    @Before
    public void runTasksAtOnce() {
        // Runs every AsyncTask body on the calling thread, so its results are in place before the
        // test looks at views or the database.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds and shows a new record screen; rows inserted before this call are listed once it
     * loads.
     */
    private void openRecords() {
        records = Robolectric.buildActivity(QrCodeRecordActivity.class).setup().get();
        idle();
    }

    /**
     * Fires a toolbar menu item by id as if it were tapped, then lets queued work finish.
     */
    private void menu(int id) {
        ((Toolbar) records.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Finds the search item's action view in the toolbar menu; it works for any screen whose
     * toolbar carries that item.
     */
    private static SearchView searchView(android.app.Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_record_search));
    }

    /**
     * Asks the adapter for a new row view, with no recycled view, and reads its name text, so the
     * result follows the adapter's current data even if the list was never laid out.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    /**
     * Invokes the list's long-click listener directly, with no row view and the position doubling
     * as the id, then lets the opened dialog settle.
     */
    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    /**
     * Depth-first search for the first EditText in a view tree; returns null when there is none,
     * and for a leaf that is not a group the loop ends at once because the instanceof check fails.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tabsListEachTypeNewestFirstAndActOnARecord() {
        // Keeps the controller so the screen can later be taken through stop and resume.
        ActivityController<QrCodeRecordActivity> controller = Robolectric.buildActivity(QrCodeRecordActivity.class).setup();
        records = controller.get();
        idle();
        // Records made while the screen is away show when it comes back.
        db().insert(record("scan one", 1, 0));
        db().insert(record("scan two", 1, 0));
        db().insert(record("made", 2, 0));
        // A full pause, stop, restart, resume cycle, after which the screen lists the three rows
        // inserted while it was away.
        controller.pause().stop().restart().start().resume();
        idle();
        ViewPager pager = records.findViewById(R.id.viewpager);
        ViewPagerFragmentAdapter pages = (ViewPagerFragmentAdapter) pager.getAdapter();
        // Page 0 holds the type 1 rows and page 1 the type 2 rows; page 2 has no rows of its type
        // and shows its empty text.
        ListView scans = pages.getItem(0).getView().findViewById(R.id.listview);
        assertEquals(View.VISIBLE, scans.getVisibility());
        assertEquals(View.GONE, pages.getItem(0).getView().findViewById(R.id.empty).getVisibility());
        assertEquals(2, scans.getAdapter().getCount());
        // Newest first: scan two was inserted after scan one.
        assertEquals("scan two", name(scans, 0));
        assertEquals("made", name((ListView) pages.getItem(1).getView().findViewById(R.id.listview), 0));

        ((TabLayout) records.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();
        TextView empty = pages.getItem(2).getView().findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(records.getString(R.string.no_recog_record_list), empty.getText().toString());

        // The star toggles the collected flag.
        View row = scans.getAdapter().getView(1, null, scans);
        row.findViewById(R.id.collection).performClick();
        assertEquals(1, db().queryByCollected(1).size());

        // Long press: edit, then delete.
        longPress(scans, 0);
        // In the long-press menu, item 1 opens an edit dialog and item 2 deletes, as the
        // assertions below show.
        choose(1);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field has no id used here, so it is found by walking the decor view.
        editText(edit.getWindow().getDecorView()).setText("scan edited");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("scan edited", db().queryByType(1).get(0).getName());
        longPress(scans, 0);
        choose(2);
        // Deleting the edited newest row leaves scan one, and the list refreshes to show it at
        // position 0.
        assertEquals(1, db().queryByType(1).size());
        assertEquals("scan one", name(scans, 0));

        // A tap opens the detail screen and passes the tapped position as an int extra named
        // position.
        scans.performItemClick(null, 0, 0);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(QrCodeRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("position", -1));

        // The find radio opens the special screen and finishes the record screen, so a new screen
        // is built before the setting radio is tried.
        records.findViewById(R.id.radio_find).performClick();
        opened(records, QrCodeSpecialActivity.class);
        assertTrue(records.isFinishing());
        openRecords();
        records.findViewById(R.id.radio_setting).performClick();
        opened(records, QrCodeSettingActivity.class);
    }

    /**
     * Exports with no records (a tip, no file), then with two, and returns the file that the
     * export toast names after its text.
     */
    private File exportTwoRecords(int item, int success) throws Exception {
        openRecords();
        // Snapshot of the export folder listing, used to prove that an export with no records
        // writes nothing.
        String[] before = new File(Constants.IMG_PATH).list();
        menu(item);
        assertEquals(records.getString(R.string.export_no_record_tips), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, new File(Constants.IMG_PATH).list());

        // One collected type 2 row with a Chinese name and one plain type 1 row, so the exports
        // cover non-ASCII text.
        db().insert(record("第一", 2, 1));
        db().insert(record("second", 1, 0));
        menu(item);
        String toast = ShadowToast.getTextOfLatestToast();
        String prefix = records.getString(success);
        // The success toast is the success string followed by the full file path inside the export
        // folder; cutting off the prefix gives the file.
        assertTrue(toast, toast.startsWith(prefix + Constants.IMG_PATH));
        File exported = new File(toast.substring(prefix.length()));

        // A folder that can't be written to: the export says it failed.
        File folder = new File(Constants.IMG_PATH);
        // The folder is moved aside and a plain file is put at its path, so writing the export
        // there fails.
        File moved = new File(folder.getPath() + ".moved");
        assertTrue(folder.renameTo(moved));
        try {
            assertTrue(folder.createNewFile());
            menu(item);
            assertEquals(records.getString(R.string.export_record_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // Removes the plain file and moves the folder back even when an assertion failed, so
            // later tests find it as before.
            folder.delete();
            moved.renameTo(folder);
        }
        return exported;
    }

    @Test
    public void exportTextWritesAllRecordsTabSeparatedInGbk() throws Exception {
        File file = exportTwoRecords(R.id.action_export_txt, R.string.export_text_record_success);
        // The file is read back as GBK, so the Chinese name must round-trip in that charset.
        List<String> lines = Files.readAllLines(file.toPath(), Charset.forName("GBK"));
        // One line per record, newest first, tab separated with a trailing tab: id, name, a 0
        // column, time text, then the type and collected values given to record.
        assertEquals("2\tsecond\t0\t2026-12-16 10:00:00\t1\t0\t", lines.get(0));
        assertEquals("1\t第一\t0\t2026-12-16 10:00:00\t2\t1\t", lines.get(1));
        assertEquals(2, lines.size());
    }

    @Test
    public void exportExcelWritesOneRowPerRecord() throws Exception {
        File file = exportTwoRecords(R.id.action_export_excel, R.string.export_excel_record_success);
        // The name starts with a fixed prefix and ends in .xls, the older Excel format that jxl
        // reads.
        assertTrue(file.getName().startsWith("ZXingLite_Export_Excel_") && file.getName().endsWith(".xls"));
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // There is no header row, so two records give exactly two rows, newest first; the seventh
        // column is empty, like the text export's trailing tab.
        assertEquals(2, sheet.getRows());
        String[][] expected = {{"2", "second", "0", "2026-12-16 10:00:00", "1", "0", ""},
                {"1", "第一", "0", "2026-12-16 10:00:00", "2", "1", ""}};
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 7; column++) {
                assertEquals(expected[row][column], sheet.getCell(column, row).getContents());
            }
        }
    }

    @Test
    public void collectListsCollectedRecordsSearchesCopiesAndDropsUnstarred() {
        // Two of the three rows are collected, and only those are listed, newest first, so banana
        // leads.
        db().insert(record("apple pie", 2, 1));
        db().insert(record("apple tart", 2, 0));
        db().insert(record("banana", 1, 1));
        openRecords();
        menu(R.id.action_collect);
        QrCodeCollectActivity collect = opened(records, QrCodeCollectActivity.class);
        idle();
        ListView list = collect.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("banana", name(list, 0));

        // Query text filters without being submitted; a keyword with no match hides the list and
        // shows the collect screen's empty text.
        searchView(collect).setQuery("zzz", false);
        assertNothingListed(collect, R.string.no_collect_record_list);
        // apple tart also matches but is not collected, so one row remains.
        searchView(collect).setQuery("apple", false);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("apple pie", name(list, 0));

        longPress(list, 0);
        // Item 0 of the long-press menu copies the row's text to the clipboard.
        choose(0);
        ClipboardManager clipboard = (ClipboardManager) collect.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("apple pie", clipboard.getText().toString());

        // Unstarring drops the row from this list at once, while the row itself stays in the
        // database and banana stays collected.
        list.getAdapter().getView(0, null, list).findViewById(R.id.collection).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, db().queryByCollected(1).size());
        assertEquals(3, db().queryAll().size());
    }

    @Test
    public void searchFindsTheKeywordAmongAllRecordsAndDeletes() {
        db().insert(record("apple pie", 2, 1));
        db().insert(record("cherry pie", 1, 0));
        db().insert(record("banana", 3, 0));
        openRecords();
        // The search menu item opens the search screen, which shows its empty view before any
        // query.
        menu(R.id.action_search);
        QrCodeSearchActivity search = opened(records, QrCodeSearchActivity.class);
        idle();
        ListView list = search.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());

        // This screen is driven with submit set; pie matches two rows of different types, newest
        // first.
        searchView(search).setQuery("pie", true);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("cherry pie", name(list, 0));

        longPress(list, 0);
        // Item 2 deletes here too, and both the list and the database lose cherry pie.
        choose(2);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, db().queryByKeyword("pie").size());

        searchView(search).setQuery("zzz", true);
        assertNothingListed(search, R.string.no_search_record_list);
    }

    /**
     * Checks that the list is gone and that the empty view shows the given string resource.
     */
    private static void assertNothingListed(android.app.Activity activity, int emptyText) {
        assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());
        TextView empty = activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(emptyText), empty.getText().toString());
    }

    @Test
    public void detailPagesFromTheTappedRecordRedrawItsCodeAndKeepTheStar() throws Exception {
        db().insert(record("first code", 2, 0));
        db().insert(record("second code", 2, 0));
        db().insert(record("third code", 2, 0));
        openRecords();
        ViewPagerFragmentAdapter pages = (ViewPagerFragmentAdapter) ((ViewPager) records.findViewById(R.id.viewpager)).getAdapter();
        ((ListView) pages.getItem(1).getView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        QrCodeRecordDetailActivity detail = opened(records, QrCodeRecordDetailActivity.class);
        idle();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The detail pager opens on the tapped position, and its page label counts from 1, out of
        // the 3 rows.
        assertEquals(1, pager.getCurrentItem());
        View page = ((ViewPagerFragmentAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("2 / 3", ((TextView) page.findViewById(R.id.page_index)).getText().toString());
        assertEquals("second code", ((TextView) page.findViewById(R.id.name)).getText().toString());
        // The code drawn in the image view must decode back to the record's text.
        assertEquals("second code", decode((ImageView) page.findViewById(R.id.image_view)));

        page.findViewById(R.id.collection).performClick();
        assertEquals("second code", db().queryByCollected(1).get(0).getName());

        // On a long press of the code, item 1 shares it: the started intent wraps a send intent
        // whose stream is a file written into the export folder.
        page.findViewById(R.id.image_view).performLongClick();
        choose(1);
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(Constants.IMG_PATH, "temp_detail.jpg");
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] bytes = Files.readAllBytes(shared.toPath());
        // The shared file's bytes decode as an image to the same text.
        assertEquals("second code", decode(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));

        // The toolbar's home item closes the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
