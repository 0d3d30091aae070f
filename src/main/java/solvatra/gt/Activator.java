/*
 * Runs the activation screen: it preloads the stored phone, has the user type the phone twice plus
 * a client code, and registers that pair with a web service. of_aceptar validates the fields on
 * the UI thread and, once they pass, starts a worker thread that calls of_registra_cliente. Each
 * outcome becomes a numeric message for handler, which shows an alert through of_mensaje and
 * closes the progress dialog. Only a successful registration saves phone, client code, the
 * activated flag and NFC mode to the default shared preferences.
 */
package solvatra.gt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import solvatra.gt.serviceWEBTC.GTNotificacion;
import solvatra.gt.serviceWEBTC.GTServicioWEB;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseIdentificacion;
import solvatra.gt.serviceWEBTC.metodos.GTIdentificacion;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class Activator extends Activity {
	Button BT_aceptar;
	EditText ET_telefono;
	EditText ET_telefono_rep;
	EditText ET_cliente;
	RadioButton RB_nfc;
	String is_telefono;
	String is_telefonorep;
	String is_cliente;
	String is_mensaje;
	String is_url;
	private ProgressDialog dialog;
	private static final int CAMERA_REQUEST_PERMISO = 100; 
	private static final int WRITE_EXTERNAL_PERMISOS = 101; 
	private static final int READ_SMS_PERMISOS = 102; 
	private static final int SEND_SMS_PERMISOS = 103; 
	private static final int GET_TLF_PERMISOS = 104; 
	private static final int RECEIVE_SMS_PERMISOS = 105; 
	// Created on the UI thread, so messages from the worker thread in of_aceptar are handled
	// there. Codes 4 and 6 pass themselves to of_mensaje so the activity finishes after OK, while
	// the rest pass 0. Every case cancels the dialog opened by of_aceptar.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	of_mensaje(getString(R.string.mensaje_error_config_telefono),0);
                    break;
                case 2:
                	of_mensaje(getString(R.string.mensaje_error_config_clave),0);
                    break;
                case 3:
                	of_mensaje(getString(R.string.mensaje_error_config_cliente),0);
                	break;
                case 4:
                	of_mensaje(getString(R.string.mensaje_espera_activacion),4);
                	break;
                case 5:
                	of_mensaje(getString(R.string.mensaje_error_conexion),0);
                	break;
                case 6:
                	of_mensaje("Gesad TC. Activado Correctamente",6);
                	break;
                case 7:
                	of_mensaje(getString(R.string.telefono_TV_telefonorep),0);
                	break;
                case 8:
                	of_mensaje(getString(R.string.mensaje_error_repeticion),0);
                	break;
            }
            dialog.cancel();
        }
    };

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Fills XML defaults only for keys not yet stored, so saved values survive each launch.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, true);		
		is_telefono = prefs.getString("preferences_mi_tlf", "");
		is_cliente = prefs.getString("preferences_cliente_install", "");
		is_url = prefs.getString("preferences_servicio_web", "");
		
		// Mantener pantalla encendida
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.telefonorep);
		
		View backgroundimage = findViewById(R.id.background_config);
		Drawable background = backgroundimage.getBackground();
		background.setAlpha(255);
	    
	    ET_telefono = (EditText) findViewById(R.id.telefono_ET_texto_telefono);
	    ET_telefono_rep = (EditText) findViewById(R.id.telefono_ET_texto_telefono_rep);
	    ET_cliente = (EditText) findViewById(R.id.telefono_ET_texto_codigo);
	    BT_aceptar = (Button) findViewById(R.id.telefono_BT_boton_aceptar);
	    RB_nfc = (RadioButton) findViewById(R.id.telefonorep_RB_nfc);
	    // The phone is prefilled only when it differs from the placeholder value, leaving the
	    // field empty otherwise.
	    if (is_telefono.compareTo("999999999") != 0) { ET_telefono.setText(is_telefono); }
	    BT_aceptar.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				of_aceptar();
			}	      
	    });
	}
	
	@SuppressLint("NewApi")
	@Override
    protected void onResume() {
        super.onResume();        
        // Runs on every resume, so a denied permission is asked for again whenever the screen
        // returns; below API 23 this is skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
	        { requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_PERMISO);}
	        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
	        { requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_PERMISOS);}
        }
	}	
	
	private void of_aceptar() {
		// Created before validation because every branch below ends in a handler message, and the
		// handler cancels this dialog.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.setMessage(getString(R.string.Toast_dialog_conectando));
		dialog.setCancelable(true);
		dialog.show();
		is_telefono = ET_telefono.getText().toString();
		is_telefonorep = ET_telefono_rep.getText().toString();
		is_cliente = ET_cliente.getText().toString();
		is_cliente = is_cliente.toUpperCase();
		
		// Only the first failing check is reported, in the order phone empty (1), repeat empty
		// (7), repeat differs (8), client empty (2); the comparison is exact, so '600 111' and
		// '600111' differ.
		if (is_telefono.length() <= 0) { handler.sendEmptyMessage(1);
		} else {
			if (is_telefonorep.length() <= 0) { handler.sendEmptyMessage(7);
			} else {
				if (is_telefonorep.compareTo(is_telefono) != 0) { handler.sendEmptyMessage(8);
				} else {
					if (is_cliente.length() <= 0) { handler.sendEmptyMessage(2);
					} else {
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
						final SharedPreferences.Editor editor = prefs.edit();
						// Cleared and committed before the request, so a failed attempt leaves the
						// device marked as not activated.
						editor.putBoolean("activado", false);
						editor.commit();
										
						// of_registra_cliente can only return 3, 5 or 7, so exactly one result
						// message reaches the handler.
						new Thread() {
							public void run() {
								int ll_retorno = of_registra_cliente(is_cliente, is_telefono);
								if (ll_retorno == 3) { handler.sendEmptyMessage(3); }
								
								if (ll_retorno == 5) {
									handler.sendEmptyMessage(5);
								}
								
								if (ll_retorno == 7) {
									editor.putString("preferences_mi_tlf", is_telefono);
									editor.putString("preferences_cliente_install", is_cliente.toUpperCase());
									editor.putBoolean("activado", true);

									// The NFC radio button's state at success time decides
									// modo_NFC_exclusivo.
									if (RB_nfc.isChecked()) { 
										editor.putBoolean("modo_NFC_exclusivo", true); 
									} else {
										editor.putBoolean("modo_NFC_exclusivo", false);
									}
									// commit writes synchronously before message 6, so the values
									// are stored before the success alert can finish the activity.
									editor.commit();
									handler.sendEmptyMessage(6);
								}
							}
						}.start();	
					}
				}
			}
		}
	}

	// Non-cancelable, so the user must press the button; codigo 4 or 6 then finishes the activity,
	// and other values leave the form open for correction.
	private void of_mensaje(String mensaje, final int codigo) {
    	android.app.AlertDialog.Builder alt_bld  = new AlertDialog.Builder(this);
	   	alt_bld.setMessage(mensaje).setCancelable(false).setPositiveButton(R.string.mensaje_aceptar, new DialogInterface.OnClickListener(){
	   		public void onClick(DialogInterface dia, int id) { 
	   			dia.cancel();
	   			if (codigo == 4) { finish(); }
	   			if (codigo == 6) { finish(); }
	   		}
	   	});
	   	AlertDialog alert = alt_bld.create();
	   	alert.setTitle(R.string.mensaje_aviso);
	   	alert.setIcon(R.drawable.small_atencion);
	   	alert.show();
	}
	
	// Returns 7 when the reply parses to a retorno of 1 or more, 5 when sendNotificacion returns
	// null, and 3 otherwise, including an empty reply. Blocks on the network, so it is run from
	// the worker thread.
	private int of_registra_cliente(String as_cliente, String as_telefono)
	  {
		int li_retorno = 3;
		String ls_respuesta;
		GTResponseIdentificacion lres_valida_identificacion = new GTResponseIdentificacion();
		GTIdentificacion ll_identificacion = new GTIdentificacion(as_cliente,as_telefono);
		    
		GTNotificacion lnot_notificacion = new GTNotificacion ("GESAD_TC","IDENTIFICACION","2",as_cliente,ll_identificacion.getXMLIdentificacion());    	    	
	    GTServicioWEB lsw_servicio = new GTServicioWEB ();
	    
	    ls_respuesta = lsw_servicio.sendNotificacion(lnot_notificacion.getNotificacion(), this);
	    if (ls_respuesta == null) {
	    	li_retorno = 5;
	    } else {
		    if (ls_respuesta.length() > 0) {
		    	lres_valida_identificacion.of_ProcesaXML(ls_respuesta);
		    	if (lres_valida_identificacion.getRetorno() >= 1) { li_retorno = 7; }	    	
		    }
	    }
	    return li_retorno;
	  }
}
