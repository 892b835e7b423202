/*
 * Robolectric tests that drive the equipment screen through four jobs: a feedback wizard whose
 * answers are mailed to a local GreenMail SMTP server, a share intent whose link reopens the app
 * on the equipment, checklist answers with their comments, photo and audio stored and synced, and
 * the broadcast exchange with a drawing app. Helpers find wizard pages by their "stepNumber"
 * argument, click or type and then call idle(), and read results back from the managers, from the
 * test server's JSON state or from FeedbackHelper's shared instance. smtpServer starts a mail
 * server only for tests that send mail, and stopSmtp shuts it down after each test. DrawingApp is
 * registered on the application, records every intent it hears and answers the check broadcasts
 * only for equipment "3001" and drawing "1001".
 */
package com.dalrivel.bladeinspectionapp;

import static com.dalrivel.bladeinspectionapp.TestApp.fragment;
import static com.dalrivel.bladeinspectionapp.RecordsTest.home;
import static com.dalrivel.bladeinspectionapp.TestApp.idle;
import static com.dalrivel.bladeinspectionapp.RecordsTest.openEquipmentByTile;
import static com.dalrivel.bladeinspectionapp.RecordsTest.showTab;
import static com.dalrivel.bladeinspectionapp.RecordsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.CheckListActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;
import com.dalrivel.bladeinspectionapp.ui.SplashActivity;
import com.dalrivel.bladeinspectionapp.ui.fragment.AudioCommentFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentCheckListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentFeedbackFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentMessageFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.EquipmentPropertyListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.LocationListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.LocationPropertyListFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.TextCommentFragment;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackHelper;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

