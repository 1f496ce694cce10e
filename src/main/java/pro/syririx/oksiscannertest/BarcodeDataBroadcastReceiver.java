/*
 * Receives broadcasts with action "DATA_SCAN" on behalf of a MainActivity, picks the barcode text
 * out of the intent extras and shows it in two TextViews. The activity hands itself to the
 * constructor and is used for registering, sending broadcasts and finding views.
 * RegisterScannerListener has to run before any scan is delivered, and UnRegisterScannerListener
 * only after it, because unregistering a receiver that is not registered throws
 * IllegalArgumentException. The Enable/Disable methods send configuration broadcasts to the
 * scanner service.
 */
package pro.syririx.oksiscannertest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

public class BarcodeDataBroadcastReceiver extends BroadcastReceiver {

    /**
     * When true, the lower text box shows a table of every extra. When false, it shows only the
     * barcode.
     */
    public Boolean testMode = true;
    MainActivity m_Activity = null;

    public BarcodeDataBroadcastReceiver(MainActivity act)
    {
        m_Activity =act;
    }
	
	/**
	 * The receiver is registered on the activity's context, so onReceive runs on the main thread
	 * and may touch views directly.
	 */
	public void RegisterScannerListener()
	{		
		IntentFilter intentFilter = new IntentFilter("DATA_SCAN");

        m_Activity.registerReceiver(this, intentFilter);
				
		System.out.println(this+".RegisterScannerListener() END");
	}
	
	public void UnRegisterScannerListener()
	{		
		m_Activity.unregisterReceiver(this);			
		System.out.println(this+".UnRegisterScannerListener() END");	
	}

    /**
     * Sends three broadcasts: trigger button off, beep off, and then the input plugin off.
     * Vibration is not changed here.
     */
    public void DisableJanamScanner() {
        Intent TriggerButtonIntent = new Intent();
        TriggerButtonIntent.setAction("com.hht.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
        TriggerButtonIntent.putExtra("com.hht.emdk.datawedge.api.EXTRA_PARAMETER",
                "DISABLE_TRIGGERBUTTON");
        m_Activity.sendBroadcast(TriggerButtonIntent);

        Intent BeepSoundIntent = new Intent();
        BeepSoundIntent.setAction("com.hht.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
        BeepSoundIntent.putExtra("com.hht.emdk.datawedge.api.EXTRA_PARAMETER", "DISABLE_BEEP");
        m_Activity.sendBroadcast(BeepSoundIntent);

        // DISABLE the Scanner Plugin
        Intent i = new Intent();
        i.setAction("com.hht.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN");
        i.putExtra("com.hht.emdk.datawedge.api.EXTRA_PARAMETER", "DISABLE_PLUGIN");
        m_Activity.sendBroadcast(i);

    }

    /**
     * Sends four broadcasts, starting with the input plugin and then the trigger button, beep and
     * vibration settings.
     */
    public void EnableJanamScanner() {
        // ENABLE the Scanner Plugin
        Intent i = new Intent();
        i.setAction("com.hht.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN");
        i.putExtra("com.hht.emdk.datawedge.api.EXTRA_PARAMETER", "ENABLE_PLUGIN");
        m_Activity.sendBroadcast(i);

        // TRIGGERBUTTON = ENABLE
        Intent TriggerButtonIntent = new Intent();
        TriggerButtonIntent.setAction("com.hht.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
        TriggerButtonIntent.putExtra("com.hht.emdk.datawedge.api.EXTRA_PARAMETER",
                "ENABLE_TRIGGERBUTTON");
        m_Activity.sendBroadcast(TriggerButtonIntent);

        // BEEP SOUND = ENABLE
        Intent BeepSoundIntent = new Intent();
        BeepSoundIntent.setAction("com.hht.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
        BeepSoundIntent.putExtra("com.hht.emdk.datawedge.api.EXTRA_PARAMETER", "ENABLE_BEEP");
        m_Activity.sendBroadcast(BeepSoundIntent);

        // VIBRATE = ENABLE
        Intent VibrateIntent = new Intent();
        VibrateIntent.setAction("com.hht.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
        VibrateIntent.putExtra("com.hht.emdk.datawedge.api.EXTRA_PARAMETER", "ENABLE_VIBRATE");
        m_Activity.sendBroadcast(VibrateIntent);
    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
        // ResultString starts with a header row and a dashed separator. Each extra is then added
        // below them.
        String ResultString="";
        String Barcode="";
        // type is never changed and appears only in the log line.
        int type=0,len;
        String ResultHeader = "Кеу\t\t\tValue\n";
        ResultString = ResultString.concat(ResultHeader + "-------------------------\n");

        Bundle bndl = intent.getExtras();
        if (bndl != null) {
            for (String key : bndl.keySet())
            {
                Object obj = bndl.get(key);
                System.out.println("oksi .onReceive barcode() кеу: " + key + " = " + obj);

                // Every extra is listed, whatever its type, as "key<tab><tab>value".
                ResultString = ResultString.concat(key + "\t\t" + String.valueOf(obj) + "\n");
                // Only String values can become the barcode. If several keys match, the last one
                // iterated wins, and Bundle key order is not defined. Example: with extras
                // {"data": "4601"}, Barcode becomes "4601" and len becomes 4.
                if ((obj instanceof String)) {
                    //Barcode
                    if (key.equals("com.hht.emdk.datawedge.data_string") || key.endsWith("data_string") || key.equals("data")) {
                        Barcode = obj.toString();
                    }
                }
            }
        }

        // len is 0 when there were no extras or no key matched.
        len = Barcode.length();

        // Outside test mode the dump is replaced by the bare barcode, which may be an empty
        // string.
        if (testMode==false) {
            ResultString=Barcode;
        }

        TextView view = m_Activity.findViewById(R.id.textbox_barcode);
        // An empty barcode shows a fixed "not recognised" message instead of the value.
        if (Barcode.isEmpty()) {
            view.setText("Штрихкод не распознан");
        }
        else {
            view.setText("Распознан штрихкод: " + Barcode);
        }

        view = m_Activity.findViewById(R.id.textbox);
        view.setText(ResultString);

        System.out.println("oksi .onReceive barcode() START "+"type:"+String.format("%d", type)+" length:"+String.format("%d", len)+" Barcode:"+Barcode);

	}
}
