/*
 * Robolectric tests run MainActivity through its lifecycle and check what its receiver writes into
 * the two text views. Each test gets a fresh activity that the field initialisers have already
 * created, started and resumed. send posts a broadcast and idles the main looper so the receiver
 * runs before any assertion. The expected texts fix the verdict line, the key/value table of
 * extras, and the scanner commands broadcast on resume and pause.
 */
package pro.syririx.oksiscannertest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The scanner is not here: the tests send its DATA_SCAN broadcasts as it would.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();

    static Intent scan(String key, String value)
    {
        return new Intent("DATA_SCAN").putExtra(key, value);
    }

    void send(Intent intent)
    {
        activity.sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper; without idling, the views would still
        // hold their old text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithVerdictAboveScanText()
    {
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.textbox).getParent();
        assertEquals(R.id.textbox_barcode, layout.getChildAt(0).getId());
        assertEquals(R.id.textbox, layout.getChildAt(1).getId());
    }

    @Test
    public void listensOnlyWhileShown()
    {
        controller.pause();
        send(scan("data", "111"));
        // While paused nothing is listening, so the 111 scan leaves the verdict empty.
        assertEquals("", text(R.id.textbox_barcode));
        controller.resume();
        send(scan("data", "222"));
        assertEquals("Распознан штрихкод: 222", text(R.id.textbox_barcode));
    }

    @Test
    public void switchesScannerOnWhenShownAndOffWhenLeft()
    {
        controller.pause();
        String sent = "";
        // Gathers every broadcast the app has sent since setup, the enables from resuming and then
        // the disables from pausing, each followed by a space.
        for (Intent i : shadowOf(activity.getApplication()).getBroadcastIntents())
            sent += i.getStringExtra("com.hht.emdk.datawedge.api.EXTRA_PARAMETER") + " ";
        assertEquals("ENABLE_PLUGIN ENABLE_TRIGGERBUTTON ENABLE_BEEP ENABLE_VIBRATE "
                + "DISABLE_TRIGGERBUTTON DISABLE_BEEP DISABLE_PLUGIN ", sent);
    }

    @Test
    public void showsBarcodeAndEveryExtra()
    {
        send(scan("com.hht.emdk.datawedge.data_string", "4600000000001")
                .putExtra("com.hht.emdk.datawedge.source", "scanner"));
        assertEquals("Распознан штрихкод: 4600000000001", text(R.id.textbox_barcode));
        // A header and a dashed rule, then one tab-separated row per extra, each row ending in a
        // newline.
        assertEquals("Кеу\t\t\tValue\n-------------------------\n"
                + "com.hht.emdk.datawedge.data_string\t\t4600000000001\n"
                + "com.hht.emdk.datawedge.source\t\tscanner\n", text(R.id.textbox));
    }

    @Test
    public void takesBarcodeUnderEachKeyForm()
    {
        for (String key : new String[] {"com.other.data_string", "data"}) {
            send(scan(key, key));
            assertEquals("Распознан штрихкод: " + key, text(R.id.textbox_barcode));
        }
    }

    @Test
    public void scanWithoutBarcodeIsNotRecognized()
    {
        send(new Intent("DATA_SCAN"));
        assertEquals("Штрихкод не распознан", text(R.id.textbox_barcode));
        send(scan("data", "5"));
        // A data extra holding an int rather than a string is not taken as a barcode, so the
        // verdict set by the 5 scan is replaced.
        send(scan("label", "x").putExtra("data", 42));
        assertEquals("Штрихкод не распознан", text(R.id.textbox_barcode));
    }

    @Test
    public void testModeOffShowsBarcodeAlone()
    {
        // With testMode off there is no extras table, and textbox holds only the barcode.
        activity.m_Receiver.testMode = false;
        send(scan("data", "9780201379624"));
        assertEquals("9780201379624", text(R.id.textbox));
    }
}
