/*
 * A settings screen built from R.xml.preferences that also defines the preference keys other
 * screens use; Herramientas writes KEY_MI_TLF, KEY_CLIENTE and KEY_ACTIVADO. The activity listens
 * for every preference change and reruns disableLastCheckedPref each time, which keeps the QR
 * decoding checkbox from being unchecked while it is checked.
 */
package solvatra.gt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The main settings activity.
 */
public final class PreferencesActivity extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * These are the keys under which values are stored in the app's default shared preferences,
	 * the same store Herramientas edits.
	 */
	public static final String KEY_VIBRATE = "preferences_vibrate";
	public static final String KEY_PLAY_BEEP = "preferences_play_beep";
  
	public static final String KEY_ONLINE = "preferences_ONLINE";
	public static final String KEY_PLAY_SOUND = "preferences_play_sound";
  
	public static final String KEY_SMS_SERVER = "preferences_tlf_sms";
  
	public static final String KEY_WEB_SERVER = "preferences_servicio_web";
	public static final String KEY_WEB_SEND = "preferences_send_SW";
	public static final String KEY_SMS_SEND = "preferences_send_SMS";

	public static final String KEY_NFC = "preferences_NFC";
	public static final String KEY_DECODE_QR = "preferences_decode_QR";
	public static final String KEY_REVERSE_IMAGE = "preferences_reverse_image";
	public static final String KEY_FRONT_LIGHT = "preferences_front_light";
	public static final String KEY_MI_TLF = "preferences_mi_tlf";
	public static final String KEY_CLIENTE = "preferences_cliente_install";
	
	public static final String KEY_ONLY_NFC = "modo_NFC_exclusivo";
	public static final String KEY_BACKGROUND_NFC = "modo_NFC_backgroud";
	
	public static final String KEY_ACTIVADO = "activado";
	public static final String KEY_LINK_ACTU = "link_actu_app";
	public static final String KEY_TEMP_APK = "tempAPK";
	
  
  private CheckBoxPreference decodeQR;

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    addPreferencesFromResource(R.xml.preferences);
    PreferenceScreen preferences = getPreferenceScreen();
    // The listener is registered here, so any preference change, not only the QR checkbox, reruns
    // the check.
    preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    // The literal string here is the same as KEY_DECODE_QR.
    decodeQR = (CheckBoxPreference) preferences.findPreference("preferences_decode_QR");

    disableLastCheckedPref();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    disableLastCheckedPref();
  }

  /**
   * Trace: when the box is checked, the list holds 1 item, so disable is true and the box is
   * disabled. When it is unchecked, the list is empty and the box stays enabled. With a single box
   * the count never reaches 2, so a checked box always stays locked.
   */
  private void disableLastCheckedPref() {
    Collection<CheckBoxPreference> checked = new ArrayList<CheckBoxPreference>(3);
    if (decodeQR.isChecked()) {
      checked.add(decodeQR);
    }
    boolean disable = checked.size() < 2;

    CheckBoxPreference[] checkBoxPreferences = { decodeQR };
    for (CheckBoxPreference pref : checkBoxPreferences) {
      pref.setEnabled(!disable || !checked.contains(pref));
    }
  }

}
