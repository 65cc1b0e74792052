/*
 * Drives AddSecurityActivity under Robolectric against the local HTTP server that AppHost starts
 * for each test. The tests cover submitting a new application, showing and editing one's own
 * pending application, the field-by-field submit refusals, an accepted application that stays
 * read-only, and the industry picker working from cached data once the server is gone. Before each
 * test, logIn gets a key for an enterprise phone number and passes it to use. Photos go through
 * addPhoto, which writes a small JPEG to external storage, registers the Media provider so camera
 * and gallery results resolve to that file, and then replays the activity result. Most steps wait
 * with idleUntil, because replies arrive on background threads and are handled on the main looper.
 */
package clean360.nongye;

import static clean360.nongye.SecurityListTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import clean360.nongye.dialog.BottomPhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AddSecurityActivity as a new application and as the owner's detail. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationFormTest extends AppHost {

    /**
     * Key for the enterprise account; later passed to call so the stored record can be read
     * straight from the server.
     */
    private String key;

    @Before
    public void logIn() throws Exception {
        key = enterprise(server, "13700000001");
        use("13700000001", key, 1);
    }

    @Test
    public void newApplicationIsSubmittedAndListed() throws Exception {
        ActivityController<?> index = openTab();
        index.get().findViewById(R.id.btn_add).performClick();
        // The form is built from the intent that the add button started, so it gets the same
        // extras the app passed.
        Activity form = Robolectric.buildActivity(AddSecurityActivity.class, nextStarted(index)).setup().get();
        assertEquals("新申请", text(form, R.id.top_title));
        // Without this wait the industry wheel could open before it has any entries.
        industriesLoaded();
        fill(form, R.id.edt_commpany, "绿野农业");
        // Wheel position 1 is 養殖业 here, which the server stores as industry code 02 (asserted at
        // the end).
        pickIndustry(form, 1);
        assertEquals("养殖业", text(form, R.id.tv_type));
        fill(form, R.id.edt_ban_limit, "50");
        fill(form, R.id.edt_introduce, "简介");
        fill(form, R.id.edt_manage, "良好");
        fill(form, R.id.edt_usage, "收购");
        // One financial statement from the camera and one certificate from the gallery; submit
        // needs both grids filled.
        addPhoto(form, R.id.mgv_form, R.id.dialog_top);
        addPhoto(form, R.id.mgv_certificates, R.id.dialog_center);
        form.findViewById(R.id.btn_sure).performClick();
        // The form finishes after a successful submit; pausing and resuming the tab is what the
        // test uses to get the list to show the new row.
        idleUntil(form::isFinishing);
        index.pause().resume();
        idleUntil(() -> listView(index).getCount() == 1);
        assertEquals("绿野农业", row(index, 0).get(1));
        // Reads the record from the server without going through the app; the first application on
        // a fresh server has id 1.
        JSONObject saved = call("nbapply/getApplyById.do", "key", key, "applyId", "1").getJSONObject("data");
        assertEquals("02", saved.getString("industry"));
        assertEquals(1, saved.getJSONArray("certificates").length());
    }

    @Test
    public void ownApplicationShowsItsDetailAndSavesAnEdit() throws Exception {
        int id = apply(key, "绿野农业", "03");
        // Holds the industry-list reply until released, so the detail arrives first and the form
        // must still turn code 03 into its name once the list comes later.
        CountDownLatch industries = server.hold("common/getAllIndustry.do");
        ActivityController<?> index = openTab();
        idleUntil(() -> listView(index).getCount() == 1);
        Activity form = openRow(index, 0);
        industries.countDown(); // the industry list answers after the detail
        industriesLoaded();
        assertEquals("未受理", text(form, R.id.top_title));
        // The field shows 50 while the server keeps 500000 for the same application, a factor of
        // 10000.
        assertEquals("50", text(form, R.id.edt_ban_limit));
        assertEquals("农产品加工", text(form, R.id.tv_type));
        assertFalse(form.findViewById(R.id.edt_commpany).isEnabled());
        View edit = form.findViewById(R.id.bt_right);
        assertEquals("编辑", text(form, R.id.bt_right_text));
        // In detail mode bt_right toggles: the first click enables the fields and relabels it 保存,
        // and the second sends the update.
        edit.performClick();
        assertTrue(form.findViewById(R.id.edt_commpany).isEnabled());
        assertEquals("保存", text(form, R.id.bt_right_text));
        fill(form, R.id.edt_commpany, "绿野农业集团");
        fill(form, R.id.edt_usage, "扩建");
        edit.performClick();
        idleUntil(form::isFinishing);
        index.pause().resume();
        idleUntil(() -> row(index, 0).get(1).equals("绿野农业集团"));
        JSONObject saved = call("nbapply/getApplyById.do", "key", key, "applyId", "" + id).getJSONObject("data");
        // Quota and industry were not touched, so they come back unchanged; only the company name
        // and usage differ.
        assertEquals("500000", saved.getString("quota"));
        assertEquals("扩建", saved.getString("loan"));
        assertEquals("03", saved.getString("industry"));
    }

    @Test
    public void submitChecksEachFieldInOrderAndDeletingAPhotoAsksFirst() throws Exception {
        Activity form = Robolectric.buildActivity(AddSecurityActivity.class).setup().get();
        industriesLoaded();
        View sure = form.findViewById(R.id.btn_sure);
        // 0 marks the industry, which has no text field and is set through the wheel instead.
        int[] fields = {R.id.edt_commpany, 0, R.id.edt_ban_limit, R.id.edt_introduce, R.id.edt_manage, R.id.edt_usage};
        String[] refusals = {"公司名称", "所属行业", "贷款额度", "公司简介", "公司近2年经营状况", "借款用途"};
        // Each click is refused on the first empty field, in this order; filling that field moves
        // the refusal on to the next one. The quota gets a number, the other fields get x.
        for (int i = 0; i < fields.length; i++) {
            sure.performClick();
            assertEquals(refusals[i] + "不能为空", ShadowToast.getTextOfLatestToast());
            if (fields[i] == 0) {
                pickIndustry(form, 0);
            } else {
                fill(form, fields[i], i == 2 ? "50" : "x");
            }
        }
        // With all texts filled, the photo grids are checked next, financial statements before
        // certificates.
        sure.performClick();
        assertEquals("财务报表不能为空", ShadowToast.getTextOfLatestToast());
        addPhoto(form, R.id.mgv_form, R.id.dialog_top);
        sure.performClick();
        assertEquals("企业证件不能为空", ShadowToast.getTextOfLatestToast());

        GridView grid = form.findViewById(R.id.mgv_form);
        // With one photo added the grid holds the photo plus the add image, a count of 2; tapping
        // position 0, the photo, asks before deleting.
        grid.getAdapter().getView(0, null, grid).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) ask.findViewById(R.id.dialog_top)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        ask.findViewById(R.id.dialog_top).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // After the deletion the statement grid is empty again, so submit refuses on it once more.
        sure.performClick();
        assertEquals("财务报表不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptedApplicationStaysReadOnly() throws Exception {
        int id = apply(key, "绿野农业");
        // An institution account accepts the application on the server before the app ever opens
        // it.
        call("nbapply/acceptApply.do", "key", login(INSTITUTION, "jg123456"), "applyId", "" + id);
        ActivityController<?> index = openTab();
        idleUntil(() -> listView(index).getCount() == 1);
        assertEquals("已受理", row(index, 0).get(0));
        Activity form = openRow(index, 0);
        assertEquals("已受理", text(form, R.id.top_title));
        assertFalse(form.findViewById(R.id.edt_commpany).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.bt_right).getVisibility());
        GridView grid = form.findViewById(R.id.mgv_form);
        assertEquals(1, grid.getAdapter().getCount());
        // Taking the latest dialog before the taps lets assertSame prove that neither the industry
        // row nor a grid item opened a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.rl_industry_type).performClick();
        grid.getAdapter().getView(0, null, grid).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void industryPickerWorksOfflineFromTheCache() throws Exception {
        // The first form loads the industry list into the preferences; the second is built after
        // the server has stopped.
        Robolectric.buildActivity(AddSecurityActivity.class).setup();
        industriesLoaded();
        server.stop();
        Activity offline = Robolectric.buildActivity(AddSecurityActivity.class).setup().get();
        // Waits until the offline form has shown a toast, then picks from the cached list.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        pickIndustry(offline, 4);
        assertEquals("休闲农业", text(offline, R.id.tv_type));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Polls until the app's nongye shared preferences contain a getAllIndustry entry, which the
     * tests take as the sign that the industry list is available.
     */
    private static void industriesLoaded() throws Exception {
        idleUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("nongye", 0)
                .contains("getAllIndustry"));
    }

    /** Opens the industry wheel, turns it to a position and confirms. */
    private static void pickIndustry(Activity form, int position) {
        form.findViewById(R.id.rl_industry_type).performClick();
        // The dialog opened by the industry row is cast to BottomPhotoDialog to reach its wheel;
        // setting the item and then confirming selects it without any scrolling.
        BottomPhotoDialog wheel = (BottomPhotoDialog) ShadowDialog.getLatestDialog();
        wheel.getWheelView().setCurrentItem(position);
        wheel.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Taps a grid's add image, chooses 拍照 (R.id.dialog_top) or 从手机相册选择 (R.id.dialog_center) and
     * answers with a picture; waits for the upload.
     */
    private static void addPhoto(Activity form, int gridId, int choice) throws Exception {
        // Both sources need mounted external storage, where photo() places the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers Media under the system media authority, so resolver calls to that authority
        // reach it.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        try (FileOutputStream out = new FileOutputStream(photo())) {
            // An 8 by 8 JPEG is written before the tap, so whichever source is chosen there is a
            // real image at the shared path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = form.findViewById(gridId);
        int count = grid.getAdapter().getCount();
        // The last grid item is the add image, hence index count - 1.
        grid.getAdapter().getView(count - 1, null, grid).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        boolean camera = choice == R.id.dialog_top;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        // The camera result carries no data because the picture sits at the output file; the
        // gallery result carries a content URI that Media.query maps to that same file.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The grid grows by one once the upload is done and the photo has been added.
        idleUntil(() -> grid.getAdapter().getCount() == count + 1);
    }

    /** The camera's output file, which the gallery stand-in also points at. */
    private static File photo() {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        return new File(dir, "temp_photo.jpg");
    }

    /**
     * The device's media provider, which Robolectric lacks: starting the camera, Android (for this
     * app's targetSdk 22) asks it to scan the EXTRA_OUTPUT file (its path in arg); a picked gallery
     * image is looked up in it for its file path.
     */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row holding the photo path, whatever the URI or selection; the row has a single
            // value, so the projection must have exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {photo().getPath()});
            return cursor;
        }

        /**
         * Type lookups, inserts, deletes and updates do nothing here.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
