/*
 * Shows the main layout and ties a barcode receiver to the time the activity is visible: it is
 * registered and the scanner switched on in onResume, and both are undone in onPause.
 */
package pro.syririx.oksiscannertest;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    BarcodeDataBroadcastReceiver m_Receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        m_Receiver = new BarcodeDataBroadcastReceiver(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        m_Receiver.RegisterScannerListener();
        m_Receiver.EnableJanamScanner();
    }

    @Override
    protected void onPause()
    {
        // The scanner is switched off before unregistering, the reverse of the start order.
        m_Receiver.DisableJanamScanner();
        m_Receiver.UnRegisterScannerListener();
        super.onPause();
    }
}