/**
 * The equipment screen's feedback wizard (J38), share link (J39), checklist with its comments (J40)
 * and the Smart Drawing link (J41), from a logged-in inspector whose workpack came down through the
 * sync. The feedback mail goes to a GreenMail SMTP server on 127.0.0.1 (the SMTP host setting points
 * at it); the drawing app is a stand-in receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackChecklistTest {

    /**
     * One Jackson mapper, used to parse the JSON strings carried in intent extras and in
     * ordered-broadcast result extras.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Stays null in tests that never call smtpServer, so the teardown has to check it.
     */
    private GreenMail smtp;

    @After
    public void stopSmtp() {
        // Only the mail tests create a server, so the null check keeps the other tests from
        // failing in teardown.
        if (smtp != null) {
            smtp.stop();
        }
    }

    // ---------------------------------------------------------------- plumbing

    /** A local SMTP server that knows the app's sender with that password; the app's SMTP host setting points at it. */
    private void smtpServer(String password) throws Exception {
        // Port 0 makes the OS pick a free port; the socket is closed right away so that GreenMail
        // can bind the same port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        smtp.start();
        // The sender address serves as both login and e-mail for the GreenMail user, so only the
        // password decides whether the app's login succeeds;
        // aFailedLoginOrSendShowsItsMessageAndKeepsTheAnswers passes a different password to get a
        // rejected login.
        String sender = App.getInstance().getString(R.string.smtp_sender_email);
        smtp.setUser(sender, sender, password);
        // The app's SMTP setting takes "host:port", so the random port found above has to be
        // appended.
        PrefUtils.getInstance().setSmtpServer("127.0.0.1:" + port);
    }

    /** The view of the wizard page of that step (0 - 7). */
    private static View page(EquipmentActivity screen, int step) {
        // Searches the feedback fragment's child fragments, not the activity's; a page whose
        // fragment does not exist yet is not found and ends in the AssertionError below.
        for (Fragment f : fragment(screen, EquipmentFeedbackFragment.class).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("stepNumber") == step) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + step);
    }

    private static TextView next(EquipmentActivity screen) {
        // The next button belongs to the wizard fragment's own view, so one lookup serves every
        // step; its label reads "Skip" while a step is unanswered.
        return fragment(screen, EquipmentFeedbackFragment.class).getView().findViewById(R.id.next);
    }

    private static void tap(View view) {
        // Checking isEnabled first means a test cannot click through a button the user could not
        // press, because performClick alone would still run the listener.
        assertTrue(view.isEnabled());
        view.performClick();
        // idle() runs after every click and text change so the next assertion sees the effect of
        // that step.
        idle();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
        idle();
    }

    /** Skips the optional pages to the required one (step 6) and answers it, then skips the photo. */
    private static void toContactPage(EquipmentActivity screen) {
        // Five skips cover steps 0 to 4, and each must show "Skip" because nothing was answered.
        for (int step = 0; step < 5; step++) {
            assertEquals("Skip", next(screen).getText().toString());
            tap(next(screen));
        }
        // Step 5 cannot be skipped: next stays disabled until a response is typed.
        assertFalse(next(screen).isEnabled());
        type(page(screen, 5), R.id.response, "Ladder to the hub is missing");
        // The first tap leaves step 5 and the second skips the photo on step 6, which leaves the
        // contact page (step 7) showing.
        tap(next(screen));
        tap(next(screen));
    }

    private static void fillContact(View page) {
        // Fills all five contact fields; the send button is disabled before this, as the first
        // feedback test asserts.
        type(page, R.id.name, "Jane");
        type(page, R.id.lastName, "Doe");
        type(page, R.id.department, "Blade service");
        type(page, R.id.email, "jane.doe@example.com");
        type(page, R.id.phoneNumber, "+45 1234 5678");
    }

    /** The rows of the equipment's checklist page, laid out. */
    private static ListView checklist(EquipmentActivity screen) {
        ListView list = fragment(screen, EquipmentCheckListFragment.class).getView().findViewById(R.id.listView);
        // populateItems lays out the list's rows so that getChildAt returns real row views.
        shadowOf(list).populateItems();
        return list;
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are matched by their displayed text through shown(), so statuses and plain
            // strings such as "Cat 2" are both found by label.
            if (item.equals(shown(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** What a spinner shows for an item: a checklist status by its name. */
    private static String shown(Object item) {
        // A ChecklistStatus is shown by its name, any other item by toString().
        return item instanceof ChecklistStatus ? ((ChecklistStatus) item).getName() : item.toString();
    }

    private static EquipmentChecklist answer(Equipment equipment, int checkRowId) {
        // Resolves the checklist row by its middle-server id, then that equipment's local answer
        // for it; callers such as allStatusesAtOnceSetEveryRowAndTheProgress allow it to be null
        // before any answer exists.
        return ManagerFactory.getEquipmentCheckListManager().getByEquipmentAndCheckList(equipment.getId(),
                com.dalrivel.bladeinspectionapp.dao.DaoFactory.getCheckListDao().getByMiddleServerId(checkRowId));
    }

    private static JsonNode serverAnswer(int equipmentId, int checkRowId) {
        // Jackson's path() yields a missing node instead of throwing, so an absent workpack or
        // checklist simply iterates nothing and the method returns null.
        for (JsonNode equipment : TestApp.server.state().path("workpacks").path(0).path("equipment")) {
            for (JsonNode item : equipment.path("checklist")) {
                if (equipment.path("id").asInt() == equipmentId && item.path("checkRowId").asInt() == checkRowId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The Smart Drawing app's stand-in: it has drawing "1001" (location 1001, the app's default
     * location mapping) on which equipment "3001" is drawn, answers CHECK_EQUIPMENT and
     * CHECK_DRAWING as such, and keeps what it is sent.
     */
    static final class DrawingApp extends BroadcastReceiver {
        /**
         * Every intent heard, in arrival order, including OPEN_DRAWING, which gets no reply and is
         * only recorded.
         */
        final List<Intent> received = new ArrayList<>();

        static DrawingApp install() {
            DrawingApp app = new DrawingApp();
            IntentFilter filter = new IntentFilter("com.dalrivel.action.CHECK_EQUIPMENT");
            filter.addAction("com.dalrivel.action.CHECK_DRAWING");
            filter.addAction("com.dalrivel.action.OPEN_DRAWING");
            // Registered on the application context, so broadcasts sent from any of the app's
            // screens reach it.
            App.getInstance().registerReceiver(app, filter, Context.RECEIVER_EXPORTED);
            return app;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
            // Only equipment "3001" gets a reply, a list with one drawing JSON entry; a check for
            // any other equipment goes unanswered.
            if ("com.dalrivel.action.CHECK_EQUIPMENT".equals(intent.getAction())
                    && "3001".equals(intent.getStringExtra("com.dalrivel.action.extra.equipmentId"))) {
                ArrayList<String> drawings = new ArrayList<>();
                drawings.add("{\"drawingId\":\"1001\",\"drawingName\":\"HR-T01 blade A\"}");
                context.sendBroadcast(new Intent("com.dalrivel.action.CHECK_EQUIPMENT_RESULT")
                        .putStringArrayListExtra("com.dalrivel.action.extra.DRAWING_LIST", drawings));
            } else if ("com.dalrivel.action.CHECK_DRAWING".equals(intent.getAction())
                    && "1001".equals(intent.getStringExtra("com.dalrivel.action.extra.drawingId"))) {
                // Only drawing "1001" is reported as known; any other drawing id gets no reply.
                context.sendBroadcast(new Intent("com.dalrivel.action.CHECK_DRAWING_RESULT")
                        .putExtra("com.dalrivel.action.extra.DRAWING_KNOWN", true));
            }
        }

        /** The drawing data of the last OPEN_DRAWING the app sent. */
        JsonNode openedDrawing() throws Exception {
            // Scans from the end so the most recent OPEN_DRAWING wins when several were sent.
            for (int i = received.size() - 1; i >= 0; i--) {
                if ("com.dalrivel.action.OPEN_DRAWING".equals(received.get(i).getAction())) {
                    return JSON.readTree(received.get(i).getStringExtra("com.dalrivel.smartdrawing.EXTRA"));
                }
            }
            throw new AssertionError("no drawing opened");
        }
    }

    // ---------------------------------------------------------------- one test a job

    @Test
    public void feedbackWizardMailsItsAnswersPhotoAndContactDetails() throws Exception {
        // The correct sender password, so the login succeeds and the mail is accepted.
        smtpServer(App.getInstance().getString(R.string.smtp_sender_password));
        EquipmentActivity screen = openEquipmentByTile(home(), 0, R.id.fragment_menu_ui_feedback_button);

        tap(page(screen, 0).findViewById(R.id.yesButton));
        tap(next(screen));
        tap(page(screen, 1).findViewById(R.id.noButton));
        tap(next(screen));
        type(page(screen, 2), R.id.response, "Only from the hub side");
        // Step 2 gets both a text and a "No", which the body below renders as "No, Only from the
        // hub side".
        tap(page(screen, 2).findViewById(R.id.noButton));
        tap(next(screen));
        type(page(screen, 3), R.id.response, "Bigger photos");
        tap(next(screen));
        type(page(screen, 4), R.id.response, "Erosion on the leading edge");
        tap(next(screen));
        type(page(screen, 5), R.id.response, "None");
        tap(next(screen));

        // The photo step stores the picture's file path as step 6's text response, which is
        // checked next.
        page(screen, 6).findViewById(R.id.imageGrigTakePhoto).performClick();
        TestApp.takePicture(screen);
        idle();
        String photo = FeedbackHelper.getInstance().getStep(6).getTextResponse();
        assertTrue(new java.io.File(photo).isFile());
        tap(next(screen));

        View contact = page(screen, 7);
        // Send stays disabled until the contact details are filled in.
        assertFalse(contact.findViewById(R.id.sendButton).isEnabled());
        fillContact(contact);
        tap(contact.findViewById(R.id.sendButton));
        // The activity finishes only after a successful send, which is then confirmed by the
        // email_sent toast.
        TestApp.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.email_sent), ShadowToast.getTextOfLatestToast());

        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals(screen.getString(R.string.preferences_feedback_email_default_value), mails[0].getAllRecipients()[0].toString());
        assertEquals(screen.getString(R.string.smtp_sender_email), mails[0].getFrom()[0].toString());
        assertTrue(mails[0].getSubject().startsWith("Feedback "));
        // read as stored: javax (the app's) and jakarta (GreenMail's) mailcaps share one class path
        MimeMultipart parts = new MimeMultipart(new ByteArrayDataSource(mails[0].getRawInputStream(), mails[0].getContentType()));
        // Each answered step becomes "question\nanswer\n\n"; the photo step is not part of the
        // text, and CRLF line ends are turned into "\n" before comparing.
        assertEquals("Is the equipment working as expected?\nYes\n\n"
                + "Is the equipment data correct?\nNo\n\n"
                + "Is the equipment easy to access? If not, please explain.\nNo, Only from the hub side\n\n"
                + "What should be improved?\nBigger photos\n\n"
                + "Did you notice any damage? Please describe it.\nErosion on the leading edge\n\n"
                + "Further comments\nNone\n\n"
                + "Name\nJane\n\nLast name\nDoe\n\nDepartment\nBlade service\n\n"
                + "E-mail\njane.doe@example.com\n\nPhone number\n+45 1234 5678\n\n",
                new String(parts.getBodyPart(0).getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace("\r\n", "\n"));
        // The photo goes as the second body part, under its file's own name.
        assertEquals(new java.io.File(photo).getName(), parts.getBodyPart(1).getFileName());
        // After a successful send the helper's contact name is empty again, while a failed send
        // keeps it.
        assertEquals("", FeedbackHelper.getInstance().getName());
    }

    @Test
    public void shareSendsALinkThatOpensTheAppOnTheEquipment() {
        ListUiActivity home = home();
        EquipmentActivity screen = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);
        // Kept so the link's effect can be compared with the equipment that was open.
        int equipmentId = screen.getObject().getId();
        showTab(screen, 6);
        fragment(screen, EquipmentMessageFragment.class).getView().findViewById(R.id.send).performClick();

        // The share goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Note to 41.5 mCat 3", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link carries the equipment's id (3001) as the "equipment" query parameter.
        assertEquals("http://bladeinspection.app.link/?equipment=3001", share.getStringExtra(Intent.EXTRA_TEXT));

        // back on the home drops the open equipment; the link opens the app and selects it again
        screen.finish();
        home.onBackPressed();
        // -1 means no equipment is open any more.
        assertEquals(-1, (int) App.getInstance().getState().getLastOpenEquipmentId());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)));
        // Resolution goes through the manifest's intent filters, which must send the link to the
        // splash screen.
        String target = App.getInstance().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), target);
        // setup() runs the splash screen's lifecycle with the link as its intent.
        Robolectric.buildActivity(SplashActivity.class, link.setClassName(App.getInstance(), target)).setup();
        assertEquals(SelectInspectionActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        // The splash screen moved on to inspection selection and restored the shared equipment as
        // the open one.
        assertEquals(equipmentId, (int) App.getInstance().getState().getLastOpenEquipmentId());
    }

    @Test
    public void checklistStatusCommentsPhotoAndAudioAreStoredAndAllButTheAudioSynced() throws Exception {
        EquipmentActivity screen = openEquipmentByTile(home(), 0, R.id.fragment_menu_ui_inspection_button);
        Equipment equipment = screen.getObject();
        ListView rows = checklist(screen);
        // The checklist shows its section text and both rows' check texts.
        assertTrue(texts(screen).containsAll(List.of("External", "Leading edge free of erosion", "Receptors present and undamaged")));
        // The row at index 1 is check row 9002, as its details screen's check text confirms below.
        View row = rows.getChildAt(1);
        assertEquals("Not inspected", shown(((Spinner) row.findViewById(R.id.checkListItemSpinner)).getSelectedItem()));

        // Choosing a status writes the answer right away; 9112 is the middle-server id of the
        // chosen status, and a row with that status shows its alert icon.
        select(row.findViewById(R.id.checkListItemSpinner), "Receptor damaged");
        assertEquals(9112, answer(equipment, 9002).getStatus().getMiddleServerId().intValue());
        assertEquals(View.VISIBLE, row.findViewById(R.id.checkListItemAlertIcon).getVisibility());

        // the row's text opens its details on the text comment
        row.findViewById(R.id.checkListItemDescription).performClick();
        CheckListActivity details = RecordsTest.openNext(CheckListActivity.class);
        View text = fragment(details, TextCommentFragment.class).getView();
        assertEquals("Receptors present and undamaged", ((TextView) text.findViewById(R.id.fragmentCommentCheckThat)).getText().toString());
        ((EditText) text.findViewById(R.id.fragmentCommentEditText)).setText("Two receptors burnt");
        // The note is stored from the text change itself, with no save step.
        TestApp.waitFor(() -> "Two receptors burnt".equals(answer(equipment, 9002).getNote()));
        select(text.findViewById(R.id.fragmentCommentSeveritySpinner), "Cat 2");
        TestApp.waitFor(() -> "Cat 2".equals(answer(equipment, 9002).getSeverity()));

        // a photo (tab 0)
        showTab(details, 0);
        RecordsTest.takePhoto(details);
        // The photo is counted against this answer's local id.
        TestApp.waitFor(() -> ManagerFactory.getEquipmentCheckListAttachmentManager().getPhotoQuantity(answer(equipment, 9002).getId()) == 1);

        // an audio comment: recorded, listed and played (Robolectric's media shadows)
        showTab(details, 2);
        View audio = fragment(details, AudioCommentFragment.class).getView();
        // The first click starts recording, and recorderState confirms it through the recorder's
        // shadow; the second click stops it and stores one comment.
        audio.findViewById(R.id.fragmentCommentAudioRecord).performClick();
        TestApp.waitFor(() -> recorderState() == ShadowMediaRecorder.STATE_RECORDING);
        audio.findViewById(R.id.fragmentCommentAudioRecord).performClick();
        idle();
        List<com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment> comments =
                ManagerFactory.getEquipmentCheckListAudioCommentManager().getByOwnerId(answer(equipment, 9002).getId());
        assertEquals(1, comments.size());
        // Robolectric's media player shadow needs media info for a data source before it can play
        // it; MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(comments.get(0).getUri()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ListView list = audio.findViewById(R.id.fragmentCommentAudioList);
        shadowOf(list).populateItems();
        assertEquals(comments.get(0).getName(), ((TextView) list.getChildAt(0).findViewById(R.id.audioCommentItemDescription)).getText().toString());
        // Clicking the listed comment starts playback of that comment's file.
        shadowOf(list).performItemClick(0);
        idle();
        assertTrue(ManagerFactory.getAudioPlayerManager().isPlaying());
        assertEquals(comments.get(0).getUri(), ManagerFactory.getAudioPlayerManager().getFileUrl());

        // After the sync the server holds the status, note, severity and one attachment, while no
        // audio is asserted on the server side.
        RecordsTest.sync();
        JsonNode synced = serverAnswer(3001, 9002);
        assertEquals(9112, synced.path("statusId").asInt());
        assertEquals("Two receptors burnt", synced.path("note").asText());
        assertEquals("Cat 2", synced.path("severity").asText());
        assertEquals(1, synced.path("attachments").size());
        // The local answer takes the id the server gave it.
        assertEquals(synced.path("id").asInt(), answer(equipment, 9002).getMiddleServerId().intValue());
        // Nothing is left pending for the report after the sync.
        assertTrue(ManagerFactory.getEquipmentCheckListManager().getChangesByReportId(RecordsTest.report().getId()).isEmpty());
    }

    @Test
    public void equipmentOnADrawingOpensThatDrawingWithTheEquipmentsData() throws Exception {
        ListUiActivity home = home();
        // Installed before the screen opens so that the screen's equipment check gets an answer.
        DrawingApp drawingApp = DrawingApp.install();
        EquipmentActivity screen = openEquipmentByTile(home, 0, R.id.fragment_menu_ui_master_data_button);

        // the drawing app answered the check: one drawing, one button named after it
        View page = fragment(screen, EquipmentPropertyListFragment.class).getView();
        // The open-on-drawing view goes away once the answer arrives, and the button under
        // imageGrigTakePhoto then carries the drawing's name.
        TestApp.waitFor(() -> page.findViewById(R.id.fragmentEquipmentPropertyOpenOnDrawing) == null);
        FloatingActionButton onDrawing = page.findViewById(R.id.imageGrigTakePhoto);
        assertEquals("HR-T01 blade A", onDrawing.getTitle());
        onDrawing.performClick();
        // The click first sends OPEN_DRAWING as a broadcast to the drawing app; the check on the
        // started activity comes last.
        TestApp.waitFor(() -> drawingApp.received.stream().anyMatch(i -> "com.dalrivel.action.OPEN_DRAWING".equals(i.getAction())));

        JsonNode drawing = drawingApp.openedDrawing();
        assertEquals("1001", drawing.path("drawingId").asText());
        // The data carries the app's name as label and exactly one equipment, with its status and
        // its property pairs as info.
        assertEquals(screen.getString(R.string.app_name), drawing.path("label").asText());
        assertEquals(1, drawing.path("equipments").size());
        JsonNode shown = drawing.path("equipments").path(0);
        assertEquals("3001", shown.path("id").asText());
        assertEquals("Not completed", shown.path("status").asText());
        assertTrue(shown.path("info").toString().contains("{\"name\":\"Finding Type\",\"value\":\"Leading edge erosion\"}"));
        // OPEN_DRAWING is also started as an activity, besides being broadcast.
        assertEquals("com.dalrivel.action.OPEN_DRAWING", shadowOf(screen).getNextStartedActivity().getAction());
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void aFailedLoginOrSendShowsItsMessageAndKeepsTheAnswers() throws Exception {
        // A password the app does not use, so the server rejects the app's login.
        smtpServer("another password");
        EquipmentActivity screen = openEquipmentByTile(home(), 0, R.id.fragment_menu_ui_feedback_button);
        toContactPage(screen);
        fillContact(page(screen, 7));
        tap(page(screen, 7).findViewById(R.id.sendButton));

        // The authentication failure has its own toast, the screen stays open, no mail arrives,
        // and the step answers and contact name are kept.
        TestApp.waitFor(() -> screen.getString(R.string.authentication_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(0, smtp.getReceivedMessages().length);
        assertEquals("Jane", FeedbackHelper.getInstance().getName());
        assertEquals("Ladder to the hub is missing", FeedbackHelper.getInstance().getStep(5).getTextResponse());

        // no server at the SMTP host: the send fails with its own message, the answers stay too
        smtp.stop();
        tap(page(screen, 7).findViewById(R.id.sendButton));
        TestApp.waitFor(() -> screen.getString(R.string.email_failed_to_send).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("Jane", FeedbackHelper.getInstance().getName());
    }

    @Test
    public void mailBodyLeavesOutUnansweredStepsButAlwaysHasTheContactBlock() {
        FeedbackHelper helper = FeedbackHelper.getInstance();
        // Starts from empty steps so that only the responses set here count.
        helper.clearSteps();
        // A step with only a false yes/no response renders as "No".
        helper.getStep(0).setBoolResponse(false);
        // Steps 2 (text with no yes/no) and 4 (empty text) are both left out of the body.
        helper.getStep(2).setTextResponse("text without a yes or no");
        helper.getStep(4).setTextResponse("");
        // Each contact field appears even when empty, for example "Name\n\n\n": the label, an
        // empty value and the blank separator line.
        assertEquals("Is the equipment working as expected?\nNo\n\n"
                + "Name\n\n\nLast name\n\n\nDepartment\n\n\nE-mail\n\n\nPhone number\n\n\n",
                helper.generateEmailBody(App.getInstance()));
    }

    @Test
    public void allStatusesAtOnceSetEveryRowAndTheProgress() {
        EquipmentActivity screen = openEquipmentByTile(home(), 0, R.id.fragment_menu_ui_inspection_button);
        Equipment equipment = screen.getObject();
        // The equipment has two checklist rows, 9001 and 9002.
        assertEquals(2, (int) ManagerFactory.getEquipmentManager().getById(equipment.getId()).getCheckTotal());

        // The all-passed button answers every row; the wait also covers row 9002, whose answer may
        // not exist before this.
        screen.findViewById(R.id.fragmentEqCheckListPassed).performClick();
        TestApp.waitFor(() -> answer(equipment, 9002) != null && answer(equipment, 9001).getStatus().getType() == ChecklistStatus.StatusType.PASSED);
        assertEquals(ChecklistStatus.StatusType.PASSED, answer(equipment, 9002).getStatus().getType());
        Equipment stored = ManagerFactory.getEquipmentManager().getById(equipment.getId());
        // With 2 of 2 rows passed the equipment counts as completed.
        assertEquals(2, (int) stored.getCheckCompleted());
        assertTrue(stored.isCompleated());
        ListView rows = checklist(screen);
        assertEquals("OK", shown(((Spinner) rows.getChildAt(0).findViewById(R.id.checkListItemSpinner)).getSelectedItem()));

        // back to "not inspected": existing answers are updated, the progress drops to 0
        screen.findViewById(R.id.fragmentEqCheckListDefault).performClick();
        TestApp.waitFor(() -> answer(equipment, 9001).getStatus().getType() == ChecklistStatus.StatusType.DEFAULT);
        assertEquals(ChecklistStatus.StatusType.DEFAULT, answer(equipment, 9002).getStatus().getType());
        assertEquals(0, (int) ManagerFactory.getEquipmentManager().getById(equipment.getId()).getCheckCompleted());
    }

    @Test
    public void aLocationWithADrawingOpensItShowingOnlyItsFailedEquipment() throws Exception {
        ListUiActivity home = home();
        DrawingApp drawingApp = DrawingApp.install();
        // The location tab's first row opens the LocationActivity of location 1001.
        showTab(home, ListUiActivity.LOCATION_TAB);
        RecordsTest.clickRow(home, LocationListFragment.class, 0);
        LocationActivity location = RecordsTest.openNext(LocationActivity.class);

        View page = fragment(location, LocationPropertyListFragment.class).getView();
        // The property menu is made visible after the location's drawing check, so its buttons are
        // only used from then on.
        TestApp.waitFor(() -> page.findViewById(R.id.fragmentLocationPropertyMenu).getVisibility() == View.VISIBLE);
        // This button opens the drawing with only the failed equipment: 3001 goes as "Failed" in
        // red (#FF0000), whereas the equipment screen sent it as "Not completed".
        page.findViewById(R.id.fragmentLocationPropertyOpenAndShowFailed).performClick();
        TestApp.waitFor(() -> drawingApp.received.stream().anyMatch(i -> "com.dalrivel.action.OPEN_DRAWING".equals(i.getAction())));

        JsonNode drawing = drawingApp.openedDrawing();
        assertEquals("1001", drawing.path("drawingId").asText());
        assertEquals(1, drawing.path("equipments").size());
        assertEquals("3001", drawing.path("equipments").path(0).path("id").asText());
        assertEquals("Failed", drawing.path("equipments").path(0).path("status").asText());
        assertEquals("#FF0000", drawing.path("equipments").path(0).path("color").asText());
    }

    @Test
    public void theDrawingAppsQuestionIsAnsweredOnlyForAKnownEquipment() throws Exception {
        home();
        // Only equipment 3001 is known to the app, so the query returns one answer holding that
        // id; the second query reads the answer's other fields.
        assertEquals(List.of("3001"), askWhoKnows("3001").stream().map(j -> j.path("equipmentId").asText()).collect(java.util.stream.Collectors.toList()));
        JsonNode answer = askWhoKnows("3001").get(0);
        assertEquals("com.dalrivel.action.CHECK_EQUIPMENT_VIEW", answer.path("action").asText());
        assertEquals(App.getInstance().getPackageName(), answer.path("packageName").asText());
        assertEquals(App.getInstance().getString(R.string.app_name), answer.path("name").asText());
        assertFalse(answer.path("imageBase64").asText().isEmpty());
        // For an unknown equipment the app adds no answer, so the list is empty.
        assertTrue(askWhoKnows("999999").isEmpty());
    }

    /** What the drawing app gets back from asking (ordered) which apps know that equipment. */
    private static List<JsonNode> askWhoKnows(String equipmentId) throws Exception {
        // One-element arrays let the anonymous final receiver pass its result out of the callback.
        Bundle[] result = new Bundle[1];
        boolean[] done = {false};
        // In an ordered broadcast the app's own receiver can put result extras, and the final
        // receiver given here runs last and reads them.
        App.getInstance().sendOrderedBroadcast(
                new Intent("com.dalrivel.action.CHECK_EQUIPMENT").putExtra("com.dalrivel.action.extra.equipmentId", equipmentId),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // getResultExtras(false) returns null when no receiver set any extras,
                        // which the null check below turns into an empty list.
                        result[0] = getResultExtras(false);
                        done[0] = true;
                    }
                }, null, Activity.RESULT_OK, null, null);
        TestApp.waitFor(() -> done[0]);
        List<JsonNode> answers = new ArrayList<>();
        if (result[0] != null) {
            for (String json : result[0].getStringArrayList("com.dalrivel.smartdrawing.EXTRA")) {
                answers.add(JSON.readTree(json));
            }
        }
        return answers;
    }

    private static int recorderState() {
        try {
            // getDeclaredField looks only at the manager's concrete class for a field named
            // "recorder", so if that field is absent this throws and the test fails with
            // IllegalStateException.
            Field field = ManagerFactory.getAudioRecorderManager().getClass().getDeclaredField("recorder");
            field.setAccessible(true);
            MediaRecorder recorder = (MediaRecorder) field.get(ManagerFactory.getAudioRecorderManager());
            // -1 stands for no recorder object; otherwise the state comes from Robolectric's
            // MediaRecorder shadow.
            return recorder == null ? -1 : ((ShadowMediaRecorder) org.robolectric.shadow.api.Shadow.extract(recorder)).getState();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
